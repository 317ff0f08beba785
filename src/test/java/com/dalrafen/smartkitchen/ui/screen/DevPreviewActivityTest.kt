/*
 * Opens the preview with two mode names and two button labels passed in the intent. It checks that
 * the picker and the button grid show them in the order given, then submits the panel. The account
 * is logged in before the activity is built, and the test ends only once a dialog is showing.
 */
package com.dalrafen.smartkitchen.ui.screen

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.ui.screen.devplat.devPage.DevPreviewActivity
import com.dalrafen.smartkitchen.ui.screen.devplat.devPage.ModelPicker
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DevPreviewActivityTest {
    @Test
    fun showsThePanelAndSubmitsItAsAProject() = StandIn().use { standIn ->
        standIn.login("13900000011")
        val intent = Intent(RuntimeEnvironment.getApplication(), DevPreviewActivity::class.java)
            .putExtra("modelList", arrayOf("烤", "蒸"))
            .putExtra("btnList", arrayOf("开始", "暂停"))
        val activity = Robolectric.buildActivity(DevPreviewActivity::class.java, intent).setup().get()

        assertArrayEquals(arrayOf("烤", "蒸"), activity.findViewById<ModelPicker>(R.id.model_picker).displayedValues)
        // Child 1 holds the second label, which shows that the grid keeps the order of the extra.
        assertEquals("暂停", (activity.findViewById<LinearLayout>(R.id.btn_grid).getChildAt(1) as TextView).text)

        // The submit is answered asynchronously, so the dialog is awaited rather than checked at
        // once.
        activity.findViewById<TextView>(R.id.submit_button).performClick()
        // The success dialog shows only once the server has taken the project (code 0).
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}
