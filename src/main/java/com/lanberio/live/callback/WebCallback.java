package com.lanberio.live.callback;

/**
 * loadslideurl receives the courseware URL, the base path and the main page as three strings.
 */
public interface WebCallback {
    void sendWebMessage(String status, String text);

    void sendclientBroadcastEvent(String msg);

    void sendclientRetrieveStatus(String status);

    void sendclientStatusSet(String status);

    /**
     *
     * @param url 课件url
     * @param basePath 基础url
     * @param main 主html
     */
    void loadslideurl(String url, String basePath, String main);
}
