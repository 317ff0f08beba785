/*
 * Takes the add-device path from the kitchen tab to the number page. It goes through the search
 * page's scan icon to the QR camera screen, whose device-number link finishes that screen; its
 * result is handed back so that MainActivity shows BindDeviceByNoFragment. numberPage leaves the
 * test on that page, and bind types a number and taps the bind button. One test checks that a good
 * number is bound on the StandIn server and opens DeviceControlActivity with its mac and a token
 * url. The other checks that an empty number and a refused one leave the page in place with no
 * control screen started.
 */
package com.dalrafen.smartkitchen.fragment.device

import android.widget.EditText
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.Screens.started
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.Toasts
import com.dalrafen.smartkitchen.activity.DeviceControlActivity
import com.dalrafen.smartkitchen.activity.MainActivity
import com.dalrafen.smartkitchen.activity.QRCameraActivity
import com.dalrafen.smartkitchen.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A device added by its number, the page reached through the scan screen. */
@RunWith(RobolectricTestRunner::class)
class BindDeviceByNoFragmentTest {
    /**
     * Screens opened through open() are destroyed after each test, so none of their fragments
     * stays registered on the app-wide event bus into the next test.
     */
    @After
    fun close() = closeScreens()

    /** Kitchen tab, add, search page, its scan icon, and "by device number" on the scan screen. */
    private fun numberPage(standIn: StandIn): MainActivity {
        val activity = kitchenTab(standIn, "Home/[WPA2-PSK-CCMP][ESS]").addDevice()
        activity.click(R.id.iv_search_device_fragment)
        pass(10)
        activity.click(R.id.iv_device_scan)
        // Robolectric records a started activity but never runs it, so the scan intent is taken
        // from the shadow and built as a real QRCameraActivity here.
        val scan = shadowOf(activity).nextStartedActivityForResult.intent
        val camera = open(Robolectric.buildActivity(QRCameraActivity::class.java, scan)).get()
        camera.click(R.id.tv_qr_device_no)
        assertTrue(camera.isFinishing)
        // The camera's result code is fed back by hand with no data intent, so the number page has
        // to appear from that result alone.
        shadowOf(activity).receiveResult(scan, shadowOf(camera).resultCode, null)
        pass(10)
        assertTrue(activity.kitchenPage is BindDeviceByNoFragment)
        return activity
    }

    private fun MainActivity.bind(number: String) {
        pass(10)
        findViewById<EditText>(R.id.et_bind_device_no).setText(number)
        click(R.id.btn_device_bind)
    }

    @Test
    fun theTypedNumberIsBoundAndItsPageOpens() {
        StandIn().use { standIn ->
            val activity = numberPage(standIn)
            activity.bind("5CCF7F654321")
            awaitMain { waitText() == "成功" }
            // Runs the clock on by 1100 ms so anything posted up to a second after the wait
            // message has run before the screen change is checked.
            pass(1100)
            val control = started(DeviceControlActivity::class.java)
            assertEquals("5CCF7F654321", control.getStringExtra("mac"))
            assertTrue(control.getStringExtra("url")!!.startsWith("https://device.example/webapp/device/5CCF7F654321?token="))
            assertEquals("设备 ...4321 绑定成功", Toasts.latest())
            assertTrue(activity.kitchenPage is DeviceFragment)
            assertTrue(standIn.devices().contains("5CCF7F654321"))
        }
    }

    @Test
    fun noNumberAndANumberTheServerRefusesBindNothing() {
        StandIn().use { standIn ->
            val activity = numberPage(standIn)
            activity.bind("")
            assertEquals("请输入设备编号", waitText())
            activity.bind("12345")
            awaitMain { waitText() == "请求失败（2002）" }
            pass(1100)
            // Drains every started activity and looks for the control screen among them, because
            // checking only the latest one could miss it.
            assertNull(generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == DeviceControlActivity::class.java.name })
            assertTrue(activity.kitchenPage is BindDeviceByNoFragment)
        }
    }
}
