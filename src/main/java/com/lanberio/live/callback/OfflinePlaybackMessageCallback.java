/*
 * Callback contract for offline playback that delivers chat entries, the slide paths, load
 * progress, errors, the current play time and the end of playback.
 */
package com.lanberio.live.callback;

import com.lanberio.modulecommon.bean.ChatBean;

import java.util.List;

public interface OfflinePlaybackMessageCallback {
    void handleContentList(List<ChatBean> beans);

    void handleContent(ChatBean bean);

    void initPPT(String basePath, String js, String main);

    void statusCode(int code);

    void loadStart();

    void loadFinish();

    /**
     * The failure is passed as the Exception object, not as a message string.
     */
    void handleErrorMessage(Exception exception);

    void exit();

    void playFinish();

    /**
     * Position arrives as a time string together with an int duration.
     */
    void currentTime(String time, int duration);

}
