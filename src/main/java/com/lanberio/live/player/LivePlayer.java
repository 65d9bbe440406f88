/*
 * LivePlayer joins a live room through the inherited dbysdk object and forwards its room, status
 * and media events to a shared LiveCallback. It also owns the local camera and microphone
 * publishers and routes decoded remote frames to teacher or student surfaces. Start, stop,
 * destroy, pause, recover, the client-online follow-up and whiteboard strokes are posted to one
 * HandlerThread, where AsyCalback runs them in the order they were sent. The expected order is
 * constructor, then init, then start; stop can be followed by another start, but destroy quits the
 * worker thread.
 */
package com.lanberio.live.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.lanberio.live.base.BaseCallBack;
import com.lanberio.live.base.BasePlayer;
import com.lanberio.live.callback.LiveCallback;
import com.lanberio.live.callback.RNLiveCallback;
import com.lanberio.live.callback.WebCallback;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.callback.ClientCallback;
import com.lanberio.modulecommon.event.RoomPolicyConfig;
import com.lanberio.modulecommon.media.publisher.AudioPublisher;
import com.lanberio.modulecommon.media.publisher.VideoPublisher;
import com.lanberio.modulecommon.utils.OkhttpUtils;
import com.lanberio.modulecommon.utils.PlayerUtils;
import com.lanberio.modulecommon.view.PPTDraw.DuobeiNativeViewNew;
import com.lanberio.modulecommon.view.video_opengl.GLFrameSurface;
import com.lanberio.modulecommon.view.video_opengl.Utils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the publisher callbacks so that captured PCM and camera frames flow straight into
 * dbysdk, and implements the web and client callbacks so that SDK and whiteboard events can be
 * forwarded outward.
 */
public class LivePlayer extends BasePlayer implements WebCallback, AudioPublisher.AudioCallback, VideoPublisher.FrameCallback, ClientCallback {

    SurfaceView mLocalVideoView;
    VideoPublisher mVideoPublisher;
    AudioPublisher mAudioPublisher;
    private IResult iResult;
    /**
     * Created and started in the constructor and never recreated, so after destory_ quits its
     * looper, no later queued message is handled.
     */
    private HandlerThread mAsyThread;
    private Handler mChildHandler;
    private AsyCalback mAsyCalback;

    /**
     * Static, so it is shared by every LivePlayer: each constructor overwrites it and destory_
     * sets it to null, which silences forwarding for all instances.
     */
    static LiveCallback liveCallback;
    /**
     * When true, sendDrawLine and the CLIENTONLINE follow-up do nothing, and every NV21 frame goes
     * to the teacher path.
     */
    private boolean isOne2More = false;

    private RNLiveCallback rnLiveCallback;
    /**
     * Remembers the last value given to sendCameraRequest, so the CLIENTONLINE follow-up can
     * repeat a camera request.
     */
    private boolean openCamera = false;

    // The worker thread clears it on stop while the UI thread adds to it and walks it.
    private CopyOnWriteArrayList<GLFrameSurface> videoSurfaces = new CopyOnWriteArrayList<>();

    public void setRnLiveCallback(RNLiveCallback rnLiveCallback) {
        this.rnLiveCallback = rnLiveCallback;
    }

    @Override
    public void loadslideurl(String lessonUrl, String nickName, String role) {

    }

    public interface IResult {
        void dealStartResult(int statusCode);

        void dealStopResult(int statusCode);
    }

    /**
     * Starts the worker thread before anything is queued, so start, stop and the others always
     * have a live handler to post to.
     */
    public LivePlayer(Context context, BaseCallBack baseCallBack, LiveCallback mLiveCallback) {
        super(context, baseCallBack);
        liveCallback = mLiveCallback;
        mAsyThread = new HandlerThread("javacallcpp");
        mAsyThread.start();
        mAsyCalback = new AsyCalback();
        mChildHandler = new Handler(mAsyThread.getLooper(), mAsyCalback);
        mChildHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Runs super.init first and then sets the play type and registers this as the web callback on
     * dbysdk.
     */
    @Override
    public void init() {
        super.init();
        dbysdk.setPlayType(true);
        dbysdk.setWebCallback(this);
    }

    /**
     * Takes a pooled Message and posts it to the worker. If the handler is null, the request is
     * silently dropped; otherwise messages run one at a time in the order sent.
     */
    private void sendAsyThreadMessage(int what, int arg1, int arg2, Object obj) {
        if (mChildHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            mChildHandler.sendMessage(message);
        }

    }





    /**
     * Only the list reference is queued, not a copy, so the caller must not change it before the
     * worker consumes it.
     */
    @Override
    public void publicDrawLineMsg(ArrayList<DrawPointBean> drawPointBeans) {
        sendAsyThreadMessage(AsyCalback.DRAWLINE, 0, 0, drawPointBeans);
    }

    private boolean isStarStudentVideoPushing() {
        if (mVideoPublisher != null) {
           return mVideoPublisher.isPushing();
        }
        return false;
    }

    /**
     * Converts the point list to a flat float array with PlayerUtils.changeLine and hands it to
     * the React Native callback only. A null conversion result, a null dbysdk or one-to-many mode
     * ends the call without output.
     */
    private void sendDrawLine(ArrayList<DrawPointBean> drawPointBeans) {
        if (isOne2More) {
            return;
        }

        if (dbysdk == null) {
            return;
        }

        float[] strokes = PlayerUtils.changeLine(drawPointBeans);


        if (strokes == null) {
            return;
        }

        if (rnLiveCallback != null) {
            rnLiveCallback.pptViewDidDrawLines(strokes);
        }


    }

    public void start() {
        sendAsyThreadMessage(AsyCalback.START, 0, 0, null);
    }

    /**
     * Picks the join path by priority: a code plus nickname first, then a URL, then partner id and
     * app key with uuid, room id and role. For example, a non-null code with a null nickname and a
     * set URL takes the URL branch. The uid is read back afterwards, so mUid is only meaningful
     * after this has run.
     */
    private void startdby() {
        if (dbysdk == null) {
            return;
        }
        liveInfoBean.checkTimeout();
        int statusCode = -1;
        if (liveInfoBean.getCode() != null && liveInfoBean.getNickname() != null) {
            dbysdk.setJoinRoomType(liveInfoBean.getCode());
            statusCode = dbysdk.startDBYCode(liveInfoBean.getCode(), liveInfoBean.getNickname(), liveInfoBean.getTimeout());
        } else if (liveInfoBean.getUrl() != null) {
            dbysdk.setJoinRoomType(liveInfoBean.getUrl());
            statusCode = dbysdk.startDBYURL(liveInfoBean.getUrl(), liveInfoBean.getTimeout());
        } else {
            dbysdk.initPartnerIdAndAppKey(pid, appkey);
            statusCode = dbysdk.startDBY(liveInfoBean.getUuid(), liveInfoBean.getNickname(), liveInfoBean.getRoomid(), liveInfoBean.getRole(), liveInfoBean.getTimeout());
        }
        mUid = dbysdk.getUid();
        if (iResult != null) {
            iResult.dealStartResult(statusCode);
        }
        setCppVersion2UA();
    }

    public void setResult(IResult result) {
        iResult = result;
    }

    /**
     * Queued behind any pending start or stop, so teardown never overtakes them.
     */
    @Override
    public void destory() {
        sendAsyThreadMessage(AsyCalback.DESTORY, 0, 0, null);
    }


    /**
     * Clears the static callback right after super.destory, so events that arrive later are not
     * forwarded. It then stops both publishers before ending the worker looper.
     */
    private void destory_() {

        super.destory();
        if (liveCallback != null) {
            liveCallback = null;
        }
        // 停止音视频采集与发送
        if (mAudioPublisher != null) {
            mAudioPublisher.stopPublishAudio();
            mAudioPublisher = null;
        }
        if (mVideoPublisher != null) {
            mVideoPublisher.stopPublishVideo();
            mVideoPublisher = null;
        }
        // Runs on the worker thread itself: its looper ends once this message is handled.
        mAsyThread.quit();
    }

    @Override
    public void stop() {
        sendAsyThreadMessage(AsyCalback.STOP, 0, 0, null);
    }

    /**
     * iResult is replaced on the caller's thread before STOP is queued, so the given result
     * receives dealStopResult.
     */
    public void stopFromJs(IResult result) {
        iResult = result;
        stop();
    }


    /**
     * Reports the stopDBY status before releasing local views, surfaces, publishers and the
     * teacher and student video maps. It leaves the worker thread running, so a later start can
     * still be processed.
     */
    private void stop_() {
        OkhttpUtils.clearMsg2UA();
        int statusCode = -1;
        if (dbysdk != null) {
            statusCode = dbysdk.stopDBY();
        }

        if (iResult != null) {
            iResult.dealStopResult(statusCode);
        }

        if (mLocalVideoView != null) {
            mLocalVideoView = null;
        }

        if (videoSurfaces != null) {
            videoSurfaces.clear();
        }

        if (mAudioPublisher != null) {
            mAudioPublisher.stopPublishAudio();
            mAudioPublisher = null;
        }
        if (mVideoPublisher != null) {
            mVideoPublisher.stopPublishVideo();
            mVideoPublisher = null;
        }
        if (teacherVideoMap != null) {
            teacherVideoMap.clear();
        }

        if (studentVideoMap != null) {
            studentVideoMap.clear();
        }
    }

    /**
     * Reads the "json" and "t" entries; a missing key passes null on to the callback.
     */
    @Override
    public void clientBroadcast(HashMap<String, String> map) {
        String value = map.get("json");
        String type = map.get("t");
        handleVoteType(type, value);
    }

    /**
     * Creates the video publisher lazily. The camera starts here only if a local view is already
     * set; otherwise setlocalVideoView starts it later. Returns the uid cached by startdby.
     */
    @Override
    public String initVideoRecord() {
        if (mVideoPublisher == null) {
            mVideoPublisher = new VideoPublisher(context);
        }
        printLogInfo("initVideoRecord start");
        mVideoPublisher.setFrameCallback(this);
        if (mLocalVideoView != null) {
            mVideoPublisher.setSurfaceView(mLocalVideoView);
            mVideoPublisher.startPublishVideo();
            printLogInfo("initVideoRecord startCamera");
        }
        return mUid;
    }

    private void printLogInfo(String msg) {
        Log.d("LivePlayer", msg);
    }

    /**
     * Tells the callback about the remote uid before the superclass sets up playback and returns
     * its handle.
     */
    @Override
    public int initVideoPlay(String uid) {
        if (liveCallback != null) {
            liveCallback.initVideoRecord(uid);
        }
        return super.initVideoPlay(uid);
    }

    /**
     * Resolves the uid from the handle before super.destroyVideoPlayer runs, so the callback gets
     * the uid that matches the handle.
     */
    @Override
    public void destroyVideoPlayer(int videoId) {
        if (liveCallback != null) {
            liveCallback.destoryVideoRecord(getUidByVideoHandle(videoId));
        }

        super.destroyVideoPlayer(videoId);
    }

    @Override
    public int initAudioPcm(String uid) {
        if (liveCallback != null) {
            liveCallback.initRecordPcm(uid);
        }
        printLogInfo("initAudioPcm");
        return super.initAudioPcm(uid);
    }

    @Override
    public void destoryVideoRecord() {
        if (mVideoPublisher != null) {
            mVideoPublisher.stopPublishVideo();
        }
    }

    /**
     * Idempotent: if a publisher already exists, it returns the uid without restarting capture.
     */
    @Override
    public String initRecordPcm() {
        if (mAudioPublisher != null) {
            return mUid;
        }
        if (mAudioPublisher == null) {
            mAudioPublisher = new AudioPublisher();
        }
        mAudioPublisher.setAudioCallback(this);
        mAudioPublisher.startPublishAudio();
        return mUid;
    }

    /**
     * Reports the local user's uid, because this stops local capture, not a remote stream.
     */
    @Override
    public void destroyRecordPcm() {
        if (mAudioPublisher != null) {
            mAudioPublisher.stopPublishAudio();
            mAudioPublisher = null;
        }
        if (liveCallback != null) {
            // 此处返回应该是当前用户uid
            liveCallback.destroyRecordPcm(mUid);
        }
    }

    @Override
    public void clientCanChat(boolean canChat) {
        if (liveCallback != null) {
            liveCallback.clientCanChat(canChat ? 1 : 0);
        }
    }

    /**
     * Merges into the static RoomPolicyConfig map, so keys from a later call overwrite earlier
     * ones and old keys stay in place.
     */
    @Override
    public void initRoomActivityPolicy(HashMap<String, String> map) {
        RoomPolicyConfig.configMap.putAll(map);
        if (liveCallback != null) {
            liveCallback.initRoomActivityPolicy(map);
        }
    }


    @Override
    public void teacherStatus(boolean teacherOnline, String uid) {
        if (liveCallback != null) {
            liveCallback.teacherStatus(teacherOnline, uid);
        }
    }

    @Override
    public void onlineUsers(int userCount) {
        if (liveCallback != null) {
            liveCallback.onlineUserCount(userCount);
        }
    }

    /**
     * After notifying the callback, it queues CLIENTONLINE so the mic and camera requests are
     * re-sent on the worker thread.
     */
    @Override
    public void clientOnline(String uid, String nickName, int role) {
        if (liveCallback != null) {
            liveCallback.clientOnLine(uid, role, nickName);
        }
        sendAsyThreadMessage(AsyCalback.CLIENTONLINE, 0, 0, null);
    }

    @Override
    public void clientOffline(String uid) {
        if (liveCallback != null) {
            liveCallback.clientOffline(uid);
        }
    }



    /**
     * Forwards only when liveInfoBean is set as well as the callback.
     */
    @Override
    public void clientDownHand(String uid) {
        if (liveInfoBean != null && liveCallback != null) {
            liveCallback.downHand(uid);
        }
    }

    private void handleVoteType(String type, String value) {
        if (liveCallback != null) {
            liveCallback.handleVoteType(type, value);
        }
    }

    // 学生端发送上麦请求
    public boolean sendMicRequest(boolean value) {
        if (dbysdk == null) {
            return false;
        }
        dbysdk.sendMicReq(value);
        return true;
    }

    // 发送文字信息
    public int sendTextMessage(String text) {
        if (dbysdk == null) {
            return -1;
        }
        return dbysdk.sendTextMsg(text);
    }

    /**
     * The array length is passed as the element count, so the whole array is sent.
     */
    public boolean sendDrawLineMsg(float[] points) {
        if (dbysdk == null) {
            return false;
        }

        // points must not be null, because its length is read.
        dbysdk.publicDrawLineMsg(points, points.length);
        return true;
    }

    public boolean sendCleanMsg() {
        if (dbysdk == null) {
            return false;
        }
        dbysdk.publicLineCleanMsg();
        return true;
    }


    // 向老师发送上摄像头请求
    public boolean sendCameraRequest(boolean value) {
        if (dbysdk == null) {
            return false;
        }
        openCamera = value;
        dbysdk.sendCamReq(value);
        return true;
    }

    @Override
    public boolean switchToDev(int devId) {
        return super.switchToDev(devId);
    }

    @Override
    public void sendclientStatusSet(String key) {
        if (liveCallback != null) {
            liveCallback.onClientStatusSet(key);
        }
    }

    @Override
    public void sendclientBroadcastEvent(String key) {
        if (liveCallback != null) {
            liveCallback.onClientBroadcastEvent(key);
        }
    }

    @Override
    public void sendclientRetrieveStatus(String key) {
        if (liveCallback != null) {
            liveCallback.onClientRetrieveStatus(key);
        }
    }

    @Override
    public void sendWebMessage(String key, String value) {
        if (liveCallback != null) {
            liveCallback.onResultFuncationCallbackFunc(key, value);
        }
    }

    /**
     * Returns -1 when dbysdk is null; otherwise it returns dbysdk's own status code. The two
     * methods below follow the same rule.
     */
    public int sendStatusSet(String json) {
        if (dbysdk == null) {
            return -1;
        }
        return   dbysdk.sendStatusSet(json);
    }

    public int sendBroadcastEvent(String json) {
        if (dbysdk == null) {
            return -1;
        }
      return dbysdk.sendBroadcastEvent(json);
    }

    public int sendRetrieveStatus(String uid) {
        if (dbysdk == null) {
            return -1;
        }
       return dbysdk.sendRetrieveStatus(uid);
    }

    /**
     * Called by AudioPublisher with each captured buffer; only len bytes of pcmData are handed to
     * dbysdk.
     */
    @Override
    public void onGetPcmFrame(byte[] pcmData, int len) {
        if (dbysdk == null) {
            return;
        }
        dbysdk.recordAudioData(pcmData, len);
    }

    /**
     * A null surface is ignored. Otherwise it is kept in videoSurfaces and bound right away
     * through setVideoSurface using its user id.
     */
    public void saveVideo(GLFrameSurface dbyFrameSurface) {
        if (dbyFrameSurface != null) {
            videoSurfaces.add(dbyFrameSurface);
        } else {
            return;
        }

        setVideoSurface(dbyFrameSurface.getUserId());
    }

    /**
     * Binds the first saved surface whose user id matches. Role 1 binds as teacher and role 2 as
     * student; any other role binds nothing. Because of the break, a later surface with the same
     * uid is never used.
     */
    @Override
    protected void setVideoSurface(String uid) {
        super.setVideoSurface(uid);
        for (GLFrameSurface view : videoSurfaces) {
            if (view.getUserId().equals(uid)) {
                int role = dbysdk.getRoleByUid(uid , true);
                if (role == 1) {
                    try {
                        setTeacherFrameSurface(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(role == 2){
                    try {
                        setStudentFrameSurface(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }


    /**
     * Routes by checking whether videoId is a value in the teacher or the student map. A frame
     * whose handle is in neither map is not drawn, but videoReceivedData still fires for its uid.
     */
    @Override
    public void pushVideoDatabuffer(int videoId, ByteBuffer y, ByteBuffer u,
                                    ByteBuffer v, int videoFormat, int srcwidth,
                                    int srcHeight) {
        if (teacherVideoMap.containsValue(videoId)) {
            dealVideoTeacher(y, u, v, srcwidth, srcHeight);
        } else if (studentVideoMap.containsValue(videoId)) {

            dealVideoStudent(y, u, v, srcwidth, srcHeight);
        }

        String pushUid = getUidByVideoHandle(videoId);
        if (liveCallback != null) {
            liveCallback.videoReceivedData(pushUid);
        }
    }

    /**
     * In one-to-many mode every frame goes to the teacher renderer, whatever its handle; otherwise
     * routing matches the YUV overload.
     */
    @Override
    public void pushVideoDatabuffer(int videoId, ByteBuffer nv21Buffer,
                                    int videoFormat, int srcwidth, int srcHeight) {
        if (isOne2More) {
            dealVideoTeacher(nv21Buffer, srcwidth, srcHeight);
        } else {
            if (teacherVideoMap.containsValue(videoId)) {
                dealVideoTeacher(nv21Buffer, srcwidth, srcHeight);
            } else if (studentVideoMap.containsValue((videoId))) {
                dealVideoStudent(nv21Buffer, srcwidth, srcHeight);
            }
        }


        String pushUid = getUidByVideoHandle(videoId);
        if (liveCallback != null) {
            liveCallback.videoReceivedData(pushUid);
        }
    }


    /**
     * Width and height always come from VideoPublisher's current size constants; the width
     * argument from the camera is passed as the last parameter.
     */
    @Override
    public void onPreviewFrame(byte[] data, int camerId, int width) {

        if (dbysdk != null) {
            dbysdk.recordVideoData(data, camerId, VideoPublisher.CURRENT_WIDTH, VideoPublisher.CURRENT_HEIGHT, width);
        }
    }

    /**
     * Starts the camera only if a publisher exists and has no camera view yet. If no publisher
     * exists, initVideoRecord starts the camera later using this view.
     */
    public void setlocalVideoView(SurfaceView surfaceView) {
        mLocalVideoView = surfaceView;
     if (mLocalVideoView != null && mVideoPublisher != null && mVideoPublisher.mCameraView == null) {
         mVideoPublisher.setSurfaceView(mLocalVideoView);
         mVideoPublisher.startPublishVideo();
     }
        printLogInfo("setlocalVideoView startCamera");

    }


    public void changeCamera(int camerid) {
        if (mVideoPublisher != null) {
            mVideoPublisher.exchangeCamera(camerid);
        }
    }

    public void pause() {
       sendAsyThreadMessage(AsyCalback.PAUSE, 0, 0, null);
    }


    public void recover() {
        sendAsyThreadMessage(AsyCalback.RECOVER, 0, 0, null);
    }

    /**
     * A null view is ignored and keeps any earlier view; a non-null view gets this player as its
     * client callback.
     */
    public void setPPTVIew(DuobeiNativeViewNew view) {
        if (view != null) {
            mDuobeiNativeViewNew = view;
            mDuobeiNativeViewNew.setClientCallback(this);
        }
    }

    public DuobeiNativeViewNew getPPTView() {
        return mDuobeiNativeViewNew;
    }

    /**
     * Requires an earlier setPPTVIew with a non-null view, because mDuobeiNativeViewNew is used
     * without a null check.
     */
    public void setStudentDrawPointColor(int color) {
        mDuobeiNativeViewNew.setStudentDrawPointColor(color);
    }

    /**
     * Runs on the worker looper. While dbysdk is null, every message, DESTORY included, is
     * ignored. It always returns false.
     */
    public class AsyCalback implements Handler.Callback {

        public static final int START = 128;
        public static final int DESTORY = 146;
        public static final int CLIENTONLINE = 130;
        public static final int STOP = 145;
        public static final int PAUSE = 133;
        public static final int RECOVER = 134;
        public static final int DRAWLINE = 135;

        @Override
        public boolean handleMessage(Message msg) {

            if (dbysdk == null) {
                return false;
            }

            switch (msg.what) {
                case START:
                    startdby();
                    break;

                case DESTORY:
                    destory_();
                    break;

                // Always repeats the mic request. It repeats the camera request only if local
                // video is pushing or a camera request was last set to true.
                case CLIENTONLINE:
                    if (!isOne2More) {
                        if (dbysdk != null) {
                            dbysdk.sendMicReq(true);
                            if (isStarStudentVideoPushing() || openCamera) {
                                dbysdk.sendCamReq(true);
                            }
                        }
                    }
                    break;

                case STOP:
                    stop_();
                    break;

                case PAUSE:
                    Utils.LOGD("pauseResult :  " + dbysdk.pauseApi());
                    break;

                case RECOVER:
                    Utils.LOGD("recoverResult :  " + dbysdk.recoveryApi());
                    break;

                // msg.obj is the list queued by publicDrawLineMsg; no other code posts DRAWLINE.
                case DRAWLINE:
                    sendDrawLine((ArrayList<DrawPointBean>) msg.obj);
                    break;
            }
            return false;
        }
    }
}
