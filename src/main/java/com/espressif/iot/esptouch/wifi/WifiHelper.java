/*
 * Reads the BSSID and SSID of the current Wi‑Fi link and returns null unless the Wi‑Fi network
 * reports itself connected. It can also look up the raw bytes of a named SSID in scan results.
 * Both getters pair WifiManager connection info with a ConnectivityManager check.
 * findScanResultSsid polls scan results for about 100 ms and falls back to the name it was given.
 */
package com.espressif.iot.esptouch.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class WifiHelper {
    private final Context context;

    public WifiHelper(Context context) {
        this.context = context;
    }

    private WifiInfo getConnectionInfo2()
    {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        return wifiMgr.getConnectionInfo();
    }


    /**
     * get wifi network info
     */
    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for Wi‑Fi network info specifically, whatever network is currently active.
        return connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    private boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * get connected router's bssid
     */
    public String getBssid()
    {
        WifiInfo info = getConnectionInfo2();
        String bssid = null;
        // Connection info alone is not trusted; the connected check must also pass.
        if (info != null && isWifiConnected())
        {
            bssid = info.getBSSID();
        }
        return bssid;
    }

    /**
     * get connected router's ssid
     */
    public String getSsid()
    {
        WifiInfo info = getConnectionInfo2();
        String ssid = null;
        if (info != null && isWifiConnected())
        {
            ssid = info.getSSID();
            int length = ssid.length();
            // The platform wraps names it can decode as UTF-8 in double quotes, so "\"Home\""
            // becomes Home. Names without quotes are returned unchanged.
            if (ssid.startsWith("\"") && ssid.endsWith("\""))
                ssid = ssid.substring(1, length - 1);
        }
        return ssid;
    }

    public String findScanResultSsid(String ssid) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiMgr.startScan();
        // Stays as the given name unless a match is found and its bytes are read.
        String results = ssid;
        boolean hasFind = false;
        long start = System.currentTimeMillis();
        do {
            try {
                // Waits 20 ms between polls. An interrupt ends the search with whatever result is
                // held so far.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            List<ScanResult> scanResults = wifiMgr.getScanResults();
            for (ScanResult scanResult : scanResults) {
                if (scanResult.SSID != null && scanResult.SSID.equals(ssid)) {
                    hasFind = true;
                    // read the raw SSID bytes through the hidden wifiSsid field
                    try {
                        final Field f = ScanResult.class.getDeclaredField("wifiSsid");
                        f.setAccessible(true);
                        final Class<?> clazz = f.getType();
                        final Object object = f.get(scanResult);
                        final Method m = clazz.getDeclaredMethod("getOctets", new Class[0]);
                        final byte[] ssids = (byte[]) (m.invoke(object, new Object[0]));
                        // ISO-8859-1 maps each byte to exactly one char, so the raw octets survive
                        // one-to-one. For example, a two-byte UTF-8 letter becomes two chars.
                        results = new String(ssids, "ISO-8859-1");
                    } catch (Exception e) {
                        // On any reflection failure, results keeps the name as passed in.
                        e.printStackTrace();
                    }
                    break;
                }
            }
            // Elapsed time is checked only after a sleep, so at least one poll always runs, and
            // about five run before the 100 ms limit unless a match comes first.
            if (System.currentTimeMillis() - start >= 100 || hasFind) {
                break;
            }
        } while (true);
        return results;
    }

}
