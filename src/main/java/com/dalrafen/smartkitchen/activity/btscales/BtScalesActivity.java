/*
 * Connects to a Bluetooth LE kitchen scale and turns its readings and a user-picked food list into
 * a saved, time-stamped weighing history. onCreate registers bleReceiver and binds to an already
 * running PabulumService. A tap on the link label asks for permissions and starts an LE scan; a
 * matching advertisement starts and binds the service after a short wait. The service's broadcasts
 * are dispatched by bleReceiver, and food readings pass a three-sample stability check before they
 * are shown. Food rows from MaterialsInputActivity become pending records that the user confirms
 * one by one; the done button merges them into a newest-first history that is stored as JSON
 * through SpUtils.
 */
package com.dalrafen.smartkitchen.activity.btscales;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileService;
import cn.net.zalvotia.pabulumlibrary.codec.BleLogger;
import cn.net.zalvotia.pabulumlibrary.codec.ByteConverter;
import cn.net.zalvotia.pabulumlibrary.codec.PabulumProtocol;
import cn.net.zalvotia.pabulumlibrary.entity.FoodData;
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;
import cn.net.zalvotia.pabulumlibrary.scan.BleScanRecord;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.BTActivity;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.service.btdevice.BtIntentService;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the scale connection screen and the weighing list screen; the two parts share only
 * needInputBtData and the link label's text and tag.
 */
public class BtScalesActivity extends BaseActivity {
    private static final String TAG = "BtScalesActivity";
    /**
     * Holds the live instance from initData until onDestroy clears it.
     */
    public static BtScalesActivity sBtScalesActivity;
    /**
     * Request code for MaterialsInputActivity; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    public static final int GOTO_FOOD_MATERIALS = 111;
    /**
     * Read once when the activity is constructed, falling back to "visitor_user"; only
     * bindBtDevice sends it.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user");
    /**
     * Lets bindBtDevice run at most once per activity instance, on the first stable reading.
     */
    boolean firstBind = true;
    /**
     * Collects raw readings in windows of three; onFoodData clears it after every full window.
     */
    ArrayList<String> stableWeights = new ArrayList<>();

    @BindView(R.id.scales_at_back)
    ImageView scalesAtBack;
    @BindView(R.id.scales_at_link_state)
    TextView scalesAtLinkState;
    @BindView(R.id.scales_at_link_state_weight)
    TextView scalesAtLinkStateWeight;
    @BindView(R.id.scales_at_weight_last_time)
    TextView scalesAtWeightLastTime;
    @BindView(R.id.scales_at_weight_input_done)
    Button scalesAtWeightInputDone;
    @BindView(R.id.scales_at_fm_weight_out_layout)
    ConstraintLayout mFoodMInputBottomOutLayout;
    @BindView(R.id.scales_at_food_history_bottom_layout)
    ConstraintLayout mFoodMHistoryBottomLayout;

    @BindView(R.id.scales_at_goto_input_tv)
    TextView scalesAtGotoInputTv;
    @BindView(R.id.scales_at_fm_weight_input_layout)
    LinearLayout scalesAtFmWeightInputLayout;
    @BindView(R.id.scales_at_rv_history)
    RecyclerView scalesAtRvHistory;
    @BindView(R.id.scales_at_title)
    TextView scalesAtTitle;


    /**
     * Built anew on each permitted connect attempt; the first food reading dismisses it, or the
     * ten-second timer cancels it.
     */
    QMUITipDialog progressDialog;
    /**
     * Guards the scan calls so startLeScan is not issued twice and stopLeScan runs only after a
     * start.
     */
    protected boolean scanning = false;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Set only after registerReceiver succeeds, so onDestroy unregisters only a receiver that was
     * registered.
     */
    private boolean receiverRegistered = false;

    @BindView(R.id.scales_bt_weight_bg_layout)
    ConstraintLayout bgLayout;

    ScalesHistoryAdapter historyAdapter;

    /**
     * Gate for onFoodData: requestBluetoothPermissions sets it after the user grants permissions,
     * and funEnableBtLinkButton clears it.
     */
    boolean needInputBtData = false;

    /**
     * Non-null while bound to the service; serviceConnection sets it, and disconnect or unbind
     * paths clear it.
     */
    private BleProfileService.LocalBinder localBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before any callback below touches them.
        ButterKnife.bind(this);

        // The adapter must be looked up before any scan or enabled check, because both read
        // bluetoothAdapter.
        initBluetoothAdapter();
        // Any failure here is only logged, so the screen still opens without the receiver or the
        // binding; receiverRegistered stays false if registration throws.
        try {
            registerReceiver(bleReceiver, buildReceiverFilter());
            receiverRegistered = true;
            // If the service is still running from an earlier connection, onServiceConnected fires
            // and reports whether the device is already connected.
            bindService(new Intent(this, PabulumService.class), serviceConnection, 0);// BIND_AUTO_CREATE -> use 0 do not create the service
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Turns off the static read flags of both socket readers and drops BTActivity's static
            // instance.
            BTActivity.read = false;
            BTActivity.sBtActivity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared here so the static field never points to a destroyed activity.
        sBtScalesActivity = null;
        try {
            if (receiverRegistered) {
                unregisterReceiver(bleReceiver);
                receiverRegistered = false;
            }
            // unbindService throws IllegalArgumentException when nothing is bound; that case is
            // caught below.
            unbindService(serviceConnection);
            localBinder = null;
        } catch (IllegalArgumentException e) {
            //do nothing, we were not connected to the sensor
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data intent is read without a null check, so a RESULT_OK reply must carry "fmList".
        if (resultCode == RESULT_OK && requestCode == GOTO_FOOD_MATERIALS) {
            foodInputList = (List<FoodMaterialsItem>) data.getSerializableExtra("fmList");

            Logger.d(foodInputList);

            // toWeightRecords appends to pendingWeights and returns that same list, so row index i
            // and pendingWeights index i refer to the same record.
            List<ScalesHisItem> scalesHisItems = toWeightRecords(foodInputList);

            // Rows are rebuilt from the whole pending list, so the old rows are removed first to
            // avoid duplicates.
            scalesAtFmWeightInputLayout.removeAllViews();
            addInputItems(scalesHisItems);

            showInputBottom();
            // The ScalesHisItem objects were built from these entries, so clearing this list
            // leaves the pending records intact.
            foodInputList.clear();
        }
    }

    @OnClick({R.id.scales_at_back, R.id.scales_at_goto_input_tv, R.id.scales_at_link_state, R.id.scales_at_title, R.id.scales_at_weight_input_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scales_at_back:
                finish();
                break;
            case R.id.scales_at_link_state:
                // Acts only while the label still shows its unconnected text; after
                // getWeightFromBt changes the label, taps on it do nothing.
                if (scalesAtLinkState.getText().equals("未连接")) {
                    requestBluetoothPermissions();
                }
                break;
            case R.id.scales_at_goto_input_tv:
                Intent intent = new Intent(this, MaterialsInputActivity.class);
                startActivityForResult(intent, GOTO_FOOD_MATERIALS);
                break;
            case R.id.scales_at_weight_input_done:
                // Commit runs before the rows are removed; it consumes pendingWeights, which the
                // rows' listeners index into.
                commitWeightRecords();
                scalesAtFmWeightInputLayout.removeAllViews();
                showHistoryBottom();
                break;
        }
    }

    private void initBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothManager = bluetoothManager;
        // When getSystemService returns null, bluetoothAdapter stays null and isBluetoothEnabled
        // reports false.
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH)
    protected boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    protected boolean isServiceBound() {
        return localBinder != null;
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    public void connectDevice(final BluetoothDevice bluetoothDevice) {
        // Scanning is stopped before connecting; stopBtScan does nothing if a scan was already
        // stopped.
        stopBtScan();

        final Intent service = new Intent(this, PabulumService.class);
        // The device address travels as an extra so the started service knows which device to
        // connect to.
        service.putExtra("zalvotia.net.cn.EXTRA_DEVICE_ADDRESS", bluetoothDevice.getAddress());
        // startService creates the service, so the following bind with flag 0 has a running
        // service to attach to.
        startService(service);

        bindService(service, serviceConnection, 0);
    }

    public void connectFail() {
        // The toast is posted to the UI thread, so callers running on other threads can use this
        // method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeTextWithDuration(BtScalesActivity.this, "连接超时 请检查设备蓝牙是否开启", 1).show();
            }
        });
        // Resets both static read flags after a failed connection, as onDestroy does.
        try {
            BTActivity.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Expects the bound service to return a BleProfileService.LocalBinder; any other
            // binder type would fail this cast.
            final BleProfileService.LocalBinder binder = (BleProfileService.LocalBinder) service;
            setLocalBinder(binder);
            BtScalesActivity.this.onBinderReady(binder);
            // Covers binding to a service that is already connected, which produces no new
            // connection broadcast.
            if (binder.isConnected()) {
                BtScalesActivity.this.onStateChanged4(1);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service process goes away unexpectedly; a normal unbind does
            // not call it.
            setLocalBinder(null);
        }
    };

    public void setLocalBinder(BleProfileService.LocalBinder localBinder) {
        this.localBinder = localBinder;
    }

    protected void onBinderReady(BleProfileService.LocalBinder binder) {

    }

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
            // Parses the raw advertisement and accepts a device only if it lists the expected
            // service UUID and its manufacturer data passes the marker and type checks.
            if (bluetoothDevice != null) {
                BleScanRecord bleScanRecord = BleScanRecord.parseFromBytes(scanRecord);
                List<ParcelUuid> serviceUuids = bleScanRecord.getServiceUuids();
                // Advertisements without any service UUIDs are ignored at once.
                if (isUuidListEmpty(serviceUuids)) {
                    return;
                }
                //UUID_SERVICE
                boolean isUuidZalvotiaPabulumService = serviceUuids.contains(ParcelUuid.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"));
                if (isUuidZalvotiaPabulumService) {
                    byte[] manufacturer = bleScanRecord.getManufacturerData();
                    BleLogger.debug("BleProfileServiceReadyActivity", "厂商信息:" + ByteConverter.bytesToDebugString(manufacturer));
                    // The manufacturer data needs at least two bytes: byte 0 must equal the fixed
                    // marker, and byte 1 is the device type, of which only 0x04 and 0x05 are
                    // accepted.
                    if (manufacturer != null && manufacturer.length >= 2) {
                        if (manufacturer[0] == ((byte) 0xac)) {
                            // 设备类型
                            byte type = manufacturer[1];
                            BleLogger.info("BleProfileServiceReadyActivity", "设备类型:" + type);
                            if (type == (byte) 0X04 || type == (byte) 0X05) {
                                // The accepted type is stored in the protocol singleton before any
                                // connection is made.
                                PabulumProtocol.getInstance().setDeviceType(type);
                                // Each matching advertisement reaches onDeviceFound, which
                                // schedules its own delayed connect.
                                onDeviceFound(bluetoothDevice, rssi);
                            }
                        }
                    }
                }
            }
        }
    };

    //扫描并连接调用
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN})
    protected void startBtScan() {
        // With Bluetooth off, the user is asked to enable it and no scan starts on this call.
        if (!isBluetoothEnabled()) {
            requestEnableBluetooth();
            return;
        }
        // The scanning flag makes repeated calls a no-op while a scan is already running.
        if (!scanning && bluetoothAdapter != null) {
            bluetoothAdapter.startLeScan(leScanCallback);
            scanning = true;
            onScanStarted();
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void stopBtScan() {

        // The flag is cleared even when the adapter is null, so state never claims a scan that
        // cannot be stopped.
        if (scanning) {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            scanning = false;
        }
    }

    protected void onScanStarted() {
        Log.d(TAG, "onStartScan() called");
    }

    protected void onBluetoothOff() {

    }

    protected void onBluetoothTurningOn() {

    }

    @RequiresPermission("android.permission.BLUETOOTH_ADMIN")
    protected void onBluetoothTurningOff() {
        BleLogger.warn("BleProfileServiceReadyActivity", "蓝牙关闭中");
        // Either stops a running scan or disconnects a bound device, never both in one call.
        if (scanning) {
            stopBtScan();
        } else if (localBinder != null) {
            localBinder.disconnect();
        }
    }

    protected void onBluetoothOn() {

    }

    protected boolean hasBluetoothLeFeature() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    protected void requestEnableBluetooth() {
        // Shows the system dialog asking the user to turn Bluetooth on, using REQUEST_ENABLE_BT as
        // the request code.
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    protected void onDeviceFound(final BluetoothDevice bluetoothDevice, int rssi) {
        Log.d(TAG, "onLeScanCallback() called with: bluetoothDevice = [" + bluetoothDevice + "], var2 = [" + rssi + "]");

        // 等待 5 秒后停止扫描并连接
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    stopBtScan();
                    connectDevice(bluetoothDevice);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    protected void onStateChanged4(final int state) {
        Log.d(TAG, "onStateChanged() called with: state = [" + state + "]");
        // States come from the connection broadcast or from serviceConnection; values without a
        // case are ignored.
        switch (state) {
            case 0:
                BleLogger.debug("BleProfileServiceReadyActivity", "onDeviceDisconnected");
                try {
                    // On disconnect the binding is dropped and localBinder cleared, so
                    // isServiceBound reports false until connectDevice binds again.
                    unbindService(serviceConnection);
                    localBinder = null;
                } catch (final IllegalArgumentException e) {
                    //do nothing, this is working as expected
                }
                // falls through
            case 1:
                Log.d(TAG, "onStateChanged: STATE_CONNECTED");
                break;
            case 3:
                Log.d(TAG, "onStateChanged: STATE_DISCONNECTING ");
                break;
            case 4:
                Log.d(TAG, "onStateChanged: STATE_INDICATION_SUCCESS");
                // Once indications are working, any scan still running is stopped.
                stopBtScan();
                break;
        }
    }

    /**
     * This hook and the other empty hooks through onDeviceUnits receive values unpacked by
     * bleReceiver; their bodies here are empty.
     */
    protected void onBleError(final String message, final int errorCode) {

    }

    protected void onBleVersion(String version) {

    }

    protected void onDeviceId(int id) {

    }

    protected void onTiming(final int timing) {

    }

    protected void onTimingCountdown(final int timingCountdown) {

    }

    protected void onReadRssi(final int rssi) {

    }

    protected void onWriteSuccess(byte[] value) {

    }

    protected void onSyncTime(byte whatCmd, int errorCode) {

    }

    protected void onStopAlarm() {

    }

    protected void onPenetrateData(byte[] penetrate) {

    }

    protected void onDeviceUnit(byte unit) {

    }

    protected void onDeviceUnits(int[] units) {

    }

    public void getWeightFromBt(final String s) {
        Log.d(TAG, "BtScalesActivity-----getWeightFromBt: " + s);
        // Every UI change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first reading switches the screen to its connected look: background, label
                // text, the underline from initView removed by clearing the paint flags, and the
                // last-weight line shown. lastWeight is not touched on this reading.
                if (firstWeight){
                    bgLayout.setBackground(getResources().getDrawable(R.drawable.bt_scales_gradual_bg));
                    scalesAtLinkStateWeight.setText(s);
                    scalesAtLinkState.setText("已连接：小厨蓝牙秤");
                    scalesAtLinkState.getPaint().setFlags(0);
                    scalesAtLinkState.getPaint().setAntiAlias(true);
                    scalesAtWeightLastTime.setVisibility(View.VISIBLE);
                    firstWeight = false;
                }else {
                    scalesAtLinkStateWeight.setText(s);
                    // Font size shrinks with text length: "123" gets 80, "1234.5" (six characters)
                    // gets 50, and "12345" gets 60.
                    if (s.length() > 5) {
                        scalesAtLinkStateWeight.setTextSize(50);
                    } else if (s.length() > 4) {
                        scalesAtLinkStateWeight.setTextSize(60);
                    } else {
                        scalesAtLinkStateWeight.setTextSize(80);
                    }

                    // "000" means no previous value. With readings 100 (first), 100, 150: the
                    // second reading stores 100, and the third shows "100 g" as the last weight
                    // and stores 150. An unchanged reading leaves the label as it is.
                    if (lastWeight.equals("000")) {
                        lastWeight = s;
                    } else if (!lastWeight.equals(s)) {
                        scalesAtWeightLastTime.setText("上一次重量  " + lastWeight + "  g");
                        lastWeight = s;
                    }
                }
            }
        });
    }


    /**
     * Receives the error codes unpacked by bleReceiver; the body here is empty.
     */
    protected void onDeviceErrors(int[] errors) {

    }

    private boolean isUuidListEmpty(final List<ParcelUuid> serviceUuids) {
        return serviceUuids == null || serviceUuids.size() == 0;
    }

    /**
     * Lists the actions bleReceiver listens for, including the system adapter-state change; an
     * action that is listed here but matched by no branch is received and ignored.
     */
    private static IntentFilter buildReceiverFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("zalvotia.net.cn.BROADCAST_CONNECTION_STATE");
        filter.addAction("zalvotia.net.cn.BROADCAST_SERVICES_DISCOVERED");
        filter.addAction("zalvotia.net.cn.BROADCAST_ERROR");
        filter.addAction("zalvotia.net.cn.BROADCAST_INDICATION_SUCCESS");
        filter.addAction("zalvotia.net.cn.BROADCAST_READ_RSSI");
        filter.addAction("zalvotia.net.cn.FOOD_DATA");
        filter.addAction("zalvotia.net.cn.DEVICE_UNIT");
        filter.addAction("zalvotia.net.cn.DEVICE_UNITS");
        filter.addAction("zalvotia.net.cn.BLE_VERSION");
        filter.addAction("zalvotia.net.cn.BLE_DID");
        filter.addAction("zalvotia.net.cn.TIMING");
        filter.addAction("zalvotia.net.cn.SYN_TIME");
        filter.addAction("zalvotia.net.cn.TIMING_COUNTDOWN");
        filter.addAction("zalvotia.net.cn.SYN_TIME");
        filter.addAction("zalvotia.net.cn.DEVICE_ERRS");
        filter.addAction("zalvotia.net.cn.STOP_ALARM");
        filter.addAction("zalvotia.net.cn.PENETRATE_DATA");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("zalvotia.net.cn.BROADCAST_WRITE_SUCCESS");
        return filter;
    }

    protected static final int REQUEST_ENABLE_BT = 2;

    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        @RequiresPermission("android.permission.BLUETOOTH_ADMIN")
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if ("zalvotia.net.cn.BROADCAST_CONNECTION_STATE".equals(action)) {
                // A missing state extra defaults to 0, which onStateChanged4 handles as a
                // disconnect and unbinds.
                final int state = intent.getIntExtra("zalvotia.net.cn.EXTRA_CONNECTION_STATE", 0);
                BleLogger.debug("BleProfileServiceReadyActivity", "onDeviceDisconnected");
                onStateChanged4(state);
            } else if ("zalvotia.net.cn.BROADCAST_ERROR".equals(action)) {
                final String message = intent.getStringExtra("zalvotia.net.cn.EXTRA_ERROR_MESSAGE");
                final int errorCode = intent.getIntExtra("zalvotia.net.cn.EXTRA_ERROR_CODE", 0);

                onBleError(message, errorCode);
            } else if ("zalvotia.net.cn.BROADCAST_READ_RSSI".equals(action)) {
                final int rssi = intent.getIntExtra("zalvotia.net.cn.EXTRA_RSSI", 0);
                onReadRssi(rssi);
            } else if (action.equals("zalvotia.net.cn.FOOD_DATA")) {
                // onFoodData reads the weight at once, so this extra is expected to be present on
                // every food broadcast.
                FoodData foodData = (FoodData) intent.getSerializableExtra("zalvotia.net.cn.EXTRA_FOOD_DATA");
                onFoodData(foodData);
            } else if (action.equals("zalvotia.net.cn.DEVICE_UNIT")) {
                byte unit = intent.getByteExtra("zalvotia.net.cn.EXTRA_DEVICE_UNIT", (byte) 0);
                onDeviceUnit(unit);
            } else if (action.equals("zalvotia.net.cn.BLE_VERSION")) {
                String version = intent.getStringExtra("zalvotia.net.cn.EXTRA_BLE_VERSION");
                onBleVersion(version);
            } else if (action.equals("zalvotia.net.cn.BLE_DID")) {
                int did = intent.getIntExtra("zalvotia.net.cn.BLE_DID", 0);
                onDeviceId(did);
            } else if (action.equals("zalvotia.net.cn.TIMING")) {
                int timing = intent.getIntExtra("zalvotia.net.cn.TIMING", 0);
                onTiming(timing);
            } else if (action.equals("zalvotia.net.cn.SYN_TIME")) {
                int errorCode = intent.getIntExtra("zalvotia.net.cn.SYN_TIME", 0);
                byte whatCmd = intent.getByteExtra("zalvotia.net.cn.SYN_TIME_CMD_TYPE", (byte) 0x21);
                onSyncTime(whatCmd, errorCode);
            } else if (action.equals("zalvotia.net.cn.TIMING_COUNTDOWN")) {
                int timingCountdown = intent.getIntExtra("zalvotia.net.cn.TIMING_COUNTDOWN", 0);
                onTimingCountdown(timingCountdown);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing state extra yields -1, which matches no case and is ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                    case BluetoothAdapter.STATE_OFF:// 蓝牙关闭
                        onBluetoothOff();
                        break;
                    case BluetoothAdapter.STATE_ON:// 蓝牙打开
                        onBluetoothOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:// 蓝牙关闭中
                        onBluetoothTurningOff();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:// 蓝牙打开中
                        onBluetoothTurningOn();
                        break;
                }
            } else if ("zalvotia.net.cn.BROADCAST_WRITE_SUCCESS".equals(action)) {
                final byte[] value = intent.getByteArrayExtra("zalvotia.net.cn.EXTRA_WRITE_VALUE");
                onWriteSuccess(value);
            } else if ("zalvotia.net.cn.DEVICE_UNITS".equals(action)) {
                final int[] value = intent.getIntArrayExtra("zalvotia.net.cn.EXTRA_DEVICE_UNITS");
                onDeviceUnits(value);
            } else if ("zalvotia.net.cn.DEVICE_ERRS".equals(action)) {
                final int[] errs = intent.getIntArrayExtra("zalvotia.net.cn.EXTRA_DEVICE_ERRS");
                onDeviceErrors(errs);
            } else if ("zalvotia.net.cn.STOP_ALARM".equals(action)) {
                onStopAlarm();
            } else if ("zalvotia.net.cn.PENETRATE_DATA".equals(action)) {
                final byte[] penetrate = intent.getByteArrayExtra("zalvotia.net.cn.PENETRATE_DATA");
                onPenetrateData(penetrate);
            }
        }
    };

    /**
     * Receives the list returned by MaterialsInputActivity; it is cleared after each use.
     */
    List<FoodMaterialsItem> foodInputList = new ArrayList<>();
    List<ScalesHisItem> weightRecords = new ArrayList<>();
    /**
     * Records awaiting confirmation; index i matches the ith row in scalesAtFmWeightInputLayout,
     * and commitWeightRecords empties it.
     */
    List<ScalesHisItem> pendingWeights = new ArrayList<>();

    /**
     * Compares every element with the first; an empty list returns true without reading any
     * element. For example, ["120","120","121"] returns false at index 2.
     */
    private boolean allSame(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            boolean allEquals = (list.get(0).equals(list.get(i))) ? true : false;
            if (!allEquals) {
                return false;
            }
        }
        return true;
    }

    protected void onFoodData(FoodData foodData) {
        Log.d(TAG, "getFoodData() called with: var1 = [" + foodData.getWeight() + "]");
        // The first reading after a connect attempt closes the waiting dialog; dismiss does not
        // fire its cancel listener, and the timer later finds the dialog hidden and does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            ToastUtil.makeText("连接成功").show();
        }
        // Readings that arrive while needInputBtData is false are dropped without being buffered.
        if (needInputBtData) {

            stableWeights.add(String.valueOf(foodData.getWeight()));

            // Windows do not overlap. For example, 120,120,120 shows "120", while 120,121,121 is
            // discarded and the next window starts empty.
            if (stableWeights.size()==3){
                if (allSame(stableWeights)) {
                    Log.d(TAG, "稳定蓝牙上报----: " + stableWeights.get(0));
                    if (firstBind) {
                        firstBind = false;
                        bindBtDevice();
                    }
                    getWeightFromBt(stableWeights.get(0));
                }
                stableWeights.clear();
            }
        }
    }


    private void bindBtDevice() {
        // Sends fixed device arguments with the stored token; a reply whose "code" is 0 counts as
        // success, and every outcome is only logged.
        KitchenApi.bindBtDevice2("bind", "YiLianBtDevice", deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                Logger.json(s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        Log.d(TAG, "bindBtDevice: bind success ");
                    } else {
                        Log.d(TAG, "bindBtDevice: bind false ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Log.d(TAG, "bindBtDevice: bind onError ");
            }
        });
    }

    private void addInputItems(List<ScalesHisItem> items) {
        for (int i = 0; i < items.size(); i++) {
            // Rows are inflated without a parent and appended in list order, so child index equals
            // list index.
            final View itemView = LayoutInflater.from(BtScalesActivity.this).inflate(R.layout.item_fm_weight_input_layout, null);
            TextView itemTextNumber = itemView.findViewById(R.id.item_fm_input_num);
            TextView itemTextName = itemView.findViewById(R.id.item_fm_input_text_layout_name);
            TextView itemTextWeight = itemView.findViewById(R.id.item_fm_input_text_layout_weight);
            itemTextName.setText(items.get(i).getFood());
            itemTextWeight.setText(items.get(i).getWeight());

            // Copies of the loop index are made so the anonymous listener can capture them.
            int finalI = i;
            itemTextNumber.setText((finalI + 1) + "");
            scalesAtFmWeightInputLayout.addView(itemView);
            // Only the first row starts active with its checkbox shown; the other rows keep their
            // layout defaults until the row before them is confirmed.
            if (i == 0) {
                CheckBox checkbox = itemView.findViewById(R.id.item_fm_input_checkbox);
                checkbox.setVisibility(View.VISIBLE);
                // 0 选中   1 未选中  2 选中不可编辑
                applyItemState(itemView, 0);
            }
            int finalI1 = i;
            CheckBox checkbox = itemView.findViewById(R.id.item_fm_input_checkbox);
            // Only the checked direction acts. Unchecking, including the setChecked(false) that
            // state 0 applies to the next row, does nothing here.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        applyItemState(itemView, 2);
                        itemView.setFocusable(false);
                        //保存时间
                        pendingWeights.get(finalI1).setTime(getCurrentTime());

                        int childCount = scalesAtFmWeightInputLayout.getChildCount();
                        // With three rows, confirming row 1 activates row 2, and confirming row 2
                        // (index plus one equals three) shows the done button.
                        if (finalI1 + 1 < childCount) {
                            applyItemState(scalesAtFmWeightInputLayout.getChildAt(finalI1 + 1), 0);
                        }
                        if ((finalI1 + 1) == childCount) {
                            scalesAtWeightInputDone.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    Gson gson = new Gson();
    List<ScalesHisItem> weightHistory = new ArrayList<>();

    private String getCurrentTime() {
        // Its pattern matches the one the null-safe sorter parses, so records stamped here sort by
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

    /**
     * 将所有输入记录转化为历史数据并持久化
     */
    private void commitWeightRecords() {
        for (int i = 0; i < pendingWeights.size(); i++) {
            // Keeps only weights whose text contains "g" or "克".
            if (!pendingWeights.get(i).getWeight().contains("g") && !pendingWeights.get(i).getWeight().contains("克")) {
                pendingWeights.remove(i);
                // After a removal the loop restarts from index 0 (i becomes -1, then ++), so the
                // element shifted into the removed slot is still checked. For example, ["50",
                // "100g"] removes "50" and then keeps "100g".
                i = -1;
            }
        }
        Logger.d(pendingWeights);
        // Records are added to the same list the adapter wraps, so notifyDataSetChanged shows them
        // without a new adapter.
        for (ScalesHisItem temp : pendingWeights) {
            weightHistory.add(temp);
        }
        pendingWeights.clear();
        sortRecordsNewestFirstNullSafe(weightHistory);
        historyAdapter.notifyDataSetChanged();
        // Saved under the key that loadWeightHistory reads back on the next launch.
        SpUtils.put(this, "scalesBtDeviceWeightHistory", gson.toJson(weightHistory));

    }

    private static void sortRecordsNewestFirst(List<ScalesHisItem> records) {
        // Orders records by descending time. The format-then-parse round trip yields whole-second
        // Dates when getTime returns a Date or number; any exception counts the pair as equal.
        Collections.sort(records, new Comparator<ScalesHisItem>() {
            @Override
            public int compare(ScalesHisItem o1, ScalesHisItem o2) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long time1;
                long time2;
                try {
                    Date d1 = format.parse(format.format(o1.getTime()));
                    Date d2 = format.parse(format.format(o2.getTime()));
                    if (d1.getTime() < d2.getTime()) {
                        return 1;
                    }
                    time1 = d1.getTime();
                    time2 = d2.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                if (time1 > time2) {
                    return -1;
                }
                return 0;
            }
        });
    }

    private void sortRecordsNewestFirstNullSafe(List<ScalesHisItem> weightRecords) {
        Collections.sort(weightRecords, new Comparator<ScalesHisItem>() {
            // One formatter per comparator, used only for the duration of this sort.
            SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            private Date parseItemTime(ScalesHisItem item) {
                // A null record, a null time, or a time that does not parse in the shared pattern
                // all count as having no time.
                if (item == null || item.getTime() == null) return null;
                try {
                    return sim.parse(item.getTime());
                } catch (ParseException e) {
                    return null;
                }
            }

            @Override
            public int compare(ScalesHisItem o1, ScalesHisItem o2) {
                Date d1 = parseItemTime(o1);
                Date d2 = parseItemTime(o2);
                if (d1 == null && d2 == null) return 0;
                if (d1 == null) return -1; // 无时间的排在前面
                if (d2 == null) return 1;  // 无时间的排在前面
                // 降序（新在前）：d2比d1新 -> 返回正，d2较旧 -> 返回负
                return d2.compareTo(d1);
            }
        });
    }

    /**
     * item 的状态发生变化
     *
     * @param itemViewLayout 条目布局
     * @param itemState      0 选中   1 未选中  2 选中不可编辑
     */
    private void applyItemState(View itemViewLayout, int itemState) {
        TextView itemTextNumber = itemViewLayout.findViewById(R.id.item_fm_input_num);
        ConstraintLayout textLayout = itemViewLayout.findViewById(R.id.item_fm_input_text_layout);
        TextView itemTextName = itemViewLayout.findViewById(R.id.item_fm_input_text_layout_name);
        TextView itemTextWeight = itemViewLayout.findViewById(R.id.item_fm_input_text_layout_weight);
        CheckBox checkbox = itemViewLayout.findViewById(R.id.item_fm_input_checkbox);

        // Values other than 0, 1 and 2 leave the row unchanged.
        switch (itemState) {
            case 0:
                itemTextNumber.setTextColor(getResources().getColor(R.color.white));
                itemTextNumber.setBackground(getResources().getDrawable(R.drawable.roundness));
                textLayout.setBackground(getResources().getDrawable(R.drawable.shape_maincolor_radiu_bg_10));
                itemTextName.setTextColor(getResources().getColor(R.color.white));
                itemTextWeight.setTextColor(getResources().getColor(R.color.white));
                // State 0 leaves the checkbox unchecked and visible, so the user's check triggers
                // the row's listener.
                checkbox.setChecked(false);
                checkbox.setVisibility(View.VISIBLE);
                break;
            case 1:
                itemTextNumber.setTextColor(getResources().getColor(R.color.black));
                itemTextNumber.setBackground(getResources().getDrawable(R.drawable.gray_roundness_10));
                textLayout.setBackground(getResources().getDrawable(R.drawable.shape_gray_radiu_bg_10));
                itemTextName.setTextColor(getResources().getColor(R.color.black));
                itemTextWeight.setTextColor(getResources().getColor(R.color.black));
                checkbox.setChecked(false);
                // INVISIBLE hides the checkbox but keeps its space, so the row layout does not
                // shift.
                checkbox.setVisibility(View.INVISIBLE);
                break;
            case 2:
                itemTextNumber.setTextColor(getResources().getColor(R.color.white));
                itemTextNumber.setBackground(getResources().getDrawable(R.drawable.green_roundness));
                textLayout.setBackground(getResources().getDrawable(R.drawable.shape_green_radiu_bg_10));
                itemTextName.setTextColor(getResources().getColor(R.color.white));
                itemTextWeight.setTextColor(getResources().getColor(R.color.white));
                // The row is already checked when its listener applies state 2, so this call
                // causes no second change event.
                checkbox.setChecked(true);
                checkbox.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showInputBottom() {
        // The done button stays hidden until the last row is confirmed.
        scalesAtWeightInputDone.setVisibility(View.GONE);
        mFoodMInputBottomOutLayout.setVisibility(View.VISIBLE);
        mFoodMHistoryBottomLayout.setVisibility(View.GONE);
    }

    private void showHistoryBottom() {
        // Leaves the done button's visibility as it is; showInputBottom resets it for the next
        // round.
        mFoodMInputBottomOutLayout.setVisibility(View.GONE);
        mFoodMHistoryBottomLayout.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // The underline marks the label as tappable; the first weight clears it.
        scalesAtLinkState.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        scalesAtLinkState.getPaint().setAntiAlias(true);
        // The adapter keeps this list instance; loadWeightHistory replaces weightHistory, so it
        // must run before this line.
        historyAdapter = new ScalesHistoryAdapter(this, weightHistory);
        scalesAtRvHistory.setAdapter(historyAdapter);
        scalesAtRvHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        sBtScalesActivity = this;

        // Must come before initView; otherwise the adapter would wrap the empty initial list
        // instead of the loaded one.
        loadWeightHistory();

        initView();
    }

    private void toggleBtLink() {
        // A null or "unlink" tag takes the connect path; any other tag marks the link as "unlink"
        // and turns the read flags off.
        if (scalesAtLinkState.getTag()==null ||"unlink".equals(scalesAtLinkState.getTag())) {
            try {
                BTActivity.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no saved paired devices, BTActivity is opened to choose one; otherwise an
            // existing connection is reused.
            String deviceGetFrom = (String) SpUtils.get(this, "pairedBtDeviceList", "");
            Log.d(TAG, "deviceGetFrom: " + deviceGetFrom);
            if (deviceGetFrom.isEmpty()) {
                startActivity(new Intent(this, BTActivity.class));
                try {
                    BTActivity.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //接着去连接
                try {
                    BtIntentService.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If BTActivity has no live instance, the exception is caught below and
                    // control moves on to the service's socket.
                    final BluetoothSocket socket = BTActivity.sBtActivity.socket;
                    if (socket != null && socket.isConnected()) {
                        ToastUtil.makeTextWithDuration(this, "正在连接HC-06 请稍候", 1).show();
                        Log.d(TAG, "BtActivity BlueTooth Socket---connectting: ");
                        BTActivity.sBtActivity.startRead();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //do if socket is not connected
                BluetoothSocket intentSocket = BtIntentService.socket;
                // Reuses the service's socket when it is connected; otherwise the service is
                // started.
                if (intentSocket != null && intentSocket.isConnected()) {
                    ToastUtil.makeTextWithDuration(this, "正在连接HC-06 请稍候", 1).show();
                    BtIntentService.instance.startRead();
                    Log.d(TAG, "BtIntentService BlueTooth Socket---connectting: ");
                } else {
                    ToastUtil.makeTextWithDuration(this, "正在连接HC-06 请稍候", 1).show();
                    //do if socket is not connected
                    startService(new Intent(this, BtIntentService.class));
                    Log.d(TAG, "BtIntentService -----starting: ");
                }
            }

        } else {//执行断开连接
            scalesAtLinkState.setTag("unlink");
            try {
                BTActivity.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BtIntentService.read = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadWeightHistory() {
        String history = (String) SpUtils.get(this, "scalesBtDeviceWeightHistory", "");
        // An empty stored string leaves the initial empty list in place.
        if (!history.isEmpty()) {
            try {
                // Replaces weightHistory with a new list, which is why initView must run
                // afterwards.
                weightHistory = gson.fromJson(history, new TypeToken<List<ScalesHisItem>>() {
                }.getType());
                sortRecordsNewestFirstNullSafe(weightHistory);
            } catch (JsonSyntaxException e) {
                Log.e("BtScalesActivity", "updateHisRv: ", e);
                e.printStackTrace();
            }
        }
    }

    private List<ScalesHisItem> toWeightRecords(List<FoodMaterialsItem> foodInputList) {
        for (FoodMaterialsItem item : foodInputList) {
            // Each record starts with a blank time until its row is confirmed.
            ScalesHisItem weightRecord = new ScalesHisItem(item.getFoodWeight(), item.getFoodName(), "");
            pendingWeights.add(weightRecord);
        }
        // Returns pendingWeights itself, so uncommitted records from an earlier round stay and are
        // redrawn with the new ones.
        return pendingWeights;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bt_scales;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    private void funEnableBtLinkButton() {
        // Undoes a connect attempt: stops scanning, stops accepting readings, and marks the tag
        // "unlink" so the next grant takes the connect branch again.
        stopBtScan();
        needInputBtData = false;
        Log.d(TAG, "needInputBTData:false ");
        scalesAtLinkState.setTag("unlink");
    }

    boolean firstWeight = true;
    /**
     * "000" marks that no previous weight has been stored; getWeightFromBt replaces it.
     */
    String lastWeight = "000";

    /**
     * 动态申请所需蓝牙权限
     */
    private void requestBluetoothPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Location permissions are requested along with the Bluetooth ones because LE scans on
        // many Android versions return no results without them.
        rxPermissions.request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
                , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("QSDIalogActivity", "accept: " + aBoolean);


                        // RxPermissions emits a single true only when every requested permission
                        // is granted.
                        if (aBoolean) {
                            if (scalesAtLinkState.getTag() == null || "unlink".equals(scalesAtLinkState.getTag())) {
                                needInputBtData = true;

                                Log.d(TAG, "needInputBTData:true ");
                                startBtScan();
                                // The dialog is created after the scan starts; onFoodData
                                // dismisses it on the first reading.
                                progressDialog = new QMUITipDialog.Builder(BtScalesActivity.this)
                                        .setIconType(1).setTipWord("正在连接 请稍候")
                                        .create();
                                // Ten seconds overall, ticking each second; the ticks are only
                                // logged.
                                CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
                                    @Override
                                    public void onTick(long l) {
                                        Log.d(TAG, "onTick() called with: millisUntilFinished = [" + l + "]");
                                    }

                                    @Override
                                    public void onFinish() {
                                        // cancel() fires the cancel listener below, so a timeout
                                        // also runs funEnableBtLinkButton.
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.cancel();
                                            ToastUtil.makeText("连接超时 请检查设备是否开启").show();
                                        }
                                    }
                                }.start();
                                progressDialog.show();
                                progressDialog.setCanceledOnTouchOutside(false);
                                // Back press cancels the dialog and runs the same listener, which
                                // also stops the timer.
                                progressDialog.setCancelable(true);
                                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        funEnableBtLinkButton();
                                        countDownTimer.cancel();
                                    }
                                });
                            } else {
                                // The tag is already set to something other than "unlink", so this
                                // grant resets the state instead of connecting.
                                funEnableBtLinkButton();
                            }
                        } else {
                            ToastUtil.makeTextWithDuration(BtScalesActivity.this, "未获得权限无法使用", 1).show();
                        }
                    }
                });

    }
}
