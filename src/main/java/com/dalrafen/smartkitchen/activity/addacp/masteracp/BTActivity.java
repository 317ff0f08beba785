/*
 * Lets the user pick a Bluetooth scale, connects to it over an RFCOMM socket and turns its text
 * stream into weight values for other screens. initView starts discovery and fills the
 * found-device list from a broadcast receiver. onResume adds rows for addresses saved in shared
 * preferences. Tapping a found or saved device runs ConnectThread, which on success saves the
 * address, sends a bind request once and starts ReadStreamThread. The reader cuts the stream into
 * frames ending in "g" and groups them in batches of ten; when a batch is all identical it parses
 * one frame and hands the weight to each of four screens that has a live static instance.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.smartkitchen.activity.prepare.PrepareActivity;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.service.btdevice.BtIntentService;
import com.dalrafen.smartkitchen.utils.HexUtil;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;

import common.data.store.AcpDataStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Fields below are shared by the UI thread, the broadcast receiver and the two worker threads.
 */
public class BTActivity extends BaseActivity {
    private static final String TAG = "BTActivity";

    @BindView(R.id.bt_back)
    ImageView btBack;
    @BindView(R.id.bt_linked_tv)
    TextView btLinkedTv;
    @BindView(R.id.bt_recyclerview)
    RecyclerView btRecyclerview;
    @BindView(R.id.bt_image_linked)
    ImageView btImageLinked;
    @BindView(R.id.bt_change_canlink)
    ImageView btChangeCanlink;
    @BindView(R.id.bt_layout_pair)
    LinearLayout pairLayout;

    /**
     * Backs deviceAdapter. The receiver appends to it, the refresh button clears it, and
     * ConnectThread looks up the connected device in it.
     */
    DeviceListAdapter deviceAdapter;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Read once when the activity is created and sent with the bind request.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    /**
     * Bonded devices as of initView. Saved rows look up devices here by address.
     */
    Set<BluetoothDevice> pairedDevices;
    RotateAnimation linkAnimation;
    RotateAnimation changeAnimation;
    Gson gson = new Gson();
    List<BluetoothDevice> devices = new ArrayList<>();
    CommandHolder pairedStore;
    JSONArray jsonArray;
    /**
     * Addresses stored under "pairedBtDeviceList". onResume replaces this list with the parsed
     * stored list, savePairedDevice appends to it, and the whole list is written back.
     */
    List<String> pairedAddresses = new ArrayList<>();
    /**
     * Rows this activity added to pairLayout, kept so onResume can remove only those and leave the
     * layout's other children alone.
     */
    private final List<View> pairRows = new ArrayList<>();
    private BluetoothDevice pendingDevice;
    boolean linked = false;
    /**
     * Makes the bind request go out once per activity instance. The reply callbacks reset it on
     * failure so a later connection retries.
     */
    boolean bindSent = false;
    /**
     * Stays -1 until a found-device row is tapped. ConnectThread saves an address only when this
     * is set.
     */
    int selectedIndex = -1;
    /**
     * True when the launching intent has a non-empty "from" extra. After connecting, the activity
     * then opens BtScalesActivity and finishes instead of showing the back hint.
     */
    boolean fromHome = false;
    /**
     * Static handle to the current instance, set in initView.
     */
    public static BTActivity sBtActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_b_t;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    /**
     * Stops any running scan before closing. Exceptions, for instance from a null adapter, are
     * only logged.
     */
    @OnClick(R.id.bt_back)
    public void onViewClicked() {
        try {
            bluetoothAdapter.cancelDiscovery();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Runs before any connection is made. It sets up the spinners, the found-device list, the
     * receiver and discovery. It also clears both read flags so readers from earlier connections
     * stop at their next check.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        sBtActivity = this;

        try {
            // A missing extra makes getStringExtra return null. The resulting exception is caught
            // and fromHome stays false, so only a non-empty value sets it.
            if (!getIntent().getStringExtra("from").isEmpty()) {
                fromHome = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Clearing the shared flag makes an earlier ReadStreamThread leave its loop once its
            // current blocking read returns. ConnectThread sets the flag back to true.
            read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Clears the service's own read flag in the same way.
            BtIntentService.read = false;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Pivots of 0.5 relative to the view's own size spin the icon around its centre, one full
        // turn per 2000 ms. It keeps spinning until clearAnimation is called on a connection
        // result.
        linkAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //线性旋转动画
        LinearInterpolator lin1 = new LinearInterpolator();
        linkAnimation.setInterpolator(lin1);
        //持续时间
        linkAnimation.setDuration(2000);
        //旋转次数
        linkAnimation.setRepeatCount(Animation.INFINITE);
        //结束后是否停留在结束状态
        linkAnimation.setFillAfter(true);
        linkAnimation.setStartOffset(0);
        //绑定动画
        btImageLinked.setAnimation(linkAnimation);


        // The same kind of spinner for the refresh icon. The receiver clears it when discovery
        // finishes.
        changeAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //线性旋转动画
        LinearInterpolator lin2 = new LinearInterpolator();
        changeAnimation.setInterpolator(lin2);
        //持续时间
        changeAnimation.setDuration(2000);
        //旋转次数
        changeAnimation.setRepeatCount(Animation.INFINITE);
        //结束后是否停留在结束状态
        changeAnimation.setFillAfter(true);
        changeAnimation.setStartOffset(0);
        //绑定动画
        btChangeCanlink.setAnimation(changeAnimation);
        // Refresh cancels the current scan and empties and redraws the list before the new scan
        // starts filling it.
        btChangeCanlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    bluetoothAdapter.cancelDiscovery();
                    devices.clear();
                    deviceAdapter.notifyDataSetChanged();
                    bluetoothAdapter.startDiscovery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btRecyclerview = (RecyclerView) findViewById(R.id.bt_recyclerview);
        // Only a device whose name matches the expected one is connected. A null name throws
        // inside the try, which also blocks the connection, with no toast.
        deviceAdapter = new DeviceListAdapter(this, devices, new DeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int index) {
                selectedIndex = index;
                boolean bt06 = true;
                try {
                    if (!devices.get(index).getName().equals("HC-06")) {
                        bt06 = false;
                        Toast.makeText(context, "请连接名称为HC-06的设备", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    bt06 = false;
                }

                if (bt06) {
                    //开始建立连接
                    bluetoothAdapter.cancelDiscovery();
                    Log.d("BTActivity", "onReceive: --------cancelDiscovery");


                    // ConnectThread is used only for its run method here, wrapped in a plain
                    // Thread, so connect() blocks this new thread and not the UI.
                    readBTdata = new Thread(new ConnectThread(devices.get(index)));
                    readBTdata.start();


                    Toast.makeText(context, "正在连接HC-06,请稍候", Toast.LENGTH_SHORT).show();

                    try {
                        btImageLinked.setVisibility(View.VISIBLE);
                        btImageLinked.startAnimation(linkAnimation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btRecyclerview.setAdapter(deviceAdapter);
        btRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // enable() is asynchronous, so the adapter may still be off when discovery is started
        // below.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                //启动蓝牙设备
                bluetoothAdapter.enable();
            }

        }
        //注册广播接收者，
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver serves both actions, so the single unregisterReceiver call in onDestroy
        // removes it for both filters.
        registerReceiver(deviceReceiver, filter);
        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(deviceReceiver, filter2);


        // Snapshot used by the saved-address rows in onResume. A device bonded later is not in it.
        pairedDevices = bluetoothAdapter.getBondedDevices();
        Log.d(TAG, "getBindedDeviceList: " + bluetoothAdapter.getBondedDevices());


        try {
            //搜索
            bluetoothAdapter.startDiscovery();
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {
                pairLayout.getChildCount();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws. The try keeps onDestroy
            // going to super.onDestroy.
            unregisterReceiver(deviceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "onDestroy:BTActivity-------------");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. Returning false for every key leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "onKeyDown: ------- keyBack");
            finish();
        }
        return false;
    }

    /**
     * Rebuilds the saved-device rows on each resume from the stored JSON. When nothing is stored
     * it returns early, and any rows already shown stay.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //获取已配对设备并填加至列表
        String json = (String) SpUtils.get(BTActivity.this, "pairedBtDeviceList", "");
        Log.d(TAG, "已配对列表: " + json);
        if (!json.isEmpty()) {
            // The stored JSON is written from a list of address strings, so the raw List parsed
            // here holds strings.
            pairedAddresses = gson.fromJson(json, List.class);
        } else {
            return;
        }

        try {
            // Only rows added by an earlier resume are removed, so resuming again does not
            // duplicate them.
            for (View row : pairRows) {
                pairLayout.removeView(row);
            }
            pairRows.clear();
            if (pairedAddresses.size() != 0) {
                for (int i = 0; i < pairedAddresses.size(); i++) {
                    View pair = LayoutInflater.from(BTActivity.this).inflate(R.layout.bt_device_item2, null);
                    TextView name = (TextView) pair.findViewById(R.id.item_name);
                    TextView address = (TextView) pair.findViewById(R.id.item_address);
                    // Every row shows the same fixed name; only the address differs.
                    name.setText("HC-06");
                    address.setText(pairedAddresses.get(i));
                    pairLayout.addView(pair);
                    pairRows.add(pair);
                    final int index = i;
                    pair.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's address is matched against the bonded-device snapshot. An
                            // address that is not bonded finds no match, and the tap does nothing.
                            for (BluetoothDevice device : pairedDevices) {
                                if (pairedAddresses.get(index).equals(device.getAddress())) {
                                    //开始建立连接
                                    bluetoothAdapter.cancelDiscovery();
                                    Log.d("BTActivity", "onReceive: --------cancelDiscovery");

                                    Toast.makeText(context, "正在连接HC-06,请稍候", Toast.LENGTH_SHORT).show();

                                    try {
                                        btImageLinked.setVisibility(View.VISIBLE);
                                        btImageLinked.startAnimation(linkAnimation);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    readBTdata = new Thread(new ConnectThread(device));
                                    readBTdata.start();
                                }
                            }

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * ACTION_FOUND appends each reported device without a duplicate check, so a device reported
     * twice is listed twice. DISCOVERY_FINISHED stops the refresh spinner.
     */
    private BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            BluetoothDevice device;
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                devices.add(device);
                deviceAdapter.notifyDataSetChanged();
                Log.d(TAG, "onReceive: ------" + device.getName() + "\n" + device.getAddress());
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                bluetoothAdapter.cancelDiscovery();
                Toast.makeText(context, "搜索结束", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "onReceive: --------cancelDiscovery");
                btChangeCanlink.clearAnimation();


            }
        }
    };

    /**
     * Set by ConnectThread and read by ReadStreamThread. The reader takes its input stream from
     * here, so startRead is called only after connect() returns.
     */
    public BluetoothSocket socket = null;
    /**
     * Service-record UUID passed to createRfcommSocketToServiceRecord. The remote device must
     * offer a service under this UUID.
     */
    private final String sppUuid = "00001101-0000-1000-8000-00805F9B34FB";//握手对应

    /**
     * Does the blocking connect off the UI thread. All view updates after a connection result go
     * through runOnUiThread.
     */
    private class ConnectThread extends Thread {
        private BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                // 连接到 BluetoothServerSocket
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString(sppUuid));
                Log.d(TAG, "连接服务端...");

                // Set before connecting so the loop started by startRead runs.
                read = true;

                try {
                    btChangeCanlink.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Blocks until the link is up or throws. A throw skips every success step and
                // lands in the catch below.
                socket.connect();// 连接服务区

                Log.d(TAG, "连接建立.");
                try {
                    btImageLinked.clearAnimation();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Success handling is only queued here. startRead below may begin reading before
                // this runnable runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!fromHome) {
                            ToastUtil.makeTextWithDuration(BTActivity.this, "连接成功 请点击左上角返回", 1).show();
                        }
                        // Saves the address only if a found-device row was tapped in this activity
                        // and the connected device is present in devices.
                        if (selectedIndex != -1 && devices.indexOf(device) != -1) {
                            savePairedDevice(devices.indexOf(device));
                        }
                        outerActivity().linked = true;
                        try {
                            if (device.getName() != null) {
                                btLinkedTv.setText(device.getName());
                            }
                            if (PrepareActivity.sPrepareActivity != null) {
                                PrepareActivity.sPrepareActivity.firstLinkBack();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // While a request is outstanding or has succeeded, no second one is sent.
                        // A non-zero code or an error resets the flag. A reply that is not valid
                        // JSON leaves it set.
                        if (!bindSent) {
                            bindSent = true;
                            KitchenApi.bindBtDevice2("bind", "YiLianBtDevice", deviceToken, new KitchenApi.ResultCallback<String>() {
                                @Override
                                public void result(String data) {
                                    // The raw reply is stored before its code is checked, so
                                    // failure replies are stored too.
                                    AcpDataStore.save(data);
                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        if (jsonObject.getInt("code") == 0) {
                                            Log.d(TAG, "bindBtDevice: bind success ");
                                        } else {
                                            bindSent = false;
                                            Log.d(TAG, "bindBtDevice: bind false ");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError() {
                                    Log.d(TAG, "bindBtDevice: bind onError ");
                                    bindSent = false;
                                }
                            });
                        }
                    }
                });

                // Reading starts on this same thread right after the UI work is queued.
                startRead();

                // When launched with a "from" extra, this posts an event, opens the scale screen
                // and finishes this activity right after connecting.
                if(fromHome){
                    EventBus.getDefault().post(1212,"goToHomePage");
                    Intent intent = new Intent(context,BtScalesActivity.class);
                    context.startActivity(intent);
                    finish();
                }

            } catch (Exception e) {
                // Any failure, including a refused or timed-out connect, stops the spinner, hides
                // it and shows a toast on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btImageLinked.clearAnimation();
                        btImageLinked.setVisibility(View.INVISIBLE);
                        ToastUtil.makeText("连接超时 请检查设备是否打开").show();
                    }
                });

            }
        }

        final BTActivity outerActivity() {
            return BTActivity.this;
        }
    }

    /**
     * Only HC-06 addresses are recorded. If a saved list already exists, the address is added to
     * the list loaded from it. Either way, pairedAddresses is what gets written back.
     */
    private void savePairedDevice(int i) {
        Log.d(TAG, "保存: " + devices.get(i).getName());
        if (SpUtils.get(this, "pairedBtDeviceList", null) != null) {
            String json = (String) SpUtils.get(this, "pairedBtDeviceList", null);
            try {
                if (devices.get(i).getName().equals("HC-06")) {
                    pairedAddresses.add(devices.get(i).getAddress());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                if (devices.get(i).getName().equals("HC-06")) {
                    pairedAddresses.add(devices.get(i).getAddress());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // There is no duplicate check. Connecting again from the found list appends the same
        // address again, and it is shown twice on the next onResume.
        String jsonDevices = gson.toJson(pairedAddresses);
        Log.d(TAG, "设备Gson: " + jsonDevices);
        SpUtils.put(this, "pairedBtDeviceList", jsonDevices);
    }

    /**
     * Each call starts a new reader. Earlier readers stop only through the read flag or a failed
     * read.
     */
    public void startRead() {
        readThread = new ReadStreamThread();
        readThread.start();
    }

    /**
     * Static so other code can stop readers. False ends every reader loop at its next check.
     */
    public static boolean read = true;


    public Thread readBTdata;
    public ReadStreamThread readThread;

    /**
     * Buffers decoded text until a "g" ends a frame. Frames are collected in batches of ten, and a
     * batch whose frames are all equal is treated as one stable reading.
     */
    private class ReadStreamThread extends Thread {
        @Override
        public void run() {
            List<String> goMayBeWeight = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            InputStream inputStream = null;
            try {
                inputStream = socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each read returns at most 1024 bytes. A frame can span several reads, which is why
            // text builds up in sb.
            byte[] buffer = new byte[1024];
            int len = 0;
            byte[] cache;

            while (read) {
                try {
                    len = inputStream.read(buffer);
                    if (len > 0) {
                        cache = new byte[len];
                        for (int i = 0; i < len; i++) {
                            cache[i] = buffer[i];
                        }
                        System.arraycopy(buffer, 0, cache, 0, len);
                        // The HexUtil round trip turns the raw bytes into text, which is appended
                        // to the pending buffer.
                        sb.append(HexUtil.hexToString(HexUtil.bytesToHex(cache, len)));
                        if (sb.toString().contains("g")) {

                            Log.d(TAG, "解码: " + sb.toString());
                            if (goMayBeWeight.size() < 10) {
                                // A frame runs from the buffer start through the first "g".
                                // Trimming keeps surrounding whitespace from making equal readings
                                // differ.
                                goMayBeWeight.add(sb.substring(0, sb.indexOf("g") + 1).trim());
                                if (goMayBeWeight.size() == 10) {
                                    // Example: if nine frames match the first but the tenth
                                    // differs, nothing is dispatched, and the next batch starts
                                    // again from zero.
                                    if (allSame(goMayBeWeight)) {
                                        Log.d(TAG, "稳定蓝牙上报----: " + goMayBeWeight.get(0));

                                        // A frame without "ST" yields an empty string, which is
                                        // still dispatched.
                                        String weight = parseWeight(goMayBeWeight.get(0));

                                        //若来自添加MTacp
                                        try {
                                            // Each target is a static instance that may be null.
                                            // Each call has its own try, so a missing screen does
                                            // not stop delivery to the others.
                                            AddMasterAcpActivity.sAddMTAcpActivity.getWeightFromBt(weight);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //若来自快速创建kt
                                        try {
                                            QuickStartDialogActivity.sQSDialogActivity.getWeightFromBt(weight);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //若来自quickstart
                                        try {
                                            PrepareActivity.sPrepareActivity.getWeightFromBt(weight);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        //若来自蓝牙设置界面
                                        try {
                                            BtScalesActivity.sBtScalesActivity.getWeightFromBt(weight);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Cleared after every tenth frame, whether the batch was
                                    // stable or not.
                                    goMayBeWeight.clear();
                                }
                            }

                            // The frame up to the "g" is removed. Text after it in the same
                            // chunk is kept as the start of the next frame.
                            sb.delete(0, sb.indexOf("g") + 1);
                        }

                    }
                } catch (Exception e) {
                    // Any failure, including a closed socket or a parse error from parseWeight,
                    // closes the stream and ends the loop, so the thread exits.
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                    }
                    break;
                }
            }
        }
    }

    /**
     * Compares each entry with the first. An empty or one-entry list counts as all the same.
     */
    private boolean allSame(List<String> goMayBe) {
        for (int i = 0; i < goMayBe.size(); i++) {
            if (!goMayBe.get(0).equals(goMayBe.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Last parsed weight, kept statically for other code.
     */
    public static String weight = "";

    /**
     * For frames containing "ST", characters 6 to 13 are parsed as a number. If they are
     * "0012.500", parseDouble gives 12.5, and "12.5" is stored in weight and returned. A frame
     * shorter than 14 characters, or with non-numeric text there, throws, which ends the reader
     * loop. Frames without "ST" give "".
     */
    private String parseWeight(String toParse) {

        if (toParse.contains("ST")) {
            String str = toParse.subSequence(6, 14).toString();
            Log.d(TAG, "解码数字: " + str);
            Double trans = Double.parseDouble(str);
            Log.d(TAG, "解码数字去0: " + trans);
            String result = String.valueOf(trans);
            Log.d(TAG, "解码数字抛出: " + result);


            weight = result;
            return result;
        } else {

            return "";
        }
    }

}
