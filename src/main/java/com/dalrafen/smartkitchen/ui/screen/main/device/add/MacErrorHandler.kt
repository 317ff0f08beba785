/*
 * Logs the full stack trace of a failed device Wi-Fi connection attempt at error level.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import com.dalrafen.smartkitchen.utils.AppLogger
import kotlinx.coroutines.flow.FlowCollector

internal class MacErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<String>, error: Throwable) {
        AppLogger.error("connectDeviceWifi error: ${error.stackTraceToString()}")
    }
}
