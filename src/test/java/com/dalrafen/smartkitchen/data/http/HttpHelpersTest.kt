/*
 * Checks the app's two HTTP routes against local servers. HttpUtils (form post, query building and
 * plain GET) is run against the StandIn server. The service behind ApiCall is run against a bare
 * JDK HttpServer whose first answer fails. The second test shows that a failed answer is retried
 * and that the cookie set by the failed answer is sent on the retry.
 */
package com.dalrafen.smartkitchen.data.http

import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.data.store.DataStoreUtils
import com.dalrafen.smartkitchen.utils.SpUtils
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HttpHelpersTest {
    @Test
    fun httpUtilsPostsFormsAndGetsAnswers() {
        StandIn().use { standIn ->
            // login() registers through HttpUtils.sendPostRequest.
            val token = standIn.login("13900000012")

            val query = HttpUtils.buildQuery(mapOf("token" to token))
            val account = HttpUtils.sendGetRequest(standIn.url + "api/user/account?" + query)
            assertEquals("13900000012", JSONObject(account).getString("phone"))
            // An unknown path makes sendGetRequest throw instead of returning a body.
            assertThrows(Exception::class.java) { HttpUtils.sendGetRequest(standIn.url + "no/such/path") }
        }
    }

    @Test
    fun serverCallsRetryFailedAnswersAndSendBackTheCookieSet() {
        val cookies = mutableListOf<String?>()
        // Port 0 asks the system for a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress(0), 0)
        // Each request's Cookie header is logged, null when absent, so the list shows both how
        // many requests came and what each one carried.
        server.createContext("/") { exchange ->
            cookies += exchange.requestHeaders.getFirst("Cookie")
            // The first answer fails, and sets a cookie.
            if (cookies.size == 1) exchange.responseHeaders.add("Set-Cookie", "sid=42")
            val body = """{"code":0,"count":0,"data":[]}""".toByteArray()
            // The first answer is a 500 that sets sid=42; every later answer is a 200 with the
            // same body.
            exchange.sendResponseHeaders(if (cookies.size == 1) 500 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // The saved server_url points the service at this server before the call.
            SpUtils.put(RuntimeEnvironment.getApplication(), "server_url", "http://localhost:${server.address.port}/")
            // The settings store is emptied, so nothing saved by an earlier test can change the
            // first request.
            DataStoreUtils.clearSync()

            val answer = runBlocking { ApiCall.service.getUnboundAcps(0, 10, "t", "no_cookbook") }

            assertEquals(0, answer.code)
            // Exactly two requests were made: the first without a cookie, and the retry carrying
            // the one the 500 set.
            assertEquals(listOf(null, "sid=42"), cookies)
        } finally {
            server.stop(0)
        }
    }
}
