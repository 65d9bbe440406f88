/*
 * Static helpers for a drawing and slide client. They format times, turn numbered string maps or
 * flat float arrays into DrawPointBean lists, and smooth those points into a scaled cubic Path.
 * They also hex-encode bytes, build a device-info JSON string, read screen size, convert dp and
 * px, and pick a fallback server base URL. The methods hold no state and do not call one another.
 */
package com.lanberio.modulecommon.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanberio.modulecommon.bean.DrawPointBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Treats the value as an elapsed duration in milliseconds and wraps hours at 24; 3725000 gives
     * 3725 s, so 05 seconds, 02 minutes and 01 hour, or "01:02:05".
     */
    public static String long2TimeString(long timestamp) {
        long second = (timestamp / 1000) % 60;
        long minute = (timestamp / (60 * 1000)) % 60;
        long hour = (timestamp / (60 * 60 * 1000)) % 24;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Unlike long2TimeString this formats an epoch time, so SimpleDateFormat applies the device's
     * default time zone.
     */
    public static String long2DateString(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * Values are read in numeric key order as alternating x and y;
     * {"0":"1.5","1":"2","2":"3","3":"4"} yields (1.5,2) and (3,4).
     */
    public static ArrayList<DrawPointBean> getDrawPoints(HashMap<String, String> points) {
        ArrayList<DrawPointBean> datas = new ArrayList<>();

        ArrayList<String> keys = new ArrayList<String>();
        for (String key : points.keySet()) {
            keys.add(key);
        }
        // A single key cannot form an x/y pair.
        if (keys.size() == 1) {
            return datas;
        }
        // Numeric rather than text order keeps "10" after "9"; each key must parse as an integer.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.valueOf(o1) - Integer.valueOf(o2);
            }
        });
        for (int index = 0; index < keys.size(); index = index + 2) {
            float drawX = Float.valueOf(points.get(keys.get(index)));
            float drawY = Float.valueOf(points.get(keys.get(index + 1)));
            DrawPointBean bean = new DrawPointBean(drawX, drawY);
            datas.add(bean);
        }
        return datas;
    }

    /**
     * True only for portrait; landscape and undefined both give false.
     */
    public static boolean getOrientation(Context context) {

        Configuration c = context.getResources().getConfiguration();
        return c.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Appends to the given path and returns that same object, scaling x by tempmwidth/width and y
     * by tempmheight/height. A null or empty list leaves the path unchanged, and one point only
     * moves the pen.
     */
    public static Path getPath(Path path, List<DrawPointBean> list, float tempmwidth, float tempmheight, int width, int height) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            float scale = 0.2f;
            DrawPointBean main = null,//下一个点
                    temp = list.get(0),
                    previous = temp,
                    local = null;
            float x1, y1, x2, y2;
            path.moveTo(temp.drawX * tempmwidth / width, temp.drawY * tempmheight / height);
            int lastIndex = -1;
            // Each step curves from temp (the prior point) to local (the target). The first
            // control is temp + 0.2·(local − previous), and the second is local − 0.2·(main −
            // temp), where main is the point after local, or local at the end. For
            // (0,0),(10,0),(20,10) at scale 1, the first curve has controls (2,0) and (6,−2).
            for (int index = 1; index < size; index++) {
                //以三次贝塞尔曲线连接相邻两点，控制点由前后的点推算
                if (lastIndex != index) {
                    local = list.get(index);
                }
                int tempIndex = index;
                if (index + 1 < list.size()) {//判断下一个点当前点后面的点是否存在
                    tempIndex++;
                }
                main = list.get(tempIndex);

                x1 = scale * (local.drawX - previous.drawX) * tempmwidth / width;
                y1 = scale * (local.drawY - previous.drawY) * tempmheight / height;
                x2 = scale * (main.drawX - temp.drawX) * tempmwidth / width;
                y2 = scale * (main.drawY - temp.drawY) * tempmheight / height;

                float left = (temp.drawX * tempmwidth / width) + x1;
                float top = (temp.drawY * tempmheight / height) + y1;
                float right = (local.drawX * tempmwidth / width) - x2;
                float bottom = (local.drawY * tempmheight / height) - y2;

                path.cubicTo(
                        left, top, right, bottom,
                        //目标点
                        local.drawX * tempmwidth / width, local.drawY * tempmheight / height
                );
                previous = temp;
                temp = list.get(lastIndex = index);
                if (index + 1 < list.size()) {//判断下一个点当前点后面的点是否存在
                    if (lastIndex < list.size()) {//判断是否超过数字下标
                        local = list.get(index + 1);
                    }
                }
            }
        }
        return path;
    }


    /**
     * Bytes become two lowercase hex digits each, so {0x0A,(byte)0xFF} gives "0aff"; a null or
     * empty array returns null, not "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {

            int v = src[i] & 0xFF;//将有符号byte类型转成无符号byte
            String hv = Integer.toHexString(v);//转为16进制
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String getDevInfo() {
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        JSONObject object = new JSONObject();
        // The ua value joins brand, model and Android release with underscores, then adds a fixed
        // sdk version.
        String sdkVersion = "sys=" + brand + "_" + model + "_" + version + ",sdkversion=2.5.7.446";
        try {

            object.put("ua", sdkVersion);
            object.put("mic", "specker");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return object.toString();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adding 0.5 before the cast rounds positive values; at density 2.75, 10 dp gives 27.5 + 0.5 =
     * 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * With a non-empty list, returns the first entry unequal to tempUrl (or tempUrl if all match)
     * plus "/"; tempUrl "a" with ["a","b"] gives "b/". An empty tempUrl then returns null, and
     * with no list it returns tempUrl plus "/".
     */
    public static String switchServer(String tempUrl, List<String> urllist) {
        String baseUrl = null;
        if (urllist != null && urllist.size() > 0) {
            if (TextUtils.isEmpty(tempUrl)) {
                return null;
            } else {
                baseUrl = tempUrl;
            }
            for (String url : urllist) {
                if (!tempUrl.equals(url)) {
                    baseUrl = url;
                    Log.e("dbysdkchangeurl:", "new url=" + baseUrl);
                    break;
                }
            }
            baseUrl += "/";
            return baseUrl;
        } else {
            baseUrl = tempUrl + "/";
            return baseUrl;
        }
    }

    public static ArrayList<DrawPointBean> getDrawPointList(float[] mListforpaint) {

        ArrayList<DrawPointBean> datas = new ArrayList<>();
        try {
            if (mListforpaint != null && mListforpaint.length > 0) {

                if (datas != null) {

                    // Integer division drops a trailing unpaired value, so five floats give two
                    // points.
                    int size = mListforpaint.length / 2;

                    for (int index = 0; index < size; index++) {
                        float drawX = mListforpaint[index * 2];
                        float drawY = mListforpaint[index * 2 + 1];
                        DrawPointBean bean = new DrawPointBean(drawX, drawY);
                        datas.add(bean);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;

    }


}
