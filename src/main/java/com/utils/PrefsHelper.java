/*
 * Each call fetches the default SharedPreferences for the context, so keys share one file with any
 * other code that uses it. String writes use apply, which returns before the disk write finishes.
 * get throws ClassCastException if the key holds a value that is not an int.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default SharedPreferences.
 */
public class PrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /**
     * Commits synchronously: the crash handler writes its restart count right before killing the
     * process.
     */
    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
