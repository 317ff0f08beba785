/*
 * Helpers that drive a CommunityWebView's inner WebView through Robolectric's shadow, since that
 * WebView runs no page: reaching the bridge object, reading the last load, replaying engine
 * callbacks and long presses, and counting reloads. Other helpers create data on a StandIn and
 * return what its replies hold: an uploaded picture's address, a program id or a cookbook id.
 * program and cookbook send the device_token SpUtils holds, so tests log in first. Their extra
 * fields are added after the defaults with Map plus, so a field named like a default replaces it:
 * "name" to "X" sends X.
 */
package com.dalrafen.smartkitchen

import android.webkit.WebView
import com.dalrafen.smartkitchen.openjs.JsApi
import com.dalrafen.smartkitchen.view.CommunityWebView
import org.robolectric.Shadows.shadowOf

/** The object a page in this view reaches under CommunityWebView.JS_API_NAME (addJavascriptInterface). */
fun jsApiOf(view: CommunityWebView) =
    shadowOf(view.view as WebView).getJavascriptInterface(CommunityWebView.JS_API_NAME) as JsApi

/** The address last loaded into the view (a page, or a javascript: call). */
fun lastLoaded(view: CommunityWebView): String? = shadowOf(view.view as WebView).lastLoadedUrl

/** A page's call: run on a bridge thread, as the WebView runs @JavascriptInterface methods, and waited for. */
fun <T> fromPage(view: CommunityWebView, call: JsApi.() -> T): T {
    val api = jsApiOf(view)
    // Written on the bridge thread and read only after join(), which makes the write visible here;
    // runCatching carries any exception across, so getOrThrow rethrows it on the test thread
    // instead of losing it in the bridge thread.
    var result: Result<T>? = null
    val bridge = Thread({ result = runCatching { api.call() } }, "JavaBridge")
    bridge.start()
    bridge.join()
    return result!!.getOrThrow()
}

/** A 4x4 PNG, base64-encoded. */
const val PNG_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP438AARwzEcQB+ohfxXaFgBQAAAABJRU5ErkJggg=="

/** The PNG written to a file, as a picture on the phone. */
fun pictureFile(): java.io.File = java.io.File.createTempFile("picture", ".png").apply {
    // createTempFile picks a fresh name on each call, so every caller gets its own file holding
    // the same picture.
    writeBytes(java.util.Base64.getDecoder().decode(PNG_BASE64))
}

/** The address the stand-in serves an uploaded picture under. */
fun StandIn.picture(): String {
    var url: String? = null
    com.dalrafen.smartkitchen.network.KitchenApi.uploadImage(0, pictureFile(), object : com.dalrafen.smartkitchen.network.KitchenApi.ResultCallback<com.dalrafen.smartkitchen.bean.PictureBean> {
        override fun result(picture: com.dalrafen.smartkitchen.bean.PictureBean) { url = picture.url }
        // A failed upload still sets a non-null value, so the wait below ends and the caller
        // receives that value instead of waiting on.
        override fun onError() { url = "" }
    })
    awaitMain { url != null }
    return url!!
}

/** As awaitMain, and the clock moves on meanwhile (for delayed work such as Picasso's batched results). */
fun awaitTime(condition: () -> Boolean) = awaitMain {
    // Each poll advances the main looper's clock by 50 ms and runs what falls due, so delayed
    // posts eventually run: ten polls move the clock 500 ms.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    condition()
}

/** What the engine reports once the page last loaded is shown (Robolectric's WebView loads nothing). */
fun pageShown(view: CommunityWebView, title: String? = null) {
    val system = view.view as WebView
    val url = lastLoaded(view)
    // The callbacks run in a real load's order (started, title, progress 100, finished), all with
    // the address last loaded, which may be a javascript: call; the title step is skipped when
    // title is null.
    shadowOf(system).webViewClient.onPageStarted(system, url, null)
    if (title != null) shadowOf(system).webChromeClient.onReceivedTitle(system, title)
    shadowOf(system).webChromeClient.onProgressChanged(system, 100)
    shadowOf(system).webViewClient.onPageFinished(system, url)
}

/** A long press on the page, as the WebView hands it to the long-click listener (Robolectric's engine does not). */
fun longPress(view: CommunityWebView) = shadowOf(view.view).onLongClickListener.onLongClick(view.view)

/** How often the view was told to reload its page. */
fun reloads(view: CommunityWebView) = shadowOf(view.view as WebView).reloadInvocations

/**
 * Forgets what earlier tests left behind in the test process: the subscribers of screens they did
 * not destroy (which would take this test's posts), and a ButterKnife click whose re-enabling post
 * their main looper dropped (which would ignore every ButterKnife click here).
 */
fun forgetEarlierScreens() {
    Screens.clearEventBus()
    butterknife.internal.Frames.next()
}

/** A cooking program of the logged-in user (one 30-minute step at 180 °C), made on the stand-in; its id. */
fun StandIn.program(name: String, vararg fields: Pair<String, String>): Int = post("api/acp", mapOf(
    "token" to com.dalrafen.smartkitchen.utils.SpUtils.get(org.robolectric.RuntimeEnvironment.getApplication(), "device_token", "") as String,
    "name" to name, "command" to "[{\"SetTime\":1800,\"SetTemp\":180,\"Model\":3}]") + fields).getJSONObject("data").getInt("id")

/** A published cookbook of the logged-in user, made on the stand-in; its id. */
fun StandIn.cookbook(title: String, vararg fields: Pair<String, String>): Int = post("api/cookbook", mapOf(
    "token" to com.dalrafen.smartkitchen.utils.SpUtils.get(org.robolectric.RuntimeEnvironment.getApplication(), "device_token", "") as String,
    "title" to title) + fields).getJSONObject("data").getInt("cookbook_id")
