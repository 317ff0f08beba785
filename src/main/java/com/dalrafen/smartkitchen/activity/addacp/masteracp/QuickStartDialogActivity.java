/*
 * Shows a dialog for starting a cooking program with time and temperature adjusted to the food's
 * weight. onCreate parses a CookRecord from the "acpdata" extra and fills the weight, time (in
 * minutes) and temperature fields from its first command. The weight can be typed, or read from a
 * scale: the switch requests permissions, scans for a matching advertisement, connects through
 * PabulumService, and accepts a value only after three equal FOOD_DATA readings. A Start press
 * asks KitchenApi.smartCookCheck for parameters. The next press writes the fields back into the
 * record and passes its JSON to DeviceFragment.instance.startDevice2. The settingsChanged,
 * awaitingBtWeight, scanning and bleBinder fields, and the static sQSDialogActivity, carry state
 * between these steps.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.zalvotia.pabulumlibrary.bleprofile.BleProfileService;
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.fragment.device.DeviceFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.service.btdevice.BtIntentService;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.github.iielse.switchbutton.SwitchView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns every view, flag and Bluetooth handle below. The HTTP callbacks reach the
 * views through runOnUiThread, while bleReceiver and the click handler already run on the main
 * thread.
 */
public class QuickStartDialogActivity extends AppCompatActivity {

    private static final String LOG_TAG = "QuickStartDIalogActivit";
    @BindView(R.id.qs_dialog_start)
    Button qsDialogStart;
    @BindView(R.id.qs_dialog_cancel)
    Button qsDialogCancel;
    @BindView(R.id.qs_dialog_btdevice)
    ImageView qsDialogBtdevice;
    @BindView(R.id.qs_dialog_weight)
    EditText qsDialogWeight;
    /**
     * waitAnimation spins qsDialogWait while a recommendation is requested. btWaitAnimation spins
     * qsDialogBTWait while a scale connection is pending. onCreate builds both.
     */
    RotateAnimation waitAnimation, btWaitAnimation;
    @BindView(R.id.qs_dialog_time_et)
    EditText qsDialogTimeEt;
    @BindView(R.id.qs_dialog_temp_et)
    EditText qsDialogTempEt;
    @BindView(R.id.qs_dialog_wait)
    ImageView qsDialogWait;
    @BindView(R.id.qs_dialog_title)
    TextView qsDialogTitle;
    /**
     * Shown once a recommendation answer has been handled. Its click restores the original time
     * and temperature and shows the Bluetooth switch again.
     */
    @BindView(R.id.qs_dialog_return)
    TextView dsDialogReturn;
    @BindView(R.id.qs_dialog_mode)
    TextView qsDialogMode;
    /**
     * Text of the record's first command time divided by 60. Start compares the field with it to
     * detect a manual edit, and Return writes it back.
     */
    String originalTime;
    String originalTemp;
    String cookMode;
    /**
     * Record id as text, sent with the weight to smartCookCheck.
     */
    String acpId;
    /**
     * Parsed from the intent in onCreate. On the final Start its weight and first command are
     * overwritten, and it is serialized again for startDevice2.
     */
    CookRecord acpInfo;
    @BindView(R.id.qs_dialog_bt_link_wait)
    ImageView qsDialogBTWait;
    @BindView(R.id.textView44)
    TextView qsDialogUseBtTv;
    @BindView(R.id.qs_dialog_bt_switch)
    SwitchView qsDialogBtSwitch;
    /**
     * Ten-second connection timeout, created anew on each permission grant while the switch is
     * open. onFoodData cancels it when the first reading arrives, and funEnableBtLinkButton
     * cancels it too.
     */
    CountDownTimer connectTimer;
    com.qmuiteam.qmui.widget.dialog.QMUITipDialog loadingDialog;
    Gson gson = new Gson();
    /**
     * Text of the record weight rounded to a whole number, for example 349.6 → 350 → "350". Start
     * compares the weight field with it to decide between launching and asking for a
     * recommendation.
     */
    public String weightDefault = "350";
    /**
     * Once true, the next valid Start launches the device instead of requesting parameters. Every
     * outcome of requestCookParams sets it (success, error code, bad JSON, network error), and so
     * does Start when only time or temperature were edited. Nothing in this class sets it back to
     * false, including Return.
     */
    boolean settingsChanged;

    /**
     * Compares every element with the first, so an empty list returns true without reading index
     * 0. For example ["350.0","350.0","351.0"] fails at the third element and returns false.
     */
    private boolean allSameValue(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(0).equals(list.get(i))) return false;
        }
        return true;
    }

    /**
     * RxPermissions emits one Boolean, which is true only when all four permissions are granted.
     * If the switch is open at that moment, collection is armed, the LE scan starts, the spinner
     * runs and a timeout is started. If the switch is closed, the Bluetooth state is reset. If
     * permission is refused, only a toast is shown.
     */
    private void requestBluetoothPermissions() {

        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.request(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION

        ).subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean aBoolean) throws Exception {
                Log.d("QSDIalogActivity", "accept: " + aBoolean);
                if (aBoolean) {
                    if (qsDialogBtSwitch.isOpened()) {
                        // Set before the scan starts, so readings that arrive once the connection
                        // is up are sampled by onFoodData.
                        awaitingBtWeight = true;
                        Log.d(LOG_TAG, "needInputBTData:true ");
                        startScan();
                        if (qsDialogBtSwitch.isOpened())
                            ToastUtil.makeText(QuickStartDialogActivity.this, "正在连接 请稍候", Toast.LENGTH_LONG).show();
                        qsDialogBTWait.setVisibility(View.VISIBLE);
                        qsDialogBTWait.startAnimation(btWaitAnimation);
                        // Counts down ten seconds in one-second ticks; the ticks only log. If
                        // onFoodData has not cancelled it by then, onFinish shows a timeout toast
                        // and resets the Bluetooth widgets through funEnableBtLinkButton.
                        connectTimer = new CountDownTimer(10000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                Log.d(LOG_TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                            }

                            @Override
                            public void onFinish() {
                                ToastUtil.create("连接超时 请检查设备是否开启")
                                        .show();
                                funEnableBtLinkButton();
                            }
                        }.start();
                    } else {
                        funEnableBtLinkButton();
                    }

                } else {
                    ToastUtil.makeText(QuickStartDialogActivity.this, "未获得权限无法使用", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    boolean firstReading = true;
    ArrayList<String> weightSamples = new ArrayList<>();

    /**
     * Sends the record id, the stored "device_token" preference (with "visitor_user" as the
     * fallback passed to SpUtils.get) and the weight text. Each of the four outcomes below leaves
     * the dialog in the same review state: recommendation title, Start shown, spinner gone, Return
     * shown, Bluetooth switch closed and hidden, weight locked and settingsChanged true. Only a
     * response with code 0 replaces the time and temperature fields.
     */
    private void requestCookParams(String acpId, String weight) {
        KitchenApi.smartCookCheck(acpId,
                (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user"), weight,
                new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String result) {
                        try {
                            final JSONObject object = new JSONObject(result);
                            // A code of 0 must come with integer "time" and "temp" keys. If either
                            // is missing, getInt throws, and the outer catch handles it like an
                            // unreadable body.
                            if (object.getInt("code") == 0) {
                                // For example, time 1200 and temp 180 give a time field of "20"
                                // and a temperature field of "180".
                                int time = object.getInt("time");
                                int temp = object.getInt("temp");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        qsDialogTitle.setText("为您生成如下烹饪参数\n您也可以手动调整");
                                        qsDialogStart.setText("启动");
                                        qsDialogTempEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                        qsDialogTempEt.setText(temp + "");
                                        qsDialogTimeEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                        // The answer is in seconds, as the program's own time; the field shows minutes.
                                        qsDialogTimeEt.setText(time / 60 + "");
                                        qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg_done));
                                        qsDialogWait.clearAnimation();
                                        qsDialogWait.setVisibility(View.GONE);
                                        qsDialogStart.setVisibility(View.VISIBLE);
                                        dsDialogReturn.setVisibility(View.VISIBLE);
                                        // callOnClick invokes the switch's ButterKnife listener,
                                        // onViewClicked, so the switch branch runs as if the
                                        // switch had been tapped, before the switch is hidden.
                                        if (qsDialogBtSwitch.isOpened()) {
                                            qsDialogBtSwitch.callOnClick();
                                        }
                                        qsDialogUseBtTv.setVisibility(View.INVISIBLE);
                                        qsDialogBtSwitch.setVisibility(View.INVISIBLE);
                                        qsDialogWeight.setEnabled(false);
                                        settingsChanged = true;
                                    }
                                });
                            } else {
                                // The server answered with a non-zero code. Its "message" is
                                // shown, and the current time and temperature fields stay as they
                                // are.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ToastUtil
                                                    .makeText(QuickStartDialogActivity.this,
                                                            object.getString("message"), Toast.LENGTH_LONG).show();
                                        } catch (JSONException e) {
                                            // Reached when the error response has no "message"
                                            // string; the generic no-recommendation toast is shown
                                            // instead.
                                            ToastUtil.makeText(QuickStartDialogActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                                            e.printStackTrace();
                                        }
                                        qsDialogTitle.setText("为您生成如下烹饪参数\n您也可以手动调整");
                                        qsDialogStart.setText("启动");
                                        qsDialogTempEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                        qsDialogTimeEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                        qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg_done));
                                        qsDialogWait.clearAnimation();
                                        qsDialogWait.setVisibility(View.GONE);
                                        qsDialogStart.setVisibility(View.VISIBLE);
                                        dsDialogReturn.setVisibility(View.VISIBLE);
                                        if (qsDialogBtSwitch.isOpened()) {
                                            qsDialogBtSwitch.callOnClick();
                                        }
                                        qsDialogUseBtTv.setVisibility(View.INVISIBLE);
                                        qsDialogBtSwitch.setVisibility(View.INVISIBLE);
                                        qsDialogWeight.setEnabled(false);
                                        settingsChanged = true;
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // The body was not JSON or lacked code, time or temp. The dialog still
                            // moves to the review state, so the user can start with the values
                            // already shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.makeText(QuickStartDialogActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                                    qsDialogTitle.setText("为您生成如下烹饪参数\n您也可以手动调整");
                                    qsDialogStart.setText("启动");
                                    qsDialogTempEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                    qsDialogTimeEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                    qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg_done));
                                    qsDialogWait.clearAnimation();
                                    qsDialogWait.setVisibility(View.GONE);
                                    qsDialogStart.setVisibility(View.VISIBLE);
                                    dsDialogReturn.setVisibility(View.VISIBLE);
                                    if (qsDialogBtSwitch.isOpened()) {
                                        qsDialogBtSwitch.callOnClick();
                                    }
                                    qsDialogUseBtTv.setVisibility(View.INVISIBLE);
                                    qsDialogBtSwitch.setVisibility(View.INVISIBLE);
                                    qsDialogWeight.setEnabled(false);
                                    settingsChanged = true;
                                }
                            });
                            Log.d(LOG_TAG, "smartCookCheck: " + e.getMessage());
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError() {
                        // Network or server failure reported by KitchenApi. It ends in the same
                        // review state with unchanged values, so a second Start launches the
                        // program.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(QuickStartDialogActivity.this, "暂无推荐数据，可用原程序启动", Toast.LENGTH_LONG).show();
                                qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg_done));
                                qsDialogTitle.setText("为您生成如下烹饪参数\n您也可以手动调整");
                                qsDialogStart.setText("启动");
                                qsDialogTempEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                qsDialogTimeEt.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                                qsDialogWait.clearAnimation();
                                qsDialogWait.setVisibility(View.GONE);
                                qsDialogStart.setVisibility(View.VISIBLE);
                                dsDialogReturn.setVisibility(View.VISIBLE);
                                if (qsDialogBtSwitch.isOpened()) {
                                    qsDialogBtSwitch.callOnClick();
                                }
                                qsDialogUseBtTv.setVisibility(View.INVISIBLE);
                                qsDialogBtSwitch.setVisibility(View.INVISIBLE);
                                qsDialogWeight.setEnabled(false);
                                settingsChanged = true;
                            }
                        });
                        Log.d(LOG_TAG, "smartCookCheck: error");
                    }
                });
    }


    /**
     * True from a permission grant with the switch open until funEnableBtLinkButton runs.
     * onFoodData collects weight samples only while it is set.
     */
    boolean awaitingBtWeight;

    /**
     * Handles the device icon. When the tag is null or "unlink", it sets the static read flags and
     * starts reading from the first source found. The sources are checked in this order: a
     * connected BTActivity socket, a connected BtIntentService socket, and otherwise a fresh start
     * of BtIntentService. When the tag is "linked", it unlocks the weight field and clears the
     * read flags instead.
     */
    private void toggleBluetoothConnection() {

        if (qsDialogBtdevice.getTag() == null || "unlink".equals(qsDialogBtdevice.getTag())) {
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
            String deviceGetFrom = (String) SpUtils.get(QuickStartDialogActivity.this, "pairedBtDeviceList", "");
            Log.d(LOG_TAG, "deviceGetFrom: " + deviceGetFrom);
            // The preference falls back to "" when nothing is stored. In that case the switch is
            // closed, BTActivity is opened to pair, and the method returns without connecting.
            if (deviceGetFrom.isEmpty()) {
                qsDialogBtSwitch.setOpened(false);
                Intent intent = new Intent(QuickStartDialogActivity.this, BTActivity.class);
                startActivity(intent);
                try {
                    BTActivity.read = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            try {
                BtIntentService.read = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // When BTActivity.sBtActivity is null, this access throws. The catch below
                // swallows the exception and execution falls through to the BtIntentService
                // checks.
                BluetoothSocket socket = BTActivity.sBtActivity.socket;
                if (socket != null && socket.isConnected()) {
                    if (qsDialogBtSwitch.isOpened())
                        ToastUtil.makeText(this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                    Log.d(LOG_TAG, "BtActivity BlueTooth Socket---connectting: ");
                    BTActivity.sBtActivity.startRead();
                    qsDialogBTWait.setVisibility(View.VISIBLE);
                    qsDialogBTWait.startAnimation(btWaitAnimation);

                    // Returning here keeps BtIntentService from also being asked to read over the
                    // same link.
                    return;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // This second source is used only when BTActivity has no connected socket.
            if ((BtIntentService.socket != null && BtIntentService.socket.isConnected()
            )) {
                if (qsDialogBtSwitch.isOpened())
                    ToastUtil.makeText(this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                BtIntentService.instance.startRead();
                qsDialogBTWait.setVisibility(View.VISIBLE);
                qsDialogBTWait.startAnimation(btWaitAnimation);

                Log.d(LOG_TAG, "BtIntentService BlueTooth Socket---connectting: ");
            } else {
                if (qsDialogBtSwitch.isOpened())
                    ToastUtil.makeText(QuickStartDialogActivity.this, "正在连接HC-06 请稍候", Toast.LENGTH_LONG).show();
                // Neither socket is connected, so the service is started and the spinner shows
                // until a weight arrives.
                startService(new Intent(QuickStartDialogActivity.this, BtIntentService.class));
                qsDialogBTWait.setVisibility(View.VISIBLE);
                qsDialogBTWait.startAnimation(btWaitAnimation);

                Log.d(LOG_TAG, "BtIntentService -----starting: ");
            }

        } else {
            // The icon was "linked". The field is unlocked for typing and both read flags are
            // cleared, so neither source is told to read.
            qsDialogBtdevice.setImageResource(R.drawable.bt_unlink);
            qsDialogBtSwitch.setOpened(false);
            qsDialogBtdevice.setTag("unlink");
            qsDialogWeight.setTextColor(getResources().getColor(R.color.black));
            qsDialogWeight.setFocusable(true);
            qsDialogWeight.setEnabled(true);
            qsDialogWeight.setTextIsSelectable(true);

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
            qsDialogBtSwitch.setOpened(false);

        }
    }

    /**
     * Order matters here: the static instance is published first, ButterKnife binds the views
     * before anything touches them, and initBluetooth prepares the adapter before any scan.
     * Parsing sits in one try block. A bad or missing extra therefore stops at the first failing
     * step, leaves the later fields at their defaults, and may leave acpInfo null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sQSDialogActivity = this;
        setContentView(R.layout.activity_quick_start_dialog);
        ButterKnife.bind(this);
        initBluetooth();

        try {
            registerReceiver(bleReceiver, createBroadcastFilter());
            // Recorded so onDestroy unregisters only a receiver that was actually registered.
            receiverRegistered = true;
            // The flags are 0, without BIND_AUTO_CREATE. The connection therefore completes only
            // while PabulumService is running, for example after connectDevice has started it.
            bindService(new Intent(this, PabulumService.class), serviceConnection, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String acpinfoStr = getIntent().getStringExtra("acpdata");
            Logger.json(acpinfoStr);
            acpInfo = gson.fromJson(acpinfoStr, CookRecord.class);
            weightDefault = Math.round(acpInfo.getWeight()) + "";
            // A record weight that rounds to 0 (for example 0.4) leaves the field empty, so the
            // user must enter or read a weight.
            if (!weightDefault.equals("0"))
                qsDialogWeight.setText(weightDefault);
            acpId = acpInfo.getId() + "";
            // Only the first command's time and temperature are shown. Start later writes back to
            // that same command only.
            originalTime = acpInfo.getCommands().get(0).getTime() / 60 + "";
            originalTemp = acpInfo.getCommands().get(0).getTemp() + "";
            qsDialogTimeEt.setText(originalTime);
            qsDialogTempEt.setText(originalTemp);
            cookMode = DeviceModeUtil.toModeName(acpInfo.getDeviceType(), acpInfo.getDeviceModel());
            qsDialogMode.setText(cookMode);
            Log.d(LOG_TAG, "QSActivity: "
                    + "模式" + cookMode + "\n"
                    + "重量" + weightDefault + "\n"
                    + "时间" + originalTime + "\n"
                    + "温度" + originalTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The watcher's callbacks are all empty, so typing in the field triggers nothing here.
        qsDialogWeight.addTextChangedListener(weightWatcher(qsDialogWeight));
        // A tap outside the dialog does not close it. Only Cancel, or a launching Start, calls
        // finish.
        this.setFinishOnTouchOutside(false);
        // Rotates a full turn around the view's centre every 2000 ms, at constant speed, repeating
        // without end.
        waitAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        waitAnimation.setInterpolator(lin);
        waitAnimation.setDuration(2000);
        waitAnimation.setRepeatCount(RotateAnimation.INFINITE);
        waitAnimation.setFillAfter(true);
        waitAnimation.setStartOffset(0);
        qsDialogWait.setAnimation(waitAnimation);

        btWaitAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator btlin = new LinearInterpolator();
        btWaitAnimation.setInterpolator(btlin);
        btWaitAnimation.setDuration(2000);
        btWaitAnimation.setRepeatCount(RotateAnimation.INFINITE);
        btWaitAnimation.setFillAfter(true);
        btWaitAnimation.setStartOffset(0);
        qsDialogBTWait.setAnimation(btWaitAnimation);

        // The Bluetooth spinner starts hidden and still. It is shown and started only when a
        // connection attempt begins.
        qsDialogBTWait.clearAnimation();
        qsDialogBTWait.setVisibility(View.INVISIBLE);
    }

    /**
     * Tears down in this order: hide the spinner, hide the keyboard, stop any LE scan, then unbind
     * the service and unregister the receiver. unbindService throws IllegalArgumentException when
     * no binding exists, and that exception is ignored.
     */
    @Override
    protected void onDestroy() {
        qsDialogBTWait.setVisibility(View.INVISIBLE);
        qsDialogBTWait.clearAnimation();
        closeInputMethod();
        stopScan();
        try {
            unbindService(serviceConnection);
            if (receiverRegistered) {
                unregisterReceiver(bleReceiver);
                // We are not registered any more
                receiverRegistered = false;
            }
            bleBinder = null;
        } catch (IllegalArgumentException e) {
            // do nothing, we were not connected to the sensor
        }
        // Cleared so code that reads the static reference gets null after destruction instead of a
        // dead activity.
        sQSDialogActivity = null;
        super.onDestroy();
    }


    /**
     * One ButterKnife handler serves all five clickable views and dispatches on the view id.
     */
    @OnClick({R.id.qs_dialog_start, R.id.qs_dialog_cancel, R.id.qs_dialog_return
            , R.id.qs_dialog_btdevice, R.id.qs_dialog_bt_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qs_dialog_btdevice:
                toggleBluetoothConnection();
                break;
            case R.id.qs_dialog_bt_switch:
                requestBluetoothPermissions();
                // If the switch ends up closed, the Bluetooth spinner is hidden here as well as in
                // the permission callback.
                if (!qsDialogBtSwitch.isOpened()) {
                    qsDialogBTWait.setVisibility(View.INVISIBLE);
                    qsDialogBTWait.clearAnimation();
                }
                break;
            case R.id.qs_dialog_start:
                // This handler already runs on the UI thread, so runOnUiThread calls hideKeyboard
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(qsDialogWeight);
                    }
                });
                // An empty field stops Start with a toast. Any value below 1, for example "0.5",
                // is rejected next.
                if (qsDialogWeight.getText() == null || qsDialogWeight.getText().toString().isEmpty()) {
                    ToastUtil.makeText(this, "请输入重量", Toast.LENGTH_LONG).show();
                    break;
                }
                if (Double.parseDouble(qsDialogWeight.getText().toString()) < 1) {
                    ToastUtil.makeText(this, "请检查重量", Toast.LENGTH_LONG).show();
                    break;
                }

                // If the weight still equals the record default but time or temperature were
                // edited, the edited values launch directly. For example, weight "350" with time
                // changed from 15 to 20 sets the flag. If the weight differs from the default, a
                // recommendation is requested instead, unless one was already handled.
                if (weightDefault.equals(qsDialogWeight.getText().toString())
                        && (!originalTime.equals(qsDialogTimeEt.getText().toString())
                        || !originalTemp.equals(qsDialogTempEt.getText().toString())
                )) {
                    settingsChanged = true;
                }

                if (settingsChanged) {
                    JSONObject startAcp = new JSONObject();
                    try {
                        startAcp.put("weight", qsDialogWeight.getText().toString());
                        startAcp.put("time", qsDialogTimeEt.getText().toString());
                        startAcp.put("temperature", qsDialogTempEt.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(LOG_TAG, "onViewClicked: " + e.getMessage());
                    }
                    // The weight field is parsed as a double, while time and temperature must be
                    // whole numbers.
                    acpInfo.setWeight(Double.parseDouble(qsDialogWeight.getText().toString()));

                    int startTemp;
                    int startTime;
                    // Decimal or empty text such as "12.5" makes parseInt fail. A toast is shown
                    // and the dialog stays open with nothing launched.
                    try {
                        startTemp = Integer.parseInt(qsDialogTempEt.getText().toString());
                        startTime = Integer.parseInt(qsDialogTimeEt.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil.makeText(this, "请检查时间和温度", Toast.LENGTH_LONG).show();
                        break;
                    }
                    acpInfo.getCommands().get(0).setTemp(startTemp);
                    // Minutes typed by the user become seconds again, for example "20" → 1200,
                    // before the record is serialized.
                    acpInfo.getCommands().get(0).setTime(startTime * 60);
                    // The whole record, including all its commands, goes as JSON to
                    // DeviceFragment.instance.startDevice2, and then the dialog closes.
                    DeviceFragment.instance.startDevice2(gson.toJson(acpInfo));
                    finish();
                } else {
                    // Recommendation path: hide Start, spin the wait icon and retitle. The weight
                    // text is captured before the Bluetooth reset below, so the value sent is the
                    // one on screen.
                    qsDialogStart.setVisibility(View.GONE);
                    qsDialogWait.setVisibility(View.VISIBLE);
                    qsDialogWait.startAnimation(waitAnimation);
                    qsDialogTitle.setText("正在根据重量推荐启动参数");
                    String weightGet = qsDialogWeight.getText().toString();

                    qsDialogBtdevice.setImageResource(R.drawable.bt_unlink);
                    qsDialogBtSwitch.setOpened(false);
                    qsDialogBtdevice.setTag("unlink");
                    qsDialogWeight.setTextColor(getResources().getColor(R.color.black));
                    qsDialogWeight.setFocusable(true);
                    qsDialogWeight.setEnabled(true);
                    qsDialogWeight.setTextIsSelectable(true);
                    try {
                        // When sBtActivity is null, the exception is caught and the remaining
                        // steps still run.
                        BTActivity.sBtActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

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
                    requestCookParams(acpId, weightGet);
                }
                break;
            case R.id.qs_dialog_cancel:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(qsDialogWeight);
                    }
                });
                finish();
                break;
            // Goes back from the review state to editing: restores the parsed time and
            // temperature, drops the highlight backgrounds, and shows the switch and the editable
            // weight again. settingsChanged stays true, so the next Start launches with these
            // values.
            case R.id.qs_dialog_return:
                qsDialogTempEt.setBackground(null);
                qsDialogTempEt.setText(originalTemp);
                qsDialogTimeEt.setBackground(null);
                qsDialogTimeEt.setText(originalTime);
                dsDialogReturn.setVisibility(View.INVISIBLE);
                qsDialogUseBtTv.setVisibility(View.VISIBLE);
                qsDialogBtSwitch.setVisibility(View.VISIBLE);
                qsDialogWeight.setFocusable(true);
                qsDialogWeight.setEnabled(true);
                qsDialogWeight.setBackground(getResources().getDrawable(R.drawable.qs_dialog_weightbg));
                qsDialogTitle.setText("设置你的重量以调整温度时间\n实现更加精准的烹饪");
                break;

        }
    }

    /**
     * Hides the soft keyboard attached to the given field's window. HIDE_NOT_ALWAYS leaves a
     * keyboard the user opened explicitly.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

//蓝牙
    private BleProfileService.LocalBinder bleBinder;
    /**
     * Request code passed with the system enable-Bluetooth intent.
     */
    protected static final int REQUEST_ENABLE_BT = 2;
    /**
     * Pairs startLeScan with stopLeScan: a scan is started only when none runs, and it is stopped
     * only when one was started.
     */
    protected boolean scanning = false;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Tracks the registration made in onCreate, so onDestroy does not unregister a receiver that
     * was never registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Combines the BLE library's action strings with the platform adapter state action. Actions
     * listed here but without a branch in bleReceiver, such as services-discovered and
     * indication-success, are delivered and then dropped.
     */
    private static IntentFilter createBroadcastFilter() {

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("zalvotia.net.cn.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_ERROR");
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_INDICATION_SUCCESS");
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_READ_RSSI");
        intentFilter.addAction("zalvotia.net.cn.FOOD_DATA");
        intentFilter.addAction("zalvotia.net.cn.DEVICE_UNIT");
        intentFilter.addAction("zalvotia.net.cn.DEVICE_UNITS");
        intentFilter.addAction("zalvotia.net.cn.BLE_VERSION");
        intentFilter.addAction("zalvotia.net.cn.BLE_DID");
        intentFilter.addAction("zalvotia.net.cn.TIMING");
        intentFilter.addAction("zalvotia.net.cn.SYN_TIME");
        intentFilter.addAction("zalvotia.net.cn.TIMING_COUNTDOWN");
        intentFilter.addAction("zalvotia.net.cn.SYN_TIME");
        intentFilter.addAction("zalvotia.net.cn.DEVICE_ERRS");
        intentFilter.addAction("zalvotia.net.cn.STOP_ALARM");
        intentFilter.addAction("zalvotia.net.cn.PENETRATE_DATA");

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("zalvotia.net.cn.BROADCAST_WRITE_SUCCESS");
        return intentFilter;
    }

    protected boolean isBLESupported() {
        return getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Returns false when initBluetooth found no adapter, so startScan then asks the user to enable
     * Bluetooth.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH)
    protected boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * True between onServiceConnected and a disconnect, unbind or onDestroy, each of which clears
     * bleBinder.
     */
    protected boolean isServiceBound() {
        return bleBinder != null;
    }

    /**
     * The adapter stays null when no BluetoothManager is available. Every later adapter use checks
     * for that.
     */
    protected void initBluetooth() {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null)
            bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Empty hook called from onServiceConnected after the binder has been stored.
     */
    protected void onServiceBound(final BleProfileService.LocalBinder binder) {
    }

    ;

    /**
     * Receives connection states from bleReceiver, and the value 1 from onServiceConnected when
     * the binder is already connected. State 4 ends scanning. State 0 unbinds the service and
     * drops the binder. States 1 and 3 only log, and any other value is ignored.
     */
    protected void onStateChanged3(final int state) {
        Log.d(LOG_TAG, "onStateChanged() called with: state = [" + state + "]");
        switch (state) {
            case 1: // connected
                Log.d(LOG_TAG, "onStateChanged: STATE_CONNECTED");
                break;
            case 4: // indication success
                Log.d(LOG_TAG, "onStateChanged: STATE_INDICATION_SUCCESS");
                stopScan();
                break;
            case 3: // disconnecting
                Log.d(LOG_TAG, "onStateChanged: STATE_DISCONNECTING ");
                break;
            case 0: // disconnected
                cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity", "onDeviceDisconnected");
                try {
                    // A later connection needs connectDevice to bind again. An unbind without a
                    // binding throws IllegalArgumentException, which is ignored.
                    unbindService(serviceConnection);
                    bleBinder = null;
                } catch (IllegalArgumentException e) {
                    // do nothing, we were not connected to the sensor
                }
                Log.d(LOG_TAG, "onStateChanged: STATE_CONNECTED");
                break;

        }
    }

    ;

    /**
     * Empty hook, like the other handlers that follow, invoked by bleReceiver for its matching
     * action. This dialog acts only on connection state, food data and Bluetooth turning off.
     */
    protected void onBleError(final String message, final int errorCode) {

    }

    ;

    protected void onRssiRead(final int rssi) {

    }

    ;

    protected void onWriteSuccess(final byte[] bytes) {

    }

    ;

    /**
     * The adapter state hooks for on, off and turning on are empty. Only the turning-off state
     * does anything, in onBluetoothTurningOff.
     */
    protected void onBluetoothOn() {

    }

    ;

    protected void onBluetoothOff() {

    }

    ;

    protected void onBluetoothTurningOn() {

    }

    ;

    /**
     * When Bluetooth starts shutting down, an active scan is stopped. Otherwise a bound device is
     * asked to disconnect. Only one of the two happens per call.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void onBluetoothTurningOff() {
        cn.net.zalvotia.pabulumlibrary.codec.BleLogger.warn("BleProfileServiceReadyActivity", "蓝牙关闭中");
        if (scanning) {
            stopScan();
        } else if (bleBinder != null) {
            bleBinder.disconnect();
        }
    }

    ;

    protected void onDeviceUnit(final byte unit) {

    }

    ;

    protected void
    onDeviceUnits(final int[] units) {
    }


    protected void onBleVersion(final String version) {

    }

    ;

    protected void onBleDid(final int did) {

    }

    ;

    protected void onTiming(final int time) {

    }

    ;

    protected void onTimingCountdown(int countdown) {

    }

    ;

    protected void onSyncTime(final byte type, final int time) {

    }

    ;

    protected void onDeviceErrors(final int[] errors) {

    }

    ;


    protected void onStopAlarm() {

    }

    ;

    protected void onPenetrateData(final byte[] penetrateData) {

    }

    ;

    /**
     * Called by startScan right after a new scan begins; it only logs.
     */
    protected void onStartScan3() {
        Log.d(LOG_TAG, "onStartScan() called");
    }

    ;

    /**
     * Opens the system dialog that asks to turn Bluetooth on. startScan does not retry by itself
     * after this, so the switch has to be used again.
     */
    protected void requestEnableBluetooth() {
        final Intent enableIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    /**
     * Needs both permissions, which requestBluetoothPermissions requests before calling it. With
     * Bluetooth off, it asks to enable Bluetooth instead of scanning.
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN})
    protected void startScan() {
        if (isBluetoothEnabled()) {
            // The scanning flag keeps a second call from registering the same callback twice.
            if (!scanning && bluetoothAdapter != null) {
                bluetoothAdapter.startLeScan(leScanCallback);
                scanning = true;
                onStartScan3();
            }
        } else {
            requestEnableBluetooth();
        }
    }

    /**
     * Safe to call repeatedly. It does nothing unless a scan was started, and it clears the flag
     * even when the adapter is null.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    protected void stopScan() {
        if (scanning) {
            if (bluetoothAdapter != null)
                bluetoothAdapter.stopLeScan(leScanCallback);
            scanning = false;
        }
    }

    /**
     * Accepts an advertisement only if it lists the fixed service UUID and has manufacturer data
     * of at least two bytes starting with 0xAC. The second byte must then be 4 or 5. For example,
     * data starting AC 05 sets device type 5 and schedules a connection, while AC 03 is ignored.
     * The second byte is read as a signed byte, so values of 0x80 and above are negative and never
     * match.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice,
                             final int rssi, final byte[] scanRecord) {
            if (bluetoothDevice != null) {
                cn.net.zalvotia.pabulumlibrary.scan.BleScanRecord bleScanRecord = cn.net.zalvotia.pabulumlibrary.scan.BleScanRecord
                        .parseFromBytes(scanRecord);
                List<ParcelUuid> uuids = bleScanRecord.getServiceUuids();
                boolean containUuid = false;
                if (!isUuidListEmpty(uuids)) {
                    containUuid = uuids
                            .contains(ParcelUuid.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"));
                }

                if (containUuid) {
                    byte[] manufacturerSpecificData = bleScanRecord.getManufacturerData();
                    cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity",
                            "厂商信息:" + cn.net.zalvotia.pabulumlibrary.codec.ByteConverter.bytesToDebugString(manufacturerSpecificData));
                    if (manufacturerSpecificData != null && manufacturerSpecificData.length >= 2) {
                        int magicValue = manufacturerSpecificData[0] & 0xff;
                        // manufacturer data of supported scales starts with 0xAC
                        if (magicValue == 0xAC) {
                            int deviceTypeInt = manufacturerSpecificData[1];
                            cn.net.zalvotia.pabulumlibrary.codec.BleLogger.info("BleProfileServiceReadyActivity", "设备类型:" + deviceTypeInt);
                            if (deviceTypeInt == 4 || deviceTypeInt == 5) {
                                cn.net.zalvotia.pabulumlibrary.codec.PabulumProtocol.getInstance().setDeviceType((byte) deviceTypeInt);
                                connectAfterScan(bluetoothDevice, rssi);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * A null or empty UUID list counts as empty, so containUuid stays false and the device is
     * skipped.
     */
    private boolean isUuidListEmpty(List<ParcelUuid> uuids) {
        return uuids == null || uuids.size() == 0;
    }

    /**
     * Connects on a new thread after a 5000 ms pause: the scan is stopped first, then
     * connectDevice runs. If the thread is interrupted during the pause, nothing is connected.
     */
    protected void connectAfterScan(final BluetoothDevice bluetoothDevice, final int rssi) {
        Log.d(LOG_TAG, "onLeScanCallback() called with: bluetoothDevice = [" + bluetoothDevice + "]," + " var2 = [" + rssi + "]");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    stopScan();
                    connectDevice(bluetoothDevice);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * startService keeps PabulumService running with the device address as an extra. The flag-0
     * bind that follows then succeeds, and onServiceConnected stores the binder.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
    public void connectDevice(final BluetoothDevice bluetoothDevice) {
        stopScan();
        final Intent service = new Intent(this, PabulumService.class);
        service.putExtra("zalvotia.net.cn.EXTRA_DEVICE_ADDRESS", bluetoothDevice.getAddress());
        startService(service);
        bindService(service, serviceConnection, 0);
    }

    /**
     * Hides the keyboard for whichever view has focus. It does nothing when the input method is
     * inactive or no view is focused.
     */
    public void closeInputMethod() {
        if (isInputMethodActive()) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }

    }

    protected boolean isInputMethodActive() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /**
     * Full reset of a scale attempt. It stops sample collection and scanning, shows the unlinked
     * icon, unlocks the weight field, cancels the timeout and hides the spinner. connectTimer is
     * null if no grant ever created it, and the catch absorbs that case. The static read flags are
     * left unchanged.
     */
    public void funEnableBtLinkButton() {
        awaitingBtWeight = false;
        stopScan();
        qsDialogBtdevice.setImageResource(R.drawable.bt_unlink);
        qsDialogBtSwitch.setOpened(false);
        qsDialogBtdevice.setTag("unlink");
        qsDialogWeight.setTextColor(getResources().getColor(R.color.black));
        qsDialogWeight.setFocusable(true);
        qsDialogWeight.setEnabled(true);
        qsDialogWeight.setTextIsSelectable(true);
        try {
            connectTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        qsDialogBTWait.setVisibility(View.INVISIBLE);
        qsDialogBTWait.clearAnimation();
        qsDialogBtSwitch.setOpened(false);
    }

    /**
     * Reset used on a failed link. It shows the timeout toast only while the switch is open,
     * unlocks the weight field and clears both static read flags. Unlike funEnableBtLinkButton, it
     * does not stop scanning, cancel the timer or clear awaitingBtWeight.
     */
    public void connectFail() {

        if (qsDialogBtSwitch.isOpened())
            ToastUtil.makeText(this, "连接超时 请检查设备蓝牙是否开启", Toast.LENGTH_LONG).show();
        qsDialogBtdevice.setImageResource(R.drawable.bt_unlink);
        qsDialogBtSwitch.setOpened(false);
        qsDialogBtdevice.setTag("unlink");
        qsDialogWeight.setTextColor(getResources().getColor(R.color.black));
        qsDialogWeight.setFocusable(true);
        qsDialogWeight.setEnabled(true);
        qsDialogWeight.setTextIsSelectable(true);
        qsDialogBTWait.setVisibility(View.INVISIBLE);
        qsDialogBTWait.clearAnimation();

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
        qsDialogBtSwitch.setOpened(false);
    }

    /**
     * Public, and runs its work through runOnUiThread, so a reading can be delivered from any
     * thread. The text is shown as given, for example "352.0". The field is locked and coloured,
     * and the icon is tagged "linked", so the next icon tap takes the unlink branch.
     */
    public void getWeightFromBt(final String weight) {
        Log.d(LOG_TAG, "AddMtAcpActivity-----getWeightFromBt: " + weight);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (qsDialogBTWait.getVisibility() == View.VISIBLE) {
                    qsDialogBTWait.setVisibility(View.INVISIBLE);
                    qsDialogBTWait.clearAnimation();
                }

                qsDialogWeight.setText(weight);
                qsDialogWeight.setTextColor(getResources().getColor(R.color.main_color));
                qsDialogWeight.setEnabled(false);
                qsDialogBtSwitch.setOpened(true);
                qsDialogBtdevice.setImageResource(R.drawable.bt_linked);
                qsDialogBtdevice.setTag("linked");

            }
        });
    }

    /**
     * The first reading while the Bluetooth spinner is visible counts as a successful connection:
     * toast, linked icon, and the timeout cancelled. After that, while awaitingBtWeight is set,
     * readings are grouped in non-overlapping sets of three. For example "350.0","350.0","350.0"
     * fills the field with "350.0". With "350.0","351.0","350.0" the set is discarded, and the
     * next reading starts a new one.
     */
    protected void onFoodData(final cn.net.zalvotia.pabulumlibrary.entity.FoodData foodData) {
        Log.d(LOG_TAG, "getFoodData() called with: var1 = [" + foodData.getWeight() + "]");
        if (qsDialogBTWait.getVisibility() == View.VISIBLE) {
            ToastUtil.create("连接成功").show();
            qsDialogBTWait.setVisibility(View.INVISIBLE);
            qsDialogBTWait.clearAnimation();
            qsDialogBtdevice.setImageResource(R.drawable.bt_linked);
            qsDialogBtdevice.setTag("linked");
            if (connectTimer != null) {
                connectTimer.cancel();
            }
        }
        if (awaitingBtWeight) {
            // accept a weight only after three identical readings in a row
            weightSamples.add(String.valueOf(foodData.getWeight()));
            if (weightSamples.size() == 3) {
                if (allSameValue(weightSamples)) {
                    Log.d(LOG_TAG, "稳定蓝牙上报----: " + weightSamples.get(0));
                    if (firstReading) {
                        firstReading = false;
                    }
                    getWeightFromBt(weightSamples.get(0));
                }
                // The list is emptied after every third sample, accepted or not, so it never holds
                // more than three.
                weightSamples.clear();
            }
        }
    }

    /**
     * On connect, the binder is stored, the hook is called, and if the device is already
     * connected, connected state 1 is reported. onServiceDisconnected runs when the service's
     * process goes away, and only clears the stored binder.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name,
                                       final IBinder service) {
            final BleProfileService.LocalBinder binder = (BleProfileService.LocalBinder) service;
            setLocalBinder(binder);
            onServiceBound(binder);
            if (binder.isConnected()) {
                onStateChanged3(1);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            setLocalBinder(null);
        }

    };

    ;

    /**
     * Single place where the binder is set. isServiceBound and onBluetoothTurningOff read it.
     */
    public void setLocalBinder(final BleProfileService.LocalBinder binder) {
        bleBinder = binder;
    }

    /**
     * Routes each action to its hook, reading extras with the defaults given in each call. The
     * branches are an if-else chain, so at most one hook runs per broadcast.
     */
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("zalvotia.net.cn.BROADCAST_CONNECTION_STATE".equals(action)) {
                // A missing state extra defaults to 0, which onStateChanged3 treats as a
                // disconnect and answers by unbinding the service.
                final int state = intent.getIntExtra(
                        "zalvotia.net.cn.EXTRA_CONNECTION_STATE", 0);
                cn.net.zalvotia.pabulumlibrary.codec.BleLogger.debug("BleProfileServiceReadyActivity", "onDeviceDisconnected");
                onStateChanged3(state);
            } else if ("zalvotia.net.cn.BROADCAST_ERROR".equals(action)) {
                final String message = intent
                        .getStringExtra("zalvotia.net.cn.EXTRA_ERROR_MESSAGE");
                final int errorCode = intent.getIntExtra(
                        "zalvotia.net.cn.EXTRA_ERROR_CODE", 0);
                onBleError(message, errorCode);
            } else if ("zalvotia.net.cn.BROADCAST_READ_RSSI".equals(action)) {
                final int rssi = intent.getIntExtra(
                        "zalvotia.net.cn.EXTRA_RSSI", 0);
                onRssiRead(rssi);
            } else if (action.equals("zalvotia.net.cn.FOOD_DATA")) {
                final cn.net.zalvotia.pabulumlibrary.entity.FoodData foodData = (cn.net.zalvotia.pabulumlibrary.entity.FoodData) intent.getSerializableExtra("zalvotia.net.cn.EXTRA_FOOD_DATA");
                onFoodData(foodData);

            } else if (action.equals("zalvotia.net.cn.DEVICE_UNIT")) {
                final byte deviceUnit = intent.getByteExtra("zalvotia.net.cn.EXTRA_DEVICE_UNIT", (byte) 0);
                onDeviceUnit(deviceUnit);
            } else if (action.equals("zalvotia.net.cn.BLE_VERSION")) {
                final String bleVersion = intent.getStringExtra("zalvotia.net.cn.EXTRA_BLE_VERSION");
                onBleVersion(bleVersion);
            } else if (action.equals("zalvotia.net.cn.BLE_DID")) {
                final int did = intent.getIntExtra("zalvotia.net.cn.BLE_DID", 0);
                onBleDid(did);
            } else if (action.equals("zalvotia.net.cn.TIMING")) {
                final int time = intent.getIntExtra("zalvotia.net.cn.TIMING", 0);
                onTiming(time);
            } else if (action.equals("zalvotia.net.cn.SYN_TIME")) {
                // onSyncTime receives the byte from SYN_TIME_CMD_TYPE first and the int from
                // SYN_TIME second.
                final int type = intent.getIntExtra("zalvotia.net.cn.SYN_TIME", 0);
                final byte doByte = intent.getByteExtra("zalvotia.net.cn.SYN_TIME_CMD_TYPE", (byte) 33);
                onSyncTime(doByte, type);
            } else if (action.equals("zalvotia.net.cn.TIMING_COUNTDOWN")) {
                final int times = intent.getIntExtra("zalvotia.net.cn.TIMING_COUNTDOWN", 0);
                onTimingCountdown(times);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing state extra gives -1, which matches no case and is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        -1);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        onBluetoothOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onBluetoothOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onBluetoothTurningOff();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        onBluetoothTurningOn();
                        break;
                }
            } else if ("zalvotia.net.cn.BROADCAST_WRITE_SUCCESS".equals(action)) {
                byte[] value = intent.getByteArrayExtra("zalvotia.net.cn.EXTRA_WRITE_VALUE");
                onWriteSuccess(value);
            } else if ("zalvotia.net.cn.DEVICE_UNITS".equals(action)) {
                final int[] deviceUnits = intent.getIntArrayExtra("zalvotia.net.cn.EXTRA_DEVICE_UNITS");
                onDeviceUnits(deviceUnits);
            } else if ("zalvotia.net.cn.DEVICE_ERRS".equals(action)) {
                final int[] deviceErrors = intent.getIntArrayExtra("zalvotia.net.cn.EXTRA_DEVICE_ERRS");
                onDeviceErrors(deviceErrors);
            } else if ("zalvotia.net.cn.STOP_ALARM".equals(action)) {
                onStopAlarm();
            } else if ("zalvotia.net.cn.PENETRATE_DATA".equals(action)) {
                final byte[] penetrateData = intent.getByteArrayExtra("zalvotia.net.cn.PENETRATE_DATA");
                onPenetrateData(penetrateData);
            }
        }
    };


    /**
     * Returns a new watcher on each call. All three callbacks are empty, and the view argument is
     * not used by them.
     */
    public TextWatcher weightWatcher(final EditText view) {

        TextWatcher watcher = new TextWatcher() {

            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        return watcher;
    }

    /**
     * Holds the live instance from onCreate until onDestroy and is null otherwise, so callers must
     * check it before use.
     */
    public static QuickStartDialogActivity sQSDialogActivity;

}
