package com.huawei.hms.hmsscankit;

/**
 * Stand-in for Huawei Scan Kit's OnLightVisibleCallBack (not served by Maven): whether the torch
 * button should show.
 */
public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
