/*
 * Shared Robolectric helpers for the device-adding tests. Radio sets the phone's Wi-Fi scan list,
 * joined network and supplicant errors through shadows and sticky or plain broadcasts. open and
 * closeScreens keep every screen a test builds in one file-wide list, so that the test's @After
 * can destroy them in reverse order. kitchenTab combines these: it logs in through a StandIn,
 * stores the preferences and permissions MainActivity reads, sets up Wi-Fi and opens the activity
 * on its kitchen tab. pass moves the main looper's clock on and drains it. later, the MainActivity
 * extensions and waitText let tests tap views and read what the kitchen tab and its dialogs show.
 */
package com.dalrafen.smartkitchen.fragment.device

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.Screens
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.activity.MainActivity
import com.dalrafen.smartkitchen.utils.SpUtils
import com.dalrafen.smartkitchen.utils.WifiHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers

/** The phone's Wi-Fi, played through Robolectric's shadows. */
object Radio {
    private val app get() = RuntimeEnvironment.getApplication()
    val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** Wi-Fi on with these networks in range ("ssid/capabilities"); the app's helper made for this test's phone. */
    fun inRange(vararg networks: String) {
        // WifiHelper holds a static instance. Clearing it makes the app's next use build one from
        // this test's WifiManager instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(WifiHelper::class.java, "instance", null)
        wifi.setWifiEnabled(true)
        // Each "ssid/capabilities" string is split at its first slash, and the list index becomes
        // the last BSSID digit. For example, ("Office/[ESS]", "Home/[WPA2-PSK-CCMP][ESS]") gives
        // Office with 5c:cf:7f:00:00:00 and Home with 5c:cf:7f:00:00:01.
        shadowOf(wifi).setScanResults(networks.mapIndexed { i, network ->
            ShadowScanResult.newInstance(network.substringBefore('/'), "5c:cf:7f:00:00:0$i", network.substringAfter('/'), 2437, -40)
        })
    }

    /** The phone is on this network, as the system tells apps (a sticky NETWORK_STATE_CHANGED). */
    fun join(ssid: String, bssid: String = "aa:bb:cc:dd:ee:ff") {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setBSSID(bssid)
        // setNetworkId is a hidden method of WifiInfo, so reflection gives the connection info
        // network id 1.
        ReflectionHelpers.callInstanceMethod<Any>(info, "setNetworkId", ReflectionHelpers.ClassParameter.from(Int::class.java, 1))
        shadowOf(wifi).setConnectionInfo(info)
        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(network)
        // The broadcast is sticky, so a receiver the app registers after this call still gets the
        // connected state when it registers.
        app.sendStickyBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network))
    }

    /** The network refused the password. */
    fun refusePassword() = app.sendBroadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_NEW_STATE, SupplicantState.DISCONNECTED as android.os.Parcelable)
        .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))

    /** The name of the network the app last told the phone to join. */
    fun lastAsked(): String? = shadowOf(wifi).lastEnabledNetwork?.let { last -> wifi.configuredNetworks.firstOrNull { it.networkId == last.first }?.SSID }
}

/** Lets the main looper's clock run on by ms, then waits for what that started. */
fun pass(ms: Long) {
    Screens.pass(ms)
    // Five rounds of idling, each followed by a short sleep, let work that other threads post back
    // to the main looper during the wait still run inside this call.
    repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
}

/**
 * Holds every screen started through open, in start order, until closeScreens empties it.
 */
private val screens = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

/** Starts a screen, to be closed by closeScreens (its fragments leave the app-wide event bus then). */
fun <T : Activity> open(screen: org.robolectric.android.controller.ActivityController<T>): org.robolectric.android.controller.ActivityController<T> {
    screens += screen
    butterknife.internal.Frames.next()
    return screen.setup()
}

/** Closes the screens the test opened, the last first. */
fun closeScreens() {
    // Reversed so that a screen opened on top of another is destroyed first. Screens the app has
    // already destroyed are skipped.
    screens.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    screens.clear()
}

/** The app started logged in, privacy agreed, location allowed, the phone on "Home", on the kitchen tab. */
fun kitchenTab(standIn: StandIn, vararg networks: String, on: String = "Home"): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    // A new process: no screen of an earlier test is still on the app-wide event bus.
    Screens.clearEventBus()
    standIn.login("13800000010")
    // Stored, like the permissions and Wi-Fi state below, before MainActivity is built, so the
    // activity finds them from its first lifecycle call.
    SpUtils.put(app, "AGREEN_PRIVACY", true)
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    Radio.inRange(*networks)
    Radio.join(on)
    val activity = open(Robolectric.buildActivity(MainActivity::class.java)).get()
    activity.findViewById<View>(R.id.id_main_activity_kitchen).performClick()
    // More than a second of looper time, so delayed work started by switching to the kitchen tab
    // has run before the caller uses the page.
    pass(1100)
    return activity
}

/** A user's taps come seconds apart (the app times them with the wall clock). */
fun later() = ReflectionHelpers.setStaticField(com.dalrafen.smartkitchen.utils.ClickUtils::class.java, "lastClickTime", 0L)

/** The add button on the kitchen tab: the nearby device hotspots. */
fun MainActivity.addDevice(): MainActivity {
    // Resets the repeat-tap guard first, so the add button is never dropped as a double tap of
    // whatever was tapped before.
    later()
    findViewById<View>(R.id.id_device_add).performClick()
    pass(10)
    return this
}

/** The page the kitchen tab shows. */
val MainActivity.kitchenPage: Fragment?
    get() = supportFragmentManager.findFragmentByTag("main1")!!.childFragmentManager.findFragmentById(R.id.layout_oven_content)

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** The message of the device wait dialog (or any dialog with one) last shown. */
fun waitText(): String? = org.robolectric.shadows.ShadowDialog.getLatestDialog()
    ?.findViewById<android.widget.TextView>(R.id.id_tv_wait_content)?.text?.toString()

/**
 * Robolectric's Wi-Fi, handing out a new list of scan results on each call as the platform does
 * (the Wi-Fi list popup empties the list it is handed before it copies it). Named in
 * robolectric.properties.
 */
@org.robolectric.annotation.Implements(WifiManager::class)
class PhoneWifi : org.robolectric.shadows.ShadowWifiManager() {
    // A new ArrayList on each call, so when the popup clears its list, the shadow's own scan
    // results stay whole for later calls.
    @org.robolectric.annotation.Implementation
    override fun getScanResults(): MutableList<android.net.wifi.ScanResult> = ArrayList(super.getScanResults())
}

/** The logged-in user's (first) device, as the stand-in server answers the app's default-device call. */
fun StandIn.devices(): String = com.dalrafen.smartkitchen.data.http.HttpUtils.sendGetRequest(
    url + "api/device/default?token=" + SpUtils.get(RuntimeEnvironment.getApplication(), "device_token", ""))
