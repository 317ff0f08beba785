/*
 * Keeps one BLE link open and reports it to the app's screens as broadcasts. onCreate asks the
 * subclass for its manager and registers the service as that manager's callbacks. onStartCommand
 * reads the device address and starts the connect. The callback methods then turn each report into
 * a broadcast that only this app's receivers get. Screens bind through LocalBinder to read the
 * link flag or drop the link, and onDestroy closes the manager.
 */
package cn.net.zalvotia.pabulumlibrary.bleprofile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.net.zalvotia.pabulumlibrary.codec.BleLogger;

/**
 * A service that keeps the link to one BLE device: started with the device address, it connects
 * through the manager of its subclass and turns the manager's reports into broadcasts for this
 * app's screens.
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {
    private static final String TAG = "BleProfileService";

    public static final String EXTRA_DEVICE_ADDRESS = "zalvotia.net.cn.EXTRA_DEVICE_ADDRESS";
    public static final String BROADCAST_CONNECTION_STATE = "zalvotia.net.cn.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "zalvotia.net.cn.BROADCAST_SERVICES_DISCOVERED";
    public static final String BROADCAST_INDICATION_SUCCESS = "zalvotia.net.cn.BROADCAST_INDICATION_SUCCESS";
    public static final String BROADCAST_ERROR = "zalvotia.net.cn.BROADCAST_ERROR";
    public static final String BROADCAST_READ_RSSI = "zalvotia.net.cn.BROADCAST_READ_RSSI";
    public static final String BROADCAST_WRITE_SUCCESS = "zalvotia.net.cn.BROADCAST_WRITE_SUCCESS";
    public static final String EXTRA_CONNECTION_STATE = "zalvotia.net.cn.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_ERROR_MESSAGE = "zalvotia.net.cn.EXTRA_ERROR_MESSAGE";
    public static final String EXTRA_ERROR_CODE = "zalvotia.net.cn.EXTRA_ERROR_CODE";
    public static final String EXTRA_RSSI = "zalvotia.net.cn.EXTRA_RSSI";
    public static final String EXTRA_WRITE_VALUE = "zalvotia.net.cn.EXTRA_WRITE_VALUE";

    /**
     * Values sent in EXTRA_CONNECTION_STATE; STATE_INDICATION_SUCCESS also travels as a state,
     * after STATE_CONNECTED, once the device is ready.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DISCONNECTING = 3;
    public static final int STATE_INDICATION_SUCCESS = 4;

    /**
     * Set in onCreate from the subclass's raw BleManager, so setGattCallbacks is an unchecked
     * call; every later lifecycle method assumes it is non-null.
     */
    private BleManager manager;
    /**
     * True only from services discovered until the disconnect report; while a connect is still
     * pending it stays false.
     */
    private boolean connected;

    /** The binder the screens use to ask for the link state and to drop it. */
    public class LocalBinder extends Binder {

        public boolean isConnected() {
            return connected;
        }

        /**
         * With a live link this only asks the manager to disconnect, and the service keeps running
         * until something stops it; otherwise, including while a connect is still pending, it
         * stops the service, and onDestroy then closes the manager.
         */
        public void disconnect() {
            if (connected) {
                broadcastState(STATE_DISCONNECTING);
                manager.disconnect();
            } else {
                stopSelf();
            }
        }
    }

    protected abstract LocalBinder getBinder();

    protected abstract BleManager createGattManager();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        manager = createGattManager();
        manager.setGattCallbacks(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing address both end in the early stop below, as does a device
        // with no Bluetooth adapter.
        String address = intent == null ? null : intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (address == null || adapter == null) {
            BleLogger.warn(TAG, "no device address or no Bluetooth");
            // Stopping by startId is ignored if a newer start request has already arrived, so a
            // bad request cannot cancel a good later one.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
        // Bluetooth address.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        broadcastState(STATE_CONNECTING);
        manager.connect(this, device);
        // If the process is killed, the system restarts the service with this same intent, so it
        // connects again to the same address.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when a screen binds again
        // after all had unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        // The manager is closed before the service goes away, whatever state the link is in.
        manager.close();
        super.onDestroy();
    }

    @Override
    public void onServicesDiscovered() {
        // The flag is set before the broadcasts, so a receiver that queries the binder at once
        // already sees the link as connected.
        connected = true;
        broadcastState(STATE_CONNECTED);
        sendBroadcast(packaged(new Intent(BROADCAST_SERVICES_DISCOVERED)));
    }

    @Override
    public void onDeviceReady() {
        broadcastState(STATE_INDICATION_SUCCESS);
        sendBroadcast(packaged(new Intent(BROADCAST_INDICATION_SUCCESS)));
    }

    @Override
    public void onDeviceDisconnected() {
        connected = false;
        broadcastState(STATE_DISCONNECTED);
    }

    @Override
    public void onDataWrite(byte[] value) {
        sendBroadcast(packaged(new Intent(BROADCAST_WRITE_SUCCESS)).putExtra(EXTRA_WRITE_VALUE, value));
    }

    @Override
    public void onReadRssi(int rssi) {
        sendBroadcast(packaged(new Intent(BROADCAST_READ_RSSI)).putExtra(EXTRA_RSSI, rssi));
    }

    @Override
    public void onError(String message, int errorCode) {
        sendBroadcast(packaged(new Intent(BROADCAST_ERROR))
                .putExtra(EXTRA_ERROR_MESSAGE, message).putExtra(EXTRA_ERROR_CODE, errorCode));
    }

    /**
     * Every state change goes out under the one action, with the STATE_ value as an int extra.
     */
    private void broadcastState(int state) {
        sendBroadcast(packaged(new Intent(BROADCAST_CONNECTION_STATE)).putExtra(EXTRA_CONNECTION_STATE, state));
    }

    /**
     * Setting the package limits delivery to receivers inside this app.
     */
    private Intent packaged(Intent intent) {
        return intent.setPackage(getPackageName());
    }
}
