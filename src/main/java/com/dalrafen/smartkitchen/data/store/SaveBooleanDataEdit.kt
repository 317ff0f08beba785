/*
 * Writes one boolean into mutable preferences under a boolean-typed key, replacing any previous
 * value.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

suspend fun MutablePreferences.saveBooleanDataEdit(key: String, value: Boolean) {
    this.set(booleanPreferencesKey(key), value)
}
