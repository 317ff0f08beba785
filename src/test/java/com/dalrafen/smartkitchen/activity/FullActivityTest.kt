package com.dalrafen.smartkitchen.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** FullActivity's pages, each from where a user opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class FullActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = forgetEarlierScreens()

    private fun open(intent: Intent) = Robolectric.buildActivity(FullActivity::class.java, intent).setup().get()

    @Test
    fun consentLinkShowsThePolicyAndScannedProductListsItsRecipes() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_protocol_jiguang).performClick()
        val policy = open(started(FullActivity::class.java))
        assertEquals(app.getString(R.string.app_name), policy.findViewById<TextView>(R.id.tv_full_title).text.toString())
        assertEquals("https://www.jiguang.cn/license/privacy", lastLoaded(policy.findViewById(R.id.id_cw_recipe_web)))

        SpUtils.put(app, "device_token", "t2")
        home.findViewById<View>(R.id.id_device_scan_top).performClick()
        val scan = Robolectric.buildActivity(QRCameraActivity::class.java, started(QRCameraActivity::class.java)).setup().get()
        scan.findViewById<View>(R.id.tv_qr_input_barcode).performClick()
        val barcode = open(started(FullActivity::class.java))
        barcode.findViewById<View>(R.id.iv_input_sure).performClick()
        assertEquals(app.getString(R.string.device_product_name), Toasts.latest())
        barcode.findViewById<EditText>(R.id.et_input).setText("milk")
        barcode.findViewById<View>(R.id.iv_input_sure).performClick()
        val list = started(DeviceControlActivity::class.java).getStringExtra("url")
        assertEquals("https://oven.vendor.example/static/list/index.html#/sweep_cookbooks?token=t2&goods=milk&standard=", list)
        assertTrue(barcode.isFinishing)
    }

    @Test
    fun relatedRecipesAreListedAndSearchedOrADiaryPublished() {
        StandIn().use { standIn ->
            standIn.login("13800000020")
            val image = standIn.picture()
            standIn.cookbook("Bread", "albums" to image)
            standIn.cookbook("Buns", "albums" to image)
            val page = Robolectric.buildActivity(FunctionActivity::class.java, Intent(app, FunctionActivity::class.java)
                .putExtra("url", "https://app.recipes.example/diary").putExtra("flag", 4)).setup().get()
            fromPage(page.findViewById<CommunityWebView>(R.id.id_cw_recipe_web)) { openRelateRecipe() }
            val recipes = open(started(FullActivity::class.java))
            assertEquals(app.getString(R.string.bind_recipe), recipes.findViewById<TextView>(R.id.tv_full_title).text.toString())
            val list = recipes.findViewById<RecyclerView>(R.id.rv_recipe)
            awaitTime { list.adapter!!.itemCount == 2 && list.childCount == 2 }

            recipes.findViewById<EditText>(R.id.et_search).setText("Buns")
            recipes.findViewById<View>(R.id.tv_search).performClick()
            awaitMain { list.adapter!!.itemCount == 3 }
            recipes.findViewById<EditText>(R.id.et_search).setText("Cake")
            recipes.findViewById<View>(R.id.tv_search).performClick()
            awaitMain { recipes.findViewById<View>(R.id.tv_publish).visibility == View.VISIBLE }
            recipes.findViewById<View>(R.id.tv_publish).performClick()
            assertEquals(2, started(PublishActvity::class.java).getIntExtra("publish", 0))
            assertTrue(recipes.isFinishing)
        }
    }

    @Test
    fun communityPagesSwitchAndOpenAPostInAPageOfItsOwn() {
        SpUtils.put(app, "public_open_id", "o7")
        SpUtils.put(app, "AGREEN_PRIVACY", true)
        FullActivity.openActivity(Robolectric.buildActivity(MainActivity::class.java).setup().get(), FullActivity.TYPE_COMMUNITY)
        val community = open(started(FullActivity::class.java))
        val pages = community.supportFragmentManager.fragments.single().childFragmentManager.fragments
        val webs = pages.map { it.requireView().findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview) }
        assertEquals(listOf("kitchen/food/square?code=123&types=related", "static/html/newIndex/newIndex.html?code=123", "static/html/newIndex/foodsquare.html?code=123"),
            webs.map { lastLoaded(it)!!.substringAfter("/tmp/").substringBefore("&openid=o7&app=android&lang=zh") })

        // Each tab shows its own page only; a post opens in FunctionActivity, whose pictures are saved or shared.
        community.findViewById<View>(R.id.id_rb_find).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true, false), pages.map { it.isHidden })
        community.findViewById<View>(R.id.id_rb_main).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false, true), pages.map { it.isHidden })
        val found = webs[2].view as WebView
        assertTrue(shadowOf(found).webViewClient.shouldOverrideUrlLoading(found, "https://web.recipes.example/tmp/kitchen/food/detail?id=5"))
        val post = started(FunctionActivity::class.java)
        assertEquals(listOf(2, 2), listOf(post.getIntExtra("flag", 0), post.getIntExtra("tag", 0)))
        val web = Robolectric.buildActivity(FunctionActivity::class.java, post).setup().get().findViewById<CommunityWebView>(R.id.id_cw_recipe_web)
        assertEquals("https://web.recipes.example/tmp/kitchen/food/detail?id=5", lastLoaded(web))
    }
}
