/*
 * Callback contract with a single hook for initialising audio.
 */
package com.lanberio.live.callback;

public interface TestCallback {
    /**
     * 初始化音频
     */
    void initaudio();
}
