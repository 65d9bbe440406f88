/*
 * Callback contract for playback that reports status codes, times, slide position, chat entries,
 * loading and failure events, pauses and network loss.
 */
package com.lanberio.live.callback;

import com.lanberio.modulecommon.bean.ChatBean;

import java.util.ArrayList;

public interface PlaybackMessageCallback {
    void statusCode(int result);

    /**
     * Times are passed as strings in this contract, not as numeric values.
     */
    void getTotalTime(String time);

    /**
     * The slide position arrives as a step and a page number.
     */
    void getPPTinfo(int step, int page);

    void currentTime(String currentPosition);

    void handleContent(ChatBean chatBean);

    void handleContent(ArrayList<ChatBean> bean);

    void handleClearChat();

    void loadStart();

    void loadFinish();

    void connectTimeout();

    void loadFail(String msg);

    void kickoff();

    void exit();

    void playPuase();

    void networkNotConnected();
}
