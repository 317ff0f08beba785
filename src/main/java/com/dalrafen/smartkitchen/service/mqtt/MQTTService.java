/*
 * Runs an Android bound service that owns one Paho MQTT client for the device named by the mac
 * extra of the bind intent. onBind derives the topic and client id, then initClient builds the
 * client and options and connects when a network is active. A successful connect, and each
 * automatic reconnect, subscribes to the topic at QoS 1. Arriving payloads go to the
 * MessageCallback that MqttServiceConnection installs through LocalBinder. Client and topic are
 * static, so publish sends on whatever the latest bind set, and onDestroy disconnects that client.
 */
package com.dalrafen.smartkitchen.service.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.SpUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTService extends Service {

    public static final String TAG = MQTTService.class.getSimpleName();
    /**
     * Read once when the service object is created, so a config change takes effect only for a new
     * instance.
     */
    private String host = AppConfig.getInstance().getMqttUrl();
    private static String topic = "device/+/+/";
    /**
     * Replaced in onBind before initClient passes it to the client.
     */
    private String clientId = "45678";
    /**
     * Static so the static publish can reach it; each initClient replaces it, and it stays null
     * until the first bind.
     */
    private static MqttAndroidClient mqttClient;
    private MqttConnectOptions connectOptions;
    private MessageCallback messageCallback;

    static String getTopic() {
        return topic;
    }

    /**
     * Read through SpUtils when the service object is built, defaulting to empty; onBind folds
     * this value into the client id.
     */
    public String deviceToken = (String)SpUtils.get(KitchenDiaryApplication.getInstance(),"device_token","");

    /**
     * Receives the result of the explicit connect in connect(); the first subscription is made
     * here, while automatic reconnects resubscribe in connectComplete.
     */
    private IMqttActionListener connectListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            Log.i(TAG, "连接成功 ");
            Log.d(TAG, "MQTT 连接成功 ");
            Log.d(TAG, "onSuccess: ");
            try {
                // Subscribe errors are printed and swallowed, leaving the client connected but
                // without the subscription.
                if (isConnected()){
                    mqttClient.subscribe(getTopic(), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            throwable.printStackTrace();
            Log.d(TAG, "onFailure: MQTT 连接失败 重连");

        }
    };

    /**
     * messageArrived hands messages on; connectComplete subscribes again after an automatic
     * reconnect, since the clean session drops subscriptions. Lost connections and delivery
     * acknowledgements are ignored.
     */
    private MqttCallback mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            try {
                if (reconnect && isConnected()) {
                    mqttClient.subscribe(getTopic(), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable throwable) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
            // Decodes the payload bytes with the platform default charset.
            String msg = new String(mqttMessage.getPayload());
            // Before a callback is installed, messages are only logged.
            if (messageCallback!=null){
                messageCallback.onMessage(msg);
            }
            String sendMessage = topic + ";qos:" + mqttMessage.getQos() + ";retained:" + mqttMessage.isRetained();
            Log.i(TAG, "messageArrived:" + msg);
            Log.i(TAG, sendMessage);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        }
    };

    /**
     * Starts an asynchronous connect whose result reaches connectListener; when already connected
     * or no network is active it returns without trying.
     */
    private void connect() {
        if (!mqttClient.isConnected()) {
            if (isNetworkAvailable()) {
                try {
                    mqttClient.connect(connectOptions, null,
                            connectListener);
                } catch (MqttException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Must run after onBind has set clientId and topic. The options ask for a clean session,
     * automatic reconnect by Paho, a 10 second connect timeout and a 20 second keep-alive.
     */
    private void initClient() {
        mqttClient = new MqttAndroidClient(this, host, clientId);
        mqttClient.setCallback(mqttCallback);
        connectOptions = new MqttConnectOptions();
        //设置是否清空session(删除任何先前定义的消息)
        connectOptions.setCleanSession(true);
        connectOptions.setAutomaticReconnect(true);
        connectOptions.setConnectionTimeout(10);
        connectOptions.setKeepAliveInterval(20);
        String message = "{\"terminal_uid\":\"" + clientId + "\"}";
        Log.e(getClass().getName(), "message是:" + message);
        Log.d("ApBindFragment", "init:" + "  host:" + host + "\nmyTopic:" + topic + "\nclientId:" +clientId);
        connect();
    }


    //检测网络
    private boolean isNetworkAvailable() {
        // Any active network that reports itself available counts, with no check that the broker
        // is reachable; null means there is no default network.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            Log.i(TAG, "MQTT 没有可用网络");
            return false;
        } else {
            String name = info.getTypeName();
            Log.i(TAG, "MQTT当前网络名称：" + name);
            return true;
        }
    }
    //MQTT消息推送
    public static void publish(String msg){
        String msg2=msg;
        String topic = MQTTService.topic;
        Integer qos = 0;
        Boolean retained = false;
        try {
            if (mqttClient != null) {
                mqttClient.publish(topic, msg2.getBytes(), qos.intValue(), retained.booleanValue());
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    //MQTT是否连接成功
    public boolean isConnected(){
        if (mqttClient !=null) {
            try {
                if (mqttClient.isConnected()){
                    return true;
                }else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    /**
     * Returned from onBind so a caller in the same process can cast the binder and call the
     * service directly.
     */
    public class LocalBinder extends Binder {
        public MQTTService getService() {
            return MQTTService.this;
        }
    }

    /**
     * Android normally calls onBind once for a given intent and reuses the returned binder, so the
     * client is usually built once per service instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(getClass().getName(), "onBind");
         // With token T and mac M, clientId becomes "app-TM" and topic "device/+/+/M". Both must
         // be set before initClient.
         String mac=intent.getStringExtra("mac");
        Log.d("ApBindFragment", "MQTT onStartCommand mac:" + mac);
        topic = "device/+/+/"+mac;
        clientId = "app-"+deviceToken+mac;
        initClient();
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ApBindFragment", "MQTT onCreate");
        Log.e(getClass().getName(), "onCreate");
    }


    @Override
    public void onDestroy() {
        stopSelf();
        try {
            mqttClient.disconnect();
        } catch (MqttException | RuntimeException e) {
            // Paho's service releases its wake lock last in disconnect; when its own thread, ending
            // a connect attempt, has just released it, that release throws "WakeLock under-locked".
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
