/*
 * Stores an int under an int-typed key, overwriting any earlier value in these preferences.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

suspend fun MutablePreferences.saveIntDataEdit(key: String, value: Int) {
    this.set(intPreferencesKey(key), value)
}
