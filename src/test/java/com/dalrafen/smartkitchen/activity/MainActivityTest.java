/*
 * Launches MainActivity with the launcher intent and checks the first-start consent, the tabs, the
 * add button on each tab, logout through the my page's bridge, and the protocol and release
 * prompts. Tests that need a login use one StandIn per test. launchLoggedIn makes it, or the test
 * makes it up front when its server must be prepared first, and it is closed after the test. The
 * event bus is cleared before each test, and screens the activity starts are taken with
 * Screens.next.
 */
package com.dalrafen.smartkitchen.activity;

import static com.dalrafen.smartkitchen.Screens.next;
import static com.dalrafen.smartkitchen.Screens.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.Screens;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.WebPageKt;
import com.dalrafen.smartkitchen.activity.addacp.AddCookingProcessActivity;
import com.dalrafen.smartkitchen.activity.cookbook.AddCookBookActivity;
import com.dalrafen.smartkitchen.fragment.device.SearchNearbyFragment;
import com.dalrafen.smartkitchen.service.InitService;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.WifiHelper;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** The home screen, opened the way the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class MainActivityTest {
    /**
     * Null until a test needs a server; only then is it closed after the test.
     */
    private StandIn standIn;

    @Before
    public void newStart() {
        Screens.clearEventBus();
    }

    @After
    public void stopServer() {
        if (standIn != null) {
            standIn.close();
        }
    }

    private MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early unless the launcher intent targets MainActivity, so every test starts where
        // the launcher would.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        pass(0);
        return activity;
    }

    /** A logged-in user who agreed to the privacy terms and picked tags before. */
    private MainActivity launchLoggedIn(String phone) {
        // A StandIn the test already made is kept, so server state set before the login, such as a
        // new protocol or release, stays.
        if (standIn == null) {
            standIn = new StandIn();
        }
        // Map.of takes the token login returns; ids is an empty JSON array.
        standIn.post("api/user/tags", Map.of("token", standIn.login(phone), "ids", "[]"));
        SpUtils.put(RuntimeEnvironment.getApplication(), "AGREEN_PRIVACY", true);
        return launch();
    }

    /**
     * Returns the view of the only visible fragment; a second visible one fails the test, and no
     * visible fragment gives null.
     */
    private static View shownTab(MainActivity activity) {
        View shown = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = tab.getView();
            }
        }
        return shown;
    }

    @Test
    public void firstStartAsksForConsentAndAgreeingStartsInitService() {
        MainActivity rejected = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_reject).performClick();
        assertTrue(rejected.isFinishing());

        // The second launch asks again because the rejection was not kept; agreeing closes the
        // dialog and starts InitService.
        launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(consent.isShowing());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitService.class.getName(), service.getComponent().getClassName());
        // The service is built from the started intent and run once, and it must post a foreground
        // notification.
        InitService init = Robolectric.buildService(InitService.class, service).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(init).getLastForegroundNotification());

        // Earlier dialogs are forgotten, so a null latest dialog after the third launch shows the
        // agreement was kept.
        ShadowDialog.reset();
        launch();
        assertNull("asked again", ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity activity = launch();
        int[] tabs = {R.id.id_main_activity_acp, R.id.id_main_activity_kitchen, R.id.id_main_activity_recipe,
                R.id.id_main_activity_own};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            pass(0);
            // Tab button i shows the fragment tagged main plus i, and only that one: the third
            // button, index 2, shows main2.
            assertEquals(activity.getSupportFragmentManager().findFragmentByTag("main" + i).getView(), shownTab(activity));
        }
    }

    @Test
    @Config(qualifiers = "en")
    public void outsideChineseOnlyTheKitchenTabExists() {
        MainActivity activity = launch();
        // Under en a single fragment, main1, exists and is shown, and the tab bar is gone.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(activity.getSupportFragmentManager().findFragmentByTag("main1").getView(), shownTab(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.id_rg_main_activity_group).getVisibility());
    }

    /** The add button takes one tap a second (ClickUtils.isSlowClick, on the wall clock). */
    @Test
    public void addButtonCreatesWhatTheTabHolds() throws Exception {
        MainActivity activity = launchLoggedIn("13800000100");
        View add = activity.findViewById(R.id.id_device_add);

        // The sleep is real time because the tap check reads the wall clock, which Robolectric's
        // looper does not advance; without it the tap is dropped.
        Thread.sleep(1000);
        add.performClick();
        // On the first tab the add button opens AddCookingProcessActivity with the action nomal;
        // on the recipe tab it opens AddCookBookActivity.
        assertEquals("nomal", next(activity, AddCookingProcessActivity.class).getIntent().getStringExtra("action"));

        activity.findViewById(R.id.id_main_activity_recipe).performClick();
        Thread.sleep(1000);
        add.performClick();
        next(activity, AddCookBookActivity.class);

        // The nearby-device page lists this phone's Wi-Fi scan (none here).
        ReflectionHelpers.setStaticField(WifiHelper.class, "instance", null);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>());
        activity.findViewById(R.id.id_main_activity_kitchen).performClick();
        Thread.sleep(1000);
        add.performClick();
        pass(0);
        // On the kitchen tab the add button puts SearchNearbyFragment, tagged by its simple class
        // name, into main1's child fragments.
        Fragment kitchen = activity.getSupportFragmentManager().findFragmentByTag("main1");
        assertNotNull(kitchen.getChildFragmentManager().findFragmentByTag(SearchNearbyFragment.class.getSimpleName()));
    }

    @Test
    public void addingWithoutALoginOpensTheLoginScreen() {
        MainActivity activity = launch();
        activity.findViewById(R.id.id_device_add).performClick();
        // The toast shows at once, while WXEntryActivity starts later, hence the wait before
        // taking that screen and checking showBackImageView yes.
        assertEquals("请先登录", Toasts.latest());
        StandInKt.awaitMain(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("yes", next(activity, WXEntryActivity.class).getIntent().getStringExtra("showBackImageView"));
    }

    @Test
    public void logoutFromTheSettingsClearsTheLoginAndOpensTheLoginScreen() throws Exception {
        MainActivity activity = launchLoggedIn("13800000101");
        // The cache file and the emptied JPushInterface.CALLS record give logout something to
        // delete and a clean list of push calls.
        File cached = new File(activity.getCacheDir(), "page.html");
        Files.write(cached.toPath(), new byte[]{1});
        JPushInterface.CALLS.clear();

        // The my page opens the settings through the page bridge.
        activity.findViewById(R.id.id_main_activity_own).performClick();
        pass(0);
        CommunityWebView page = shownTab(activity).findViewById(R.id.id_cw_community_fragment_webview);
        // Called as the page would call it; the Java lambda returns null because fromPage expects
        // a value.
        WebPageKt.fromPage(page, bridge -> {
            bridge.goSetting();
            return null;
        });
        SettingActivity settings = next(activity, SettingActivity.class);

        // The confirmation is an AlertDialog, and its positive button logs out.
        settings.findViewById(R.id.tv_setting_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInKt.awaitMain(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("yes", next(activity, WXEntryActivity.class).getIntent().getStringExtra("showBackImageView"));
        assertEquals("<none>", SpUtils.get(activity, "device_token", "<none>"));
        assertFalse(cached.exists());
        assertEquals("[deleteAlias(0), clearAllNotifications(), stopPush()]", JPushInterface.CALLS.toString());
    }

    @Test
    public void newProtocolIsAgreedAgainAndANewerReleaseIsOffered() {
        standIn = new StandIn();
        // The server is set up before the login, so launchLoggedIn reuses this StandIn with the
        // updated protocol and the 9.9 release.
        standIn.getServer().updateProtocol();
        standIn.getServer().publishRelease(99, "9.9", "更快", false);
        MainActivity activity = launchLoggedIn("13800000102");

        pass(2000);
        StandInKt.awaitMain(() -> ShadowDialog.getLatestDialog() != null);
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertEquals("用户协议/隐私政策有更新", ((TextView) protocol.findViewById(R.id.tv_dialog_protocol_title)).getText().toString());
        protocol.findViewById(R.id.btn_dialog_confirm).performClick();
        // Agreeing stores protocol version 1, and because privacy was already agreed no
        // InitService start follows.
        assertEquals(1, SpUtils.get(activity, "userProtocolVersion", 0));
        assertNull("InitService starts once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        pass(5000);
        // The update dialog comes later and is a different dialog, so the test waits for the
        // latest dialog to change.
        StandInKt.awaitMain(() -> ShadowDialog.getLatestDialog() != protocol);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 9.9", shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address is the server's files/ path with the version in the file name, for
        // example smartkitchen-9.9.apk for version 9.9.
        assertEquals(standIn.getUrl() + "files/smartkitchen-9.9.apk", download.getDataString());
    }

    @Test
    public void agreedProtocolAndTheInstalledReleaseAskNothing() throws Exception {
        standIn = new StandIn();
        standIn.getServer().publishRelease(0, "1.0", "", false);
        standIn.getServer().updateProtocol();
        // Release 1.0 and an agreed protocol version 1 are in place before launch, so after 8000
        // and a settle of 1000 no dialog may have appeared.
        SpUtils.put(RuntimeEnvironment.getApplication(), "userProtocolVersion", 1);
        launchLoggedIn("13800000103");
        pass(8000);
        Screens.settle(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
