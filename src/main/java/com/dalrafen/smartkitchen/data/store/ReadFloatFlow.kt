/*
 * Float counterpart of readBooleanFlow: a Flow of the stored value that falls back to default.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

fun readFloatFlow(key: String, default: Float): Flow<Float> {
    return DataStoreUtils.dataStore.data
        .catch {
            // Only IOException is absorbed here; the empty preferences reach map and yield
            // default, after which the flow completes.
            if (it is IOException) {
                it.printStackTrace() // 记录 IOException
                emit(emptyPreferences()) // 发送空值，避免 Flow 崩溃
            } else {
                throw it  // 抛出其他异常
            }
        }
        .map {
            // 获取我们需要的值
            // An absent key maps to default.
            it[floatPreferencesKey(key)] ?: default
        }
}
