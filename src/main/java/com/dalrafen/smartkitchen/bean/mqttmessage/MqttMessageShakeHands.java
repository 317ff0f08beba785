/*
 * Read-only holder of the hand-shake message; getData returns whatever filled data, or null if
 * nothing did.
 */
package com.dalrafen.smartkitchen.bean.mqttmessage;

/**
 * The hand-shake message a device publishes once it is on the home network; data names the
 * device.
 */
public class MqttMessageShakeHands {
    private Data data;

    public Data getData() {
        return data;
    }
}
