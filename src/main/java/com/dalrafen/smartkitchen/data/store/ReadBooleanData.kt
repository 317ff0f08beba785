/*
 * Loads a boolean preference once into the caller's BooleanRef, using default when the key is
 * absent.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

suspend fun readBooleanData(value: Ref.BooleanRef, key: String, default: Boolean) = DataStoreUtils.dataStore.data.first { prefs ->
    value.element = prefs[booleanPreferencesKey(key)] ?: default
    // Returning true makes first stop at the first snapshot, which it also returns.
    true
}
