/*
 * Read-only view of one result: a BSSID, success and cancellation flags, and an address.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface EsptouchResult
{
    public String getBssid();

    public boolean isSuc();

    public boolean isCancelled();

    public InetAddress getInetAddress();
}
