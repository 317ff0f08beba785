/*
 * Drives the device Wi‑Fi provisioning screen. The user picks a home network and password; the
 * phone joins the device's own access point (targetSsid, given to newInstance) and sends the home
 * credentials plus a random shake code through KitchenApi.configureWifi. It then switches back to
 * the home network. Once the device has answered with its MAC (deviceMac), three routes can
 * confirm the binding: the 3‑second server poll in bindCheckTask, an MQTT message in onMessage,
 * and a UDP MAC event in getUdpMac. The first match calls bindDevice, and stopServices tears down
 * the MQTT binding, poll timer and UDP service whenever an attempt ends or the fragment stops.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.WifiPasswordStore;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.adapter.WifiListAdapter;
import com.dalrafen.smartkitchen.bean.mqttmessage.MqttMessageShakeHands;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.service.UdpService;
import com.dalrafen.smartkitchen.service.WifiReceiver;
import com.dalrafen.smartkitchen.service.mqtt.MQTTService;
import com.dalrafen.smartkitchen.service.mqtt.MessageCallback;
import com.dalrafen.smartkitchen.service.mqtt.MqttServiceConnection;
import com.dalrafen.smartkitchen.utils.ClickUtils;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.utils.WifiHelper;
import com.dalrafen.smartkitchen.view.DeviceWaitDialog;
import com.dalrafen.smartkitchen.view.WifiListPopupWindow;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.autolayout.AutoLinearLayout;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import java.security.SecureRandom;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 说明： 绑定设备 进行 设备wifi配置
 */
public class ApBindFragment extends BaseFragment implements MessageCallback {

    private final static String TAG = "ApBindFragment";
    /**
     * Source for generateShakeCode; one shared instance serves every bind attempt.
     */
    private static final SecureRandom SHAKE_CODE_RANDOM = new SecureRandom();
    @BindView(R.id.id_img_back)
    ImageView idImgBack;                    //返回键
    @BindView(R.id.tv_device_wifi_name)
    TextView tvDeviceWifiName;              //wifi名
    @BindView(R.id.tv_device_wifi_password)
    EditText tvDeviceWifiPassword;          //wifi密码
    @BindView(R.id.cb_wifi_password)
    CheckedTextView cbWifiPassword;         //密码可显示按钮
    @BindView(R.id.layout_device_wifi)
    AutoLinearLayout layoutDeviceWifi;      // wifilist点击区域
    @BindView(R.id.btn_ap_bind)
    Button btnApBind;                       //保存并绑定按钮

    Unbinder unbinder;
    /**
     * Holds the return value of bindService, so stopServices only unbinds a connection that was
     * actually bound.
     */
    private boolean isMqttBound = false;
    /**
     * Name of the device's access point, read from the "ssid" argument that newInstance stores.
     */
    private String targetSsid;                          //设备AP的ssid
    private List<ScanResult> scanResults;               //wifi列表
    private WifiListPopupWindow wifiListPopup;          //弹出wifi列表
    private DeviceWaitDialog connectingDialog;          //等待连接dialog
    private WifiListAdapter wifiListAdapter;

    private MQTTService mqttService;

    private MqttServiceConnection mqttConnection;       //mqtt服务的连接
    /**
     * Starts empty and stays empty until configureWifi returns a MAC; requestApConfig clears it
     * again. The MQTT, UDP and WIFI_CONNECTED handlers all refuse to act while it is empty or too
     * short.
     */
    private String deviceMac = "";                      // MQTT查询 Mac
    /**
     * Code from generateShakeCode, regenerated on every bind tap. It is sent to the device with
     * the credentials and later compared with the BindCode the server reports.
     */
    private String shakeHandsCode = "";
    private Intent udpServiceIntent;
    private ScanResult selectedScanResult;


    /**
     * Set only by a successful bindDevice. bindCheckTask checks it on each tick to decide whether
     * to keep polling, and the wait dialog's dismiss listener resets it to false.
     */
    private boolean isBound = false;                            // false 未绑定  , true 已绑定
    /**
     * Guard that stops requestApConfig from issuing a second configureWifi call while one is
     * outstanding.
     */
    private boolean isConnecting;                               // 配网 中 标识
    private WifiHelper wifiHelper;
    private WifiReceiver wifiReceiver;
    private WifiConfiguration wifiConfig;

    /**
     * Daemon Timer (the true argument), so it never keeps the process alive. startBindPolling
     * replaces it, because a cancelled Timer cannot schedule again.
     */
    java.util.Timer pollTimer = new java.util.Timer(true);
    /**
     * Polled body shared by every startBindPolling run; it is invoked through a fresh wrapper task
     * each time, since one TimerTask can be scheduled only once.
     */
    TimerTask bindCheckTask = new TimerTask() {
        public void run() {
            Log.d(TAG, "请求识别码 状态  : " + (isBound ? "已经绑定" : "未进行绑定"));
            // Runs on the timer thread. While no binding has happened, it asks the server whether
            // a device has reported shakeHandsCode for deviceMac; once isBound is true, the next
            // tick cancels the timer.
            if (!isBound) {
                KitchenApi.getShakeHandsCode(shakeHandsCode, deviceMac, new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String result) {
                        Log.d(TAG, "result: shake hands code:----" + result);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // A match needs code "0" and data.data.BindCode equal to the current
                            // shake code; a stale code from an earlier attempt never binds. A
                            // JSONException is only logged, so the next 3‑second tick simply tries
                            // again.
                            if (code.equals("0") && jsonObject.getJSONObject("data").getJSONObject("data")
                                    .getString("BindCode").equals(shakeHandsCode)) {
                                Log.d(TAG, "绑定设备---通过接口");
                                bindDevice(deviceMac);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        Log.d(TAG, "result: shake hands code:----error");
                    }
                });
            } else {
                pollTimer.cancel();
            }
        }
    };

    /**
     * Final binding request, reached from the poll, MQTT or UDP path. Every outcome ends the
     * attempt: success cancels the poll, stops services and opens DeviceControlActivity with the
     * server's url and the MAC. A non‑zero code, or a fragment that is no longer resumed, just
     * stops services and hides the dialog.
     */
    private void bindDevice(final String deviceMac) {
        KitchenApi.bindDevice("bind_device", deviceMac, "", new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String bindWeChat) {
                Log.d(TAG, "result: " + bindWeChat);
                Logger.d("手动配网" + bindWeChat);

                // An empty response does nothing here, so the wait dialog stays up.
                if (!TextUtils.isEmpty(bindWeChat)) {
                    try {
                        JSONObject jsonObject = new JSONObject(bindWeChat);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        String url = jsonObject.getString("url");
                        if (code == 0 && isResumed()) {
                            //绑定成功
                            isBound = true;
                            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                            hideDialog(connectingDialog);
                            if (pollTimer != null) {
                                pollTimer.cancel();
                            }
                            stopServices();
                            Intent intent = new Intent(activity, DeviceControlActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("mac", deviceMac);
                            activity.startActivity(intent);
                            Log.d(TAG, "result: bind device msg:" + msg);
                        } else {
                            stopServices();
                            hideDialog(connectingDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A network failure ends the attempt the same way as a rejected bind, plus a retry
            // toast.
            @Override
            public void onError() {
                Log.d(TAG, "onError: ");
                if (pollTimer != null) {
                    pollTimer.cancel();
                }
                stopServices();
                ToastUtil.makeText("绑定失败，请重试").show();
                hideDialog(connectingDialog);
            }
        });

    }


    /**
     * 切换为家庭wifi
     */
    private void changeToRealWifi() {
        Log.d(TAG, "changeToRealWIFI: " + tvDeviceWifiName.getText().toString());
        // 根据id 切换 wifi
        int networkId = wifiHelper.getNetworkId("\"" + String.format("%s", tvDeviceWifiName.getText().toString()) + "\"");
        if (networkId != -1) {
            Log.d(TAG, "changeToRealWIFI: 1");

            wifiHelper.enableNetwork(networkId, true);
        } else {
            Log.d(TAG, "changeToRealWIFI: 2");

            wifiConfig = wifiHelper.createWifiConfig(tvDeviceWifiName.getText().toString(), tvDeviceWifiPassword.getText().toString(), 3);
            wifiHelper.addNetwork(wifiConfig, true);
        }
    }

    /**
     * 连接 到 指定的wifi
     */
    private void connectToDevice() {
        Log.d(TAG, "connectSSID: ");

        // Requires a chosen home SSID before touching Wi‑Fi at all.
        if (TextUtils.isEmpty(tvDeviceWifiName.getText())) {
            ToastUtil.makeTextRes(R.string.wifi_name_null).show();
        } else {
            // Clears any leftover guard from an earlier attempt, so the coming requestApConfig is
            // allowed to send.
            isConnecting = false;
            String currentNetworkSSID = wifiHelper.getConnectedSsid();
            // Already on the device AP: no WIFI_CONNECTED event will come, so configuration is
            // requested right away with a 60‑second wait dialog.
            if (!TextUtils.isEmpty(currentNetworkSSID) && currentNetworkSSID.equals(targetSsid)) {
                //已连接到设备AP
                connectingDialog.setMessageResId(R.string.device_connecting).setProgressVisible(true).startCountdown(60 * 1000).show();
                requestApConfig();
            } else {
                //不在AP,连接再请求
                if (getCipherType(targetSsid) == 1) {
                    Log.d(TAG, "getCipherType: nopassword");
                    wifiConfig = wifiHelper.createWifiConfig(targetSsid, "", 1);
                    wifiHelper.addNetwork(wifiConfig, true);
                    connectingDialog.setMessageResId(R.string.device_connecting).setProgressVisible(true).startCountdown(60 * 1000).show();
                } else {
                    Log.d(TAG, "getCipherType: 12345678");
                    wifiConfig = wifiHelper.createWifiConfig(targetSsid, "12345678", 3);
                    wifiHelper.addNetwork(wifiConfig, true);
                    connectingDialog.setMessageResId(R.string.device_connecting).setProgressVisible(true).startCountdown(60 * 1000).show();
                }
            }
        }
    }


    /**
     * Dismisses only a dialog that is showing; dismissing connectingDialog also fires its
     * listener, which resets isBound and stops services.
     */
    private void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 生成一个 识别码，绑定过程中 每3秒 向服务器 查询一次
     *
     * @return 生成的 识别码
     */
    public static String generateShakeCode() {
        // nextInt(1001) yields 0..1000, so codes run from "1000" to "2000" inclusive; for example,
        // a draw of 37 gives "1037".
        return (String.valueOf(1000 + SHAKE_CODE_RANDOM.nextInt(1001)));
    }


    /**
     * Same test as containsSpecialChars, called on an instance.
     */
    private boolean hasSpecialChars(String name) {
        if (ApBindFragment.containsSpecialChars(name)) {
            return true;
        }
        return false;
    }

    private void initData() {
        // The "ssid" key matches what newInstance puts in the arguments.
        targetSsid = getArguments().getString("ssid");//连接的ssid
        Log.d(TAG, "initData: ssid:" + targetSsid);
        wifiHelper = WifiHelper.getInstance(activity);
        // startScan only begins a scan, so getScanResults returns whatever list the system already
        // holds; rescanWifi refreshes it later.
        wifiHelper.startScan();
        scanResults = wifiHelper.getScanResults();
        String currentWifi = wifiHelper.getConnectedSsid();
        if (!TextUtils.isEmpty(currentWifi)) {
            tvDeviceWifiName.setText(currentWifi);
            // Prefills the password saved by a previous successful requestApConfig for the network
            // the phone is on now.
            if (WifiPasswordStore.getPassword(activity, currentWifi) != null) {
                tvDeviceWifiPassword.setText(WifiPasswordStore.getPassword(activity, currentWifi));
                Log.d(TAG, "initData: wifi :" + currentWifi);
            }
        }
        Log.d(TAG, "initData: " + scanResults.size());
        connectingDialog = new DeviceWaitDialog(activity);
        // Any dismissal, whether by the user, by closeWaitDialog or after a bind, ends the
        // attempt: isBound goes back to false and services stop.
        connectingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isBound = false;
                stopServices();
            }
        });
        // Picking a network from the popup fills the name field and, when one was saved, its
        // password.
        wifiListPopup = new WifiListPopupWindow(activity, scanResults, new WifiListAdapter.WifiItemListener() {
            @Override
            public void onItemSelected(int position) {
                selectedScanResult = scanResults.get(position);
                tvDeviceWifiName.setText(selectedScanResult.SSID);
                Log.d(TAG, "onItemClick: " + selectedScanResult.SSID + selectedScanResult.SSID.length());
                if (!TextUtils.isEmpty(selectedScanResult.SSID) && WifiPasswordStore.getPassword(activity, selectedScanResult.SSID) != null) {
                    tvDeviceWifiPassword.setText(WifiPasswordStore.getPassword(activity, selectedScanResult.SSID));
                }
            }
        });
        // The password field gets its own back‑key handler, because while it holds focus the key
        // does not reach the root view's listener set in onResume.
        tvDeviceWifiPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_BACK)) {
                    goBack("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 检查权限 和 wifi 状态
     */
    private void checkWifiPermissionAndState() {
        // On API 23+, missing location permission triggers a request; otherwise Wi‑Fi is switched
        // on if needed.
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion >= 23) {
            if (!PermissionUtils.hasLocationPermission()) {
                //没有权限
                requestLocationPermission();
            } else {
                //有权限
                if (!wifiHelper.isWifiEnabled()) {
                    wifiHelper.openWifi();
                }
            }
        }
        // The checks are then repeated for every API level. With permission still missing, a
        // second request is made, and the final step turns Wi‑Fi on regardless of the permission
        // result.
        if (apiVersion >= 23 && !PermissionUtils.hasLocationPermission()) {
            requestLocationPermission();
        }
        if (!wifiHelper.isWifiEnabled()) {
            wifiHelper.openWifi();
        }
    }

    public static boolean containsSpecialChars(String str) {
        // Matches any character outside ASCII letters and digits; "Home-2" is true because of '-',
        // "Home2" is false, and an empty string is false.
        String regEx = "[^a-zA-Z0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * Only way the ssid argument gets set; initData reads it back as targetSsid.
     */
    public static ApBindFragment newInstance(String ssid) {
        Bundle args = new Bundle();
        args.putString("ssid", ssid);
        Log.d(TAG, "newInstance: " + ssid);
        ApBindFragment fragment = new ApBindFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 注册广播，接收wifi状态的改变
     */
    private void registerWifiReceiver() {
        // Each bind tap calls this, so a receiver from an earlier tap is unregistered first to
        // avoid stacking duplicates.
        if (wifiReceiver != null) {
            activity.unregisterReceiver(wifiReceiver);
        }
        wifiReceiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        activity.registerReceiver(wifiReceiver, filter);
    }


    private void requestLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // A true result means all three permissions were granted. Wi‑Fi is turned on if off;
        // otherwise a rescan refreshes the list and the name field.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (!wifiHelper.isWifiEnabled()) {
                                wifiHelper.openWifi();
                            } else {
                                rescanWifi();
                            }
                        }
                    }
                });
    }


    /**
     * udp的服务
     */
    private void startUdpService() {
        // Kept in a field so stopServices and getUdpMac can stop the same service.
        udpServiceIntent = new Intent(activity, UdpService.class);
        activity.startService(udpServiceIntent);
    }

    /**
     * mqtt的服务
     */
    private void startMqttService() {
        Log.d(TAG, "MQTT startMqttService");
        Intent mqttIntent = new Intent(getActivity(), MQTTService.class);
        mqttIntent.putExtra("mac", deviceMac);
        //绑定service以及需要传递给service的intent
        isMqttBound = activity.bindService(mqttIntent, mqttConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Joins each char's numeric code with single spaces, no trailing space: "ab" gives "97 98",
     * and an empty string gives "".
     */
    public static String toAsciiCodes(String original) {
        StringBuffer buffer = new StringBuffer();
        char[] chars = original.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                buffer.append((int) chars[i]).append(" ");
            } else {
                buffer.append((int) chars[i]);
            }
        }
        return buffer.toString();
    }

    private void rescanWifi() {
        // Pushes the new list into the popup and resets the name field to the network the phone is
        // currently on.
        wifiHelper.startScan();
        scanResults = wifiHelper.getScanResults();
        Log.d(TAG, "重新扫描: " + scanResults.size());
        wifiListPopup.updateScanResults(scanResults);
        tvDeviceWifiName.setText(wifiHelper.getConnectedSsid());
    }

    /**
     * 请求配网配置
     */
    private void requestApConfig() {

        // Sends only with a home SSID entered and no request in flight; isConnecting is raised
        // after the call is issued.
        if (!TextUtils.isEmpty(tvDeviceWifiName.getText()) && !isConnecting) {
            // Clears the previous MAC so an old value cannot satisfy the MQTT/UDP matches or the
            // length check in wifiConnected before the device answers.
            deviceMac = "";
            KitchenApi.configureWifi(tvDeviceWifiName.getText().toString(),
                    tvDeviceWifiPassword.getText().toString(), shakeHandsCode, new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String deviceMacAddr) {
                            Log.d(TAG, "result: " + deviceMacAddr);

                            // The returned string is taken as the device MAC. The phone then
                            // rejoins the home network, whose WIFI_CONNECTED event starts MQTT and
                            // polling, and the credentials are remembered for next time.
                            if (!TextUtils.isEmpty(deviceMacAddr)) {
                                deviceMac = deviceMacAddr;
                                changeToRealWifi();
                                isConnecting = false;
                                //保存该wifi的密码，方便重连时不需要填密码
                                WifiPasswordStore.savePassword(activity, tvDeviceWifiName.getText().toString(), tvDeviceWifiPassword.getText().toString());
                            }
                        }

                        @Override
                        public void onError() {
                            Log.d(TAG, "onError: ");
                            // Retries for as long as the wait dialog is showing, so dismissing it
                            // or letting it close ends the retry loop.
                            isConnecting = false;
                            if (connectingDialog.isShowing()) {
                                //重新触发起一次配网
                                Log.d(TAG, "Reinvoke APConfig API: ");
                                requestApConfig();
                            }
                        }
                    });
            isConnecting = true;
        }
    }

    @OnClick({R.id.id_img_back, R.id.tv_device_wifi_name, R.id.btn_ap_bind, R.id.cb_wifi_password})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回上一页
            case R.id.id_img_back:
                // Index 6 on the parent is the screen the back button returns to, the same target
                // goBack uses.
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(6, "");
                }
                break;
            //选择要连接的wifi
            case R.id.tv_device_wifi_name:
                // With Wi‑Fi off, the tap only turns it on; the list is shown on a later tap.
                if (wifiHelper.isWifiEnabled()) {
                    wifiListPopup.showAsDropDown(layoutDeviceWifi);
                } else {
                    wifiHelper.openWifi();
                }
                break;
            //绑定
            case R.id.btn_ap_bind:
                // Names with characters outside letters and digits first go through
                // showHelpDialog, whose confirm button runs the same start sequence.
                if (containsSpecialChars(tvDeviceWifiName.getText().toString())) {
                    showHelpDialog();
                } else {
                    // Each accepted tap starts a fresh attempt: new shake code, binding flag
                    // reset, a new MQTT connection whose callback is this fragment, the Wi‑Fi
                    // receiver re‑registered, then connectToDevice.
                    if (ClickUtils.isNotFastClick()) {
                        shakeHandsCode = generateShakeCode();
                        Log.d(TAG, "onClick: shake hands code=" + shakeHandsCode);
                        isBound = false;
                        mqttConnection = null;
                        mqttConnection = new MqttServiceConnection();
                        mqttConnection.setCallback(this);
                        registerWifiReceiver();
                        connectToDevice();
                    }
                }
                break;
            //显示wifi密码
            case R.id.cb_wifi_password:
                // Does nothing for an empty password; otherwise flips between visible and masked
                // input.
                if (!TextUtils.isEmpty(tvDeviceWifiPassword.getText())) {
                    if (!cbWifiPassword.isChecked()) {
                        cbWifiPassword.setChecked(true);
                        tvDeviceWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        cbWifiPassword.setChecked(false);
                        tvDeviceWifiPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    tvDeviceWifiPassword.setSelection(tvDeviceWifiPassword.getText().length());//将光标移至文字末尾
                }
                break;

        }
    }

    /**
     * 显示无法配网的对话框
     */
    public void showHelpDialog() {
        final AlertDialog haszhDialog = new AlertDialog.Builder(activity).create();
        View hasHZHView = LayoutInflater.from(activity).inflate(R.layout.dialog_haszh, null);
        haszhDialog.setView(hasHZHView);
        haszhDialog.show();
        haszhDialog.setCanceledOnTouchOutside(false);
        haszhDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog is sized after show(), at 6/7 of screen width; for example, a 1080‑pixel
        // screen gives 925 px, since integer division drops the remainder.
        haszhDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(activity) * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button confirm = (Button) hasHZHView.findViewById(R.id.btn_dialoghaszh_confirm);
        Button cancel = (Button) hasHZHView.findViewById(R.id.btn_dialoghaszh_cancel);
        // Confirm proceeds despite the special characters, repeating the bind button's start
        // sequence and then closing the dialog.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isNotFastClick()) {
                    shakeHandsCode = generateShakeCode();
                    Log.d(TAG, "onClick: shake hands code=" + shakeHandsCode);
                    isBound = false;
                    mqttConnection = null;
                    mqttConnection = new MqttServiceConnection();
                    mqttConnection.setCallback(ApBindFragment.this);
                    registerWifiReceiver();
                    connectToDevice();
                    haszhDialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haszhDialog.dismiss();
            }
        });

    }

    /**
     * 获取wifi 的加密方式
     *
     * @param wifiSSID 要查询的wifi名
     * @return 1 无密码, 2 WEP, 3 WPA
     */
    public int getCipherType(String wifiSSID) {
        // Uses the first scan result with this SSID and non‑empty capabilities; entries with empty
        // capabilities are skipped.
        for (ScanResult scanResult : scanResults) {
            Log.d(TAG, "getCipherType: ");
            if (!TextUtils.isEmpty(scanResult.SSID) && scanResult.SSID.equals(wifiSSID)) {
                String capabilities = scanResult.capabilities;
                Log.d(TAG, "capabilities:" + capabilities);
                // For example, "[WPA2-PSK-CCMP][ESS]" contains "WPA" and yields 3. A string with
                // neither WPA nor WEP yields 1.
                if (!TextUtils.isEmpty(capabilities)) {
                    if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                        Log.d(TAG, "getCipherType: wpa");

                        return 3;
                    } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                        Log.d(TAG, "getCipherType: wep");

                        return 2;
                    } else {
                        Log.d(TAG, "getCipherType: no");

                        return 1;
                    }
                }
            }
        }
        // An SSID absent from scanResults is treated as open (1).
        return 1;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ap_bind;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // initData must run first: it creates wifiHelper, which the permission check uses.
        initData();
        checkWifiPermissionAndState();
        startUdpService();
    }


    /**
     * Starts at once and then repeats every 3000 ms on a new pollTimer, since a cancelled Timer
     * (and a task once scheduled) cannot be scheduled again.
     */
    public void startBindPolling() {
        pollTimer.cancel();
        pollTimer = new java.util.Timer(true);
        pollTimer.schedule(new TimerTask() {
            public void run() {
                bindCheckTask.run();
            }
        }, 0, 3000);
    }


    //MQTT回调

    @Override
    public void onMessage(String getFromMqtt) {
        // The service reference is taken from the connection each time a message arrives.
        mqttService = mqttConnection.getService();
        Log.d(TAG, "setMessage: MQTT getFromMqtt:" + getFromMqtt);
        Gson gson = new Gson();

        // The payload is parsed as MqttMessageShakeHands JSON, and its device name is compared
        // with the MAC from configureWifi.
        MqttMessageShakeHands mqttMessageShakeHands = gson.fromJson(getFromMqtt, MqttMessageShakeHands.class);
        String getMQttMac = mqttMessageShakeHands.getData().getDeviceName();
        Log.d(TAG, "MQTT getMQttMac: " + getMQttMac + "," + deviceMac);

        if (!TextUtils.isEmpty(getMQttMac) && !TextUtils.isEmpty(deviceMac)) {
            // Accepts the reported name when it equals deviceMac or when String.compareTo returns
            // exactly 1. The bind uses the upper‑cased MAC and stops the other listeners right
            // away.
            if (TextUtils.equals(getMQttMac, deviceMac) || getMQttMac.compareTo(deviceMac) == 1) {
                if (pollTimer != null) {
                    pollTimer.cancel();
                }
                Log.d(TAG, "绑定设备---通过MQTT");
                bindDevice(deviceMac.toUpperCase());
                stopServices();
            }

        }
    }

    public void stopServices() {
        // Every step is guarded, so it can run repeatedly from dialog dismissal, bind results and
        // onStop. Timer.cancel also has no effect after the first call.
        if (mqttConnection != null && isMqttBound) {
            activity.unbindService(mqttConnection);
            isMqttBound = false;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        // The UDP service is started once, in initView, and is not restarted by a later bind tap.
        if (udpServiceIntent != null) {
            activity.stopService(udpServiceIntent);
        }
    }


    @Subscriber(tag = "closeWaitDialog")
    public void closeWaitDialog() {
        // EventBus route for closing the wait dialog; the dismissal also stops services through
        // its listener.
        if (connectingDialog.isShowing()) {
            connectingDialog.dismiss();
        }
    }


    @Subscriber(tag = "startMqtt")
    public void startMqtt() {
        // EventBus route into startMqttService; it relies on mqttConnection having been created by
        // a bind tap.
        startMqttService();
    }


    /**
     * The argument is ignored; it always returns the parent to screen 6.
     */
    public void goBack(String str) {
        if (getParentFragment() != null) {
            ((KitchenFragment) getParentFragment()).changeFragment(6, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and @OnClick handler; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            // Undoes the bar colour change made in onResume; failures are only logged.
            MainActivity.sMainActivity.restoreBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered only after a bind tap, hence the null check.
        if (wifiReceiver != null) {
            activity.unregisterReceiver(wifiReceiver);
        }
        unbinder.unbind();
        if (connectingDialog.isShowing()) {
            hideDialog(connectingDialog);
        }

        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Tells subscribers of "HideTopAndBottomLayout" to hide the surrounding layout while this
        // screen is shown.
        EventBus.getDefault().post(404, "HideTopAndBottomLayout");
        try {
            MainActivity.sMainActivity.changeBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The root view takes focus so its key listener receives the back key, which returns to
        // the parent screen instead of leaving the activity.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        goBack("");
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    public void onStop() {
        // Leaving the screen ends any attempt in progress: polling stops and the MQTT and UDP
        // services are released.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        stopServices();
        super.onStop();

    }


    @Subscriber(tag = "EVENT_UDP_MAC")
    //UDP回调
    public void getUdpMac(String configMac) {
        Log.d(TAG, "udp getUdpMac: " + configMac + "," + deviceMac);
        // Same matching rule as onMessage, applied to a MAC delivered on the "EVENT_UDP_MAC" tag.
        if (!TextUtils.isEmpty(configMac) && !TextUtils.isEmpty(deviceMac)) {
            if (TextUtils.equals(configMac, deviceMac) || configMac.compareTo(deviceMac) == 1) {
                Log.d(TAG, "getUdpMac: == configMac");
                activity.stopService(udpServiceIntent);
                Log.d(TAG, "绑定设备---通过udp");

                bindDevice(deviceMac.toUpperCase());
                stopServices();
            }
        }
    }

    @Subscriber(tag = "WIFI_CONNECTED")
    public void wifiConnected(String wifiConnected) {
        // Reacts to WIFI_CONNECTED by checking which network the phone is now on.
        if (wifiHelper.getConnectedSsid() != null) {
            Log.d(TAG, "wifiConnected: " + wifiHelper.getConnectedSsid());
            // A network whose name starts with "napa", in any case, is handled as the device AP.
            // After a 1000 ms delay it sends the configuration, and it shows a 40‑second wait
            // dialog unless one is already up.
            if (wifiHelper.getConnectedSsid().toLowerCase().startsWith("napa")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestApConfig();
                    }
                }, 1000);
                if (!connectingDialog.isShowing()) {
                    connectingDialog.setMessageResId(R.string.device_connecting).setProgressVisible(true).startCountdown(40 * 1000).show();
                }

            } else {
                // On any other network it waits until configureWifi has returned a MAC longer than
                // three characters. Then, on Android Q or later and with internet reachable, it
                // starts the MQTT service and the server poll. On older versions this handler
                // starts neither.
                if (deviceMac.length() > 3 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    boolean networkOpen = NetworkUtils.isNetworkAvailable(getActivity());
                    if (networkOpen) {
                        Log.d(TAG, "changeToRealWIFI: 网络通畅");
                        if (deviceMac.length() > 3) {
                            startMqttService();
                            startBindPolling();
                        }
                    } else {
                        Log.d(TAG, "changeToRealWIFI: 网络不通");
                    }

                }
            }
        }
    }

}
