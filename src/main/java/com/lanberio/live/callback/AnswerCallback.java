/*
 * Callback contract telling a listener whether a request to go on stage succeeded or failed.
 */
package com.lanberio.live.callback;

public interface AnswerCallback {
    /**
     * 上台成功
     */
    void answerSuccess();

    /**
     * 上台失败
     */
    void answerFial();
}
