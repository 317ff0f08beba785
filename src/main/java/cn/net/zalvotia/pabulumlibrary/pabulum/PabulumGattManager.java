/*
 * Drives one BLE connection to the device as a process-wide singleton. connect opens GATT, and a
 * connected event is handed to the handler, which starts service discovery with an 8 s timeout.
 * Discovery then finds the write and notify characteristics and enables notifications. Once the
 * descriptor write succeeds, a first command goes out. Every later notification is parsed by
 * PabulumProtocol and routed to exactly one PabulumCallbacks method, and a version reply drives a
 * handshake guarded by a 1.5 s timer. gatt, the characteristics, lastConnectTime and callback are
 * shared by the Bluetooth callback thread and the handler, so setGattCallbacks and connect must
 * run before any traffic.
 */
package cn.net.zalvotia.pabulumlibrary.pabulum;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.annotation.RequiresPermission;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleManager;
import cn.net.zalvotia.pabulumlibrary.codec.BleLogger;
import cn.net.zalvotia.pabulumlibrary.codec.ByteConverter;
import cn.net.zalvotia.pabulumlibrary.codec.PabulumProtocol;
import cn.net.zalvotia.pabulumlibrary.entity.DeviceInfo;
import cn.net.zalvotia.pabulumlibrary.entity.FoodData;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class PabulumGattManager implements BleManager<PabulumCallbacks> {

    private static final String TAG = "cn.net.zalvotia.pabulumlibrary.pabulum.a";
    private static final String ERR_WRITE_DESCRIPTOR = "Error on writing descriptor";
    private static final String ERR_DISCOVER_SERVICES = "Error on discovering services";
    private static final String ERR_CONNECTION_STATE = "Error on connection state change";
    /**
     * Public, while the other UUIDs stay private and are used only to pick the service and
     * characteristics after discovery.
     */
    public static final String SERVICE_UUID_STRING = "0000ffb0-0000-1000-8000-00805f9b34fb";
    private static final UUID SERVICE_UUID = UUID.fromString(SERVICE_UUID_STRING);
    private static final UUID NOTIFY_CHAR_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_CHAR_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static PabulumGattManager instance = null;

    static {
        // The native library load is best-effort: a missing library is caught as
        // UnsatisfiedLinkError and only logged, so loading this class never fails because of it.
        try {
            System.loadLibrary("zalvotia-lib");
            BleLogger.warn(PabulumGattManager.class.getName(), "load libs!");
        } catch (Exception | UnsatisfiedLinkError e) {
            BleLogger.warn(TAG, "not found libs!");
        }
    }

    /**
     * CMD_TYPE_5 doubles as the handler message code for delayed service discovery; the timeout
     * message uses the literal 9, which equals CMD_TYPE_9.
     */
    private final int CMD_TYPE_3 = 3;
    private final int CMD_TYPE_4 = 4;
    private final int CMD_TYPE_5 = 5;
    private final int CMD_TYPE_6 = 6;
    private final int CMD_TYPE_8 = 8;
    private final int CMD_TYPE_9 = 9;

    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGatt gatt;
    private Context context;
    private PabulumCallbacks callback;
    private DeviceInfo deviceInfo;
    /**
     * Set when discovery starts and when a late disconnect is handled; onConnectionStateChange
     * compares the current time against it to spot a disconnect within 800 ms.
     */
    private long lastConnectTime = 0;
    /**
     * Delay after which message 9 closes the link, unless a successful onServicesDiscovered has
     * removed that message first.
     */
    private long timeoutMs = 8000;
    private BluetoothDevice device;

    /**
     * Lazily creates the one shared manager; synchronized so that two threads cannot each build an
     * instance. Every PabulumService receives this same object, so its fields describe one
     * connection at a time.
     */
    public static synchronized PabulumGattManager getInstance(){
        if (instance == null) {
            instance = new PabulumGattManager();
        }
        return instance;
    }

    private PabulumProtocol protocol;
    /**
     * Bound to the looper of the thread that constructs the singleton, so discovery start, the
     * discovery timeout and the auth timeout all run there. Message 5 carries the BluetoothGatt;
     * message 9 has no payload.
     */
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 5:
                    BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                    // Stamped here, 300 ms after the connected event, so the 800 ms disconnect
                    // window is measured from the start of discovery.
                    lastConnectTime = System.currentTimeMillis();
                    if (gatt != null) {
                        BleLogger.i(TAG, "连接成功,正在获取服务");
                        gatt.discoverServices();
                        // device and deviceInfo are assigned in connect, which must have run
                        // before this message arrives.
                        deviceInfo.setAddress(device.getAddress());
                        deviceInfo.setName(device.getName());
                        // Armed only after discovery is requested. A successful
                        // onServicesDiscovered removes it; otherwise close() runs after 8000 ms.
                        handler.sendEmptyMessageDelayed(9,timeoutMs);
                    }
                    break;
                case 9:
                    BleLogger.i(TAG,"获取服务超时");
                    close();
                    break;
            }
        }
    };

    private final GattCallback gattCallback = new GattCallback();

    /**
     * Every send method builds its frame with protocol, which connect assigns, and goes through
     * writeBytes. Until the write characteristic has been found, these methods write nothing.
     */
    public void sendQueryStatus() {
        writeBytes(protocol.buildQueryFrame());
    }

    public void sendSync() {
        writeBytes(protocol.buildSyncFrame());
    }

    public void sendCommand(byte cmdType, byte unit) {
        byte[] frames = protocol.buildSettingFrame(cmdType, unit);
        writeBytes(frames);
    }

    public void sendInit() {
        writeBytes(protocol.buildInitFrame());
    }

    public void sendMode(byte mode) {
        writeBytes(protocol.buildModeFrame(mode));
    }

    public void sendTimedCommand(byte cmdType, int totalSeconds) {
        // Sent as minutes and remaining seconds; zero or negative sends 00:00
        byte[] value = new byte[2];
        // Example: 125 s gives min 2 and sec 5. The byte cast keeps only the low 8 bits, so 256
        // minutes or more wraps around.
        if (totalSeconds > 0) {
            int min  = totalSeconds / 60;
            int sec  = totalSeconds % 60;
            value[0] = (byte) min;
            value[1] = (byte) sec;
        }
        writeBytes(protocol.buildCommandFrame(cmdType, value));
    }

    /**
     * tailByte is passed to buildTimeFrame unchanged; the binder passes negative byte codes
     * widened to int.
     */
    public void sendLongCommand(long value, int tailByte) {
        byte[] frame = protocol.buildTimeFrame(value, tailByte);
        writeBytes(frame);
    }

    @Override
    public void setGattCallbacks(PabulumCallbacks bleManagerCallbacks) {
        this.callback = bleManagerCallbacks;
    }

    public void sendWeightCalibration(int value) {
        writeBytes(protocol.buildWeightCalibration(value));
    }

    /**
     * Writes without response and does not check the result of writeCharacteristic. The sent bytes
     * are reported later by onCharacteristicWrite, and only when the stack confirms success.
     */
    public void writeBytes(byte[] frame) {
        if (hasWriteCharacteristic()) {
            writeCharacteristic.setValue(frame);
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    @Override
    public void connect(Context context,BluetoothDevice device) {
        BleLogger.i(TAG,"connect");
        this.device = device;
        gatt = device.connectGatt(context, false, gattCallback);
        this.context = context;
        protocol = PabulumProtocol.getInstance();
        deviceInfo = new DeviceInfo();
    }

    @Override
    public void close() {
        if (gatt != null){
            disconnect();
            SystemClock.sleep(300L);
            gatt.close();
            refreshDeviceCache(gatt);
            gatt = null;
            writeCharacteristic = null;
            notifyCharacteristic = null;
            callback.onDeviceDisconnected();
        }
    }

    @Override
    public void disconnect() {
        BleLogger.i(TAG,"disconnect方法被调用");
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Called on a Bluetooth stack thread, not on handler's looper, which is why the connection
     * work is posted to handler.
     */
    public class GattCallback extends BluetoothGattCallback {

        @Override
        @RequiresPermission("android.permission.BLUETOOTH")
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                            final int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Removing any pending message 5 first means repeated connected events within
                    // 300 ms start discovery only once.
                    handler.removeMessages(CMD_TYPE_5);
                    Message msg = Message.obtain();
                    msg.what = CMD_TYPE_5;
                    msg.obj = gatt;
                    handler.sendMessageDelayed(msg,300);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Example: with the stamp at t=1000 ms, a disconnect at t=1500 gives a 500 ms
                    // gap and takes the close() branch. At t=2000 the gap is 1000 ms, so this
                    // branch disconnects and closes the passed gatt object directly instead of
                    // going through close().
                    if (System.currentTimeMillis() - lastConnectTime > 800) {
                        BleLogger.i(TAG,"onDeviceDisconnected->Device disconnected");
                        lastConnectTime = System.currentTimeMillis();
                        gatt.disconnect();
                        gatt.close();
                        callback.onDeviceDisconnected();
                    } else {
                        BleLogger.warn(TAG,"连接断开间隔过短");
                        // A disconnect within 800 ms runs the full close(), including the cache
                        // refresh, before notifying.
                        close();
                        callback.onDeviceDisconnected();
                    }
                }
            } else {
                // Any non-success status tears down the link and reports the raw status code
                // through onError.
                BleLogger.error(TAG,"onDeviceDisconnected->onConnectionStateChange fail");
                close();
                callback.onError(ERR_CONNECTION_STATE, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // An RSSI read is requested after every notification, so this normally reports a fresh
            // reading alongside each received frame.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onReadRssi(rssi);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Cancels the 8 s discovery timeout armed by message 5.
                handler.removeMessages(9);
                BleLogger.i(TAG,"onServicesDiscovered Success");
                BleLogger.i(TAG,"onServicesDiscovered status = " + status);
                List<BluetoothGattService> gattServiceList = gatt.getServices();
                for (BluetoothGattService s : gattServiceList) {
                    BleLogger.i(TAG,"获取服务的uuid: " + s.getUuid());
                }
                // An empty service list only disconnects; no error is reported and discovery is
                // not retried.
                if (gattServiceList.size() == 0) {
                    disconnect();
                } else {
                    callback.onServicesDiscovered();
                    BleLogger.i(TAG,"获取服务成功");
                    // If the service or a characteristic is absent, the fields stay null,
                    // writeBytes does nothing and notifications are never enabled.
                    final BluetoothGattService service = gatt.getService(SERVICE_UUID);
                    if (service != null) {
                        writeCharacteristic    = service.getCharacteristic(WRITE_CHAR_UUID);
                        notifyCharacteristic = service.getCharacteristic(NOTIFY_CHAR_UUID);
                    }
                    if (hasWriteCharacteristic()) {
                        enableIndication();
                    }
                }
            } else {
                BleLogger.i(TAG,"onServicesDiscoveredy异常");
                callback.onError(ERR_DISCOVER_SERVICES, status);
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            byte[] frame = characteristic.getValue();
            BleLogger.i(TAG,"onCharacteristicChanged " + ByteConverter.bytesToDebugString(frame));
            // The RSSI read starts before parsing; its result comes back separately in
            // onReadRemoteRssi.
            gatt.readRemoteRssi();
            handleResponse(frame);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // Failed writes are dropped silently. Successful writes to the write characteristic
            // echo the sent frame to onDataWrite.
            if (status != BluetoothGatt.GATT_SUCCESS) return;
            if (characteristic.getUuid().equals(WRITE_CHAR_UUID)) {
                byte[] frame = characteristic.getValue();
                BleLogger.i(TAG,"onCharacteristicWrite " + ByteConverter.bytesToDebugString(frame));
                callback.onDataWrite(frame);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleLogger.i(TAG,"onDescriptorWrite");
                // Descriptor success marks notifications as live, so the first command (type -9,
                // value 0) is sent here. If several descriptors were written, it is sent once per
                // successful write.
                sendCommand((byte) -9, (byte) 0);
            } else {
                BleLogger.warn(TAG,"Error on writing descriptor (" + status + ")");
                callback.onError(ERR_WRITE_DESCRIPTOR, status);
            }
        }
    }

    /**
     * Runs 1500 ms after startAuth unless a version or auth reply cancelled it, and ends auth as
     * failed.
     */
    private Runnable authTimeoutTask = new Runnable() {

        @Override public void run() {
            BleLogger.warn(TAG,"倒计时结束");
            finishAuth(false);
        }

    };

    public void sendReset() {
        writeBytes(protocol.buildResetFrame());
    }

    public void sendHeartbeat() {
        writeBytes(protocol.buildHeartbeatFrame());
    }

    /**
     * Parses one notification into a SparseArray keyed by reply kind and acts only on the first
     * key found, checking in the order 0, 2, 1, 3, then 4 to 14. A null or empty result is
     * ignored. Example: a result holding keys 1 and 4 triggers only sendDeviceUnit.
     */
    private void handleResponse(byte[] responseFrame) {
        SparseArray<Object> result = protocol.parseFrame(responseFrame);
        if (result == null || result.size() == 0) {
            return;
        }
        if (result.indexOfKey(0) >= 0) {
            FoodData foodEntity = (FoodData) result.get(0);
            callback.sendFoodData(foodEntity);
        } else if (result.indexOfKey(2) >= 0) {
            // A version reply stops any pending auth timer, reports and stores the version, then
            // branches. A version failing checkVersion ends auth at once. A passing version with a
            // passing address ends auth as passed. Otherwise a handshake is written and the 1.5 s
            // timer starts.
            String version = (String) result.get(2);
            BleLogger.warn(TAG,"version：" + version);
            BleLogger.warn(TAG,"address：" + device.getAddress());
            cancelAuthTimer();

            callback.sendBleVersion(version);

            deviceInfo.setVersion(version);
            if (protocol.checkVersion(version)) {
                if (protocol.checkAddress(device.getAddress())) {
                    finishAuth(true);
                } else {
                    startAuth();
                }
            } else {
                BleLogger.warn(TAG,"版本未通过");
                finishAuth(false);
            }
        } else if (result.indexOfKey(1) >= 0) {
            // The casts in this chain rely on parseFrame storing exactly these types under each
            // key; any other type throws ClassCastException.
            Byte unit = (Byte) result.get(1);
            callback.sendDeviceUnit(unit);

        } else if (result.indexOfKey(3) >= 0) {
            boolean pass = (Boolean) result.get(3);
            // Cancelling here keeps authTimeoutTask from reporting a second outcome after this
            // one.
            cancelAuthTimer();
            BleLogger.warn(TAG,"IS_AUTH");
            finishAuth(pass);
        }
        else if (result.indexOfKey(4) >= 0) {
            int bleDid = (Integer) result.get(4);
            callback.sendBleDid(bleDid);

        } else if (result.indexOfKey(5) >= 0) {
            int timing = (Integer) result.get(5);
            callback.sendTiming(timing);

        } else if (result.indexOfKey(6) >= 0) {
            // Keys 6, 8, 9 and 10 all go to sendSynTime and differ only in the command byte: 0x21,
            // 0x22, 0x24 or 0x25.
            int synResult = (Integer) result.get(6);
            callback.sendSynTime((byte)0x21,synResult);

        } else if (result.indexOfKey(7) >= 0) {
            int timingCountdown = (Integer) result.get(7);
            callback.sendTimingCountdown(timingCountdown);

        } else if (result.indexOfKey(8) >= 0) {
            int synResult = (Integer) result.get(8);
            callback.sendSynTime((byte)0x22,synResult);

        } else if (result.indexOfKey(9) >= 0) {
            int synResult = (Integer) result.get(9);
            callback.sendSynTime((byte)0x24,synResult);
        } else if (result.indexOfKey(10) >= 0) {
            int synResult = (Integer) result.get(10);
            callback.sendSynTime((byte)0x25,synResult);
        }
         else if (result.indexOfKey(11) >= 0) {
            int[] timing = (int[]) result.get(11);
            callback.sendDeviceUnits(timing);

        } else if (result.indexOfKey(12) >= 0) {
            int[] errors = (int[]) result.get(12);
            callback.sendDeviceErrors(errors);

        } else if (result.indexOfKey(13) >= 0) {
            // Key 13 carries no payload to read; its presence alone triggers the alarm stop.
            callback.sendStopAlarm();

        } else if (result.indexOfKey(14) >= 0) {
            byte[] penetrateData = (byte[]) result.get(14);
            callback.sendPenetrateData(penetrateData);
        }


    }

    private boolean hasWriteCharacteristic() {
        return writeCharacteristic != null;
    }

    /**
     * Every auth outcome, whether passed, failed or timed out, ends in onDeviceReady.
     */
    private void finishAuth(boolean pass) {
        callback.onDeviceReady();
    }

    /**
     * Calls the hidden BluetoothGatt refresh method by reflection to drop the cached service
     * table. Any failure, including the method not existing, is caught and only logged.
     */
    private void refreshDeviceCache(BluetoothGatt gatt) {
        try {
            BleLogger.warn(TAG,"refresh device cache");
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                boolean bool = (Boolean) localMethod.invoke(gatt);
                if (!bool) {
                    BleLogger.warn(TAG,"refresh failed");
                }
            }
        } catch (Exception e) {
            BleLogger.warn(TAG,"An exception occurred while refreshing device cache");
        }
    }

    private void startAuthTimer() {
        // Cancelling first keeps at most one timeout pending.
        cancelAuthTimer();
        this.handler.postDelayed(authTimeoutTask, 1500);
    }

    /**
     * Sends the handshake frame, then waits up to 1500 ms for a version or auth reply to cancel
     * the timer.
     */
    private void startAuth() {
        BleLogger.warn(TAG,"auth");
        writeBytes(protocol.createHandshake());
        startAuthTimer();
    }

    private void cancelAuthTimer() {
        this.handler.removeCallbacks(authTimeoutTask);
    }

    /**
     * Enables local notification delivery, then writes ENABLE_NOTIFICATION_VALUE to every
     * descriptor of the notify characteristic; onDescriptorWrite continues the setup from there.
     * If the local enable fails, no descriptor is written and setup stops.
     */
    private void enableIndication() {
        BleLogger.i(TAG,"enableZalvotiaIndication");
        boolean success = gatt.setCharacteristicNotification(notifyCharacteristic,
                true);
        List<BluetoothGattDescriptor> descriptors = notifyCharacteristic.getDescriptors();
        if (success) {
            for (BluetoothGattDescriptor descriptor : descriptors) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
        BleLogger.i(TAG,"enableZalvotiaIndication sync.......................");
    }
}
