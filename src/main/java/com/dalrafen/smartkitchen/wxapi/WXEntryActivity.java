/*
 * Runs the login flow. initData sets up the WeChat API, hides the controls this build does not
 * offer, and shows the verify-code form. The hosted forms call the public methods here; sendCode,
 * checkCode, loginByPassword and setPassword each make one server call and answer with a toast or
 * the next step. Every successful login passes through onLoggedIn, which stores the token before
 * setPassword reads it. onLoggedIn then shows the password form or calls enterApp. The static
 * reference points at the current instance and is cleared in onDestroy only by that same instance.
 */
package com.dalrafen.smartkitchen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.AccountPrefs;
import com.dalrafen.smartkitchen.account.QrErrorMessages;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.data.bean.LoginResultInfo;
import com.dalrafen.smartkitchen.data.bean.LoginResultInfoData;
import com.dalrafen.smartkitchen.fragment.login.CheckCodeFragment;
import com.dalrafen.smartkitchen.fragment.login.GetCodeFragment;
import com.dalrafen.smartkitchen.fragment.login.PasswordLoginFragment;
import com.dalrafen.smartkitchen.fragment.login.PasswordSetFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.utils.ValidationUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen, and the WeChat SDK's callback screen (the SDK looks for this name). It hosts
 * the login forms: verify-code login (GetCodeFragment, then CheckCodeFragment), password login
 * (PasswordLoginFragment) and setting a password (PasswordSetFragment), and makes their server
 * calls. A login stores the token every later call sends ("device_token") and opens the home
 * screen.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /** Verify-code types of sendCheckCode: an email account, any other account. */
    private static final int CODE_TYPE_EMAIL = 657, CODE_TYPE_PHONE = 639;

    /** The open login screen; the home screen closes it once it starts. */
    public static Activity wxEntryActivityToKill;

    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    @BindView(R.id.layout_login_container)
    AutoFrameLayout layoutLoginContainer;
    @BindView(R.id.iv_login_phone_wechat)
    ImageView ivLoginPhoneWechat;
    @BindView(R.id.tv_login_phone_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_login_phone_quicklogin)
    TextView tvQuick;
    @BindView(R.id.btn_login_recommand)
    Button btnRe;
    @BindView(R.id.img_back_login)
    ImageView imgBack;
    @BindView(R.id.iv_login_phone_email)
    ImageView ivLoginPhoneEmail;
    @BindView(R.id.tv_login_phone_read)
    TextView tvLoginPhoneRead;
    @BindView(R.id.iv_login_phone_quicklogin)
    ImageView quickLogin;

    /**
     * Created in initData; onNewIntent uses it too, so initData must run first.
     */
    private IWXAPI wxApi;
    /** Whether the password form is showing (else a verify-code form). */
    private boolean passwordFormShown;
    private final Gson gson = new Gson();

    /** The open login screen; a change of the system language closes it. */
    public static Activity getInstance() {
        return wxEntryActivityToKill;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_entry;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        wxEntryActivityToKill = this;
        // createWXAPI and registerApp come before handleIntent, which passes any WeChat request or
        // reply in the starting intent to onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
        // Back is offered only where leaving without a login is allowed (logout from home).
        imgBack.setVisibility("yes".equals(getIntent().getStringExtra("showBackImageView")) ? View.VISIBLE : View.GONE);
        // The WeChat icon, label and button show together, and only when AppConfig reports a
        // WeChat build.
        int wechat = AppConfig.getInstance().isWechatVersion() ? View.VISIBLE : View.GONE;
        ivLoginPhoneWechat.setVisibility(wechat);
        tvWechat.setVisibility(wechat);
        btnRe.setVisibility(wechat);
        // One-tap operator sign-in is a service this app cannot reach.
        quickLogin.setVisibility(View.GONE);
        tvQuick.setVisibility(View.GONE);
        // The screen always opens on the verify-code login form, whatever form was shown last
        // time.
        showGetCode(GetCodeFragment.MODE_LOGIN);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; the back arrow set in
        // initData is not updated from it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance the field points at clears it, so a newer login screen keeps its
        // reference when an older one is destroyed.
        if (wxEntryActivityToKill == this) {
            wxEntryActivityToKill = null;
        }
    }

    @OnClick({R.id.tv_login_type, R.id.iv_login_phone_wechat, R.id.img_back_login, R.id.iv_login_phone_email,
            R.id.iv_login_phone_quicklogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_type:
                // The same text view switches between the two forms; passwordFormShown tells which
                // one is up.
                if (passwordFormShown) {
                    showGetCode(GetCodeFragment.MODE_LOGIN);
                } else {
                    showPasswordLogin();
                }
                break;
            case R.id.iv_login_phone_wechat:
                sendWechatAuth();
                break;
            case R.id.img_back_login:
                finish();
                break;
            case R.id.iv_login_phone_email:
                // The verify-code form takes an email address as well as a phone number.
                showGetCode(GetCodeFragment.MODE_LOGIN);
                break;
            default:
                break;
        }
    }

    /** Shows the verify-code form in one of GetCodeFragment's modes. */
    public void showGetCode(int mode) {
        // Both form switches replace the container without using the back stack, so back from
        // either form leaves the screen instead of returning to the other form.
        passwordFormShown = false;
        tvLoginType.setText(R.string.login_by_password);
        showForm(GetCodeFragment.newInstance(mode), false);
    }

    public void showPasswordLogin() {
        passwordFormShown = true;
        tvLoginType.setText(R.string.login_by_code);
        showForm(new PasswordLoginFragment(), false);
    }

    private void showForm(Fragment form, boolean backToPrevious) {
        // replace drops the current form. With backToPrevious the step goes on the back stack, so
        // back returns to the form before it. commitAllowingStateLoss lets a network callback
        // switch forms even after the state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_login_container, form);
        if (backToPrevious) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** An account is an email address when it has an "@", else a phone number. */
    public static boolean isValidAccount(String account) {
        return account.contains("@") ? ValidationUtils.isEmailValidOrToast(account) : ValidationUtils.isPhoneValidOrToast(account);
    }

    /** Shows a password field's text while its check box is checked. */
    public static void showPassword(EditText password, boolean shown) {
        password.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // The cursor is put back at the end of the text after the transformation changes.
        password.setSelection(password.getText().length());
    }

    /**
     * Sends a verify code to the account. When it is sent and checkNext is set, the code form
     * follows; mode and password go on to it.
     */
    public void sendCode(final String account, final int mode, final String password, final boolean checkNext) {
        // Picks the code type by the same rule as isValidAccount: any "@" means email.
        KitchenApi.sendCheckCode(account.contains("@") ? CODE_TYPE_EMAIL : CODE_TYPE_PHONE, account, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                try {
                    JSONObject reply = new JSONObject(data);
                    // A reply that is not JSON, is null, or lacks "code" falls into the catch and
                    // gets the generic failure text.
                    if (reply.getInt("code") == 0) {
                        ToastUtil.makeText(R.string.send_verify_code_success).show();
                        if (checkNext) {
                            // This step is put on the back stack, so back from the code form
                            // returns to the form that sent the code.
                            showForm(CheckCodeFragment.newInstance(account, mode, password), true);
                        }
                    } else if (reply.has("errmsg")) {
                        ToastUtil.makeText(reply.getString("errmsg")).show();
                    } else {
                        ToastUtil.makeText(R.string.check_code_send_fail).show();
                    }
                } catch (JSONException | NullPointerException e) {
                    ToastUtil.makeText(R.string.check_code_send_fail).show();
                }
            }

            @Override
            public void onError() {
                ToastUtil.makeText(R.string.check_code_send_fail).show();
            }
        });
    }

    /** Checks the code sent to the account; a right code logs the account in. */
    public void checkCode(final String account, String code, final int mode, final String password, final CheckCodeFragment form) {
        KitchenApi.checkVerificationCode(account, code, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                LoginResultInfoData login = parseLogin(data);
                // A wrong code, and a network error below, both clear the code boxes through the
                // form so the user can type again.
                if (login != null) {
                    onLoggedIn(account, login, mode, password);
                } else {
                    ToastUtil.makeText(R.string.check_fail).show();
                    form.clearInput();
                }
            }

            @Override
            public void onError() {
                ToastUtil.makeText(R.string.check_fail).show();
                form.clearInput();
            }
        });
    }

    public void loginByPassword(final String account, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("action", "login");
        form.put("phone", account);
        form.put("pwd", password);
        KitchenApi.changeAccount(form, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                LoginResultInfoData login = parseLogin(data);
                if (login != null) {
                    onLoggedIn(account, login, GetCodeFragment.MODE_LOGIN, null);
                } else {
                    // The server's code chooses the message; a reply without a code maps as -1.
                    ToastUtil.makeText(QrErrorMessages.getErrorMessage(replyCode(data))).show();
                }
            }

            @Override
            public void onError() {
                ToastUtil.makeText(R.string.check_network).show();
            }
        });
    }

    /** Sets the password of the account now logged in, then opens the home screen. */
    public void setPassword(String account, String password) {
        Map<String, String> data = new HashMap<>();
        data.put("action", "reset");
        data.put("phone", account);
        data.put("new_pwd", password);
        data.put("model", "smart");
        // Reads the token that onLoggedIn has just saved; if none is stored, it sends an empty
        // string.
        data.put("token", (String) SpUtils.get(this, "device_token", ""));
        KitchenApi.changeAccount(data, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String reply) {
                int code = replyCode(reply);
                // Only code 0 goes on to the home screen. Any other code, including -1 for an
                // unreadable reply, stays here and shows a message.
                if (code == 0) {
                    enterApp();
                } else {
                    ToastUtil.makeText(QrErrorMessages.getErrorMessage(code)).show();
                }
            }

            @Override
            public void onError() {
                ToastUtil.makeText(R.string.change_failed).show();
            }
        });
    }

    /** The login data of a reply with code 0 and a token, else null. */
    private LoginResultInfoData parseLogin(String data) {
        try {
            LoginResultInfo info = gson.fromJson(data, LoginResultInfo.class);
            // Each check guards the next one. A null body, a non-zero code, missing data or an
            // empty token all give null, which callers treat as a failed login.
            if (info != null && info.getCode() == 0 && info.getData() != null
                    && !TextUtils.isEmpty(info.getData().getTokenValue())) {
                return info.getData();
            }
        } catch (RuntimeException e) {
            // Gson throws runtime exceptions for malformed JSON; they are logged and count as a
            // failed login.
            Log.d(TAG, "parseLogin: " + e.getMessage());
        }
        return null;
    }

    /** The reply's code; -1 (a system error) when the reply has none. */
    private static int replyCode(String data) {
        try {
            // {"code":5} gives 5; {} or text that is not JSON gives -1, because getInt throws on a
            // missing key.
            return new JSONObject(data).getInt("code");
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * Keeps the token and the account. A register form's password is set now; a new account, or a
     * forgotten password, gets the password form; else the home screen opens.
     */
    private void onLoggedIn(String account, LoginResultInfoData login, int mode, String password) {
        // Stored before any branch, because setPassword and the home screen both rely on it.
        SpUtils.put(this, "device_token", login.getTokenValue());
        if (account.contains("@")) {
            AccountPrefs.setEmail(account);
        } else {
            AccountPrefs.setPhoneNumber(account);
        }
        // A password carried over from the sending form is set at once, and enterApp follows only
        // if the server accepts it.
        if (password != null) {
            setPassword(account, password);
        } else if (mode == GetCodeFragment.MODE_FORGET || "register".equals(login.getTypeValue())) {
            // The used code form is popped before the password form replaces it, so back does not
            // return to it.
            getSupportFragmentManager().popBackStack();
            showForm(PasswordSetFragment.newInstance(account), false);
        } else {
            enterApp();
        }
    }

    /** A new home screen, which reads the new token; every other screen closes. */
    private void enterApp() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK ends every screen in the task and starts the home screen as the
        // only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void sendWechatAuth() {
        // Without the WeChat app installed, no request is sent and only a toast shows.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.makeText(R.string.wechat_not_installed).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged in its reply; onResp only logs the error code and never
        // compares state.
        req.state = "smart_kitchen_login";
        wxApi.sendReq(req);
    }

    /**
     * Requests that WeChat starts are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * WeChat hands back an authorization code; no call of this app's server takes it in exchange
     * for a token, so it logs nobody in.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp: " + resp.errCode);
    }
}
