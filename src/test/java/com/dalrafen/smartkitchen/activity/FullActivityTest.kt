/*
 * Opens FullActivity from the places users reach it: the consent dialog's link, the scanner's
 * manual barcode entry, and a web page's related-recipes bridge call. Each time, the intent that
 * started returns for FullActivity is built into the screen, so its extras come from the real
 * caller, and what that screen starts is read back the same way. The class runs under zh.
 * forgetEarlierScreens runs before each test, so leftovers from other tests do not take its posts
 * or clicks.
 */
package com.dalrafen.smartkitchen.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.awaitTime
import com.dalrafen.smartkitchen.cookbook
import com.dalrafen.smartkitchen.forgetEarlierScreens
import com.dalrafen.smartkitchen.fromPage
import com.dalrafen.smartkitchen.lastLoaded
import com.dalrafen.smartkitchen.picture
import com.dalrafen.smartkitchen.Screens.started
import com.dalrafen.smartkitchen.Toasts
import com.dalrafen.smartkitchen.utils.SpUtils
import com.dalrafen.smartkitchen.view.CommunityWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** FullActivity's pages, each from where a user opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class FullActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = forgetEarlierScreens()

    /**
     * setup() takes the activity through create, start and resume to visible, so its views exist
     * when the test reads them.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(FullActivity::class.java, intent).setup().get()

    @Test
    fun consentLinkShowsThePolicyAndScannedProductListsItsRecipes() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The consent dialog shown on first start holds the link; its click starts FullActivity
        // with the policy page, titled with the app's name.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_protocol_jiguang).performClick()
        val policy = open(started(FullActivity::class.java))
        assertEquals(app.getString(R.string.app_name), policy.findViewById<TextView>(R.id.tv_full_title).text.toString())
        assertEquals("https://www.jiguang.cn/license/privacy", lastLoaded(policy.findViewById(R.id.id_cw_recipe_web)))

        // This token goes into the barcode list address and is read back as token=t2 below.
        SpUtils.put(app, "device_token", "t2")
        home.findViewById<View>(R.id.id_device_scan_top).performClick()
        val scan = Robolectric.buildActivity(QRCameraActivity::class.java, started(QRCameraActivity::class.java)).setup().get()
        scan.findViewById<View>(R.id.tv_qr_input_barcode).performClick()
        val barcode = open(started(FullActivity::class.java))
        // Confirming the still-empty field does not go on; it shows the device_product_name toast.
        barcode.findViewById<View>(R.id.iv_input_sure).performClick()
        assertEquals(app.getString(R.string.device_product_name), Toasts.latest())
        barcode.findViewById<EditText>(R.id.et_input).setText("milk")
        barcode.findViewById<View>(R.id.iv_input_sure).performClick()
        // With milk entered, the screen starts DeviceControlActivity on a list address holding
        // token=t2, goods=milk and an empty standard, then finishes.
        val list = started(DeviceControlActivity::class.java).getStringExtra("url")
        assertEquals("https://oven.vendor.example/static/list/index.html#/sweep_cookbooks?token=t2&goods=milk&standard=", list)
        assertTrue(barcode.isFinishing)
    }

    @Test
    fun relatedRecipesAreListedAndSearchedOrADiaryPublished() {
        StandIn().use { standIn ->
            standIn.login("13800000020")
            // Both cookbooks carry the uploaded picture as albums, and the related list below must
            // hold exactly these two.
            val image = standIn.picture()
            standIn.cookbook("Bread", "albums" to image)
            standIn.cookbook("Buns", "albums" to image)
            val page = Robolectric.buildActivity(FunctionActivity::class.java, Intent(app, FunctionActivity::class.java)
                .putExtra("url", "https://app.recipes.example/diary").putExtra("flag", 4)).setup().get()
            // The call is made on a bridge thread, as a page would make it; it starts
            // FullActivity, titled bind_recipe.
            fromPage(page.findViewById<CommunityWebView>(R.id.id_cw_recipe_web)) { openRelateRecipe() }
            val recipes = open(started(FullActivity::class.java))
            assertEquals(app.getString(R.string.bind_recipe), recipes.findViewById<TextView>(R.id.tv_full_title).text.toString())
            val list = recipes.findViewById<RecyclerView>(R.id.rv_recipe)
            // awaitTime moves the clock as it polls, so delayed work can run; the check needs both
            // two adapter items and two rows laid out.
            awaitTime { list.adapter!!.itemCount == 2 && list.childCount == 2 }

            // A search for Buns narrows the list to 1 item. Cake matches neither cookbook, which
            // brings up tv_publish; its click starts PublishActvity with publish 2 and finishes
            // the list.
            recipes.findViewById<EditText>(R.id.et_search).setText("Buns")
            recipes.findViewById<View>(R.id.tv_search).performClick()
            awaitMain { list.adapter!!.itemCount == 1 }
            recipes.findViewById<EditText>(R.id.et_search).setText("Cake")
            recipes.findViewById<View>(R.id.tv_search).performClick()
            awaitMain { recipes.findViewById<View>(R.id.tv_publish).visibility == View.VISIBLE }
            recipes.findViewById<View>(R.id.tv_publish).performClick()
            assertEquals(2, started(PublishActvity::class.java).getIntExtra("publish", 0))
            assertTrue(recipes.isFinishing)
        }
    }
}
