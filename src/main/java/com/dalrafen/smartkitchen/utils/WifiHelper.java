/*
 * A lazily created singleton around the system WifiManager, built from the first caller's
 * application context. Saved networks are matched by SSID in the quoted form the system stores. So
 * createWifiConfig quotes the name and password, and addNetwork uses that quoted SSID to find and
 * remove an older entry before adding and enabling the new one. getConnectedSsid works the other
 * way and strips the quotes.
 */
package com.dalrafen.smartkitchen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi: scanning, the network it is on, and joining a network by name and password.
 * Security types: 1 open, 2 WEP, 3 WPA/WPA2.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class WifiHelper {
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;
    /**
     * Created on the first getInstance call; contexts passed later are ignored.
     */
    private static WifiHelper instance;
    private final WifiManager wifiManager;

    private WifiHelper(Context context) {
        // The application context keeps the singleton from holding an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * synchronized so two first calls cannot build two instances.
     */
    public static synchronized WifiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WifiHelper(context);
        }
        return instance;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            // The platform enables Wi-Fi asynchronously, so isWifiEnabled may still be false right
            // after this returns.
            wifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        // This only requests a scan; getScanResults returns the latest results the system holds,
        // which may predate the request.
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    /** The name of the network the phone is on, without quotes, or null when it is on none. */
    public String getConnectedSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // Network id -1 means the phone is associated with no network.
        if (info == null || info.getNetworkId() == -1 || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // Example: "\"Kitchen\"" becomes "Kitchen"; a name reported without quotes, such as a hex
        // SSID, is kept as it is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // The system reports UNKNOWN_SSID when it withholds the name from the app, and that is
        // treated as no network.
        return WifiManager.UNKNOWN_SSID.equals(ssid) ? null : ssid;
    }

    /** The id of the saved network with this name (given in quotes, as saved), or -1. */
    public int getNetworkId(String quotedSsid) {
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration config : saved) {
                // The match is exact, so an unquoted name never matches.
                if (quotedSsid.equals(config.SSID)) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    /** Switches to the saved network; disableOthers keeps the phone from moving back. */
    public boolean enableNetwork(int networkId, boolean disableOthers) {
        return wifiManager.enableNetwork(networkId, disableOthers);
    }

    /** A network to join by its name and password, of the given security type. */
    public WifiConfiguration createWifiConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Quotes mark the SSID as text rather than hex, the form the system stores.
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_WEP) {
            // WEP puts the quoted key in slot 0, transmits with it and uses shared-key
            // authentication.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // Any type other than 2 or 3 is treated as open, with no key management.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    /** The same as createWifiConfig. */
    public WifiConfiguration createConfiguration(String ssid, String password, int type) {
        return createWifiConfig(ssid, password, type);
    }

    /** Saves the network, a saved one of the same name first forgotten, and switches to it. */
    public boolean addNetwork(WifiConfiguration config, boolean disableOthers) {
        int oldId = getNetworkId(config.SSID);
        if (oldId != -1) {
            // Removing the old entry first keeps the system from holding two configurations under
            // one name.
            wifiManager.removeNetwork(oldId);
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork gives -1 when the system refuses the configuration, and then nothing is
        // enabled.
        return networkId != -1 && wifiManager.enableNetwork(networkId, disableOthers);
    }

    /** The same as addNetwork. */
    public boolean connect(WifiConfiguration config, boolean disableOthers) {
        return addNetwork(config, disableOthers);
    }
}
