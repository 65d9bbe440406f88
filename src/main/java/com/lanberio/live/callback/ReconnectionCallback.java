/*
 * Callback contract reporting reconnection progress, success, or error, and changes in network
 * quality between poor and fine.
 */
package com.lanberio.live.callback;

public interface ReconnectionCallback {
    /**
     * 重新连接
     */
    void reconnecting();

    /**
     * 重新连接成功
     */
    void reconnectedSuccess();

    void reconnectError();

    void netIsPoor();

    void netIsFine();

}
