/*
 * Streams a long setting, emitting the default when the key is absent; unlike readIntFlow, read
 * errors are not caught and reach the collector.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun readLongFlow(key: String, default: Long): Flow<Long> {
    return DataStoreUtils.dataStore.data
        .map {
            it[longPreferencesKey(key)] ?: default
        }
}
