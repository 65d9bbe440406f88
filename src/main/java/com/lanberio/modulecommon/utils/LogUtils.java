/*
 * Wraps android.util.Log so each message carries the caller's file, line and method. The public
 * level methods pass a level code to printLog, which builds the tag and text with wrapperContent
 * and sends them through printSub to the matching Log call. When IS_SHOW_LOG is false, printLog
 * takes the printFile branch instead of printSub. With no tag given, the caller's source file name
 * serves as the tag.
 */
package com.lanberio.modulecommon.utils;

import android.util.Log;

public class LogUtils {

    // 在开发阶段,记得把IS_SHOW_LOG设置为true
    public static boolean IS_SHOW_LOG = true;
    public static final boolean IS_RELEASED = false;
    /**
     * Level codes passed from the public methods through printLog to printSub; JSON is logged at
     * debug level.
     */
    private static final int V = 0x1;
    private static final int D = 0x2;
    private static final int I = 0x3;
    private static final int W = 0x4;
    private static final int E = 0x5;
    private static final int A = 0x6;
    private static final int JSON = 0x7;
    static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String TYPE_REMOTE_VIDEO = "TYPE_REMOTE_VIDEO : ";
    public static final String TYPE_LOCAL_VIDEO = "TYPE_LOCAL_VIDEO : ";
    public static final String TYPE_REMOTE_AUDIO = "TYPE_REMOTE_AUDIO : ";
    public static final String TYPE_LOCAL_ADDIO = "TYPE_LOCAL_ADDIO : ";
    public static final String TYPE_LIVE_PLAY = "TYPE_LIVE_PLAY : ";
    public static final String TYPE_OFFLIVE_PLAY = "TYPE_OFFLine_PLAY : ";
    public static final String TYPE_ONLIVE_PLAY = "TYPE_ONLineLive_PLAY : ";
    public static final String TYPE_LOCAL_MP4 = "TYPE_LOCAL_MP4 : ";
    static final int JSON_INDENT = 4;
    static final String NULL = "null";
    static final String NULL_TIPS = "打印的object是null";
    static final String PARAM = "Param";

    public static void init(String tag) {
    }


    public static void v(Object msg) {
        // A single Object argument is wrapped into a one-element array, so a null msg logs the
        // text "null" rather than NULL_TIPS.
        printLog(V, null, msg);
    }

    public static void v(String tag, Object... objects) {
        // The objects array is handed on as it is. Only an explicit (Object[]) null reaches
        // NULL_TIPS, and a call with no objects gives an empty array, whose message comes out as
        // "null" after string concatenation.
        printLog(V, tag, objects);
    }

    public static void d(Object msg) {
        printLog(D, null, msg);
    }

    public static void d(String tag, Object... objects) {
        printLog(D, tag, objects);
    }

    public static void i(Object msg) {
        printLog(I, null, msg);
    }

    public static void i(String tag, Object... objects) {
        printLog(I, tag, objects);
    }

    public static void w(Object msg) {
        printLog(W, null, msg);
    }

    public static void w(String tag, Object... objects) {
        printLog(W, tag, objects);
    }

    public static void e(Object msg) {
        printLog(E, null, msg);
    }

    public static void e(String tag, Object... objects) {
        printLog(E, tag, objects);
    }


    public static void a(Object msg) {
        printLog(A, null, msg);
    }

    public static void a(String tag, Object... objects) {
        printLog(A, tag, objects);
    }

    public static void logJson(String json) {
        printLog(JSON, null, json);
    }

    public static void logJson(String tag, String json) {
        printLog(JSON, tag, json);
    }

    /********************  debug版本  ***************/
    private static void printLog(int type, String tagStr, Object... objects) {
        if (IS_SHOW_LOG) {
            String[] contents = wrapperContent(tagStr, objects);
            String header = contents[0];
            // wrapperContent returns tag, message and header in that order. The Log tag is
            // therefore the tag, and the text is the header followed by the message, e.g. "[
            // (Main.java:42)#OnCreate ] hello".
            String body = contents[2]+contents[1];
            switch (type) {
                case V:
                case D:
                case I:
                case W:
                case E:
                case A://android:WTF is for "What a Terrible Failure"
                case JSON:
                    printSub(type, header, body);
                    break;
            }
        }else {
          printFile(tagStr,type, objects);
        }
    }

    /**
     * 处理需要打印的日志信息
     */
    private static String[] wrapperContent(String tagStr, Object... objects) {
        StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
        // Index 5 is a fixed depth into the current thread's stack. It names the code that called
        // a public level method only while exactly that chain of calls sits between it and here;
        // going through one more method shifts the reported frame.
        String callSite = stackTraceElement[5].getFileName();
        String method = stackTraceElement[5].getMethodName();
        int line = stackTraceElement[5].getLineNumber();
        // Capitalizes the first letter, so onCreate shows as OnCreate.
        method = method.substring(0, 1).toUpperCase() + method.substring(1);
        String tag = (tagStr == null ? callSite : tagStr);
        // objects is null only when a caller passes a null array explicitly.
        String msg = (objects == null) ? NULL_TIPS : getObjectsString(objects);
        String headString = "[ (" + callSite + ":" + line + ")#" + method + " ] ";
        return new String[]{tag, msg, headString};
    }

    /*******************
     * 方法作用：根据日志类型, 选择使用系统提供的打印方法
     * 方法参数：@param type  日志类型
     * 方法参数：@param tag   打印日志的tag标签
     * 方法参数：@param msg   打印日志的信息
     * 返回值:   void
     *******************/
    private static void printSub(int type, String tag, String msg) {
        // Any code not listed here falls through without logging.
        switch (type) {
            case V:
                Log.v(tag, msg);
                break;
            case D:
            case JSON:
                Log.d(tag, msg);
                break;
            case I:
                Log.i(tag, msg);
                break;
            case W:
                Log.w(tag, msg);
                break;
            case E:
                Log.e(tag, msg);
                break;
            case A://android:WTF is for "What a Terrible Failure"
                Log.wtf(tag, msg);
                break;

        }

    }

    /********************  test版本 用于打包成release版本**************/
    private static void printFile(String tagStr, int type,Object... objects) {
        // Builds "type :" plus the level code, then tag, message and header, each followed by
        // CRLF, in a local buffer.
        String[] contents = wrapperContent(tagStr, objects);
        StringBuffer sb = new StringBuffer();
        sb.append("type :");
        sb.append(type);
        sb.append(", ");
        for (String content : contents) {
            sb.append(content);
            sb.append("\r\n");
        }
    }


    /**
     * 返回的是字符串形式的Msg
     * the object(s) is(are) array object.If object(s) is(are) base type ,it will be automatic packing
     *
     * @param objects
     * @return
     */
    private static String getObjectsString(Object... objects) {
        // With more than one argument, each goes on its own line, so ("a", null) gives "\nParam[0]
        // = a\nParam[1] = null\n".
        if (objects.length > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                if (object == null) {
                    stringBuilder.append(PARAM).append("[").append(i).append("]").append(" = ").append(NULL).append("\n");
                } else {
                    stringBuilder.append(PARAM).append("[").append(i).append("]").append(" = ").append(object.toString()).append("\n");
                }
            }
            return stringBuilder.toString();
        } else if (objects != null && objects.length >= 1) {
            Object object = objects[0];
            return object == null ? NULL : object.toString();

        }
        // Reached only for an empty array.
        return null;
    }




}
