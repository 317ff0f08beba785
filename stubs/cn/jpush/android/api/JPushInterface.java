package cn.jpush.android.api;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for JPush's JPushInterface (the push SDK and its service cannot be had here): records
 * each call in {@link #CALLS}; no push service runs.
 */
public class JPushInterface {
    /** The calls made, in order, e.g. "deleteAlias(0)". */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static void deleteAlias(Context context, int sequence) {
        // The SDK later reports the outcome under this sequence; here none follows.
        CALLS.add("deleteAlias(" + sequence + ")");
    }

    public static void clearAllNotifications(Context context) {
        CALLS.add("clearAllNotifications()");
    }

    public static void stopPush(Context context) {
        CALLS.add("stopPush()");
    }
}
