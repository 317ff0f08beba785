/*
 * Runs the Wi-Fi pairing screen for a kitchen device. The user confirms or picks an SSID and
 * password, and the fragment first makes sure the phone is on that network. It then sends the
 * credentials to the device by one of three routes: EspTouch, EasyLink with mDNS discovery, or the
 * SmartLink listener path. Library callbacks and EventBus subscribers report back through
 * uiHandler, which updates the one shared progress dialog and stops running searches. Once a
 * single MAC is known, or the user picks one, the MAC is stored on the application object and the
 * parent KitchenFragment switches pages. initView must run before any search, because it creates
 * the helper, dialog, MAC list and clients the other methods use.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.WifiPasswordStore;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.activity.QRCameraActivity;
import com.dalrafen.smartkitchen.adapter.WifiListAdapter;
import com.dalrafen.smartkitchen.bean.MicDeviceBean;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.service.WifiReceiver;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.ClickUtils;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.utils.WifiHelper;
import com.dalrafen.smartkitchen.view.DeviceWaitDialog;
import com.dalrafen.smartkitchen.view.WifiListPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hiflying.smartlink.ISmartLinker;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the SmartLink listener so that onLinked, onCompleted and onTimeOut receive the
 * progress of the run started by startSmartLink, which registers this fragment as the listener.
 */
public class SearchDeviceFragment extends BaseFragment implements com.hiflying.smartlink.OnSmartLinkListener {

    /**
     * These message codes only need to differ from one another, because uiHandler switches on
     * msg.what and every sender uses these same constants.
     */
    private static final int MSG_WIFI_CONNECTED = 0x0C0C0A;
    private static final int MSG_START_SEARCH = 0x0F0F0F;
    private static final int MSG_SEARCH_DONE = 0xFF;
    private static final int MSG_SEARCH_TIMEOUT = 0xFF0000;
    private static final int MSG_SHOW_TOAST = 0xFF00FF;
    private static final int MSG_DISMISS_DIALOG = 0xFF00;
    private static final int MSG_BIND_DEVICE = 0x0A0B0C;
    private static final int MSG_CONNECT_FAILED = 0xF0F0F0;
    private static final int MSG_SHOW_DEVICE_CHOICE = 0xFFFF00;

    @BindView(R.id.btn_device_search_mico)
    Button btnDeviceSearchMico;
    @BindView(R.id.tv_device_wifi_password)
    EditText wifiPassword;
    @BindView(R.id.tv_device_wifi_name)
    TextView wifiName;
    @BindView(R.id.cb_wifi_password)
    CheckedTextView cbPwd;
    @BindView(R.id.layout_device_wifi)
    LinearLayout wifiLayout;
    @BindView(R.id.img_device_logo)
    ImageView deviceLogo;
    @BindView(R.id.layout_device_info)
    LinearLayout layoutDevice;
    @BindView(R.id.tv_device_model)
    TextView deviceModel;
    @BindView(R.id.tv_device_qingke)
    CheckedTextView tvDeviceQingke;
    @BindView(R.id.btn_device_search)
    Button searchBtn;
    @BindView(R.id.broadcast_radiogroup)
    RadioGroup broadcastRadiogroup;
    @BindView(R.id.imageView_pop_right)
    ImageView imageViewPopRight;
    @BindView(R.id.radioButton)
    RadioButton radioButton;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.textView_is5G)
    TextView textViewIs5G;
    @BindView(R.id.textView_connectType)
    TextView textViewConnectType;

    /**
     * Holds the latest scan list from WifiHelper. The list popup reports positions into this list,
     * so refreshWifiList hands this same list to the popup to keep onItemSelected's index lookup
     * aligned.
     */
    private List<ScanResult> scanResults;
    /**
     * Set by connectWifi when the phone must join another network before searching. wifiConnected
     * clears it and starts the pending search once the SSIDs match, and wifiPasswordError clears
     * it without searching.
     */
    private boolean connectingWifi;
    /**
     * Search type to start after the network switch finishes: 2 starts SmartLink, and any other
     * value starts startSearch. It travels as arg1 of MSG_START_SEARCH.
     */
    private int pendingSearchType = 1;
    /**
     * Lets onDestroyView unregister connectionReceiver only after registerConnectionReceiver has
     * actually registered it.
     */
    private boolean receiverRegistered = false;

    /**
     * Toggled by the arrow image; it tracks whether the broadcast or multicast radio group is
     * shown.
     */
    private Boolean broadcastExpanded = false;

    private WifiHelper wifiUtils;
    /**
     * The last network picked from the popup. It stays null until the user picks one, and
     * connectWifi reads its capabilities to choose the auth type.
     */
    private ScanResult selectedScanResult;
    /**
     * Library callbacks and EventBus subscribers post here instead of touching views directly, so
     * dialog and view changes run on the looper this handler was created on.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Runs after a connection event. It refreshes the SSID label and the saved
                // password for that SSID, and shows the success toast only when the user picked
                // the network from the list.
                case MSG_WIFI_CONNECTED:
                    String currentSsid = getCurrentSsid();
                    if (currentSsid != null && wifiName != null) {
                        wifiName.setText(currentSsid);
                    }
                    if (WifiPasswordStore.getPassword(getContext(), currentSsid) != null && wifiPassword != null) {
                        wifiPassword.setText(WifiPasswordStore.getPassword(getContext(), currentSsid));
                    }
                    Log.d("SearchDeviceFragment", "handleMessage: wifi connect success: " + wifiName.getText() + "," + scanResults.size());
                    if (networkSelected) {
                        ToastUtil.makeTextWithDuration(activity, getResources().getString(R.string.net_connect_success), Toast.LENGTH_LONG).show();
                    }
                    break;
                // arg1 carries pendingSearchType from wifiConnected, so the search the user asked
                // for before the network switch is the one that runs.
                case MSG_START_SEARCH:
                    if (msg.arg1 == 2) {
                        startSmartLink();
                    } else {
                        startSearch();
                    }
                    break;
                // Posted by the progress dialog's dismiss listener, so every close of the dialog
                // ends up here. A SmartLink run is stopped only while linkingInProgress is set.
                // The searchMode switch mirrors the one in startSearch, so the backend that was
                // started is the one stopped.
                case MSG_SEARCH_DONE:
                    if (linkingInProgress && smartLinkManager != null) {
                        smartLinkManager.stop();
                        linkingInProgress = false;
                    }
                    switch (searchMode) {
                        case 0:
                            stopEspTouch();
                            break;
                        default:
                            stopEasyLink();
                            stopMdns();
                            break;
                    }
                    // Drops the pending 60 s timeout so it cannot write a timeout message into a
                    // dialog that has already closed.
                    uiHandler.removeMessages(MSG_SEARCH_TIMEOUT);
                    if (searchProgressDialog != null) {
                        searchProgressDialog.cancelCountdown();
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    dismissDialog(searchProgressDialog);
                    break;
                // Every sender of this message stores selectedWifiDeviceMac on the application
                // object first. The handler closes both dialogs and asks the parent fragment for
                // page 2.
                case MSG_BIND_DEVICE: // 进入绑定流程
                    dismissDialog(searchProgressDialog);
                    dismissDialog(macChoiceDialog);
                    if (getParentFragment() != null) {
                        ((KitchenFragment) getParentFragment()).changeFragment(2, "");
                    }
                    break;
                case MSG_CONNECT_FAILED:
                    if (searchProgressDialog != null && searchProgressDialog.isShowing()) {
                        searchProgressDialog.setMessageResId(R.string.net_connect_failed);
                    }
                    break;
                // Shows the timeout text and closes the dialog one second later. That close fires
                // the dismiss listener, which posts MSG_SEARCH_DONE and stops the backends.
                case MSG_SEARCH_TIMEOUT:
                    if (searchProgressDialog != null) {
                        searchProgressDialog.setMessageResId(R.string.search_timeout);
                        uiHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
                    }
                    break;
                // Despite its name, this message writes the text into the progress dialog rather
                // than showing a toast.
                case MSG_SHOW_TOAST:
                    String message = (String) msg.obj;
                    searchProgressDialog.setMessage(message);
                    break;
                // The choice list appears only when more than one MAC was collected. With zero or
                // one MAC, the dialog just closes and nothing else is shown here.
                case MSG_SHOW_DEVICE_CHOICE:
                    dismissDialog(searchProgressDialog);
                    if (foundDeviceMacs != null && foundDeviceMacs.size() > 1) {
                        String[] macs = foundDeviceMacs.toArray(new String[foundDeviceMacs.size()]);
                        showMacChoices(macs);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 0 runs EspTouch, and any other value runs EasyLink plus mDNS, both in startSearch and in
     * MSG_SEARCH_DONE. initView sets it to 0, and the tv_device_qingke toggle flips it between 0
     * and 1.
     */
    private int searchMode;//0乐鑫，1青客
    private ISmartLinker smartLinkManager;
    private com.espressif.iot.esptouch.EsptouchClient espTouchTask;
    private io.fogcloud.sdk.easylink.api.EasyLink easyLinkClient;
    private io.fogcloud.sdk.mdns.api.MDNS mdnsClient;
    private Dialog wifiTipDialog;
    private DeviceWaitDialog searchProgressDialog;
    private WifiListPopupWindow wifiListPopup;
    private boolean networkSelected;
    private WifiReceiver wifiServiceReceiver;
    private Unbinder unbinder;
    /**
     * True from startSmartLink until onCompleted or onTimeOut. MSG_SEARCH_DONE checks it so that
     * it stops smartLinkManager only while a run is active.
     */
    private boolean linkingInProgress = false;
    /**
     * Distinct device MACs found in the current search. startSearch and startSmartLink clear it.
     * The mDNS path strips colons, while EspTouch and SmartLink add MACs exactly as reported.
     */
    private List<String> foundDeviceMacs;
    /**
     * Index into foundDeviceMacs chosen in the MAC dialog. Each new search resets it to 0, which
     * matches the item the dialog checks by default.
     */
    int selectedMacIndex = 0;
    private AlertDialog macChoiceDialog;

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Stops any earlier EspTouch task so only one runs at a time, then shows the dialog with a 60
     * s countdown. The broadcast flag comes from radioButton: 1 when it is checked, 0 when
     * radioButton2 (multicast) is chosen.
     */
    private void startEspTouch() {
        Log.d("SearchDeviceFragment", "espConfige: 乐鑫");
        stopEspTouch();
        String ssid = wifiName.getText().toString();
        String pwd = wifiPassword.getText().toString();
        searchProgressDialog.setMessageResId(R.string.wifi_setting)
                .setProgressVisible(true)
                .startCountdown(60 * 1000)
                .show();
        boolean deviceCountData = radioButton.isChecked();
        espTouchTask = new com.espressif.iot.esptouch.EsptouchClient.Builder(activity)
                .setSsid(ssid)
                .setPassword(pwd)
                .setBroadcast(deviceCountData ? 1 : 0).build();
        espTouchTask.start();
        espTouchTask.setCallback(new com.espressif.iot.esptouch.EsptouchClient.Callback() {
            @Override
            public void onResult(int result, String message) {
                Log.d("SearchDeviceFragment", "EspTouchTaskCallback: " + result + "," + message);
                // Result 2 shows the failure text. Result 0 carries a JSON message with a
                // macAddress field. Any other result skips both branches and only closes the
                // dialog below.
                switch (result) {
                    case 2:
                        searchProgressDialog.setMessageResId(R.string.wifi_set_failed);
                        break;
                    case 0:
                        searchProgressDialog.setMessageResId(R.string.wifi_set_success);
                        saveWifiCredentials();
                        try {
                            JSONObject dev = new JSONObject(message);
                            // The MAC is added only once, so a device that reports twice still
                            // counts as one.
                            if (!foundDeviceMacs.contains(dev.getString("macAddress"))) {
                                foundDeviceMacs.add(dev.getString("macAddress"));
                            }
                            // With exactly one MAC, it is stored and binding starts after a 1 s
                            // delay. With more, the choice dialog is posted instead.
                            if (foundDeviceMacs.size() == 1) {
                                KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = foundDeviceMacs.get(0);
                                uiHandler.sendEmptyMessageDelayed(MSG_BIND_DEVICE, 1000);
                            } else {
                                uiHandler.sendEmptyMessage(MSG_SHOW_DEVICE_CHOICE);
                            }
                        } catch (JSONException e) {
                            // If the JSON is malformed, the error is only logged and no MAC is
                            // recorded. The dialog still closes below.
                            Log.d("残缺信息","EspTouchTaskCallback: ");
                            e.printStackTrace();
                        }

                        break;
                }
                // This runs for every result. Dismissing fires the dismiss listener, which posts
                // MSG_SEARCH_DONE and so stops the EspTouch task a second time.
                searchProgressDialog.cancelCountdown().dismiss();
                stopEspTouch();
            }
        });
    }

    /**
     * Uses the SSID the helper reports as connected. If that is empty while Wi-Fi is on and a scan
     * exists, it falls back to the first scan entry. If it is still empty, it returns the "none"
     * string resource, so callers comparing this with the name field compare against that text.
     */
    private String getCurrentSsid() {
        String ssid = wifiUtils.getConnectedSsid();
        if (TextUtils.isEmpty(ssid) && wifiUtils.isWifiEnabled() && (scanResults != null && scanResults.size() > 0)) {
            ssid = scanResults.get(0).SSID;
        }
        return TextUtils.isEmpty(ssid) ? AppConfig.getInstance().getString(R.string.wifi_current_none) : ssid;
    }

    /**
     * Returns true exactly when ApBindFragment.containsSpecialChars flags the SSID.
     */
    private boolean isApSsid(String ssid) {
        if (ApBindFragment.containsSpecialChars(ssid)) {
            return true;
        }
        return false;
    }

    /**
     * Creates the state that the search paths depend on, so it must run before any search or popup
     * use. The order is: scan list, SSID label and saved password, list popup, the single shared
     * progress dialog, the receiver, the MAC list, and finally the three link clients.
     */
    private void initData() {
        wifiUtils.startScan();
        scanResults = wifiUtils.getScanResults();
        Log.d("SearchDeviceFragment", "initData: " + scanResults.size());
        String currentSsid = getCurrentSsid();
        wifiName.setText(currentSsid);
        // A saved password is filled in only when both the current SSID and the stored value are
        // non-empty.
        if (!TextUtils.isEmpty(currentSsid) && !TextUtils.isEmpty(WifiPasswordStore.getPassword(activity, currentSsid))) {
            wifiPassword.setText(WifiPasswordStore.getPassword(activity, currentSsid));
        }
        wifiListPopup = new WifiListPopupWindow(activity, scanResults, new WifiListAdapter.WifiItemListener() {
            @Override
            public void onItemSelected(int position) {
                // 选中事件
                selectedScanResult = scanResults.get(position);
                wifiName.setText(selectedScanResult.SSID);
                networkSelected = true;

                if (!TextUtils.isEmpty(selectedScanResult.SSID)) {
                    setPasswordText(WifiPasswordStore.getPassword(activity, selectedScanResult.SSID));

                    // The SSID is wrapped in double quotes before the lookup, which matches the
                    // quoted form Android uses for saved network configurations.
                    int netId = wifiUtils.getNetworkId(String.format("\"%s\"", ((selectedScanResult.SSID))));
                    Log.d("SearchDeviceFragment", "onItemClick: " + selectedScanResult.SSID + ", length:" + selectedScanResult.SSID.length() + ",id:" + netId);

                    // A netId of -1 means no saved configuration exists, so nothing is enabled
                    // here. connectWifi builds a configuration later if the user starts a search.
                    if (netId != -1) {
                        Log.d("WifiUtils", "addNetwork: " + wifiUtils.enableNetwork(netId, true));
                    }
                }
            }
        });
        searchProgressDialog = new DeviceWaitDialog(activity);
        registerWifiReceiver();

        // 如果Esp配网取消，则停止后台配网
        searchProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                uiHandler.sendEmptyMessage(MSG_SEARCH_DONE);

            }
        });
        foundDeviceMacs = new ArrayList<>();
        smartLinkManager = com.hiflying.smartlink.v7.MulticastSmartLinker.getInstance();
        easyLinkClient = new io.fogcloud.sdk.easylink.api.EasyLink(activity);
        mdnsClient = new io.fogcloud.sdk.mdns.api.MDNS(activity);
    }

    /**
     * Shows the model and logo of the device held on the application object, with the logo resized
     * to 150 by 120. The panel is hidden when no device is held there.
     */
    private void refreshDeviceInfo() {
        if (KitchenDiaryApplication.getInstance().scanDevice != null) {
            layoutDevice.setVisibility(View.VISIBLE);
            deviceModel.setText(KitchenDiaryApplication.getInstance().scanDevice.getModel());
            String logoUrl = KitchenDiaryApplication.getInstance().scanDevice.getLogo();
            if (!TextUtils.isEmpty(logoUrl)) {
                Picasso downloadHelper = Picasso.with(activity);
                downloadHelper.load(logoUrl)
                        .resize(150, 120)
                        .into(deviceLogo);
            }
        } else {
            layoutDevice.setVisibility(View.GONE);
        }
    }

    /**
     * is Android P
     */
    private boolean isAndroid9OrLater() {
        // Android P is API level 28. registerConnectionReceiver uses this to decide whether to
        // also listen for location provider changes.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * getFrequency returns MHz and needs API 21, so on older versions the hint is left unchanged.
     * Frequencies strictly between 4900 and 5900 count as 5 GHz: for example, 5180 shows the
     * warning and 2437 hides it.
     */
    private void updateBandIndicator(WifiInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int freq = info.getFrequency();
            if (textViewIs5G != null) {
                if (freq > 4900 && freq < 5900) {
                    // Connected to 5 GHz wifi network
                    textViewIs5G.setVisibility(View.VISIBLE);
                    textViewIs5G.setText(R.string.wifi_5g_message);

                } else {
                    // Connected to 2.4 GHz wifi network
                    textViewIs5G.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Handles the "WIFI_CONNECTED" EventBus tag. It always refreshes the label. A search starts
     * only if a switch was pending and the connected SSID now equals the name field; otherwise an
     * unrelated connection event starts nothing.
     */
    @Subscriber(tag = "WIFI_CONNECTED")
    public void wifiConnected(String msg) {
        Log.d("SearchDeviceFragment", "wifiConnected: " + getCurrentSsid());
        if (wifiName != null) {
            uiHandler.sendEmptyMessage(MSG_WIFI_CONNECTED);
            if (TextUtils.equals(getCurrentSsid(), wifiName.getText()) && connectingWifi) {
                connectingWifi = false;
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_START_SEARCH, pendingSearchType, 0));
            }
        }
    }

    /**
     * Abandons the pending switch, shows the failure text, then closes the dialog after 1 s. That
     * close posts MSG_SEARCH_DONE.
     */
    @Subscriber(tag = "WIFI_PASSWORD_ERROR")
    public void wifiPasswordError(String msg) {
        Log.d("SearchDeviceFragment", "wifiPasswordError: ");
        connectingWifi = false;
        uiHandler.sendEmptyMessage(MSG_CONNECT_FAILED);
        uiHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
    }

    /**
     * The scan list is rebuilt only when Wi-Fi turns on, which covers the case where openWifi was
     * called elsewhere in this fragment.
     */
    @Subscriber(tag = "WIFI_ENABLE")
    public void wifiEnable(boolean enable) {
        Log.d("SearchDeviceFragment", "wifiEnable: " + enable);
        if (enable) {
            refreshWifiList();
        }
    }

    /**
     * Receives network state and location provider changes to update the 5 GHz hint.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            // Both actions recompute the 5 GHz hint from the current connection info, taken from
            // the application context's WifiManager.
            if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)
                    || action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                updateBandIndicator(wifiManager.getConnectionInfo());
            }

        }
    };

    // Register receiver for system broadcasts
    private void registerWifiReceiver() {
        // Registered on the activity from initData and unregistered in onDestroy, so each initData
        // call pairs with exactly one onDestroy.
        wifiServiceReceiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        activity.registerReceiver(wifiServiceReceiver, filter);
    }

    // Register receiver for Wi-Fi connection update
    private void registerConnectionReceiver() {
        // Network state changes always update the 5 GHz hint. On Android 9 and later, provider
        // changes trigger the same update.
        IntentFilter connectionFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // From Android P on, location provider changes are observed as well
        if (isAndroid9OrLater()) {
            connectionFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        getActivity().registerReceiver(connectionReceiver, connectionFilter);
        receiverRegistered = true;
    }

    /**
     * When the permission is granted, Wi-Fi is switched on if it is off, or the list is rescanned
     * if it is already on. A denial does nothing further.
     */
    private void requestLocationPermission() {
        RxPermissions rxPermission = new RxPermissions(SearchDeviceFragment.this);
        rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("SearchDeviceFragment", "accept: " + aBoolean);
                        if (aBoolean) {
                            if (!wifiUtils.isWifiEnabled()) {
                                wifiUtils.openWifi();
                            } else {
                                refreshWifiList();
                            }
                        }
                    }
                });
    }


    /**
     * Shows the warning dialog for the selected Wi-Fi name; on confirmation
     * the Wi-Fi setup continues.
     */
    public void showNonAsciiWarning() {
        // The layout is attached before show and the window is sized after show. Confirming
        // continues only with search type 1, the same path as a normal tap on the search button.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View dialogLayout = LayoutInflater.from(activity).inflate(R.layout.dialog_haszh, null);
        dialog.setView(dialogLayout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int windowWidth = ScreenUtils.getScreenWidth(activity);
        // The width is six sevenths of the screen using integer division: a 1080 px screen gives
        // 1080 * 6 / 7 = 925 px.
        window.setLayout(windowWidth * 6 / 7, WindowManager.LayoutParams.WRAP_CONTENT);

        Button ensure = (Button) dialogLayout.findViewById(R.id.btn_dialoghaszh_confirm);
        Button cancel = (Button) dialogLayout.findViewById(R.id.btn_dialoghaszh_cancel);

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored. With an empty password, the user must also
                // confirm the tip dialog before connectWifi runs. This dialog closes in both
                // cases.
                if (ClickUtils.isSlowClick()) {
                    if (TextUtils.isEmpty(wifiPassword.getText().toString())) {
                        wifiTipDialog = DialogUtils.showUnbindDialog(activity, R.string.device_search_wifi_tip,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wifiTipDialog.dismiss();
                                        connectWifi(1);
                                    }
                                });
                    } else {
                        connectWifi(1);
                    }
                    dialog.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores the password under the current SSID only when both fields are non-empty. Any
     * exception is swallowed, so a failed save does not stop the success path that called it.
     */
    private void saveWifiCredentials() {
        try {
            //执行可能出错的操作
            if (wifiName.getText().toString() != null && wifiPassword.getText().toString() != null
                    && !TextUtils.isEmpty(wifiName.getText().toString()) && !TextUtils.isEmpty(wifiPassword.getText().toString()))
                WifiPasswordStore.setPassword(activity, wifiName.getText().toString(), wifiPassword.getText().toString());
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing while Wi-Fi is off. If the phone is offline or on another SSID, a switch
     * happens only when the user picked the network from the list; the search is then deferred to
     * wifiConnected. Otherwise the phone is already on the chosen SSID and the search starts at
     * once: 1 runs startSearch and 2 runs startSmartLink.
     */
    private void connectWifi(int searchType) {
        if (wifiUtils.isWifiEnabled()) {
            String ssid = wifiName.getText().toString();
            String pwd = wifiPassword.getText().toString();
            Log.d("SearchDeviceFragment", "setWifi: " + ssid + "," + getCurrentSsid());
            if (!NetworkUtils.isWifiConnected(activity) || !TextUtils.equals(ssid, getCurrentSsid())) {
                if (networkSelected) {
                    connectingWifi = true;
                    pendingSearchType = searchType;
                    searchProgressDialog.setMessageResId(NetworkUtils.isWifiConnected(activity)
                            ? R.string.net_changing : R.string.net_connecting)
                            .setProgressVisible(true).show();
                    // An empty password uses type 1. Otherwise the scan's capabilities decide:
                    // "wep" gives 2, "wpa" gives 3, and anything else gives 1. No selection also
                    // gives 1. For example, "[WPA2-PSK-CCMP][ESS]" lowercased contains "wpa", so
                    // the type is 3.
                    int authType = 2;
                    if (TextUtils.isEmpty(pwd)) {
                        authType = 1;
                        wifiUtils.connect(wifiUtils.createConfiguration(ssid, "", authType), true);
                    } else {
                        if (selectedScanResult != null) {
                            if (selectedScanResult.capabilities.toLowerCase().contains("wep")) {
                                authType = 2;
                            } else if (selectedScanResult.capabilities.toLowerCase().contains("wpa")) {
                                authType = 3;
                            } else {
                                authType = 1;
                            }
                        } else {
                            authType = 1;
                        }
                        wifiUtils.connect(wifiUtils.createConfiguration(ssid, pwd, authType), true);
                    }
                }
            } else {
                switch (searchType) {
                    case 1:
                        startSearch();
                        break;
                    case 2:
                        startSmartLink();
                        break;
                }
            }
        }
    }

    /**
     * Puts the cursor at the end of the password. A null or empty value skips setSelection.
     */
    private void setPasswordText(String password) {
        wifiPassword.setText(password);
        if (!TextUtils.isEmpty(password)) {
            wifiPassword.setSelection(password.length());
        }
    }

    /**
     * The array is built from foundDeviceMacs in the same order, so the index chosen here maps
     * straight back into that list when the bind button is pressed. A null or empty array shows
     * nothing.
     */
    private void showMacChoices(String[] macs) {
        if (macs == null || macs.length <= 0) {
            return;
        }
        macChoiceDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.device_find_more)
                .setSingleChoiceItems(macs, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedMacIndex = which;
                    }
                })
                .setPositiveButton(R.string.device_bind_tip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = foundDeviceMacs.get(selectedMacIndex);
                        uiHandler.sendEmptyMessage(MSG_BIND_DEVICE);
                    }
                })
                .create();
        macChoiceDialog.show();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The search mode resets to 0 and the helper is fetched before refreshDeviceInfo and
        // initData, because initData uses wifiUtils immediately.
        searchMode = 0;
        wifiUtils = WifiHelper.getInstance(activity);
        refreshDeviceInfo();
        initData();

        Log.d("SearchDeviceFragment", "onCreateViewNext: " + PermissionUtils.hasLocationPermission());
        // From Android M on, the permission request is made when needed. Otherwise, with the
        // permission already granted, Wi-Fi is switched on if it is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasLocationPermission()) {
                requestLocationPermission();//申请定位权限
            } else if (!wifiUtils.isWifiEnabled()) {
                wifiUtils.openWifi();
            }
        }

        // Any exception from the bar color call is only logged, so view setup continues.
        try {
            MainActivity.sMainActivity.changeBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back key on the password field goes to the same parent page as the title back
        // button.
        wifiPassword.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        goBack("");
                        return true;
                    }
                }
                return false;
            }
        });

        // A normal tap runs search type 1. If the phone is on Wi-Fi, a flagged SSID first shows
        // the warning dialog, and an empty password first shows the tip dialog. Without Wi-Fi,
        // checkNetwork is called instead.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = wifiPassword.getText().toString();
                String ssid = wifiName.getText().toString();
                if (NetworkUtils.isWifiConnected(activity)) {

                    if (ApBindFragment.containsSpecialChars(ssid)) {
                        //显示警告
                        showNonAsciiWarning();
                    } else if (TextUtils.isEmpty(pwd)) {
                        wifiTipDialog = DialogUtils.showUnbindDialog(activity, R.string.device_search_wifi_tip,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wifiTipDialog.dismiss();
                                        connectWifi(1);
                                    }
                                });
                    } else {
                        connectWifi(1);
                    }
                } else {
                    checkNetwork();
                }

            }
        });

        // A long press runs search type 2 (SmartLink) with the same empty-password tip, but
        // without the SSID warning check.
        searchBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String pwd = wifiPassword.getText().toString();
                if (NetworkUtils.isWifiConnected(activity)) {
                    if (TextUtils.isEmpty(pwd)) {
                        wifiTipDialog = DialogUtils.showUnbindDialog(activity, R.string.device_search_wifi_tip,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        wifiTipDialog.dismiss();
                                        connectWifi(2);
                                    }
                                });
                    } else {
                        connectWifi(2);
                    }
                } else {
                    checkNetwork();
                }
                return false;
            }
        });

        // Flips broadcastExpanded, swaps the arrow image and shows or hides the radio group
        // together.
        imageViewPopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (broadcastExpanded == false) {
                    imageViewPopRight.setImageResource(R.drawable.pop_up);
                    broadcastRadiogroup.setVisibility(View.VISIBLE);
                    broadcastExpanded = true;
                } else {

                    broadcastExpanded = false;
                    imageViewPopRight.setImageResource(R.drawable.pop_down);
                    broadcastRadiogroup.setVisibility(View.GONE);
                }
            }
        });
        // Only updates the label. startEspTouch reads radioButton's checked state directly when it
        // builds the task.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButton.isChecked()) {
                    textViewConnectType.setText(getString(R.string.search_device_connecttype_broadcast));
                }
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radioButton2.isChecked()) {
                    textViewConnectType.setText(getString(R.string.search_device_connecttype_multicast));
                }
            }
        });

        // Registered last, which sets receiverRegistered for onDestroyView.
        registerConnectionReceiver();

    }

    @Override
    protected void showInputMethod2(EditText edit) {
        super.showInputMethod2(edit);

    }

    /**
     * Forwards every result, including the QR scan started with request code 0, to the parent
     * fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getParentFragment() != null) {
            getParentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The callbacks here only log. Devices are found by the mDNS search that startSearch launches
     * alongside this call.
     */
    private void startEasyLinkSearch() {
        io.fogcloud.sdk.easylink.helper.EasyLinkParams ws = new io.fogcloud.sdk.easylink.helper.EasyLinkParams();
        ws.ssid = wifiName.getText().toString();
        ws.password = wifiPassword.getText().toString();
        ws.runSecond = 60000;
        ws.sleeptime = 50;
        easyLinkClient.startEasyLink(ws, new io.fogcloud.sdk.easylink.helper.EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                Log.d("SearchDeviceFragment", "onSuccess: " + code + "," + message);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d("SearchDeviceFragment", "onFailure: " + code + "," + message);
            }
        });
    }

    // 开始搜索
    private void startSearch() {
        // Clears the previous results, starts the backend chosen by searchMode, and schedules a 60
        // s timeout that matches the dialog countdown. The SmartLink path does not use this and
        // relies on onTimeOut instead.
        Log.d("SearchDeviceFragment", "startSearch: " + searchMode);
        foundDeviceMacs.clear();
        selectedMacIndex = 0;
        switch (searchMode) {
            case 0:
                startEspTouch();
                break;
            default:
                startEasyLinkSearch();
                startMdnsSearch();
                break;
        }
        uiHandler.sendEmptyMessageDelayed(MSG_SEARCH_TIMEOUT, 60 * 1000);
    }

    private void stopEspTouch() {
        if (espTouchTask != null) {
            espTouchTask.stop();
        }
    }

    /**
     * The null check covers calls made after onDestroy has cleared easyLinkClient.
     */
    private void stopEasyLink() {
        if (easyLinkClient != null) {
            easyLinkClient.stopEasyLink(new io.fogcloud.sdk.easylink.helper.EasyLinkCallBack() {
                @Override
                public void onSuccess(int code, String message) {
                    Log.d("SearchDeviceFragment", "onSuccess: ");
                }

                @Override
                public void onFailure(int code, String message) {
                    Log.d("SearchDeviceFragment", "onFailure: ");
                }
            });
        }
    }

    private void stopMdns() {
        // The null check covers calls made after onDestroy has cleared mdnsClient.
        if (mdnsClient != null) {
            mdnsClient.stopSearchDevices(null);
        }
    }

    /**
     * Shows the searching dialog with a 60 s countdown, then browses the "_easylink._tcp.local."
     * service type.
     */
    private void startMdnsSearch() {
        searchProgressDialog.setMessageResId(R.string.device_searching)
                .setProgressVisible(true)
                .startCountdown(60 * 1000)
                .show();
        mdnsClient.startSearchDevices("_easylink._tcp.local.", new io.fogcloud.sdk.mdns.helper.SearchDeviceCallBack() {
            @Override
            public void onDevicesFind(int i, JSONArray jsonArray) {
                Log.d("SearchDeviceFragment", "startSearchDevices onDevicesFind: " + jsonArray.length());
                if (jsonArray.length() > 0) {
                    Gson mGson = new Gson();

                    List<MicDeviceBean> deviceBeanList = mGson.fromJson(jsonArray.toString(), new TypeToken<List<MicDeviceBean>>() {
                    }.getType());
                    for (MicDeviceBean micDeviceBean : deviceBeanList) {
                        // Entries without a MAC are skipped. Colons are removed before the
                        // duplicate check, so "AA:BB:CC:DD:EE:FF" is stored as "AABBCCDDEEFF".
                        if (!TextUtils.isEmpty(micDeviceBean.getMac()) && !foundDeviceMacs.contains(micDeviceBean.getMac().replace(":", ""))) {
                            foundDeviceMacs.add(micDeviceBean.getMac().replace(":", ""));
                        }
                    }
                    // The first non-empty batch ends discovery: it stops mDNS and EasyLink and
                    // saves the credentials. It then binds with one MAC, or posts the choice
                    // message, which only closes the dialog when no MAC was usable.
                    stopMdns();
                    stopEasyLink();
                    saveWifiCredentials();
                    Message message = Message.obtain();
                    message.what = MSG_SHOW_TOAST;
                    message.obj = AppConfig.getInstance().getString(R.string.wifi_set_success);
                    uiHandler.sendMessage(message);
                    if (foundDeviceMacs.size() == 1) {
                        KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = foundDeviceMacs.get(0);
                        uiHandler.sendEmptyMessageDelayed(MSG_BIND_DEVICE, 1000);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_SHOW_DEVICE_CHOICE);
                    }
                }
                super.onDevicesFind(i, jsonArray);
            }

            @Override
            public void onFailure(int i, String s) {
                Log.d("SearchDeviceFragment", "startSearchDevices onFailure: " + s.toString());
                super.onFailure(i, s);
            }

            @Override
            public void onSuccess(int i, String s) {
                Log.d("SearchDeviceFragment", "startSearchDevices onSuccess: " + s.toString());
                super.onSuccess(i, s);
            }
        });
    }

    /**
     * Clears the previous results, registers this fragment as the listener and starts SmartLink
     * with the trimmed password and SSID. If start throws, the exception is logged, the dialog is
     * not shown, and linkingInProgress stays false.
     */
    private void startSmartLink() {
        try {
            foundDeviceMacs.clear();
            selectedMacIndex = 0;
            smartLinkManager.setOnSmartLinkListener(this);
            smartLinkManager.start(activity, wifiPassword.getText().toString().trim(),wifiName.getText().toString().trim());
            linkingInProgress = true;
            searchProgressDialog.setMessageResId(R.string.device_searching)
                    .setProgressVisible(true)
                    .startCountdown(60 * 1000)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches the clicks bound by ButterKnife. The back button and the mico button both lead to
     * parent page 6.
     */
    @OnClick({R.id.id_img_title_back, R.id.cb_wifi_password, R.id.btn_device_search_mico, R.id.tv_device_qingke, R.id.tv_device_wifi_name, R.id.iv_device_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_img_title_back:
                goBack("");
                break;
            case R.id.btn_device_search_mico:
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(6, "");
                }
                break;
            case R.id.cb_wifi_password:
                // Toggles the check mark and the input type only when a password is present, then
                // puts the cursor back at the end of the text.
                if (!TextUtils.isEmpty(wifiPassword.getText())) {
                    if (!cbPwd.isChecked()) {
                        cbPwd.setChecked(true);
                        wifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    } else {
                        cbPwd.setChecked(false);
                        wifiPassword.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    wifiPassword.setSelection(wifiPassword.getText().length());
                }
                break;
            // A selected toggle sets searchMode to 1 and a cleared one sets it to 0. The new mode
            // is used by the next startSearch.
            case R.id.tv_device_qingke:
                if (tvDeviceQingke != null) {
                    boolean selected = tvDeviceQingke.isSelected();
                    tvDeviceQingke.setSelected(!selected);
                    searchMode = tvDeviceQingke.isSelected() ? 1 : 0;
                    Log.d("SearchDeviceFragment", "onClick: " + searchMode);
                }
                break;
            // Without location permission, Android M and later request it, and older versions show
            // a toast. With permission and Wi-Fi on, the list is rescanned and dropped below
            // wifiLayout. With Wi-Fi off, a toast is shown and Wi-Fi is switched on.
            case R.id.tv_device_wifi_name:
                Log.d("testneed", "onClick: " + PermissionUtils.hasLocationPermission());
                if (!PermissionUtils.hasLocationPermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestLocationPermission();
                    } else {
                        ToastUtil.makeTextWithDuration(activity, getResources().getString(R.string.No_permissions), Toast.LENGTH_LONG).show();
                    }
                } else if (wifiUtils.isWifiEnabled()) {
                    refreshWifiList();
                    wifiListPopup.showAsDropDown(wifiLayout);
                } else {
                    ToastUtil.makeTextWithDuration(activity, getResources().getString(R.string.wifi_closed), Toast.LENGTH_LONG).show();
                    wifiUtils.openWifi();
                }
                break;

            case R.id.iv_device_scan:
               // Request code 0. The result reaches onActivityResult, which passes it to the
               // parent fragment.
               Intent intent=new Intent(activity,QRCameraActivity.class);
                startActivityForResult(intent,0);

                break;
        }
    }

    /**
     * SmartLink has finished. MACs gathered by onLinked decide the next step: one binds after 1 s,
     * more show the choice dialog, and none leaves the dialog showing the success text.
     */
    @Override
    public void onCompleted() {
        Log.d("SearchDeviceFragment", "onCompleted: ");
        Message message = Message.obtain();
        message.what = MSG_SHOW_TOAST;
        message.obj = AppConfig.getInstance().getString(R.string.device_set_success);
        uiHandler.sendMessage(message);
        linkingInProgress = false;
        saveWifiCredentials();
        if (foundDeviceMacs != null && foundDeviceMacs.size() > 0) {
            if (foundDeviceMacs.size() == 1) {
                KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = foundDeviceMacs.get(0);
                uiHandler.sendEmptyMessageDelayed(MSG_BIND_DEVICE, 1000);
            } else {
                uiHandler.sendEmptyMessage(MSG_SHOW_DEVICE_CHOICE);
            }
        }
    }

    /**
     * Binds the annotated views to the view built by the base class. onDestroyView releases the
     * binding through unbinder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        Log.d("SearchDeviceFragment", "onDestroy: ");
        // Dismissing here posts MSG_SEARCH_DONE through the dismiss listener. The stop calls below
        // then end every backend directly, whatever the handler does later.
        if (searchProgressDialog != null) {
            searchProgressDialog.dismiss();
            searchProgressDialog.cancelCountdown();
        }
        // Clearing the listener keeps later SmartLink callbacks from reaching this destroyed
        // fragment.
        smartLinkManager.setOnSmartLinkListener(null);
        stopMdns();
        stopEasyLink();
        stopEspTouch();
        easyLinkClient = null;
        mdnsClient = null;
        // Pairs with the registration done in initData.
        activity.unregisterReceiver(wifiServiceReceiver);
        super.onDestroy();
    }

    /**
     * Restores the bar color, unregisters connectionReceiver only if it was registered, and
     * unbinds the views. ButterKnife's unbind sets bound fields to null, which is why handler code
     * checks wifiName and textViewIs5G for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            MainActivity.sMainActivity.restoreBarColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (receiverRegistered) {
            getActivity().unregisterReceiver(connectionReceiver);
            receiverRegistered = false;
        }
        unbinder.unbind();
    }

    /**
     * Called for each device that links. Its MAC is added once, and the dialog text changes to
     * "device found". Binding waits for onCompleted.
     */
    @Override
    public void onLinked(com.hiflying.smartlink.SmartLinkedModule smartLinkedModule) {
        Log.d("SearchDeviceFragment", "onLinked: " + smartLinkedModule.getMid() + "," + smartLinkedModule.getModuleIP() + ",mac:" + smartLinkedModule.getMac());
        String mac = smartLinkedModule.getMac();
        if (!TextUtils.isEmpty(mac) && !foundDeviceMacs.contains(mac)) {
            foundDeviceMacs.add(mac);
        }
        Message message = Message.obtain();
        message.what = MSG_SHOW_TOAST;
        message.obj = AppConfig.getInstance().getString(R.string.device_find);
        uiHandler.sendMessage(message);
    }

    /**
     * Layout that the base class inflates in onCreateView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_device;
    }

    /**
     * Posts to EventBus under the "HideTopAndBottomLayout" tag. The root view takes focus so the
     * back key reaches its listener and calls goBack.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(404, "HideTopAndBottomLayout");
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        goBack("");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Always switches the parent to page 6. The msg argument is not used.
     */
    public void goBack(String msg) {
        if (getParentFragment() != null) {
            ((KitchenFragment) getParentFragment()).changeFragment(6, "");
        }
    }

    /**
     * Clears the running flag and any stored MAC, shows the timeout text, and closes the dialog
     * after 1 s. That close posts MSG_SEARCH_DONE.
     */
    @Override
    public void onTimeOut() {
        Log.d("SearchDeviceFragment", "onTimeOut: ");
        linkingInProgress = false;
        KitchenDiaryApplication.getInstance().selectedWifiDeviceMac = null;
        Message message = Message.obtain();
        message.what = MSG_SHOW_TOAST;
        message.obj = AppConfig.getInstance().getString(R.string.device_search_overtime);
        uiHandler.sendMessage(message);
        uiHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
    }

    /**
     * Rescans and drops entries whose SSID is blank after trimming. It then hands the same list to
     * the popup and resets the label to the current SSID, which replaces any network picked
     * earlier.
     */
    private void refreshWifiList() {
        wifiUtils.startScan();
        scanResults = wifiUtils.getScanResults();
        // Iterate backwards so that removing an entry does not skip the next one
        for (int i = scanResults.size() - 1; i >= 0; i--) {

            if (scanResults.get(i).SSID.trim().equals(""))
                scanResults.remove(i);
        }
        wifiListPopup.updateScanResults(scanResults);
        wifiName.setText(getCurrentSsid());
    }

}
