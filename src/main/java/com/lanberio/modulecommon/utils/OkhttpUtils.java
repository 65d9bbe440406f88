/*
 * Sends HTTP requests through one shared OkHttp client and reports each result to a
 * ResultCallback. Every request method sets a User-Agent header from getUserAgent and hands the
 * request to doResult, which enqueues it and turns the outcome into onSuccess or onFail. The
 * User-Agent joins the app package, SDK version, logic number and any text added with
 * appendMsg2UA. That added text sits in a static buffer shared by all requests until clearMsg2UA
 * empties it.
 */
package com.lanberio.modulecommon.utils;

import android.util.Log;

import com.lanberio.modulecommon.DBYHelper;
import com.lanberio.modulecommon.LogicVersionNumber;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtils {

    private OkHttpClient mOkHttpClient;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkhttpUtils mInstance;

    private OkhttpUtils() {
        // Connection failures are retried. Connecting may take up to 8 seconds, and each read or
        // write up to 5.
        mOkHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Creates the single instance on first use; the second null check inside the class lock keeps
     * two threads that both saw null from each building a client.
     */
    public static OkhttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkhttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * get请求
     *
     * @param url
     * @param callback
     */
    public void get(String url, final ResultCallback callback) {
//       设置请求该url的useragent为sdk一样的
        Request request = new Request.Builder().removeHeader(USER_AGENT).addHeader(USER_AGENT, OkhttpUtils.getUserAgent()).url(url).build();
        // The header is rebuilt from getUserAgent for every request, so text added by appendMsg2UA
        // appears in later requests.
        doResult(callback, request);
    }


    /**
     * okhttp post  请求的网络接口
     *
     * @param url
     * @param callback
     */
    public void post(String url, final ResultCallback callback) {
      //设置请求该url的useragent为sdk一样的
        Request request = new Request.Builder().removeHeader(USER_AGENT).addHeader(USER_AGENT, OkhttpUtils.getUserAgent()).url(url).post(RequestBody.create(null, new byte[0])).build();
        // The body is empty with no content type, so this sends a zero-length POST.
        doResult(callback,request);
    }

    public void post(String url, FormBody body, final ResultCallback callback) {
        Request request;
        // A null body leaves no method set on the builder, so OkHttp sends a GET to the same URL.
        if (body == null) {
            request = new Request.Builder().removeHeader(USER_AGENT).addHeader(USER_AGENT, OkhttpUtils.getUserAgent()).url(url).build();
        } else {
            request = new Request.Builder().removeHeader(USER_AGENT).addHeader(USER_AGENT, OkhttpUtils.getUserAgent()).url(url).post(body).build();
        }
        doResult(callback, request);
    }

    public void postJson(String url, String json, final ResultCallback callback) {
        // JSON declares UTF-8, so the string is sent as UTF-8 bytes.
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().removeHeader(USER_AGENT).addHeader(USER_AGENT, OkhttpUtils.getUserAgent()).url(url).post(body).build();
        doResult(callback, request);
    }

    private void doResult(final ResultCallback callback, Request request) {
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread rather than
        // the calling thread, so UI work inside a ResultCallback has to be posted to the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached for connection errors, timeouts and cancelled calls.
                e.printStackTrace();
                //失败回调
                failcallback(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it. The body can be read
                // only once; a failed read goes to onFail.
                String responsestr;
                try {
                    responsestr = response.body().string();
                } catch (IOException e) {
                    failcallback(callback, e);
                    return;
                }
                // The full body is logged at error level for every response, whatever its status.
                Log.e("responsestr==>", "" + responsestr);
                // Only status 200 is passed to onSuccess; any other status goes to onFail.
                if (response.code() == 200) {
                    //成功回调
                    successCallback(callback, responsestr);
                } else {
                    // A status of 404, for example, reaches onFail as an IOException with message
                    // "HTTP 404".
                    failcallback(callback, new IOException("HTTP " + response.code()));
                }
            }
        });
    }


    private void failcallback(final ResultCallback mCallback, final Exception e) {
        mCallback.onFail(e);

    }


    private void successCallback(final ResultCallback mCallback, final String response) {
        mCallback.onSuccess(response);

    }

    /**
     * doResult always passes the response body to onSuccess as a String, so T must be String for
     * that call to work.
     */
    public interface ResultCallback<T> {
        /**
         * 请求成功时回调
         *
         * @param response
         */
        void onSuccess(T response);

        /**
         * 请求失败
         *
         * @param e
         */
        void onFail(Exception e);
    }

    /**
     * Empty implementation for callers that ignore one or both outcomes.
     */
    public static class DefaultResultCallback<T> implements ResultCallback<T> {

        public void onSuccess(T response) {

        }

        public void onFail(Exception e) {

        }
    }

    public static final String SEPARATE = ";";
    private static final String LOGIC_NUMBER = "logicNumver : ";

    public static final String ROOMID = "RoomId/";
    public static final String JOIN_ROOM = "JoinRoomType/";
    private static final String SDK_VERSION = "AndroidSdkVersion/";
    private static final String APP_PACKNAME = "AppPackage/";
    public static final String USER_AGENT = "User-Agent";

    /**
     * Parts are joined with ';'. With package P, SDK string V, logic number N and "RoomId/7"
     * appended, the result is "AppPackage/P;AndroidSdkVersion/V;logicNumver : N;RoomId/7;".
     */
    public static String getUserAgent(){
        String packageName = DBYHelper.packagename;
        StringBuilder sb = new StringBuilder();
        sb.append(APP_PACKNAME);
        sb.append(packageName);
        sb.append(SEPARATE);
        sb.append(SDK_VERSION);
        sb.append("2.5.7.446");
        sb.append(SEPARATE);
        sb.append(LOGIC_NUMBER);
        sb.append(LogicVersionNumber.logicNumber);
        sb.append(SEPARATE);
        sb.append(getsdkUA());
        return sb.toString();
    }

    /**
     * Shared by all requests and kept across them until clearMsg2UA empties it.
     */
    private static StringBuilder appendedMsg = new StringBuilder();

    /**
     * @return 需要附加到User-Agent头部的信息会通过appendMsg2UA(String msg)添加到字符串中
     * @see #appendMsg2UA(String) 请通过上述函数添加
     */
    private static String getsdkUA() {
        return appendedMsg.toString();
    }

    /**
     * 动态添加信息，将会自动被附加到User-Agent列表中
     *
     * @param msg 类似<br>
     *            key/value格式的键值队
     */
    public static void appendMsg2UA(String msg) {
        // Each message is followed by ';', so appending "RoomId/7" and then "JoinRoomType/1"
        // leaves "RoomId/7;JoinRoomType/1;".
        appendedMsg.append(msg).append(SEPARATE);
    }

    public static void clearMsg2UA() {
        // Clears only when the buffer holds more than one character.
        if (appendedMsg.length() > 1) {
            appendedMsg.delete(0, appendedMsg.length());
        }
    }

}
