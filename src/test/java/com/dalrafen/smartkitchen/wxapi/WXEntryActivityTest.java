/*
 * Drives the login screen end to end against the server that StandIn provides for each test and
 * closes after it. Fields are typed and views clicked by id, and the form shown is whichever
 * fragment sits in the login container. Each step that waits on the server is awaited on the main
 * thread before the next tap. A login counts as successful only if two things hold: the activity
 * starts MainActivity and finishes, and the token stored in preferences is one the server maps
 * back to the account's phone. The validation test asserts that no code was sent, which shows that
 * refusals happen before any request.
 */
package com.dalrafen.smartkitchen.wxapi;

import static com.dalrafen.smartkitchen.Screens.click;
import static com.dalrafen.smartkitchen.Screens.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.Screens;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.fragment.login.CheckCodeFragment;
import com.dalrafen.smartkitchen.fragment.login.PasswordLoginFragment;
import com.dalrafen.smartkitchen.fragment.login.PasswordSetFragment;
import com.dalrafen.smartkitchen.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import butterknife.internal.Frames;

/** The login screen, as the logout opens it: by verify code or by password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class WXEntryActivityTest {
    private StandIn standIn;
    private WXEntryActivity login;

    @Before
    public void openLoginScreen() {
        Frames.next();
        // A new server for every test, closed in stopServer, so sent codes and tokens never carry
        // over from one test to the next.
        standIn = new StandIn();
        login = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("showBackImageView", "yes")).setup().get();
    }

    @After
    public void stopServer() {
        standIn.close();
    }

    private void type(int id, String text) {
        Screens.type(login, id, text);
    }

    private void tap(int id) {
        click(login.findViewById(id));
    }

    private Fragment form() {
        return login.getSupportFragmentManager().findFragmentById(R.id.layout_login_container);
    }

    private void awaitForm(Class<? extends Fragment> form) {
        // Form switches may follow a server reply, so the check is repeated on the main thread
        // until a fragment of the wanted class is shown.
        StandInKt.awaitMain(() -> form.isInstance(form()));
    }

    /** Types the code the account's text message brings. */
    private void typeCodeOf(String account) {
        // Reads the code the server recorded for the account and types it into the code boxes; the
        // server returns null if no code was sent to that account.
        typeCode(login, standIn.getServer().checkCodeSentTo(account));
    }

    /** Home opened from the login screen, with the token that the server takes for the account. */
    private void assertLoggedInAs(String account) throws Exception {
        // Peeking waits without taking the started intent, so the next line still finds it.
        StandInKt.awaitMain(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        String token = (String) SpUtils.get(login, "device_token", "");
        // The token the app stored is sent back to the server, and the phone it resolves to must
        // be this account's, which shows the app kept the token issued for this login.
        assertEquals(account, standIn.get("api/user/account?token=" + token).getString("phone"));
    }

    @Test
    public void verifyCodeLoginOfANewAccountSetsItsPasswordAndOpensHome() throws Exception {
        type(R.id.et_code_account, "13800000300");
        tap(R.id.tv_get_code);
        awaitForm(CheckCodeFragment.class);
        typeCodeOf("13800000300");
        awaitForm(PasswordSetFragment.class);
        type(R.id.et_pwd_first, "kitchen1");
        type(R.id.et_pwd_second, "kitchen1");
        tap(R.id.tv_pwd_confirm);
        assertLoggedInAs("13800000300");
        // Logging in over the API with the password set on screen must return code 0, which shows
        // the password reached the server.
        assertEquals(0, standIn.post("api/account", Map.of("action", "login", "phone", "13800000300", "pwd", "kitchen1")).getInt("code"));
    }

    @Test
    public void passwordLoginOpensHomeAndAWrongPasswordOrAccountIsTold() throws Exception {
        // The account is registered directly over the API, so this test exercises only the
        // password form.
        standIn.post("api/account", Map.of("action", "register", "phone", "13800000301", "pwd", "kitchen1"));
        tap(R.id.tv_login_type);
        assertTrue(form() instanceof PasswordLoginFragment);
        type(R.id.et_pwd_account, "13800000301");
        type(R.id.et_pwd_password, "kitchen2");
        tap(R.id.tv_pwd_login);
        // A wrong password and an unknown account each get their own toast.
        Toasts.await(login.getString(R.string.password_error));
        // Only the account changes here; the password field still holds the wrong password.
        type(R.id.et_pwd_account, "13800000309");
        tap(R.id.tv_pwd_login);
        Toasts.await(login.getString(R.string.account_error));

        type(R.id.et_pwd_account, "13800000301");
        type(R.id.et_pwd_password, "kitchen1");
        tap(R.id.tv_pwd_login);
        assertLoggedInAs("13800000301");
    }

    @Test
    public void accountAndPasswordAreCheckedBeforeAnythingIsSent() {
        tap(R.id.tv_get_code);
        assertEquals(login.getString(R.string.phone_number_is_null), Toasts.latest());
        // Ten digits, one fewer than the numbers used elsewhere, so the input is refused as a
        // malformed phone number.
        type(R.id.et_code_account, "1380000030");
        tap(R.id.tv_get_code);
        assertEquals(login.getString(R.string.phone_number_is_error), Toasts.latest());
        // Because it contains @, the input is checked as an email and refused.
        type(R.id.et_code_account, "cook@home");
        tap(R.id.tv_get_code);
        assertEquals(login.getString(R.string.email_is_error), Toasts.latest());
        // No code was sent for the refused number, which shows the check ran before any request.
        assertNull(standIn.getServer().checkCodeSentTo("1380000030"));

        tap(R.id.tv_login_type);
        type(R.id.et_pwd_account, "13800000302");
        // A three-character password is refused, and the password hint is shown.
        type(R.id.et_pwd_password, "abc");
        tap(R.id.tv_pwd_login);
        assertEquals(login.getString(R.string.login_password_hint), Toasts.latest());

        tap(R.id.tv_login_register);
        type(R.id.et_code_account, "13800000302");
        type(R.id.et_pwd_password, "kitchen1");
        // The mismatched confirmation is refused before any code is sent, as the null check below
        // confirms.
        type(R.id.et_pwd_password_confirm, "kitchen2");
        tap(R.id.tv_register);
        assertEquals(login.getString(R.string.password_not_same), Toasts.latest());
        assertNull(standIn.getServer().checkCodeSentTo("13800000302"));
    }

    @Test
    public void aWrongCodeIsRefusedAndCleared() {
        type(R.id.et_code_account, "13800000303");
        tap(R.id.tv_get_code);
        awaitForm(CheckCodeFragment.class);
        String right = standIn.getServer().checkCodeSentTo("13800000303");
        // Always types a code different from the right one: if the server sent 000000, the test
        // types 111111, and otherwise it types 000000.
        typeCode(login, right.equals("000000") ? "111111" : "000000");
        Toasts.await(login.getString(R.string.check_fail));
        LinearLayout boxes = login.findViewById(R.id.et_input_code);
        // The first code box is emptied after the refusal.
        assertEquals("", ((EditText) boxes.getChildAt(0)).getText().toString());
        assertEquals("<none>", SpUtils.get(login, "device_token", "<none>"));
    }

    @Test
    public void registeringSetsThePasswordTypedWithTheAccount() throws Exception {
        tap(R.id.tv_login_type);
        tap(R.id.tv_login_register);
        type(R.id.et_code_account, "13800000304");
        type(R.id.et_pwd_password, "kitchen1");
        type(R.id.et_pwd_password_confirm, "kitchen1");
        tap(R.id.tv_register);
        awaitForm(CheckCodeFragment.class);
        typeCodeOf("13800000304");
        assertLoggedInAs("13800000304");
        assertEquals(0, standIn.post("api/account", Map.of("action", "login", "phone", "13800000304", "pwd", "kitchen1")).getInt("code"));
    }

    @Test
    public void anExpiredLoginCannotSetAPassword() {
        standIn.post("api/account", Map.of("action", "register", "phone", "13800000305", "pwd", "kitchen1"));
        tap(R.id.tv_login_type);
        tap(R.id.tv_pwd_forget);
        type(R.id.et_code_account, "13800000305");
        tap(R.id.tv_get_code);
        awaitForm(CheckCodeFragment.class);
        typeCodeOf("13800000305");
        awaitForm(PasswordSetFragment.class);
        // Tokens expire after the code check succeeds but before the password is set, so the set
        // request carries an expired token.
        standIn.getServer().expireTokens();
        type(R.id.et_pwd_first, "kitchen2");
        type(R.id.et_pwd_second, "kitchen2");
        tap(R.id.tv_pwd_confirm);
        Toasts.await(login.getString(R.string.qr_error_3006));
        // No screen was started, so a failed password set leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weChatSignInNeedsWeChat() {
        tap(R.id.iv_login_phone_wechat);
        // No WeChat app is installed under the test runner, so the toast appears at once and the
        // test does not wait for it.
        assertEquals(login.getString(R.string.wechat_not_installed), Toasts.latest());
    }
}
