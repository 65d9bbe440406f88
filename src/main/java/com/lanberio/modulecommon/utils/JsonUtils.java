/*
 * Converts between JSON text and Java objects. The Gson methods map strings to beans, lists and
 * maps through one shared Gson instance. The org.json methods read specific array and object
 * shapes; they catch JSONException, print it, and fall back to null, an empty string or a partial
 * result instead of throwing. paseurlfromjson is the one method that changes state outside its
 * return value, filling Constants.urlmap.
 */
package com.lanberio.modulecommon.utils;

import com.lanberio.modulecommon.bean.DrawTextBean;
import com.lanberio.moduleutils.utils.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  JsonUtils {
    /**
     * Set once in the static block and not reassigned in this class, so the gson null checks in
     * the methods below always pass.
     */
    private static Gson gson = null;
    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private JsonUtils() {
    }


    /**
     * 对象转换成json字符串
     *
     * @param obj
     * @return
     */
    public static String GsonString(Object obj) {
        String gsonString = null;
        if (gson != null) {
            // Gson writes a null obj as the text null.
            gsonString = gson.toJson(obj);
        }
        return gsonString;
    }
    /**
     * json字符串转成对象
     *
     * @param gsonString
     * @param cls
     * @return
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            // Gson returns null for a null input string, while malformed JSON makes fromJson throw
            // JsonSyntaxException rather than return null.
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }
    /**
     * json字符串转成list
     * @param gsonString
     * @param cls
     * @return
     */
    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            // The element class is given at run time, so the elements come back as cls.
            list = gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }
    /**
     * json字符串转成list<Object>
     * @param jsonStr
     * @param cls
     * @return
     */
    public <T> List<T> jsonToList(String jsonStr,Class<T> cls){
        // Parses the text into a JsonArray and converts each element to cls with a Gson of its
        // own; text whose top level is not an array makes getAsJsonArray throw
        // IllegalStateException.
        Gson gson=new Gson();
        List<T>list=new ArrayList<T>();
        JsonArray array=new JsonParser().parse(jsonStr).getAsJsonArray();
        for(final JsonElement elem:array){
            list.add(gson.fromJson(elem,cls));
        }
        return list;
    }
    /**
     * json字符串转成list中有map的
     *
     * @param gsonString
     * @return
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is a type variable here, so Gson cannot see it and fills values with its defaults
            // for Object: numbers become Double and nested objects become maps, so [{"a":1}]
            // yields a map whose "a" is 1.0.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return list;
    }
    /**
     * json字符串转成map的
     * @param gsonString
     * @return
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            // The same type erasure applies as in GsonToListMaps, so {"n":2} gives n as the Double
            // 2.0, not an Integer.
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

    /**
     * Reads a five-item array of text followed by four numbers, and sets the bean's second
     * argument to the sum of items 2 and 4. For ["hi",10,20,50,15] it calls DrawTextBean(10, 35,
     * 50, 15, "hi"). A short array or a non-numeric item makes a read throw, and the method
     * returns null.
     */
    public static  DrawTextBean getDrawTextBean(JSONArray jsonArray) {
        DrawTextBean bb=null;
        try {
            String text=jsonArray.getString(0);
           double l=jsonArray.getDouble(1);
           double t=jsonArray.getDouble(2);
           double w=jsonArray.getDouble(3);
           double h=jsonArray.getDouble(4);
          bb= new DrawTextBean(l, t + h,w,h,text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bb;
    }

    public static void jsonlisttostr(String jsonresult){
        try {
            JSONArray jsonarr=new JSONArray(jsonresult);
            int length=jsonarr.length();
            for (int i = 0; i <length; i++) {
                // Only the last element is read, and earlier passes through the loop do nothing.
                // Its "t" and "d" values are printed, and "d" must itself hold JSON object text or
                // the parse below throws and is caught.
                if(i==length-1) {
                    JSONObject jo = jsonarr.getJSONObject(i);
                    String t=jo.get("t").toString();
                    String d=jo.get("d").toString();
                    System.out.println("jsonresult:t="+t+"  d"+d);
                    JSONObject jd=new JSONObject(d);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Copies every key of "common" and then every key of "android-native" into Constants.urlmap,
     * so where both hold a key the android-native value wins. Both objects must exist: a missing
     * "android-native" throws before any entry is copied.
     */
    public static void paseurlfromjson(String urljsonstr){
        try {
            JSONObject jo=new JSONObject(urljsonstr);
            JSONObject jscommon=jo.getJSONObject("common");
            JSONObject jsandroid=jo.getJSONObject("android-native");
            Iterator<String> keys = jscommon.keys();
            while(keys.hasNext()){
                 String type= keys.next();
                Constants.urlmap.put(type,jscommon.getString(type));
            }
            Iterator<String> keysadr = jsandroid.keys();
            while (keysadr.hasNext()) {
                String type = keysadr.next();
                Constants.urlmap.put(type,jsandroid.getString(type));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value's string form. Text that is not a JSON object or an absent key (get throws
     * for a missing key) gives "", and an explicit JSON null gives "null".
     */
    public static String getJsonObjectValue(String objectstr,String key) {
        String str="";
        try {
            JSONObject json = new JSONObject(objectstr);
            str= json.get(key).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
}
