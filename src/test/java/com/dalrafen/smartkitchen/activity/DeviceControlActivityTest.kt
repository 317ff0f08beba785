/*
 * Drives DeviceControlActivity against a StandIn for a cooking program's page: sharing it,
 * renaming it and giving it a new picture. devicePage opens the activity on an address, checks
 * that the WebView got it, replays the page's start and finish by hand and returns the activity.
 * Each test then waits for its header control to become visible before clicking it. Results are
 * read from the toasts, from the recorded ShareAction.SHARED list, and from the program as the
 * server returns it.
 */
package com.dalrafen.smartkitchen.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.Toasts
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.pictureFile
import com.dalrafen.smartkitchen.program
import com.dalrafen.smartkitchen.fragment.device.closeScreens
import com.dalrafen.smartkitchen.fragment.device.open
import com.dalrafen.smartkitchen.fragment.device.pass
import com.dalrafen.smartkitchen.view.CommunityWebView
import com.umeng.socialize.ShareAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** The device page: its program pages shared, renamed and given a new picture. */
@RunWith(RobolectricTestRunner::class)
class DeviceControlActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun close() = closeScreens()

    /** The device page showing url, which the web page has started, and which is titled title. */
    private fun devicePage(url: String, title: String): Activity {
        val control = open(Robolectric.buildActivity(DeviceControlActivity::class.java,
            Intent(app, DeviceControlActivity::class.java).putExtra("url", url).putExtra("mac", "5CCF7F0A0B0C"))).get()
        pass(10)
        val view = control.findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview).view as WebView
        // The url extra reaches the WebView unchanged before any page event is replayed.
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        // Robolectric's WebView loads nothing: the page's start, its title and its end are played here.
        ReflectionHelpers.setField(shadowOf(view), "originalUrl", title)
        shadowOf(view).webViewClient.onPageStarted(view, url, null)
        shadowOf(view).webViewClient.onPageFinished(view, url)
        return control
    }

    @Test
    fun aProgramPageIsSharedToWeChat() {
        StandIn().use { standIn ->
            standIn.login("13800000030")
            val acp = standIn.program("Bake", "device_type" to "11", "device_model" to "3")
            val control = devicePage("https://oven.kitchen.example/static/list/index.html#/new_acp_detail?cook_id=$acp&start_acp=show", "烹饪程序详情")
            awaitMain { pass(50); control.findViewById<View>(R.id.id_device_sharenew).visibility == View.VISIBLE }
            control.findViewById<View>(R.id.id_device_sharenew).performClick()
            // The latest dialog may still be null, or not yet showing the grid, hence the
            // null-safe run and the comparison with true.
            awaitMain { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<GridView>(R.id.id_gv_share) != null } == true }
            val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.id_gv_share)
            // populateItems fills the grid's child views from its adapter, which Robolectric
            // otherwise leaves without children, so getChildAt(0) returns the first share target.
            shadowOf(grid).populateItems()
            grid.performItemClick(grid.getChildAt(0), 0, 0)
            // Each share is recorded as one string beginning with the platform and the title, so
            // title=Bake proves the program's own name reached the share.
            assertTrue(ShareAction.SHARED.last(), ShareAction.SHARED.last().startsWith("WEIXIN title=Bake "))
        }
    }

    @Test
    fun myProgramIsRenamedAndGivenANewPicture() {
        StandIn().use { standIn ->
            val token = standIn.login("13800000031")
            val acp = standIn.program("Bake", "device_type" to "11", "device_model" to "3")
            val control = devicePage("https://oven.kitchen.example/static/list/index.html#/acp_content?id=$acp&title=Bake&device_id=5CCF7F0A0B0C", "我的定制菜单")
            val more = control.findViewById<View>(R.id.id_device_morechoice)
            awaitMain { pass(50); more.visibility == View.VISIBLE }

            // The first name, Crusty bread, has 12 characters and is refused by the 10-character
            // limit the toast states. The second, Crusty, has 6 and goes to the server, so the
            // title ends as Crusty.
            for (name in listOf("Crusty bread", "Crusty")) {
                more.performClick()
                shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.menu_morechoice2).performClick()
                val rename = ShadowDialog.getLatestDialog()
                rename.findViewById<EditText>(R.id.et_change_name).setText(name)
                rename.findViewById<View>(R.id.btn_changename_confirm).performClick()
            }
            // Read straight after the loop: the second rename's success toast only appears once
            // its request returns, so the refusal is still the latest toast here.
            assertEquals("最多输入10个字符", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
            Toasts.await("修改成功")
            assertEquals("Crusty", control.findViewById<TextView>(R.id.id_device_title).text.toString())

            more.performClick()
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.menu_morechoice1).performClick()
            // The picture item starts a picker for a result; feeding its intent back with the file
            // path under select_result plays the user's choice.
            val picker = shadowOf(control).nextStartedActivityForResult
            val picture = pictureFile()
            // Clears the rename's success toast, so the await below can only be met by the picture
            // change's own toast.
            org.robolectric.shadows.ShadowToast.reset()
            shadowOf(control).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(picture.path)))
            Toasts.await("修改成功")

            // The program read back with the login token must hold the accepted name and a
            // cookbook_image under the server's files/ path, that is, the uploaded picture.
            val saved = standIn.get("api/acp?id=$acp&token=$token").getJSONObject("data")
            assertEquals("Crusty", saved.getString("name"))
            assertTrue(saved.getString("cookbook_image"), saved.getString("cookbook_image").startsWith(standIn.url + "files/"))
        }
    }
}
