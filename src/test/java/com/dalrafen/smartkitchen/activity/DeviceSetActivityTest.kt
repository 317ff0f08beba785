/*
 * Follows a bound device from its control page into DeviceSetActivity: the settings page address,
 * renaming and unbinding. The device is bound on a StandIn, and the address in the bind reply
 * becomes the control page's url extra. After the page start is replayed the settings control
 * shows. Its click starts DeviceSetActivity for a result, and that intent is opened directly.
 * Rename and unbind are checked both on screen and in the server's device list.
 */
package com.dalrafen.smartkitchen.activity

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.fragment.device.closeScreens
import com.dalrafen.smartkitchen.fragment.device.devices
import com.dalrafen.smartkitchen.fragment.device.open
import com.dalrafen.smartkitchen.fragment.device.pass
import com.dalrafen.smartkitchen.view.CommunityWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A bound device's settings, reached from its page: the settings page, rename, unbind. */
@RunWith(RobolectricTestRunner::class)
class DeviceSetActivityTest {
    @After
    fun close() = closeScreens()

    /**
     * The control page and the settings page put their CommunityWebView under different ids, so
     * this takes the screen and the id and returns the inner WebView's shadow.
     */
    private fun web(screen: android.app.Activity, id: Int) = shadowOf(screen.findViewById<CommunityWebView>(id).view as WebView)

    @Test
    fun settingsOfTheDevicePageShowTheDeviceRenameItAndUnbindIt() {
        StandIn().use { standIn ->
            val token = standIn.login("13800000020")
            val mac = "5CCF7F0A0B0C"
            val url = standIn.post("api/device/bind", mapOf("token" to token, "action" to "bind_device", "mac" to mac, "device_type" to "20")).getString("url")
            val page = Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity::class.java).putExtra("url", url).putExtra("mac", mac)
            val control = open(Robolectric.buildActivity(DeviceControlActivity::class.java, page)).get()
            pass(10)
            val devicePage = web(control, R.id.id_cw_community_fragment_webview)
            assertEquals(url, devicePage.lastLoadedUrl)
            // The page starts loading (Robolectric's WebView loads nothing by itself).
            devicePage.webViewClient.onPageStarted(control.findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview).view as WebView, url, null)
            pass(10)
            assertEquals(View.VISIBLE, control.findViewById<View>(R.id.id_device_set).visibility)

            control.findViewById<View>(R.id.id_device_set).performClick()
            val asked = shadowOf(control).nextStartedActivityForResult
            val settings = open(Robolectric.buildActivity(DeviceSetActivity::class.java, asked.intent)).get()
            awaitMain { web(settings, R.id.id_cw_seting_activity).lastLoadedUrl != null }
            // Everything in the settings address comes from the intent the control page built: the
            // mac appears as both id and did, next to the login token and the device_type used at
            // binding.
            assertEquals("https://service.example/static/list/index.html#/setting?id=$mac&token=$token&did=$mac&device_type=20",
                web(settings, R.id.id_cw_seting_activity).lastLoadedUrl)

            settings.findViewById<View>(R.id.layout_device_name).performClick()
            val rename = ShadowDialog.getLatestDialog()
            // A name of two spaces counts as empty, so confirming leaves the dialog showing.
            rename.findViewById<EditText>(R.id.et_device_name).setText("  ")
            rename.findViewById<View>(R.id.btn_dialog_confirm).performClick()
            assertTrue(rename.isShowing)
            rename.findViewById<EditText>(R.id.et_device_name).setText("Steam oven")
            rename.findViewById<View>(R.id.btn_dialog_confirm).performClick()
            // The label changes only after the server answers, so it is polled; the server then
            // lists the alias in its device JSON.
            awaitMain { settings.findViewById<TextView>(R.id.tv_device_name).text.toString() == "Steam oven" }
            assertFalse(rename.isShowing)
            assertTrue(standIn.devices().contains("\"alias\":\"Steam oven\""))

            settings.findViewById<View>(R.id.btn_device_unbind).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_confirm).performClick()
            // Unbinding first removes the mac from the server's list. After that the settings
            // screen finishes, with pass(50) on each poll, and the control page below it finishes
            // too.
            awaitMain { !standIn.devices().contains(mac) }
            awaitMain { pass(50); settings.isFinishing }
            assertTrue(control.isFinishing)
        }
    }
}
