/*
 * Callback contract delivering an admin command together with its source-location message text.
 */
package com.lanberio.live.callback;

public interface AdminCallback {
    /**
     * 显示代码位置
     * @param sourceLocationMsg
     */
    void showAdminMessage(String cmd, String sourceLocationMsg);
}
