package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun readFloatFlow(key: String, default: Float): Flow<Float> {
    val dataStore = DataStoreUtils.dataStore
    // Unlike readBooleanFlow, nothing is caught here, so read errors end this flow.
    return dataStore.data.map { prefs ->
        // 获取我们需要的值
        prefs[floatPreferencesKey(key)] ?: default
    }
}
