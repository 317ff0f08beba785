/*
 * Tests the quick-start dialog that the program detail page opens. The dialog shows the program's
 * weight, mode, time, temperature and a button that changes label as it moves through two steps.
 * The first press checks the weight and asks the server for a recommendation. The second press
 * sends the start command to the device page's web view and records a make. `quickStart` is also
 * used by BTActivityTest to open the same dialog. PabulumService is made unbindable before every
 * test.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import static com.dalrafen.smartkitchen.Screens.click;
import static com.dalrafen.smartkitchen.Screens.started;
import static com.dalrafen.smartkitchen.Screens.text;
import static com.dalrafen.smartkitchen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.Screens;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.QuickStartDialogActivity;
import com.dalrafen.smartkitchen.fragment.device.DeviceFragment;
import com.dalrafen.smartkitchen.openjs.JsApi;
import com.dalrafen.smartkitchen.view.CommunityWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import cn.net.zalvotia.pabulumlibrary.pabulum.PabulumService;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class QuickStartDialogActivityTest {
    private final StandIn server = new StandIn();

    @Before
    public void scaleServiceNotRunning() {
        // The dialog binds the BLE scale service only if it runs (flag 0); here it does not.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), PabulumService.class));
    }

    @After
    public void stop() {
        server.close();
    }

    /** The quick start the detail page's "start" asks for: the program as the page sends it. */
    static QuickStartDialogActivity quickStart(JsApi page, int id, int weight) {
        page.hangUpSmartCookCheckDialog("{\"id\":" + id + ",\"weight\":" + weight
                + ",\"deviceType\":11,\"deviceModel\":3,\"commands\":[{\"time\":1800,\"temp\":180,\"model\":3}]}");
        return Robolectric.buildActivity(QuickStartDialogActivity.class, started(QuickStartDialogActivity.class)).setup().get();
    }

    /**
     * Joins weight, mode, time, temperature and the button label with spaces, so one assertion
     * covers the whole form.
     */
    private static String values(View dialog) {
        return String.join(" ", text(dialog, R.id.qs_dialog_weight), text(dialog, R.id.qs_dialog_mode),
                text(dialog, R.id.qs_dialog_time_et), text(dialog, R.id.qs_dialog_temp_et), text(dialog, R.id.qs_dialog_start));
    }

    /**
     * The start command is loaded into the device fragment's web view as a javascript: URL; this
     * returns the last URL loaded. DeviceFragment.instance must already exist when it is called.
     */
    private static String ovenStart() {
        WebView web = (WebView) ((CommunityWebView) DeviceFragment.instance.getView().findViewById(R.id.id_cw_community_fragment_webview)).getView();
        return ((ShadowWebView) Shadow.extract(web)).getLastLoadedUrl();
    }

    @Test
    public void newWeightGetsTheRecommendedTimeAndStartsTheOven() throws Exception {
        String token = server.login("13800000031");
        int id = Screens.program(server, token, "Bread", "11", "烤箱", "3", "[{\"SetTime\":1800,\"SetTemp\":180,\"Model\":3}]", "500");
        JsApi page = Screens.detailPage(token, id);
        page.setWebTitle("烹饪详情");
        QuickStartDialogActivity dialog = quickStart(page, id, 500);
        View form = dialog.getWindow().getDecorView();
        // 1800 seconds are shown as 30 minutes. "开始" is the button label before a recommendation
        // has been fetched.
        assertEquals("500 焙烤 30 180 开始", values(form));

        type(form, R.id.qs_dialog_weight, "750");
        click(dialog.findViewById(R.id.qs_dialog_start));
        // After the first press, the server's recommendation scales the time with the weight: 30 ×
        // 750 / 500 = 45 minutes. The button then changes to "启动".
        StandInKt.awaitMain(() -> text(form, R.id.qs_dialog_start).equals("启动"));
        assertEquals("750 焙烤 45 180 启动", values(form));

        click(dialog.findViewById(R.id.qs_dialog_start));
        // The second press sends the time in seconds (45 × 60 = 2700) and the new weight as a
        // double, 750.0.
        assertEquals("javascript:startDevice({\"commands\":[{\"time\":2700,\"temp\":180,\"model\":3}],\"deviceModel\":3,"
                + "\"deviceType\":11,\"id\":" + id + ",\"weight\":750.0})", ovenStart());
        assertTrue(dialog.isFinishing());
        // Starting also increases the program's make count on the server, from 0 to 1.
        assertEquals(1, Screens.serverProgram(server, id).getInt("make_count"));
    }

    @Test
    public void startChecksTheWeightAndKeepsTheProgramsValuesWithoutARecommendation() throws Exception {
        String token = server.login("13800000032");
        int id = 999; // no longer on the server
        JsApi page = Screens.detailPage(token, id);
        page.setWebTitle("烹饪详情");
        QuickStartDialogActivity dialog = quickStart(page, id, 0);
        View form = dialog.getWindow().getDecorView();
        // A weight of 0 shows as an empty field rather than "0".
        assertEquals(" 焙烤 30 180 开始", values(form));
        click(dialog.findViewById(R.id.qs_dialog_start));
        assertEquals("请输入重量", Toasts.latest());
        type(form, R.id.qs_dialog_weight, "0.5");
        click(dialog.findViewById(R.id.qs_dialog_start));
        // A weight of 0.5 is rejected with a separate "check" toast, as opposed to the "enter"
        // toast for an empty field.
        assertEquals("请检查重量", Toasts.latest());

        type(form, R.id.qs_dialog_weight, "300");
        click(dialog.findViewById(R.id.qs_dialog_start));
        Toasts.await("没有这个烹饪程序");
        // With no recommendation the program's own values stay as they are, the button still
        // changes to "启动" and the weight is locked.
        assertEquals("300 焙烤 30 180 启动", values(form));
        assertFalse(dialog.findViewById(R.id.qs_dialog_weight).isEnabled());
        // Pressing return before editing is how the test reaches the time field for its edit.
        click(dialog.findViewById(R.id.qs_dialog_return));
        type(form, R.id.qs_dialog_time_et, "25");
        click(dialog.findViewById(R.id.qs_dialog_start));
        // The edited 25 minutes are sent as 1500 seconds; the URL is also passed as the failure
        // message for diagnosis.
        assertTrue(ovenStart(), ovenStart().contains("{\"time\":1500,\"temp\":180,\"model\":3}"));
    }
}
