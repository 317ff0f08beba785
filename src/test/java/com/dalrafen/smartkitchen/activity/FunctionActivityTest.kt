/*
 * Robolectric tests of FunctionActivity's recipe web page. Each test reaches the page from the
 * home screen's collect button or from a direct intent, then drives its CommunityWebView through
 * the shadow of the inner WebView. pressPicture puts a picture under the finger, long-presses, and
 * taps a button in the popup. shareOnWeChat waits for the share dialog and taps its first cell.
 * Results are read from content resolver inserts, the DCIM folder, toasts, dialogs and
 * ShareAction.SHARED.
 */
package com.dalrafen.smartkitchen.activity

import android.Manifest
import android.os.Environment
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.GridView
import android.widget.TextView
import com.dalrafen.smartkitchen.PNG_BASE64
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.forgetEarlierScreens
import com.dalrafen.smartkitchen.lastLoaded
import com.dalrafen.smartkitchen.longPress
import com.dalrafen.smartkitchen.pageShown
import com.dalrafen.smartkitchen.Screens.started
import com.dalrafen.smartkitchen.Toasts
import com.dalrafen.smartkitchen.utils.SpUtils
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** A web page in FunctionActivity (FunctionOneFragment): shown, and its pictures saved or shared by a long press. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class FunctionActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = forgetEarlierScreens()

    /** A long press on a picture of the page, and the button the user then picks in the popup. */
    private fun pressPicture(web: CommunityWebView, picture: String, button: Int) {
        // Makes the hit test report an image at this address, so the long press below counts as a
        // press on that picture.
        shadowOf(web.view as WebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture))
        longPress(web)
        // Expects the long press to have opened the save/share popup; a picture given by web
        // address gets a toast instead, so it is never pressed through here.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(button).performClick()
    }

    private fun shareOnWeChat() {
        // Polls until the latest dialog is showing and holds the share grid; the null-safe call
        // compared with true treats no dialog yet as not ready.
        awaitMain { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<GridView>(R.id.id_gv_share) != null } == true }
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.id_gv_share)
        // Lays out the grid's cells so that getChildAt(0) has a view to click.
        shadowOf(grid).populateItems()
        grid.performItemClick(grid.getChildAt(0), 0, 0)
    }

    @Test
    fun collectedPageIsShownAndItsPicturesSavedOrShared() {
        SpUtils.put(app, "AGREEN_PRIVACY", true)
        // This token reappears in the collect page's address, asserted below as token=t3.
        SpUtils.put(app, "device_token", "t3")
        // Granted here, unlike in the last test, where saving meets the permission dialog instead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.id_device_mycollect).performClick()
        val page = Robolectric.buildActivity(FunctionActivity::class.java, started(FunctionActivity::class.java)).setup().get()
        val web = page.findViewById<CommunityWebView>(R.id.id_cw_recipe_web)
        assertEquals("https://oven.smartoven.example/static/list/index.html#/my_collect?token=t3&urlMode=collect", lastLoaded(web))
        assertEquals("diary", shadowOf(web.view as WebView).lastAdditionalHttpHeaders["X-source"])
        pageShown(web, "烹饪")
        // Once the page shows, the title bar holds the long-press hint rather than the page's
        // title.
        assertEquals("长按图片即可保存/分享", page.findViewById<TextView>(R.id.id_tv_title_name).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.id_pb_recipe_progress).visibility)

        // A picture is saved to the gallery, or shared as a picture.
        pressPicture(web, "data:image/png;base64,$PNG_BASE64", R.id.id_dialog_save_pic)
        // A still picture is saved by an insert into the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements.last().uri)
        pressPicture(web, "data:image/png;base64,$PNG_BASE64", R.id.id_dialog_share_pic)
        shareOnWeChat()
        // The still PNG is shared from a file ending in .jpg; if the pattern fails, the assert
        // message shows the actual record.
        assertTrue(ShareAction.SHARED.last(), ShareAction.SHARED.last().matches(Regex("WEIXIN .* media=UMImage\\(file:.*\\.jpg\\)")))

        // A moving picture keeps its frames: it is written as a GIF, and shared from that file.
        pressPicture(web, "data:image/gif;base64,R0lGODlhAQABAAAAACw=", R.id.id_dialog_save_pic)
        assertEquals(app.getString(R.string.set_save_success), Toasts.latest())
        val dcim = java.io.File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM)
        // The saved GIF is found as a file ending in .gif directly under the external DCIM folder.
        assertTrue(dcim.listFiles()!!.any { it.name.endsWith(".gif") })
        pressPicture(web, "data:image/gif;base64,R0lGODlhAQABAAAAACw=", R.id.id_dialog_share_pic)
        shareOnWeChat()
        assertTrue(ShareAction.SHARED.last(), ShareAction.SHARED.last().matches(Regex("WEIXIN .* media=UMImage\\(file:.*\\.gif\\)")))
    }

    /** Back from the third page of a visit shows the second. */
    @Test
    fun backShowsThePageBefore() {
        val page = Robolectric.buildActivity(FunctionActivity::class.java, android.content.Intent(app, FunctionActivity::class.java)
            .putExtra("url", "https://app.recipes.example/diary").putExtra("flag", 4)).setup().get()
        val web = page.findViewById<CommunityWebView>(R.id.id_cw_recipe_web)
        val system = web.view as WebView
        for (address in listOf("diary", "a", "b")) {
            web.loadUrl("https://app.recipes.example/$address")
            // The shadow's history holds only what is pushed, so each load is pushed too, leaving
            // the history as diary, a, b.
            shadowOf(system).pushEntryToHistory("https://app.recipes.example/$address")
            pageShown(web)
        }
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The back key moved the web history one step, from b to a.
        assertEquals("https://app.recipes.example/a", system.originalUrl)
    }

    @Test
    fun picturesByAddressAndWithoutStorageAreNotSaved() {
        val page = Robolectric.buildActivity(FunctionActivity::class.java, android.content.Intent(app, FunctionActivity::class.java)
            .putExtra("url", "https://app.recipes.example/diary").putExtra("flag", 4)).setup().get()
        val web = page.findViewById<CommunityWebView>(R.id.id_cw_recipe_web)
        shadowOf(web.view as WebView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://app.recipes.example/1.jpg"))
        longPress(web)
        // A long press on a picture given by web address ends in the can_not_save_gif toast.
        assertEquals(app.getString(R.string.can_not_save_gif), Toasts.latest())
        pressPicture(web, "data:image/gif;base64,R0lGODlhAQABAAAAACw=", R.id.id_dialog_save_pic)
        // This test grants no storage permission, so pressing save on a data picture opens the
        // permission dialog instead.
        assertEquals(app.getString(R.string.tip_permission_storage),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_content).text.toString())
    }
}
