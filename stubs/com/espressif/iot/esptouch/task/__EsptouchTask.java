package com.espressif.iot.esptouch.task;

import android.content.Context;

import com.espressif.iot.esptouch.EsptouchListener;
import com.espressif.iot.esptouch.EsptouchResult;
import com.espressif.iot.esptouch.EsptouchResultImpl;
import com.espressif.iot.esptouch.EsptouchTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Espressif EspTouch's task (the protocol and UDP classes are not served by Maven,
 * and there is no Wi-Fi radio here), implementing the tree's EsptouchTask. A run records the SSID
 * and password it was to send in {@link #SENT} and reports one device that joined, with the MAC
 * given by the system property "provisioning.device.mac" or else the router's BSSID it was given;
 * with neither, or once interrupted, the result is a failure.
 */
public class __EsptouchTask implements EsptouchTask {
    /** One entry per run: "ssid/password". */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    private final String apSsid;
    private final String apBssid;
    private final String apPassword;
    private volatile EsptouchListener listener;
    private volatile boolean cancelled;

    public __EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
    }

    @Override
    public void interrupt() {
        cancelled = true;
    }

    @Override
    public EsptouchResult awaitResult() {
        return getEsptouchResults(1).get(0);
    }

    @Override
    public List<EsptouchResult> getEsptouchResults(int expectEsptouchResultCounter) {
        SENT.add(apSsid + "/" + apPassword);
        List<EsptouchResult> results = new ArrayList<>();
        String mac = System.getProperty("provisioning.device.mac", apBssid);
        if (cancelled || mac == null) {
            EsptouchResultImpl failed = new EsptouchResultImpl(false, null, null);
            failed.setCancelled(cancelled);
            results.add(failed);
            return results;
        }
        EsptouchResult result = new EsptouchResultImpl(true, mac.replace(":", "").toLowerCase(Locale.ROOT), null);
        results.add(result);
        EsptouchListener current = listener;
        if (current != null) {
            current.onEsptouchResultAdded(result);
        }
        return results;
    }

    @Override
    public void setListener(EsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
