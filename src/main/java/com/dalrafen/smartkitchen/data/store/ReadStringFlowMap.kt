/*
 * Turns a preferences flow into a Flow<String>. Each collect re-collects upstream, and
 * ReadStringFlowCollector emits the key's value or the default for every snapshot.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadStringFlowMap(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val default: String
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ReadStringFlowCollector(collector, key, default))
    }
}
