package com.dalrafen.smartkitchen.data.store

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object DataStoreUtils {

    /**
     * Only sets an entry on the prefs passed in. The value is kept only if the caller commits that
     * prefs object, for example from inside a DataStore edit block.
     */
    class SaveStringDataBlock(private val key: String, private val value: String) {
        suspend operator fun invoke(prefs: MutablePreferences) {
            prefs[stringPreferencesKey(key)] = value
        }
    }

    class SaveLongDataBlock(private val key: String, private val value: Long) {
        suspend operator fun invoke(prefs: MutablePreferences) {
            prefs[longPreferencesKey(key)] = value
        }
    }

    /**
     * These blocks take no prefs. They pass key and value, captured when the block is built, to
     * the save helper for their own type.
     */
    class SaveSyncIntDataBlock(private val key: String, private val value: Int) {
        suspend operator fun invoke() {
            saveIntData(key, value)
        }
    }

    class SaveSyncFloatDataBlock(private val key: String, private val value: Float) {
        suspend operator fun invoke() {
            saveFloatData(key, value)
        }
    }

    class SaveSyncLongDataBlock(private val key: String, private val value: Long) {
        suspend operator fun invoke() {
            saveLongData(key, value)
        }
    }

    class SaveSyncBooleanDataBlock(private val key: String, private val value: Boolean) {
        suspend operator fun invoke() {
            saveBooleanData(key, value)
        }
    }

    class SaveSyncStringDataBlock(private val key: String, private val value: String) {
        suspend operator fun invoke() {
            saveStringData(key, value)
        }
    }

}
