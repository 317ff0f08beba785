/*
 * Checks, through the package manager that Robolectric builds from the manifest, that push
 * broadcasts, the push user-service action and the locale change each resolve to exactly one of
 * the app's own classes. Resolution is asserted before anything is delivered, so a wrong or extra
 * match fails before any handling runs. After that, the push broadcast and the service lifecycle
 * only have to finish without throwing, and the share receiver is checked through the line it
 * logs.
 */
package com.dalrafen.smartkitchen.receiver

import android.content.Intent
import android.os.Looper
import com.dalrafen.smartkitchen.service.MyJPushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The receivers as the manifest registers them. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun pushMessagesAndThePushServiceReachTheAppsOwnClasses() {
        // The category is the app's package name, so only receivers that filter on that category
        // match; a receiver without it would leave the list empty.
        val message = Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.packageName)
        val receivers = app.packageManager.queryBroadcastReceivers(message, 0).map { it.activityInfo.name }
        assertEquals(listOf(MyJPushReceiver::class.java.name), receivers)
        app.sendBroadcast(message)
        // Broadcasts are delivered on the main looper, so idling it runs onReceive now, and an
        // exception thrown there fails the test at this point.
        shadowOf(Looper.getMainLooper()).idle()

        val userService = Intent("cn.jiguang.user.service.action").setPackage(app.packageName)
        val service = app.packageManager.resolveService(userService, 0).serviceInfo.name
        assertEquals(MyJPushService::class.java.name, service)
        // The lifecycle runs in order: create must come before bind, and destroy comes after
        // unbind.
        Robolectric.buildService(MyJPushService::class.java, userService).create().bind().unbind().destroy()
    }

    // Its handling closes WXEntryActivity, which is not yet compiled; here only that it is reached.
    @Test
    fun languageChangeReachesItsReceiver() {
        val change = Intent(Intent.ACTION_LOCALE_CHANGED)
        val receivers = app.packageManager.queryBroadcastReceivers(change, 0).map { it.activityInfo.name }
        assertEquals(listOf(LanguageChangeReceiver::class.java.name), receivers)
    }

    @Test
    fun shareResultSentByNameIsLogged() {
        // setClass makes the broadcast explicit, so delivery does not depend on the action
        // appearing in any manifest filter.
        app.sendBroadcast(Intent("share.result").setClass(app, MyShareReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ShadowLog.getLogs().any { it.msg == "MyShareReceiver received: share.result" })
    }
}
