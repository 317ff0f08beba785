package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the JPush SDK's message receiver, the base of the app's own receiver that the
 * manifest registers for the SDK's cn.jpush.android.intent.RECEIVE_MESSAGE broadcasts. The push
 * service is not rebuilt: no message ever comes from it, and a broadcast that arrives gets the
 * SDK's default handling for an app that overrides nothing, which is none.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
