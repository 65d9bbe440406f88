/*
 * Static log helpers under one fixed tag. LOGE attaches a stack trace when given a Throwable and
 * otherwise appends the object's text.
 */
package com.lanberio.modulecommon.view.video_opengl;

import android.util.Log;

public class Utils {

	private static String TAG = "dbdemo.Utils";
	private static final boolean printLog = true;

	public static void LOGD(String msg) {
		if (printLog) {
			Log.d(TAG, msg);
		}
	}

	public static void LOGE(String msg, Object tr) {
		if (printLog) {
			if (tr instanceof Throwable)
				Log.e(TAG, msg, (Throwable) tr);
			else
				Log.e(TAG, msg + " " + tr);
		}
	}

}
