/*
 * Turns Wi-Fi system broadcasts into EventBus events tagged with the constants below, so
 * subscribers of those tags can follow Wi-Fi state. Supplicant errors, connection changes, radio
 * on/off changes and finished scans each map to one or two tags, while signal strength changes are
 * ignored. Every payload is an empty string except WIFI_IS_ENABLE, which carries a boolean.
 */
package com.dalrafen.smartkitchen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.simple.eventbus.EventBus;

public class WifiReceiver extends BroadcastReceiver {

    //wifi是否开启
    public static final String WIFI_IS_ENABLE = "WIFI_ENABLE";
    //搜索到wifi列表
    public static final String WIFI_SCAN_RESULT = "WIFI_SCAN_RESULT";
    //wifi配网的时候,第一个wifi状态已改变
    public static final String WIFI_STATE_CHANGED = "WIFI_STATE_CHANGED";
    //wifi 已连接
    public static final String WIFI_CONNECTED = "WIFI_CONNECTED";
    //wifi 未连接
    public static final String WIFI_DISCONNECT = "WIFI_DISCONNECT";
    //认证失败,密码错误
    public static final String WIFI_PASSWORD_ERROR = "WIFI_PASSWORD_ERROR";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are matched one branch at a time; an action not listed is only logged.
        Log.d("WifiReceiver", "onReceive: " + intent.getAction());
        /**
         * 监听 wifi 连接的一些方法
         *
         */
        if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            SupplicantState state = (SupplicantState) intent
                    .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // 检查是否认证失败
            int error = intent.getIntExtra(
                    WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
            // The error extra defaults to -1 when missing, so only a broadcast that explicitly
            // reports an authentication failure posts WIFI_PASSWORD_ERROR.
            if (error == WifiManager.ERROR_AUTHENTICATING) {
                System.out.println("wifi authenticate failed");
                EventBus.getDefault().post("", WIFI_PASSWORD_ERROR);
            }
        } else if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            // 信号强度变化，不处理
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            /**
             * 监听 wifi 连接状态的变化
             */
            System.out.println("wifi status changed");
            NetworkInfo info = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);//获取info
            // For a DISCONNECTED state the detailed state picks the events: DISCONNECTED posts
            // WIFI_STATE_CHANGED before WIFI_DISCONNECT, FAILED posts only WIFI_DISCONNECT, and
            // any other detailed state is only logged.
            if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                NetworkInfo.DetailedState detailedState = info.getDetailedState();
                switch (detailedState) {
                    case DISCONNECTED:
                        System.out.println("wifi disconnect");
                        EventBus.getDefault().post("", WIFI_STATE_CHANGED);
                        EventBus.getDefault().post("", WIFI_DISCONNECT);
                        break;
                    case FAILED:
                        System.out.println("wifi connect failed");
                        EventBus.getDefault().post("", WIFI_DISCONNECT);
                        break;
                    default:
                        System.out.println("other status：" + info.getDetailedState().name());
                        break;
                }

            } else if (info.getState().equals(NetworkInfo.State.DISCONNECTING)) {
                System.out.println("wifi disconnecting");
            } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                System.out.println("wifi connect success");
                // Any connected network posts WIFI_CONNECTED; no network name is checked or sent
                // with it.
                EventBus.getDefault().post("", WIFI_CONNECTED);
            } else if (info.getState().equals(NetworkInfo.State.CONNECTING)) {
                // Connecting, disconnecting, suspended and unknown states are logged without
                // posting any event.
                switch (info.getDetailedState()) {
                    case CONNECTING:
                        System.out.println("wifi connecting");
                        break;
                    default:
                        break;
                }
            } else if (info.getState().equals(NetworkInfo.State.SUSPENDED)) {
                System.out.println("wifi connect paused");
            } else if (info.getState().equals(NetworkInfo.State.UNKNOWN)) {
                System.out.println("wifi error");
            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            /**
             * 监听 wifi 启用与否的变化
             */
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            // A missing state extra defaults to WIFI_STATE_DISABLED, so it is reported as Wi-Fi
            // off with false.
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                System.out.println("disable wifi");
                EventBus.getDefault().post(false, WIFI_IS_ENABLE);
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                System.out.println("enable wifi");
                EventBus.getDefault().post(true, WIFI_IS_ENABLE);

            } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {//开启中 结果将回调上面两个
                System.out.println("enabling wifi");
            } else {
                // Disabling and unknown radio states are only logged.
                System.out.println("wifi with other status：" + wifiState);
            }
        } else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            /**
             * 监听 搜索wifi列表的结果
             */
            System.out.println("Wifi scan finish");
            // The payload is empty; the scan list itself is not attached to the event.
            EventBus.getDefault().post("", WIFI_SCAN_RESULT);
        }
    }
}
