/*
 * Exercises the cooking-program editor, AddCookingProcessActivity, against the StandIn server:
 * publishing from the add menu, editing from a detail page, linking a cookbook, adapting a program
 * found by search, and the form's checks. Tests set up server data with login, post and the
 * Screens helpers, and drive the form through fill and pickDeviceAndMode. Activity results are
 * handed back by hand with receiveResult, and Screens.serverProgram reads back what the server
 * stored. A successful publish ends by starting DeviceControlActivity, whose extras carry the
 * program id.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import static com.dalrafen.smartkitchen.Screens.click;
import static com.dalrafen.smartkitchen.Screens.clickInDialog;
import static com.dalrafen.smartkitchen.Screens.started;
import static com.dalrafen.smartkitchen.Screens.text;
import static com.dalrafen.smartkitchen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.Screens;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.FullActivity;
import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AddCookingProcessActivityTest {
    /**
     * A new server object per test, closed after each one.
     */
    private final StandIn server = new StandIn();

    @After
    public void stop() {
        server.close();
    }

    /**
     * Types the five fields every publish needs; the food material is always chicken.
     */
    private static void fill(Activity acp, String title, String weight, String minutes, String temperature) {
        type(acp.getWindow().getDecorView(), R.id.add_cp_edittitle, title);
        type(acp.getWindow().getDecorView(), R.id.add_cp_editfoodmaterial, "chicken");
        type(acp.getWindow().getDecorView(), R.id.add_cp_weight, weight);
        type(acp.getWindow().getDecorView(), R.id.add_cp_time, minutes);
        type(acp.getWindow().getDecorView(), R.id.add_cp_temperature, temperature);
    }

    /**
     * Opens the device dialog and then the mode dialog. In these tests the oven_mode_* ids go with
     * device_mode_0 and the steamoven_mode_* ids with device_mode_2, and mode N is stored as N+1
     * (oven_mode_2 → 3, oven_mode_5 → 6).
     */
    private static void pickDeviceAndMode(Activity acp, int device, int mode) {
        click(acp.findViewById(R.id.add_cp_devicetype_layout));
        clickInDialog(device);
        click(acp.findViewById(R.id.add_cp_devicemode_layout));
        clickInDialog(mode);
    }

    @Test
    public void addMenuEditorPublishesAProgramWithItsTimelinePicture() throws Exception {
        // A cookbook tagged 烘焙 from another account supplies the tag list, which then shows that
        // tag followed by 自定义.
        cookbook(server.login("13800000010"), "Weekend", "烘焙");
        AddCookingProcessActivity acp = Screens.editorFromAddMenu(server, "13800000001");
        fill(acp, "Roast chicken", "800", "40", "200");
        RecyclerView tags = acp.findViewById(R.id.add_acp_tags_rv);
        // The tag chips appear after the screen opens, so the test waits until both are bound.
        StandInKt.awaitMain(() -> tags.getChildCount() == 2);
        assertEquals("烘焙 自定义", ((TextView) tags.getChildAt(0)).getText() + " " + ((TextView) tags.getChildAt(1)).getText());
        // Selecting 烘焙 and 自定义 and then typing 家常 stores the tags [烘焙, 家常]: the 自定义 chip is not
        // stored itself, but its typed text is.
        click(tags.getChildAt(0));
        click(tags.getChildAt(1));
        type(acp.getWindow().getDecorView(), R.id.add_acp_tag_et, "家常");
        // device_mode_0 with oven_mode_2 shows 烤箱 焙烤 and is stored as device_type 11, device_model
        // 3 and command Model 3.
        pickDeviceAndMode(acp, R.id.device_mode_0, R.id.oven_mode_2);
        assertEquals("烤箱 焙烤", text(acp.getWindow().getDecorView(), R.id.add_cp_devicetype_deviceonshow) + " "
                + text(acp.getWindow().getDecorView(), R.id.add_cp_deviceMode_modeonshow));
        // The timeline section opens on click. The helper adds a step at 0 and 30, labelled #1 and
        // 00:30, and that tip is later stored with dataTime 00:30 and time 30.
        click(acp.findViewById(R.id.add_cp_timelinelayout));
        View step = Screens.addStep(acp, R.id.acp_timeline_additem, R.id.acp_timeline_parentlayout, 0, 30, "turn it over");
        assertEquals("#1 00:30", text(step, R.id.acp_timeline_item_number) + " " + text(step, R.id.acp_timeline_item_timepick));
        click(step.findViewById(R.id.acp_timeline_item_imagepick));
        // The image pick starts a gallery activity for a result. The test answers with a
        // PictureSelector result holding a real 16×16 PNG written under a temporary directory.
        Intent gallery = shadowOf(acp).getNextStartedActivityForResult().intent;
        File photo = Files.createTempDirectory("sdcard").resolve("emulated/0/DCIM/step.png").toFile();
        assertTrue(photo.getParentFile().mkdirs());
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", photo);
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        shadowOf(acp).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));

        // Publishing first shows the 正在发布... toast, then starts DeviceControlActivity with the new
        // id in acpid and a new_acp_detail URL naming the same cook_id.
        click(acp.findViewById(R.id.add_cp_pushbutton));
        assertEquals("正在发布...", Toasts.latest());
        Intent detail = started(DeviceControlActivity.class);

        JSONObject saved = Screens.serverProgram(server, Integer.parseInt(detail.getStringExtra("acpid")));
        assertTrue(detail.getStringExtra("url").contains("new_acp_detail?") && detail.getStringExtra("url").contains("&cook_id=" + saved.getInt("id")));
        assertEquals("Roast chicken 11 3 800", saved.getString("name") + " " + saved.getInt("device_type") + " "
                + saved.getString("device_model") + " " + saved.getInt("weight"));
        // SetTime is in seconds, so 40 typed minutes become 40 × 60 = 2400; SetTemp keeps the
        // typed 200, and there is a single command.
        assertEquals("[{\"SetTime\":2400,\"SetTemp\":200,\"Model\":3}]", saved.getJSONArray("command").toString());
        JSONObject tip = saved.getJSONArray("tips").getJSONObject(0);
        assertEquals("turn it over 00:30 30", tip.getString("content") + " " + tip.getString("dataTime") + " " + tip.getInt("time"));
        // The step picture was uploaded: its stored path points into the server's files/ area
        // instead of at the local file.
        assertTrue(tip.getString("path"), tip.getString("path").startsWith(server.getUrl() + "files/"));
        assertEquals("[\"烘焙\",\"家常\"]", saved.getJSONArray("tags").toString());
        // A successful publish finishes the editor.
        assertTrue(acp.isFinishing());
    }

    @Test
    public void detailPageEditLoadsTheProgramAndSavesTheChange() throws Exception {
        String token = server.login("13800000002");
        // A stored program with 1800 s, 180 degrees and 500 g is bound to a cookbook, so the edit
        // screen has both to show.
        int id = Screens.program(server, token, "Bread", "11", "烤箱", "3", "[{\"SetTime\":1800,\"SetTemp\":180,\"Model\":3}]", "500");
        String cookbook = cookbook(token, "Sunday bake");
        server.post("api/cookbook/bind_acp", Map.of("token", token, "cookbook_id", cookbook, "acp_ids", "[" + id + "]"));
        // The detail page's JS API starts the editor for this id, and the recorded intent builds
        // it.
        Screens.detailPage(token, id).goToEditAcp(String.valueOf(id));
        AddCookingProcessActivity acp = Robolectric.buildActivity(AddCookingProcessActivity.class, started(AddCookingProcessActivity.class)).setup().get();
        View form = acp.getWindow().getDecorView();
        // The form fills only once the program has loaded, so the test waits for a title first.
        StandInKt.awaitMain(() -> !text(form, R.id.add_cp_edittitle).isEmpty());
        // 1800 s shows as 30 minutes, device 11 with model 3 shows 烤箱 焙烤, the stored link and
        // first step come back, and the push button reads 保存.
        assertEquals("Bread 30 180 500 烤箱 焙烤 http://example.com/bread 保存",
                String.join(" ", text(form, R.id.add_cp_edittitle), text(form, R.id.add_cp_time), text(form, R.id.add_cp_temperature),
                        text(form, R.id.add_cp_weight), text(form, R.id.add_cp_devicetype_deviceonshow),
                        text(form, R.id.add_cp_deviceMode_modeonshow), text(form, R.id.add_cp_link), text(form, R.id.add_cp_pushbutton)));
        View step = ((ViewGroup) acp.findViewById(R.id.acp_timeline_parentlayout)).getChildAt(0);
        assertEquals("00:10 turn over", text(step, R.id.acp_timeline_item_timepick) + " " + text(step, R.id.acp_timeline_item_edittext));
        // The bound cookbook's title arrives separately from the program, so it gets its own wait.
        StandInKt.awaitMain(() -> text(form, R.id.add_cookbook_cookbooktitle).equals("Sunday bake"));

        type(form, R.id.add_cp_edittitle, "Rye bread");
        type(form, R.id.add_cp_time, "35");
        // Saving keeps the same id: the detail URL names cook_id=id and the toast is 发布成功. The
        // typed 35 minutes are stored as 2100 s, while the link and the step text are left as
        // loaded.
        click(acp.findViewById(R.id.add_cp_pushbutton));
        assertTrue(started(DeviceControlActivity.class).getStringExtra("url").contains("&cook_id=" + id));
        assertEquals("发布成功", Toasts.latest());
        JSONObject saved = Screens.serverProgram(server, id);
        assertEquals("Rye bread 2100 http://example.com/bread turn over", saved.getString("name") + " "
                + saved.getJSONArray("command").getJSONObject(0).getInt("SetTime") + " " + saved.getString("cookbook_from_url")
                + " " + saved.getJSONArray("tips").getJSONObject(0).getString("content"));
        assertEquals(cookbook + " Sunday bake http://example.com/sunday-bake-small.jpg", saved.getString("cookbook_id") + " "
                + saved.getString("cookbook_title") + " " + saved.getString("cookbook_image"));
    }

    /** A published cookbook of the user; its id. */
    private String cookbook(String token, String title, String... tags) throws Exception {
        // Image URLs come from the title lowercased with spaces turned into dashes, so "Duck
        // feast" gives duck-feast.jpg and duck-feast-small.jpg. Passing no tags sends "[]", and
        // the id is read from data.cookbook_id.
        String picture = "http://example.com/" + title.toLowerCase().replace(' ', '-');
        return server.post("api/cookbook", Map.of("token", token, "title", title, "content", "for the weekend",
                "albums", picture + ".jpg", "albums_thumbnail", picture + "-small.jpg", "ingredients", "[]", "steps", "[]",
                "tags", new org.json.JSONArray(java.util.Arrays.asList(tags)).toString()))
                .getJSONObject("data").getString("cookbook_id");
    }

    @Test
    public void cookbookPickedOnItsPageIsLinkedToThePublishedProgram() throws Exception {
        String token = server.login("13800000005");
        String cookbook = cookbook(token, "Duck feast");
        // Started directly with the action extra nomal; the form begins empty.
        AddCookingProcessActivity acp = Robolectric.buildActivity(AddCookingProcessActivity.class,
                new Intent().putExtra("action", "nomal")).setup().get();
        // textView18 and then add_cp_gotocreate start the bind page for a result: request code
        // 119, type TYPE_BIND_COOK, and an acp_relation URL ending in the user's token and
        // app=bind.
        click(acp.findViewById(R.id.textView18));
        click(acp.findViewById(R.id.add_cp_gotocreate));
        org.robolectric.shadows.ShadowActivity.IntentForResult bind = shadowOf(acp).getNextStartedActivityForResult();
        assertEquals(119 + " " + FullActivity.TYPE_BIND_COOK, bind.requestCode + " " + bind.intent.getIntExtra("type", 0));
        assertTrue(bind.intent.getStringExtra("url").endsWith("acp_relation?token=" + token + "&app=bind"));
        // The bind page is built from that intent, and its JS API call closes the page with the
        // chosen cookbook as its result.
        FullActivity page = Robolectric.buildActivity(FullActivity.class, bind.intent).setup().get();
        ((CommunityWebView) page.findViewById(R.id.id_cw_recipe_web)).getJsApi().closeBindCookBookActivity(cookbook);
        assertTrue(page.isFinishing());
        // Robolectric does not pass results between separately built activities, so the page's
        // result code and intent are delivered to the editor by hand.
        shadowOf(acp).receiveResult(bind.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        View form = acp.getWindow().getDecorView();
        StandInKt.awaitMain(() -> text(form, R.id.add_cookbook_cookbooktitle).equals("Duck feast"));
        assertTrue(acp.findViewById(R.id.add_cookbook_linklayout).isShown());
        // Tapping the linked title opens the cookbook page with token tmp_user; with a cookbook
        // linked, the timeline section stays hidden.
        click(acp.findViewById(R.id.add_cookbook_cookbooktitle));
        assertTrue(started(FullWebActivity.class).getStringExtra("url").contains("menu_detail?token=tmp_user&cookbook_id=" + cookbook + "&"));
        assertFalse(acp.findViewById(R.id.acp_timeline_outlayout).isShown());

        // oven_mode_5 is stored as device_model 6, and the published program carries the
        // cookbook's id, title and thumbnail.
        fill(acp, "Duck", "2000", "90", "180");
        pickDeviceAndMode(acp, R.id.device_mode_0, R.id.oven_mode_5);
        click(acp.findViewById(R.id.add_cp_pushbutton));
        JSONObject saved = Screens.serverProgram(server, Integer.parseInt(started(DeviceControlActivity.class).getStringExtra("acpid")));
        assertEquals(cookbook + " Duck feast http://example.com/duck-feast-small.jpg 6", saved.getString("cookbook_id") + " "
                + saved.getString("cookbook_title") + " " + saved.getString("cookbook_image") + " " + saved.getString("device_model"));
    }

    @Test
    public void adaptFillsTheFormWithTheProgramPickedInSearch() throws Exception {
        Screens.program(server, server.login("13800000003"), "Steamed fish", "21", "蒸烤箱", "5", "[{\"SetTime\":900,\"SetTemp\":100,\"Model\":5}]", "600");
        AddCookingProcessActivity acp = Screens.editorFromAddMenu(server, "13800000013");
        // Adapt starts the search screen with request code 111; the picker is built from that
        // intent and searched for fish.
        click(acp.findViewById(R.id.add_cp_adapt));
        org.robolectric.shadows.ShadowActivity.IntentForResult search = shadowOf(acp).getNextStartedActivityForResult();
        assertEquals(111, search.requestCode);
        AcpSearchActivity picker = Robolectric.buildActivity(AcpSearchActivity.class, search.intent).setup().get();
        type(picker.getWindow().getDecorView(), R.id.as_edit_key, "fish");
        click(picker.findViewById(R.id.as_button_search));
        androidx.recyclerview.widget.RecyclerView found = picker.findViewById(R.id.as_recyclerview);
        // Exactly one stored program matches; clicking its row finishes the picker with the pick
        // as its result, which is handed back to the editor below.
        StandInKt.awaitMain(() -> found.getChildCount() == 1);
        click(found.getChildAt(0).findViewById(R.id.acpadapt_item_layout));
        assertTrue(picker.isFinishing());
        shadowOf(acp).receiveResult(search.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        View form = acp.getWindow().getDecorView();
        // The pick fills every field: 900 s becomes 15 minutes, device 21 with model 5 shows 蒸烤箱
        // 快烧烤, and material, weight and tips come from the stored program.
        assertEquals("Steamed fish|Steamed fish foods|600|15|100|蒸烤箱|快烧烤|rest 5 min",
                String.join("|", text(form, R.id.add_cp_edittitle), text(form, R.id.add_cp_editfoodmaterial), text(form, R.id.add_cp_weight),
                        text(form, R.id.add_cp_time), text(form, R.id.add_cp_temperature), text(form, R.id.add_cp_devicetype_deviceonshow),
                        text(form, R.id.add_cp_deviceMode_modeonshow), text(form, R.id.add_cp_tips)));
    }

    /** Each press shows the first check that fails, in the screen's order; a refusing server changes nothing. */
    @Test
    public void publishIsRefusedWhileARequiredFieldIsMissingOrOutOfRange() throws Exception {
        server.login("13800000004");
        AddCookingProcessActivity acp = Robolectric.buildActivity(AddCookingProcessActivity.class,
                new Intent().putExtra("action", "nomal")).setup().get();
        View form = acp.getWindow().getDecorView();
        View push = acp.findViewById(R.id.add_cp_pushbutton);
        // Each row gives the title, time and weight to type and the toast expected. The rows fix
        // the check order title → time → weight → temperature. Weight 0 counts as missing, but
        // 123456 passes this stage and is rejected only later (重量超标) once the temperature is
        // valid.
        String[][] steps = {
                {"", "", "", "请填写标题"},
                {"Cake", "", "", "请填写时间"},
                {"Cake", "30", "", "请填写重量"},
                {"Cake", "30", "0", "请填写重量"},
                {"Cake", "30", "123456", "请填写温度"},
        };
        for (String[] step : steps) {
            type(form, R.id.add_cp_edittitle, step[0]);
            type(form, R.id.add_cp_time, step[1]);
            type(form, R.id.add_cp_weight, step[2]);
            click(push);
            assertEquals(step[3], Toasts.latest());
        }
        // Once a device and mode are chosen, temperature 45 fails the ≥50 check; 180 passes it and
        // lets the weight limit reject 123456.
        pickDeviceAndMode(acp, R.id.device_mode_0, R.id.oven_mode_0);
        type(form, R.id.add_cp_temperature, "45");
        click(push);
        assertEquals("温度必须大于等于50℃", Toasts.latest());
        type(form, R.id.add_cp_temperature, "180");
        click(push);
        assertEquals("重量超标", Toasts.latest());
        // 900 g passes the weight check, so a link that is not a URL is refused next; clearing the
        // link lets the timeline checks run.
        type(form, R.id.add_cp_weight, "900");
        type(form, R.id.add_cp_link, "not a link");
        click(push);
        assertEquals("请检查网址链接是否正确", Toasts.latest());
        type(form, R.id.add_cp_link, "");
        click(acp.findViewById(R.id.add_cp_timelinelayout));
        // A step with neither text nor picture is refused. Once it has text, its 45 is compared
        // with the total time of 30 and refused; raising the total to 60 lets it through.
        View step = Screens.addStep(acp, R.id.acp_timeline_additem, R.id.acp_timeline_parentlayout, 0, 45, "");
        click(push);
        assertEquals("时间线图片和文字必填一项", Toasts.latest());
        type(step, R.id.acp_timeline_item_edittext, "glaze");
        click(push);
        assertEquals("时间线时间不能大于总时间", Toasts.latest());
        type(form, R.id.add_cp_time, "60");
        // Overwriting the stored device_token makes the server refuse the publish. The failure
        // toast arrives asynchronously, no program 1001 exists (code 1004), and the editor stays
        // open.
        SpUtils.put(acp, "device_token", "signed-out-elsewhere");
        click(push);
        Toasts.await("发布失败 请重试");
        assertEquals(1004, server.get("api/acp?id=1001").getInt("code"));
        assertFalse(acp.isFinishing());
    }

    @Test
    public void typedTimeAndTemperatureOutsideTheirRangesAreCleared() throws Exception {
        // No login is needed, since these checks run while typing, before any request.
        AddCookingProcessActivity acp = Robolectric.buildActivity(AddCookingProcessActivity.class,
                new Intent().putExtra("action", "nomal")).setup().get();
        View form = acp.getWindow().getDecorView();
        // Values above the range are cleared as soon as they are typed (261 for temperature, 361
        // for time), each with a toast naming the range; leading zeros are dropped, so 007 becomes
        // 7.
        type(form, R.id.add_cp_temperature, "261");
        assertEquals("|请输入范围在50-260之间的整数", text(form, R.id.add_cp_temperature) + "|" + Toasts.latest());
        type(form, R.id.add_cp_time, "361");
        assertEquals("|请输入范围在1-360之间的整数", text(form, R.id.add_cp_time) + "|" + Toasts.latest());
        type(form, R.id.add_cp_time, "007");
        assertEquals("7", text(form, R.id.add_cp_time));
        View temperature = acp.findViewById(R.id.add_cp_temperature);
        // Values below the range are caught only when focus leaves the field: 45 stays until focus
        // moves to time and is then cleared, and time 0 likewise when focus moves to the title.
        temperature.requestFocus();
        type(form, R.id.add_cp_temperature, "45");
        acp.findViewById(R.id.add_cp_time).requestFocus();
        assertEquals("|请输入范围在50-260之间的整数", text(form, R.id.add_cp_temperature) + "|" + Toasts.latest());
        type(form, R.id.add_cp_time, "0");
        acp.findViewById(R.id.add_cp_edittitle).requestFocus();
        assertEquals("|请输入范围在1-360之间的整数", text(form, R.id.add_cp_time) + "|" + Toasts.latest());
    }
}
