/*
 * Runs the X5 web engine's one-time setup inside a short-lived foreground service. Each start
 * request posts a low-importance notification, creating its channel first on Android 8 and later.
 * Only the first request starts QbSdk's setup, and the service leaves the foreground and stops
 * itself once the engine reports its view setup finished.
 */
package com.dalrafen.smartkitchen.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalrafen.smartkitchen.R;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Prepares the X5 web engine once the user has accepted the privacy terms. Started as a
 * foreground service from Android 8 on, so it shows its notification at once and stops when the
 * engine is ready.
 */
public class InitService extends Service {
    private static final String TAG = "InitService";
    private static final String CHANNEL_ID = "init";
    private static final int NOTIFICATION_ID = 1001;
    private boolean started;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // This runs on every start, not just the first, because each start of a foreground service
        // must be followed by startForeground or the system ends the app.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .build());
        // The flag keeps repeat starts from setting up the engine a second time while the first
        // setup is still running.
        if (!started) {
            started = true;
            QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean x5Core) {
                    Log.d(TAG, "onViewInitFinished: x5 " + x5Core);
                    stopForeground(true);
                    stopSelf();
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
