/*
 * Thin static wrappers over android.util.Log. log, d and e use the fixed tag, while info and debug
 * take the caller's tag; log equals d, and e equals error.
 */
package com.dalrafen.smartkitchen.utils;

import android.util.Log;

/**
 * The Kotlin code's log calls, on the Android log.
 */
public class AppLogger {
    private static final String TAG = "SmartKitchen";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
