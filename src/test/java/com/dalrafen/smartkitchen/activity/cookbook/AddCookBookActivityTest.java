/*
 * Checks the cookbook editor end to end against the StandIn server. The first test publishes with
 * pictures, ingredients, steps, a custom tag, a tip and an oven program. The second saves a draft
 * when the back key is used with input present. The third walks the order in which missing fields
 * refuse a publish. Screens are opened and pictures answered through CookbookScreens, and results
 * are read back from the server's JSON rather than trusted from the screen.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import static com.dalrafen.smartkitchen.StandInKt.awaitMain;
import static com.dalrafen.smartkitchen.Screens.type;
import static com.dalrafen.smartkitchen.activity.cookbook.CookbookScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.Toasts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AddCookBookActivityTest {

    @Test
    public void cookbookWithIngredientsStepsMediaTagsAndProgramIsPublished() throws Exception {
        try (StandIn standIn = new StandIn()) {
            standIn.login("13800000001");
            AddCookBookActivity editor = openFromAddMenu();
            // Moves the editor to its next step before anything is filled; the weight that
            // publishing checks is typed after this tap.
            editor.findViewById(R.id.add_cp_next_step_tv).performClick();
            // openPicker spaces the openings and pick answers the latest picker started, so every
            // picture is opened and answered as a pair before the next one.
            openPicker(editor.findViewById(R.id.add_cookbook_cover));
            pick(editor);
            type(editor, R.id.name, "番茄炒蛋");
            type(editor, R.id.et_desc, "家常菜");
            // row returns the last row, here the still empty ingredient row the editor starts
            // with.
            RecyclerView.ViewHolder ingredient = row(editor, R.id.ingredients_listview);
            ((EditText) ingredient.itemView.findViewById(R.id.name)).setText("鸡蛋");
            ((EditText) ingredient.itemView.findViewById(R.id.amount)).setText("3个");
            RecyclerView.ViewHolder step = row(editor, R.id.steps_listview);
            ((EditText) step.itemView.findViewById(R.id.step_desc)).setText("打散鸡蛋");
            openPicker(step.itemView.findViewById(R.id.add_cookbook_cover_step));
            pick(editor);
            RecyclerView tags = editor.findViewById(R.id.add_cp_tags_rv);
            // Tags arrive after the screen opens, and the one entry expected is the custom one;
            // tapping it shows the tag field typed into next.
            awaitMain(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 1);
            row(editor, R.id.add_cp_tags_rv).itemView.performClick(); // 自定义
            type(editor, R.id.add_cp_tag_et, "快手菜");
            // Adds a tip row to the timeline; the last row's field then gets the text that comes
            // back as the program's first tip.
            editor.findViewById(R.id.add_cookbook_acp_add).performClick();
            ((EditText) row(editor, R.id.cp_rv_timeline).itemView.findViewById(R.id.acp_timeline_item_edittext)).setText("出锅前撒葱花");
            editor.findViewById(R.id.add_cp_devicetype_layout).performClick();
            // The dialog's first device mode is saved as Model 1 in the program's command.
            ShadowDialog.getLatestDialog().findViewById(R.id.device_mode_0).performClick(); // 烤箱
            type(editor, R.id.add_cb_temperature, "180");
            // The time is typed in minutes and stored in seconds, so 20 becomes SetTime 1200,
            // while the typed 180 stays SetTemp 180.
            type(editor, R.id.add_cb_time, "20");
            type(editor, R.id.add_cp_weight, "500");
            editor.findViewById(R.id.add_cookbook_btn_public).performClick();
            // The editor finishes only after publishing has gone through, so the test waits for
            // that before reading the toast and the server.
            awaitMain(editor::isFinishing);

            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            JSONObject cookbook = standIn.get("api/cookbook?cookbook_id=2001").getJSONObject("data");
            assertEquals("番茄炒蛋", cookbook.getString("title"));
            assertEquals("3个", cookbook.getJSONArray("ingredients").getJSONObject(0).getString("amount"));
            assertEquals("打散鸡蛋", cookbook.getJSONArray("steps").getJSONObject(0).getString("desc"));
            // The step picture picked above was sent along, so the step's image field is not
            // empty.
            assertFalse(cookbook.getJSONArray("steps").getJSONObject(0).getString("image").isEmpty());
            assertEquals("快手菜", cookbook.getJSONArray("tags").getString(0));
            assertFalse(cookbook.getBoolean("is_draft"));
            JSONObject program = standIn.get("api/cookbook/acp?cookbook_id=2001").getJSONObject("data");
            assertEquals("[{\"Model\":1,\"SetTemp\":180,\"SetTime\":1200}]", program.getJSONArray("command").toString());
            assertEquals("出锅前撒葱花", program.getJSONArray("tips").getJSONObject(0).getString("content"));
            // The program keeps the cookbook's cover, so its cookbook_image equals the cookbook's
            // albums field.
            assertEquals(cookbook.getString("albums"), program.getString("cookbook_image"));
        }
    }

    @Test
    public void leavingWithInputSavesADraft() throws Exception {
        try (StandIn standIn = new StandIn()) {
            String token = standIn.login("13800000003");
            // This editor is never moved to its next step and has no weight; a draft needs only a
            // cover and a name, as the refused-draft toast in the last test says.
            AddCookBookActivity editor = openFromPage();
            openPicker(editor.findViewById(R.id.add_cookbook_cover));
            pick(editor);
            type(editor, R.id.name, "红烧肉");
            // With a cover and a name present, the back key is expected to open a choice dialog
            // instead of closing the screen.
            editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The dialog's actions are children of this operator layout and are picked by
            // position.
            ViewGroup actions = ShadowDialog.getLatestDialog().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_operator_layout_id);
            actions.getChildAt(2).performClick(); // 保存草稿
            awaitMain(editor::isFinishing);

            assertEquals("保存成功", Toasts.latest());
            // Drafts are listed per user by token and page; exactly one is expected, so leaving
            // saved once.
            JSONArray drafts = standIn.get("api/cookbook/drafts?page=0&token=" + token).getJSONArray("data");
            assertEquals("红烧肉", drafts.getJSONObject(0).getString("title"));
            assertEquals(1, drafts.length());
        }
    }

    /** Taps publish and returns what the screen says. */
    private static String publish(AddCookBookActivity editor) {
        editor.findViewById(R.id.add_cookbook_btn_public).performClick();
        return Toasts.latest();
    }

    @Test
    public void publishingAndSavingAreRefusedUntilTheRequiredFieldsAreFilled() throws Exception {
        try (StandIn standIn = new StandIn()) {
            standIn.login("13800000005");
            AddCookBookActivity editor = openFromPage();
            editor.findViewById(R.id.add_cp_next_step_tv).performClick();
            // Each refusal is a toast, and they come in the editor's order of checks: weight,
            // cover, name, description, ingredients, steps.
            assertEquals("请填写重量", publish(editor));
            type(editor, R.id.add_cp_weight, "300");
            assertEquals("请选择菜谱封面", publish(editor));
            // With a weight but no cover, saving a draft is refused as well as publishing.
            editor.findViewById(R.id.add_cookbook_btn_draft).performClick();
            assertEquals("保存草稿必须包含封面图和菜谱名", ShadowToast.getTextOfLatestToast());
            openPicker(editor.findViewById(R.id.add_cookbook_cover));
            pick(editor);
            assertEquals("请输入菜谱名称", publish(editor));
            type(editor, R.id.name, "   ");
            // A name of only spaces is refused just like an empty one.
            assertEquals("请输入菜谱名称", publish(editor));
            type(editor, R.id.name, "凉拌黄瓜");
            assertEquals("请输入菜谱简介", publish(editor));
            type(editor, R.id.et_desc, "清爽");
            assertEquals("食材填写不完整", publish(editor));
            ((EditText) row(editor, R.id.ingredients_listview).itemView.findViewById(R.id.name)).setText("黄瓜");
            ((EditText) row(editor, R.id.ingredients_listview).itemView.findViewById(R.id.amount)).setText("2根");
            // The ingredient passes once its row has both a name and an amount, and the step check
            // is next to fail.
            assertEquals("步骤图、步骤说明，均为必填项", publish(editor));
            ((EditText) row(editor, R.id.steps_listview).itemView.findViewById(R.id.step_desc)).setText("拍碎");
            // A step with a description but no picture is still refused, because both are
            // required.
            assertEquals("步骤图、步骤说明，均为必填项", publish(editor));
            // Nothing was stored, so asking for the id a first publish would have got is expected
            // to answer code 1004.
            assertEquals(1004, standIn.get("api/cookbook?cookbook_id=2001").getInt("code"));
            assertFalse(editor.isFinishing());
        }
    }
}
