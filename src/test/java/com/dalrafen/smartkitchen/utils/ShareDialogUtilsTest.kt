/*
 * Drives the share sheet through the web page's script bridge: fromPage calls popAcpShareDialog or
 * cookBookShare with an id, and the sheet is then read back as the latest dialog. The first test
 * saves a program's poster to the media store and copies a cookbook link. The second covers
 * unknown ids and a missing storage permission. Each test logs in a fresh account and creates its
 * content before the page is built. setUp clears screens left by earlier tests, so the latest
 * dialog belongs to the current test.
 */
package com.dalrafen.smartkitchen.utils

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.provider.MediaStore
import android.widget.GridView
import android.widget.ImageView
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.activity.FullWebActivity
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.awaitTime
import com.dalrafen.smartkitchen.cookbook
import com.dalrafen.smartkitchen.forgetEarlierScreens
import com.dalrafen.smartkitchen.fromPage
import com.dalrafen.smartkitchen.picture
import com.dalrafen.smartkitchen.program
import com.dalrafen.smartkitchen.Toasts
import com.dalrafen.smartkitchen.view.CommunityWebView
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
import org.robolectric.shadows.ShadowToast

/** The share sheet of a program or cookbook page (FullWebActivity), on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ShareDialogUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = forgetEarlierScreens()

    /**
     * Builds a new activity on each call and returns only its web view, which is the target that
     * fromPage calls into.
     */
    private fun page(): CommunityWebView = Robolectric.buildActivity(FullWebActivity::class.java,
        Intent(app, FullWebActivity::class.java).putExtra("url", "https://app.recipes.example/")).setup().get()
        .findViewById(R.id.full_web_webview)

    /**
     * Returns null until a dialog has shown, which is why the waits use ?. on it.
     */
    private fun sheet() = ShadowDialog.getLatestDialog()

    private fun tap(position: Int) {
        val grid = sheet().findViewById<GridView>(R.id.id_gv_share)
        // The test runner does not lay out the grid's items by itself; populating them is what
        // lets getChildAt return a view for the position.
        shadowOf(grid).populateItems()
        // The click goes to the item at this position in adapter order; in the cookbook test,
        // position 3 is the one that leads to the copy toast.
        grid.performItemClick(grid.getChildAt(position), position, 0)
    }

    @Test
    fun programPosterIsSavedAndCookbookLinkCopied() {
        StandIn().use { standIn ->
            standIn.login("13800000002")
            // The permission is granted before the save, so saving writes the poster instead of
            // asking for access.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            val poster = standIn.picture()
            val cookbook = standIn.cookbook("Bread", "albums" to poster)
            val acp = standIn.program("Bake", "cookbook_image" to poster)
            val web = page()

            fromPage(web) { popAcpShareDialog("$acp") }
            // The poster arrives later, so the test waits until the image view has a drawable
            // before it taps save.
            awaitTime { sheet()?.findViewById<ImageView>(R.id.id_gv_share_image)?.drawable != null }
            sheet().findViewById<ImageView>(R.id.id_gv_share_imagesave).performClick()
            assertEquals("保存成功", Toasts.latest())
            // The last insert must target the external images collection, which shows the poster
            // was written as a media image.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements.last().uri)

            fromPage(web) { cookBookShare("$cookbook") }
            awaitMain { sheet().isShowing }
            tap(3)
            Toasts.await("复制成功")
            val link = (app.getSystemService(ClipboardManager::class.java)).text.toString()
            // The link is passed as the assertion message, so a failed prefix check shows what was
            // actually copied.
            assertTrue(link, link.startsWith(standIn.url + "s/"))
        }
    }

    @Test
    fun unknownProgramOrCookbookAndNoStoragePermission() {
        StandIn().use { standIn ->
            standIn.login("13800000003")
            val acp = standIn.program("Bake")
            val web = page()
            // No program with id 999 was created in this test, so the lookup fails.
            fromPage(web) { popAcpShareDialog("999") }
            awaitMain { ShadowToast.getTextOfLatestToast() == "获取失败 请重试" }
            fromPage(web) { cookBookShare("999") }
            // A missing cookbook produces a different toast from a missing program.
            awaitMain { ShadowToast.getTextOfLatestToast() == "请检查网络" }

            // Without the storage permission, saving the poster asks for it instead.
            fromPage(web) { popAcpShareDialog("$acp") }
            awaitMain { sheet()?.findViewById<ImageView>(R.id.id_gv_share_imagesave) != null }
            val shareSheet = sheet()
            shareSheet.findViewById<ImageView>(R.id.id_gv_share_imagesave).performClick()
            // A new dialog has replaced the sheet: it is the permission prompt, whose content is
            // the storage tip checked below.
            assertTrue(sheet() !== shareSheet)
            assertEquals(app.getString(R.string.tip_permission_storage),
                sheet().findViewById<android.widget.TextView>(R.id.tv_dialog_content).text.toString())
        }
    }
}
