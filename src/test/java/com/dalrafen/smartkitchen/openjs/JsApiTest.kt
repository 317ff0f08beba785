/*
 * Calls JsApi methods the way a page would, through fromPage on a CommunityWebView, and checks
 * what each call does to screens, tabs, dialogs, preferences, notifications and shares.
 * functionPage builds a FunctionActivity on a fixed url with flag 4 and returns it with its web
 * view, and kitchenPage reads the kitchen tab's current child fragment. Started screens are read
 * back with started, page loads with lastLoaded and reloads, and shares from ShareAction.SHARED.
 * Calls whose effect lands later on the main looper are waited for with awaitMain or awaitTime;
 * the rest are asserted at once. forgetEarlierScreens runs before every test.
 */
package com.dalrafen.smartkitchen.openjs

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dalrafen.smartkitchen.KitchenDiaryApplication
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.activity.DeviceControlActivity
import com.dalrafen.smartkitchen.activity.DeviceSetActivity
import com.dalrafen.smartkitchen.activity.FullActivity
import com.dalrafen.smartkitchen.activity.FullWebActivity
import com.dalrafen.smartkitchen.activity.FunctionActivity
import com.dalrafen.smartkitchen.activity.MainActivity
import com.dalrafen.smartkitchen.activity.PublishActvity
import com.dalrafen.smartkitchen.activity.SettingActivity
import com.dalrafen.smartkitchen.activity.account.PersonalDataActivity
import com.dalrafen.smartkitchen.activity.addacp.AcpExtractActivity
import com.dalrafen.smartkitchen.activity.addacp.AddCookingProcessActivity
import com.dalrafen.smartkitchen.activity.addacp.masteracp.QuickStartDialogActivity
import com.dalrafen.smartkitchen.activity.btscales.BtScalesActivity
import com.dalrafen.smartkitchen.activity.cookbook.AddCookBookActivity
import com.dalrafen.smartkitchen.activity.cookbook.CookBookDraftActivity
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.awaitTime
import com.dalrafen.smartkitchen.cookbook
import com.dalrafen.smartkitchen.forgetEarlierScreens
import com.dalrafen.smartkitchen.fragment.device.DeviceFragment
import com.dalrafen.smartkitchen.fragment.device.SearchDeviceFragment
import com.dalrafen.smartkitchen.fragment.device.SearchNearbyFragment
import com.dalrafen.smartkitchen.fromPage
import com.dalrafen.smartkitchen.lastLoaded
import com.dalrafen.smartkitchen.longPress
import com.dalrafen.smartkitchen.pageShown
import com.dalrafen.smartkitchen.program
import com.dalrafen.smartkitchen.reloads
import com.dalrafen.smartkitchen.Screens.started
import com.dalrafen.smartkitchen.Toasts
import com.dalrafen.smartkitchen.utils.SpUtils
import com.dalrafen.smartkitchen.utils.WifiHelper
import com.dalrafen.smartkitchen.view.CommunityWebView
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Each JsApi method as a page calls it: through the object its web view offers, on the bridge thread. */
@RunWith(RobolectricTestRunner::class)
class JsApiTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = forgetEarlierScreens()

    private fun functionPage(): Pair<FunctionActivity, CommunityWebView> {
        // The FunctionActivity that openActivityPage starts from this page also carries flag 4, as
        // the navigation test checks.
        val activity = Robolectric.buildActivity(FunctionActivity::class.java,
            Intent(app, FunctionActivity::class.java).putExtra("url", "https://app.recipes.example/page").putExtra("flag", 4)).setup().get()
        return activity to activity.findViewById(R.id.id_cw_recipe_web)
    }

    /**
     * The same lookup as the device tests' kitchenPage: the fragment tagged main1 and the child in
     * its oven content layout, or null if that layout is empty.
     */
    private fun kitchenPage(home: MainActivity) = home.supportFragmentManager.findFragmentByTag("main1")!!
        .childFragmentManager.findFragmentById(R.id.layout_oven_content)

    @Test
    fun navigationOpensTheScreenItNames() {
        val (activity, web) = functionPage()
        // The keyword goes into a search URL with a fixed suffix after it, as the full expected
        // string shows.
        fromPage(web) { openAcpExtractActivity("bread") }
        assertEquals("https://m.baidu.com/s?word=bread 相关菜谱", started(AcpExtractActivity::class.java).getStringExtra("url"))
        fromPage(web) { openActivityPage("https://app.recipes.example/other") }
        assertEquals(4, started(FunctionActivity::class.java).getIntExtra("flag", 0))
        fromPage(web) { openFullWebPage("https://app.recipes.example/full") }
        assertEquals("https://app.recipes.example/full", started(FullWebActivity::class.java).getStringExtra("url"))
        fromPage(web) { goToEditPersonalData() }
        started(PersonalDataActivity::class.java)
        // These take one call a second from a page, so each comes from a page of its own.
        fun fromNewPage(call: JsApi.() -> Unit) = functionPage().let { (page, view) -> fromPage(view, call); page }
        // Each call here needs its own FunctionActivity, so fromNewPage builds one, calls through
        // its web view and hands the page back.
        fromNewPage { openControlPage("https://app.recipes.example/device") }.let {
            assertEquals("https://app.recipes.example/device", started(DeviceControlActivity::class.java).getStringExtra("url"))
        }
        fromNewPage { openPictures("#bread#") }.let {
            assertEquals("#bread#", started(PublishActvity::class.java).getStringExtra("topic"))
        }
        fromNewPage { publishActivities("Bread", "https://app.recipes.example/r/1", "7") }.let {
            started(PublishActvity::class.java).run { assertEquals(1, getIntExtra("publish", 0)); assertEquals("7", getStringExtra("keywords")) }
        }
        fromNewPage { publishRecipe("Bread", "https://app.recipes.example/r/1") }.let {
            assertEquals("Bread", started(PublishActvity::class.java).getStringExtra("title"))
        }
        // openPictures with no topic starts the publish screen with publish 2, while
        // publishActivities gave 1.
        fromNewPage { openPictures() }.let { assertEquals(2, started(PublishActvity::class.java).getIntExtra("publish", 0)) }
        fromNewPage { goSetting() }.let { started(SettingActivity::class.java) }
        // The calls from here on have no one-a-second limit, so the first page serves all of them
        // one after another.
        fromPage(web) { openRelateRecipe() }
        assertEquals(814, started(FullActivity::class.java).getIntExtra("type", 0))
        fromPage(web) { goToAcpSearch() }
        assertEquals(108, started(FullActivity::class.java).getIntExtra("type", 0))
        fromPage(web) { goToCreateAcp() }
        assertEquals("create", started(AddCookingProcessActivity::class.java).getStringExtra("action"))
        fromPage(web) { goToCreateCookBook() }
        started(AddCookBookActivity::class.java)
        fromPage(web) { goToCreateCookBook("[]") }
        started(AddCookBookActivity::class.java)
        fromPage(web) { goToCookBookDraftActivity() }
        started(CookBookDraftActivity::class.java)
        fromPage(web) { goToBtDeviceActivity() }
        started(BtScalesActivity::class.java)
        fromPage(web) { hangUpSmartCookCheckDialog("{\"id\":1}") }
        assertEquals("{\"id\":1}", started(QuickStartDialogActivity::class.java).getStringExtra("acpdata"))
        fromPage(web) { goToEditAcp("1001") }
        assertEquals("1001", started(AddCookingProcessActivity::class.java).getStringExtra("acpid"))
        // One of the calls made from the first page finishes it, so by the end it is finishing.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closingCallsEndTheirScreen() {
        var (activity, web) = functionPage()
        fromPage(web) { closeActivity() }
        assertTrue(activity.isFinishing)
        functionPage().let { (page, view) -> fromPage(view) { closeCurrentActivity() }; assertTrue(page.isFinishing) }
        // finishPublishActivity both finishes its own page and starts MainActivity.
        functionPage().let { (page, view) ->
            fromPage(view) { finishPublishActivity() }
            assertTrue(page.isFinishing)
            started(MainActivity::class.java)
        }

        // The cookbook page a program binds to hands the chosen cookbook back.
        val bind = Robolectric.buildActivity(FullActivity::class.java, Intent(app, FullActivity::class.java)
            .putExtra("type", FullActivity.TYPE_BIND_COOK).putExtra("url", "https://recipes.example/bind")).setup().get()
        // The chosen cookbook id goes back as RESULT_OK with a cookBookId extra, for the screen
        // that opened the bind page.
        fromPage(bind.findViewById(R.id.id_cw_recipe_web)) { closeBindCookBookActivity("2001") }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
        assertEquals("2001", shadowOf(bind).resultIntent.getStringExtra("cookBookId"))

        // The device settings page closes itself and the device page under it.
        val control = Robolectric.buildActivity(DeviceControlActivity::class.java, Intent(app, DeviceControlActivity::class.java)
            .putExtra("url", "https://oven.kitchen.example/webapp/device")).setup().get()
        val settings = Robolectric.buildActivity(DeviceSetActivity::class.java, Intent(app, DeviceSetActivity::class.java)
            .putExtra("mac", "5CCF7F000001")).setup().get()
        fromPage(settings.findViewById(R.id.id_cw_seting_activity)) { finishDeviceSetActivity() }
        assertTrue(settings.isFinishing)
        // Unlike the settings page, which is finishing at once, the device control page underneath
        // it is waited for on the main looper.
        awaitMain { control.isFinishing }

        // A full page with nothing to go back to closes.
        val full = Robolectric.buildActivity(FullWebActivity::class.java, Intent(app, FullWebActivity::class.java)
            .putExtra("url", "https://app.recipes.example/full")).setup().get()
        // The full page was just opened and has no history, so going back finishes the screen
        // instead of moving back a page.
        fromPage(full.findViewById(R.id.full_web_webview)) { fullWebPageGoBack() }
        awaitMain { full.isFinishing }
    }

    @Test
    @Config(qualifiers = "zh")
    fun homePagesSwitchTabsAndReachTheHomeScreen() {
        StandIn().use { standIn ->
            standIn.login("13800000010")
            SpUtils.put(app, "AGREEN_PRIVACY", true)
            // The phone's Wi-Fi list is never null; WifiHelper keeps the first test's WifiManager.
            shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(emptyList())
            ReflectionHelpers.setStaticField(WifiHelper::class.java, "instance", null)
            val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val web = home.findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview)
            // changeTab(1) checks the kitchen tab, openVoice the recipe tab and openOwn the own
            // tab. Each switch lands later on the main looper, so each is waited for.
            fromPage(web) { changeTab(1) }
            awaitMain { home.findViewById<RadioButton>(R.id.id_main_activity_kitchen).isChecked }
            fromPage(web) { openVoice() }
            awaitMain { home.findViewById<RadioButton>(R.id.id_main_activity_recipe).isChecked }
            fromPage(web) { openOwn() }
            awaitMain { home.findViewById<RadioButton>(R.id.id_main_activity_own).isChecked }
            fromPage(web) { changeSKBarColor("orange") }
            // The only check made on the orange colour is that the top layout gets a background.
            awaitMain { home.findViewById<View>(R.id.id_device_toplayout_new).background != null }
            fromPage(web) { hideKitchenDot(true) }
            // compoundDrawablesRelative[1] is the top drawable. After the call the test expects it
            // to come from selector_find_bottom_tap_dot.
            awaitMain { home.findViewById<RadioButton>(R.id.id_main_activity_kitchen).compoundDrawablesRelative[1]
                ?.let { shadowOf(it).createdFromResId } == R.drawable.selector_find_bottom_tap_dot }
            // The device list reloads clean: its stored page data is cleared, and a new list page replaces it.
            val deviceList = kitchenPage(home) as DeviceFragment
            val listView = deviceList.webView
            fromPage(listView) { refreshOvenTab() }
            // A new DeviceFragment must take the old one's place. Identity, not type, tells the
            // two apart.
            awaitMain { kitchenPage(home).let { it is DeviceFragment && it !== deviceList } }
            // The old list's web view was told to clear its localStorage before it was replaced.
            assertEquals("javascript:localStorage.clear()", lastLoaded(listView))
            // A page asks another home page to refresh: the programs page, the device tab, the cookbook and my pages.
            val myPage = home.supportFragmentManager.findFragmentByTag("main3")!!.requireView()
                .findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview)
            fromPage(web) { refreshPage("home0") }
            awaitMain { reloads(web) == 1 }
            fromPage(web) { refreshPage("home3") }
            awaitMain { reloads(myPage) == 1 }
            fromPage(web) { refreshPage("home1") }
            // Looked up again, because refreshOvenTab put a new DeviceFragment in place. Reloading
            // the old one's web view would not count.
            awaitMain { reloads((kitchenPage(home) as DeviceFragment).webView) == 1 }

            fromPage(web) { startCamera() }
            // startCamera and goToAddDevice each swap the kitchen tab's page, first to the search
            // page and then to the nearby list.
            awaitMain { kitchenPage(home) is SearchDeviceFragment }
            fromPage(web) { goToAddDevice() }
            awaitMain { kitchenPage(home) is SearchNearbyFragment }
            // Guides: the home screen's collect button, a program page's custom-made button, a cookbook page's share button.
            val decor = home.window.decorView as ViewGroup
            // The decor child count before any guide. Each guide adds one child, and the same base
            // count is used for the later screens, which are expected to start with as many
            // children.
            val layers = decor.childCount
            fromPage(web) { showMyCollectGuide() }
            awaitMain { decor.childCount == layers + 1 }
            val control = Robolectric.buildActivity(DeviceControlActivity::class.java, Intent(app, DeviceControlActivity::class.java)
                .putExtra("url", "https://oven.kitchen.example/static/list/index.html#/new_acp_detail?cook_id=1001&start_acp=show")).setup().get()
            val program = control.findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview)
            pageShown(program)
            fromPage(program) { setWebTitle("Bake") }
            fromPage(program) { showCustomMadeGuide() }
            // The custom-made guide is asked for after pageShown and setWebTitle on the program
            // page, and it adds its layer to the control screen, not to the home screen.
            awaitMain { (control.window.decorView as ViewGroup).childCount == layers + 1 }
            val cookbook = Robolectric.buildActivity(FullWebActivity::class.java, Intent(app, FullWebActivity::class.java)
                .putExtra("url", "https://app.recipes.example/menu_detail")).setup().get()
            fromPage(cookbook.findViewById(R.id.full_web_webview)) { showCookBookShareGuide() }
            awaitTime { (cookbook.window.decorView as ViewGroup).childCount == layers + 1 }

            fromPage(web) { gotoLoginActivityWithReturnAllowed() }
            // The login screen is told it may offer a way back, and the stored token is gone after
            // the call.
            assertEquals("yes", started(WXEntryActivity::class.java).getStringExtra("showBackImageView"))
            assertEquals(null, SpUtils.get(app, "device_token", null))
        }
    }

    @Test
    fun pageStateReachesItsScreen() {
        StandIn().use { standIn ->
            standIn.login("13800000011")
            // StandIn creates a program named Bake and returns its id, which fills the cook_id
            // query of the device page's url.
            val acp = standIn.program("Bake")
            val url = "https://oven.kitchen.example/static/list/index.html#/new_acp_detail?cook_id=$acp&start_acp=show"
            val control = Robolectric.buildActivity(DeviceControlActivity::class.java,
                Intent(app, DeviceControlActivity::class.java).putExtra("url", url)).setup().get()
            val device = control.findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview)
            pageShown(device)
            fromPage(device) { setWebTitle("Bake") }
            awaitMain { control.findViewById<TextView>(R.id.id_device_title).text.toString() == "Bake" }
            fromPage(device) { needPopAcpExitDialog(true) }
            // The flag lands on the static DeviceFragment.instance, not on the control screen that
            // hosts the page.
            assertTrue(DeviceFragment.instance.backPending)
            fromPage(device) { setControlDeviceid("5CCF7F000001") }
            assertEquals("5CCF7F000001", KitchenDiaryApplication.getInstance().currentDeviceId)
            fromPage(device) { setRefreshEnable(false) }
            // Idles first so that setRefreshEnable(false) has been applied before the pull is
            // tried.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(control.findViewById<SmartRefreshLayout>(R.id.id_srl_community_fragment_refresh).autoRefresh()) // a pull does not refresh
            // The program the page names is the one its share button shares.
            fromPage(device) { setAcpId("$acp") }
            control.findViewById<View>(R.id.id_device_sharenew).performClick()
            // Position 0 of the share grid gives a WeChat share whose title is the page title set
            // above.
            shareTap(0)
            assertTrue(ShareAction.SHARED.last(), ShareAction.SHARED.last().startsWith("WEIXIN title=Bake "))
            fromPage(device) { openNewPage("https://oven.kitchen.example/static/list/index.html#/lists") }
            awaitMain { lastLoaded(control.findViewById(R.id.id_cw_community_fragment_webview)) == "https://oven.kitchen.example/static/list/index.html#/lists" }

            val cookbook = standIn.cookbook("Bread", "content" to "Soft")
            val (page, web) = functionPage()
            fromPage(web) { goToEditCookBook("$cookbook") }
            val edit = started(AddCookBookActivity::class.java)
            // Any extra whose text contains Bread passes, whatever its key, since only the
            // cookbook's data reaching the edit screen is checked.
            assertTrue(edit.extras.toString(), edit.extras!!.keySet().any { key -> edit.extras!!.get(key).toString().contains("Bread") })
            // fromPage returns what the call inside it returns, here the page mark and the
            // language read from the bridge.
            assertEquals("android", fromPage(web) { webMark })
            assertEquals(Locale.getDefault().language, fromPage(web) { currentLanguage })
            SpUtils.put(app, "pairedBtDeviceList", "[\"00:11:22:33:44:55\"]")
            fromPage(web) { unbindBtDevice() }
            // unbindBtDevice removes the paired list key entirely, so the default none is read
            // back.
            assertEquals("none", SpUtils.get(app, "pairedBtDeviceList", "none"))
            // A page with unsaved changes asks before it closes, and saving runs the page's own save.
            fromPage(web) { needSaveDraft(true) }
            // With needSaveDraft set, Back opens the save dialog instead of closing, and its save
            // button makes the page run save_draft.
            page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_save).performClick()
            assertEquals("javascript:save_draft()", lastLoaded(web))

            // The cookbook-binding page reloads once a cookbook is created.
            val bind = Robolectric.buildActivity(FullActivity::class.java, Intent(app, FullActivity::class.java)
                .putExtra("type", FullActivity.TYPE_BIND_COOK).putExtra("url", "https://recipes.example/bind")).setup().get()
            fromPage(web) { refreshPage("cookBookCreated") }
            // refreshPage("cookBookCreated") reloads the bind page open in another screen, not the
            // caller's own page.
            awaitMain { reloads(bind.findViewById(R.id.id_cw_recipe_web)) == 1 }
        }
    }

    private fun shareTap(position: Int) {
        // Waits until the latest dialog is showing and holds the share grid, because the grid's
        // dialog can come up after the tap.
        awaitMain { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<GridView>(R.id.id_gv_share) != null } == true }
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.id_gv_share)
        // The grid makes no child views on its own under Robolectric; populateItems creates them,
        // so getChildAt returns an item to click.
        shadowOf(grid).populateItems()
        grid.performItemClick(grid.getChildAt(position), position, 0)
    }

    @Test
    fun pageSharesWhatItGave() {
        val (page, web) = functionPage()
        pageShown(web)
        // The page names what to share; the share icon offers it (snapshot to friends, snapshot to moments, WeChat...).
        fromPage(web) { shareMsg("Bread diary", "Soft bread", "https://app.recipes.example/diary/1", "https://app.recipes.example/1.jpg") }
        page.findViewById<View>(R.id.id_img_title_setting).performClick()
        // Position 2 shares title, text, url and picture as given by shareMsg. Position 0 after
        // shareQuickImg shares only the snapshot picture.
        shareTap(2)
        assertEquals("WEIXIN title=Bread diary text=Soft bread url=https://app.recipes.example/diary/1 media=UMImage(https://app.recipes.example/1.jpg)",
            ShareAction.SHARED.last())
        fromPage(web) { shareQuickImg("ok", "https://app.recipes.example/snapshot.png") }
        page.findViewById<View>(R.id.id_img_title_setting).performClick()
        shareTap(0)
        // Waited for because the snapshot share is recorded some time after the tap. Only the
        // picture at the end of the record is checked.
        awaitMain { ShareAction.SHARED.last().endsWith("media=UMImage(https://app.recipes.example/snapshot.png)") }

        // A page can offer its share picture on a long press.
        fromPage(web) { shareMsg("Me", "My page", "https://app.recipes.example/me", "https://app.recipes.example/me.png") }
        fromPage(web) { openShare() }
        // After openShare, a long press shares only the picture given by shareMsg, so title, text
        // and url come out null.
        longPress(web)
        shareTap(0)
        assertEquals("WEIXIN title=null text=null url=null media=UMImage(https://app.recipes.example/me.png)", ShareAction.SHARED.last())

        // An invitation card is shared by a long press on the page.
        fromPage(web) { showInviteCard("https://app.recipes.example/card.png") }
        // Idles once so showInviteCard has been applied before the long press.
        shadowOf(Looper.getMainLooper()).idle()
        longPress(web)
        shareTap(0)
        assertEquals("WEIXIN title=null text=null url=null media=UMImage(https://app.recipes.example/card.png)", ShareAction.SHARED.last())
    }

    @Test
    fun viewersNotificationAndUpkeep() {
        val (page, web) = functionPage()
        fromPage(web) { preImage("{\"current\":\"https://app.recipes.example/2.jpg\",\"urls\":[\"https://app.recipes.example/1.jpg\",\"https://app.recipes.example/2.jpg\"]}") }
        awaitMain { ShadowDialog.getLatestDialog()?.findViewById<ViewPager>(R.id.id_vp_dialog_imgpre) != null }
        ShadowDialog.getLatestDialog().findViewById<ViewPager>(R.id.id_vp_dialog_imgpre).run {
            // Two urls give two pages, and current names the second, so the viewer opens at index
            // 1.
            assertEquals(2, adapter!!.count); assertEquals(1, currentItem)
        }
        fromPage(web) { preCookBookImage("[{\"desc\":\"Knead\",\"image\":\"https://app.recipes.example/s1.jpg\"},{\"desc\":\"Bake\",\"image\":\"https://app.recipes.example/s2.jpg\"}]", 1) }
        // Every shown dialog is searched for the cookbook viewer, which must open on step index 1.
        awaitMain { ShadowDialog.getShownDialogs().any { it.findViewById<ViewPager>(R.id.id_vp_dialog_cookbookimgpre)?.currentItem == 1 } }

        // The notification's url already has a query, so this token is appended as &token=t0.
        SpUtils.put(app, "device_token", "t0")
        fromPage(web) { popupNotifacation("5CCF7F000001", "Bread", "Ready", "https://oven.kitchen.example/done?id=1") }
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Bread", shadowOf(notification).contentTitle)
        assertEquals(app.getString(R.string.device), app.getSystemService(NotificationManager::class.java).getNotificationChannel(notification.channelId).name)
        // The content intent is immutable and opens DeviceControlActivity on the token-added url.
        // The notification sits on the channel named by the device string.
        assertTrue(notification.contentIntent.isImmutable)
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeviceControlActivity::class.java.name, opens.component!!.className)
        assertEquals("https://oven.kitchen.example/done?id=1&token=t0", opens.getStringExtra("url"))

        // A reload goes back to the first web page of the history.
        fromPage(web) { reloadWeb() }
        // reloadWeb goes back to the first url of the history, the one functionPage opened with.
        awaitMain { lastLoaded(web) == "https://app.recipes.example/page" }

        // The update check offers the release the server publishes.
        StandIn().use { standIn ->
            standIn.server.publishRelease(99, "9.9", "更快", false)
            fromPage(web) { checkUpdate() }
            // The update dialog is checked by its title only; the dialog is left open.
            awaitTime { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title } == "发现新版本 9.9" }
        }

        // Clearing the cache reports what it freed.
        java.io.File(page.cacheDir, "old").writeBytes(ByteArray(1024 * 1024))
        fromPage(web) { clearCache() }
        awaitTime { Toasts.latest() == app.getString(R.string.set_clear_success_tip, "1.00") }
        assertEquals(0, page.cacheDir.listFiles()!!.size)

    }

    @Test
    fun offlineEmptyAndRepeatedCallsAndLogout() {
        val (page, web) = functionPage()
        fromPage(web) { openControlPage("") }
        // An empty url starts no screen and only shows a toast.
        Toasts.await("设备暂时无法打开")
        // A second open within a second is taken as the same tap.
        fromPage(web) { openControlPage("https://app.recipes.example/device/1") }
        fromPage(web) { openControlPage("https://app.recipes.example/device/2") }
        assertEquals("https://app.recipes.example/device/1", started(DeviceControlActivity::class.java).getStringExtra("url"))
        // The second open came within a second of the first, so it started nothing more.
        assertEquals(null, shadowOf(page).nextStartedActivity)

        // Offline, the page is told nothing opens and the user to check the network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        fromPage(web) { checkUpdate() }
        Toasts.await(app.getString(R.string.check_network))
        // Cleared so the second wait must see a new toast, not the one left by checkUpdate.
        ShadowToast.reset()
        fromPage(web) { reloadWeb() }
        Toasts.await(app.getString(R.string.check_network))

        SpUtils.put(app, "device_token", "t1")
        // exitLogin finishes the page and removes device_token, so the default none is read back.
        fromPage(web) { exitLogin() }
        assertTrue(page.isFinishing)
        assertEquals("none", SpUtils.get(app, "device_token", "none"))
    }
}
