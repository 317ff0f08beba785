/*
 * Holder with a private constructor, so it is never instantiated; InjectedChromeClient only reads
 * its declared methods.
 */
package com.dalrafen.smartkitchen.jsbridge;

/**
 * The calls the app offers the device pages under the name "JsBridge" (see InjectedChromeClient;
 * DeviceFragment hands the name to the pages' IQSMART.init). Each public static method becomes a
 * function of window.JsBridge. The device pages ask nothing of it in this version, so it offers
 * none.
 */
public final class JsBridge {
    private JsBridge() {
    }
}
