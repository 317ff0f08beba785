/*
 * Adapts a preferences flow into a Flow<Long>. Each collect starts a fresh upstream collection and
 * routes snapshots through ReadLongFlowCollector with this key and default.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadLongFlowMap(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val default: Long
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(ReadLongFlowCollector(collector, key, default))
    }
}
