package com.lanberio.live.callback;

/**
 * The result of an admin command arrives as one string.
 */
public interface LiveAdminCallback {
    /**
     * 代理 管理代码执行结果信息
     *
     * @param msg
     */
    void showCMDResult(String msg);
}
