/*
 * Estimates download speed from received-KB samples, keeping the last sample's time and count in
 * static fields so each getSpeed call averages over the gap since the previous one.
 */
package com.dalrafen.smartkitchen.utils;

import android.net.TrafficStats;

/**
 * fileDescription : NetworkSpeedUtils定义网络速度类

 */

public class NetworkSpeedUtils {
    public static long lastSampleTime;    // ms
    public static long lastRxKb;        // KB

    // 获取网速，返回值距上一次此函数调用的间隔内的平均网速。uid是应用的唯一标识
    public static int getSpeed(int uid) {
        final long kb = getUidRxKb(uid);
        final long time = System.currentTimeMillis();
        final long deltaTime = time - lastSampleTime;
        // For 500 KB over 2000 ms: 1000*500/2000 = 250 KB/s; calls within one millisecond divide
        // by zero and throw.
        final long speed = 1000 * (kb - lastRxKb) / deltaTime;    // KB/s
        lastSampleTime = time;
        lastRxKb = kb;
        return (int) speed;
    }

    public static long getUidRxKb(int uid) {
        long kb = TrafficStats.getUidRxBytes(uid);
        if (kb == TrafficStats.UNSUPPORTED) {
            kb = 0L;
        } else {
            kb = TrafficStats.getTotalRxBytes() / 1024;
        }
        return kb;
    }

    // 格式化网速String
    public static String formatSpeed(int speed) {
        String spend = "";
        if (speed > 1024) {
            int mAmount = speed / 1024;
            // For 1536 this gives 1 and (1536-1024)/100 = 5, formatted as 1.5m/s.
            int p = (speed - 1024 * mAmount) / 100;
            spend += mAmount + "." + p + "m/s";
        } else {
            spend += speed + "kb/s";
        }
        return spend;
    }
}
