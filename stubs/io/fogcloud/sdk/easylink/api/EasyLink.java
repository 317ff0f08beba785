package io.fogcloud.sdk.easylink.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for MXCHIP FogCloud's EasyLink (vendor SDK; there is no Wi-Fi radio here): records the
 * SSID and password it was to send in {@link #SENT} and reports on the main thread that sending
 * started, or stopped. Devices that join are found through the MDNS stand-in.
 */
public class EasyLink {
    /** One entry per start: "ssid/password". */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    public EasyLink(Context context) {
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callBack) {
        SENT.add(params.ssid + "/" + params.password);
        report(callBack, "EasyLink started");
    }

    public void stopEasyLink(EasyLinkCallBack callBack) {
        report(callBack, "EasyLink stopped");
    }

    private static void report(EasyLinkCallBack callBack, String message) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(0, message));
        }
    }
}
