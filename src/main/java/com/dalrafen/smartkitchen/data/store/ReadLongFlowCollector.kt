/*
 * Adapts a flow of DataStore Preferences into a flow of one long value. Each emitted snapshot is
 * read at key, falls back to default, and the result is passed to downstream.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ReadLongFlowCollector<T>(
    private val downstream: FlowCollector<Long>,
    private val key: String,
    private val default: Long
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T must be Preferences at runtime; any other value throws ClassCastException.
        val preferences = value as Preferences
        // A missing key emits default rather than null.
        downstream.emit(preferences[longPreferencesKey(key)] ?: default)
    }
}
