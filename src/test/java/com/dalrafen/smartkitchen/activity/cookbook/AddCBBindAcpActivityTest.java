/*
 * Drives the whole route of linking an existing device program to a new cookbook. A program is
 * posted to the StandIn server, and the editor is opened from the page. The link button then
 * starts AddCBBindAcpActivity for a result, and the picked row is handed back through
 * onActivityResult. After publishing, the test reads the program back from the server to check
 * that it now names the cookbook. Robolectric only records the picker's start, so the picker is
 * built by hand from the intent the editor asked for.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import static com.dalrafen.smartkitchen.StandInKt.awaitMain;
import static com.dalrafen.smartkitchen.Screens.type;
import static com.dalrafen.smartkitchen.activity.cookbook.CookbookScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AddCBBindAcpActivityTest {

    @Test
    public void pickedProgramIsLinkedToThePublishedCookbook() throws Exception {
        try (StandIn standIn = new StandIn()) {
            String token = standIn.login("13800000004");
            Map<String, String> program = new HashMap<>();
            program.put("token", token);
            program.put("name", "烤鸡翅");
            program.put("device_type", "11");
            program.put("device_model", "1");
            program.put("command", "[{\"Model\":1,\"SetTemp\":200,\"SetTime\":900}]");
            // Only this one program is posted, so the picker's list is expected to hold exactly
            // one row, which the wait below relies on.
            standIn.post("api/acp", program);

            AddCookBookActivity editor = openFromPage();
            butterknife.internal.Frames.next();
            editor.findViewById(R.id.add_cp_next_step_tv).performClick();
            editor.findViewById(R.id.acp_tv_link).performClick();
            // The recorded start carries the request code that is needed later to feed the
            // picker's answer back to the editor's result handler.
            ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
            AddCBBindAcpActivity picker = Robolectric.buildActivity(AddCBBindAcpActivity.class, request.intent).setup().get();
            RecyclerView list = picker.findViewById(R.id.bindacp_recyclerview);
            // The list fills after the server answers, so the test waits until its one row is
            // there before tapping it.
            awaitMain(() -> list.getAdapter().getItemCount() == 1);
            row(picker, R.id.bindacp_recyclerview).itemView.performClick();
            picker.findViewById(R.id.bindacp_confirm).performClick();
            // Hands the picker's result code and intent to the editor as if the system returned
            // them; the link label and the bound program's name change only after this call.
            shadowOf(editor).callOnActivityResult(request.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("取消关联", ((TextView) editor.findViewById(R.id.acp_tv_link)).getText().toString());
            assertEquals("烤鸡翅", ((TextView) editor.findViewById(R.id.item_bindacp_name)).getText().toString());

            type(editor, R.id.name, "蜜汁鸡翅");
            type(editor, R.id.et_desc, "外焦里嫩");
            RecyclerView.ViewHolder ingredient = row(editor, R.id.ingredients_listview);
            ((EditText) ingredient.itemView.findViewById(R.id.name)).setText("鸡翅");
            ((EditText) ingredient.itemView.findViewById(R.id.amount)).setText("500g");
            ((EditText) row(editor, R.id.steps_listview).itemView.findViewById(R.id.step_desc)).setText("腌制后烤制");
            editor.findViewById(R.id.add_cookbook_btn_public).performClick();
            awaitMain(editor::isFinishing);
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            // The test expects the StandIn to give the first program id 1001 and the published
            // cookbook id 2001. The program's record must therefore carry the cookbook's id and
            // new title while keeping its own name.
            JSONObject linked = standIn.get("api/acp?id=1001&token=" + token).getJSONObject("data");
            assertEquals("2001", linked.getString("cookbook_id"));
            assertEquals("蜜汁鸡翅", linked.getString("cookbook_title"));
            assertEquals("烤鸡翅", linked.getString("name"));
        }
    }
}
