/*
 * Shows a device chosen during Wi-Fi setup and binds it to the account. initView takes the
 * selected MAC from the application object, shows it colon-separated and loads the device's
 * details. Those details set the displayed name and icon, then trigger a second lookup for the
 * factory name. Binding needs the details for the device type, so if they are not loaded yet
 * bindDevice sets bindPending, loads them, and is called again from the load callback.
 * finishBinding closes the wait dialog after one second and, on success, calls changeFragment(0,
 * "") on the parent, posts a refresh event and opens the device control activity with the URL from
 * the bind reply.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.QrErrorMessages;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.data.bean.DeviceResponse;
import com.dalrafen.smartkitchen.bean.devicename.DeviceInfoName;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.DeviceWaitDialog;
import com.google.gson.Gson;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class BindDeviceFragment extends BaseFragment {

    @BindView(R.id.tv_device_name)
    TextView nameTv;

    @BindView(R.id.tv_device_mac)
    TextView macTv;

    @BindView(R.id.tv_device_name_factory)
    TextView name_factoryTV;

    @BindView(R.id.btn_device_bind)
    Button btnBind;

    @BindView(R.id.layout_bind_tip)
    LinearLayout tipLayout;

    @BindView(R.id.tv_device_bound_id)
    TextView bindId;

    @BindView(R.id.tv_device_bound_name)
    TextView bindName;

    @BindView(R.id.tv_device_bound_user)
    TextView bindUser;

    @BindView(R.id.iv_device_icon)
    ImageView deviceIcon;

    /**
     * Upper-case MAC taken from the application object; it stays null when none was selected.
     */
    private String mac;
    /**
     * Created only when initView finds a MAC, so bindDevice returns at once when there is none.
     */
    private DeviceWaitDialog loadingDialog;

    /**
     * Set by each non-empty device-info reply and kept afterwards; bindDevice takes the device
     * type from it.
     */
    private DeviceResponse deviceResponse;
    private DeviceInfoName deviceInfo;
    /**
     * True while a bind is waiting for device info; the info callback clears it before retrying,
     * so the retry does not load again.
     */
    private boolean bindPending;

    /**
     * Filled from the url key of a bind reply and handed to the control activity on success.
     */
    String bindUrl = "";


    private void loadDeviceByMac(final String mac) {
        KitchenApi.getDeviceInfo(mac, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String json) {
                Log.d("BindDeviceFragment", "result: " + json);
                if (!TextUtils.isEmpty(json)) {
                    // Gson fills the response object, and getDeviceType must hold a numeric string
                    // because parseInt throws on anything else.
                    deviceResponse = new Gson().fromJson(json, DeviceResponse.class);
                    // Both branches choose the label by device type: 11, 20, 21 and 30 each get a
                    // fixed name resource and icon, and any other type shows the model text.
                    if (!TextUtils.isEmpty(deviceResponse.getModel())) {
                        switch (Integer.parseInt(deviceResponse.getDeviceType())) {
                            default:
                                nameTv.setText(deviceResponse.getModel());
                                break;
                            case 11:
                                nameTv.setText(R.string.ovenbox);
                                deviceIcon.setImageResource(R.drawable.ovenbox);
                                break;
                            case 30:
                                nameTv.setText(R.string.msobox);
                                deviceIcon.setImageResource(R.drawable.msobox);
                                break;
                            case 20:
                                nameTv.setText(R.string.steambox);
                                deviceIcon.setImageResource(R.drawable.steambox);
                                break;
                            case 21:
                                nameTv.setText(R.string.sobox);
                                deviceIcon.setImageResource(R.drawable.sobox);
                                break;
                        }
                    } else {
                        switch (Integer.parseInt(deviceResponse.getDeviceType())) {
                            default:
                                nameTv.setText(deviceResponse.getModel());
                                break;
                            case 11:
                                nameTv.setText(R.string.ovenbox);
                                deviceIcon.setImageResource(R.drawable.ovenbox);
                                break;
                            case 30:
                                nameTv.setText(R.string.msobox);
                                deviceIcon.setImageResource(R.drawable.msobox);
                                break;
                            case 20:
                                nameTv.setText(R.string.steambox);
                                deviceIcon.setImageResource(R.drawable.steambox);
                                break;
                            case 21:
                                nameTv.setText(R.string.sobox);
                                deviceIcon.setImageResource(R.drawable.sobox);
                                break;
                        }
                    }
                    // Resumes a bind that was waiting for this info; the flag is cleared first, so
                    // the nested bindDevice call goes straight to the request.
                    if (bindPending) {
                        bindPending = false;
                        bindDevice();
                    }
                } else {
                    // An empty reply ends a waiting bind as a failure, and the dialog is dismissed
                    // one second later.
                    loadingDialog.setMessageResId(R.string.net_error).setProgressVisible(false).show();
                    finishBinding(false);
                }
                // Runs after either branch, so with an empty reply the factory-name lookup still
                // uses a key from an earlier successful load, if there was one.
                if (deviceResponse != null) {
                    Log.d("testcatchname", "result: " + deviceResponse.getDeviceKey());
                    loadDeviceName(deviceResponse.getDeviceKey());
                }
            }

            @Override
            public void onError() {
                Log.d("BindDeviceFragment", "onError: ");
                loadingDialog.setMessageResId(R.string.net_error).setProgressVisible(false).show();
                finishBinding(false);
            }
        });
    }
    private void loadDeviceName( String deviceKey) {
        KitchenApi.getDeviceName(deviceKey, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String json) {
                // Empty replies and errors leave the factory name text as it was.
                if (!TextUtils.isEmpty(json)) {
                    deviceInfo = new Gson().fromJson(json, DeviceInfoName.class);
                    name_factoryTV.setText(deviceInfo.getData().getName());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    // Formats a 12-character MAC as six colon-separated pairs.
    public static String formatMac(String src) {
        String temp = "";
        // Null or empty input gives an empty string; otherwise src needs at least 12 characters or
        // substring throws, and any characters after the twelfth are dropped.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String[] split = new String[6];
        for (int i = 0; i <= 5; i++) {
            // Pair i covers characters 2i and 2i+1, so AABBCCDDEEFF yields AA, BB, CC, DD, EE and
            // FF, joined as AA:BB:CC:DD:EE:FF.
            split[i] = src.substring(2 * i, (i * 2) + 2);
        }
        temp = temp + split[0];
        for (int i = 1; i < 6; i++) {
            temp = temp + ":" + split[i];
        }
        return temp;
    }

    private void bindDevice() {
        if (loadingDialog == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loadingDialog.setMessageResId(R.string.check_network).setProgressVisible(false).show();
            finishBinding(false);
            return;
        }
        // The message changes even if the dialog is already open, which is the case when this call
        // is the retry from the info callback.
        loadingDialog.setMessageResId(R.string.device_binding).setProgressVisible(true);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Device info not loaded yet: load it first, binding resumes once it arrives.
        if (deviceResponse == null && !bindPending) {
            bindPending = true;
            loadDeviceByMac(mac);
            return;
        }
        // Sends the MAC together with the device type from the loaded info; the reply is read in
        // the callback below.
        KitchenApi.bindDevice("bind_device", mac,deviceResponse.getDeviceType(), new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String json) {
                Log.d("BindDeviceByNoFragment", "result: " + json);
                Logger.d("自动配网" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        // Both msg and url must be present because getString throws on a missing
                        // key, so such a reply is handled as a failed bind even when code is 0.
                        jsonObject.getString("msg");
                        String url = jsonObject.getString("url");
                        bindUrl = url;
                        // A reply that arrives while the fragment is not resumed is stored in
                        // bindUrl, but it shows nothing and does not finish the bind.
                        if (isResumed()) {
                            loadingDialog
                                   .setMessage(QrErrorMessages.getErrorMessage(code))
                                   .setProgressVisible(false)
                                   .show();
                           finishBinding(code == 0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.setMessageResId(R.string.device_bind_failed).setProgressVisible(false).show();
                        finishBinding(false);
                    }
                } else {
                    loadingDialog.setMessageResId(R.string.device_bind_failed).setProgressVisible(false).show();
                    finishBinding(false);
                }
            }

            @Override
            public void onError() {
                Log.d("BindDeviceByNoFragment", "onError: ");
                loadingDialog.setMessageResId(R.string.device_bind_failed).setProgressVisible(false).show();
                finishBinding(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        // The selected MAC is upper-cased before it is shown, sent with the request and used in
        // the toast.
        String macAddress = KitchenDiaryApplication.getInstance().selectedWifiDeviceMac.toUpperCase();

        if (!TextUtils.isEmpty(macAddress)) {
            mac = macAddress;
            macTv.setText(formatMac(macAddress));

            loadingDialog = new DeviceWaitDialog(activity);
            loadDeviceByMac(mac);
        }


    }
    /**
     * elementName is not used, and the page closes only when there is a parent fragment.
     */
    public void exitPage(String elementName) {
        if (getParentFragment() != null) {
            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
            // Posted under the ShowTopAndBottomLayout tag so that subscribers to that tag react to
            // leaving this page.
            EventBus.getDefault().post(404, "ShowTopAndBottomLayout");
        }
    }

    @OnClick({R.id.btn_device_bind, R.id.id_img_title_back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_device_bind:
                // Clearing the flag means a tap with the info still missing always takes the
                // load-first branch in bindDevice.
                bindPending = false;
                bindDevice();
                break;
            case R.id.id_img_title_back:
                exitPage("");
                break;
        }

    }

    public void finishBinding(final boolean isSuccess) {
        // Posted through the name view so it runs on the UI thread one second later, leaving the
        // result message visible first.
        nameTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Success also requires a parent fragment and a MAC; without them only the dialog
                // is dismissed.
                if (isSuccess && getParentFragment() != null && !TextUtils.isEmpty(mac)) {
                    ((KitchenFragment) getParentFragment()).changeFragment(0, "");

                    // Posts an empty string under the refreshSmartKitchenPage tag so that its
                    // subscribers can refresh.
                    EventBus.getDefault().post("", "refreshSmartKitchenPage");

                    KitchenDiaryApplication.getInstance().currentDeviceId = mac;
                    Intent intent = new Intent(activity, DeviceControlActivity.class);
                    int length = mac.length();
                    String macPart = "";
                    // The toast shows the last four MAC characters, so AABBCCDDEEFF gives
                    // "...EEFF", and a MAC shorter than four characters shows none.
                    if (mac.length() >= 4) {
                        macPart = mac.substring(mac.length() - 4, length);
                    }
                    String toastMessage = getString(R.string.device) + " ..." + macPart + " " + getString(R.string.bind_success);
                    ToastUtil.makeTextWithDuration(activity,toastMessage, 1)
                            .show();

                    // bindUrl holds the url from the latest bind reply that parsed.
                    intent.putExtra("url", bindUrl);
                    intent.putExtra("mac", mac);
                    activity.startActivity(intent);
                }
            }
        }, 1000);
    }



}
