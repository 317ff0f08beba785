/*
 * Answers app-wide questions from the device locale and the SpUtils settings file. The language
 * and every Chinese-only switch come down to one locale test, and login comes down to the stored
 * token. Each network address is read from a setting, with a system-property or local fallback.
 * getServedUrl and getDeviceApUrl both build on getServerUrl, so changing "server_url" moves them
 * too; every call reads the locale or settings again.
 */
package com.dalrafen.smartkitchen.utils;

import android.bluetooth.BluetoothAdapter;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;

import java.net.URI;
import java.util.Locale;

/**
 * App-wide settings and facts: the language, whether a user is logged in, and resource text.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getString(int resId) {
        return KitchenDiaryApplication.getInstance().getString(resId);
    }

    /** The system language, as "zh", "en"... */
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The programs, cookbook and my pages exist in Chinese only. */
    public boolean isFeatureEnabled() {
        return "zh".equals(getLanguage());
    }

    /**
     * isChina, isWechatVersion and isEnabled all reduce to the same "zh" language test as
     * isFeatureEnabled, so they always agree.
     */
    public boolean isChina() {
        return "zh".equals(getLanguage());
    }

    public boolean isWechatVersion() {
        return isChina();
    }

    public boolean isEnabled() {
        return isFeatureEnabled();
    }

    /** A visitor has no token, or the placeholder "visitor_user". */
    public boolean isLogin() {
        // Using the placeholder as the default makes a token that was never stored fall into the
        // same check as one explicitly set to it.
        String token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user");
        return token != null && !token.isEmpty() && !"visitor_user".equals(token);
    }

    /**
     * An address the code names in full (the update file, the protocol version...) as the server
     * in force serves it: its path and query under getServerUrl().
     */
    public String getServedUrl(String fixedUrl) {
        URI uri = URI.create(fixedUrl);
        // The leading "/" is stripped so it is not doubled after the base. Example: path
        // "/app/update.json" and query "v=2" give the server base followed by
        // "app/update.json?v=2". The scheme, host and port of fixedUrl are dropped, and URI.create
        // throws IllegalArgumentException on text it cannot parse.
        return getServerUrl() + uri.getRawPath().replaceFirst("^/", "")
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /**
     * The server's base address, ending in "/": the "server_url" setting, else the system property
     * smartkitchen.server, else port 8090 of this machine (where the README starts the stand-in).
     */
    public String getServerUrl() {
        String url = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "server_url",
                System.getProperty("smartkitchen.server", "http://localhost:8090/"));
        // A stored or property value without a trailing slash gets one, so callers can append
        // relative paths directly.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The address a device answers on from its own set-up hotspot: the "device_ap_url" setting,
     * else the server's address (the stand-in plays the device too).
     */
    public String getDeviceApUrl() {
        // The fallback is already slash-terminated, and a stored setting is normalised the same
        // way.
        String url = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_ap_url", getServerUrl());
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The MQTT broker devices report to: the "mqtt_url" setting, else the system property
     * smartkitchen.mqtt, else port 1883 of this machine.
     */
    public String getMqttUrl() {
        // Unlike the HTTP addresses, no trailing slash is added; the value comes back as stored.
        return (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "mqtt_url",
                System.getProperty("smartkitchen.mqtt", "tcp://localhost:1883"));
    }

    public boolean isBluetoothSupported() {
        // A device without Bluetooth hardware has no default adapter, so null means unsupported.
        return BluetoothAdapter.getDefaultAdapter() != null;
    }
}
