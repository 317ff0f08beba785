/*
 * First step of the verify-code flows hosted by WXEntryActivity; one layout serves login, register
 * and forgotten password, chosen by the mode argument. initView sets the title and shows either
 * the send-code link (login, forget) or the password rows with the register button (register). The
 * nation code in AccountPrefs toggles between two values and decides which of two account rows is
 * shown and read. Taps check the account, and in register mode the password and its repeat, before
 * asking the host to send a code.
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
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.utils.ValidationUtils;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * The account form of the verify-code login. It asks for a phone number (or an email address)
 * and has a code sent to it; in register mode it also takes the new password, which is set once
 * the code is checked.
 */
public class GetCodeFragment extends BaseFragment {
    /**
     * The mode travels in the arguments and is handed unchanged to host.sendCode;
     * PasswordLoginFragment opens this form with MODE_REGISTER or MODE_FORGET.
     */
    public static final int MODE_LOGIN = 0, MODE_REGISTER = 1, MODE_FORGET = 2;

    @BindView(R.id.tv_code_title)
    TextView tvCodeTitle;
    @BindView(R.id.tv_code_nation)
    TextView tvCodeNation;
    @BindView(R.id.et_code_account)
    EditText etCodeAccount;
    @BindView(R.id.layout_code_account)
    AutoLinearLayout layoutCodeAccount;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_code_tip)
    TextView tvCodeTip;
    @BindView(R.id.all_phone_number_china)
    AutoLinearLayout layoutPhoneChina;
    @BindView(R.id.all_phone_number_other)
    AutoLinearLayout layoutPhoneOther;
    @BindView(R.id.tv_code_nation_other)
    TextView tvCodeNationOther;
    @BindView(R.id.et_code_account_other)
    EditText etCodeAccountOther;
    @BindView(R.id.et_pwd_password)
    EditText etPassword;
    @BindView(R.id.cb_pwd_password)
    CheckBox cbPassword;
    @BindView(R.id.et_pwd_password_confirm)
    EditText etPasswordConfirm;
    @BindView(R.id.cb_pwd_password_confirm)
    CheckBox cbPasswordConfirm;

    /**
     * Set in initView from the arguments and read by the click handler.
     */
    private int mode;

    public static GetCodeFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        GetCodeFragment fragment = new GetCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_code;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // With no arguments the form falls back to login.
        mode = getArguments() != null ? getArguments().getInt("mode") : MODE_LOGIN;
        // Example: mode 2 shows login_forget_password; any value other than 1 or 2 shows
        // login_by_code.
        tvCodeTitle.setText(mode == MODE_REGISTER ? R.string.login_register
                : mode == MODE_FORGET ? R.string.login_forget_password : R.string.login_by_code);
        // The password rows and their submit belong to the register form; the others send a code.
        int register = mode == MODE_REGISTER ? View.VISIBLE : View.GONE;
        etPassword.setVisibility(register);
        cbPassword.setVisibility(register);
        etPasswordConfirm.setVisibility(register);
        cbPasswordConfirm.setVisibility(register);
        // The register button has no bound field, so it is looked up by id in rootView.
        rootView.findViewById(R.id.tv_register).setVisibility(register);
        // The inverse of the register rows, so exactly one of send-code and register is visible.
        tvGetCode.setVisibility(mode == MODE_REGISTER ? View.GONE : View.VISIBLE);
        showNation();
    }

    /** China's numbers go in one row, the others (and email addresses) in the other. */
    private void showNation() {
        // Read from AccountPrefs on every call rather than cached, so it follows a toggle at once.
        boolean china = AccountPrefs.isChinaNation();
        layoutPhoneChina.setVisibility(china ? View.VISIBLE : View.GONE);
        layoutPhoneOther.setVisibility(china ? View.GONE : View.VISIBLE);
        // The same prefix goes on both rows, so whichever row is visible shows it; a code of 86
        // shows "+86".
        String nation = "+" + AccountPrefs.getNationCode();
        tvCodeNation.setText(nation);
        tvCodeNationOther.setText(nation);
    }

    private String getAccount() {
        // Tests the same AccountPrefs value as showNation, so it reads the row that is visible.
        EditText account = AccountPrefs.isChinaNation() ? etCodeAccount : etCodeAccountOther;
        return account.getText().toString().trim();
    }

    @OnClick({R.id.tv_code_nation, R.id.tv_get_code, R.id.tv_code_nation_other, R.id.tv_register})
    public void onClick(View view) {
        // The host must be WXEntryActivity; the cast throws for any other activity.
        WXEntryActivity host = (WXEntryActivity) activity;
        // Read before the switch, even for the nation taps where it goes unused.
        String account = getAccount();
        switch (view.getId()) {
            case R.id.tv_code_nation:
            case R.id.tv_code_nation_other:
                // isChinaNation true gives 1, otherwise 86. The rows are then redrawn, and text
                // already typed stays in the row it was typed into.
                AccountPrefs.setNationCode(AccountPrefs.isChinaNation() ? 1 : 86);
                showNation();
                break;
            case R.id.tv_get_code:
                // isValidAccount decides what counts as an account; when it fails, nothing is sent
                // from here.
                if (WXEntryActivity.isValidAccount(account)) {
                    // No password outside register mode, and true as the last argument, where
                    // CheckCodeFragment's resend passes false.
                    host.sendCode(account, mode, null, true);
                }
                break;
            case R.id.tv_register:
                // Not trimmed, unlike the account, so spaces count as part of the password.
                String password = etPassword.getText().toString();
                // && means the password check, and any toast it shows, runs only for a valid
                // account.
                if (WXEntryActivity.isValidAccount(account) && ValidationUtils.isPasswordValidOrToast(password)) {
                    // Compared only after the first password passes, so a mismatch toast never
                    // replaces a validity toast.
                    if (password.equals(etPasswordConfirm.getText().toString())) {
                        // The new password goes along with the send-code request and is carried to
                        // the later steps.
                        host.sendCode(account, mode, password, true);
                    } else {
                        ToastUtil.makeText(R.string.password_not_same).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged({R.id.cb_pwd_password, R.id.cb_pwd_password_confirm})
    public void onCheck(CompoundButton button, boolean checked) {
        // Any box other than cbPassword is taken to be the confirm box, which holds because only
        // these two ids are bound.
        WXEntryActivity.showPassword(button == cbPassword ? etPassword : etPasswordConfirm, checked);
    }
}
