/*
 * Password login screen inside WXEntryActivity. It shows the current nation code and lets it be
 * toggled. It checks the account and password and hands them to the host's loginByPassword. The
 * register and forgotten-password links open the host's GetCodeFragment in the matching mode, and
 * the check box shows or hides the password.
 */
package com.dalrafen.smartkitchen.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.AccountPrefs;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.utils.ValidationUtils;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;
import com.zhy.autolayout.AutoLinearLayout;

/** Login with an account (phone number or email address) and its password. */
public class PasswordLoginFragment extends BaseFragment {
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.tv_pwd_nation)
    TextView tvPwdNation;
    @BindView(R.id.et_pwd_account)
    EditText etPwdAccount;
    @BindView(R.id.layout_pwd_account)
    AutoLinearLayout layoutPwdAccount;
    @BindView(R.id.et_pwd_password)
    EditText etPwdPassword;
    @BindView(R.id.cb_pwd_password)
    CheckBox cbPwdPassword;
    @BindView(R.id.layout_pwd_password)
    AutoLinearLayout layoutPwdPassword;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.tv_login_register)
    TextView tvLoginRegister;
    @BindView(R.id.tv_pwd_forget)
    TextView tvPwdForget;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Unlike GetCodeFragment there is one account row whatever the nation, so only the prefix
        // label needs setting up.
        tvPwdNation.setText("+" + AccountPrefs.getNationCode());
    }

    @OnClick({R.id.tv_pwd_nation, R.id.tv_pwd_login, R.id.tv_login_register, R.id.tv_pwd_forget})
    public void onClick(View view) {
        // The host must be WXEntryActivity; the cast throws for any other activity.
        WXEntryActivity host = (WXEntryActivity) activity;
        switch (view.getId()) {
            case R.id.tv_pwd_nation:
                // Same toggle as GetCodeFragment: isChinaNation true gives 1, otherwise 86, and
                // the label is redrawn at once.
                AccountPrefs.setNationCode(AccountPrefs.isChinaNation() ? 1 : 86);
                tvPwdNation.setText("+" + AccountPrefs.getNationCode());
                break;
            case R.id.tv_pwd_login:
                // The account is trimmed, while the password below is taken exactly as typed.
                String account = etPwdAccount.getText().toString().trim();
                String password = etPwdPassword.getText().toString();
                // The password check runs only after the account passes, so one tap raises at most
                // one complaint.
                if (WXEntryActivity.isValidAccount(account) && ValidationUtils.isPasswordValidOrToast(password)) {
                    host.loginByPassword(account, password);
                }
                break;
            case R.id.tv_login_register:
                // Both links reuse GetCodeFragment, whose mode picks its title and rows.
                host.showGetCode(GetCodeFragment.MODE_REGISTER);
                break;
            case R.id.tv_pwd_forget:
                host.showGetCode(GetCodeFragment.MODE_FORGET);
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged(R.id.cb_pwd_password)
    public void onCheck(CompoundButton button, boolean checked) {
        // A single box, so it always acts on etPwdPassword.
        WXEntryActivity.showPassword(etPwdPassword, checked);
    }
}
