/*
 * Registers itself as the DBYSDK callback and relays SDK events to the UI layer in two ways. Each
 * event goes straight to a static BaseCallBack, and whiteboard events are also posted as Messages
 * to a main-looper Handler, which draws on the native view or scrolls the slide view. It gives
 * each remote uid a video handle number, kept in a teacher map or a student map by role, and sends
 * PCM from all uids into one AudioPlayer. Decoded frames are rendered into the teacher or student
 * GL renderer. Subclasses fill in hooks such as setVideoSurface, and destory detaches the SDK and
 * clears the listener.
 */
package com.lanberio.live.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanberio.live.DBYSDK;
import com.lanberio.live.callback.DBCallback;
import com.lanberio.modulecommon.DBYHelper;
import com.lanberio.modulecommon.bean.ChatBean;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.bean.DrawTextBean;
import com.lanberio.modulecommon.bean.LiveInfoBean;
import com.lanberio.modulecommon.bean.PPTInfo;
import com.lanberio.modulecommon.bean.PlaybackBean;
import com.lanberio.modulecommon.media.player.AudioPlayer;
import com.lanberio.modulecommon.utils.CommonUtils;
import com.lanberio.modulecommon.utils.OkhttpUtils;
import com.lanberio.modulecommon.view.PPTDraw.DuobeiNativeViewNew;
import com.lanberio.modulecommon.view.PPTDraw.JYScrollView;
import com.lanberio.modulecommon.view.video_opengl.GLFrameRenderer;
import com.lanberio.modulecommon.view.video_opengl.GLFrameSurface;
import com.lanberio.modulecommon.view.video_opengl.Utils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class BasePlayer implements DBCallback, Handler.Callback {

    protected Context context;
    protected long startTime;
    protected String mUid, pid, appkey;
    protected LiveInfoBean liveInfoBean;
    protected DBYSDK dbysdk;
    protected String mUuid;
    protected GLFrameSurface teacherFrameSurface;
    protected GLFrameSurface studentFrameSurface;
    protected GLFrameRenderer renderer_student;
    protected GLFrameRenderer renderer_teacher; // 每当宽和高有变化时，就重新设置宽和高
    /**
     * Static, so the listener is shared by every BasePlayer: constructing a new player replaces it
     * for all of them, and destory on any player clears it.
     */
    static BaseCallBack basecallBack;
    protected PlaybackBean playInfoBean;
    protected DuobeiNativeViewNew mDuobeiNativeViewNew;
    /**
     * Starting at -1 means the first frame always differs from the stored size, so setWidth_Height
     * runs on that first frame.
     */
    protected  int oldWidth_teacher =-1;  //老师  存储上次保存的宽
    protected  int oldHeight_teacher =-1;  //老师  存储上次保存的高
    protected  int oldWidth_student =-1;  //学生  存储上次保存的宽
    protected  int oldHeight_student =-1;  //学生  存储上次保存的高
    private int audioHandler = 0;
    /**
     * Maps a uid to its video handle. Handles come from the single videoCount counter, so no
     * number appears in both maps.
     */
    protected HashMap<String, Integer> teacherVideoMap = new HashMap<>();
    private int videoCount = 0;
    protected HashMap<String, Integer> studentVideoMap = new HashMap<>();

    /**
     * mUIHandler is bound to the main looper, so handleMessage runs on the main thread whatever
     * thread the SDK calls back on.
     */
    public BasePlayer(Context context, BaseCallBack mBaseCallBack) {
        this.context = context;
        dbysdk = DBYSDK.getInstance();
        basecallBack = mBaseCallBack;
        init();
        if (Looper.getMainLooper() != null)
            mUIHandler = new Handler(Looper.getMainLooper(), this);
    }
    public void init(){
        dbysdk.setCallback(this);
    }

    public void setAuth(String pid, String appkey) {
        this.pid = pid;
        this.appkey = appkey;
    }

    public String getOnlineUserInfo(){
        return dbysdk!=null?dbysdk.getOnlineUserInfo():"";
    }

    /**
     * Only this player's reference becomes null, since DBYSDK itself is a shared instance.
     * Afterwards switchToDev returns false, getOnlineUserInfo returns "", and isTeacherRole must
     * not be called.
     */
    public void destory(){
        if (dbysdk != null)
            dbysdk.setCallback(null);
        if (dbysdk != null)
            dbysdk.stopDBY();


        if (dbysdk != null)
            dbysdk = null;

        if (basecallBack != null)
            basecallBack = null;

    }

    public boolean switchToDev(int number) {
        if (dbysdk == null)
            return false;
        dbysdk.switchToDev(number);
        return true;
    }

    /**
     * Each entry holds raw bytes under uid, username, role, msg and timestamp. The role is decoded
     * with the platform charset, and the timestamp is parsed as a double and then truncated, so
     * "12.7" becomes 12. A missing key or a bad number abandons the whole batch, and then no
     * message is delivered.
     */
    @Override
    public void showMessage(ArrayList<HashMap<String, byte[]>> msgData) {
        if (basecallBack == null)
            return;
        ArrayList<ChatBean> arrayList = new ArrayList<>();
        try {
            for (HashMap<String, byte[]> stringHashMap : msgData) {
                String from = new String(stringHashMap.get("uid"), "utf-8");
                String username = new String(stringHashMap.get("username"), "utf-8");
                int role = Integer.parseInt(new String(stringHashMap.get("role")));
                String content = new String(stringHashMap.get("msg"), "utf-8");
                long chatTime = Double.valueOf(new String(stringHashMap.get("timestamp"), "utf-8")).longValue();
                arrayList.add(new ChatBean(from, username, role, content, chatTime));
            }

            basecallBack.otherMessage(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initPPT(String uuid, int maxPage, int minPage) {
        // The handler stores the uuid from this message in mUuid and clears the drawing; arg1 and
        // arg2 carry the slide count and the page id.
        final PPTInfo pptInfo = new PPTInfo(uuid,"","",maxPage,minPage,0);
        // ppt初始化回调
        if (basecallBack != null)
            basecallBack.initPresentation(pptInfo);

        sendMessage2Main(4, pptInfo.getSlideCount(), pptInfo.getPageID(), pptInfo.getUuid());
    }






    // 初始化老师的surfaceView
    public void setTeacherFrameSurface(GLFrameSurface mSurface) throws Exception {
        if (mSurface == null)
            throw new Exception("传入的surfaceview不能null");

        this.teacherFrameSurface = mSurface;
        this.renderer_teacher = teacherFrameSurface.getSelfRenderer();
    }

    // 初始化学生的surfaceView
    public void setStudentFrameSurface(GLFrameSurface mSurface) throws Exception {
        if (mSurface == null)
            throw new Exception("传入的surfaceview不能null");

        this.studentFrameSurface = mSurface;
        this.renderer_student = studentFrameSurface.getSelfRenderer();
    }

    private void initFrameSurface(GLFrameSurface mFrameSurface) {
        mFrameSurface.setZOrderOnTop(true);
        mFrameSurface.setZOrderMediaOverlay(true);
        mFrameSurface.setEGLContextClientVersion(2); // 设置Context的版本（opengl es 2.0）
        mFrameSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void drawLine(HashMap<String, String> coordinate) {
        int colorValue = Color.RED;
        // Works on a clone so that removing LINECOLOR leaves the caller's map unchanged.
        HashMap<String, String> coordinateTemp = (HashMap<String, String>) coordinate.clone();
        String linecolor = coordinateTemp.get("LINECOLOR");
        if (linecolor != null) {
            try {
				// LINECOLOR is hex without '#', for example "00FF00". If parsing fails (bad digits
				// or a length other than six or eight), the line stays red.
				colorValue = Color.parseColor("#" + linecolor);
			}catch (IllegalArgumentException e){
				e.printStackTrace();
			}
            coordinateTemp.remove("LINECOLOR");
        }
        // Once LINECOLOR is removed, the remaining entries are converted to points by CommonUtils.
        ArrayList<DrawPointBean> drawPoints = CommonUtils.getDrawPoints(coordinateTemp);

        // The color travels in arg1 and the points in obj to case 5, which draws the line on the
        // main thread.
        sendMessage2Main(5, colorValue, 0, drawPoints);
        if (basecallBack != null)
            basecallBack.drawLine(colorValue, drawPoints);

    }

    @Override
    public void presentationClean() {
        if (basecallBack != null)
            basecallBack.presentationClean();

        sendMessage2Main(7, 0, 0, null);
    }

    @Override
    public void pptSlideChange(int slideNum) {
        if (basecallBack != null)
            basecallBack.presentationSlideChanged(slideNum);

        // Case 6 clears the drawing, so a slide change also wipes the strokes.
        sendMessage2Main(6, slideNum, 0, null);
    }

    @Override
    public void statusCode(int statusCode) {
        if (basecallBack != null)
            basecallBack.statusCode(statusCode);

    }

    @Override
    public void statusCode(int statusCode, String msg) {
        // The message text is dropped; only the code reaches the listener.
        this.statusCode(statusCode);
    }

    @Override
    public void drawText(DrawTextBean text) {
        if (basecallBack != null)
            basecallBack.presentationDrawText(text);
        sendMessage2Main(8, 0, 0, text);

    }

    @Override
    public void clientCanChat(boolean canChat) {
    }

    @Override
    public void clientkickOff() {
        // startTime is set only here and records when the kick-off arrived.
        this.startTime = System.currentTimeMillis();
        if (basecallBack != null)
            basecallBack.kickoff(mUid);

        sendMessage2Main(17, 0, 0, null);
    }

    @Override
    public void clientDownHand(String signid) {

    }

    @Override
    public void clientBroadcast(HashMap<String, String> map) {
    }

    public void stop() {
    }

    @Override
    public void totalTimeCallBack(long totalTime) {

    }

    @Override
    public void durationCallBack(long duration) {

    }

    @Override
    public void playEndCallBack() {

    }

    @Override
    public void startTimestampCallBack(long startTimestamp) {

    }

    // 视频的播放渲染
    @Override
    public int initVideoPlay(String uid) {
        // An empty uid gives -1. A uid already mapped gets its cached handle back without a new
        // setVideoSurface call. Otherwise role 1 goes to the teacher map and role 2 to the student
        // map. Example: a teacher gets 0, then a student gets 1, and a second call for the teacher
        // returns 0. Other roles still use up a number but are not stored, so each call for them
        // gets a new one. With dbysdk null the result is 0 and the counter does not move.
        if (TextUtils.isEmpty(uid))
            return -1;

        if (teacherVideoMap.containsKey(uid)){ //显示 老师的视频
            Utils.LOGD("VideoPlayer initVideoPlay  cache : " + String.valueOf(teacherVideoMap.get(uid)));
            return teacherVideoMap.get(uid);
        }
        if (studentVideoMap.containsKey(uid)){ //显示 学生的视频
            Utils.LOGD("VideoPlayer initVideoPlay cache : " + String.valueOf(studentVideoMap.get(uid)));
            return studentVideoMap.get(uid);
        }

        int videoHandler = 0;
        if (dbysdk != null) {
            int role = dbysdk.getRoleByUid(uid, true);
            if (role == 1){
                teacherVideoMap.put(uid, videoCount);
            }else if (role == 2) {
                studentVideoMap.put(uid, videoCount);
            }
            Utils.LOGD("VideoPlayer initVideoPlay new : " + videoCount);
            videoHandler = videoCount;
            videoCount++;
        }
        Log.d("remoteView", "remoteView-->initVideoplayer");
        setVideoSurface(uid); // 开始渲染视频



        return videoHandler;
    }

    /**
     * Hook that runs once for each newly numbered uid; it does nothing in this class.
     */
    protected void setVideoSurface(String uid) {

    }

    // 音频的播放渲染
    @Override
    public int initAudioPcm(String uid) {
        // All uids share one player, and the handle returned is always 0, so pushPcmData ignores
        // its handle.
        if (null == audioPlayer) {
            audioPlayer = new AudioPlayer();
            audioPlayer.startPlayer();
        }
        return 0;
    }

    private AudioPlayer audioPlayer;

    @Override
    public void pushPcmData(int handler, byte[] bPCMData, int audioSize) {
        if (null != audioPlayer)
            audioPlayer.addAudioData(bPCMData);
    }

    @Override
    public void destroyPcmPlayer(int handler) {
        // Dropped once stopped, so the next initAudioPcm starts a new player.
        if (audioPlayer != null) {
            audioPlayer.stopPlayer();
            audioPlayer = null;
        }
    }

    /**
     * Removes the uid mapped to this handle, checking the teacher map first. iterator.remove is
     * used so the map can be changed while it is being walked, and since handles are unique at
     * most one entry goes.
     */
    @Override
    public void destroyVideoPlayer(int handler) {
        if (teacherVideoMap.containsValue(handler)) {
            Iterator iterator = teacherVideoMap.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = teacherVideoMap.get(key);
                if ((Integer) value == handler) {
                    iterator.remove();
                    return;
                }
            }
        }

        if (studentVideoMap.containsValue(handler)) {
            Iterator iterator = studentVideoMap.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = studentVideoMap.get(key);
                if ((Integer) value == handler) {
                    iterator.remove();
                    return;
                }
            }
        }

    }

    @Override
    public void onlineUsers(int count) {
        // 在线人数
    }

    @Override
    public void initRoomActivityPolicy(HashMap<String, String> map) {

    }

    @Override
    public void teacherStatus(boolean isEnter, String uid) {

    }

    public void setLiveInfo(LiveInfoBean liveInfoBean) {
        this.liveInfoBean = liveInfoBean;
    }

    @Override
    public void presentationSlideScroll(double slide) {
        if (basecallBack != null)
            basecallBack.presentationSlideScroll(slide);

        sendMessage2Main(32, 0, 0, slide);
    }

    /**
     * Returns the local uid held in mUid, which is the same value initRecordPcm returns.
     */
    @Override
    public String initVideoRecord() {
        return mUid;
    }

    @Override
    public void pushVideoDatabuffer(int handle, ByteBuffer yuv, int len, int width, int height) {

    }

    @Override
    public void destoryVideoRecord() {

    }

    @Override
    public String initRecordPcm() {
        return mUid;
    }

    @Override
    public void destroyRecordPcm() {

    }

    protected void setPlaybackInfo(PlaybackBean playInfoBean) {
        this.playInfoBean = playInfoBean;
    }

    @Override
    public void clientOnline(String uid, String username, int role) {

    }

    @Override
    public void requestStudentOpenCamera(String uid) {

    }

    @Override
    public void presentationOff() {

    }

    @Override
    public void pushVideoDatabuffer(int handle, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int len, int width, int height) {

    }

    @Override
    public void clientOffline(String uid) {

    }

    /**
     * The codes match the sendMessage2Main calls: 4 is PPT init, 5 a line, 6 a slide change, 7 a
     * clean, 8 text, 17 a kick-off and 32 a scroll. Every non-null message counts as handled,
     * including unknown codes.
     */
    @Override
    public boolean handleMessage(Message msg) {

        if (msg == null)
            return false;

        switch (msg.what) {
            case 4:
                mUuid = (String) msg.obj;
                if (mDuobeiNativeViewNew != null) {
                    mDuobeiNativeViewNew.drawclean();
                }
                break;
            case 5:
                if (mDuobeiNativeViewNew != null) // 画画
                    mDuobeiNativeViewNew.drawLine((ArrayList<DrawPointBean>) msg.obj, msg.arg1);
                break;

            case 6:

                if (mDuobeiNativeViewNew != null) { // 画笔清理
                    mDuobeiNativeViewNew.drawclean();
                }
                break;
            case 7:
                if (mDuobeiNativeViewNew != null) {
                    mDuobeiNativeViewNew.drawclean();
                }
                break;


            case 8:
                if (mDuobeiNativeViewNew != null)
                    mDuobeiNativeViewNew.drawText((DrawTextBean) msg.obj);
                break;

            case 17:
                break;

            case 32:
                if (mDuobeiNativeViewNew != null && pptScrollView != null) {
                    // Converts from a 640-wide coordinate space to the view's measured width.
                    // Example: 320 on a view 1080 wide scrolls to 540. obj is the boxed double
                    // from presentationSlideScroll.
                    pptScrollView.scrollTo(0, (int) ((double)msg.obj * (double) (pptScrollView.getMeasuredWidth()) / 640));
                }
                break;
            case 64:
                break;
        }


        return true;
    }

    private Handler mUIHandler;

    public void sendMessage2Main(int what, int arg1, int arg2, Object obj) {
        // Message.obtain takes a message from the pool. Delivery is asynchronous, so the view is
        // updated after the listener has already seen the event.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mUIHandler.sendMessage(msg);
    }

    /**
     * 画面显示 老师端
     * @param yBuffer
     * @param uBuffer
     * @param vBuffer
     * @param width
     * @param height
     */
    private void dealVideoTeacher(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height,ByteBuffer rgbBuffer) {
        // Frames are dropped until a surface is set and its renderer reports a successful init.
        // setWidth_Height runs only when the size changes, while update(width, height) runs on
        // every frame. Callers pass either the three YUV planes or an RGB buffer, with the other
        // set to null.
        if (teacherFrameSurface == null)
            return;
        if (renderer_teacher == null)
            return;
        if (!renderer_teacher.isInitSuccess()) {
            return;
        }
        if (this.oldWidth_teacher != width || this.oldHeight_teacher != height) {
            renderer_teacher.setWidth_Height(width, height);
        }
        this.oldWidth_teacher = width;
        this.oldHeight_teacher = height;
        renderer_teacher.update(width, height); //重新设置
        renderer_teacher.update(yBuffer,uBuffer,vBuffer,rgbBuffer);  //渲染
    }
    /**
     * 画面显示 老师端
     * @param width
     * @param height
     */
    protected void dealVideoTeacher(ByteBuffer rgbBuffer, int width, int height) {
        // RGB frames pass null for all three YUV planes.
        dealVideoTeacher(null, null, null, width, height, rgbBuffer); //yuv式 为空
    }

    /**
     *  画面显示  老师端  yuv式
     * @param yBuffer
     * @param uBuffer
     * @param vBuffer
     * @param width
     * @param height
     */
    protected void dealVideoTeacher(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height) {
        // YUV frames pass null for the RGB buffer.
        dealVideoTeacher(yBuffer, uBuffer, vBuffer, width, height,null);  //rgb式 为空

    }

    /**
     * 画面显示  学生/助教端
     * @param yBuffer
     * @param uBuffer
     * @param vBuffer
     * @param width
     * @param height
     */
    protected void dealVideoStudent(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height,ByteBuffer rgbBuffer) {
        // Uses the same steps as the teacher path, but on the student renderer and with its own
        // stored size, so a size change on one surface does not reset the other.
        if (studentFrameSurface == null)
            return;
        if (renderer_student == null)
            return;
        if (!renderer_student.isInitSuccess()) {
            return;
        }
        if (this.oldWidth_student != width || this.oldHeight_student != height) {
            renderer_student.setWidth_Height(width, height);
        }
        this.oldWidth_student = width;
        this.oldHeight_student = height;
        renderer_student.update(width, height); //重新设置
        renderer_student.update(yBuffer,uBuffer,vBuffer,rgbBuffer);  //渲染
    }

    /**
     * 画面显示  学生/助教端
     * @param width
     * @param height
     */
    protected void dealVideoStudent(ByteBuffer rgbBuffer, int width, int height) {
        dealVideoStudent(null, null, null, width, height, rgbBuffer);
    }

    /**
     *  画面显示  学生/助教端 yuv式
     * @param width
     * @param height
     */
    protected void dealVideoStudent(ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height) {
        dealVideoStudent(yBuffer, uBuffer, vBuffer, width, height, null);

    }

    public void setPPTScrollView(JYScrollView scrollview) {
        pptScrollView = scrollview;
    }

    private JYScrollView pptScrollView;

    /**
     * A role of 1 means teacher, the same code initVideoPlay uses to fill the teacher map.
     */
    public boolean isTeacherRole(String uid) {

        boolean isTeacher;
        dbysdk.getRoleByUid(uid, true);
        int role = dbysdk.getRoleByUid(uid, true);
        isTeacher = role == 1;

        return isTeacher;
    }

    public void switchDomain(boolean isEn) {
        if (dbysdk != null)
            dbysdk.switchDomain(isEn);
        // The helper flag is updated even when the SDK reference is already null.
        DBYHelper.getInstance().setUseDBNetDomain(isEn);
    }

    /**
     * 视频占位关系表
     * @param videoHandler
     * @return
     */
    protected String getUidByVideoHandle(int videoHandler) {
        // Looks up the uid for a handle, teacher map first. When no entry matches, as with handles
        // given to roles other than 1 or 2, the local mUid is returned.
        Set<String> keySet1 = teacherVideoMap.keySet();
        for (String key : keySet1) {
            if (teacherVideoMap.get(key) == videoHandler) {
                return key;
            }
        }

        Set<String> keySet2 = studentVideoMap.keySet();
        for (String key : keySet2) {
            if (studentVideoMap.get(key) == videoHandler)
                return key;
        }
        return mUid;
    }

    /**
     * 修改cpp版本到 UA
     */
    protected void setCppVersion2UA(){
        // Example: room id "r1" and no join type give "RoomId/r1;" followed by the cpp version.
        // This text is then appended to the HTTP user agent.
        StringBuilder stringBuffer=new StringBuilder();
        if (DBYSDK.getInstance().getRoomId()!=null){
            stringBuffer.append("RoomId/");
            stringBuffer.append(DBYSDK.getInstance().getRoomId());
            stringBuffer.append(";");
        }
        if (DBYSDK.getInstance().getJoinRoomType()!=null){
            stringBuffer.append("JoinRoomType/");
            stringBuffer.append(DBYSDK.getInstance().getJoinRoomType());
            stringBuffer.append(";");
        }
        stringBuffer.append(DBYSDK.getInstance().getCppVersion());
        OkhttpUtils.appendMsg2UA(stringBuffer.toString());
    }
}
