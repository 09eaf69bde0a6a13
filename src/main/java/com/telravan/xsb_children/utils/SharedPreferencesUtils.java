/*
 * Wraps private SharedPreferences files in the application context, addressed by file name and
 * key. Each setter calls commit, which writes synchronously, so the value is on disk when the call
 * returns and the calling thread blocks until then. Each getter falls back to a fixed default.
 */
package com.telravan.xsb_children.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telravan.xsb_children.ProjectApplication;

/**
 * SharedPreferences读写，按文件名和键存取
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getPreferences(String fileName) {
        // MODE_PRIVATE limits the file to this app; the same file name always reaches the same
        // preferences across calls.
        return ProjectApplication.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void setStringPreferences(String fileName, String key, String value) {
        getPreferences(fileName).edit().putString(key, value).commit();
    }

    /**
     * 未保存时返回""
     */
    public static String getStringPreferences(String fileName, String key) {
        return getStringPreferences(fileName, key, "");
    }

    public static String getStringPreferences(String fileName, String key, String defaultValue) {
        // A key that was stored with another type makes getString throw ClassCastException instead
        // of returning the default.
        return getPreferences(fileName).getString(key, defaultValue);
    }

    public static void setBooleanPreferences(String fileName, String key, boolean value) {
        getPreferences(fileName).edit().putBoolean(key, value).commit();
    }

    /**
     * 未保存时返回false
     */
    public static boolean getBooleanPreferences(String fileName, String key) {
        return getPreferences(fileName).getBoolean(key, false);
    }

    public static void setLongPreferences(String fileName, String key, long value) {
        getPreferences(fileName).edit().putLong(key, value).commit();
    }

    /**
     * 未保存时返回0
     */
    public static long getLongPreferences(String fileName, String key) {
        return getPreferences(fileName).getLong(key, 0L);
    }
}
