package io.fogcloud.sdk.mdns.helper;

import org.json.JSONArray;

/**
 * Stand-in for MXCHIP FogCloud's SearchDeviceCallBack (vendor SDK, not served by Maven): what an
 * mDNS search reports. Each method does nothing until overridden.
 */
public class SearchDeviceCallBack {
    public void onSuccess(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }

    /** The devices found, one JSON object each: "name", "ip" and "mac". */
    public void onDevicesFind(int code, JSONArray deviceStatus) {
    }
}
