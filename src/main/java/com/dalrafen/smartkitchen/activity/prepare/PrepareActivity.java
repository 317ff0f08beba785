/*
 * Drives the recipe-preparation screen: it turns the cookbook JSON passed in the intent into an
 * ingredient list, lets the user scale that list by a typed multiplier, and can weigh gram-based
 * ingredients one after another on a Bluetooth LE scale. Scale readings go from the broadcast
 * receiver to onFoodData, which waits for three equal readings. From there they pass through
 * getWeightFromBt and weightHandler into fillWeightByOrder, which checks the item at indexOUT. The
 * flags weightHandled, btWeighingActive, btNotLinked and multiplierDialogShown are shared by these
 * steps and the dialogs, and the reset paths restore them together with the item views. Quick
 * start fetches ACP records for the recipe, may ask the server for time and temperature suited to
 * a scaled weight, and hands the chosen record as JSON to FullWebActivity before finishing.
 */
package com.dalrafen.smartkitchen.activity.prepare;

import android.Manifest;
import android.app.AlertDialog;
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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileService;
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.BTActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.CookParams;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.CookRecord;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.DeviceModeUtil;
import com.dalrafen.smartkitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.service.btdevice.BtIntentService;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepareActivity extends AppCompatActivity {
    private static final String TAG = "PrepareActivity";
    /**
     * Static handle to the live instance; set in onCreate and cleared in onDestroy, so it is null
     * whenever no prepare screen exists.
     */
    public static PrepareActivity sPrepareActivity;
    /**
     * Latest stable scale reading, shown with a "g" suffix. getWeightFromBt writes it, and the
     * weight handler passes this static field to fillWeightByOrder; the copy in the message bundle
     * is only logged.
     */
    public static double currentWeight;
    /**
     * MAC of the default device, filled by loadRecipeInfo from the server's deviceMac field; it
     * stays empty until that request returns code 0.
     */
    public static String mac = "";
    /**
     * Position in preALayoutCanWeigh, and in canWeighItems, of the next item to weigh.
     * fillWeightByOrder moves it one step after each accepted weight, and the reset paths set it
     * back to 0.
     */
    public int indexOUT = 0;
    @BindView(R.id.qs_dialog_bt_switch)
    SwitchView qsDialogBtSwitch;
    @BindView(R.id.pre_a_img_bt)
    ImageView preAImgBt;
    @BindView(R.id.pre_a_layout_can_weigh)
    LinearLayout preALayoutCanWeigh;
    @BindView(R.id.pre_a_layout_cannot_weigh)
    LinearLayout preALayoutCannotWeigh;
    @BindView(R.id.pre_a_img_back)
    ImageView preImageBack;
    @BindView(R.id.pre_a_layout_withoutbt_number)
    TextView preALayoutNumber;
    @BindView(R.id.pre_a_bt_tostep)
    ImageView preABtTostep;
    @BindView(R.id.pre_a_tv_default)
    TextView tvDefaultDevice;
    @BindView(R.id.pre_a_layout_withoutbt)
    LinearLayout preALayoutWithoutbt;
    @BindView(R.id.pre_a_layout_withbt)
    LinearLayout preALayoutWithbt;
    @BindView(R.id.pre_a_rv_withoutbt)
    RecyclerView preARvWithoutbt;
    @BindView(R.id.pre_a_layout_old_material)
    TextView preALayoutOldMaterial;
    @BindView(R.id.pre_a_layout_quickstart)
    LinearLayout preALayoutQuickstart;
    @BindView(R.id.pre_a_layout_withoutbt_number2)
    TextView preALayoutNumber2;
    /**
     * Recipe weight used by quick start. It starts at "350" and showAcpDialog overwrites it with
     * each ACP's "weight" value; the fallback tasks of ScaleCheckCallback read whatever it holds
     * when they run.
     */
    public String weightDefault = "350";
    String initialWeight = "350";
    String stepsJson;
    /**
     * Factor chosen in the scale's rescale dialog (applyScaleFactor). The switch handler resets it
     * to 1.0 on every press, and when it is not 1 it takes priority over multiplier when quick
     * start scales the recipe weight.
     */
    Double currentMultiplier = 1.0;
    /**
     * Factor typed in the number dialog; applyMultiplier uses it for the displayed amounts and
     * showAcpDialog for the quick-start weight.
     */
    double multiplier = 1.0;
    QMUITipDialog loadingDialog;
    Gson gson = new Gson();
    /**
     * Ingredients that have both a name and an amount, in recipe order. applyMultiplier always
     * scales from these values, so applying 2 and then 3 gives three times the recipe, not six.
     * splitIngredientsByUnit rewrites a whole-number "克" amount here to "g".
     */
    List<PrepareStep> ingredients;
    /**
     * Clones of ingredients, index for index; applyMultiplier writes the scaled amounts here, and
     * the adapter receives both lists.
     */
    List<PrepareStep> ingredientsCopy;
    /**
     * Records parsed in showAcpDialog, appended in the order the rows are built; startAcpCooking
     * and ScaleCheckCallback look a record up by its row index.
     */
    List<CookRecord> acpRecipes = new ArrayList<>();
    boolean idleFlag = false;
    /**
     * Together with repeatCount and guardEnabled, drives the low-weight warning for the first item
     * in fillWeightByOrder. repeatCount caps that warning at two, and both are cleared only when
     * every item has been weighed.
     */
    double lastWeight = 0.0;
    int repeatCount = 0;
    /**
     * True while no scale counts as linked. getWeightFromBt and firstLinkBack clear it, while
     * funEnableBtLinkButton, connectFail and onDestroy set it again; requestBlePermissions starts
     * a new scan only while it is true.
     */
    boolean btNotLinked = true;
    /**
     * Gate for the weight handler: a reading is processed only while this is true, and it is
     * cleared first, so readings that arrive in the meantime are dropped. fillWeightByOrder sets
     * it back in every branch except the one that opens the rescale dialog; there the dialog's
     * buttons and cancel listener set it back.
     */
    boolean weightHandled = true;
    boolean readyFlag = true;
    /**
     * When false, getWeightFromBt stores the reading but does not forward it. It is cleared once
     * every weighable item is accepted, so fillWeightByOrder is not asked for a row past the last
     * one.
     */
    boolean btWeighingActive = true;
    boolean enableFlag = true;
    boolean firstSwitchClick = true;
    /**
     * Lets the "weight exceeded" toast show once; fillWeightByOrder sets it back to true after
     * each accepted item.
     */
    boolean overWeightShown = true;
    /**
     * Set when the rescale dialog opens and never cleared in this class, so that dialog appears at
     * most once per activity instance.
     */
    boolean multiplierDialogShown = false;
    /**
     * Cleared for eight seconds after the first-item low-weight toast, so that toast cannot repeat
     * within that time.
     */
    boolean guardEnabled = true;
    /**
     * onFoodData collects readings only while this is true. requestBlePermissions sets it when a
     * scan starts, and funEnableBtLinkButton clears it.
     */
    boolean needInputBtData = false;
    /**
     * Holds at most three readings as strings; onFoodData clears it after every third one.
     */
    ArrayList<String> receivedWeights = new ArrayList<>();
    PrepareStepAdapter ingredientAdapter;
    CookRecord currentAcp;
    String savedText;
    String tempText;
    String cachedText;
    String bufferedText;
    /**
     * Lists of weighable and non-weighable items built by splitIngredientsByUnit. Null means no
     * split is in effect, which the switch handler reports as no weighable data, and the reset
     * paths set both back to null. The items are new PrepareStep objects, so rescaling them leaves
     * ingredients unchanged.
     */
    List<PrepareStep> cannotWeighItems;
    List<PrepareStep> canWeighItems;
    /**
     * Parsed cookbook from the intent; null when the extra is missing or fails to parse, in which
     * case quickStart does nothing.
     */
    CookBookIdBack cookBookData;
    /**
     * Handler with a callback, bound to the looper of the thread that constructs the activity (the
     * main thread), so fillWeightByOrder runs on the main thread. Messages with what 0 carry a
     * reading from getWeightFromBt, and an exception from fillWeightByOrder is printed and
     * swallowed.
     */
    Handler weightHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                Log.d(TAG, "handleMessage: " + msg.getData().getDouble("currentWeight"));
                if (weightHandled) {
                    weightHandled = false;
                    try {
                        // Reads the static currentWeight and indexOUT as they stand when the
                        // message is handled.
                        fillWeightByOrder(currentWeight, indexOUT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
    protected boolean scanning = false;
    private BleProfileService.LocalBinder localBinder;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private boolean receiverRegistered = false;
    /**
     * Maps the library's broadcast actions to the on... hooks. Most hooks in this class are empty;
     * only connection state, food data and Bluetooth turning off lead to real work.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("zalvotia.net.cn.BROADCAST_CONNECTION_STATE".equals(action)) {
                // A missing extra defaults to 0, which onConnectionStateChanged handles as a
                // disconnect and unbinds.
                final int state = intent.getIntExtra("zalvotia.net.cn.EXTRA_CONNECTION_STATE", 0);
                cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity", "onDeviceDisconnected");
                onConnectionStateChanged(state);
            } else if ("zalvotia.net.cn.BROADCAST_ERROR".equals(action)) {
                final String message = intent.getStringExtra("zalvotia.net.cn.EXTRA_ERROR_MESSAGE");
                final int errorCode = intent.getIntExtra("zalvotia.net.cn.EXTRA_ERROR_CODE", 0);
                onBleError(message, errorCode);
            } else if ("zalvotia.net.cn.BROADCAST_READ_RSSI".equals(action)) {
                final int rssi = intent.getIntExtra("zalvotia.net.cn.EXTRA_RSSI", 0);
                onRssiRead(rssi);
            } else if (action.equals("zalvotia.net.cn.FOOD_DATA")) {
                final cn.net.zalvotia.pabulumlibrary.entity.FoodData data = (cn.net.zalvotia.pabulumlibrary.entity.FoodData) intent.getSerializableExtra("zalvotia.net.cn.EXTRA_FOOD_DATA");
                onFoodData(data);
            } else if (action.equals("zalvotia.net.cn.DEVICE_UNIT")) {
                final byte deviceUnit = intent.getByteExtra("zalvotia.net.cn.EXTRA_DEVICE_UNIT", (byte) 0);
                onDeviceUnit(deviceUnit);
            } else if (action.equals("zalvotia.net.cn.BLE_VERSION")) {
                final String version = intent.getStringExtra("zalvotia.net.cn.EXTRA_BLE_VERSION");
                onBleVersion(version);
            } else if (action.equals("zalvotia.net.cn.BLE_DID")) {
                final int did = intent.getIntExtra("zalvotia.net.cn.BLE_DID", 0);
                onBleDid(did);
            } else if (action.equals("zalvotia.net.cn.TIMING")) {
                final int i = intent.getIntExtra("zalvotia.net.cn.TIMING", 0);
                onTiming(i);
            } else if (action.equals("zalvotia.net.cn.SYN_TIME")) {
                final int i = intent.getIntExtra("zalvotia.net.cn.SYN_TIME", 0);
                byte cmd_type = intent.getByteExtra("zalvotia.net.cn.SYN_TIME_CMD_TYPE", (byte) 0x21);
                onSynTime(cmd_type, i);
            } else if (action.equals("zalvotia.net.cn.TIMING_COUNTDOWN")) {
                final int i = intent.getIntExtra("zalvotia.net.cn.TIMING_COUNTDOWN", 0);
                onCountdown(i);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                // Only STATE_TURNING_OFF does work here: disconnectBle stops a running scan or, if
                // none runs, disconnects through the bound service.
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        onBtTurningOn();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onBtOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        disconnectBle();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        onBtOff();
                        break;
                }
            } else if ("zalvotia.net.cn.BROADCAST_WRITE_SUCCESS".equals(action)) {
                final byte[] value = intent.getByteArrayExtra("zalvotia.net.cn.EXTRA_WRITE_VALUE");
                onWriteSuccess(value);
            } else if ("zalvotia.net.cn.DEVICE_UNITS".equals(action)) {
                final int[] units = intent.getIntArrayExtra("zalvotia.net.cn.EXTRA_DEVICE_UNITS");
                onDeviceUnits(units);
            } else if ("zalvotia.net.cn.DEVICE_ERRS".equals(action)) {
                final int[] errs = intent.getIntArrayExtra("zalvotia.net.cn.EXTRA_DEVICE_ERRS");
                onDeviceErrors(errs);
            } else if ("zalvotia.net.cn.STOP_ALARM".equals(action)) {
                onStopAlarm();
            } else if ("zalvotia.net.cn.PENETRATE_DATA".equals(action)) {
                final byte[] value = intent.getByteArrayExtra("zalvotia.net.cn.PENETRATE_DATA");
                onPenetrateData(value);
            }
        }
    };
    /**
     * Connection to PabulumService. onCreate and connectDevice bind it with flag 0, which does not
     * create the service, so onServiceConnected arrives only once the service has been started.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            // Notify the activity that service has connected.
            final BleProfileService.LocalBinder bleService = (BleProfileService.LocalBinder) service;
            // The binder is stored before onBinderConnected and the state check, so both can rely
            // on isBinderBound.
            setLocalBinder(bleService);
            onBinderConnected(bleService);
            // The device may already be connected before binding to the service
            if (bleService.isConnected()) {
                onConnectionStateChanged(1);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            setLocalBinder(null);
        }
    };
    /**
     * Accepts only advertisers that list service UUID 0000ffb0-0000-1000-8000-00805f9b34fb and
     * whose manufacturer data starts with 0xac followed by a device-type byte of 4 or 5. That type
     * is stored in the protocol singleton before onLeScanFound is called.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

            if (device != null) {
                final cn.net.zalvotia.pabulumlibrary.scan.BleScanRecord scanRecord2 = cn.net.zalvotia.pabulumlibrary.scan.BleScanRecord.parseFromBytes(scanRecord);

                final List<ParcelUuid> data = scanRecord2.getServiceUuids();
                // A missing or empty UUID list rejects the device.
                final boolean hasOtaService = isEmptyUuids(data) ? false : data.contains(ParcelUuid.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"));
                if (hasOtaService) {
                    final byte[] manufactureInfo = scanRecord2.getManufacturerData();
                    cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity", "厂商信息:" + cn.net.zalvotia.pabulumlibrary.codec.ByteConverter.bytesToDebugString(manufactureInfo));
                    final byte deviceType;
                    // At least two bytes are needed: the 0xac marker and the device type.
                    if (manufactureInfo != null && manufactureInfo.length >= 2 && manufactureInfo[0] == (byte) 0xac) {
                        deviceType = manufactureInfo[1];
                        cn.net.zalvotia.pabulumlibrary.codec.BleLogger.info("BleProfileServiceReadyActivity", "设备类型:" + deviceType);
                    } else {
                        return;
                    }
                    if (deviceType == 0x04 || deviceType == 0x05) {
                        cn.net.zalvotia.pabulumlibrary.codec.PabulumProtocol.getInstance().setDeviceType(deviceType);
                        onLeScanFound(device, rssi);
                    } else {
                        return;
                    }
                }
            }
        }
    };

    /**
     * Checks if bluetooth is supported on the device.
     */
    protected boolean hasBleFeature() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Checks if the input method is active.
     */
    protected boolean isInputMethodActive() {
        return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).isActive();
    }

    /**
     * Checks if bluetooth is enabled on the device.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    protected boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Returns true if the {@link BleProfileService} was bound and the binder is alive.
     *
     * @return true if the service is bound
     */
    protected boolean isBinderBound() {
        return localBinder != null;
    }

    /**
     * Initializes bluetooth manager and adapter.
     */
    protected void initBluetoothAdapter() {
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    /**
     * Called when a matching scale is found; connects to it after a delay.
     *
     * @param bluetoothDevice the found device
     * @param var2            信号强度
     */
    protected void onLeScanFound(final BluetoothDevice bluetoothDevice, int var2) {
        Log.d(TAG, "onLeScanCallback() called with: bluetoothDevice = [" + bluetoothDevice + "], var2 = [" + var2 + "]");

        // The five-second wait runs on a new thread so the main thread is not blocked. The scan
        // keeps running until stopBleScan is called in that thread, and every matching
        // advertisement during the wait calls this method again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    stopBleScan();
                    connectDevice(bluetoothDevice);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This method notify user about started device scanning. Override it to implement.
     */
    protected void onStartScan() {
        Log.d(TAG, "onStartScan() called");
    }

    /**
     * 处理蓝牙连接状态变化
     *
     * @param state
     */
    protected void onConnectionStateChanged(int state) {
        Log.d(TAG, "onStateChanged() called with: state = [" + state + "]");
        // Only 0 and 4 do work. State 0 unbinds PabulumService and clears the binder, ignoring the
        // IllegalArgumentException raised when nothing is bound; state 4 stops a running scan.
        switch (state) {
            case 0:
                cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity", "onDeviceDisconnected");
                try {
                    unbindService(serviceConnection);
                    localBinder = null;
                } catch (final IllegalArgumentException e) {
                    // service already unbound
                }
                Log.d(TAG, "onStateChanged: STATE_CONNECTED");
                break;
            case 1:
                Log.d(TAG, "onStateChanged: STATE_CONNECTED");
                break;
            case 3:
                Log.d(TAG, "onStateChanged: STATE_DISCONNECTING ");
                break;
            case 4:
                Log.d(TAG, "onStateChanged: STATE_INDICATION_SUCCESS");
                stopBleScan();
                break;
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void stopBleScan() {
        // The flag keeps stopLeScan from being called when no scan runs, and it is cleared even
        // when the adapter is missing.
        if (scanning) {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            scanning = false;
        }
    }

    /**
     * 服务绑定后的回调，子类可覆盖
     *
     * @param service
     */
    protected void onBinderConnected(BleProfileService.LocalBinder service) {
    }

    /**
     * 关闭输入法键盘
     */
    public void closeInputMethod(AlertDialog dialog) {
        Log.d(TAG, "closeInputMethod: ");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The focused view comes from the dialog's window, where the EditText lives; when nothing
        // there has focus, the keyboard is left as it is.
        View focus = dialog.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * To override when Ble Error occurred.
     *
     * @param message error message
     * @param errorCode error code
     */
    protected void onBleError(final String message, final int errorCode) {
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    public void connectDevice(final BluetoothDevice device) {
        // Any scan stops before connecting. The device address goes to PabulumService as an extra,
        // and the service is started before the flag-0 bind so that the bind can connect.
        stopBleScan();
        final Intent service = new Intent(this, PabulumService.class);
        service.putExtra("zalvotia.net.cn.EXTRA_DEVICE_ADDRESS", device.getAddress());
        startService(service);
        bindService(service, serviceConnection, 0);
    }

    /**
     * Connect Fail
     */
    public void connectFail() {
        // BtIntentService calls it on the main thread, where runOnUiThread runs the view changes at
        // once. Reading is turned off in both classic-Bluetooth readers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeTextWithDuration(PrepareActivity.this, "连接超时 请检查设备蓝牙是否开启", Toast.LENGTH_LONG).show();
                qsDialogBtSwitch.setOpened(false);
                preALayoutWithbt.setVisibility(View.GONE);
                preALayoutWithoutbt.setVisibility(View.VISIBLE);
            }
        });

        // Marking the scale as unlinked lets the next switch press start a fresh scan in
        // requestBlePermissions.
        btNotLinked = true;
        //停止BTActivity读取
        try {
            BTActivity.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //停止BtIntentService读取
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to set the status bar transparent
     */
    protected void setStatusBarTransparent() {
        //6.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(R.color.qr_code_finder_mask));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * Shows the weighing layout, turns the switch on and marks the scale linked; btWeighingActive
     * is set so that following readings reach fillWeightByOrder.
     */
    public void firstLinkBack() {

        btWeighingActive = true;
        preALayoutWithoutbt.setVisibility(View.GONE);
        preALayoutWithbt.setVisibility(View.VISIBLE);
        qsDialogBtSwitch.setOpened(true);
        btNotLinked = false;//已经连接成功
    }

    /**
     * 请求开启蓝牙
     */
    protected void requestEnableBluetooth() {
        // The request is sent with result code REQUEST_ENABLE_BT (2).
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    // 蓝牙秤返回重量回调
    public void getWeightFromBt(final String weight) {
        // This runs before the btWeighingActive check, so a reading that arrives after weighing
        // has finished still marks the scale as linked and updates currentWeight.
        btNotLinked = false;
        currentWeight = Double.parseDouble(weight);
        if (!btWeighingActive) {
            return;
        }

        //显示已连接图标
        preAImgBt.setImageResource(R.drawable.bt_linked);
        // Posting to weightHandler, rather than calling fillWeightByOrder here, routes every
        // reading through the weightHandled gate.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putDouble("currentWeight", currentWeight);
        message.setData(bundle);
        message.what = 0;
        weightHandler.sendMessage(message);
        Log.d(TAG, "PrepareActivity-----getWeightFromBt: " + currentWeight);
    }

    /**
     * 判断是否为数字类型的字符串
     */
    public boolean isNumeric(String str) {
        // Matches digits only, so "12.5" and "-3" are not numeric, and amounts like "12.5g" end up
        // in the non-weighable list.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    protected static final int REQUEST_ENABLE_BT = 2;

    /**
     * Starts scanning for Ble device. If Ble is not enabled on the phone the request for it is shown.
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN})
    protected void startBleScan() {
        // When Bluetooth is off, this only asks the user to turn it on and does not scan in this
        // call.
        if (!isBluetoothEnabled()) {
            requestEnableBluetooth();
        } else {
            // The scanning flag keeps startLeScan from being called a second time with the same
            // callback.
            if (!scanning && bluetoothAdapter != null) {
                bluetoothAdapter.startLeScan(leScanCallback);
                scanning = true;
                onStartScan();
            }
        }
    }

    public void getAcp(String cookbookId) {
        KitchenApi.getCookbookAcps(cookbookId, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    // Both counts open the same dialog; a non-zero code or a body that fails to
                    // parse opens nothing.
                    if (code == 0) {
                        int count = jsonObject.getInt("count");
                        JSONArray recipe = jsonObject.getJSONArray("data");
                        if (count == 1) {
                            showAcpDialog(recipe);
                        } else {
                            showAcpDialog(recipe);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.makeText("网络连接失败，请检查网络").show();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        // ButterKnife.bind must follow setContentView so the @BindView fields find their views.
        ButterKnife.bind(this);
        preALayoutNumber2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        preALayoutNumber2.getPaint().setAntiAlias(true);
        sPrepareActivity = this;
        //修改状态栏背景颜色
        setStatusBarTransparent();

        initBluetoothAdapter();
        try {
            // The receiver is registered and the service bound here, so a scale already connected
            // through PabulumService is picked up at once. receiverRegistered records that
            // registration succeeded, so onDestroy unregisters only then.
            registerReceiver(stateReceiver, createIntentFilter());
            receiverRegistered = true;
            // 绑定服务
            final Intent service = new Intent(this, PabulumService.class);
            bindService(service, serviceConnection, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ingredients = new ArrayList<>();
        ingredientsCopy = new ArrayList<>();
        //解析传入的菜谱数据
        try {
            Intent intent = getIntent();
            String cookBookdata = intent.getStringExtra("cookbookdata");
            // Without the extra the lists stay empty, stepsJson stays null and cookBookData stays
            // null.
            if (!TextUtils.isEmpty(cookBookdata)) {
                cookBookData = com.alibaba.fastjson.JSON.parseObject(cookBookdata, CookBookIdBack.class);
                List<CookbookBean.IngredientBean> ingredientBeans = cookBookData.getData().getIngredients();
                for (int i = 0; i < ingredientBeans.size(); i++) {
                    // Ingredients with an empty name or amount are dropped, so list positions
                    // count only the kept items.
                    if (!ingredientBeans.get(i).getName().isEmpty()) {
                        if (!ingredientBeans.get(i).getAmount().isEmpty()) {
                            PrepareStep prepareStep = new PrepareStep(ingredientBeans.get(i).getName(), ingredientBeans.get(i).getAmount());
                            ingredients.add(prepareStep);
                        }
                    }
                }
                for (PrepareStep ingredientsBean : ingredients) {
                    // Each item is cloned; applyMultiplier reads the originals and writes to the
                    // clones.
                    ingredientsCopy.add((PrepareStep) ingredientsBean.clone());
                }
                List<CookbookBean.StepBean> steps = cookBookData.getData().getSteps();
                // Steps are reduced to image and desc pairs for showWebGuide.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < steps.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("image", steps.get(i).getImage());
                    jsonObject.put("desc", steps.get(i).getDesc());
                    jsonArray.put(jsonObject);
                }
                stepsJson = jsonArray.toString();
            }
        } catch (Exception e) {
            // A parse failure part way through keeps whatever was built before it.
            e.printStackTrace();
        }

        preARvWithoutbt.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ingredientAdapter = new PrepareStepAdapter(this, ingredients, ingredientsCopy);
        preARvWithoutbt.setAdapter(ingredientAdapter);

        // Every press re-splits the ingredients and rebuilds both item layouts.
        // requestBlePermissions then starts a connection or, when a scale is already linked, calls
        // funEnableBtLinkButton, which resets everything and turns the switch off.
        qsDialogBtSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将传入的食材做分类
                splitIngredientsByUnit(ingredients);

                currentMultiplier = 1.0; //需要重置，不然有问题
                if (cannotWeighItems != null) {
                    // The two lists are created together in splitIngredientsByUnit, so checking
                    // one for null covers both.
                    if (canWeighItems.size() < 1) {
                        ToastUtil.makeText("暂无可称重数据").show();
                        qsDialogBtSwitch.setOpened(false);
                    } else {
                        firstSwitchClick = false;
                        preALayoutCanWeigh.removeAllViews();//每次点击前必须清空历史记录view
                        preALayoutCannotWeigh.removeAllViews();
                        //将数据添加到view中显示
                        buildIngredientViews();
                        //检测蓝牙权限
                        requestBlePermissions();
                    }
                } else {
                    ToastUtil.makeText("暂无可称重数据").show();
                    qsDialogBtSwitch.setOpened(false);
                }
            }
        });
        loadRecipeInfo();
    }

    //切换蓝牙秤连接：打开时连接HC-06，关闭时重置称重界面
    private void toggleBtLink() {
        if (btNotLinked) {
            btWeighingActive = true;
            preALayoutWithoutbt.setVisibility(View.GONE);
            preALayoutWithbt.setVisibility(View.VISIBLE);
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
            String pairedDevices = (String) SpUtils.get(this, "pairedBtDeviceList", "");
            Log.d(TAG, "deviceGetFrom: " + pairedDevices);
            if (!pairedDevices.isEmpty()) {
                try {
                    BtIntentService.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    BluetoothSocket socket = BTActivity.sBtActivity.socket;
                    if (socket != null && socket.isConnected()) {
                        ToastUtil.makeTextWithDuration(this, "正在连接HC-06.. 请稍候", Toast.LENGTH_LONG).show();
                        Log.d(TAG, "BtActivity BlueTooth Socket---connectting: ");
                        BTActivity.sBtActivity.startRead();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BluetoothSocket serviceSocket = BtIntentService.socket;
                if (serviceSocket != null && serviceSocket.isConnected()) {
                    ToastUtil.makeTextWithDuration(this, "正在连接HC-06... 请稍候", Toast.LENGTH_LONG).show();
                    BtIntentService.instance.startRead();
                    Log.d(TAG, "BtIntentService BlueTooth Socket---connectting: ");
                } else {
                    ToastUtil.makeTextWithDuration(this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                    startService(new Intent(this, BtIntentService.class));
                    Log.d(TAG, "BtIntentService -----starting: ");
                }
                btNotLinked = false;
                return;
            }
            qsDialogBtSwitch.setOpened(false);
            startActivity(new Intent(this, BTActivity.class));
            try {
                BTActivity.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            btNotLinked = false;
        } else {
            btNotLinked = true;
            preAImgBt.setImageResource(R.drawable.bt_unlink);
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
            indexOUT = 0;
            for (int i = 0; i < preALayoutCanWeigh.getChildCount(); i++) {
                setItemState(preALayoutCanWeigh.getChildAt(i), "gary");
            }
            cannotWeighItems = null;
            canWeighItems = null;
            qsDialogBtSwitch.setOpened(false);
            preALayoutWithoutbt.setVisibility(View.VISIBLE);
            preALayoutWithbt.setVisibility(View.GONE);
        }
    }

    //把查询到的炒菜配方显示在弹窗中
    private void showAcpDialog(final JSONArray recipe) {

        // Builds one row per ACP entry in a dialog; each row keeps its own weight, temperature and
        // time for its click handler.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.acps_quickstart_dialog, null);
        LinearLayout acpsLayout = (LinearLayout) view.findViewById(R.id.dialog_acps_layout);
        // For each entry a CookRecord is appended to acpRecipes, and its row shows the name, the
        // mode, and the first command's temperature and time.
        for (int i = 0; i < recipe.length(); i++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_acp_layout, null);
            acpsLayout.addView(itemView);
            TextView itemAcpName = (TextView) itemView.findViewById(R.id.item_acp_name);
            TextView itemAcpMode = (TextView) itemView.findViewById(R.id.item_acp__mode);
            TextView itemAcpTemperature = (TextView) itemView.findViewById(R.id.item_acp__temperature);
            TextView itemAcpTime = (TextView) itemView.findViewById(R.id.item_acp__time);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.item_acp_image);
            final int index = i;
            try {
                JSONObject acp = (JSONObject) recipe.get(i);
                try {
                    currentAcp = new CookRecord();
                    currentAcp.setId(acp.getInt("id"));

                    currentAcp.setDeviceModel(acp.getInt("device_model"));
                    currentAcp.setDeviceType(acp.getInt("device_type"));

                    // Every entry of "command" becomes a CookParams built from Model, SetTemp and
                    // SetTime.
                    JSONArray commands = acp.getJSONArray("command");
                    List<CookParams> list = new ArrayList<>();
                    for (int j = 0; j < commands.length(); j++) {
                        JSONObject object = commands.getJSONObject(j);
                        CookParams cookParams = new CookParams();
                        cookParams.setModel(object.getInt("Model"));
                        cookParams.setTemp(object.getInt("SetTemp"));
                        cookParams.setTime(object.getInt("SetTime"));
                        list.add(cookParams);
                    }
                    currentAcp.setCommands(list);
                    acpRecipes.add(currentAcp);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                itemAcpName.setText(acp.getString("name"));
                JSONObject loopAcp = (JSONObject) acp.getJSONArray("command").get(0);
                int temp = loopAcp.getInt("SetTemp");
                int time = loopAcp.getInt("SetTime");
                itemAcpMode.setText(DeviceModeUtil.toModeName(acp.getInt("device_type"), acp.getInt("device_model")));
                itemAcpTemperature.setText(temp + "℃");
                // Time is shown in whole minutes by integer division: a SetTime of 150 shows
                // "2min".
                itemAcpTime.setText(time / 60 + "min");
                try {
                    // An ACP's own "weight" replaces weightDefault for this row and all later
                    // rows. Without one, getDouble throws, the exception is caught, and the value
                    // from earlier rows (first "350") stays.
                    Double weightInModel = acp.getDouble("weight");
                    if (weightInModel != null) {
                        weightDefault = String.valueOf(weightInModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: with weightDefault "350", a typed multiplier of 2 gives wetWeight 700,
                // and a scale factor of 1.5 gives wei 525. Both are truncated to int before they
                // are sent.
                final double wetWeight = multiplier * Double.parseDouble(weightDefault);
                final double wei = currentMultiplier * Double.parseDouble(weightDefault);
                final String rowWeight = weightDefault;
                AlertDialog finalDialog = dialog;
                // The scale factor takes priority over the typed multiplier. If either is not 1,
                // the server is asked for time and temperature at the scaled weight, and the row's
                // labels change when it answers.
                if (currentMultiplier != 1) {
                    showSmartCookTime(acp.getInt("id") + "", (int) wei + "", itemAcpTemperature, itemAcpTime);
                } else if (multiplier != 1) {
                    showSmartCookTime("" + acp.getInt("id"), (int) wetWeight + "", itemAcpTemperature, itemAcpTime);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int ids = 0;
                        try {
                            ids = acp.getInt("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The same priority applies on click. A scaled weight goes through
                        // startAcpWithWeight, which asks the server again before starting;
                        // otherwise the ACP starts with its own weight and first-command values.
                        if (currentMultiplier != 1) {
                            startAcpWithWeight(index, ids + "", (int) wei + "", finalDialog, temp, time);
                        } else if (multiplier != 1) {
                            startAcpWithWeight(index, ids + "", (int) wetWeight + "", finalDialog, temp, time);
                        } else {
                            startAcpCooking(index, rowWeight, temp, time, finalDialog);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 5 / 7, ScreenUtils.getScreenWidth(this));
        AlertDialog acpDialog = dialog;
        Button qsStart = (Button) view.findViewById(R.id.dialog_acps_qs_startbutton);
        qsStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button only closes the dialog; ACPs are started by tapping a row's image.
                acpDialog.dismiss();
            }
        });

    }

    //锁锅启动炒菜～～
    final void startAcpCooking(int i, String weightDefault, int temp, int time, AlertDialog finalDialog) {
        // The index must match a row built in showAcpDialog, and FullWebActivity.sFullWebActivity
        // must be set. Temperature and time go into the first command only, then the record is
        // serialized with Gson.
        CookRecord currentAcp = acpRecipes.get(i);
        currentAcp.setWeight(Double.parseDouble(weightDefault));
        ((CookParams) currentAcp.getCommands().get(0)).setTemp(temp);
        ((CookParams) currentAcp.getCommands().get(0)).setTime(time);
        String cooks = gson.toJson(currentAcp);
        FullWebActivity.sFullWebActivity.startDecice(cooks);
        if (finalDialog != null) finalDialog.dismiss();
        // The screen finishes right after handing the record on.
        finish();
    }

    //请求蓝牙权限
    private void requestBlePermissions() {
        RxPermissions mRxPermissions = new RxPermissions(this);
        // RxPermissions emits a single Boolean, true only when all four permissions are granted.
        mRxPermissions
                .request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("AddMasterAcpActivity", "accept: " + aBoolean);
                        if (aBoolean) {
                            //隐藏没有连接蓝牙时的界面
                            preALayoutWithoutbt.setVisibility(View.GONE);
                            //显示连接蓝牙时的界面
                            preALayoutWithbt.setVisibility(View.VISIBLE);
                            //连接蓝牙操作
                            if (btNotLinked) {
                                //开始连接蓝牙，等待回调
                                needInputBtData = true;
                                // Weighing is re-enabled for this connection; a scan started
                                // before it ended with a completed weighing may have left it
                                // false.
                                btWeighingActive = true;
                                Log.d(TAG, "needInputBTData:true ");
                                startBleScan();
                               // The loading dialog also marks the timeout. onFoodData dismisses
                               // it on the first reading; if it is still showing after ten
                               // seconds, the timer cancels it, which runs the cancel listener and
                               // resets the screen through funEnableBtLinkButton.
                               loadingDialog = new QMUITipDialog.Builder(PrepareActivity.this)
                                        .setIconType(1)
                                        .setTipWord("正在连接 请稍候")
                                        .create();
                               CountDownTimer countDownTimer= new CountDownTimer(10 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                        Log.d(TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                                    }

                                    @Override
                                    public void onFinish() {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.cancel();
                                            ToastUtil.makeText("连接超时 请检查设备是否开启").show();
                                        }
                                    }
                                };
                              countDownTimer.start();
                              loadingDialog.show();
                              loadingDialog.setCanceledOnTouchOutside(false);
                              loadingDialog.setCancelable(true);
                              // Cancelling with the back key takes the same reset path and also
                              // stops the timer.
                              loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    funEnableBtLinkButton();
                                    countDownTimer.cancel();
                                }
                              });
                            } else {
                                // A switch press while a scale is linked ends here and turns
                                // weighing off.
                                funEnableBtLinkButton();
                            }
                        } else {
                            qsDialogBtSwitch.setOpened(false);
                            ToastUtil.makeTextWithDuration(PrepareActivity.this, "未获得权限无法使用", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    //停止扫描并恢复未连接蓝牙时的界面
    private void funEnableBtLinkButton() {
        // Puts the scan, the weighing flags, indexOUT, the row colors, both lists, the switch and
        // the layouts back to the not-connected state.
        stopBleScan();
        needInputBtData = false;
        Log.d(TAG, "needInputBTData:false ");
        btNotLinked = true;
        preAImgBt.setImageResource(R.drawable.bt_unlink);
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
        indexOUT = 0;
        for (int i = 0; i < preALayoutCanWeigh.getChildCount(); i++) {
            setItemState(preALayoutCanWeigh.getChildAt(i), "gary");
        }
        cannotWeighItems = null;
        canWeighItems = null;
        qsDialogBtSwitch.setOpened(false);
        preALayoutWithoutbt.setVisibility(View.VISIBLE);
        preALayoutWithbt.setVisibility(View.GONE);
    }

    // 拆分各个单位的食材
    private void splitIngredientsByUnit(List<PrepareStep> listWithOutBt) {
        // A null or empty list leaves both result lists untouched, so after a reset they stay null
        // and the switch handler reports no weighable data.
        if (listWithOutBt != null && listWithOutBt.size() != 0) {
            if (cannotWeighItems != null) {
                cannotWeighItems.clear();
            } else {
                cannotWeighItems = new ArrayList<>();
            }
            if (canWeighItems != null) {
                canWeighItems.clear();
            } else {
                canWeighItems = new ArrayList<>();
            }
            for (PrepareStep ingredientsBean : listWithOutBt) {
                // Examples: "250g" goes to the weighable list; "1kg" contains g, but "1k" is not
                // all digits, so it is not weighable. "200克" is rewritten to "200g" in the source
                // item and in the new weighable item, and an amount with neither unit goes to the
                // non-weighable list.
                if (ingredientsBean.getDes().contains("g")) {
                    if (isNumeric(ingredientsBean.getDes().replace("g", ""))) {
                        PrepareStep canWeigh = new PrepareStep(ingredientsBean.getName(), ingredientsBean.getDes());
                        canWeighItems.add(canWeigh);
                    } else { //含有g 但内容不是数字
                        PrepareStep cannotWeight = new PrepareStep(ingredientsBean.getName(), ingredientsBean.getDes());
                        cannotWeighItems.add(cannotWeight);
                    }
                } else if (ingredientsBean.getDes().contains("克")) {
                    if (isNumeric(ingredientsBean.getDes().replace("克", ""))) {//含有克 并且克字前面都是数字，则替换为g 并添加到可称重列表中
                        // The source item belongs to ingredients, so the adapter's list shows "g"
                        // from then on.
                        ingredientsBean.setDes(ingredientsBean.getDes().replace("克", "g"));
                        PrepareStep canWeigh = new PrepareStep(ingredientsBean.getName(), ingredientsBean.getDes());
                        canWeighItems.add(canWeigh);
                    } else {
                        PrepareStep cannotWeight = new PrepareStep(ingredientsBean.getName(), ingredientsBean.getDes());
                        cannotWeighItems.add(cannotWeight);
                    }
                } else {
                    //单位既非g 也非克
                    PrepareStep cannotWeight = new PrepareStep(ingredientsBean.getName(), ingredientsBean.getDes());
                    cannotWeighItems.add(cannotWeight);
                }
            }
            Log.d(TAG, "不可称重：----------"+"\n");
            for (PrepareStep item : cannotWeighItems) {
                Log.d(TAG, "         ");
                Log.d(TAG, item.getName() + "\n");
                Log.d(TAG, item.getDes());
            }
            Log.d(TAG, "\n" + "可称重：---------"+"\n");
            for (PrepareStep item : canWeighItems) {
                Log.d(TAG, "         ");
                Log.d(TAG, item.getName() + "\n");
                Log.d(TAG, item.getDes());
            }
        }
    }

    //向view中添加数据
    private void buildIngredientViews() {
        // Called only after the switch handler has checked that the weighable list is not empty.
        canWeighItems = moveLargestToFront(canWeighItems);//将最大的重量的材料放在首位
        //可称重食材
        for (int i[] = {0}; i[0] < canWeighItems.size(); i[0]++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.pre_rv_withbt_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180);
            preALayoutCanWeigh.addView(itemView, layoutParams);
            TextView stepNum = (TextView) itemView.findViewById(R.id.pre_wbt_item_stepnum);//步骤
            TextView name = (TextView) itemView.findViewById(R.id.pre_wbt_item_name);//名称
            TextView des = (TextView) itemView.findViewById(R.id.pre_wbt_item_des);//内容
            // Weighable rows are numbered from 1, and non-weighable rows continue after them: with
            // 3 weighable and 2 other items, the latter show 4 and 5. Each row is 180 pixels high.
            stepNum.setText((i[0] + 1) + "");
            name.setText(canWeighItems.get(i[0]).getName());
            des.setText(canWeighItems.get(i[0]).getDes());
        }
        //不可称重食材
        for (int i[] = {0}; i[0] < cannotWeighItems.size(); i[0]++) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.pre_rv_withoutbt_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180);
            preALayoutCannotWeigh.addView(itemView, layoutParams);
            TextView stepNum = (TextView) itemView.findViewById(R.id.pre_rv_wobt_item_stepnum);//步骤
            TextView name = (TextView) itemView.findViewById(R.id.pre_rv_wobt_item_name);//名称
            TextView des = (TextView) itemView.findViewById(R.id.pre_rv_wobt_item_des);//内容
            stepNum.setText((canWeighItems.size() + i[0] + 1) + "");
            name.setText(cannotWeighItems.get(i[0]).getName());
            des.setText(cannotWeighItems.get(i[0]).getDes());
        }

    }


    /**
     * SERVICES_DISCOVERED and INDICATION_SUCCESS are registered, but the receiver has no branch
     * for them, so they are ignored.
     */
    private static IntentFilter createIntentFilter() {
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

    //将最大的重量的材料放在列表首位方便其他食材同步计算结果
    private List moveLargestToFront(List<PrepareStep> cWItems) {
        // Example: for "100g", "300g", "200g" the maximum is 300 at position 1. Inserting at 0
        // gives 300, 100, 300, 200, and removing position 2 gives 300, 100, 200. On a tie the
        // earliest item wins, and a maximum already at position 0 leaves the list as it was.
        Double max = 0.0;
        int index = 0;
        for (int i = 0; i < cWItems.size(); i++) {
            // Every item must be digits followed by "g", which is how splitIngredientsByUnit
            // builds this list.
            Double des = Double.parseDouble(cWItems.get(i).getDes().replace("g", ""));
            if (des > max) {
                max = des;
                index = i;
            }
        }
        cWItems.add(0, cWItems.get(index)); //将最大重量的放在第一位
        // The insert shifted the original one place right, so it is removed at index + 1.
        cWItems.remove(index + 1);
        return cWItems;
    }
    private boolean isEmptyUuids(List<ParcelUuid> data) {
        return data == null || data.size() == 0;
    }

    @Override
    protected void onDestroy() {
        // Static state outlives the instance and is reset here: the adapter's showUnit flag, the
        // instance handle and both reader flags.
        super.onDestroy();
        //退出时恢复原始食材显示
        PrepareStepAdapter.showUnit = false;
        btNotLinked = true;
        sPrepareActivity = null;
        //停止BTActivity读取
        try {
            BTActivity.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //停止BtIntentService读取
        try {
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        //解绑服务并注销广播
        try {
            // unbindService throws IllegalArgumentException when nothing is bound; that exception
            // is caught here, and the receiver is unregistered only while receiverRegistered is
            // true.
            unbindService(serviceConnection);
            if (receiverRegistered) {
                unregisterReceiver(stateReceiver);
                receiverRegistered = false;
            }
            localBinder = null;
        } catch (final IllegalArgumentException e) {
            // service already unbound
        }
        indexOUT = 0;
        preAImgBt.setImageResource(R.drawable.bt_unlink);
        try {
            for (int i = 0; i < preALayoutCanWeigh.getChildCount(); i++) {
                setItemState(preALayoutCanWeigh.getChildAt(i), "gary");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cannotWeighItems = null;
        canWeighItems = null;
        qsDialogBtSwitch.setOpened(false);
        preALayoutWithoutbt.setVisibility(View.VISIBLE);
        preALayoutWithbt.setVisibility(View.GONE);
    }

    /**
     * Compares every element with the first by string equality; onFoodData calls it only with
     * exactly three readings.
     */
    private boolean allSame(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(0).equals(list.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示修改倍数的弹窗
     *
     * @param oldNum
     * @param changeNum
     */
    private void showMultiplierDialog(String oldNum, String changeNum) {
        multiplierDialogShown = true;
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_num_bymax, null);
        dialog.setView(view);
        // Outside touches do not close the dialog, but the back key still cancels it, and the
        // cancel listener reopens the weight gate.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                weightHandled = true;
            }
        });
        Button cancel = (Button) view.findViewById(R.id.dialog_change_by_max_cancle);
        Button confirm = (Button) view.findViewById(R.id.dialog_change_by_max_confirm);
        TextView content = (TextView) view.findViewById(R.id.dialog_change_by_max_content);
        content.setText("要将「" + oldNum + "」改为「" + changeNum + "」吗?\n其他食材也将等比例更新");
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The factor is new weight divided by target, to two decimals: target 300 and reading 450
        // give "1.50".
        String changeNumStr = String.format("%.2f", Double.parseDouble(changeNum) / Double.parseDouble(oldNum));//得到的是一个系数 形如0.99、1.00
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightHandled = true;
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All weighable items are rescaled before the gate reopens, so the next reading is
                // compared with the new targets.
                applyScaleFactor(changeNumStr);
                weightHandled = true;
                dialog.dismiss();
            }
        });
    }

    /**
     * 手动输入食材倍数的弹窗
     */
    private void showNumberInputDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.number_input_dialog, null);
        dialog.setView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 5 / 7, ScreenUtils.getScreenWidth(this));

        Button cancel = (Button) view.findViewById(R.id.num_input_cancel);
        Button confirm = (Button) view.findViewById(R.id.num_input_confirm);
        Button knowMuchAbout=(Button)view.findViewById(R.id.num_input_know);
        EditText numInput = (EditText) view.findViewById(R.id.num_input_numet);
        TextView titleText=(TextView)view.findViewById(R.id.num_input_titlehint);
        ImageView ques=(ImageView)view.findViewById(R.id.num_input_image);
        // The help icon swaps the input and buttons for an explanation with one acknowledge
        // button; that button swaps them back.
        ques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setText("系数计算默认为1，同时也表示以当前菜谱\n食材标准进行制作，如将系数更改为2则表\n示以当前菜谱2倍食材进行烹饪制作，系数\n最大为5。\n");
                cancel.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                knowMuchAbout.setVisibility(View.VISIBLE);
                numInput.setVisibility(View.GONE);
            }
        });
        knowMuchAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setText("请直接输入倍数");
                cancel.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.VISIBLE);
                knowMuchAbout.setVisibility(View.GONE);
                numInput.setVisibility(View.VISIBLE);
            }
        });
        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!charSequence.toString().isEmpty()){
                    try {
                        // Values above 5, such as "6" or "5.5", are cleared as they are typed.
                        if(Double.parseDouble(charSequence.toString())>5){
                            ToastUtil.makeText("允许最大输入为 5 ").show();
                            numInput.setText("");
                        }
                    } catch (NumberFormatException e) {
                        // Incomplete input such as "." is not a number yet.
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputMethod(dialog);
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The accepted range is 0.1 to 5: this check enforces the lower bound, and the
                    // text watcher enforces the upper one.
                    if(numInput==null||numInput.getText().toString().isEmpty()){
                        ToastUtil.makeText("请输入有效数值").show();
                    }else if(Double.parseDouble(numInput.getText().toString())<0.1){
                        ToastUtil.makeText("最小允许输入为  0.1").show();
                    } else {
                        Double factor = Double.parseDouble(numInput.getText().toString());
                        ToastUtil.makeText("系数计算："+factor+"倍").show();
                        Log.d(TAG, "计算系数: "+factor);
                        // The factor is stored before applyMultiplier, so quick start later scales
                        // the recipe weight by it.
                        multiplier = factor;
                        closeInputMethod(dialog);
                        dialog.dismiss();
                        applyMultiplier(multiplier);//得到的是一个系数 形如1 2 3 4
                    }
                } catch (NumberFormatException e) {
                    // Incomplete input such as "." is not a number.
                    ToastUtil.makeText("请输入有效数值").show();
                }
            }
        });
        // Closes the keyboard however the dialog goes away, including a touch outside it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                closeInputMethod(dialog);
            }
        });
    }
    //验证炒菜机推荐
    private void showSmartCookTime(String Id, String weight, TextView tvTemp, TextView tvTime) {
        Log.d(TAG, "smartCookCheckToShow() called with: acpId = [" + Id + "], weight = [" + weight + "], tvTemp = [" + tvTemp + "], tvTime = [" + tvTime + "]");
        String device_token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        // On code 0 the row shows the server's temperature and time, in whole minutes; on other
        // codes, bodies that fail to parse or network errors, the row keeps the ACP's own values.
        KitchenApi.smartCookCheck(Id, device_token, weight, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {

                try {
                    com.orhanobut.logger.Logger.json(s);
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        int time = jsonObject.getInt("time");
                        int temp = jsonObject.getInt("temp");
                        // 在UI线程中更新UI
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvTemp.setText(temp + "℃");
                                tvTime.setText(time / 60 + "min");
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "smartCookCheck: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    //按重量向服务器查询推荐参数后启动炒菜
    private void startAcpWithWeight(int i, String Id, String weight, AlertDialog finalDialog, int temp, int time) {
        // The stored device token (empty when none is saved) goes with the request, and
        // ScaleCheckCallback then starts with the server's values or falls back to the ACP's own.
        String device_token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        KitchenApi.smartCookCheck(Id, device_token, weight, new ScaleCheckCallback(this, i, weight, finalDialog, temp, time));
    }

    //加载默认设备
    private void loadRecipeInfo() {

        String device_token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        // Fetches the default device for the stored token. On code 0 its deviceMac goes into the
        // static mac field and the label is shown; other outcomes leave the label as it was.
        KitchenApi.getDefaultDevice(device_token, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String macCode = data.getString("deviceMac");
                        mac = macCode;
                        tvDefaultDevice.setText("默认设备：" + macCode);
                        tvDefaultDevice.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });

    }

    private void fillWeightByOrder(double weight, int index) {

        Log.d(TAG, "fillWeightByOrder 位置: " + index);

        // The row at index turns pink and shows the reading. Its target is the row's amount
        // without "g" or "克", and a reading is accepted when strictly inside ±5%: for 200g,
        // readings above 190 and below 210.
        int frameLayoutCount = preALayoutCanWeigh.getChildCount();
        View view = preALayoutCanWeigh.getChildAt(index);
        setItemState(view, "pink");
        TextView des = (TextView) view.findViewById(R.id.pre_wbt_item_des);//内容
        TextView tvCurrentWeight = (TextView) view.findViewById(R.id.pre_wbt_item_current_weight);//当前重量
        tvCurrentWeight.setVisibility(View.VISIBLE);
        tvCurrentWeight.setText(weight + "g");

        PrepareStep indexBean = canWeighItems.get(index);

        //双重容错
        Double targetWeight, upWe, downWe;
        // The rows hold "g" amounts after splitIngredientsByUnit and applyScaleFactor; the "克"
        // branch covers any other text.
        if (indexBean.getDes().contains("g")) {
            targetWeight = Double.parseDouble(indexBean.getDes().replace("g", ""));
        } else {
            //单位为克
            targetWeight = Double.parseDouble(indexBean.getDes().replace("克", ""));
        }
        upWe = targetWeight * 1.05;
        downWe = targetWeight * 0.95;
        // First-row guard: a reading above 1 but below the lower bound that equals the previous
        // such reading shows a toast, at most twice until weighing completes, and then mutes
        // itself for eight seconds. lastWeight is written after the check, so it always holds the
        // latest low reading.
        if (guardEnabled && index == 0) {
            //首位值兜底
            if (repeatCount < 2 && weight > 1 && weight < downWe) {//读到一个异常值的情况下
                if (lastWeight == weight) {//连续两次读数相同且低于目标重量时提示
                    ToastUtil.makeText("当前重量未满足食材重量").show();
                    repeatCount++;
                    lastWeight = 0;
                    guardEnabled = false;
                    // The new Handler uses this thread's looper, the main thread here, since the
                    // weight handler runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //delay 8s to open guardEnabled;
                            guardEnabled = true;
                        }
                    }, 8 * 1000);
                }
                lastWeight = weight;
            }
        }
        if (downWe < weight && weight < upWe) {
            //重量在允许范围内
            des.setText(weight + "g");
            tvCurrentWeight.setVisibility(View.GONE);
            setItemState(view, "green");

            // The next reading goes to the following row, so rows are weighed strictly in order.
            indexOUT = index + 1;
            overWeightShown = true;
            //称重全部完成；
            if (indexOUT == frameLayoutCount) {
                btWeighingActive = false;
                ToastUtil.makeText("称量完成").show();
                try {
                    BTActivity.read = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //停止BtIntentService读取
                try {
                    BtIntentService.read = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                repeatCount = 0;
                lastWeight = 0;
            }

            weightHandled = true;

        } else if (indexOUT == 0 && weight > upWe && !multiplierDialogShown) {
            Log.d(TAG, "最大重量" + " 超过允许范围" + " 提示翻倍弹窗: ");
            if (!multiplierDialogShown) {
                multiplierDialogShown = true;
                showMultiplierDialog(targetWeight.toString(), weight + "");
            }
        } else if (weight > upWe) {
            // Later rows, or the first row once the dialog has been used: warns once until the
            // next row is accepted.
            if (overWeightShown) {
                ToastUtil.makeText("重量已超出").show();
                overWeightShown = false;
            }
            weightHandled = true;
        } else {
            // Low readings, and readings exactly on a bound, just wait for the next reading.
            weightHandled = true;
        }
    }

    //普通处理方式，根据当前位置 实时显示重量界面
    private void setItemState(View view, String state) {
        // The view must be a row inflated from pre_rv_withbt_item. "green" marks a finished row,
        // "pink" the current one and "gary" resets a row; any other string changes nothing.
        TextView stepNum = (TextView) view.findViewById(R.id.pre_wbt_item_stepnum);//步骤
        TextView name = (TextView) view.findViewById(R.id.pre_wbt_item_name);//名称
        TextView des = (TextView) view.findViewById(R.id.pre_wbt_item_des);//内容
        TextView tvCurrentWeight = (TextView) view.findViewById(R.id.pre_wbt_item_current_weight);//当前重量
        ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.pre_wbt_item_bg);
        switch (state) {
            case "green":
                stepNum.setTextColor(getResources().getColor(R.color.white));
                stepNum.setBackground(getResources().getDrawable(R.drawable.green_roundness));
                name.setTextColor(getResources().getColor(R.color.white));
                des.setTextColor(getResources().getColor(R.color.white));
                tvCurrentWeight.setVisibility(View.INVISIBLE);
                layout.setBackground(getResources().getDrawable(R.drawable.green_rectangle));
                break;
            case "gary":
                stepNum.setTextColor(getResources().getColor(R.color.gray04));
                stepNum.setBackground(getResources().getDrawable(R.drawable.gray_roundness));
                name.setTextColor(getResources().getColor(R.color.black));
                des.setTextColor(getResources().getColor(R.color.black));
                tvCurrentWeight.setVisibility(View.INVISIBLE);
                layout.setBackground(getResources().getDrawable(R.drawable.gray_rectangle));
                break;
            case "pink":
                stepNum.setTextColor(getResources().getColor(R.color.white));
                stepNum.setBackground(getResources().getDrawable(R.drawable.pink_roundness));
                name.setTextColor(getResources().getColor(R.color.white));
                des.setTextColor(getResources().getColor(R.color.white));
                tvCurrentWeight.setVisibility(View.VISIBLE);
                layout.setBackground(getResources().getDrawable(R.drawable.pink_rectangle));
                break;
            default:
                break;
        }
    }

    //根据修改后的食材重量刷新显示
    private void refreshStepDescriptions() {
        int frameLayoutCount = preALayoutCanWeigh.getChildCount();
        for (int i = 0; i < frameLayoutCount; i++) {
            View view = preALayoutCanWeigh.getChildAt(i);
            TextView tvDes = (TextView) view.findViewById(R.id.pre_wbt_item_des);
            // Row i shows item i, which holds because buildIngredientViews added the rows in list
            // order.
            tvDes.setText(canWeighItems.get(i).getDes());
        }
    }

    //将重量系数应用于所有的步骤
    private void applyScaleFactor(String changeNumStr) {
        // Each weighable amount is multiplied and written back with one decimal: factor 1.50 turns
        // "300g" into "450.0g" and "100g" into "150.0g".
        Double factor = Double.parseDouble(changeNumStr);
        Double temp;
        for (int i = 0; i < canWeighItems.size(); i++) {
            if (canWeighItems.get(i).getDes().contains("克")) {
                temp = Double.parseDouble(canWeighItems.get(i).getDes().replace("g", "").replace("克", ""));
            } else {
                temp = Double.parseDouble(canWeighItems.get(i).getDes().replace("g", ""));
            }
            // currentMultiplier briefly holds the parsed amount before it is set to the factor.
            currentMultiplier = temp;
            Double targetNum = currentMultiplier * factor;
            // Kept for quick start, which scales the recipe's weight by it.
            currentMultiplier = factor;
            String des = String.format("%.1f", targetNum) + "g";
            canWeighItems.get(i).setDes(des);
        }
        //重量变换后，将系数应用于每一步
        refreshStepDescriptions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Brings the layouts back in line with the switch, for example after BTActivity or the
        // permission prompt closes.
        if (qsDialogBtSwitch.isOpened()){
            preALayoutWithoutbt.setVisibility(View.GONE);
            preALayoutWithbt.setVisibility(View.VISIBLE);
        }else{
            preALayoutWithoutbt.setVisibility(View.VISIBLE);
            preALayoutWithbt.setVisibility(View.GONE);}
    }

    //在没有蓝牙的情况下手动计算系数

    private void applyMultiplier(Double Mtnumber) {
        // The "暂无数据" toast covers a recipe with no usable ingredients, and nothing is changed.
        if (ingredients == null || ingredients.size() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each amount made of digits plus "g", "克" or "ml" is scaled and truncated to an integer,
        // keeping its unit: 150g times 1.5 gives 225g, and 35g times 1.5 gives 52g, since 52.5 is
        // truncated. Other amounts keep what the copy already holds, and the result goes into
        // ingredientsCopy at the same index.
        for (int i = 0; i < ingredients.size(); i++) {
            try {
                if (ingredients.get(i).getDes().contains("g")) {
                    if (isNumeric(ingredients.get(i).getDes().replace("g", ""))) {
                        Double temp = Double.parseDouble(ingredients.get(i).getDes().replace("g", ""));
                        int newNum = (int) (temp * Mtnumber);
                        ingredientsCopy.get(i).setDes(newNum + "g");
                    }
                } else if (ingredients.get(i).getDes().contains("克")) {
                    if (isNumeric(ingredients.get(i).getDes().replace("克", ""))) {
                        Double temp = Double.parseDouble(ingredients.get(i).getDes().replace("克", ""));
                        int newNum = (int) (temp * Mtnumber);
                        ingredientsCopy.get(i).setDes(newNum + "克");
                    }
                } else if (ingredients.get(i).getDes().contains("ml")) {
                    if (isNumeric(ingredients.get(i).getDes().replace("ml", ""))) {
                        Double temp = Double.parseDouble(ingredients.get(i).getDes().replace("ml", ""));
                        int newNum = (int) (temp * Mtnumber);
                        ingredientsCopy.get(i).setDes(newNum + "ml");
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "changeNum: " + ingredientsCopy.toString());
        // A factor of 1 hides the original-amount label and turns off the adapter's showUnit.
        if (Mtnumber == 1) {
            preALayoutOldMaterial.setVisibility(View.INVISIBLE); //如果是系数为1
            PrepareStepAdapter.showUnit = false;
        } else {
            preALayoutOldMaterial.setVisibility(View.VISIBLE);
            PrepareStepAdapter.showUnit = true;
        }
        ingredientAdapter.notifyDataSetChanged();
        // The label prints the Double as it is, so a factor of 2 shows "2.0 更换".
        preALayoutNumber2.setText(Mtnumber + " 更换");
        preALayoutNumber2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        preALayoutNumber2.getPaint().setAntiAlias(true);

        Toast.makeText(this, "转换完成", Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.pre_a_img_back, R.id.pre_a_layout_quickstart, R.id.pre_a_img_bt, R.id.pre_a_layout_withoutbt_number, R.id.pre_a_layout_withoutbt_number2, R.id.pre_a_bt_tostep})
    public void onViewClicked(View view) {
        // The three multiplier views open the number dialog only while the scale switch is off;
        // the weighing targets are taken from the unscaled ingredients.
        switch (view.getId()) {
            case R.id.pre_a_img_back:
                finish();
                break;
            case R.id.pre_a_layout_quickstart:
                quickStart();
                break;
            case R.id.pre_a_img_bt:
            case R.id.pre_a_layout_withoutbt_number:
            case R.id.pre_a_layout_withoutbt_number2:
                if (!qsDialogBtSwitch.isOpened()) {
                    showNumberInputDialog();
                }else ToastUtil.makeText("厨房秤使用过程中 不能计算系数").show();
                break;
            case R.id.pre_a_bt_tostep:
                // Opens the step preview at the first step.
                showWebGuide(stepsJson, 0);
                break;
            default:
                break;
        }
    }
//显示菜谱步骤图片预览
    private void showWebGuide(String json, int index) {

        // Returns at once when onCreate built no steps JSON.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            //这里的json为数组
            JSONArray jsonArray = new JSONArray(json);
            jsonArray.length();
            List<String> descList = new ArrayList<>();
            List<String> imageList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                descList.add(jsonArray.getJSONObject(i).get("desc").toString());
                imageList.add(jsonArray.getJSONObject(i).get("image").toString());
            }
            // The first call ever (the stored flag defaults to true) also shows a one-time guide
            // overlay and stores false; later calls show only the preview. imageList.get(index)
            // needs at least one step.
            Boolean showGuide = (Boolean) SpUtils.get(this, "showGuideWebPic", true);
            if (!showGuide) {
                SpUtils.put(PrepareActivity.this, "showGuideWebPic", false);
                DialogUtils.showCookBookStepPreview(this, imageList.get(index), imageList, descList);
            } else {
                SpUtils.put(PrepareActivity.this, "showGuideWebPic", false);
                DialogUtils.showCookBookStepPreview(this, imageList.get(index), imageList, descList);
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                View view = LayoutInflater.from(this).inflate(R.layout.web_pic_guide, null);
                dialog.setView(view);
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 5 / 6, ScreenUtils.getScreenWidth(this));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void quickStart() {
        if (cookBookData != null) {
            // Needs cookBookData from onCreate; getAcp then fetches the ACPs for the cookbook id
            // and opens the dialog.
            getAcp(cookBookData.getData().getCookbook_id()+"");
        }
    }

    /**
     * Called when Bluetooth is turning off. It stops a running scan; otherwise, if bound, it calls
     * localBinder.disconnect().
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void disconnectBle() {
        cn.net.zalvotia.pabulumlibrary.codec.BleLogger.warn("BleProfileServiceReadyActivity", "蓝牙关闭中");
        if (scanning) {
            stopBleScan();
        } else {
            if (localBinder != null) {
                localBinder.disconnect();
            }
        }
    }

    protected void onStopAlarm() {

    }

    protected void onPenetrateData(byte[] value) {

    }

    public void setLocalBinder(BleProfileService.LocalBinder mLocalBinder) {
        localBinder = mLocalBinder;
    }

    /**
     * 接收蓝牙秤上报的重量，连续三次读数相同时作为稳定重量处理
     *
     * @param foodData Food data.
     */
    protected void onFoodData(final cn.net.zalvotia.pabulumlibrary.entity.FoodData foodData) {
        Log.d(TAG, "getFoodData() called with: var1 = [" + foodData.getWeight() + "]");
        // The first reading after a scan dismisses the loading dialog. Dismissing, unlike
        // cancelling, does not run the cancel listener, and the timer later finds the dialog
        // hidden and does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            ToastUtil.makeText("连接成功").show();
        }
        // Readings are grouped in batches of three that never overlap: 120.0, 120.0, 120.0
        // forwards "120.0", while 120.0, 120.0, 121.0 is discarded. A stable weight therefore
        // needs three fresh equal readings.
        if (needInputBtData) {
            receivedWeights.add(String.valueOf(foodData.getWeight()));
            if (receivedWeights.size() == 3) {
                if (allSame(receivedWeights)) {
                    Log.d(TAG, "稳定蓝牙上报----: " + receivedWeights.get(0));
                    getWeightFromBt(receivedWeights.get(0));
                }
                receivedWeights.clear();
            }
        }
    }

    protected void onDeviceErrors(int[] errs) {
    }

    protected void onDeviceUnit(byte unit) {

    }

    protected void onBleVersion(String version) {
    }

    protected void onDeviceUnits(int[] units) {

    }

    protected void onWriteSuccess(byte[] value) {

    }

    protected void onCountdown(int countdown) {

    }

    protected void onTiming(int timing) {

    }

    protected void onSynTime(byte cmd_type, int sync_time) {

    }

    protected void onRssiRead(int rssi) {
    }

    protected void onBleDid(int did) {
    }

    protected void onBtTurningOn() {
    }

    protected void onBtOff() {
    }

    protected void onBtOn() {

    }
}
