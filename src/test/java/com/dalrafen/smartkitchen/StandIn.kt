/*
 * Starts KitchenServer on a port the system picks and points the app's server_url setting at it;
 * post, get and login reach it through the app's own HttpUtils. awaitMain runs the main looper
 * until a condition holds.
 */
package com.dalrafen.smartkitchen

import android.os.Looper
import com.dalrafen.smartkitchen.data.http.HttpUtils
import com.dalrafen.smartkitchen.standin.server.KitchenServer
import com.dalrafen.smartkitchen.utils.SpUtils
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Closeable

/** The stand-in server on a free local port, with the app's server setting pointed at it. */
class StandIn : Closeable {
    /**
     * Port 0 asks the system for a free port; url reads the one chosen.
     */
    val server: KitchenServer = KitchenServer(0).start()
    val url = "http://localhost:${server.port}/"

    /**
     * Runs after server and url are set, since properties and init blocks run in order.
     */
    init {
        SpUtils.put(RuntimeEnvironment.getApplication(), "server_url", url)
    }

    fun post(path: String, params: Map<String, String>) =
        JSONObject(HttpUtils.sendPostRequest(HttpUtils.buildQuery(params), url + path))

    fun get(path: String) = JSONObject(HttpUtils.sendGetRequest(url + path))

    /** Registers an account and keeps its token as the app does ("device_token"). */
    fun login(phone: String): String {
        // Every call registers anew with a fixed password.
        val token = post("api/account", mapOf("action" to "register", "phone" to phone, "pwd" to "secret"))
            .getJSONObject("data").getString("token")
        SpUtils.put(RuntimeEnvironment.getApplication(), "device_token", token)
        return token
    }

    override fun close() = server.stop()
}

/** Runs the main looper until the condition holds (10 s at most). */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // The condition is asked once more here, so it must keep returning true once it has.
    assertTrue("timed out", condition())
}
