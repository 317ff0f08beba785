/*
 * Shows the settings page of one device, named by the "mac" intent extra, inside a web view, with
 * native rows for renaming, unbinding and sharing. Device info is fetched by mac and parsed into
 * DeviceResponse. Its id and type, plus the stored token, form the page address that loadUrl
 * opens; an empty reply or a failure loads a bundled error page instead. Pull to refresh either
 * reloads the page or, when no page or only the local error page is showing, fetches device info
 * again. Rename and unbind report back through finishAfterDelay, and web file-chooser requests
 * wait in uploadCallback until onActivityResult answers them.
 */
package com.dalrafen.smartkitchen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.data.bean.DeviceResponse;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.dalrafen.smartkitchen.view.ScrollSwipeRefreshLayout;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 设备管理;
 */
public class DeviceSetActivity extends BaseActivity {
    private final static String TAG = "DeviceSetActivity";
    @BindView(R.id.id_img_title_back)
    ImageView backImg;
    @BindView(R.id.id_tv_title_name)
    TextView titleTv;
    @BindView(R.id.id_img_title_setting)
    ImageView setImg;
    @BindView(R.id.tv_device_name)
    TextView deviceName;
    @BindView(R.id.layout_share)
    RelativeLayout layoutShare;
    @BindView(R.id.tv_share_num)
    TextView shareCount;
    @BindView(R.id.id_cw_seting_activity)
    CommunityWebView mWebView;
    /**
     * Kept in a field so the confirm listener created in onClick can dismiss the same dialog it
     * belongs to.
     */
    private Dialog unbindDialog;
    /**
     * Stays null until getDeviceInfo returns a non-empty reply, so rename and unbind both check it
     * before reading alias or type.
     */
    private DeviceResponse deviceResponse;
    /**
     * Taken from the intent; loadDeviceInfo may shorten it by cutting off a query part, and every
     * later request uses this field.
     */
    private String mac;
    private String url;
    /**
     * Pending web file-chooser callback, set in onShowFileChooser and answered in onActivityResult
     * for request code 0.
     */
    private ValueCallback<Uri[]> uploadCallback;

    @BindView(R.id.id_pb_setting_fragment_progress)
    ProgressBar mLoadProgressBar;
    @BindView(R.id.id_ssrl_device_setting)
    ScrollSwipeRefreshLayout scrollSwipeRefreshLayout;
    /**
     * The single pending delay timer; finishAfterDelay cancels it before starting a new one, so
     * only the latest request fires.
     */
    private Subscription delaySubscription;

    @Override
    protected void initListener() {

    }

    /**
     * Sets the title and hides the settings icon, then starts the device info load only when a mac
     * was passed, else shows a toast. initView runs in every case, so refresh and web view
     * listeners are attached even without a mac.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initData(@Nullable Bundle savedInstanceState) {
        titleTv.setText(R.string.setting);
        setImg.setVisibility(View.INVISIBLE);
        if (null != getIntent()) {
            mac = getIntent().getStringExtra("mac");
            if (!TextUtils.isEmpty(mac)) {
                loadDeviceInfo(mac);
            } else {
                ToastUtil.makeTextRes(this, R.string.device_error, 1).show();
            }
        }
        initView();
    }

    /**
     * Each of the web view and the refresh layout is given a reference to the other, then the
     * refresh colour, the refresh handler and the web client are set, and swipe-back is turned
     * off.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        mWebView.setSwipeRefreshLayout(scrollSwipeRefreshLayout);
        scrollSwipeRefreshLayout.setViewGroup(mWebView);
        scrollSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        scrollSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Chooses what a refresh does: without a mac there is nothing to load, so the
                // spinner stops at once. With no URL, or a "file" URL such as the bundled error
                // page, reloading would only show the error again, so device info is fetched anew.
                // Otherwise the current page is reloaded and the spinner is stopped later by
                // onProgressChanged.
                scrollSwipeRefreshLayout.setRefreshing(true);
                Log.d("DevLog", "onRefresh: "+mWebView.getUrl());
                if (TextUtils.isEmpty(mac)) {
                    scrollSwipeRefreshLayout.setRefreshing(false);
                } else if (TextUtils.isEmpty(mWebView.getUrl())||mWebView.getCurrentUrl().startsWith("file")){
                    loadDeviceInfo(mac);
                }else {
                    mWebView.reload();
                }
            }
        });
        mLoadProgressBar.setMax(100);
        setSwipeBackEnable(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and the refresh spinner stopped; any lower value just
                // moves the bar, whose maximum was set to 100 above.
                if (100 == newProgress) {
                    mLoadProgressBar.setVisibility(View.GONE);
                    scrollSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mLoadProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // With storage permission the callback is stored and an image chooser is started
                // with request code 0, which onActivityResult matches. Without it a permission
                // dialog is shown with code 177, and the callback gets null at once so the page is
                // not left waiting. Returning true tells the web view the request is handled in
                // both branches.
                Log.d("CommunityWebView", "onShowFileChooser: " + PermissionUtils.hasStoragePermission());
                if (PermissionUtils.hasStoragePermission()) {
                    if (DeviceSetActivity.this instanceof Activity) {
                        ((DeviceSetActivity) DeviceSetActivity.this).setUploadCallbackAboveL(filePathCallback);
                    }
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, AppConfig.getInstance().getString(R.string.web_file_chooser)), 0);
                } else {
                    //提示去开启权限
                    DialogUtils.showPermissionDialog(DeviceSetActivity.this, 177);
                    if (null != filePathCallback) {
                        filePathCallback.onReceiveValue(null);
                    }
                }
                return true;
            }
        });
    }
    /**
     * Waits 300 ms on the main thread, then does nothing if the activity is already finishing.
     * With finish true it posts an empty string under "closeDeviceControl" and 0 under
     * "changeKitchenFragment", then closes this screen; with false the timer fires without further
     * action.
     */
    private void finishAfterDelay(final boolean finish){
        if (null != delaySubscription&&!delaySubscription.isUnsubscribed()){
            delaySubscription.unsubscribe();
        }
        delaySubscription = Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                if (finish) {
                    EventBus.getDefault().post("", "closeDeviceControl");
                    EventBus.getDefault().post(Integer.valueOf(0), "changeKitchenFragment");
                    DeviceSetActivity.this.finish();
                }
            }
        });
    }
    /**
     * 获取分享数量;
     */
    private void loadShareCount(String mac) {
        // Fetches the users the device is shared with. Only when "code" is 0 is the count shown,
        // as the length of the "data" array: a reply whose data holds 3 entries formats
        // device_set_shared with 3. Any other code, an empty reply or bad JSON leaves the label as
        // it was.
        KitchenApi.getShareUsers(mac, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            shareCount.setText(String.format(getResources().getString(R.string.device_set_shared), jsonArray.length()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 根据mac码获取设备信息;
     */
    private void loadDeviceInfo(String mac) {
        // A mac that carries a token is cut at the first "?": "AB12?token=x" becomes "AB12". The
        // request then uses the field, not the parameter.
        if (mac.contains("token")) {
            this.mac = mac.substring(0, mac.indexOf("?"));
        }
        KitchenApi.getDeviceInfo(this.mac, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                Log.d(TAG, "getDeviceInfo result: " + result);
                // onDestroy sets the web view to null, so a reply that arrives after the screen is
                // gone is dropped here.
                if (mWebView == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    // A non-empty reply is parsed with Gson and handed to loadUrl. An empty one
                    // loads the Chinese error page when the app language is "zh", else the English
                    // one.
                    deviceResponse = new Gson().fromJson(result, DeviceResponse.class);
                    Log.d("DevLog", "result: "+deviceResponse.toString());
                    loadUrl(deviceResponse.getDeviceId(),deviceResponse.getDeviceType());
                } else {
                    if ("zh".equals(AppConfig.getInstance().getLanguage())) {
                        mWebView.loadUrl("file:///android_asset/web/app_net_error.html");
                    } else mWebView.loadUrl("file:///android_asset/web/en_app_net_error.html");
                }
            }

            @Override
            public void onError() {
                if (mWebView == null) {
                    return;
                }
                // Unlike the success path, no page load will reach progress 100 to stop the
                // spinner, so it is stopped here before the error page loads.
                scrollSwipeRefreshLayout.setRefreshing(false);
                if ("zh".equals(AppConfig.getInstance().getLanguage())) {
                    mWebView.loadUrl("file:///android_asset/web/app_net_error.html");
                } else mWebView.loadUrl("file:///android_asset/web/en_app_net_error.html");
            }
        });
    }

    /**
     * 获取当前设备是否显示分享入口;
     */
    private void loadShareStatus(final String mac) {
        // A "code" of 0 shows the share row and then fetches its count; any other code hides the
        // row. Empty replies and bad JSON change nothing.
        KitchenApi.getShareStatus(mac, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        layoutShare.setVisibility(code == 0 ? View.VISIBLE : View.GONE);
                        if (code == 0) {
                            loadShareCount(mac);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 显示重命名dialog;
     */
    private void showRenameDialog() {
        // The field is filled with the current name only once device info has loaded and the label
        // is not empty, with the cursor placed at its end.
        final View view = View.inflate(this, R.layout.dialog_change_device_name, null);
        final Dialog transparentDialog = DialogUtils.showTransparentDialog(this, view);
        final EditText editText = view.findViewById(R.id.et_device_name);
        Button cancelBtn = view.findViewById(R.id.btn_dialog_cancel);
        Button confirmBtn = view.findViewById(R.id.btn_dialog_confirm);
        final String name = deviceName.getText().toString();
        if (!(deviceResponse == null) && !TextUtils.isEmpty(name)) {
            editText.setText(name);
            editText.setSelection(name.length());
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transparentDialog != null && transparentDialog.isShowing()) {
                    transparentDialog.dismiss();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is trimmed, so a name of spaces alone counts as empty, shows a toast
                // and keeps the dialog open.
                final String edittextName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(edittextName)) {
                    ToastUtil.makeTextRes(mContext, R.string.device_set_name, 1).show();
                } else {
                    if (transparentDialog != null && transparentDialog.isShowing()) {
                        transparentDialog.dismiss();
                    }
                    // A request is sent only when device info is missing or the name differs from
                    // its alias; an unchanged name just closes the dialog. On code "0" the label
                    // is updated and the new name is posted as "changeDeviceName". Every outcome
                    // calls finishAfterDelay(false), which keeps this screen open.
                    if (deviceResponse == null || !TextUtils.equals(deviceResponse.getAlias(), edittextName)) {
                        KitchenApi.changeDeviceName(mac, edittextName, new KitchenApi.ResultCallback<String>() {
                            @Override
                            public void result(String result) {
                                Log.d(TAG, "修改名称" + result);
                                if (isFinishing()) {
                                    return;
                                }
                                if (!TextUtils.isEmpty(result)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String code = jsonObject.getString("code");
                                        if (TextUtils.equals(code, "0")) {
                                            deviceName.setText(edittextName);
                                            EventBus.getDefault().post(edittextName, "changeDeviceName");
                                            finishAfterDelay(false);
                                        } else {
                                            finishAfterDelay(false);
                                        }
                                        finishAfterDelay(false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        finishAfterDelay(false);
                                    }
                                }else finishAfterDelay(false);

                            }

                            @Override
                            public void onError() {
                                Log.d(TAG, "onError: ");
                                if (isFinishing()) {
                                    return;
                                }
                                finishAfterDelay(false);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 删除设备;
     */
    private void unbindDevice() {
        // An empty type is sent when device info has not loaded yet.
        String deviceType = "";
        if (deviceResponse != null) {
            deviceType = deviceResponse.getDeviceType();
        }
        // The "unbind_device" operation: code 0 leads to finishAfterDelay(true), which notifies
        // listeners and closes the screen. Any other code passes false and the screen stays; bad
        // JSON is only logged.
        KitchenApi.operateDevice("unbind_device", mac, deviceType, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                Log.d(TAG, "unBindDevice result: " + result);
                if (isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 0) {
                            finishAfterDelay(true);
                        }else {
                            finishAfterDelay(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError: ");
                if (isFinishing()) {
                    return;
                }
                finishAfterDelay(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_set;
    }

    @Override
    protected View getCustomView() {
        return null;
    }


    /**
     * web页面加载地址,及传参;
     */
    public void loadUrl(String id,String type) {
        // The token is read from key "device_token", defaulting to "visitor_user". Without a
        // device id nothing loads; otherwise the page address carries the id twice, as id and did,
        // plus the token and device_type.
        CharSequence token = (CharSequence) SpUtils.get(this, "device_token", "visitor_user");
        if (TextUtils.isEmpty(id)||TextUtils.isEmpty(token)) {
                Log.d(TAG, "loadUrl: ---埋点1121");
                return;
        } else
        url = "https://service.example/static/list/index.html#/setting?id=" + id + "&token=" + SpUtils.get(this, "device_token", "visitor_user")+"&did="+id+"&device_type="+type;
        Log.d("DevLog", "loadUrl: "+url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick passes a one-element array built from the returned data's URI. A
        // cancelled or failed pick answers the page with null and clears the stored callback.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Uri[] uris = new Uri[]{data.getData()};
            if (uploadCallback != null){
                uploadCallback.onReceiveValue(uris);
            }
        } else if (requestCode == 0 && uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    @OnClick({R.id.id_img_title_back, R.id.layout_device_name, R.id.btn_device_unbind, R.id.layout_share})
    public void onClick(View view) {
        // Back steps through the web view's history first and closes the screen only when there is
        // none.
        switch (view.getId()) {
            case R.id.id_img_title_back:
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }else finish();
                break;
            case R.id.layout_device_name:
                //设备重命名;
                if (!NetworkUtils.isConnected(this)){
                    ToastUtil.makeTextRes(this,R.string.check_network,1).show();
                    break;
                }
                showRenameDialog();
                break;
            case R.id.btn_device_unbind:
                //设备解绑
                if (!NetworkUtils.isConnected(this)){
                    ToastUtil.makeTextRes(this,R.string.check_network,1).show();
                    break;
                }
                // The dialog only asks for confirmation; the unbind request is sent after the user
                // confirms it.
                unbindDialog = DialogUtils.showUnbindDialog(this, R.string.device_unbind, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindDialog.dismiss();
                        unbindDevice();
                    }
                });
                break;
            case R.id.layout_share:
                //设备分享;
                String qrUrl = String.format("https://service.example/api/qr_page?token=%s&mac=%s", SpUtils.get(this, "device_token", "visitor_user"), mac);
                Intent intent = new Intent(this, FunctionActivity.class);
                intent.putExtra("url", qrUrl);
                intent.putExtra("flag", 4);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed and the field set to null, which the late-callback checks in
        // loadDeviceInfo rely on.
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are both reported to the analytics agent so it can track time spent on
        // this screen.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    /**
     * Called from onShowFileChooser to keep the chooser callback until onActivityResult delivers
     * the picked image.
     */
    public void setUploadCallbackAboveL(ValueCallback<Uri[]> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }
}
