/*
 * Static logcat helpers gated by a public mutable flag that every call reads. String.valueOf turns
 * a null message into "null", and e logs an empty message with the stack trace.
 */
package com.utils;

import android.util.Log;

/**
 * Writes to logcat under one tag while {@link #enabled} is true.
 */
public class Logger {

    private static final String TAG = "WeatherApp";

    public static boolean enabled = true;

    public static void d(Object message) {
        if (enabled) Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        if (enabled) Log.i(TAG, String.valueOf(message));
    }

    public static void e(Throwable throwable) {
        if (enabled) Log.e(TAG, "", throwable);
    }
}
