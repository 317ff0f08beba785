package com.hiflying.smartlink.v7;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for HiFlying SmartLink's MulticastSmartLinker (vendor SDK; there is no Wi-Fi radio
 * here). start() records the SSID and password it was to send in {@link #SENT}, then reports on
 * the main thread one device that joined, with the MAC given by the system property
 * "provisioning.device.mac" or else the current Wi-Fi's BSSID, and completes; with neither it
 * reports a time-out. stop() drops a report not yet made.
 */
public class MulticastSmartLinker implements ISmartLinker {
    /** One entry per start: "ssid/password". */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();
    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnSmartLinkListener listener;

    public static MulticastSmartLinker getInstance() {
        return INSTANCE;
    }

    @Override
    public void setOnSmartLinkListener(OnSmartLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void start(Context context, String password, String... ssid) {
        SENT.add(String.join(",", ssid) + "/" + password);
        String mac = deviceMac(context);
        handler.post(() -> {
            OnSmartLinkListener current = listener;
            if (current == null) {
                return;
            }
            if (mac == null) {
                current.onTimeOut();
            } else {
                current.onLinked(new SmartLinkedModule(mac, null, null));
                current.onCompleted();
            }
        });
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private static String deviceMac(Context context) {
        String mac = System.getProperty("provisioning.device.mac");
        if (mac == null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getBSSID();
        }
        if (mac == null || mac.equals("02:00:00:00:00:00")) {
            return null;
        }
        return mac.replace(":", "").toUpperCase(Locale.ROOT);
    }
}
