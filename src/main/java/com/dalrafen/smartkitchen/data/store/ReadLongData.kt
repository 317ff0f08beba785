/*
 * Long counterpart of readIntData: it blocks until the first DataStore snapshot, then returns the
 * stored long or the default.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

fun readLongData(key: String, default: Long): Long {
    var value = default
    runBlocking {
        DataStoreUtils.dataStore.data.first {
            value = it[longPreferencesKey(key)] ?: default
            true
        }
    }
    return value
}
