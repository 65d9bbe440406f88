/*
 * Callback contract reporting a stage request's success or failure, and leaving the stage.
 */
package com.lanberio.live.callback;

public interface RaiseHandCallback {
    /**
     * 上台成功
     */
    void handSuccess();

    /**
     * 下台
     */
    void downHand();

    /**
     * 上台失败
     */
    void handFail();
}
