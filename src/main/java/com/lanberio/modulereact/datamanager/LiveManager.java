/*
 * Bridges one LivePlayer to the React Native JavaScript side in both directions. JS-facing methods
 * configure, start and stop a room session and forward chat, drawing, mic, camera and status
 * requests to the player, settling the given Promise from the player's return value. In the other
 * direction, the player calls back through the LiveCallback methods, and each of those packs its
 * arguments into a WritableMap and emits a named event through ClassRoomModule.sendEvent. The
 * shared state is the lazily created livePlayer, the React context stored by init, and the video
 * and PPT views handed out to view managers. init has to run before anything that emits events,
 * because every event is sent through reContext.
 */
package com.lanberio.modulereact.datamanager;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.lanberio.live.callback.LiveCallback;
import com.lanberio.live.callback.RNLiveCallback;
import com.lanberio.live.player.LivePlayer;
import com.lanberio.modulecommon.DBYHelper;
import com.lanberio.modulecommon.bean.ChatBean;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.bean.DrawTextBean;
import com.lanberio.modulecommon.bean.LiveInfoBean;
import com.lanberio.modulecommon.bean.PPTInfo;
import com.lanberio.modulecommon.utils.CommonUtils;
import com.lanberio.modulecommon.view.LocalVideoView;
import com.lanberio.modulecommon.view.PPTDraw.DuobeiNativeViewNew;
import com.lanberio.modulecommon.view.RemoteView;
import com.lanberio.modulereact.utils.TypeCode;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;
import java.util.HashMap;

import static com.lanberio.modulereact.modules.ClassRoomModule.sendEvent;

public class LiveManager implements LiveCallback {
    static LiveManager mInstance;

    LivePlayer livePlayer;
    ReactApplicationContext reContext;
    /**
     * Stored by switchDomain and passed to the player only inside start, so a change made after a
     * session starts applies from the next start.
     */
    boolean usingNet = true;
    private LocalVideoView localVideoView;
    private RemoteView remoteView;
    /**
     * Lets recoverLive skip its first call; it is cleared after that call.
     */
    private boolean firstRunning = true;
    /**
     * Routes the player's asynchronous start and stop outcomes to startDBYResult and
     * realStopResult, which turn them into startApi and stopApi events.
     */
    private LivePlayer.IResult roomStartStopCallback;

    private LiveManager() {}

    /**
     * Returns the process-wide instance and creates it on the first call. The second null check
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static LiveManager getInstance() {
        if (mInstance == null) {
            synchronized (LiveManager.class) {
                if (mInstance == null) {
                    mInstance = new LiveManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the context before the player is created, because the player is built with it and
     * events are emitted through it. The promise is optional; when given, it resolves with result
     * true once setup returns.
     */
    public void init(ReactApplicationContext reactApplicationContext, Promise promise) {
        reContext = reactApplicationContext;
        DBYHelper.getInstance().initDBY(reContext);
        createLivePlayerInstance();
        if (promise != null){
            WritableMap writableMap = Arguments.createMap();
            writableMap.putBoolean("result",true);
            promise.resolve(writableMap);
        }
    }

    /**
     * Passes this class to the player as its callback listener and wires up the start/stop result
     * handler and the drawn-lines listener. Each call replaces any earlier player and result
     * callback.
     */
    private void createLivePlayerInstance() {
        livePlayer = new LivePlayer(reContext, this,this);
        roomStartStopCallback = new LivePlayer.IResult() {
            @Override
            public void dealStartResult(int result) {
                startDBYResult(result);
            }

            @Override
            public void dealStopResult(int result) {
                realStopResult(result);
            }
        };
        livePlayer.setResult(roomStartStopCallback);
        // Lines drawn on the PPT view come back as a flat float array and are relayed to JS
        // unchanged.
        livePlayer.setRnLiveCallback(new RNLiveCallback() {
            @Override
            public void pptViewDidDrawLines(float[] lines) {
                notify2JsDrawLines(lines);
            }
        });
    }

    /**
     * The float array is converted as is into a JS array under "points", so JS must know the
     * player's point layout.
     */
    private void notify2JsDrawLines(float[] lines){
        WritableArray data = Arguments.fromArray(lines);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("points",data);
        sendEvent(reContext, "pptViewDidDrawLines", writableMap);
    }

    /**
     * This handler and those below it that only emit events follow the same pattern: build a map
     * from the arguments under fixed keys and emit one event whose name JS listens for. Some use
     * the key "uid" and others "userId", so each listener must read the matching key.
     */
    @Override
    public void downHand(String uid) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("uid",uid);
        sendEvent(reContext, "downHand", writableMap);
    }

    @Override
    public void clientOnLine(String uid, int role, String clientInfo) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",uid);
        writableMap.putString("nickName",clientInfo);
        writableMap.putInt("role",role);
        sendEvent(reContext, "clientOnline", writableMap);
    }

    @Override
    public void clientOffline(String uid) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",uid);
        sendEvent(reContext, "clientOffline", writableMap);
    }

    @Override
    public void teacherStatus(boolean isBroadCaster, String clientInfo) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("online",isBroadCaster);
        writableMap.putString("teacherName",clientInfo);
        sendEvent(reContext, "teacherStatus", writableMap);
    }

    @Override
    public void initRecordPcm(String id) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",id);
        sendEvent(reContext, "audioRecordInit", writableMap);
    }

    @Override
    public void initVideoRecord(String id) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",id);
        sendEvent(reContext, "videoPlayerInit", writableMap);
    }

    @Override
    public void destroyRecordPcm(String id) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",id);
        sendEvent(reContext, "audioRecordDestroy", writableMap);
    }

    @Override
    public void destoryVideoRecord(String id) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",id);
        sendEvent(reContext, "videoRecordDestroy", writableMap);
    }

    @Override
    public void handleVoteType(String type, String result) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("voteType",type);
        writableMap.putString("resultjson",result);
        sendEvent(reContext, "handleVoteType", writableMap);
    }

    /**
     * Uses getPageID as currentPage and getPptid as id.
     */
    @Override
    public void initPresentation(PPTInfo pptInfo) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("uuid",pptInfo.getUuid());
        writableMap.putInt("slideCount",pptInfo.getSlideCount());
        writableMap.putInt("currentPage",pptInfo.getPageID());
        writableMap.putInt("id",pptInfo.getPptid());
        writableMap.putString("slideUrl",pptInfo.getSlideurl());
        sendEvent(reContext, "pPTInit", writableMap);
    }

    /**
     * Flattens the messages into one array with five entries per message, in the order uid,
     * username, role, message, timestamp. For example, two messages yield ten entries, so JS reads
     * it in strides of five. An empty list sends an empty array.
     */
    @Override
    public void otherMessage(ArrayList<ChatBean> allChatMessage) {
        WritableMap writableMap = Arguments.createMap();
        WritableArray chatMsg = new WritableNativeArray();
        for (int i = 0; i < allChatMessage.size(); i++) {
            ChatBean messageItem =allChatMessage.get(i);
            chatMsg.pushString(messageItem.getUid());
            chatMsg.pushString(messageItem.getUsername());
            chatMsg.pushInt(messageItem.getRole());
            chatMsg.pushString(messageItem.getMessage());
            chatMsg.pushDouble(messageItem.getTimestamp());
        }
        writableMap.putArray("messages",chatMsg);
        sendEvent(reContext, "chatMessage", writableMap);
    }

    @Override
    public void presentationClean() {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("PPTClean",true);
        sendEvent(reContext, "pPTClean", writableMap);
    }

    @Override
    public void presentationSlideChanged(int slideIndex) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("pageIndex",slideIndex);
        sendEvent(reContext, "pPTSlideChanged", writableMap);
    }

    @Override
    public void presentationDrawText(DrawTextBean bean) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("text",bean.text);
        writableMap.putDouble("x",bean.fromX);
        writableMap.putDouble("y",bean.fromY);
        writableMap.putDouble("w",bean.width);
        writableMap.putDouble("h",bean.height);
        sendEvent(reContext, "drawText", writableMap);
    }

    /**
     * Stops the player with a null callback instead of roomStartStopCallback, as stop uses, before
     * telling JS which user was kicked off.
     */
    @Override
    public void kickoff(String id) {
        if (livePlayer != null) {
            livePlayer.stopFromJs(null);
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",id);
        sendEvent(reContext, "clientKickOff", writableMap);
    }

    @Override
    public void presentationSlideScroll(double mScrollPercent) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putDouble("scrollPercent",mScrollPercent);
        sendEvent(reContext, "pPTSlideScroll", writableMap);
    }

    /**
     * Flattens the points into x,y pairs after the color. For example, three points become six
     * doubles: x0,y0,x1,y1,x2,y2.
     */
    @Override
    public void drawLine(int color, ArrayList<DrawPointBean> list) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("color",color);
        WritableArray drawBeanArray = new WritableNativeArray();
        for (int i = 0; i < list.size(); i++) {
            DrawPointBean pointBean = list.get(i);
            drawBeanArray.pushDouble(pointBean.drawX);
            drawBeanArray.pushDouble(pointBean.drawY);
        }
        writableMap.putArray("lineArray",drawBeanArray);
        sendEvent(reContext, "drawLine", writableMap);
    }

    /**
     * Chat permission changes are ignored and no event is emitted.
     */
    @Override
    public void clientCanChat(int statusCode) {
    }

    /**
     * Online user counts are ignored here; JS can query users through getOnlineUserInfo instead.
     */
    @Override
    public void onlineUserCount(int usersCount) {
    }

    @Override
    public void statusCode(int statusCode) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("statusCode",statusCode);
        sendEvent(reContext, "statusInfomation", writableMap);
    }

    @Override
    public void pushVideoByUid(String uid) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("uid",uid);
        sendEvent(reContext, "pushVideoByUid", writableMap);
    }

    @Override
    public void destoryVideoByUid(String uid) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",uid);
        sendEvent(reContext, "videoPlayerDestroy", writableMap);
    }

    @Override
    public void pushAudioById(String uid) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("uid",uid);
        sendEvent(reContext, "pushAudioById", writableMap);
    }

    @Override
    public void destoryAudioByUid(String uid) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",uid);
        sendEvent(reContext, "audioPlayerDestroy", writableMap);
    }

    /**
     * The room policy map is ignored.
     */
    @Override
    public void initRoomActivityPolicy(HashMap<String, String> policyMap) {

    }

    @Override
    public void onClientStatusSet(String clientInfo) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("status",clientInfo);
        sendEvent(reContext, "clientStatusSet", writableMap);
    }

    @Override
    public void onClientRetrieveStatus(String clientInfo) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("status",clientInfo);
        sendEvent(reContext, "clientRetrieveStatus", writableMap);
    }

    @Override
    public void onClientBroadcastEvent(String clientInfo) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("status",clientInfo);
        sendEvent(reContext, "clientBroadcastEvent", writableMap);
    }

    @Override
    public void videoReceivedData(String uid) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("userId",uid);
        sendEvent(reContext, "videoReceivedData", writableMap);
    }

    /**
     * Relays the result of a named player function: the function name goes under "func" and the
     * result under "status".
     */
    @Override
    public void onResultFuncationCallbackFunc(String func, String result) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("func",func);
        writableMap.putString("status",result);
        sendEvent(reContext, "resultFuncationCallbackFunc", writableMap);
    }


    /**
     * Dereferences livePlayer without a null check, so init has to have run first.
     */
    public void setAuth(String appId, String appSecret){
        livePlayer.setAuth(appId,appSecret);
    }

    /**
     * Builds the session info from room credentials and starts the session. The promise isn't
     * settled here; the outcome reaches JS later as the startApi event.
     */
    public void startDBY(String serial,String nickname, String secret, int address, int authMode, Promise promise) {
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        livePlayer.setLiveInfo(new LiveInfoBean(serial,nickname,secret,address,authMode,true));
        start(promise);
    }

    /**
     * Joins by URL and uses the platform's Build.DEVICE as the second LiveInfoBean argument.
     */
    public void startDBYWithUrl(String url, int userRole, Promise promise) {
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        livePlayer.setLiveInfo(new LiveInfoBean(url, Build.DEVICE,userRole,true));
        start(promise);
    }

    public void startDBYWithCode(String code,String nickname, int userRole, Promise promise) {
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        livePlayer.setLiveInfo(new LiveInfoBean("xxx",code,nickname,userRole,true));
        start(promise);
    }

    public void switchDomain(boolean using) {
        usingNet = using;
    }

    /**
     * Attaches the shared result callback again and applies the domain choice before starting. The
     * player reports its result asynchronously through dealStartResult.
     */
    public void start(Promise promise) {
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        if (livePlayer!=null){
            livePlayer.setResult(roomStartStopCallback);
        }
        livePlayer.switchDomain(usingNet);
        livePlayer.start();
    }


    /**
     * Forwards the player's start result code to JS as "result" on the startApi event.
     */
    public void startDBYResult(int result){
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("result",result);
        sendEvent(reContext, "startApi", writableMap);
    }

    /**
     * Creates a player first if none exists so destory has a target. It resolves with result 0 as
     * soon as destory returns, and requires a non-null promise.
     */
    public void destory(Promise promise) {
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        livePlayer.destory();
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("result",0);
        promise.resolve(writableMap);
    }

    /**
     * The stop outcome arrives asynchronously in realStopResult through roomStartStopCallback, not
     * through this promise.
     */
    public void stop(Promise promise) {
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        if (livePlayer!=null){
            livePlayer.stopFromJs(roomStartStopCallback);
        }
    }

    /**
     * Posts the view teardown to remoteView's thread, because child views may only be removed on
     * the UI thread. The local video view is released inside the same runnable, so it is cleared
     * only when a remote view exists. The stopApi event is sent right away and can reach JS before
     * the views are cleared.
     */
    public void realStopResult(int status) {
        if (remoteView != null) {
            remoteView.post(new Runnable() {
                @Override
                public void run() {
                    if (remoteView != null) {
                        remoteView.removeAllViews();
                        remoteView = null;
                    }
                    if (localVideoView != null) {
                        localVideoView.removeAllViews();
                        localVideoView = null;
                    }
                }
            });
        }
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("result",status);
        sendEvent(reContext, "stopApi", writableMap);
    }

    /**
     * Rejects the promise with the null-pointer code when there is no player. The return only
     * leaves this method, so callers go on to their own steps afterwards.
     */
    public void checkNotNull (Promise promise){
        if (livePlayer == null) {
            promise.reject(TypeCode.NULLPOINTEXCEPTIONCODE, "liveplayer出现异常");
            return;
        }
    }

    /**
     * The player's boolean drives the promise: true resolves with {result: 0} and false rejects
     * with the null-pointer code.
     */
    public void sendMicRequest(boolean status, Promise promise) {
        checkNotNull(promise);
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        boolean back = livePlayer.sendMicRequest(status);
        if (back) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("result", 0);
            promise.resolve(writableMap);
        } else {
            promise.reject(TypeCode.NULLPOINTEXCEPTIONCODE, "liveplayer.sendMicRequest内部出现异常");
        }
    }

    public void sendMicRequestByUid(String uid, boolean status, Promise promise) {
        checkNotNull(promise);
    }

    /**
     * Maps the player's code to the promise: -1 rejects with the null-pointer code, 0 resolves
     * with 0, and 1 rejects with RESULTFAIL. Any other code leaves the promise unsettled.
     */
    public void sendTextMessage(String text, Promise promise) {
        checkNotNull(promise);
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        int resultCode = livePlayer.sendTextMessage(text);
        if (resultCode == -1){
            promise.reject(TypeCode.NULLPOINTEXCEPTIONCODE, "liveplayer.sendTextMessage内部出现异常");
        }else if (resultCode == 0){
            promise.resolve(resultCode);
        }else if (resultCode == 1){
            promise.reject(TypeCode.RESULTFAIL, "发送消息失败");
        }
    }

    /**
     * Resolves with true on success and rejects on false.
     */
    public void sendDrawLineMsg(float[] points, Promise promise) {
        checkNotNull(promise);
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        boolean result = livePlayer.sendDrawLineMsg(points);
        if (result){
            promise.resolve(result);
        }else {
            promise.reject(TypeCode.NULLPOINTEXCEPTIONCODE, "liveplayer.sendDrawLineMsge内部出现异常");
        }
    }

    public void sendPresentationDrawText(String text, int x, int y, Promise promise) {
        checkNotNull(promise);
    }

    public void sendPresentationSlideScroll(double percent, Promise promise) {
        checkNotNull(promise);
    }

    public void sendCleanMsg(Promise promise) {
        checkNotNull(promise);
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        boolean result = livePlayer.sendCleanMsg();
        if (result){
            promise.resolve(result);
        }else {
            promise.reject(TypeCode.NULLPOINTEXCEPTIONCODE, "liveplayer.sendCleanMsg内部出现异常");
        }
    }

    /**
     * Unlike the mic request, there is no checkNotNull call; a missing player is only rebuilt.
     */
    public void sendCameraRequest(boolean status, Promise promise) {
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        boolean back = livePlayer.sendCameraRequest(status);
        if (back) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("result", 0);
            promise.resolve(writableMap);
        } else {
            promise.reject(TypeCode.NULLPOINTEXCEPTIONCODE, "liveplayer.sendCameraRequest内部出现异常");
        }
    }

    /**
     * Resolves with true when the player switched devices and rejects otherwise.
     */
    public void switchToDev(int devId, Promise promise) {
        checkNotNull(promise);
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        boolean back = livePlayer.switchToDev(devId);
        if (back) {
            promise.resolve(back);
        } else {
            promise.reject(TypeCode.NULLPOINTEXCEPTIONCODE, "liveplayer.switchToDev内部出现异常");
        }
    }

    /**
     * Zero from the player means success and resolves with 0. Any other value rejects with
     * RESULTFAIL. The two methods below follow the same rule.
     */
    public void sendClientStatusSet(String status, Promise promise) {
        checkNotNull(promise);
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        int back = livePlayer.sendStatusSet(status);
        if (back == 0) {
            promise.resolve(back);
        } else {
            promise.reject(TypeCode.RESULTFAIL,"sendClientStatusSet调用失败");
        }
    }

    public void sendClientRetrieveStatus(String status, Promise promise) {
        checkNotNull(promise);
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        int back = livePlayer.sendRetrieveStatus(status);
        if (back == 0) {
            promise.resolve(back);
        } else {
            promise.reject(TypeCode.RESULTFAIL,"sendClientRetrieveStatus调用失败");
        }
    }

    public void sendClientBroadcastEvent(String status, Promise promise) {
        checkNotNull(promise);
        if (livePlayer == null) {
            createLivePlayerInstance();
        }
        int back = livePlayer.sendBroadcastEvent(status);
        if (back == 0) {
            promise.resolve(back);
        } else {
            promise.reject(TypeCode.RESULTFAIL,"sendClientRetrieveStatus调用失败");
        }
    }

    /**
     * Creates a new view on every call and keeps only the latest one, which realStopResult later
     * empties.
     */
    public RemoteView getRemoteView(ThemedReactContext context) {
        remoteView = new RemoteView(context);
        return remoteView;
    }


    /**
     * Binds the view's GL surface to the user and registers it with the player. An empty userId
     * returns the view untouched, and any exception is logged while the view is still returned to
     * the caller.
     */
    public RemoteView setVideo(RemoteView remoteView, String userId) {
        try {
            if (TextUtils.isEmpty(userId)) {
                return remoteView;
            }
            if (livePlayer == null) {
                createLivePlayerInstance();
            }
            remoteView.getGlFrameSurface().setUserId(userId);
            livePlayer.saveVideo(remoteView.getGlFrameSurface());
        } catch (Exception e) {
            Log.d("remoteView", "remoteView-->e " + e);

        }
        return remoteView;
    }

    // 获取ppt View
    public DuobeiNativeViewNew getPPTView(ThemedReactContext context) {
        // Client drawing is turned off on the new view. The view is registered with the player
        // before the pptCreated event, so JS handling that event finds the player already bound to
        // it. livePlayer must be non-null here.
        DuobeiNativeViewNew pptv = new DuobeiNativeViewNew(context);
        pptv.canClientDraw(false);
        livePlayer.setPPTVIew(pptv);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("result", 0);
        sendEvent(reContext,"pptCreated", writableMap);
        return pptv;
    }

    /**
     * Converts the flat array into point beans through CommonUtils and draws them with the given
     * color and weight. It does nothing when there is no player or no registered PPT view.
     */
    @ReactMethod
    public void drawLines(float[] lines,float lineWeight,int color){
        if (livePlayer != null && livePlayer.getPPTView()!=null){
            Log.d("PPTViewManager","draw lines livemanager");
            ArrayList<DrawPointBean> drawPointList = CommonUtils.getDrawPointList(lines);
            livePlayer.getPPTView().drawLine(drawPointList,color,lineWeight);
        }
    }

    /**
     * Clears drawings on the registered PPT view, if there is one.
     */
    @ReactMethod
    public void clean(){
        if (livePlayer != null && livePlayer.getPPTView()!=null){
            livePlayer.getPPTView().drawclean();
        }
    }


    /**
     * Hands the surface to the player in a posted runnable, so it runs from the view's message
     * queue rather than during construction. Each call replaces the stored local view.
     */
    public LocalVideoView getLocalVideoView() {
        localVideoView = new LocalVideoView(reContext);
        localVideoView.post(new Runnable() {
            @Override
            public void run() {
                livePlayer.setlocalVideoView(localVideoView.getSurfaceView());
            }
        });
        return localVideoView;
    }

    /**
     * Dereferences livePlayer without a null check.
     */
    public void setStudentColor(int color) {
        livePlayer.setStudentDrawPointColor(color);
    }

    /**
     * Converts the flag to 1 for true and 0 for false for the player.
     */
    public void changeCamera(boolean isChangeCamera){
        if (livePlayer!=null){
            livePlayer.changeCamera(isChangeCamera?1:0);
        }
    }

    /**
     * Window flags are changed inside runOnUiThread, so this method can be called from any thread.
     */
    public void setScreenOn(final Activity activity, final boolean isScreenOn) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isScreenOn) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });

    }

    /**
     * Resolves with whatever the player reports. When there is no player, the promise is left
     * unsettled.
     */
    public void getOnlineUserInfo(Promise promise) {
        if (livePlayer != null){
            promise.resolve(livePlayer.getOnlineUserInfo());
        }
    }

    public void activeApplication(){

    }

    public void resignApplication(){

    }

    public void pauseLive(){
        if (livePlayer != null){
            livePlayer.pause();
        }
    }

    /**
     * The first call only clears firstRunning. For example, the first call does nothing, and the
     * second and later calls resume the player if one exists.
     */
    public void recoverLive(){
        if (!firstRunning){
            if (livePlayer != null){
                livePlayer.recover();
            }
        }
        firstRunning = false;
    }

}
