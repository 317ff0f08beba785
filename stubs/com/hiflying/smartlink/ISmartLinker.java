package com.hiflying.smartlink;

import android.content.Context;

/** Stand-in for HiFlying SmartLink's ISmartLinker (vendor SDK, not served by Maven): sends Wi-Fi settings to devices. */
public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String... ssid) throws Exception;

    void stop();
}
