package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first

// Stores the read value into the shared reference and returns the first preferences snapshot.
internal suspend fun readStringDataPreferences(
    value: Ref.ObjectRef<String>,
    key: String,
    default: String
) =
    DataStoreUtils.dataStore.data.first {
        value.element = it[stringPreferencesKey(key)] ?: default
        // Returning true makes first() stop at the first snapshot, so the value is read exactly
        // once.
        true
    }
