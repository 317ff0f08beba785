/*
 * Creates one program on the server for a fresh account, then checks how the view model turns that
 * program's command JSON into a display row. With Model 3, SetTemp 180 and SetTime 1800, the row
 * shows the mode name for 3, then "180 ℃", then 1800 / 60 = "30 min", and its flag is false.
 */
package com.dalrafen.smartkitchen.ui.screen

import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.data.bean.AcpBindItem
import com.dalrafen.smartkitchen.data.http.ApiCall
import com.dalrafen.smartkitchen.ui.screen.main.recipe.add.component.BindAcpViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindAcpViewModelTest {
    @Test
    fun listsTheProgramsInNoCookbookWithTheirModeName() = StandIn().use { standIn ->
        val token = standIn.login("13900000010")
        standIn.post("api/acp", mapOf("token" to token, "name" to "Bread", "device_type" to "11",
            "device_model" to "3", "command" to """[{"Model":3,"SetTemp":180,"SetTime":1800}]"""))

        val model = BindAcpViewModel(ApiCall.service)
        model.fetchUnbindAcp()
        // The fetch completes asynchronously, so the assertion waits on the main thread until the
        // list has been filled.
        awaitMain { model.acpBindItems.isNotEmpty() }

        assertEquals(listOf(AcpBindItem(1001, "Bread", "焖烤", "180 ℃", "30 min", false)), model.acpBindItems)
    }
}
