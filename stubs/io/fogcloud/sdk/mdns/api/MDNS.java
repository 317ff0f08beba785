package io.fogcloud.sdk.mdns.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.sdk.mdns.helper.SearchDeviceCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for MXCHIP FogCloud's MDNS (vendor SDK; no multicast DNS can be had here). A search
 * reports on the main thread that it started, then, unless stopped first, one device of the
 * service type, with the MAC given by the system property "provisioning.device.mac" or else the
 * current Wi-Fi's BSSID (none when neither is known).
 */
public class MDNS {
    private final Context context;
    private int searches;

    public MDNS(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startSearchDevices(String serviceName, SearchDeviceCallBack callBack) {
        int search = ++searches;
        String mac = deviceMac();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callBack.onSuccess(0, "searching " + serviceName));
        if (mac == null) {
            return;
        }
        main.post(() -> {
            if (search != searches) {
                return;
            }
            try {
                JSONObject device = new JSONObject().put("name", serviceName).put("ip", "").put("mac", mac);
                callBack.onDevicesFind(0, new JSONArray().put(device));
            } catch (JSONException e) {
                callBack.onFailure(1, e.toString());
            }
        });
    }

    public void stopSearchDevices(SearchDeviceCallBack callBack) {
        searches++;
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(0, "search stopped"));
        }
    }

    private String deviceMac() {
        String mac = System.getProperty("provisioning.device.mac");
        if (mac == null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getBSSID();
        }
        return mac == null || mac.equals("02:00:00:00:00:00") ? null : mac;
    }
}
