/*
 * Reports whether five seconds passed since the previous call; every call resets the static
 * timestamp, so rapid repeated calls keep failing.
 */
package com.dalrafen.smartkitchen.utils;

public class ClickThrottle {
    private static long lastPassTime = 0;
    private static final int INTERVAL_MS = 5000;//5秒

    public static boolean isIntervalElapsed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean bRet = (currentTimeMillis - lastPassTime) >= INTERVAL_MS;
        lastPassTime = currentTimeMillis;
        return bRet;
    }
}
