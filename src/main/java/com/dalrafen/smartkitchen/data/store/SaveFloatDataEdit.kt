/*
 * Stores a float under a float-typed key, overwriting any earlier value in these preferences.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

suspend fun MutablePreferences.saveFloatDataEdit(key: String, value: Float) {
    this.set(floatPreferencesKey(key), value)
}
