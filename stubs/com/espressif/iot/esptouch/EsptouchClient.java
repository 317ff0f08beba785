package com.espressif.iot.esptouch;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.espressif.iot.esptouch.task.__EsptouchTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the EspTouch client the device search drives (not served by Maven, and there is no
 * Wi-Fi radio here): a builder for the home Wi-Fi, start/stop, and a callback with a result code
 * (0 found, 2 failed) and a JSON message holding the device's "macAddress". The run goes through
 * the EspTouch task stand-in, on a background thread; the result reaches the callback on the main
 * thread.
 */
public class EsptouchClient {
    public interface Callback {
        void onResult(int result, String message);
    }

    public static class Builder {
        private final Context context;
        private String ssid;
        private String password;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        /** 1 sends by broadcast, 0 by multicast; the stand-in sends nothing, so either will do. */
        public Builder setBroadcast(int broadcast) {
            return this;
        }

        public EsptouchClient build() {
            return new EsptouchClient(this);
        }
    }

    private final Builder config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Callback callback;
    private volatile __EsptouchTask task;

    private EsptouchClient(Builder config) {
        this.config = config;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        WifiManager wifi = (WifiManager) config.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        task = new __EsptouchTask(config.ssid, info == null ? null : info.getBSSID(), config.password, config.context);
        final __EsptouchTask running = task;
        new Thread(() -> {
            EsptouchResult result = running.awaitResult();
            main.post(() -> report(result));
        }).start();
    }

    public void stop() {
        if (task != null) {
            task.interrupt();
        }
    }

    private void report(EsptouchResult result) {
        Callback current = callback;
        if (current == null || result.isCancelled()) {
            return;
        }
        if (!result.isSuc()) {
            current.onResult(2, "");
            return;
        }
        try {
            current.onResult(0, new JSONObject().put("macAddress", result.getBssid()).toString());
        } catch (JSONException e) {
            current.onResult(2, "");
        }
    }
}
