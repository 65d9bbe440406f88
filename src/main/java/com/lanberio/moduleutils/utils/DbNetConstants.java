/*
 * A parallel set of service addresses, handler names and storage paths under a second domain
 * family, laid out like Constants and sharing several of its names and values. The two classes
 * declare fields such as LOGPATH and CLIENT_CONFIG separately, so changing one does not affect the
 * other. IMAGE_URL_HEADER_1, RESOUCE_PPT_URL and PLAYBACK_URL are not final here and can be
 * reassigned at runtime; CLIENT_CONFIG is final here but not in Constants.
 */
package com.lanberio.moduleutils.utils;

import android.os.Environment;

import java.io.File;

public class DbNetConstants {

    public static final String OPENCLASSURL1 = "https://api.liveclass-net.example/dcw/app/container";
    public static final String OPENCLASSURL2 = "https://api.classbackup.example/dcw/app/container";
    public static final String DEVOPENCLASSURL1 = "http://api_dev.liveclass-net.example/dcw/app/container";
    public static final String DEVOPENCLASSURL2 = "http://api_dev.liveclass-net.example/test/dcw/iframe";


    public static final String ONLINEPLAYBACKURL = "https://api.liveclass-net.example/api/v3/room/enter?";
    /**
     * Both handler names start with the WEFUC prefix: call.handler. plus downHand gives DOWNHAND,
     * and STUDENT_OPEN_CAMERA holds the same string as Constants.FUC.
     */
    public static final String STUDENT_OPEN_CAMERA = "call.handler.sendToClient";
    public static final String DOWNHAND = "call.handler.downHand";

    public static final String CLIENT_CONFIG = "https://api.liveclass-net.example/clientconf/";
    public static final String DATA_CENTER_URL = "https://data-center.liveclass-net.example/";
    public static final String LOG_UPLOAD_URL = "http://log.liveclass-net.example/duobei-client/sdk-android";
    public static final String CPP_STATUS_URL = "http://log.liveclass-net.example/duobei-client/status";

    public static String IMAGE_URL_HEADER_1 = "http://static2.liveclass-net.example/slides_pic/";
    public static final String RESOURCEANDROIDURL = "http://resource-android.liveclass-net.example/";
    // 生产环境资源域名
    public static String RESOUCE_PPT_URL = "http://docs-source.liveclass-net.example/slides_pic";

    /**
     * Same value as Constants.LOG_SPLIT, but declared as a separate field.
     */
    public static final String LOG_SPLIT = "2f93ad880ce1f6d8";
    /**
     * Evaluated once at class load, like Constants.LOGPATH, giving the external storage root
     * followed by liveclass and a separator.
     */
    public static final String LOGPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "liveclass" + File.separator;
    public static final String LOGFILE = "android_jni.log";
    public static final String WEFUC = "call.handler.";
    public static final String FUCFILTER = "clientSendToClient";
    public static final String DBYTEST = "dbytest";

    public static final String ONLINE_PLAY_BACK_LAST_NAME = "playback.dat";

    /**
     * Starts and ends with a separator, so it fits between a base directory and a file name: base
     * + this + ONLINE_PLAY_BACK_LAST_NAME gives base/liveclass_online_back/playback.dat.
     */
    public static final String ONLINE_PLAY_BACK_LOGPATH_PRIVATE = "" + File.separator + "liveclass_online_back" + File.separator;

    public static final String ONLINE_PLAY_BACK_LOGPATH_TEMP_SHORT = "" + File.separator + "liveclass_online_back_temp" + File.separator;

    /**
     * Not final and ends with a slash, so a playback path can be appended directly and the host
     * can be swapped at runtime.
     */
    public static String PLAYBACK_URL="http://playback2.liveclass-net.example/";


    /**
     * Two authorization endpoints that differ only by a v4 path segment.
     */
    public static final String AUTHINFOBASEURL = "https://api.liveclass-net.example/api/room/authinfo";
    public static final String AUTHINFOBASEURL_V4="https://api.liveclass-net.example/api/v4/room/authinfo";

}
