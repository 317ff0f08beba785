/*
 * Sends the SSID, password and current handshake code through the model's service and returns the
 * string it answers with; any Exception from that call is returned as an empty string instead.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import com.dalrafen.smartkitchen.utils.AppLogger
import kotlinx.coroutines.CoroutineScope

internal class MacRequestTask(
    private val model: AddDeviceViewModel,
    private val ssid: String,
    private val password: String
) {

    suspend operator fun invoke(scope: CoroutineScope): String {
        AppLogger.debug("getMacing: $scope")
        return try {
            model.service.sendWifiConfig(
                ssid,
                password,
                model.state.shakeHandsCode
            )
        } catch (e: Exception) {
            ""
        }
    }
}
