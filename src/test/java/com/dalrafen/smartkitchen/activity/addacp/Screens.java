package com.dalrafen.smartkitchen.activity.addacp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.openjs.JsApi;
import com.dalrafen.smartkitchen.view.CommunityWebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/** Steps the program-screen tests share: taps, started screens, toasts, programs on the stand-in server. */
final class Screens {
    private Screens() {
    }

    /** A tap, then the main looper run (ButterKnife takes one tap per looper turn). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The next screen of that class the app starts (others started before it are passed over). */
    static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        StandInKt.awaitMain(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** The next service of that class the app starts, within the given milliseconds. */
    static Intent startedService(Class<?> service, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) return next;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    /** The latest toast's text, the app's own toast view (ToastUtil) included. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        TextView own = view == null ? null : view.findViewById(R.id.toast_text);
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The add menu's editor, as a logged-in user opens it from the programs tab of the start screen. */
    static AddCookingProcessActivity editorFromAddMenu(StandIn server, String phone) throws Exception {
        server.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(1100); // the add button takes only slow taps
        click(main.findViewById(R.id.id_device_add));
        return Robolectric.buildActivity(AddCookingProcessActivity.class, started(AddCookingProcessActivity.class)).setup().get();
    }

    /** A timeline step at the given time (through the time picker), with its text. */
    static View addStep(Activity acp, int add, int list, int hour, int minute, String content) {
        click(acp.findViewById(add));
        ViewGroup steps = acp.findViewById(list);
        View step = steps.getChildAt(steps.getChildCount() - 1);
        click(step.findViewById(R.id.acp_timeline_item_timepick));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        type(step, R.id.acp_timeline_item_edittext, content);
        return step;
    }

    /** The program's detail page (DeviceControlActivity), with its page started: its JS bridge. */
    static JsApi detailPage(String token, int id) {
        String url = "https://kitchen.example/static/list/index.html#/new_acp_detail?token=" + token + "&cook_id=" + id + "&start_acp=show";
        DeviceControlActivity page = Robolectric.buildActivity(DeviceControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity.class).putExtra("url", url)).setup().get();
        CommunityWebView web = page.findViewById(R.id.id_cw_community_fragment_webview);
        WebView system = (WebView) web.getView();
        ShadowWebView shadow = Shadow.extract(system);
        shadow.getWebViewClient().onPageStarted(system, shadow.getLastLoadedUrl(), null);
        return web.getJsApi();
    }

    /** A published program of the logged-in user; its id. */
    static int program(StandIn server, String token, String name, String deviceType, String deviceName, String model,
                       String command, String weight) throws Exception {
        Map<String, String> acp = new HashMap<>();
        acp.put("token", token);
        acp.put("name", name);
        acp.put("device_type", deviceType);
        acp.put("device_name", deviceName);
        acp.put("device_model", model);
        acp.put("command", command);
        acp.put("weight", weight);
        acp.put("foods", name + " foods");
        acp.put("tips", "[{\"content\":\"turn over\",\"dataTime\":\"00:10\",\"path\":\"\",\"time\":10}]");
        acp.put("note", "rest 5 min");
        acp.put("video", "http://example.com/" + name.toLowerCase().replace(' ', '-'));
        return server.post("api/acp", acp).getJSONObject("data").getInt("id");
    }

    /** The program as the server keeps it. */
    static JSONObject serverProgram(StandIn server, int id) throws Exception {
        return new JSONObject(com.dalrafen.smartkitchen.data.http.HttpUtils.INSTANCE.sendGetRequest(server.getUrl() + "api/acp?id=" + id))
                .getJSONObject("data");
    }
}
