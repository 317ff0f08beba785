/*
 * Drives the recipe-extraction screen end to end under Robolectric: a local HTTP server serves one
 * recipe page, and the test plays both the WebView's text-selection menu and the page's JavaScript
 * answer. It then checks which steps and settings reach the cooking-program editor. Each test logs
 * in on the StandIn server, opens AcpExtractActivity, and reports the page load by calling the
 * WebView client itself. It then waits for the send button, adds selections and presses send.
 * Every later screen is built from the intent the previous one started, so the screens must be
 * driven in that order.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import static com.dalrafen.smartkitchen.Screens.click;
import static com.dalrafen.smartkitchen.Screens.clickInDialog;
import static com.dalrafen.smartkitchen.Screens.started;
import static com.dalrafen.smartkitchen.Screens.text;
import static com.dalrafen.smartkitchen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The zh qualifier selects the Chinese resources that every asserted toast, menu title and label
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AcpExtractActivityTest {
    private final StandIn server = new StandIn();
    /** A recipe site: one recipe page. */
    private final HttpServer site = recipeSite("<html><head><title>红烧排骨</title></head><body><p>排骨焯水</p><p>小火焖40分钟</p></body></html>");

    @After
    public void stop() {
        server.close();
        // stop(0) shuts the HTTP server at once without waiting for exchanges in flight; JUnit
        // builds a fresh instance, and so fresh servers, for every test.
        site.stop(0);
    }

    private static HttpServer recipeSite(String page) {
        try {
            // Port 0 lets the system pick a free port, which the tests read back with
            // getAddress().getPort() to build the recipe URL; a backlog of 0 takes the system
            // default.
            HttpServer http = HttpServer.create(new InetSocketAddress(0), 0);
            // Every path under this prefix answers with the same page, so cookbook/1.html and
            // cookbook/2.html both receive it.
            http.createContext("/www.douguo.com/", exchange -> {
                byte[] body = page.getBytes(StandardCharsets.UTF_8);
                // The length sent is the UTF-8 byte count, not the character count; the Chinese
                // text takes three bytes per character, so String.length() would cut the body
                // short.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            http.start();
            return http;
        } catch (java.io.IOException e) {
            // Field initializers cannot throw checked exceptions, so the IOException is rethrown
            // unchecked and fails the test while it is being constructed.
            throw new AssertionError(e);
        }
    }

    /** The page's text selection, taken to the action menu entry: the menu asks the page, the page answers. */
    private static void selectAndChoose(WebView web, String action, String selection) throws Exception {
        ActionMode[] modes = new ActionMode[1];
        // The callback adds no items and only lets the mode be created, so the entry matched below
        // must come from the WebView's own action mode.
        modes[0] = web.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        }, ActionMode.TYPE_FLOATING);
        // Every item whose title equals the action is fired, as a tap would fire it.
        Menu menu = modes[0].getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(action)) menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        }
        ShadowWebView page = Shadow.extract(web);
        // Firing the item makes the WebView ask the page for its selection by loading a
        // javascript: URL that names the action; the shadow only records that URL.
        assertEquals("javascript:customActionSelected('" + action + "')", page.getLastLoadedUrl());
        // No script runs, so the test plays the page's answer: it finds the object registered as
        // CustomActionWebView and calls its callback(action, selection) reflectively.
        Object bridge = page.getJavascriptInterface("CustomActionWebView");
        Method callback = bridge.getClass().getMethod("callback", String.class, String.class);
        // setAccessible lets the reflective call through even when the bridge's class is not
        // public, which getMethod alone does not.
        callback.setAccessible(true);
        callback.invoke(bridge, action, selection);
        // Idles the main looper so that work queued by the callback, such as the toast or the
        // counter, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectedRecipeTextBecomesTimelineStepsOfTheProgram() throws Exception {
        server.login("13800000011");
        // The community page's JS API opens the extract screen with the keyword 排骨; Robolectric
        // only records that start, so the activity is built from the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CommunityWebView) main.findViewById(R.id.id_cw_community_fragment_webview)).getJsApi().openAcpExtractActivity("排骨");
        AcpExtractActivity extract = Robolectric.buildActivity(AcpExtractActivity.class, started(AcpExtractActivity.class)).setup().get();
        WebView web = extract.findViewById(R.id.acp_extract_webview);
        ShadowWebView browser = Shadow.extract(web);
        // Gives the screen's delayed work 100 ms; after that the WebView must have loaded a search
        // URL carrying the keyword.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(browser.getLastLoadedUrl(), browser.getLastLoadedUrl().startsWith("https://m.baidu.com/s?word=排骨"));

        // The user follows a search result to the recipe page.
        String recipe = "http://localhost:" + site.getAddress().getPort() + "/www.douguo.com/cookbook/1.html";
        web.loadUrl(recipe);
        // The shadow WebView fetches nothing and fires no client callbacks, so the test reports
        // the start and finish of the load itself; the send button becomes visible only
        // afterwards.
        browser.getWebViewClient().onPageStarted(web, recipe, null);
        browser.getWebViewClient().onPageFinished(web, recipe);
        View send = extract.findViewById(R.id.acp_extract_floatbutton);
        StandInKt.awaitMain(() -> send.getVisibility() == View.VISIBLE);

        selectAndChoose(web, "添加到时间线", "排骨焯水");
        // The toast numbers each selection as it is added, here 1 followed by its text; after the
        // second selection the on-screen counter reads 2.
        assertEquals("添加到时间线1:排骨焯水", Toasts.latest());
        selectAndChoose(web, "添加到时间线", "小火焖40分钟");
        assertEquals("2", text(extract.getWindow().getDecorView(), R.id.acp_extract_round_mes_tv));

        click(send);
        AddCookingProcessActivity editor = Robolectric.buildActivity(AddCookingProcessActivity.class, started(AddCookingProcessActivity.class)).setup().get();
        ViewGroup steps = editor.findViewById(R.id.acp_timeline_parentlayout);
        // The editor's title equals the served page's <title>, both selections became timeline
        // steps, and the second step shows #2, 00:02 and its text.
        assertEquals("红烧排骨 2", text(editor.getWindow().getDecorView(), R.id.add_cp_edittitle) + " " + steps.getChildCount());
        assertEquals("#2 00:02 小火焖40分钟", text(steps.getChildAt(1), R.id.acp_timeline_item_number) + " "
                + text(steps.getChildAt(1), R.id.acp_timeline_item_timepick) + " " + text(steps.getChildAt(1), R.id.acp_timeline_item_edittext));
    }

    /** Back from the editor hands the program to the page screen; sending it again shows what was set. */
    @Test
    public void programEditedFromThePageKeepsItsDeviceAndModeOnTheWayBack() throws Exception {
        server.login("13800000012");
        // cookbook/2.html receives the same page; this screen is started directly with a url extra
        // instead of through search.
        String recipe = "http://localhost:" + site.getAddress().getPort() + "/www.douguo.com/cookbook/2.html";
        AcpExtractActivity extract = Robolectric.buildActivity(AcpExtractActivity.class,
                new android.content.Intent().putExtra("url", recipe)).setup().get();
        WebView web = extract.findViewById(R.id.acp_extract_webview);
        ShadowWebView browser = Shadow.extract(web);
        // Only onPageFinished is reported here, and that alone is enough for the send button to
        // appear.
        browser.getWebViewClient().onPageFinished(web, recipe);
        View send = extract.findViewById(R.id.acp_extract_floatbutton);
        StandInKt.awaitMain(() -> send.getVisibility() == View.VISIBLE);
        selectAndChoose(web, "添加到时间线", "排骨焯水");
        click(send);
        AddCookingProcessActivity editor = Robolectric.buildActivity(AddCookingProcessActivity.class, started(AddCookingProcessActivity.class)).setup().get();
        // In the editor, the steam oven (device_mode_2) with steamoven_mode_4, 40 minutes and 220
        // degrees are set before leaving.
        click(editor.findViewById(R.id.add_cp_devicetype_layout));
        clickInDialog(R.id.device_mode_2);
        click(editor.findViewById(R.id.add_cp_devicemode_layout));
        clickInDialog(R.id.steamoven_mode_4);
        type(editor.getWindow().getDecorView(), R.id.add_cp_time, "40");
        type(editor.getWindow().getDecorView(), R.id.add_cp_temperature, "220");
        // Back finishes the editor. The second send must reopen it with 蒸烤箱, 快烧烤, 40, 220 and
        // still one step, so these settings outlive the finished editor.
        click(editor.findViewById(R.id.add_cp_back));
        assertTrue(editor.isFinishing());

        click(send);
        AddCookingProcessActivity again = Robolectric.buildActivity(AddCookingProcessActivity.class, started(AddCookingProcessActivity.class)).setup().get();
        View form = again.getWindow().getDecorView();
        assertEquals("蒸烤箱 快烧烤 40 220 1", text(form, R.id.add_cp_devicetype_deviceonshow) + " " + text(form, R.id.add_cp_deviceMode_modeonshow)
                + " " + text(form, R.id.add_cp_time) + " " + text(form, R.id.add_cp_temperature)
                + " " + ((ViewGroup) again.findViewById(R.id.acp_timeline_parentlayout)).getChildCount());
    }
}
