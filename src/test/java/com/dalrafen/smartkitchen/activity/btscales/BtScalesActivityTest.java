/*
 * Drives the Bluetooth scales screen against a simulated KitchenScale. It connects the scale and
 * waits until three matching readings give a stable weight. It then adds materials on the input
 * screen for a result and saves the weighed items to the history. The input screen's result is
 * passed back by hand with `callOnActivityResult`, because Robolectric does not return it by
 * itself. The StandIn is closed by try-with-resources when the test ends.
 */
package com.dalrafen.smartkitchen.activity.btscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.KitchenScale;
import com.dalrafen.smartkitchen.PageBridge;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.openjs.JsApi;
import com.dalrafen.smartkitchen.utils.SpUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class BtScalesActivityTest {

    /**
     * Fills the food and weight fields of one materials row; the row must already exist, or
     * `getChildAt` returns null.
     */
    private static void typeRow(ViewGroup rows, int index, String food, String weight) {
        View row = rows.getChildAt(index);
        ((EditText) row.findViewById(R.id.item_materials_input_dialog_food)).setText(food);
        ((EditText) row.findViewById(R.id.item_materials_input_dialog_weight)).setText(weight);
    }

    @Test
    public void scaleConnectsShowsItsStableWeightAndTypedMaterialsGoToHistory() throws Exception {
        try (StandIn standIn = new StandIn()) {
            standIn.login("13800000006");
            KitchenScale scale = new KitchenScale();
            butterknife.internal.Frames.next();
            // The intent comes from the page bridge's `goToBtDeviceActivity`, so the screen opens
            // with what the web page would pass.
            BtScalesActivity scales = Robolectric.buildActivity(BtScalesActivity.class,
                    PageBridge.startedBy(JsApi::goToBtDeviceActivity)).setup().get();
            scales.findViewById(R.id.scales_at_link_state).performClick();
            scale.advertiseAndAwaitConnection();
            // The 119 keeps these three readings from matching, so no weight is shown and the
            // label stays at the not-connected text.
            for (double grams : new double[]{119, 120, 120}) scale.weigh(grams);
            // three readings make a window; one that differs discards the window
            assertEquals("未连接", ((TextView) scales.findViewById(R.id.scales_at_link_state)).getText().toString());
            for (double grams : new double[]{120, 120, 120}) scale.weigh(grams);
            // Three readings of 120 in a row make a stable weight, and only then does the label
            // show the scale as connected.
            assertEquals("120.0", ((TextView) scales.findViewById(R.id.scales_at_link_state_weight)).getText().toString());
            assertEquals("已连接：小厨蓝牙秤", ((TextView) scales.findViewById(R.id.scales_at_link_state)).getText().toString());

            scales.findViewById(R.id.scales_at_goto_input_tv).performClick();
            // The materials screen is opened for a result; the request code is kept so the result
            // can be delivered to the right handler.
            ShadowActivity.IntentForResult request = shadowOf(scales).getNextStartedActivityForResult();
            MaterialsInputActivity input = Robolectric.buildActivity(MaterialsInputActivity.class, request.intent).setup().get();
            input.findViewById(R.id.mi_at_text_add_item).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
            input.findViewById(R.id.mi_at_text_add_item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup typed = input.findViewById(R.id.mi_at_text_item_out_layout);
            typeRow(typed, 0, "面粉", "120g");
            // Units are kept as typed ("120g", "35克") and saved in the history without being
            // parsed.
            typeRow(typed, 1, "白糖", "35克");
            input.findViewById(R.id.mi_at_text_add_confirm).performClick();
            // Passes the input screen's result code and data back to the scales screen.
            shadowOf(scales).callOnActivityResult(request.requestCode, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

            ViewGroup weighing = scales.findViewById(R.id.scales_at_fm_weight_input_layout);
            assertEquals(2, weighing.getChildCount());
            ((CheckBox) weighing.getChildAt(0).findViewById(R.id.item_fm_input_checkbox)).setChecked(true);
            ((CheckBox) weighing.getChildAt(1).findViewById(R.id.item_fm_input_checkbox)).setChecked(true);
            // The done button appears only once rows are checked; here both of the two rows are
            // checked.
            assertEquals(View.VISIBLE, scales.findViewById(R.id.scales_at_weight_input_done).getVisibility());
            // Idling first lets the ButterKnife click limit reset, so the click on done is not
            // dropped.
            shadowOf(Looper.getMainLooper()).idle();
            scales.findViewById(R.id.scales_at_weight_input_done).performClick();

            assertEquals(2, ((RecyclerView) scales.findViewById(R.id.scales_at_rv_history)).getAdapter().getItemCount());
            // The same two entries are stored as a JSON array under "scalesBtDeviceWeightHistory",
            // so they outlast this screen.
            JSONArray history = new JSONArray((String) SpUtils.get(scales, "scalesBtDeviceWeightHistory", ""));
            assertEquals(2, history.length());
            String saved = history.toString();
            assertTrue(saved, saved.contains("面粉") && saved.contains("120g") && saved.contains("白糖") && saved.contains("35克"));
        }
    }
}
