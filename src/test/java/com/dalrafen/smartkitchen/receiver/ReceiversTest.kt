package com.dalrafen.smartkitchen.receiver

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The receivers as the manifest registers them. */
@RunWith(RobolectricTestRunner::class)
class ReceiversTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun shareResultSentByNameIsLogged() {
        app.sendBroadcast(Intent("share.result").setClass(app, MyShareReceiver::class.java))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(ShadowLog.getLogs().any { it.msg == "MyShareReceiver received: share.result" })
    }
}
