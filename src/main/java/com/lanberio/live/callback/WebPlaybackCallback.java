/*
 * Callback contract for seeking the courseware, passing client status data and loading the slide
 * URLs.
 */
package com.lanberio.live.callback;

public interface WebPlaybackCallback {
    void coursewareSeek( String time);

    void initClientStatusSet(String datas);

    //课件基础url和主html
    void loadSildUrl(String url,String js);
}
