/*
 * Holds one result, whose BSSID, address and success flag are fixed at construction. Only the
 * cancellation flag changes later. It sits in an AtomicBoolean so setCancelled and isCancelled can
 * run on different threads without a lock.
 */
package com.espressif.iot.esptouch;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

public class EsptouchResultImpl implements EsptouchResult
{

    private final boolean suc;

    private final String bssid;

    private final InetAddress inetAddress;

    private AtomicBoolean cancelled;

    public EsptouchResultImpl(boolean suc, String bssid, InetAddress inetAddress) {
        this.suc = suc;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
        cancelled = new AtomicBoolean(false);
    }

    @Override
    public String getBssid() {
        return bssid;
    }

    @Override
    public boolean isSuc() {
        return suc;
    }

    @Override
    public InetAddress getInetAddress() {
        return inetAddress;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled.set(cancelled);;
    }

    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public String toString()
    {
        // The address prints as text, or as null when absent, for example "bssid=ab, address=null,
        // suc=false, cancel=false".
        return String.format("bssid=%s, address=%s, suc=%b, cancel=%b", bssid,
                inetAddress == null ? null : inetAddress.getHostAddress(), suc, cancelled.get());
    }

}
