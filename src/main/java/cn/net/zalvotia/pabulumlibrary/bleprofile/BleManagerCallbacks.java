/*
 * The reports BleProfileService receives from its manager and turns into same-app broadcasts; only
 * onServicesDiscovered marks the link as connected.
 */
package cn.net.zalvotia.pabulumlibrary.bleprofile;

/**
 * What a BleManager reports about the link.
 */
public interface BleManagerCallbacks {

    void onServicesDiscovered();

    void onDeviceReady();

    void onDeviceDisconnected();

    void onDataWrite(byte[] value);

    void onReadRssi(int rssi);

    void onError(String message, int errorCode);
}
