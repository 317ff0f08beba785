package com.espressif.iot.esptouch;

/**
 * Stand-in for EspTouch's listener (IEsptouchListener in Espressif's library, which is not served
 * by Maven), named as the tree's EsptouchTask calls it: told of each device that joined.
 */
public interface EsptouchListener {
    void onEsptouchResultAdded(EsptouchResult result);
}
