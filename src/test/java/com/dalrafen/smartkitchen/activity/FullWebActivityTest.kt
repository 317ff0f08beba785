/*
 * Plays the bridge calls a cookbook page in FullWebActivity makes: sharing a cooking program,
 * sharing a cookbook, and going to PrepareActivity. A cookbook, and a program linked to it by
 * cookbook_id, are made on a StandIn. Each call goes through fromPage. Then either shareOnWeChat
 * picks the first share target, or PrepareActivity's quick start picks the program and the page
 * receives a javascript:startDevice call.
 */
package com.dalrafen.smartkitchen.activity

import android.content.ComponentName
import android.content.Intent
import android.widget.GridView
import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.activity.prepare.PrepareActivity
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.cookbook
import com.dalrafen.smartkitchen.forgetEarlierScreens
import com.dalrafen.smartkitchen.fromPage
import com.dalrafen.smartkitchen.lastLoaded
import com.dalrafen.smartkitchen.program
import com.dalrafen.smartkitchen.view.CommunityWebView
import com.umeng.socialize.ShareAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FullWebActivityTest {
    @Before
    fun setUp() = forgetEarlierScreens()

    @Test
    fun pageSharesTheProgramAndTheCookbookAndStartsTheDevice() {
        StandIn().use { standIn ->
            standIn.login("13800000001")
            val cookbook = standIn.cookbook("Bread", "ingredients" to "[{\"name\":\"flour\",\"amount\":\"500g\"}]")
            val acp = standIn.program("Bake", "cookbook_id" to "$cookbook", "weight" to "500", "device_model" to "3")
            val page = Intent(RuntimeEnvironment.getApplication(), FullWebActivity::class.java).putExtra("url", "https://app.recipes.example/menu_detail?cookbook_id=$cookbook")
            val activity = Robolectric.buildActivity(FullWebActivity::class.java, page).setup().get()
            val web = activity.findViewById<CommunityWebView>(R.id.full_web_webview)

            // Each share is checked by the title at the head of the last recorded share: first the
            // program's name, then the cookbook's.
            fromPage(web) { popAcpShareDialog("$acp") }
            shareOnWeChat()
            assertTrue(ShareAction.SHARED.last(), ShareAction.SHARED.last().startsWith("WEIXIN title=Bake "))
            fromPage(web) { cookBookShare("$cookbook") }
            shareOnWeChat()
            assertTrue(ShareAction.SHARED.last(), ShareAction.SHARED.last().startsWith("WEIXIN title=Bread "))

            fromPage(web) { goToPrepareActivity("$cookbook") }
            // The screen is started after the bridge call returns, so the test waits for it before
            // building PrepareActivity from that intent.
            awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
            // PrepareActivity binds the scale service only if it already runs (flag 0); here it does not.
            shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(ComponentName(activity, PabulumService::class.java))
            val prepare = Robolectric.buildActivity(PrepareActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            prepare.findViewById<android.view.View>(R.id.pre_a_layout_quickstart).performClick()
            awaitMain { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.item_acp_image) != null }
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.item_acp_image).performClick()
            // The program id arrives as JSON escaped inside the javascript: string, so its quotes
            // carry backslashes: for a program id 7 the text holds \"id\":7.
            awaitMain { lastLoaded(web)!!.startsWith("javascript:startDevice(") }
            assertTrue(lastLoaded(web), lastLoaded(web)!!.contains("\\\"id\\\":$acp"))
        }
    }

    private fun shareOnWeChat() {
        awaitMain { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<GridView>(R.id.id_gv_share) != null } == true }
        // Counting before and after proves this click added exactly one share, so SHARED.last() in
        // the test is this share and not the earlier one.
        val shared = ShareAction.SHARED.size
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.id_gv_share)
        shadowOf(grid).populateItems()
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        assertEquals(shared + 1, ShareAction.SHARED.size)
    }
}
