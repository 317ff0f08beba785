/*
 * Receives each MQTT payload, decoded to a string, that MQTTService delivers.
 */
package com.dalrafen.smartkitchen.service.mqtt;

public interface MessageCallback {
    void onMessage(String message);
}
