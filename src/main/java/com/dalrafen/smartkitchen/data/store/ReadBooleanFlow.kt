/*
 * Exposes a boolean preference as a Flow that emits again on each store change and uses default
 * for a missing key.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

fun readBooleanFlow(key: String, default: Boolean): Flow<Boolean> {
    val dataStore = DataStoreUtils.dataStore
    return dataStore.data.catch { exception ->
        // 当读取数据遇到错误时，如果是 `IOException` 异常，发送一个 emptyPreferences 来重新使用
        // 但是如果是其他的异常，最好将它抛出去，不要隐藏问题
        if (exception is IOException) {
            exception.printStackTrace()
            // After an IOException, empty preferences still pass through map, so collectors get
            // default once and the flow then completes instead of failing.
            emit(emptyPreferences())
        } else {
            throw exception
        }
    }.map { prefs ->
        // 获取我们需要的值
        prefs[booleanPreferencesKey(key)] ?: default
    }
}
