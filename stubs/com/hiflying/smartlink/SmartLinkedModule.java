package com.hiflying.smartlink;

/** Stand-in for HiFlying SmartLink's SmartLinkedModule (vendor SDK, not served by Maven): a device that joined. */
public class SmartLinkedModule {
    private final String mac;
    private final String ip;
    private final String mid;

    public SmartLinkedModule(String mac, String ip, String mid) {
        this.mac = mac;
        this.ip = ip;
        this.mid = mid;
    }

    public String getMac() {
        return mac;
    }

    public String getModuleIP() {
        return ip;
    }

    public String getMid() {
        return mid;
    }
}
