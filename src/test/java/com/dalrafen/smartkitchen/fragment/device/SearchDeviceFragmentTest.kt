/*
 * Runs the Wi-Fi smart-config search page end to end under Robolectric. Each library used
 * (EspTouch, EasyLink, SmartLink) records what it sent in a SENT list that the asserts read. The
 * system property set before each test is the MAC that the bind page then shows. Each test reaches
 * the page with searchPage, picks a network and password with pickWifi, and starts a search. A tap
 * on search uses EspTouch, the qingke option followed by a tap uses EasyLink, and a long press
 * uses SmartLink. The tests then check either the BindDeviceFragment that follows or the dialogs
 * raised for bad input.
 */
package com.dalrafen.smartkitchen.fragment.device

import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.Screens.started
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.Toasts
import com.dalrafen.smartkitchen.activity.DeviceControlActivity
import com.dalrafen.smartkitchen.activity.MainActivity
import com.dalrafen.smartkitchen.awaitMain
import com.espressif.iot.esptouch.task.__EsptouchTask
import com.hiflying.smartlink.v7.MulticastSmartLinker
import io.fogcloud.sdk.easylink.api.EasyLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A device added by Wi-Fi smart-config (EspTouch, EasyLink with mDNS, SmartLink) and bound. */
@RunWith(RobolectricTestRunner::class)
class SearchDeviceFragmentTest {
    @Before
    fun deviceInRange() {
        // Set before every test; the bind page's MAC assertions expect exactly this value.
        System.setProperty("provisioning.device.mac", "5C:CF:7F:12:34:56")
    }

    @After
    fun noDevice() {
        // Cleared, and the screens closed, so later tests in the same JVM find no device and no
        // live screen.
        System.clearProperty("provisioning.device.mac")
        closeScreens()
    }

    /** The search page, reached by the add button's nearby list and its search icon. */
    private fun searchPage(standIn: StandIn, on: String = "Home"): MainActivity =
        kitchenTab(standIn, "Office/[ESS]", "Home/[WPA2-PSK-CCMP][ESS]", "Home-5G/[WPA2-PSK-CCMP][ESS]", on = on).addDevice().apply {
            click(R.id.iv_search_device_fragment)
            pass(10)
            assertTrue(kitchenPage is SearchDeviceFragment)
        }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.pickWifi(position: Int, password: String) {
        click(R.id.tv_device_wifi_name)
        // The name field opens a popup window whose list holds the scanned networks, and clicking
        // an item by position picks that network.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(R.id.list_wifi).performItemClick(null, position, 0)
        findViewById<EditText>(R.id.tv_device_wifi_password).setText(password)
    }

    @Test
    fun espTouchSendsThePickedHomeWifiAndTheFoundDeviceIsBound() {
        StandIn().use { standIn ->
            val activity = searchPage(standIn, on = "Office")
            assertEquals("Office", activity.text(R.id.tv_device_wifi_name))
            activity.pickWifi(1, "homepass")
            activity.click(R.id.btn_device_search)
            // Right after the tap the app has only asked the phone to join Home. Radio.join then
            // plays the phone connecting, and only after that do the toast and the EspTouch send
            // appear.
            assertEquals("\"Home\"", Radio.lastAsked())
            Radio.join("Home")
            pass(10)
            assertEquals("网络连接成功", Toasts.latest())
            assertEquals("Home/homepass", __EsptouchTask.SENT.last())
            pass(1100)
            assertTrue(activity.kitchenPage is BindDeviceFragment)
            assertEquals("5C:CF:7F:12:34:56", activity.text(R.id.tv_device_mac))
            awaitMain { activity.text(R.id.tv_device_name) == "烤箱" }

            activity.click(R.id.btn_device_bind)
            // Either final wait message ends the wait. Whether binding held is judged afterwards
            // from the control screen that was started.
            awaitMain { waitText() == "成功" || waitText() == "设备绑定失败" }
            pass(1100)
            val control = started(DeviceControlActivity::class.java)
            // The control screen gets the MAC without colons, so 5C:CF:7F:12:34:56 becomes
            // 5CCF7F123456.
            assertEquals("5CCF7F123456", control.getStringExtra("mac"))
            assertTrue(control.getStringExtra("url"), control.getStringExtra("url")!!.startsWith(standIn.url + "webapp/device/5CCF7F123456?"))
            // After the bind, the password typed for Home is kept under that SSID.
            assertEquals("homepass", com.dalrafen.smartkitchen.account.WifiPasswordStore.getPassword(activity, "Home"))
        }
    }

    @Test
    fun easyLinkWithMdnsAndSmartLinkEachFindTheDevice() {
        StandIn().use { standIn ->
            val activity = searchPage(standIn)
            activity.findViewById<EditText>(R.id.tv_device_wifi_password).setText("homepass")
            activity.click(R.id.tv_device_qingke)
            activity.click(R.id.btn_device_search)
            pass(1100)
            assertEquals("Home/homepass", EasyLink.SENT.last())
            assertTrue(activity.kitchenPage is BindDeviceFragment)
            assertEquals("5C:CF:7F:12:34:56", activity.text(R.id.tv_device_mac))

            // Goes back to the kitchen tab and through the add button again, so the SmartLink
            // search runs on a new search page.
            activity.click(R.id.id_img_title_back)
            pass(10)
            activity.addDevice().click(R.id.iv_search_device_fragment)
            pass(10)
            activity.findViewById<EditText>(R.id.tv_device_wifi_password).setText("homepass")
            // A long press on the search button, not a tap, is what sends through SmartLink.
            activity.findViewById<android.view.View>(R.id.btn_device_search).performLongClick()
            pass(1100)
            assertEquals("Home/homepass", MulticastSmartLinker.SENT.last())
            assertTrue(activity.kitchenPage is BindDeviceFragment)
        }
    }

    @Test
    fun wifiNameAndPasswordAreCheckedAndARefusedPasswordIsReported() {
        StandIn().use { standIn ->
            val activity = searchPage(standIn, on = "Office")
            // Picking Home-5G brings up a dialog with a confirm button instead of starting a
            // search.
            activity.pickWifi(2, "homepass")
            activity.click(R.id.btn_device_search)
            assertTrue(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_dialoghaszh_confirm) != null)
            ShadowDialog.getLatestDialog().dismiss()

            // Home with an empty password asks for confirmation instead of searching.
            activity.pickWifi(1, "")
            activity.click(R.id.btn_device_search)
            assertEquals("Wi-Fi密码为空，确定继续吗？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_content)?.text?.toString())
            ShadowDialog.getLatestDialog().dismiss()

            // The EspTouch send count before the refused attempt, used to show that the attempt
            // adds no send.
            val sent = __EsptouchTask.SENT.size
            activity.findViewById<EditText>(R.id.tv_device_wifi_password).setText("wrong")
            activity.click(R.id.btn_device_search)
            assertEquals("正在切换网络…", waitText())
            // The phone reports an authentication failure while the app is waiting for the network
            // switch.
            Radio.refusePassword()
            pass(10)
            assertEquals("网络连接失败", waitText())
            pass(1100)
            // By a second later the failure dialog has closed on its own, and nothing was sent to
            // the device.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals(sent, __EsptouchTask.SENT.size)
        }
    }
}
