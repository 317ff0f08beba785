/*
 * Connects to a bonded Bluetooth scale and hands stable weight readings to the scale screens.
 * onHandleIntent turns Bluetooth on if needed, finds the bonded device matching the first saved
 * address, and gives it to ConnectThread, which opens an RFCOMM socket and starts ReadThread.
 * ReadThread joins incoming text into readings that end at g and takes them ten at a time. Only
 * when all ten match does it pass the weight to each screen's getWeightFromBt. A failed connection
 * is reported to the same screens through connectFail, after which the service stops.
 */
package com.dalrafen.smartkitchen.service.btdevice;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.util.Log;

import com.dalrafen.smartkitchen.activity.addacp.masteracp.AddMasterAcpActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.QuickStartDialogActivity;
import com.dalrafen.smartkitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.smartkitchen.activity.prepare.PrepareActivity;
import com.dalrafen.smartkitchen.utils.HexUtil;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 连接已配对的蓝牙电子秤并读取重量数据的IntentService
 */
public class BtIntentService extends IntentService {
    /**
     * Socket, read flag and instance are static so the activities and both threads share one
     * connection. The read loop runs while read is true, and read is set true again before
     * each connect.
     */
    private static final String TAG = "BtIntentService";

    /**
     * The well-known Serial Port Profile UUID, used to open the RFCOMM channel to the scale.
     */
    private final String sppUuid = "00001101-0000-1000-8000-00805F9B34FB";//sppUUID
    public Thread connectThread;//连接设备的线程
    public ReadThread readThread;//读取数据的线程
    public static BluetoothSocket socket;
    /**
     * ReadThread checks this flag before each blocking read, so setting it false ends the loop
     * only after the read in progress returns or fails.
     */
    public static boolean read = true;
    BluetoothAdapter adapter;//蓝牙适配器
    Set<BluetoothDevice> bondedDevices;
    private BluetoothDevice bluetoothDevice;
    /**
     * Filled from the saved JSON list; only its first address is matched against bonded devices.
     */
    List<String> pairedAddresses = new ArrayList<>();
    public static BtIntentService instance;
    Gson gson = new Gson();

    public BtIntentService() {
        super("BtIntentService");

    }

    /**
     * 判断 items 每个元素是否都相同
     */
    private boolean allSame(List<String> items) {
        // Each element is compared with the first; an empty list returns true, though the only
        // caller passes ten items.
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(0).equals(items.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 解码 拿到重量数字
     * ASCII码: ST,GS,  254241141        g
     * ASCII码: ST,NT,  255140195        g
     */
    private String parseWeight(String items) {
        String weight = "";
        // A reading without ST yields an empty string, which is still passed on to the screens.
        if (items.contains("ST")) {
            // Characters at indices 6 to 13 hold the weight field. A reading shorter than 14
            // characters throws StringIndexOutOfBoundsException, which ReadThread's catch handles
            // by closing the stream.
            String substring = items.subSequence(6, 14).toString();
            Log.d(TAG, "解码数字: " + substring);
            // parseDouble ignores surrounding whitespace, and the round trip drops leading zeros,
            // so "00000250" becomes 250.0 and is reported as "250.0". A field that is not a number
            // throws NumberFormatException.
            Double aDouble = Double.parseDouble(substring);
            Log.d(TAG, "解码数字去0: " + aDouble);
            weight = String.valueOf(aDouble);
            Log.d(TAG, "解码数字抛出: " + weight);
        }
        return weight;
    }


    /**
     * 连接服务端的线程
     */
    private class ConnectThread extends Thread {
        private BluetoothDevice device;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                /*将蓝牙设备用socket连接*/
                UUID uuid = UUID.fromString(sppUuid);
                // The socket is stored in the static field before connecting, so ReadThread,
                // started later from this thread, reads from the same connection.
                socket = device.createRfcommSocketToServiceRecord(uuid);
                Log.d(TAG, "连接服务端..." + device.getAddress());
                // Setting read back to true lets a new read loop run after an earlier one was
                // stopped by clearing the flag.
                read = true;
                // connect blocks until the link is up or throws, and the read thread is started
                // only after it succeeds.
                socket.connect();
                Log.d(TAG, "连接建立.");
                startReading();//启动蓝牙读 取输入数据线程
            } catch (Exception ex) {
                Log.d(TAG, "run: " + ex.getMessage());
                ex.printStackTrace();
                // A screen is notified only if its static instance is set; an exception while
                // notifying is caught and printed.
                try {
                    //检测连接失败
                    if (AddMasterAcpActivity.sAddMTAcpActivity != null) {
                        // Each screen's connectFail shows a dialog or changes views, so it runs on
                        // the main thread; this thread goes on to tell the other screens and stop.
                        //更新蓝牙重量界面 电子秤断开连接
                        AddMasterAcpActivity.sAddMTAcpActivity.runOnUiThread(AddMasterAcpActivity.sAddMTAcpActivity::connectFail);
                    }
                    if (QuickStartDialogActivity.sQSDialogActivity != null) {
                        //更新蓝牙重量界面 电子秤断开连接
                        QuickStartDialogActivity.sQSDialogActivity.runOnUiThread(QuickStartDialogActivity.sQSDialogActivity::connectFail);
                    }

                    if (PrepareActivity.sPrepareActivity != null) {
                        PrepareActivity.sPrepareActivity.runOnUiThread(PrepareActivity.sPrepareActivity::connectFail);
                    }

                    if (BtScalesActivity.sBtScalesActivity != null) {
                        BtScalesActivity.sBtScalesActivity.runOnUiThread(BtScalesActivity.sBtScalesActivity::connectFail);
                    }

                    //关闭蓝牙后台服务
                    stopSelf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动蓝牙读取线程
     */
    public void startReading() {
        // Each call creates and starts a new ReadThread on the current static socket.
        readThread = new ReadThread();//创建读取服务端发来数据
        readThread.start();//启动线程
    }

    /**
     * Public alias that starts reading the same way.
     */
    public void startRead() { startReading(); }

    /**
     * 读取数据线程
     */
    //蓝牙读取输入数据,[读是循环,阻塞读的,阻塞的线程]
    private class ReadThread extends Thread {

        @Override
        public void run() {
            // The window of up to ten readings and the text carried between chunks are local to
            // this thread, so each new ReadThread starts with both empty.
            List<String> unstableWeights = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            byte[] buffer = new byte[1024];
            int bytes;
            InputStream mmInputStream = null;
            try {
                // If the stream cannot be opened, mmInputStream stays null, and the first read in
                // the loop throws into the catch, which ends the thread.
                mmInputStream = socket.getInputStream(); //打开蓝牙输入流获得数据

            } catch (IOException e) {
                e.printStackTrace();
            }
            while (read) {
                try {
                    /*InputStream的read会一直阻塞直到读取到数据*/
                    bytes = mmInputStream.read(buffer);
                    // Only positive counts are processed; the received bytes are copied into an
                    // array of exactly that length before decoding.
                    if (bytes > 0) {
                        byte[] bufferTrue = new byte[bytes];
                        for (int i = 0; i < bytes; i++) {
                            bufferTrue[i] = buffer[i];
                        }
                        System.arraycopy(buffer, 0, bufferTrue, 0, bytes);
                        // HexUtil turns the bytes into hex and back into text. The text is
                        // appended so that a reading split across chunks is joined before its g
                        // arrives.
                        String s = HexUtil.hexToString(HexUtil.bytesToHex(bufferTrue, bytes));
                        stringBuilder.append(s);
                        // A chunk containing g ends one reading. The text up to the g is that
                        // reading; anything after it is kept as the start of the next one.
                        if (stringBuilder.toString().contains("g")) {
                            Log.d(TAG, "解码: " + stringBuilder.toString());
                            //只收集10条数据
                            if (unstableWeights.size() < 10) {
                                // The window fills to ten and is cleared after each check, so
                                // readings are judged in consecutive groups of ten. Nine matching
                                // readings plus one different one discard the whole group without
                                // a report.
                                unstableWeights.add(stringBuilder.substring(0, stringBuilder.indexOf("g") + 1).trim());
                                if (unstableWeights.size() == 10) {
                                    //10个数据全部相同时判定为稳定,上报
                                    if (allSame(unstableWeights)) {
                                        Log.d(TAG, "稳定蓝牙上报----: " + unstableWeights.get(0));
                                        //解码取出稳定数据 "ST,GS,  254241141        g"
                                        //"ST,NT,  255140195        g"
                                        String item = parseWeight(unstableWeights.get(0));
                                        //通知显示该数据
                                        try {
                                            // Each screen is called in its own try, directly from
                                            // this read thread. A screen whose static instance is
                                            // null throws NullPointerException, which is caught so
                                            // the remaining screens still get the weight.
                                            AddMasterAcpActivity.sAddMTAcpActivity.getWeightFromBt(item);
                                        } catch (Exception resumeEx) {
                                            resumeEx.printStackTrace();
                                        }

                                        try {
                                            QuickStartDialogActivity.sQSDialogActivity.getWeightFromBt(item);
                                        } catch (Exception resumeEx) {
                                            resumeEx.printStackTrace();
                                        }

                                        try {
                                            PrepareActivity.sPrepareActivity.getWeightFromBt(item);
                                        } catch (Exception resumeEx) {
                                            resumeEx.printStackTrace();
                                        }

                                        try {
                                            BtScalesActivity.sBtScalesActivity.getWeightFromBt(item);
                                        } catch (Exception resumeEx) {
                                            resumeEx.printStackTrace();
                                        }
                                    }
                                    //处理完数据后,清空list
                                    unstableWeights.clear();
                                }
                            }
                            // Removes the consumed reading up to and including its g, leaving any
                            // following text for the next chunk.
                            stringBuilder.delete(0, stringBuilder.indexOf("g") + 1);
                        }

                    }
                } catch (Exception e) {
                    // Any failure in the loop, including one from parsing, closes the stream and
                    // breaks out, so reading stops even while read is still true.
                    try {
                        if (mmInputStream != null) {
                            mmInputStream.close();
                        }
                    } catch (IOException e1) {
                        Log.d(TAG, "关闭输入流异常------: " + e1.getMessage());
                        e.printStackTrace();
                    }
                    Log.d(TAG, "输入流读取异常-----: " + e.getMessage());
                    e.printStackTrace();
                    break;
                }

            }
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // instance is set on each start request, so other code can reach the running service
        // through the static field.
        instance = this;
        if (intent != null) {
            final String action = intent.getAction();
        }
        // 判断是否支持并启用蓝牙
        adapter = BluetoothAdapter.getDefaultAdapter();
        // 设备不支持蓝牙时不再继续
        if (adapter == null) {
            return;
        }
        if (adapter != null) {
            // enable only asks for Bluetooth to be turned on and returns at once; the bonded
            // devices are read right after, without waiting for it.
            if (!adapter.isEnabled()) {
                /*直接启动蓝牙*/
                adapter.enable();
            }
        }
        //从adapter中获取已经绑定蓝牙设备
        bondedDevices = adapter.getBondedDevices();
        Log.d(TAG, "getBindedDeviceList: " + adapter.getBondedDevices());


        // The saved list is a JSON string under pairedBtDeviceList. The empty default means
        // nothing has been saved, and then no connection is attempted.
        String pairedBtDeviceList = (String) SpUtils.get(this, "pairedBtDeviceList", "");
        Log.d(TAG, "pairedBtDeviceList: " + pairedBtDeviceList);
        if (!pairedBtDeviceList.isEmpty()) {
            // Gson with the raw List type returns the JSON array's elements, and the match below
            // reads the first one as the scale's address.
            pairedAddresses = gson.fromJson(pairedBtDeviceList, List.class);
            for (BluetoothDevice device : bondedDevices) {
                // The loop stops at the first bonded device whose address equals the first saved
                // one, so at most one connection is started per request.
                if (device.getAddress().equals(pairedAddresses.get(0))) {
                    // Discovery is cancelled before connecting because an ongoing scan slows
                    // RFCOMM connections.
                    adapter.cancelDiscovery();
                    Log.d(TAG, "onReceive: --------cancelDiscovery");
                    // ConnectThread is itself a Thread but is used here as the Runnable of another
                    // Thread, so its run executes on that new thread. onHandleIntent then returns,
                    // and the IntentService stops itself once its queue is empty, while the
                    // connect and read threads keep running.
                    connectThread = new Thread(new ConnectThread(device));
                    connectThread.start();
                    break;
                }
            }
        }


    }

}
