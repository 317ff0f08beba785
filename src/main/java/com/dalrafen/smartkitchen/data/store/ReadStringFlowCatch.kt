package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

// Read failures fall back to empty preferences; anything else is rethrown.
suspend fun FlowCollector<Preferences>.readStringFlowCatch(e: Throwable) {
    when (e) {
        is IOException -> {
            e.printStackTrace()
            // Empty preferences make ReadStringFlowCollector emit default instead of failing the
            // flow.
            emit(emptyPreferences())
        }
        else -> throw e
    }
}
