package io.fogcloud.sdk.easylink.helper;

/** Stand-in for MXCHIP FogCloud's EasyLinkParams (vendor SDK, not served by Maven): what EasyLink sends. */
public class EasyLinkParams {
    public String ssid;
    public String password;
    /** How long to send, in ms. */
    public int runSecond;
    /** The pause between packets, in ms. */
    public int sleeptime;
}
