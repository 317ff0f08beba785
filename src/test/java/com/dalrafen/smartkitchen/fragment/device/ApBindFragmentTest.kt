/*
 * Checks binding a device through its own hotspot. The add list shows device hotspots, bind sends
 * the home Wi-Fi to the device's set-up server, and the phone rejoins home. The bind counts as
 * confirmed once the app opens DeviceControlActivity for that device. Confirmation comes by
 * polling the StandIn, by a UDP announcement to UdpService or by a shake_hands message through a
 * local Moquette broker. A set-up server that never answers is also retried. Every device MAC is
 * derived from its server's port through hotspotMac.
 */
package com.dalrafen.smartkitchen.fragment.device

import android.content.Intent
import android.net.wifi.ScanResult
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.Screens.started
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.account.WifiPasswordStore
import com.dalrafen.smartkitchen.activity.DeviceControlActivity
import com.dalrafen.smartkitchen.activity.MainActivity
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.service.UdpService
import com.dalrafen.smartkitchen.standin.server.KitchenServer
import com.dalrafen.smartkitchen.utils.SpUtils
import io.moquette.broker.Server
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Properties

/**
 * A device set up through its own hotspot, the bind confirmed by polling, UDP or MQTT;
 * the device's hand-shake message over MQTT, through a broker on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class ApBindFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun realServices() {
        // The app's bound services (MQTTService, and Paho's own) run as on a phone.
        System.setProperty("robolectric.bindRealServices", "true")
    }

    @After
    fun close() {
        closeScreens()
        // The property is cleared so it does not carry into other test classes run in the same
        // JVM.
        System.clearProperty("robolectric.bindRealServices")
    }

    /** The add button's nearby list, where the device hotspot is picked; the set-up page. */
    private fun apPage(standIn: StandIn): MainActivity {
        // Scan results are given as name and capabilities; of the four, only the two device
        // hotspots are expected in the list, in this order.
        val activity = kitchenTab(standIn, "Home/[WPA2-PSK-CCMP][ESS]", "NAPA_5CCF/[WPA2-PSK-CCMP][ESS]", "Office/[ESS]", "napa-oven/[ESS]").addDevice()
        val list = activity.findViewById<ListView>(R.id.rv_scan)
        assertEquals(listOf("NAPA_5CCF", "napa-oven"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as ScanResult).SSID })
        list.performItemClick(null, 0, 0)
        pass(10)
        assertTrue(activity.kitchenPage is ApBindFragment)
        // The home network shown for the device is Home, taken from the same scan, not the hotspot
        // just picked.
        assertEquals("Home", activity.findViewById<TextView>(R.id.tv_device_wifi_name).text.toString())
        return activity
    }

    /** Bind tapped: the phone joins the device hotspot, sends the home Wi-Fi and goes back home. */
    private fun MainActivity.sendHomeWifi(password: String) {
        later()
        findViewById<EditText>(R.id.tv_device_wifi_password).setText(password)
        click(R.id.btn_ap_bind)
        // Android asks for Wi-Fi names in quotes, so this checks that the first network asked for
        // is the device hotspot.
        assertEquals("\"NAPA_5CCF\"", Radio.lastAsked())
        Radio.join("NAPA_5CCF", "5c:cf:7f:00:00:01")
        // The hotspot is joined with a MAC-style BSSID; after this the app is expected to ask for
        // Home again, which the wait below checks.
        pass(1100)
        awaitMain { Radio.lastAsked() == "\"Home\"" }
        Radio.join("Home")
        pass(10)
    }

    /**
     * Six hex digits of the port follow a fixed prefix: port 8080 is 0x1F90, giving 5CCF7F001F90.
     */
    private fun hotspotMac(server: KitchenServer) = String.format("5CCF7F%06X", server.port)

    /** The device set up on its hotspot (a second stand-in), which the cloud does not hear from. */
    private fun silentHotspot(): KitchenServer = KitchenServer(0).start().also {
        // Port 0 gives the server a free port, and the app's set-up address is pointed at it.
        SpUtils.put(app, "device_ap_url", "http://localhost:${it.port}/")
    }

    /** Does action until the app opens the bound device's page, and returns that page's intent. */
    private fun MainActivity.repeatUntilBound(action: () -> Unit): Intent {
        var control: Intent? = null
        // awaitMain runs the block repeatedly; the action repeats only until the control intent is
        // found, and other starts read on the way are used up.
        awaitMain {
            if (control == null) action()
            // generateSequence stops at the first null, so each pass reads every start recorded
            // since the last pass.
            control = control ?: generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.className == DeviceControlActivity::class.java.name }
            control != null
        }
        return control!!
    }

    @Test
    fun hotspotPickedHomeWifiSentAndTheBindConfirmedByPolling() {
        StandIn().use { standIn ->
            val activity = apPage(standIn)
            activity.sendHomeWifi("homepass")
            val control = started(DeviceControlActivity::class.java)
            // Here the StandIn itself served the set-up, so the MAC comes from its own port.
            val mac = hotspotMac(standIn.server)
            assertEquals(mac, control.getStringExtra("mac"))
            assertTrue(control.getStringExtra("url")!!.startsWith(standIn.url + "webapp/device/$mac?"))
            assertTrue(standIn.devices().contains(mac))
            // The password typed for the bind is kept under the home network's name.
            assertEquals("homepass", WifiPasswordStore.getPassword(activity, "Home"))
            assertTrue(activity.kitchenPage is DeviceFragment)
        }
    }

    @Test
    fun bindConfirmedByTheDevicesUdpAnnouncement() {
        StandIn().use { standIn ->
            val hotspot = silentHotspot()
            // A free port is found by opening and closing a socket, then saved as the port the
            // announcement is sent to.
            val port = DatagramSocket(0).use { it.localPort }
            SpUtils.put(app, "udp_port", port)
            val activity = apPage(standIn)
            // The set-up page asks for UdpService, which Robolectric only records, so the service
            // is built from that intent and started by hand.
            val asked = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == UdpService::class.java.name }
            val udp = Robolectric.buildService(UdpService::class.java, asked).create().startCommand(0, 1)
            try {
                activity.sendHomeWifi("homepass")
                val mac = hotspotMac(hotspot)
                val announcement = """{"type":"shake_hands","data":{"DeviceName":"$mac"}}""".toByteArray()
                val control = DatagramSocket().use { device ->
                    activity.repeatUntilBound { device.send(DatagramPacket(announcement, announcement.size, InetAddress.getLoopbackAddress(), port)) }
                }
                assertEquals(mac, control.getStringExtra("mac"))
                assertTrue(standIn.devices().contains(mac))
            } finally {
                // The service and the silent server are stopped even when the bind fails, so their
                // ports do not stay taken.
                udp.destroy()
                hotspot.stop()
            }
        }
    }

    @Test
    fun bindConfirmedByTheDevicesMqttHandShake() {
        val broker = Server()
        // Port 0 gives the broker a free port, anonymous login lets the device client connect
        // without a user name, and no persistence keeps nothing on disk.
        broker.startServer(Properties().apply {
            setProperty("host", "127.0.0.1"); setProperty("port", "0")
            setProperty("allow_anonymous", "true"); setProperty("persistence_enabled", "false")
        })
        StandIn().use { standIn ->
            val hotspot = silentHotspot()
            SpUtils.put(app, "mqtt_url", "tcp://127.0.0.1:${broker.port}")
            try {
                val activity = apPage(standIn)
                activity.sendHomeWifi("homepass")
                val mac = hotspotMac(hotspot)
                val device = MqttClient("tcp://127.0.0.1:${broker.port}", "device-$mac", MemoryPersistence())
                device.connect()
                val control = try {
                    activity.repeatUntilBound {
                        // The message is QoS 1 and not retained, so one published before the app
                        // subscribes is lost. It is therefore sent again every 50 ms until the
                        // bind shows.
                        device.publish("device/product-11/$mac/$mac", """{"type":"shake_hands","data":{"DeviceName":"$mac","ProductKey":"product-11"}}""".toByteArray(), 1, false)
                        Thread.sleep(50)
                    }
                } finally {
                    // The device client is closed before the broker stops, whether or not the bind
                    // was seen.
                    device.disconnect()
                    device.close()
                }
                assertEquals(mac, control.getStringExtra("mac"))
                assertTrue(standIn.devices().contains(mac))
            } finally {
                hotspot.stop()
                broker.stopServer()
            }
        }
    }

    @Test
    fun aSilentHotspotIsAskedAgainUntilTheWaitEndsAndTheNextAttemptBinds() {
        StandIn().use { standIn ->
            SpUtils.put(app, "device_ap_url", "http://localhost:" + java.net.ServerSocket(0).use { it.localPort } + "/")
            val activity = apPage(standIn)
            later()
            activity.findViewById<EditText>(R.id.tv_device_wifi_password).setText("homepass")
            activity.click(R.id.btn_ap_bind)
            Radio.join("NAPA_5CCF", "5c:cf:7f:00:00:01")
            pass(1100)
            // After twenty short passes the bind dialog is still up and the hotspot is still the
            // network asked for, so the app is still waiting on the silent device.
            repeat(20) { pass(10) }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertEquals("\"NAPA_5CCF\"", Radio.lastAsked())
            // After a minute the wait ends and the dialog closes.
            pass(60_000)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)

            // With set-up pointed at the StandIn a second tap binds; the password typed before is
            // still in the field.
            SpUtils.put(app, "device_ap_url", standIn.url)
            later()
            activity.click(R.id.btn_ap_bind)
            awaitMain { Radio.lastAsked() == "\"Home\"" }
            Radio.join("Home")
            // The StandIn served this set-up, so the MAC comes from its port.
            assertEquals(hotspotMac(standIn.server), started(DeviceControlActivity::class.java).getStringExtra("mac"))
        }
    }
}
