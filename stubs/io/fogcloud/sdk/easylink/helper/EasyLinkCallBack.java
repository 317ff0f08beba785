package io.fogcloud.sdk.easylink.helper;

/** Stand-in for MXCHIP FogCloud's EasyLinkCallBack (vendor SDK, not served by Maven). */
public interface EasyLinkCallBack {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
