package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiStatusResponse;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Espressif BluFi's BlufiClient (lib-blufi; there is no Bluetooth radio here). It
 * records what it was asked to send in {@link #SENT} and answers on the main thread as a device
 * would: connect() reports a connection, each post and configure succeeds, and once Wi-Fi settings
 * are configured the device sends back {"device_id": MAC}, the MAC being the system property
 * "provisioning.device.mac" or else the Bluetooth device's address.
 */
public class BlufiClient {
    /** What clients were asked to send, in order: "custom:...", "configure:...". */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback gattCallback;
    private BlufiCallback blufiCallback;
    private long gattWriteTimeout;
    private BlufiConfigureParams configured;
    private boolean closed;

    public BlufiClient(Context context, BluetoothDevice device) {
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    public void setBlufiCallback(BlufiCallback blufiCallback) {
        this.blufiCallback = blufiCallback;
    }

    public void setGattWriteTimeout(long gattWriteTimeout) {
        this.gattWriteTimeout = gattWriteTimeout;
    }

    public void connect() {
        closed = false;
        main.post(() -> {
            if (!closed && gattCallback != null) {
                gattCallback.onConnectionStateChange(null, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
    }

    public void close() {
        closed = true;
    }

    public void postCustomData(byte[] data) {
        SENT.add("custom:" + new String(data, StandardCharsets.UTF_8));
        report(callback -> callback.onPostCustomDataResult(this, BlufiCallback.STATUS_SUCCESS, data));
    }

    public void configure(BlufiConfigureParams params) {
        SENT.add("configure:" + params);
        configured = params;
        report(callback -> callback.onPostConfigureParams(this, BlufiCallback.STATUS_SUCCESS));
        String mac = System.getProperty("provisioning.device.mac", device == null ? null : device.getAddress());
        if (mac != null) {
            byte[] answer = ("{\"device_id\": \"" + mac + "\"}").getBytes(StandardCharsets.UTF_8);
            report(callback -> callback.onReceiveCustomData(this, BlufiCallback.STATUS_SUCCESS, answer));
        }
    }

    public void requestDeviceStatus() {
        String state = configured == null ? "not configured" : configured.toString();
        report(callback -> callback.onDeviceStatusResponse(this, BlufiCallback.STATUS_SUCCESS, new BlufiStatusResponse(state)));
    }

    private void report(java.util.function.Consumer<BlufiCallback> call) {
        main.post(() -> {
            if (!closed && blufiCallback != null) {
                call.accept(blufiCallback);
            }
        });
    }
}
