/*
 * Writes a string, a boolean and an int through the store's sync and plain setters, then reads
 * each back by type, the int as a flow's first value. The store is cleared first so values left by
 * other tests in the same run cannot answer the reads. A key that was never written returns the
 * default it is given, 7L here.
 */
package com.dalrafen.smartkitchen.data.store

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings store the Application opens (DataStoreUtils.initialize). */
@RunWith(RobolectricTestRunner::class)
class DataStoreUtilsTest {
    @Test
    fun savedSettingsAreReadBackByTypeAndAsFlows() = runBlocking {
        DataStoreUtils.clearSync()
        DataStoreUtils.saveSyncStringData("wifi_info", """{"wifiList":[]}""")
        DataStoreUtils.saveSync("agree_privacy", true)
        DataStoreUtils.saveIntData("count", 3)

        assertEquals("""{"wifiList":[]}""", DataStoreUtils.readStringData("wifi_info"))
        assertEquals(true, DataStoreUtils.read("agree_privacy", false))
        assertEquals(3, DataStoreUtils.readIntFlow("count").first())
        assertEquals(7L, DataStoreUtils.readLongData("missing", 7L))
    }
}
