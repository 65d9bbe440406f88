/*
 * Callback contract, extending BaseCallBack, through which a live room reports events to a
 * listener. These cover client status changes and function results as strings, clients joining and
 * leaving, broadcasts, chat permission and online counts, recording paths, teacher status, votes
 * and room activity policy.
 */
package com.lanberio.live.callback;

import com.lanberio.live.base.BaseCallBack;

import java.util.HashMap;

public interface LiveCallback extends BaseCallBack {
    void videoReceivedData(String text);

    void onClientStatusSet(String status);

    void onClientRetrieveStatus(String status);

    void onResultFuncationCallbackFunc(String funcName, String status);

    /**
     * Arguments arrive as client id, then role, then nickname, an order that differs from
     * clientOffline's single uid.
     */
    void clientOnLine(String clientId, int role, String nickname);

    void clientOffline(String uid);

    void onClientBroadcastEvent(String msg);

    /**
     * Chat permission arrives as an int status, not a boolean.
     */
    void clientCanChat(int status);

    void onlineUserCount(int count);

    void downHand(String uid);

    /**
     * 获取回放资源列表
     * @param path 字段datas
     */
    void initRecordPcm(String path);

    /**
     * 获取视频回访资源列表
     * @param path 字段 datas
     */
    void initVideoRecord(String path);

    /**
     * Teardown also receives a path string, the same kind of value that initVideoRecord receives.
     */
    void destoryVideoRecord(String path);

    void destroyRecordPcm(String path);

    void teacherStatus(boolean status,String message);

    void handleVoteType(String type, String currentVote);

    void initRoomActivityPolicy(HashMap<String, String> map);
}
