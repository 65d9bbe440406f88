/*
 * Callback contract telling a listener to start sending microphone audio or to close the
 * microphone.
 */
package com.lanberio.live.callback;

public interface MicRequestCallback {
    /**
     * 开始发麦
     */
    void startSendMic();

    /**
     * 关闭麦
     */
    void closeMic();

}
