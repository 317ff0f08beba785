/*
 * Lets the user bind a kitchen device by typing its number, or open a QR camera screen to scan
 * one. A tap on the bind button checks the input and the network, shows a wait dialog and sends a
 * bind request. The integer code in the JSON reply picks the dialog message. showBindResult then
 * closes the dialog after one second and, on success, calls changeFragment(0, "") on the parent
 * KitchenFragment and opens the device control activity for that number. Scan results are passed
 * on to the parent fragment instead of being handled here.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.QrErrorMessages;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.QRCameraActivity;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.DeviceWaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BindDeviceByNoFragment extends BaseFragment {

    @BindView(R.id.et_bind_device_no)
    EditText deviceNo;

    /**
     * Created in initView, so bindDevice and showBindResult rely on initView having run; it shows
     * either a plain message or a progress spinner.
     */
    private DeviceWaitDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_device_by_no;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        loadingDialog = new DeviceWaitDialog(activity).setProgressVisible(false);
    }

    private void bindDevice() {
        // Empty input or no network shows a message and still goes through showBindResult(false),
        // so the message is dismissed after one second.
        if (TextUtils.isEmpty(deviceNo.getText().toString())) {
            loadingDialog.setMessageResId(R.string.device_name_input).show();
            showBindResult(false);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            loadingDialog.setMessageResId(R.string.check_network).show();
            showBindResult(false);
            return;
        }
        loadingDialog.setMessageResId(R.string.device_binding).setProgressVisible(true).show();

        // The entered text is sent as the device id with an empty third argument, and the callback
        // receives the raw JSON reply.
        KitchenApi.bindDevice("bind_device", deviceNo.getText().toString(),"", new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String json) {
                Log.d("BindDeviceByNoFragment", "result: " + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        // Only a resumed fragment updates the dialog and schedules the result; a
                        // reply that arrives while the fragment is paused is logged and otherwise
                        // ignored.
                        if (isResumed()) {
                            loadingDialog
                                    .setMessage(QrErrorMessages.getErrorMessage(code))
                                    .setProgressVisible(false)
                                    .show();
                            // A code of 0 counts as success, and every other code is still turned
                            // into a message by QrErrorMessages.
                            showBindResult(code == 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingDialog.setMessage(getResources().getString(R.string.device_bind_failed)).setProgressVisible(false).show();
                        showBindResult(false);
                    }
                } else {
                    loadingDialog.setMessage(getResources().getString(R.string.device_bind_failed)).setProgressVisible(false).show();
                    showBindResult(false);
                }
            }

            @Override
            public void onError() {
                Log.d("BindDeviceByNoFragment", "onError: ");
                loadingDialog.setMessage(getResources().getString(R.string.device_bind_failed)).setProgressVisible(false).show();
                showBindResult(false);
            }
        });
    }

    @OnClick({R.id.iv_search_scan, R.id.btn_device_bind, R.id.id_img_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_device_bind:
                bindDevice();
                break;
            case R.id.iv_search_scan:
                // Uses request code 0; the result comes back through onActivityResult and is
                // passed on to the parent fragment.
                startActivityForResult(new Intent(activity, QRCameraActivity.class), 0);
                break;
            case R.id.id_img_title_back:
                openScanner("");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, and with no parent fragment the result is dropped.
        if (getParentFragment() != null) {
            getParentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("BindDeviceByNoFragment", "onDestroy: ");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("BindDeviceByNoFragment", "onPause: ");
    }

    // After a short delay, closes the dialog and on success opens the device control page.
    public void showBindResult(final boolean isSuccess) {
        // The runnable is posted through the input view, so it runs on the UI thread one second
        // later, after the message has been visible.
        deviceNo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (isSuccess && getParentFragment() != null) {
                    // The typed number is read again when the runnable runs, not at the moment the
                    // bind started.
                    String mac = deviceNo.getText().toString();
                    if (!TextUtils.isEmpty(mac)) {
                        ((KitchenFragment) getParentFragment()).changeFragment(0, "");

                        KitchenDiaryApplication.getInstance().currentDeviceId = mac;
                        // The control page address is built from the number and gets the stored
                        // device token as a query parameter.
                        String url = String.format("https://device.example/webapp/device/%s", mac);
                        int length = mac.length();
                        String macPart = "";
                        // The toast shows only the last four characters: for input AB12CD34 it
                        // reads "<device> ...CD34 <bind success>", and inputs shorter than four
                        // characters show nothing after the dots.
                        if (mac.length() >= 4) {
                            macPart = mac.substring(mac.length() - 4, length);
                        }
                        String toastMessage = getString(R.string.device) + " ..." + macPart + " " + getString(R.string.bind_success);
                        ToastUtil.makeTextWithDuration(activity, toastMessage, 1)
                                .show();
                        Intent intent = new Intent(activity, DeviceControlActivity.class);
                        intent.putExtra("url", url + "?token=" + SpUtils.getString(activity, "device_token", ""));
                        intent.putExtra("mac", mac);
                        activity.startActivity(intent);
                    }
                }
            }
        }, 1000);
    }

    /**
     * elementName is not used; every call starts the same QR camera request as the scan icon.
     */
    public void openScanner(String elementName) {
        startActivityForResult(new Intent(activity, QRCameraActivity.class), 0);
    }

}
