/*
 * Wraps one Preferences DataStore file named "SmartKitchen" in a singleton that stores and reads
 * String, Int, Long, Boolean and Float values by key. initialize must run first, because nearly
 * every function reaches storage through the lateinit dataStore field. The generic save, saveSync,
 * read and readFlow functions look at the runtime type of the value or default and call the
 * matching typed function. The Sync and read...Data variants use runBlocking, so they hold the
 * calling thread until the DataStore operation finishes. The flow readers instead return cold
 * flows that emit the stored value or the default for each preferences snapshot.
 */
package com.dalrafen.smartkitchen.data.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import java.io.IOException

object DataStoreUtils {
    /**
     * The preferencesDataStore delegate creates one DataStore for this file name and returns that
     * same instance on every access; initialize copies it into the field below so later calls need
     * no Context.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "SmartKitchen")
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    internal lateinit var dataStore: DataStore<Preferences>

    /**
     * Calling this again just stores the same delegate instance again.
     */
    fun initialize(context: Context) {
        dataStore = context.dataStore
    }

    /**
     * Removes every key in a single transactional edit and suspends until the empty state is
     * written.
     */
    suspend fun clear() {
        dataStore.edit {
            it.clear()
        }
    }

    /**
     * runBlocking can throw InterruptedException if the thread is interrupted, so the annotation
     * declares it for Java callers.
     */
    @Throws(InterruptedException::class)
    fun clearSync() {
        runBlocking {
            dataStore.edit {
                it.clear()
            }
        }
    }

    /**
     * The key type comes from the runtime type of value; for example, save("count", 3) writes
     * intPreferencesKey("count"). A null value, or a type such as Double, reaches the else branch
     * and throws IllegalArgumentException.
     */
    suspend fun <U> save(key: String, value: U) {
        when (value) {
            is String -> dataStore.edit {
                it[stringPreferencesKey(key)] = value
            }

            is Int -> dataStore.edit {
                it[intPreferencesKey(key)] = value
            }

            is Long -> dataStore.edit {
                it[longPreferencesKey(key)] = value
            }

            is Boolean -> dataStore.edit {
                it[booleanPreferencesKey(key)] = value
            }

            is Float -> dataStore.edit {
                it[floatPreferencesKey(key)] = value
            }

            else -> throw IllegalArgumentException("This type can be saved into DataStore")
        }
    }

    /**
     * Uses the same type dispatch as save, but each branch blocks the caller through a
     * saveSync...Data helper.
     */
    fun <U> saveSync(key: String, value: U) {
        when (value) {
            is String -> saveSyncStringData(key, value)
            is Int -> saveSyncIntData(key, value)
            is Long -> saveSyncLongData(key, value)
            is Boolean -> saveSyncBooleanData(key, value)
            is Float -> saveSyncFloatData(key, value)
            else -> throw IllegalArgumentException("This type can be saved into DataStore")
        }
    }

    /**
     * The default picks both the key type and the result type, so each unchecked cast matches U.
     * For example, read("volume", 0.5f) goes to readFloatData and returns the stored Float, or
     * 0.5f when the key is absent. A null default throws.
     */
    @Suppress("UNCHECKED_CAST")
    fun <U> read(key: String, default: U): U {
        return when (default) {
            is String -> readStringData(key, default) as U
            is Int -> readIntData(key, default) as U
            is Long -> readLongData(key, default) as U
            is Boolean -> readBooleanData(key, default) as U
            is Float -> readFloatData(key, default) as U
            else -> throw IllegalArgumentException("This type can be saved into DataStore")
        }
    }

    /**
     * Chooses a flow the same way read does; nothing is read until the returned flow is collected.
     */
    @Suppress("UNCHECKED_CAST")
    fun <U> readFlow(key: String, default: U): Flow<U> {
        return when (default) {
            is String -> readStringFlow(key, default) as Flow<U>
            is Int -> readIntFlow(key, default) as Flow<U>
            is Long -> readLongFlow(key, default) as Flow<U>
            is Boolean -> readBooleanFlow(key, default) as Flow<U>
            is Float -> readFloatFlow(key, default) as Flow<U>
            else -> throw IllegalArgumentException("This type can be saved into DataStore")
        }
    }

    /**
     * Each typed save runs its own edit transaction and suspends until the change is persisted.
     */
    suspend fun saveStringData(key: String, value: String) {
        dataStore.edit {
            it[stringPreferencesKey(key)] = value
        }
    }

    suspend fun saveIntData(key: String, value: Int) {
        dataStore.edit {
            it[intPreferencesKey(key)] = value
        }
    }

    suspend fun saveLongData(key: String, value: Long) {
        dataStore.edit {
            it[longPreferencesKey(key)] = value
        }
    }

    suspend fun saveBooleanData(key: String, value: Boolean) {
        dataStore.edit {
            it[booleanPreferencesKey(key)] = value
        }
    }

    suspend fun saveFloatData(key: String, value: Float) {
        dataStore.edit {
            it[floatPreferencesKey(key)] = value
        }
    }

    /**
     * Blocks the calling thread until the suspend write completes.
     */
    fun saveSyncStringData(key: String, value: String) = runBlocking {
        saveStringData(key, value)
    }

    fun saveSyncIntData(key: String, value: Int) = runBlocking {
        saveIntData(key, value)
    }

    fun saveSyncLongData(key: String, value: Long) = runBlocking {
        saveLongData(key, value)
    }

    fun saveSyncBooleanData(key: String, value: Boolean) = runBlocking {
        saveBooleanData(key, value)
    }

    fun saveSyncFloatData(key: String, value: Float) = runBlocking {
        saveFloatData(key, value)
    }

    /**
     * first() takes only the current snapshot, so this returns the value persisted now, or default
     * when the key is missing. The initial empty string is always overwritten before return. This
     * reader has no catch, so an IOException from the read reaches the caller.
     */
    fun readStringData(key: String, default: String = ""): String {
        var value = ""
        runBlocking {
            value = dataStore.data.map { preferences ->
                preferences[stringPreferencesKey(key)] ?: default
            }.first()
        }
        return value
    }

    /**
     * Works like readStringData; with nothing stored and no default given, it returns 0.
     */
    fun readIntData(key: String, default: Int = 0): Int {
        var value = 0
        runBlocking {
            value = dataStore.data.map { preferences ->
                preferences[intPreferencesKey(key)] ?: default
            }.first()
        }
        return value
    }

    fun readLongData(key: String, default: Long = 0L): Long {
        var value = 0L
        runBlocking {
            value = dataStore.data.map { preferences ->
                preferences[longPreferencesKey(key)] ?: default
            }.first()
        }
        return value
    }

    fun readBooleanData(key: String, default: Boolean = false): Boolean {
        var value = false
        runBlocking {
            value = dataStore.data.map { preferences ->
                preferences[booleanPreferencesKey(key)] ?: default
            }.first()
        }
        return value
    }

    fun readFloatData(key: String, default: Float = 0F): Float {
        var value = 0F
        runBlocking {
            value = dataStore.data.map { preferences ->
                preferences[floatPreferencesKey(key)] ?: default
            }.first()
        }
        return value
    }

    // A read error falls back to empty preferences, so the default is emitted
    fun readStringFlow(key: String, default: String = "") =
        dataStore.data.catch {
            // Exceptions other than IOException are rethrown, so they still reach whoever collects
            // the flow.
            if (it is IOException) emit(emptyPreferences()) else throw it
        }.map { preferences ->
            preferences[stringPreferencesKey(key)] ?: default
        }

    /**
     * Uses the same IOException fallback; with no stored value and a default of 5, each emission
     * is 5.
     */
    fun readIntFlow(key: String, default: Int = 0) =
        dataStore.data.catch {
            if (it is IOException) emit(emptyPreferences()) else throw it
        }.map { preferences ->
            preferences[intPreferencesKey(key)] ?: default
        }

    fun readLongFlow(key: String, default: Long = 0L) =
        dataStore.data.catch {
            if (it is IOException) emit(emptyPreferences()) else throw it
        }.map { preferences ->
            preferences[longPreferencesKey(key)] ?: default
        }

    fun readBooleanFlow(key: String, default: Boolean = false) =
        dataStore.data.catch {
            if (it is IOException) emit(emptyPreferences()) else throw it
        }.map { preferences ->
            preferences[booleanPreferencesKey(key)] ?: default
        }

    fun readFloatFlow(key: String, default: Float = 0F) =
        dataStore.data.catch {
            if (it is IOException) emit(emptyPreferences()) else throw it
        }.map { preferences ->
            preferences[floatPreferencesKey(key)] ?: default
        }

    /**
     * Holds a key and value so the write can later be applied to a MutablePreferences the caller
     * supplies, such as the receiver inside dataStore.edit. Several such blocks can therefore
     * share one transaction.
     */
    class SaveStringDataBlock(private val key: String, private val value: String) {
        suspend operator fun invoke(prefs: MutablePreferences) {
            prefs[stringPreferencesKey(key)] = value
        }
    }

    /**
     * Same pattern as SaveStringDataBlock, writing a Long key into the supplied preferences.
     */
    class SaveLongDataBlock(private val key: String, private val value: Long) {
        suspend operator fun invoke(prefs: MutablePreferences) {
            prefs[longPreferencesKey(key)] = value
        }
    }

    /**
     * invoke is a suspend call that runs its own edit through saveIntData; it does not block a
     * thread.
     */
    class SaveSyncIntDataBlock(private val key: String, private val value: Int) {
        suspend operator fun invoke() {
            saveIntData(key, value)
        }
    }

    /**
     * Delays a Float write until invoke, which suspends in saveFloatData.
     */
    class SaveSyncFloatDataBlock(private val key: String, private val value: Float) {
        suspend operator fun invoke() {
            saveFloatData(key, value)
        }
    }

    /**
     * Delays a Long write until invoke, which runs a separate edit transaction.
     */
    class SaveSyncLongDataBlock(private val key: String, private val value: Long) {
        suspend operator fun invoke() {
            saveLongData(key, value)
        }
    }

    /**
     * Delays a Boolean write until invoke, which suspends in saveBooleanData.
     */
    class SaveSyncBooleanDataBlock(private val key: String, private val value: Boolean) {
        suspend operator fun invoke() {
            saveBooleanData(key, value)
        }
    }

    /**
     * Delays a String write until invoke; each invocation writes the same key and value again.
     */
    class SaveSyncStringDataBlock(private val key: String, private val value: String) {
        suspend operator fun invoke() {
            saveStringData(key, value)
        }
    }
}
