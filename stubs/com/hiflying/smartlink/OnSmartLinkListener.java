package com.hiflying.smartlink;

/** Stand-in for HiFlying SmartLink's OnSmartLinkListener (vendor SDK, not served by Maven). */
public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
