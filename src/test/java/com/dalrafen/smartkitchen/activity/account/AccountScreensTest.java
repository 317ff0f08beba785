/*
 * Robolectric tests of the account screens. A StandIn server is started and logged in with PHONE
 * before each test and closed after it. Most tests reach a screen as the app does: fromSettings
 * builds SettingActivity from the my page's bridge call, taps a row and takes the screen that row
 * started. awaitStarted waits for starts that happen later, so that next can then take them. Input
 * goes through Screens.type and tap, and messages are checked with Toasts. Every save is read back
 * from the server with get, which adds the login token. expireTokens on the server is used to
 * check how a screen reports a login that is no longer accepted.
 */
package com.dalrafen.smartkitchen.activity.account;

import static com.dalrafen.smartkitchen.Screens.click;
import static com.dalrafen.smartkitchen.Screens.next;
import static com.dalrafen.smartkitchen.Screens.pass;
import static com.dalrafen.smartkitchen.Screens.type;
import static com.dalrafen.smartkitchen.Screens.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.dalrafen.smartkitchen.PageBridge;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.WebPageKt;
import com.dalrafen.smartkitchen.activity.FunctionActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.activity.SettingActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookBookDraftActivity;
import com.dalrafen.smartkitchen.data.http.HttpUtils;
import com.dalrafen.smartkitchen.openjs.JsApi;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;
import com.github.iielse.switchbutton.SwitchView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.internal.Frames;

/** The account screens, reached from the settings the my page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class AccountScreensTest {
    private static final String PHONE = "13800000400";
    private StandIn standIn;
    private String token;

    @Before
    public void loggedIn() {
        Frames.next();
        standIn = new StandIn();
        token = standIn.login(PHONE);
    }

    @After
    public void stopServer() {
        standIn.close();
    }

    /** The settings row's screen, the settings opened by the my page's bridge call. */
    private <T extends Activity> T fromSettings(int row, Class<T> screen) {
        // next(settings, screen) returns the screen that the row's tap started, typed as the class
        // asked for.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, PageBridge.startedBy(JsApi::goSetting)).setup().get();
        settings.findViewById(row).performClick();
        return next(settings, screen);
    }

    private static void tap(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    private static void awaitStarted(Activity screen) {
        // peekNextStartedActivity leaves the intent queued, so next(...) can still take it once
        // the poll succeeds.
        StandInKt.awaitMain(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    private JSONObject get(String path) throws Exception {
        // Builds path?token=..., so a path that already has a query would end up with two ? marks.
        // Example: api/user/tags becomes api/user/tags?token=<login token>.
        return standIn.get(path + "?token=" + token);
    }

    /**
     * Fills the old, new and repeat fields in that order, then taps the button. Refused input
     * shows a toast and no dialog; accepted input opens the confirm dialog that callers tap.
     */
    private void changePassword(ChangePasswordActivity screen, String old, String typed, String again) {
        type(screen, R.id.changepassword_oldpassword, old);
        type(screen, R.id.changepassword_newpassword, typed);
        type(screen, R.id.changepassword_newpasswordcheck, again);
        tap(screen, R.id.changepassword_button);
    }

    @Test
    public void changingThePasswordLogsOutToTheLoginScreen() throws Exception {
        AccountSetActivity account = fromSettings(R.id.tv_setting_account, AccountSetActivity.class);
        tap(account, R.id.accountset_changepassword_tv);
        awaitStarted(account);
        ChangePasswordActivity change = next(account, ChangePasswordActivity.class);
        assertEquals(View.VISIBLE, change.findViewById(R.id.changepassword_changelayout).getVisibility());
        // secret is the account's current password; it is also the one that still logs in after
        // the refused change in the next test.
        changePassword(change, "secret", "kitchen9", "kitchen9");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchangecheck_confirm).performClick();
        Toasts.await("修改成功 请重新登录");
        awaitStarted(change);
        int newStack = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that NEW_TASK and CLEAR_TASK are both set, whatever other
        // flags the intent carries, so the next screen starts in a cleared task.
        assertEquals(newStack, shadowOf(change).peekNextStartedActivity().getFlags() & newStack);
        next(change, WXEntryActivity.class);
        // A login code of 0 with the new password shows the change reached the server, not just
        // the screen.
        assertEquals(0, standIn.post("api/account", Map.of("action", "login", "phone", PHONE, "pwd", "kitchen9")).getInt("code"));
    }

    @Test
    public void aNewPasswordIsCheckedAndTheOldOneMustBeRight() throws Exception {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("phoneNumber", PHONE)).setup().get();
        // One rule per row, with the expected toast in the fourth column; the other fields are
        // valid, so only that rule trips. The first old password has 21 characters. kit has 3,
        // below the 6-18 its toast names. The last two rows put Chinese characters and then a
        // space into the new password.
        String[][] refused = {
                {"secret789012345678901", "kitchen9", "kitchen9", "旧密码长度错误 请检查"},
                {"secret", "kit", "kit", "请输入长度为6-18的密码"},
                {"secret", "kitchen9", "kitchen8", "新密码两次输入不一致 请检查"},
                {"secret", "secret", "secret", "新密码不可以与旧密码相同"},
                {"secret", "厨房kitchen", "厨房kitchen", "新密码请勿输入汉字"},
                {"secret", "kitchen 9", "kitchen 9", "新密码请勿输入空格"}};
        for (String[] input : refused) {
            changePassword(change, input[0], input[1], input[2]);
            assertEquals(input[3], Toasts.latest());
        }
        // None of the refused inputs got as far as the confirm dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // secret0 passes every local check, so the confirm dialog opens and only the server
        // refuses the wrong old password. secret still logs in afterwards.
        changePassword(change, "secret0", "kitchen9", "kitchen9");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogchangecheck_confirm).performClick();
        Toasts.await("原密码输入错误 请检查");
        assertEquals(0, standIn.post("api/account", Map.of("action", "login", "phone", PHONE, "pwd", "secret")).getInt("code"));
    }

    @Test
    public void aForgottenPasswordIsCheckedByACodeSentToTheAccount() {
        AccountSetActivity account = fromSettings(R.id.tv_setting_account, AccountSetActivity.class);
        tap(account, R.id.accountset_forgetpassword_tv);
        awaitStarted(account);
        ForgetPasswordActivity forget = next(account, ForgetPasswordActivity.class);
        tap(forget, R.id.forgetpassword_phonenumberbutton);
        StandInKt.awaitMain(() -> forget.findViewById(R.id.forgetpassword_checkcodelayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forget.findViewById(R.id.forgetpassword_inputphonelayout).getVisibility());
        // The server records the code it sent to PHONE, so the test can type the right one.
        String code = standIn.getServer().checkCodeSentTo(PHONE);

        // Any code other than the sent one must fail: 111111 is typed if the sent code is 000000,
        // otherwise 000000.
        typeCode(forget, code.equals("000000") ? "111111" : "000000");
        Toasts.await(forget.getString(R.string.check_fail));
        typeCode(forget, code);
        Toasts.await("验证成功");
    }

    @Test
    public void anExpiredLoginOffersNoPasswordChange() {
        // Expiring the tokens before the screens open makes ChangePasswordActivity show its
        // disabled layout in place of the change form.
        standIn.getServer().expireTokens();
        AccountSetActivity account = fromSettings(R.id.tv_setting_account, AccountSetActivity.class);
        tap(account, R.id.accountset_changepassword_tv);
        awaitStarted(account);
        ChangePasswordActivity change = next(account, ChangePasswordActivity.class);
        assertEquals(View.GONE, change.findViewById(R.id.changepassword_changelayout).getVisibility());
        assertEquals(View.VISIBLE, change.findViewById(R.id.changepassword_disablelayout).getVisibility());
    }

    @Test
    public void aNewUserPicksTagsANicknameAndAnAvatar() throws Exception {
        // A program posted with two tags gives the tag grid its two tiles. Tile 1 is the second
        // tag, the one read back at the end.
        standIn.post("api/acp", Map.of("token", token, "name", "Bread", "command", "[{\"SetTime\":60}]", "tags", "[\"烘焙\",\"早餐\"]"));
        SpUtils.put(RuntimeEnvironment.getApplication(), "AGREEN_PRIVACY", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With privacy agreed and a fresh login, the home screen starts NewUserTagActivity itself.
        awaitStarted(home);
        NewUserTagActivity tags = next(home, NewUserTagActivity.class);
        RecyclerView grid = tags.findViewById(R.id.at_nut_rv_tag_recyclerview);
        StandInKt.awaitMain(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();

        // Each nickname breaks one rule: it is empty, it has eight characters against a limit of
        // seven, or it contains a space.
        String[][] refused = {{"", "用户名不能为空"}, {"八个字的用户名字", "用户名不能超过7个字"}, {"小 王", "用户名不能包含空格"}};
        for (String[] nickname : refused) {
            type(tags, R.id.at_nut_et_your_nickname, nickname[0]);
            tap(tags, R.id.at_nut_bt_tag_start);
            assertEquals(nickname[1], Toasts.latest());
        }

        tap(tags, R.id.at_nut_image_usericon);
        ShadowActivity.IntentForResult picker = shadowOf(tags).getNextStartedActivityForResult();
        File face = WebPageKt.pictureFile();
        ArrayList<String> picked = new ArrayList<>(List.of(face.getPath()));
        // The picker's result carries the chosen paths as a list under the key result; its one
        // picture becomes the avatar.
        shadowOf(tags).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        type(tags, R.id.at_nut_et_your_nickname, "小王");
        tap(tags, R.id.at_nut_bt_tag_start);
        Toasts.await("保存成功");
        assertTrue(tags.isFinishing());

        JSONObject profile = get("api/user/info").getJSONObject("data");
        assertEquals("小王", profile.getString("nickname"));
        // The avatar is checked by fetching headimgurl and expecting a body that is not empty.
        assertTrue(HttpUtils.INSTANCE.sendGetRequest(profile.getString("headimgurl")).length() > 0);
        assertEquals("早餐", get("api/user/tags").getJSONArray("data").getJSONObject(0).getString("name"));
    }

    @Test
    public void tagsFromTheSettingsStartWithThePickedOnesAndNeedOne() throws Exception {
        standIn.post("api/acp", Map.of("token", token, "name", "Bread", "command", "[{\"SetTime\":60}]", "tags", "[\"烘焙\",\"早餐\"]"));
        // Preselects tag id 1, which is tile 0, so the grid must open with tile 0 selected.
        standIn.post("api/user/tags", Map.of("token", token, "ids", "[1]"));
        NewUserTagActivity tags = fromSettings(R.id.tv_setting_tags, NewUserTagActivity.class);
        RecyclerView grid = tags.findViewById(R.id.at_nut_rv_tag_recyclerview);
        // Polls until both tiles exist and tile 0 shows as selected, advancing the clock by 50 ms
        // each round.
        StandInKt.awaitMain(() -> {
            pass(50);
            return grid.getChildCount() == 2 && grid.getChildAt(0).isSelected();
        });
        // Tapping the only selected tile leaves none selected, which the start button refuses.
        grid.getChildAt(0).performClick();
        tap(tags, R.id.at_nut_bt_tag_start);
        assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast());

        grid.getChildAt(1).performClick();
        tap(tags, R.id.at_nut_bt_tag_start);
        Toasts.await("保存成功");
        assertEquals("早餐", get("api/user/tags").getJSONArray("data").getJSONObject(0).getString("name"));
    }

    /** Nothing opens the local picker; its button takes one tap a second (on the wall clock). */
    @Test
    public void theLocalTagPickerKeepsThePickedTiles() throws Exception {
        TagActivity picker = Robolectric.buildActivity(TagActivity.class).setup().get();
        tap(picker, R.id.tag_imageView2);
        // Thread.sleep moves the wall clock; pass moves only the Robolectric clock.
        Thread.sleep(1000);
        tap(picker, R.id.tag_button);
        pass(2000);
        assertTrue(picker.isFinishing());

        TagActivity again = Robolectric.buildActivity(TagActivity.class).setup().get();
        assertEquals("重置标签", ((TextView) again.findViewById(R.id.tag_button)).getText().toString());
        // The saved TagActivityData preference is a JSON object read back with Gson. Gson turns
        // JSON booleans into Boolean, so the key 2 must hold true.
        assertEquals(true, new com.google.gson.Gson().fromJson((String) SpUtils.get(again, "TagActivityData", ""), Map.class).get("2"));
    }

    @Test
    public void personalDataIsShownAndSaved() throws Exception {
        standIn.post("api/user/info", Map.of("token", token, "nickname", "阿厨", "gender", "2", "birthday", "1990-1-2",
                "desc", "爱烘焙", "profession", "厨师"));
        PersonalDataActivity data = fromSettings(R.id.tv_setting_personal, PersonalDataActivity.class);
        StandInKt.awaitMain(() -> "阿厨".equals(((EditText) data.findViewById(R.id.ps_data_edit_username)).getText().toString()));
        // Gender 2 from the server shows as 女; choosing man below saves gender 1.
        assertEquals("女", ((TextView) data.findViewById(R.id.ps_data_tv_chosesex)).getText().toString());
        assertEquals("1990-1-2", ((TextView) data.findViewById(R.id.ps_data_tv_birthday)).getText().toString());
        // The counter shows the desc length out of 80: 爱烘焙 has 3 characters, so it reads 3/80.
        assertEquals("3/80", ((TextView) data.findViewById(R.id.ps_data_maxlength)).getText().toString());

        tap(data, R.id.ps_data_tv_chosesex);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogcheck_man).performClick();
        type(data, R.id.ps_data_edit_username, "小厨");
        tap(data, R.id.ps_data_bt_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_savechange_confirm).performClick();
        Toasts.await("保存成功");
        assertTrue(data.isFinishing());
        JSONObject profile = get("api/user/info").getJSONObject("data");
        assertEquals("小厨", profile.getString("nickname"));
        assertEquals(1, profile.getInt("gender"));
        // desc was not edited on the screen but keeps its value after the save.
        assertEquals("爱烘焙", profile.getString("desc"));

        standIn.getServer().expireTokens();
        // A new screen built after the tokens expire cannot load the profile and reports this with
        // a toast.
        Robolectric.buildActivity(PersonalDataActivity.class).setup();
        StandInKt.awaitMain(() -> "用户信息获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePrivacySwitchShowsAndSetsWhetherOthersMayEditMyPrograms() throws Exception {
        standIn.post("api/user/acp_permission", Map.of("token", token, "action", "allow"));
        PrivacyActivity privacy = fromSettings(R.id.tv_setting_privacy, PrivacyActivity.class);
        SwitchView allow = privacy.findViewById(R.id.privacy_set_switch);
        // The server holds allow from the post above, so the switch must load as opened. The tap
        // then sets unallow on the server.
        StandInKt.awaitMain(allow::isOpened);
        allow.performClick();
        Toasts.await("不允许编辑");
        assertEquals("unallow", get("api/user/acp_permission").getString("permission"));

        standIn.getServer().expireTokens();
        Robolectric.buildActivity(PrivacyActivity.class).setup();
        StandInKt.awaitMain(() -> "获取信息失败 请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutOpensItsPagesAndFiveTapsOnTheLogoShowTheTokenAndTheDrafts() throws Exception {
        AboutSmartKitchenActivity about = fromSettings(R.id.tv_setting_about, AboutSmartKitchenActivity.class);
        tap(about, R.id.about_us_privacy);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(FunctionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://vendor.example/static/privacy/privacy_zncf.html", page.getStringExtra("url"));
        // The privacy row opens FunctionActivity with that page's url and flag 4.
        assertEquals(4, page.getIntExtra("flag", 0));

        // Four taps on the logo leave the token field without the token. The fifth fills it with
        // the login token and starts CookBookDraftActivity.
        for (int i = 0; i < 4; i++) {
            tap(about, R.id.about_us_logo);
        }
        assertFalse(token.equals(((EditText) about.findViewById(R.id.about_us_userToken)).getText().toString()));
        tap(about, R.id.about_us_logo);
        assertEquals(token, ((EditText) about.findViewById(R.id.about_us_userToken)).getText().toString());
        next(about, CookBookDraftActivity.class);
        // By then WorkManager knows exactly one work under the unique name clearCoverPictureCache.
        assertEquals(1, WorkManager.getInstance(about).getWorkInfosForUniqueWork("clearCoverPictureCache").get().size());
    }
}
