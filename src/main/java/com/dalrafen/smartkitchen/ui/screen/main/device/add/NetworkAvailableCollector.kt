/*
 * Wraps a possibly null Network in a NetworkAvailableEvent and emits it on the add-device view
 * model's sharedEventFlow.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import android.net.Network

class NetworkAvailableCollector(
    private val model: AddDeviceViewModel,
    private val network: Network?
) {
    suspend fun collect() {
        model.sharedEventFlow.emit(
            AddDeviceResult.NetworkAvailableEvent(
                network
            )
        )
    }
}
