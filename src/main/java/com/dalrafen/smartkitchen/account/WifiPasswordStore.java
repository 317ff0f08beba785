package com.dalrafen.smartkitchen.account;

import android.content.Context;
import android.util.Log;

import com.dalrafen.smartkitchen.utils.SpUtils;

public class WifiPasswordStore {

    /**
     * The SSID itself is the key, with no prefix; an SSID with nothing saved returns null, which
     * the screens test for before they fill the password field.
     */
    public static String getPassword(Context context, String ssid) {
        return (String) SpUtils.get(context, ssid, null);
    }

    public static void setPassword(Context context, String ssid, String password) {
        Log.d("Wifi Config", "setPassword------ssid :" + ssid);
        SpUtils.put(context, ssid, password);
    }

    public static void savePassword(Context context, String ssid, String password) { setPassword(context, ssid, password); }

}
