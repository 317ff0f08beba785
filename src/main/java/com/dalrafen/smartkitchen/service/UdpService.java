/*
 * Holds one UDP socket while the service runs. The first start binds the socket, takes a multicast
 * lock and hands the socket to a background thread; later starts find the socket already set and
 * do nothing. The thread turns each datagram into a MAC through macOf and posts it on the default
 * EventBus. onDestroy closes the socket, which ends the thread's blocking receive, and releases
 * the lock.
 */
package com.dalrafen.smartkitchen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.dalrafen.smartkitchen.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Listens on the home network, while a device is being set up, for the device announcing itself
 * by UDP, and posts the MAC it names as "EVENT_UDP_MAC" (ApBindFragment then binds that device).
 * A message is the device's hand-shake, as it also publishes it by MQTT: JSON naming the MAC as
 * data.DeviceName. The port is the "udp_port" setting, else the system property
 * smartkitchen.udp.port, else 8266.
 */
public class UdpService extends Service {
    private static final String TAG = "UdpService";
    private DatagramSocket socket;
    private WifiManager.MulticastLock lock;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (socket == null) {
            int port = (Integer) SpUtils.get(this, "udp_port", Integer.getInteger("smartkitchen.udp.port", 8266));
            try {
                // The socket is created unbound so that address reuse is set before bind, because
                // the option has no effect once the socket is bound.
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.setBroadcast(true);
                socket.bind(new InetSocketAddress(port));
            } catch (IOException e) {
                Log.d(TAG, "cannot listen on " + port, e);
                // Clearing the field lets a later start try to bind again.
                socket = null;
                stopSelf();
                return START_NOT_STICKY;
            }
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                // Some phones drop broadcast packets unless a multicast lock is held.
                lock = wifi.createMulticastLock(TAG);
                lock.acquire();
            }
            // The thread keeps its own reference, because onDestroy sets the field to null.
            final DatagramSocket listening = socket;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listen(listening);
                }
            }, TAG).start();
        }
        return START_NOT_STICKY;
    }

    private void listen(DatagramSocket listening) {
        // One buffer serves every packet. A message over 1024 bytes is cut to that length, which
        // will usually break its JSON and get it dropped.
        byte[] buffer = new byte[1024];
        while (!listening.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                listening.receive(packet);
            } catch (IOException e) {
                // A failed receive ends the thread, including the one raised when onDestroy closes
                // the socket.
                return;
            }
            String mac = macOf(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim());
            Log.d(TAG, "received mac: " + mac);
            if (!TextUtils.isEmpty(mac)) {
                EventBus.getDefault().post(mac, "EVENT_UDP_MAC");
            }
        }
    }

    private static String macOf(String message) {
        try {
            JSONObject data = new JSONObject(message).optJSONObject("data");
            // For example, {"data":{"DeviceName":"A1B2"}} yields A1B2. A missing data object or
            // malformed text gives null, and a missing DeviceName gives an empty string; the
            // caller skips both.
            return data == null ? null : data.optString("DeviceName");
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
