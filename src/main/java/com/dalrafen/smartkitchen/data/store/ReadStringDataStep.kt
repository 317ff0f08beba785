/*
 * Copies one string preference into a shared reference, using the default when the key is absent.
 */
package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref

internal suspend fun readStringDataStep(
    it: Preferences,
    value: Ref.ObjectRef<String>,
    key: String,
    default: String
): Boolean {
    value.element = it[stringPreferencesKey(key)] ?: default
    // Returning true accepts the first snapshot.
    return true
}
