/*
 * Checks the preparation screen from opening to cooking. A cookbook and its 500 g program are
 * posted, and the page's prepare call opens PrepareActivity. The recipe is then rescaled by hand
 * and rescaled again by weights from a KitchenScale. Quick start finally sends the scaled program
 * to the page's web view. The scale's factor carries over into the program, so the last check
 * reads the startDevice call the web view receives.
 */
package com.dalrafen.smartkitchen.activity.prepare;

import static com.dalrafen.smartkitchen.StandInKt.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.KitchenScale;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.WebPageKt;
import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.view.CommunityWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class PrepareActivityTest {

    private static TextView weighingRow(PrepareActivity prepare, int index) {
        // Reads the amount text of one ingredient in the weighing layout, by its child position.
        return ((ViewGroup) prepare.findViewById(R.id.pre_a_layout_can_weigh)).getChildAt(index).findViewById(R.id.pre_wbt_item_des);
    }

    @Test
    public void recipeIsRescaledWeighedOnTheScaleAndStartedWithTheScaledWeight() throws Exception {
        try (StandIn standIn = new StandIn()) {
            String token = standIn.login("13800000007");
            Map<String, String> cookbook = new HashMap<>();
            cookbook.put("token", token);
            cookbook.put("title", "戚风蛋糕");
            cookbook.put("ingredients", "[{\"name\":\"面粉\",\"amount\":\"200g\"},{\"name\":\"白糖\",\"amount\":\"50克\"},{\"name\":\"鸡蛋\",\"amount\":\"2个\"}]");
            cookbook.put("steps", "[{\"image\":\"\",\"desc\":\"打发\"}]");
            // The id the server returns ties the program posted below to this cookbook.
            String id = standIn.post("api/cookbook", cookbook).getJSONObject("data").getString("cookbook_id");
            Map<String, String> program = new HashMap<>();
            program.put("token", token);
            program.put("name", "烘焙");
            program.put("cookbook_id", id);
            program.put("weight", "500");
            program.put("device_type", "11");
            program.put("device_model", "3");
            program.put("command", "[{\"Model\":3,\"SetTemp\":160,\"SetTime\":1800}]");
            standIn.post("api/acp", program);
            KitchenScale scale = new KitchenScale();
            butterknife.internal.Frames.next();

            // A full page is built for the cookbook's address, so the prepare call comes from the
            // same web view that later receives startDevice.
            FullWebActivity page = Robolectric.buildActivity(FullWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    FullWebActivity.class).putExtra("url", standIn.getUrl() + "cookbook?cookbook_id=" + id)).setup().get();
            CommunityWebView view = page.findViewById(R.id.full_web_webview);
            WebPageKt.jsApiOf(view).goToPrepareActivity(id);
            WebView web = (WebView) view.getView();
            // The prepare call starts the screen only after a while, so the test waits for that
            // start to be recorded.
            awaitMain(() -> shadowOf(page).peekNextStartedActivity() != null);
            PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            // rescaled by hand: twice the recipe
            prepare.findViewById(R.id.pre_a_layout_withoutbt_number).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.num_input_numet)).setText("2");
            input.findViewById(R.id.num_input_confirm).performClick();
            assertTrue(Toasts.shown("系数计算：2.0倍"));
            RecyclerView list = prepare.findViewById(R.id.pre_a_rv_withoutbt);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            assertEquals("400g", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pre_rv_wobt_item_deschange)).getText().toString());
            assertEquals("100克", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pre_rv_wobt_item_deschange)).getText().toString());

            // weighed on the scale: the first reading is over 105 %, so every item is scaled to it
            prepare.findViewById(R.id.qs_dialog_bt_switch).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            scale.advertiseAndAwaitConnection();
            for (int i = 0; i < 3; i++) scale.weigh(250);
            // A reading of 250 against the weighing row's 200 is 125 %, so the screen offers to
            // rescale. The dialog names 200.0, not 400, so the scale compares against the original
            // amounts.
            Dialog rescale = ShadowDialog.getLatestDialog();
            assertEquals("要将「200.0」改为「250.0」吗?\n其他食材也将等比例更新",
                    ((TextView) rescale.findViewById(R.id.dialog_change_by_max_content)).getText().toString());
            rescale.findViewById(R.id.dialog_change_by_max_confirm).performClick();
            // Confirming makes the factor 250 / 200 = 1.25, so the second row becomes 50 × 1.25 =
            // 62.5g.
            assertEquals("62.5g", weighingRow(prepare, 1).getText().toString());
            // The first item is weighed at its target, then the second at 58, which is 58 / 62.5 =
            // 92.8 %.
            for (double grams : new double[]{250, 250, 250, 58, 58, 58}) scale.weigh(grams);
            assertEquals("250.0g", weighingRow(prepare, 0).getText().toString());
            assertEquals("62.5g", weighingRow(prepare, 1).getText().toString()); // 58 g is under 95 %
            for (int i = 0; i < 3; i++) scale.weigh(64);
            // 64 / 62.5 = 102.4 % falls between 95 and 105 %, so the reading is shown as the
            // item's weight and weighing completes.
            assertEquals("64.0g", weighingRow(prepare, 1).getText().toString());
            assertTrue(Toasts.shown("称量完成"));

            // quick start with the weight scaled by 1.25: 625 g of the program's 500 g
            prepare.findViewById(R.id.pre_a_layout_quickstart).performClick();
            // Quick start opens a program dialog whose list loads later, so the image is tapped
            // only once it exists.
            awaitMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.item_acp_image) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.item_acp_image).performClick();
            awaitMain(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:startDevice("));
            String started = shadowOf(web).getLastLoadedUrl();
            // Both the weight and the time are scaled: 500 × 1.25 = 625 and 1800 × 1.25 = 2250.
            assertTrue(started, started.contains("625") && started.contains("2250"));
            assertTrue(prepare.isFinishing());
        }
    }
}
