/*
 * Two independent parts. init registers one connectivity callback that only posts EventBus events.
 * The is… checks query the active network synchronously on each call. The static flag makes later
 * init calls return at once, so the callback is registered at most once per process.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import org.simple.eventbus.EventBus;

/**
 * Whether the device is online. After init, every network gained or lost is posted as
 * "showNetWorkErrorDialog" (1 gained, 0 lost), on which MainActivity checks the network again and
 * shows or hides its tip.
 */
public class NetworkUtils {
    private static boolean watching;

    public static void init(Context context) {
        // Set only after a successful registration, so a call that found no ConnectivityManager
        // can be retried.
        if (watching) {
            return;
        }
        // The application context keeps the long-lived callback from holding the caller.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // An empty NetworkRequest matches any network, so every link gained or lost posts an
        // event. With two links, losing one posts 0 even while the other keeps the device online.
        manager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                EventBus.getDefault().post(1, "showNetWorkErrorDialog");
            }

            @Override
            public void onLost(Network network) {
                EventBus.getDefault().post(0, "showNetWorkErrorDialog");
            }
        });
        watching = true;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The same check as isNetworkAvailable. */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** The same check as isNetworkAvailable. */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active default network counts, so a connected Wi-Fi that is not the default
        // reports false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null context reads as offline rather than throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
