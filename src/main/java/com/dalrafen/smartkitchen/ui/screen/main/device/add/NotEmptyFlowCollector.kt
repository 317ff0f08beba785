/*
 * Forwards each non-empty string to the downstream collector in arrival order, suspending until
 * the downstream has handled it.
 */
package com.dalrafen.smartkitchen.ui.screen.main.device.add

import kotlinx.coroutines.flow.FlowCollector

class NotEmptyFlowCollector(private val downstream: FlowCollector<String>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
        // Empty values are dropped.
    }
}
