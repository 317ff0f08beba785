/*
 * Plays the scale's side of a Bluetooth session for screen tests: it creates one PabulumService
 * and routes the app's binds to it, advertises to the LE scans the app has running, hands the
 * service the start intent the app sends for this device, then feeds weight frames into the GATT
 * connection the service opened. advertiseAndAwaitConnection must run before weigh, since it is
 * where that connection is found.
 */
package com.dalrafen.smartkitchen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

/**
 * The BLE kitchen scale as the app meets it under Robolectric's Bluetooth shadows: it advertises
 * the scale service (0xFFB0) with the maker's data (0xAC, type 4), and once the app's
 * PabulumService has connected to it, it notifies type-4 weight frames on 0xFFB2.
 */
public class KitchenScale {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device = adapter.getRemoteDevice("C8:FD:19:00:00:01");
    /** The scale service the system keeps running; the screens bind to it. */
    private final PabulumService service = Robolectric.buildService(PabulumService.class).create().get();
    private BluetoothGatt gatt;

    public KitchenScale() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(adapter).setEnabled(true);
        // Registering this binder makes every bindService for PabulumService reach the one
        // instance here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PabulumService.class),
                service.onBind(null));
    }

    /** Advertises to every LE scan running, then waits for the app to start the service with this scale's address. */
    public void advertiseAndAwaitConnection() throws InterruptedException {
        byte[] advert = new byte[31];
        // Two length-prefixed advertising fields of three bytes each: the 16-bit service list with
        // 0xFFB0 low byte first, then the maker's data 0xAC 0x04; the rest of the 31 bytes stay
        // zero.
        System.arraycopy(new byte[]{3, 0x03, (byte) 0xB0, (byte) 0xFF, 3, (byte) 0xFF, (byte) 0xAC, 0x04}, 0, advert, 0, 8);
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            scan.onLeScan(device, -50, advert);
        }
        Intent start = null;
        // Polls real time for up to 8 s, running the main looper every 20 ms; each started-service
        // intent is taken off the queue, so starts for other addresses are dropped.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            start = shadowOf(app).getNextStartedService();
            if (start != null && device.getAddress().equals(start.getStringExtra(PabulumService.EXTRA_DEVICE_ADDRESS))) break;
        }
        assertTrue("the app did not connect", start != null && start.hasExtra(PabulumService.EXTRA_DEVICE_ADDRESS));
        // Delivered by hand, since Robolectric runs no started services; the service then opens
        // its GATT connection.
        service.onStartCommand(start, 0, 1);
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One weight frame: grams in tenths, big-endian, with its checksum. */
    public void weigh(double grams) {
        // E.g. 120 g gives 1200 = 0x04B0, bytes 04 B0; only two bytes are sent, so weights above
        // 6553.5 g lose their high bits.
        int tenths = (int) Math.round(grams * 10);
        byte[] frame = {(byte) 0xAC, 0x04, (byte) (tenths >> 8), (byte) tenths, 0x00, 0x00, (byte) 0xCA, 0};
        int sum = 0;
        // The bytes are signed, but the low byte of the sum comes out the same: for 120 g,
        // 4-80+0+0-54 = -130, cast to 0x7E, as 0x17E is unsigned.
        for (int i = 2; i <= 6; i++) sum += frame[i];
        frame[7] = (byte) sum;
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
