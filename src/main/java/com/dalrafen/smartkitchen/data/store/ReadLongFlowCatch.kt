package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

// Read failures fall back to empty preferences; anything else is rethrown.
suspend fun FlowCollector<Preferences>.readLongFlowCatch(e: Throwable) {
    when (e) {
        is IOException -> {
            e.printStackTrace()
            // Emitting empty preferences lets readers fall back to their defaults instead of
            // ending the flow with an error.
            emit(emptyPreferences())
        }
        else -> throw e
    }
}
