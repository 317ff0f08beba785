/*
 * Lists nearby Wi-Fi access points whose SSID starts with "napa" in any letter case, so the user
 * can pick one for AP binding. It also offers buttons to search for devices, scan a QR code and
 * open the Bluetooth scales screen. initView fills the list once, then a broadcast receiver
 * refills the same list whenever the system reports new scan results, and a Timer asks for a new
 * scan every 6 seconds while the refreshing flag is set. All navigation calls changeFragment on
 * the parent, so this fragment must be a child of KitchenFragment. While its view exists it posts
 * requests to hide the top and bottom layouts, and it posts a request to show them when the view
 * is destroyed.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.QRCameraActivity;
import com.dalrafen.smartkitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.smartkitchen.adapter.WifiListAdapter;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.utils.WifiHelper;
import com.dalrafen.smartkitchen.view.RefreshView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SearchNearbyFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.iv_search_device_fragment)
    ImageView searchDeviceFragment;
    @BindView(R.id.iv_wifi_scan)
    RefreshView ivWifiScan;
    @BindView(R.id.sn_frag_tips_bt_button)
    Button toSearchBtButton;
    @BindView(R.id.rv_scan)
    ListView rvScan;
    @BindView(R.id.id_img_back)
    ImageView idImgBack;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    private WifiHelper wifiHelper;
    /**
     * Latest full scan list from WifiHelper, replaced on every results broadcast.
     */
    private List<ScanResult> scanResults;
    /**
     * Filtered list behind scanAdapter. It is cleared and refilled in place, never reassigned, so
     * the adapter built in initData keeps showing the current entries.
     */
    private List<ScanResult> napaResults;
    private WifiListAdapter scanAdapter;
    private Timer refreshTimer;
    /**
     * Gates the timer task: false from onPause until onResume and after onDestroyView, so no scans
     * are started while the page is hidden, though the timer itself keeps ticking until it is
     * cancelled.
     */
    private boolean refreshing = true;
    /**
     * Lets onDestroyView unregister only after a registration, since unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;
    @BindView(R.id.sn_frag_bluetooth_layout)
    ConstraintLayout layoutBluetoothLayout;

    @BindView(R.id.sn_frag_scan_iv)
    ImageView iVScan;
    private BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
        // Called on the main thread for each SCAN_RESULTS_AVAILABLE_ACTION. It reads a fresh list
        // from the helper, rebuilds napaResults from it, then notifies the adapter so the ListView
        // redraws.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            final WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                scanResults = wifiHelper.getScanResults();
                Log.d("SearchNearbyFragment", "updateWifi: " + scanResults.size());
                napaResults.clear();
                for (ScanResult result : scanResults) {
                    Log.d("SearchNearbyFragment", "updateWifi: " + result.SSID);
                    // Lower-casing first means "NAPA_01" and "Napa-x" both match, while
                    // "home_napa" does not, because only the prefix is tested.
                    if (result.SSID.toLowerCase().startsWith("napa"))
                        napaResults.add(result);
                }
                scanAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_nearby;
    }


    /**
     * Registered on the activity, not the fragment, so onDestroyView must unregister through
     * getActivity() or the activity keeps a reference to this receiver.
     */
    private void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        this.getActivity().registerReceiver(wifiScanReceiver, filter);
        receiverRegistered = true;

    }


    /**
     * Asks for the Bluetooth and location permissions together. RxPermissions emits a single
     * Boolean that is true only if all of them are granted, which opens BtScalesActivity;
     * otherwise a long toast is shown.
     */
    private void requestBluetoothPermissions() {
        new RxPermissions(this)
                .request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("AddMasterAcpActivity", "accept: " + aBoolean);
                        if (aBoolean) {
                            openBtScalesActivity();
                        } else {
                            ToastUtil.makeTextWithDuration(activity, "未获得权限无法使用", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Once granted, it either turns Wi-Fi on or starts a scan right away. If permission is denied
     * nothing happens, and the list keeps what initData put in it.
     */
    private void requestLocationPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d("SearchDeviceFragment", "accept: " + aBoolean);
                        if (aBoolean) {
                            if (!wifiHelper.isWifiEnabled()) {
                                wifiHelper.openWifi();
                            } else {
                                startScan();
                            }
                        }
                    }
                });

    }

    private void startScan() {
        wifiHelper.startScan();
    }

    private void openBtScalesActivity() {
        startActivity(new Intent(activity, BtScalesActivity.class));
    }

    /**
     * Must run after the views are bound, because it sets the adapter on rvScan. It asks for a
     * scan and then reads getScanResults at once, so the first list holds whatever the helper
     * returns at that moment, and the receiver replaces it when new results arrive.
     */
    private void initData() {
        wifiHelper = WifiHelper.getInstance(activity);
        wifiHelper.startScan();
        scanResults = wifiHelper.getScanResults();
        napaResults = new ArrayList<>();
        Log.d("SearchNearbyFragment", "initData: " + scanResults.size());
        // 只列出设备热点
        for (ScanResult result : scanResults) {
            Log.d("SearchNearbyFragment", "initData: " + result.SSID);
            if (result.SSID.toLowerCase().startsWith("napa"))
                napaResults.add(result);
        }
        scanAdapter = new WifiListAdapter(napaResults);
        rvScan.setAdapter(scanAdapter);
    }

    private void initListeners() {

        // The position indexes napaResults, the same list the adapter shows. The chosen SSID
        // becomes the parameter for page 7.
        rvScan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SearchNearbyFragment", "onItemClick: " + id + "," + napaResults.get(position).SSID);
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(7, napaResults.get(position).SSID);
                }
            }
        });

        // Switches the parent to page 1, the device search page.
        searchDeviceFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(1, "");
                }
            }
        });


        // Starts the QR camera with request code 0 from this fragment, and one second later has
        // the parent replace this page with the device list.
        iVScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QRCameraActivity.class);
                startActivityForResult(intent, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getParentFragment() != null) {
                            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // initData runs before initListeners, because the item listener reads napaResults, which
        // initData creates.
        initData();
        initListeners();
        lottieAnimationView.setImageAssetsFolder("images");
        lottieAnimationView.setAnimation("scan.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
        // Runtime location permission is only requested on Android 6.0 (API 23) and later. On
        // older versions nothing is requested here and Wi-Fi is not turned on by this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasLocationPermission()) {
                requestLocationPermission();
            } else {
                if (!wifiHelper.isWifiEnabled()) {
                    wifiHelper.openWifi();
                }
            }
        }
        // The receiver is registered whatever the permission outcome, so results still arrive if a
        // scan runs later.
        registerWifiReceiver();
        if (!AppConfig.getInstance().isBluetoothSupported()) {
            layoutBluetoothLayout.setVisibility(View.INVISIBLE);
        }
        // The timer's first run has delay 0, so a second scan request follows this one right away.
        // The timer thread only sends a message, so refreshHandler runs startScan on the looper of
        // the thread that created the fragment.
        startScan();
        // 每6秒重新扫描一次
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (refreshing) {
                    Message message = new Message();
                    message.what = 0;
                    refreshHandler.sendMessage(message);
                }
            }
        }, 0, 6000);
    }


    /**
     * On a "goToHomePage" event it fires the back icon's click, which returns the parent to the
     * device list.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "goToHomePage")
    public void hideTopAndBottomlayout(int index) {
        idImgBack.callOnClick();


    }

    @OnClick({R.id.id_img_back, R.id.iv_wifi_scan, R.id.sn_frag_tips_bt_button})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon returns the parent to the device list (index 0).
            case R.id.id_img_back:
                // 返回
                if (getParentFragment() != null) {
                    ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                }
                break;
            // If Wi-Fi is off, a tap only turns it on. A tap while Wi-Fi is on plays the refresh
            // animation and starts a scan.
            case R.id.iv_wifi_scan:
                if (!wifiHelper.isWifiEnabled()) {
                    wifiHelper.openWifi();
                } else {
                    ivWifiScan.refresh(5);
                    startScan();
                }
                break;
            case R.id.sn_frag_tips_bt_button:
                requestBluetoothPermissions();
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hide request is posted before the layout is inflated, and onResume posts it again.
        EventBus.getDefault().post(404, "HideTopAndBottomLayout");

        View origin = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife.bind builds SearchNearbyFragment_ViewBinding, which fills the @BindView
        // fields and wires the @OnClick handler. The returned Unbinder is kept so onDestroyView
        // can release them.
        unbinder = ButterKnife.bind(this, origin);
        return origin;
    }

    @Override
    public void onDestroyView() {
        // After the view fields are released, this method stops the refresh flag, unregisters the
        // receiver and cancels the timer, so no further scans are started for a view that is gone.
        EventBus.getDefault().post(404, "ShowTopAndBottomLayout");
        super.onDestroyView();
        unbinder.unbind();

        refreshing = false;
        if (receiverRegistered) {
            getActivity().unregisterReceiver(wifiScanReceiver);
            receiverRegistered = false;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(404, "HideTopAndBottomLayout");
        closeInputMethod2();
        // The view must be focusable in touch mode and hold focus to receive key events. Back on
        // ACTION_DOWN returns to the list and is consumed. Every other key event returns false and
        // passes on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (getParentFragment() != null) {
                            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        refreshing = true;
    }

    /**
     * Message 0 starts a Wi-Fi scan. Any other what value is ignored.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startScan();
                    break;
            }
        }
    };

}
