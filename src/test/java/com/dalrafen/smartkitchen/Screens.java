/*
 * Helpers that drive the app from the user's side under Robolectric. Clicks and typing act on
 * views directly, then run the main looper so posted work lands; started and startedService poll
 * the application's queues of started intents, dropping ones of other classes; the program helpers
 * write and read programs on a StandIn server over HTTP, while editorFromAddMenu and detailPage
 * open screens on top of a login or token from it.
 */
package com.dalrafen.smartkitchen;

import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.activity.addacp.AddCookingProcessActivity;
import com.dalrafen.smartkitchen.openjs.JsApi;
import com.dalrafen.smartkitchen.view.CommunityWebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Following the app from screen to screen, as a user sees it: taps, typing, started screens, programs on the stand-in. */
public final class Screens {
    private Screens() {
    }

    /** The screen the given one started last, which must be of the given class, now open. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the intent off this screen's queue, so a second call sees the next start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and makes the screen visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen of that class the app starts (others started before it are passed over). */
    public static Intent started(Class<?> screen) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        StandInKt.awaitMain(() -> {
            Intent next;
            // Drains queued starts until one matches; the others are consumed and lost, and
            // awaitMain retries for up to 10 s.
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** The next service of that class the app starts, within the given milliseconds. */
    public static Intent startedService(Class<?> service, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Polls real time, running the main looper every 20 ms; intents of other services are
        // taken off the queue and lost.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) return next;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    /** As a new start of the app: no screen an earlier test left open hears the event bus. */
    public static void clearEventBus() {
        ((Map<?, ?>) ReflectionHelpers.getField(EventBus.getDefault(), "subscribers")).clear();
    }

    /** Runs the main thread for a while of real time, for answers that are to change nothing. */
    public static void settle(long realMillis) throws InterruptedException {
        // Only elapsed time matters, so nanoTime is used: 500 ms is 500,000,000 ns. The looper
        // clock is not moved, unlike in pass.
        long end = System.nanoTime() + realMillis * 1000000;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the given time pass on the main thread (delayed work runs). */
    public static void pass(long millis) {
        // Moves the paused looper's clock without real waiting and runs each task due within it;
        // pass(1000) runs a post delayed by 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap, then the main looper run (ButterKnife takes one tap per looper turn). */
    public static void click(View view) {
        // performClick calls the listener only if the view has one; idle then runs whatever the
        // click posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clickInDialog(int id) {
        // The id must belong to the most recently shown dialog, or click gets null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(id));
    }

    public static String text(View root, int id) {
        // The view must be a TextView or a subclass such as EditText or Button.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events; text watchers still see the change.
     */
    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** A verify code typed into the code form's boxes, one digit a box. */
    public static void typeCode(Activity screen, String code) {
        // One character per box; a code longer than the row of boxes runs past the last child and
        // fails on null.
        LinearLayout boxes = screen.findViewById(R.id.et_input_code);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /** The add menu's editor, as a logged-in user opens it from the programs tab of the start screen. */
    public static AddCookingProcessActivity editorFromAddMenu(StandIn server, String phone) throws Exception {
        // Logging in first saves the token, so MainActivity opens as a logged-in user.
        server.login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(1100); // the add button takes only slow taps
        click(main.findViewById(R.id.id_device_add));
        // started waits for the editor's intent among the app's starts, passing over any others.
        return Robolectric.buildActivity(AddCookingProcessActivity.class, started(AddCookingProcessActivity.class)).setup().get();
    }

    /** A timeline step at the given time (through the time picker), with its text. */
    public static View addStep(Activity acp, int add, int list, int hour, int minute, String content) {
        click(acp.findViewById(add));
        ViewGroup steps = acp.findViewById(list);
        // The add tap appends a step, taken to be the list's last child.
        View step = steps.getChildAt(steps.getChildCount() - 1);
        click(step.findViewById(R.id.acp_timeline_item_timepick));
        // The tap must have shown a TimePickerDialog, or the cast fails.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button hands the set time to the picker's listener.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        type(step, R.id.acp_timeline_item_edittext, content);
        return step;
    }

    /** The program's detail page (DeviceControlActivity), with its page started: its JS bridge. */
    public static JsApi detailPage(String token, int id) {
        String url = "https://kitchen.example/static/list/index.html#/new_acp_detail?token=" + token + "&cook_id=" + id + "&start_acp=show";
        DeviceControlActivity page = Robolectric.buildActivity(DeviceControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity.class).putExtra("url", url)).setup().get();
        CommunityWebView web = page.findViewById(R.id.id_cw_community_fragment_webview);
        WebView system = (WebView) web.getView();
        ShadowWebView shadow = Shadow.extract(system);
        // Robolectric's WebView loads nothing and fires no page callbacks, so onPageStarted is
        // called by hand with the last loaded URL; whatever the client does when a page starts has
        // then happened before the bridge is returned.
        shadow.getWebViewClient().onPageStarted(system, shadow.getLastLoadedUrl(), null);
        return web.getJsApi();
    }

    /** A published program of the logged-in user; its id. */
    public static int program(StandIn server, String token, String name, String deviceType, String deviceName, String model,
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
        // tips goes as a JSON array inside a string field.
        acp.put("tips", "[{\"content\":\"turn over\",\"dataTime\":\"00:10\",\"path\":\"\",\"time\":10}]");
        acp.put("note", "rest 5 min");
        // The video path comes from the name, lowercased with spaces as hyphens: "Beef Stew" ends
        // in beef-stew.
        acp.put("video", "http://example.com/" + name.toLowerCase().replace(' ', '-'));
        // Returns data.id of the reply; a reply without it throws JSONException.
        return server.post("api/acp", acp).getJSONObject("data").getInt("id");
    }

    /** The program as the server keeps it. */
    public static JSONObject serverProgram(StandIn server, int id) throws Exception {
        return server.get("api/acp?id=" + id).getJSONObject("data");
    }
}
