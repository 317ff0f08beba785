/*
 * Emits a NetworkLostEvent carrying null on the add-device view model's sharedEventFlow.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

class NetworkUnavailableCollector(
    private val model: AddDeviceViewModel
) {
    suspend fun collect() {
        model.sharedEventFlow.emit(
            AddDeviceResult.NetworkLostEvent(
                null
            )
        )
    }
}
