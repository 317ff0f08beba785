/*
 * Thin static wrappers over android.util.Log: i and info both log at info level, and the method
 * names pick the level.
 */
package cn.net.zalvotia.pabulumlibrary.codec;

import android.util.Log;

/**
 * The scale library's log lines, on the Android log.
 */
public class BleLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Tags the line with the class's simple name and logs it at debug level.
     */
    public static void log(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }
}
