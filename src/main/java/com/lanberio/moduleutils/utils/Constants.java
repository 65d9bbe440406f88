/*
 * Holds shared configuration as static fields: key names, production and development service
 * addresses, log storage settings, handler strings and a mutable route map. Every field is static,
 * so callers read values directly through the class name. The few non-final fields can be
 * reassigned at runtime, and every later reader sees the new value.
 */
package com.lanberio.moduleutils.utils;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Constants {

    /**
     * These are key strings rather than addresses, kept separate from the address constants
     * further down.
     */
    public static final String OPENCLASSURL = "OPEN_CLASS_URL";
    public static final String OPENCLASSURLBACKUP = "OPEN_CLASS_URL_BACKUP";
    public static final String PLAYBACKURLMAIN = "PLAYBACK_URL_MAIN";
    public static final String PLAYBACKURLBACKUP1 = "PLAYBACK_URL_BACKUP1";
    public static final String PLAYBACKURLBACKUP = "PLAYBACK_URL_BACKUP";
    public static final String PPTSLIDEURLMAIN = "PPT_SLIDE_URL_MAIN";
    public static final String PPTSLIDEURLBACKUP = "PPT_SLIDE_URL_BACKUP";
    public static final String PLATFORMLOGUPLOAD_URL = "PLATFORM_LOG_UPLOAD_URL";
    public static final String PLATFORMLOGUPLOADBKURL = "PLATFORM_LOG_UPLOAD_BK_URL";
    /**
     * Primary and backup container addresses for production, followed by the two development
     * variants.
     */
    public static final String OPENCLASSURL1 = "https://api.liveclass.example/dcw/app/container";
    public static final String OPENCLASSURL2 = "https://api.classbackup.example/dcw/app/container";
    public static final String DEVOPENCLASSURL1 = "http://api_dev.liveclass.example/dcw/app/container";
    public static final String DEVOPENCLASSURL2 = "http://api_dev.liveclass.example/test/dcw/iframe";
    public static final String ANDROID1VNOFFLINEDOWNLOADURL = "ANDROID_1VNOFFLINE_DOWNLOAD_URL";
    /**
     * Ends with a question mark so that query parameters can be appended directly.
     */
    public static final String ONLINEPLAYBACKURL = "https://api.liveclass.example/api/v3/room/enter?";
    /**
     * Not final, so it can be replaced at runtime; CPP_STATUS_URL below is the same, unlike the
     * log addresses between them.
     */
    public static String CLIENT_CONFIG = "https://api.liveclass.example/clientconf/";
    public static final String LOG_UPLOAD_URL = "http://log.liveclass.example/duobei-client/sdk-android";
    public static final String LOG_UPLOAD_BK_URL = "http://log-bk.classbackup.example/duobei-client/sdk-android";
    public static String CPP_STATUS_URL = "http://log.liveclass.example/duobei-client/status";

    /**
     * Both image headers end with a slash, so a slide file path is concatenated directly after
     * either one.
     */
    public static final String IMAGE_URL_HEADER_1 = "http://static2.liveclass.example/slides_pic/";
    public static final String IMAGE_URL_HEADER_2 = "http://static3.liveclass.example/slides_pic/";
    // 生产环境资源域名
    public static final String RESOURCEANDROIDURL = "http://resource-android.liveclass.example/";
    public static final String LOG_SPLIT = "2f93ad880ce1f6d8";
    /**
     * Built once, when the class is first loaded, from the external storage root, a liveclass
     * folder and a trailing separator. LOGFILE can therefore be appended to it to give the full
     * log file path.
     */
    public static final String LOGPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + java.io.File.separator + "liveclass" + java.io.File.separator;
    public static final String LOGFILE = "android_jni.log";
    /**
     * WEFUC is the common prefix of the handler names: WEFUC plus sendToClient equals FUC.
     */
    public static final String WEFUC = "call.handler.";
    public static final String FUC = "call.handler.sendToClient";
    public static final String FUCFILTER = "clientSendToClient";
    public static final String DBYTEST = "dbytest";

    //使用Map对象保存多个路由线路
    public static Map<String, String> urlmap = new HashMap<String, String>();

    /**
     * This playback host has no trailing slash, whereas the DbNetConstants field of the same name
     * has one.
     */
    public static final String PLAYBACK_URL="http://playback2.liveclass.example";
}
