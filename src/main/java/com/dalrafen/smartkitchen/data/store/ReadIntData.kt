/*
 * Synchronously reads one int setting from DataStore, returning the default when the key is
 * absent.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * 读取数据
 */
fun readIntData(key: String, default: Int): Int {
    var value = default
    runBlocking {
        // The predicate always returns true, so only the first snapshot is read and assigned.
        DataStoreUtils.dataStore.data.first {
            value = it[intPreferencesKey(key)] ?: default
            true
        }
    }
    return value
}
