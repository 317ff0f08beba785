/*
 * Logs each Wi-Fi state string with the current network name, and once connected to the device's
 * configured SSID cancels the pending timeout and sets the retry count to 3.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import com.dalrafen.smartkitchen.utils.AppLogger
import kotlinx.coroutines.flow.FlowCollector

class WifiStateCollector(private val model: AddDeviceViewModel) : FlowCollector<String> {

    override suspend fun emit(state: String) {
        val currentWifiName: String? = model.wifiHelper.getCurrentWifiName()
        AppLogger.debug("currentWifiState changed! $state, currentWifiName=$currentWifiName")
        if (state != "wifi_connected") return
        // Connected to the device's access point
        if (currentWifiName == model.state.deviceWifi?.SSID && currentWifiName != null) {
            // The null check keeps a missing network name from matching a deviceWifi SSID that is
            // also null.
            model.cancelTimeout()
            model.setRetryCount(3)
        }
    }
}
