/*
 * The contract BleProfileService drives: it sets itself as the callbacks once, connects to one
 * device, may disconnect, and closes last.
 */
package cn.net.zalvotia.pabulumlibrary.bleprofile;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * A GATT client for one kind of device; it reports to its callbacks.
 */
public interface BleManager<T extends BleManagerCallbacks> {

    void setGattCallbacks(T callbacks);

    void connect(Context context, BluetoothDevice device);

    void disconnect();

    void close();
}
