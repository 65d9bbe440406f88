/*
 * Callback contract through which a live chat room reports chat entries, connection progress and
 * failures, kicks and exits, vote lifecycle events and slide page changes to a listener.
 */
package com.lanberio.live.callback;

import com.lanberio.modulecommon.bean.ChatBean;

import java.util.ArrayList;

import org.json.JSONObject;

public interface LiveMessageCallback {

    void onlineUserCount(int count);

    /**
     * These overloads deliver either a single chat entry or a batch of them.
     */
    void handleContent(ChatBean bean);

    void handleContent(ArrayList<ChatBean> bean);

    void handleClearChat();

    void loading();

    void connected();

    void teacherOnline();

    void handleAnnounceMessage(String msg);

    void statusCode(int code);

    void kickoff();

    void exit();

    void voteStart(int id);

    void voteEnd();

    void voteClose();

    void voteInfo(JSONObject vote);

    /**
     * Connection trouble is reported in three separate ways: a timeout, a failure with a message,
     * or no network.
     */
    void connectTimeout();

    void connectFail(String msg);

    void networkNotConnected();

    void pptMessage(int page, int id);
}
