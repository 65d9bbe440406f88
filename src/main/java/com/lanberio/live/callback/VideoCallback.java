/*
 * Callback contract telling a listener to show or hide the video.
 */
package com.lanberio.live.callback;

public interface VideoCallback {
    /**
     * 显示视频
     */
    void showvideo();
    /**
     * 隐藏视频
     */
    void hidenVideo();
}
