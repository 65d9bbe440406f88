package com.lanberio.live.callback;

import com.lanberio.modulecommon.bean.DrawTextBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This interface mixes notifications with requests: initVideoRecord and initRecordPcm return
 * paths, and initVideoPlay and initAudioPcm return ints to the caller.
 */
public interface DBCallback {
    void onlineUsers(int onlineUsers);

    void clientOnline(String userId, String nickName, int userRole);

    void clientOffline(String userId);

    void clientDownHand(String userId);

    void clientkickOff();

    void clientCanChat(boolean canChat);

    /**
     * 学生签到
     */
    void requestStudentOpenCamera(String userId);

    void clientBroadcast(HashMap<String, String> hashMap);

    /**
     * 学生端接收广播
     * @param msg
     */
    void showMessage(ArrayList<HashMap<String, byte[]>> msg);

    void initPPT(String pdfurl, int currentStep, int currentPage);

    void pptSlideChange(int slide);

    void presentationSlideScroll(double offset);

    void presentationClean();

    void presentationOff();

    /**
     * 老师开始上课时的时间戳
     *
     * @param startTimestampCallBack
     */
    void startTimestampCallBack(long startTimestampCallBack);
    /**
     * 课程总时长
     *
     * @param totalTimeCallBack
     */
    void totalTimeCallBack(long totalTimeCallBack);

    /**
     * 当前上课时间
     *
     * @param durationCallBack
     */
    void durationCallBack(long durationCallBack);

    void playEndCallBack();

    void teacherStatus(boolean teacherStatus, String userId);
    /**
     * statusCode is overloaded; the two-argument form also carries a text form of the code.
     */
    void statusCode(int statusCode);

    void statusCode(int statusCodeInt, String statusCodeString);

    void initRoomActivityPolicy(HashMap<String, String> hashMap);

    /**
     * This overload takes separate Y, U and V planes, while the other takes a single RGB buffer;
     * both take width, height and stride.
     */
    void pushVideoDatabuffer(int handle, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int layoutWidth, int layoutHight, int stride);


    /**
     * The handle selects the player to destroy: the one initVideoPlay returned and its video
     * frames were pushed with.
     */
    void destroyVideoPlayer(int handle);

    /**
     * 录制视频代理到直播间管理器
     * @return 存储录制视频的path
     */
    String initVideoRecord();

    /**
     * This is the counterpart of initVideoRecord.
     */
    void destoryVideoRecord();

    /**
     * It takes a uid and returns an int handle, just as initAudioPcm does.
     */
    int initVideoPlay(String uid);

    void pushVideoDatabuffer(int handle, ByteBuffer rgbBuffer, int layoutWidth, int layoutHight, int stride);

    void drawLine(HashMap<String, String> hashMap);

    void drawText(DrawTextBean drawTextBean);

    /**
     * The byte count is passed beside the array rather than taken from its length.
     */
    void pushPcmData(int handle, byte[] data, int size);

    void destroyPcmPlayer(int handle);

    /**
     * 录制Pcm代理到直播间管理器
     *
     * @return 存储录制Pcm的path
     */
    String initRecordPcm();

    void destroyRecordPcm();

    int initAudioPcm(String uid);
}
