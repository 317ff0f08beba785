/*
 * Keeps only the MAC address of each result, filled straight from the JSON.
 */
package com.dalrafen.smartkitchen.bean;

/**
 * A device found by the mDNS search; the search hands its results over as JSON.
 */
public class MicDeviceBean {
    private String mac;

    public String getMac() {
        return mac;
    }
}
