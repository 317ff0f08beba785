/*
 * Loads a float preference once into the caller's FloatRef, using default when the key is absent.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.floatPreferencesKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun readFloatData(value: Ref.FloatRef, key: String, default: Float) = DataStoreUtils.dataStore.data.first { prefs ->
    value.element = prefs[floatPreferencesKey(key)] ?: default
    // Returning true ends collection at the first snapshot.
    true
}
