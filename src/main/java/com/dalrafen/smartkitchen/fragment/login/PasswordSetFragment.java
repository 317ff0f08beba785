/*
 * The user types a new password twice. Once the first entry passes ValidationUtils and both
 * entries match, WXEntryActivity.setPassword receives the account from the arguments together with
 * the password. initView does nothing, as the layout needs no setup.
 */
package com.dalrafen.smartkitchen.fragment.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.utils.ValidationUtils;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;

/** Sets the password of the account just logged in by a verify code: typed twice, the same. */
public class PasswordSetFragment extends BaseFragment {
    @BindView(R.id.tv_pwd_title)
    TextView tvPwdTitle;
    @BindView(R.id.et_pwd_first)
    EditText etPwdFirst;
    @BindView(R.id.et_pwd_second)
    EditText etPwdSecond;
    @BindView(R.id.tv_pwd_confirm)
    TextView tvPwdConfirm;

    /**
     * The account is kept in the arguments, which survive the fragment being recreated, and is
     * read only on confirm.
     */
    public static PasswordSetFragment newInstance(String account) {
        Bundle args = new Bundle();
        args.putString("account", account);
        PasswordSetFragment fragment = new PasswordSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_password_set;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @OnClick(R.id.tv_pwd_confirm)
    public void onClick(View view) {
        String password = etPwdFirst.getText().toString();
        // Validity first: a weak first entry stops here before the entries are compared.
        if (!ValidationUtils.isPasswordValidOrToast(password)) {
            return;
        }
        // Neither entry is trimmed, so a trailing space makes them differ.
        if (!password.equals(etPwdSecond.getText().toString())) {
            ToastUtil.makeText(R.string.password_not_same).show();
            return;
        }
        ((WXEntryActivity) activity).setPassword(getArguments().getString("account"), password);
    }
}
