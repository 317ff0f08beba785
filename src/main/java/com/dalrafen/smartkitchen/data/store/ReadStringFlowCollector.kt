/*
 * Maps each incoming preferences snapshot to one string sent downstream, using the default when
 * the key is missing.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class ReadStringFlowCollector<T>(
    private val downstream: FlowCollector<String>,
    private val key: String,
    private val default: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not Preferences throws ClassCastException here.
        val preferences = value as Preferences
        downstream.emit(preferences[stringPreferencesKey(key)] ?: default)
    }
}
