package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for JPush's JPushMessageReceiver (not served by Maven): the receiver of push messages.
 * No push message arrives here, so there is nothing to hand on.
 */
public class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
