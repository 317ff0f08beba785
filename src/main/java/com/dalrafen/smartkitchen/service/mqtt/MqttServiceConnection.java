/*
 * Bridges bindService to MQTTService: on connection it takes the instance from LocalBinder and
 * installs the stored MessageCallback, so setCallback must come before the connection. getService
 * is null until then and keeps its old value after disconnection.
 */
package com.dalrafen.smartkitchen.service.mqtt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MqttServiceConnection implements ServiceConnection {
private MQTTService service;
private MessageCallback callback;

public MQTTService getService() {
return service;
}

public void setCallback(MessageCallback callback) {
this.callback = callback;
}

@Override
public void onServiceConnected(ComponentName name, IBinder service) {
MQTTService.LocalBinder binder = (MQTTService.LocalBinder) service;
this.service = binder.getService();
this.service.setMessageCallback(this.callback);
        }

@Override
public void onServiceDisconnected(ComponentName name) {

        }
        }
