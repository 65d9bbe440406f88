/*
 * Exposes classroom live-session controls to React Native JavaScript under the module name
 * "dbyAndroidSDK" by forwarding each bridge call to the LiveManager singleton. Most calls pass
 * their JS arguments and Promise unchanged, and LiveManager settles the Promise. A few methods
 * first convert JS values: number arrays become float arrays, and an rgb map becomes a packed
 * color int. The module also listens to host lifecycle changes, pausing or recovering the live
 * session and then emitting an event to JS through the device event emitter.
 */
package com.lanberio.modulereact.modules;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanberio.modulecommon.utils.OkhttpUtils;
import com.lanberio.modulereact.datamanager.LiveManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

public class ClassRoomModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    /**
     * Kept so the instance helpers that emit lifecycle events can reach the JS event emitter; it
     * is the same context handed to the superclass.
     */
    private ReactApplicationContext reactContext;
    private static final String TAG = "ClassRoomModule";

    /**
     * The listener is added before initLiveManager so lifecycle callbacks are wired as soon as the
     * module exists; init then runs eagerly with a null promise because no JS caller is waiting
     * for it.
     */
    public ClassRoomModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        reactContext.addLifecycleEventListener(this);
        initLiveManager(null);
    }

    @Override
    public String getName() {
        // JS reaches this module by this exact string, for example
        // NativeModules.dbyAndroidSDK.startDBY(...), so renaming it breaks every JS call site.
        return "dbyAndroidSDK";
    }

    /**
     * Can also be invoked from JS to run init again with a real Promise that LiveManager settles.
     */
    @ReactMethod
    public void initLiveManager(Promise promise) {

        LiveManager.getInstance().init(reactContext, promise);
    }

    /**
     * Takes no Promise, so JS gets no completion or error signal for the domain switch.
     */
    @ReactMethod
    public void switchDomain(boolean online) {
        LiveManager.getInstance().switchDomain(online);
    }

    @ReactMethod
    public void startDBY(String userId, String nickName, String roomId, String key, String secret, int isWatch, int env, Promise promise) {
        // Identity must be stored before startDBY runs so the session starts as this user;
        // swapping these two calls would start it without the new userId and nickName.
        LiveManager.getInstance().setAuth(userId, nickName);
        LiveManager.getInstance().startDBY(roomId, key, secret, isWatch, env, promise);
    }

    @ReactMethod
    public void startDBYWithCode(String code, String userId, int isWatch, Promise promise) {
        // Unlike startDBY, no setAuth call is made here; userId travels inside the call itself.
        LiveManager.getInstance().startDBYWithCode(code, userId, isWatch, promise);
    }

    @ReactMethod
    public void startDBYWithUrl(String roomUrl, int isWatch, Promise promise) {
        // The URL-based start passes no user identity from this layer at all.
        LiveManager.getInstance().startDBYWithUrl(roomUrl, isWatch, promise);
    }

    @ReactMethod
    public void stop(Promise promise) {
        // The null check means that when getInstance() yields null the call is skipped and nothing
        // is forwarded.
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().stop(promise);
        }
    }

    @ReactMethod
    public void switchToDev(int devId, Promise promise) {
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().switchToDev(devId, promise);
        }
    }

    // 请求摄像头
    @ReactMethod
    public void sendCameraRequest(boolean open, Promise promise) {
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().sendCameraRequest(open, promise);
        }
    }

    // 请求上麦
    @ReactMethod
    public void sendMicRequest(boolean open, Promise promise) {
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().sendMicRequest(open, promise);
        }
    }

    @ReactMethod
    public void sendMicRequestByUid(String uid, boolean open, Promise promise) {
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().sendMicRequestByUid(uid, open, promise);
        }
    }

    @ReactMethod
    public void sendTextMessage(String textMsg, Promise promise) {
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().sendTextMessage(textMsg, promise);
        }
    }

    @ReactMethod
    public void sendDrawLineMsg(ReadableArray drawMsg, Promise promise) {
        if (LiveManager.getInstance() != null) {
            // JS numbers arrive as doubles and are narrowed to float one by one, e.g. [10.5,
            // 20.25] becomes {10.5f, 20.25f}; an empty array still produces a zero-length array
            // that is forwarded.
            float[] data = new float[drawMsg.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = (float) drawMsg.getDouble(i);
            }
            LiveManager.getInstance().sendDrawLineMsg(data, promise);
        }
    }

    @ReactMethod
    public void sendPresentationDrawText(String text, int width, int height, Promise promise) {
        if (LiveManager.getInstance() != null) {
            // Width and height are passed unchanged as ints; no scaling happens on this side.
            LiveManager.getInstance().sendPresentationDrawText(text, width, height, promise);
        }
    }

    @ReactMethod
    public void sendPresentationSlideScroll(double x, Promise promise) {
        if (LiveManager.getInstance() != null) {
            // The scroll offset stays a double here and is forwarded without conversion.
            LiveManager.getInstance().sendPresentationSlideScroll(x, promise);
        }
    }

    @ReactMethod
    public void sendCleanMsg(Promise promise) {
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().sendCleanMsg(promise);
        }
    }

    @ReactMethod
    public void sendClientStatusSet(String jsonString, Promise promise) {
        if (LiveManager.getInstance() != null) {
            // The JSON text is forwarded as a raw string; no parsing or validation happens in this
            // module.
            LiveManager.getInstance().sendClientStatusSet(jsonString, promise);
        }
    }

    @ReactMethod
    public void sendClientRetrieveStatus(String jsonString, Promise promise) {
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().sendClientRetrieveStatus(jsonString, promise);
        }
    }

    @ReactMethod
    public void sendClientBroadcastEvent(String jsonObject, Promise promise) {
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().sendClientBroadcastEvent(jsonObject, promise);
        }
    }

    // 切换前后摄像头
    @ReactMethod
    public void changeCamera(boolean isFrontCamera) {
        // No Promise is taken, so JS cannot learn whether the camera actually switched.
        if (LiveManager.getInstance() != null) {
            LiveManager.getInstance().changeCamera(isFrontCamera);
        }
    }

    // 获取当前房间所有用户
    @ReactMethod
    public void getOnlineUserInfo(Promise promise) {
        if (LiveManager.getInstance() != null) {
            // The user list reaches JS only through the Promise that LiveManager resolves.
            LiveManager.getInstance().getOnlineUserInfo(promise);
        }
    }

    @ReactMethod
    public void onClientUserEnv(String message, Promise promise) {


    }

    @ReactMethod
    public void onClientStatusSet(String message, Promise promise) {

    }

    /**
     * Emits to JS listeners of eventName on RCTDeviceEventEmitter; params may be null with this
     * map overload.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * Array-payload overload of the same emit path, chosen when the event body is a list rather
     * than a map.
     */
    public static void sendEvent(ReactContext reactContext, String eventName, @NonNull WritableArray params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @ReactMethod
    public void setScreenOn(boolean isScreenOn) {
        // getCurrentActivity() is null when no activity is attached, for example while
        // backgrounded, and then the screen-on request is dropped.
        Activity activity = this.getCurrentActivity();
        if (activity != null) {
            LiveManager.getInstance().setScreenOn(activity, isScreenOn);
        }
    }

    @ReactMethod
    public void onReceivedRemoteJsMsg(String message, Promise promise) {

    }

    @ReactMethod
    public void onVideoRecordInit(Callback callback) {

    }

    @ReactMethod
    public void onAudioRecordInit(Callback callback) {

    }

    @ReactMethod
    public void onVideoPlayerInit(String uid, Callback callback) {

    }

    @ReactMethod
    public void onAudioPlayerInit(String uid, Callback callback) {

    }

    @ReactMethod
    public void onDestroyVideoRecord(String uid, Callback callback) {

    }

    @ReactMethod
    public void onDestroyAudioRecord(String uid, Callback callback) {

    }

    @ReactMethod
    public void onDestroyVideoPlayer(String uid, Callback callback) {

    }

    @ReactMethod
    public void onDestroyAudioPlayer(String uid, Callback callback) {

    }

    @ReactMethod
    public void drawLines(ReadableArray points, Float width, ReadableMap rgb) {
        // Null or empty point lists return without drawing; otherwise the numbers are narrowed to
        // floats the same way as in sendDrawLineMsg.
        if (points != null && points.size() > 0) {
            int length = points.size();
            float[] data = new float[length];
            for (int i = 0; i < length; i++) {
                data[i] = (float) points.getDouble(i);
            }
            // The rgb map must carry integer keys a, r, g and b.
            int a = rgb.getInt("a");
            int r = rgb.getInt("r");
            int g = rgb.getInt("g");
            int b = rgb.getInt("b");

            // Color.argb packs the four channels into one int; a=255, r=255, g=0, b=0 gives
            // 0xFFFF0000, opaque red.
            int color = Color.argb(a, r, g, b);
            LiveManager.getInstance().drawLines(data, width, color);

        }
    }

    @ReactMethod
    public void removeAllLine() {
        // Maps to LiveManager.clean(), which is a different path from sendCleanMsg.
        LiveManager.getInstance().clean();
    }

    @ReactMethod
    public void activeApplication() {
        // Lets JS drive activation explicitly, separate from the recoverLive call made on host
        // resume.
        LiveManager.getInstance().activeApplication();
    }

    @ReactMethod
    public void resignApplication() {
        LiveManager.getInstance().resignApplication();
    }

    @Override
    public void onHostResume() {
        // The live session is recovered before JS is told the app became active, so JS handlers
        // see a resumed session.
        LiveManager.getInstance().recoverLive();
        applicationDidBecomeActive();
    }

    @Override
    public void onHostPause() {
        // The session is paused first, then JS is notified that the app is resigning active.
        LiveManager.getInstance().pauseLive();
        applicationWillResignActive();
    }

    public void applicationDidBecomeActive() {
        // The payload is an empty map; listeners only need the event name.
        WritableMap eventData = Arguments.createMap();
        sendEvent(reactContext, "applicationDidBecomeActive", eventData);
    }

    public void applicationWillResignActive() {
        WritableMap eventData = Arguments.createMap();
        sendEvent(reactContext, "applicationWillResignActive", eventData);
    }

    @Override
    public void onHostDestroy() {
        // Only logs the callback; no LiveManager call is made on host destroy.
        Log.d(TAG, "ClassRoomModule : onHostDestroy");
    }

    @ReactMethod
    public void onClientBroadcastEvent(String msg, Promise promise) {

    }

    /**
     * 设置公屏信息等发布频率
     *
     * @param number
     * @param promise
     **/
    @ReactMethod
    public void changeSendChatRate(float number, Promise promise) {
    }

    @ReactMethod
    public void requestPersion() {
    }

    // 允许指定对象发言
    @ReactMethod
    public void sendAllowChatByUid(String uid, Promise promise) {
    }

    // 禁止指定对象发言
    @ReactMethod
    public void sendDenyChatByUid(String uid, Promise promise) {
    }

    // 设置房间策略
    @ReactMethod
    public void sendRoomPolicyChangeByObj(String roomPolicy, Promise promise) {
    }

    public void getOnlineUser(String isClose, Promise promise) {
    }

    // 更改视频的渲染位置
    @ReactMethod
    public void changeVideoPosition(int index, Promise promise) {
    }

    // 设置公屏规则 无效设置
    @ReactMethod
    public void sendDenyPublicChat(boolean yesOrNo, Promise promise) {
    }

    //设置举手规则 无效设置
    @ReactMethod
    public void sendDenyRaiseHand(boolean yesOrNo, Promise promise) {
    }

    @ReactMethod
    //设置上麦规则 无效设置
    public void sendDenyRaiseVoice(boolean yesOrNo, Promise promise) {
    }

    @ReactMethod
    //设置禁止显示在线人数 无效设置
    public void sendDenyOnlineNumber(boolean yesOrNo, Promise promise) {
    }

    /**
     * 获取用户信息
     **/
    public void onGetClientInfo(String uid, Callback cb) {
    }

    //修改公告信息
    @ReactMethod
    public void changeAnnounceContent(String content, Promise promise) {
    }


    // 无效接口
    @ReactMethod
    public void sendVoteStart(int multi, Promise promise) {
    }

    @ReactMethod
    public void sendVoteEnd(String who, Promise promise) {
    }

    @ReactMethod
    public void sendVoteClose(Promise promise) {
    }

    @ReactMethod
    public void sendVoteSubmit(String answer, Promise promise) {
    }

    @ReactMethod
    public void sendGetOnlineMember(int offset, Promise promise) {
    }

    public void sendDsCounterOpen(String jsonString, Promise promise) {
    }

    public void sendDsCounterUpdate(String jsonString, Promise promise) {
    }

    public void sendDsCounterRetrieve(String jsonString, Promise promise) {
    }

    public void sendDsCounterEnd(String jsonString, Promise promise) {
    }

    @ReactMethod
    public void sendUserenvMsg(String jsonString, String uid, Promise promise) {
    }

    @ReactMethod
    public void sendClientStatusClean(String jsonString, Promise promise) {
    }

    @ReactMethod
    public void sendClientInfo(String jsonString, String uid, Promise promise) {
    }


    // 无效或暂不支持
    @ReactMethod
    public void onResultFuncationCallbackFunc(int code, String msg, Promise promise) {
    }

    public void onSDKEvent(String eventName, Callback cb) {
    }

    @ReactMethod
    public void onChatMessage(String message, Callback cb) {
    }


    @ReactMethod
    public void onDrawText(String text, int width, int height, int x, int y, boolean flag, Promise promise) {
    }

    @ReactMethod
    public void onRaiseHand(String uid, String message, String name, Promise promise) {
    }

    @ReactMethod
    public void onDrawLine(int id, ReadableArray loc, Promise promise) {
    }

    @ReactMethod
    public void onClientKickOff() {
    }

    @ReactMethod
    public void onPPTInit(String first, String second, int third, int fourth, String fifth, Promise promise) {
    }

    @ReactMethod
    public void onPPTSlideScroll(int position, Promise promise) {
    }

    @ReactMethod
    public void onPPTSlideChanged(int page, Promise promise) {
    }

    @ReactMethod
    public void onPPTClean(Promise promise) {
    }

    @ReactMethod
    public void onClientOffline(String uid, Promise promise) {
    }

    @ReactMethod
    public void sendGotoSlide(int index, int num, Promise promise) {
    }

    @ReactMethod
    public void sendPresentationChange(int type, String url, String fileId, int filePage, String fileName, Promise promise) {
    }

    @ReactMethod
    public void onClientRetrieveStatus(String msg, Promise promise) {
    }


    @ReactMethod
    public void testThread() {
        // Logs the name of the thread that React Native uses to invoke @ReactMethod calls, which
        // shows whether bridge methods run on the UI thread.
        Log.d("testThread","testThread->"+Thread.currentThread().getName());
    }

    @ReactMethod
    public void getVersionInfo(Promise promise) {
        // Does not touch LiveManager; it resolves with a map whose single key versionInfo holds
        // the user-agent string from OkhttpUtils.
        WritableMap eventData = Arguments.createMap();
        eventData.putString("versionInfo", OkhttpUtils.getUserAgent());
        promise.resolve(eventData);
    }
}
