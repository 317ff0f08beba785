/*
 * Exposes an int setting as a Flow that emits again on each DataStore change, mapping a missing
 * key to the default.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

fun readIntFlow(key: String, default: Int): Flow<Int> {
    return DataStoreUtils.dataStore.data
        .catch {
            if (it is IOException) {
                it.printStackTrace() // 记录 IOException
                // An IOException while reading becomes empty preferences, so the map below emits
                // the default.
                emit(emptyPreferences()) // 发送空值，避免 Flow 崩溃
            } else {
                throw it  // 抛出其他异常
            }
        }
        .map {
            it[intPreferencesKey(key)] ?: default
        }
}
