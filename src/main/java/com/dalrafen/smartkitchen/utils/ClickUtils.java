/*
 * Debounces taps with one shared timestamp: isFastClick and isSlowClick each compare the current
 * time with the previous call of either method and then overwrite it, so calls at 1000 and 1250 ms
 * count as fast.
 */
package com.dalrafen.smartkitchen.utils;

public class ClickUtils {

    private static final int FAST_CLICK_MS = 300;
    private static final int SLOW_CLICK_MS = 1000;

    private static long lastClickTime;

    public static boolean isFastClick() {

        long time = System.currentTimeMillis();

        boolean isFastClick = time - lastClickTime <= FAST_CLICK_MS;

        lastClickTime = time;

        return isFastClick;
    }

    public static boolean isSlowClick() {

        long time = System.currentTimeMillis();

        boolean isSlowClick = time - lastClickTime >= SLOW_CLICK_MS;

        lastClickTime = time;

        return isSlowClick;
    }

    public static boolean isNotFastClick() { return !isFastClick(); }
}
