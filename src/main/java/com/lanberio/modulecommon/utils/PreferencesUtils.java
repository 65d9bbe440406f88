package com.lanberio.modulecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the library's SharedPreferences file.
 */
public class PreferencesUtils {
    private static final String PREFERENCE_NAME = "dby_preferences";

    /**
     * Returns null when nothing is stored under key.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        return getPreferences(context).edit().putString(key, value).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
