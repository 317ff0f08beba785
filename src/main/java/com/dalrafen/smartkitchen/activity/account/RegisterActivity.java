/*
 * Form fields bound by ButterKnife for a register layout, of which only etRegisterPassword is ever
 * read. Taps on the code, submit and nation views all open WXEntryActivity and close this screen,
 * while back only closes it. The password checkbox hands its state to WXEntryActivity's shared
 * showPassword helper, so both screens toggle password visibility the same way.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * An older register screen, known only from its binding: nothing starts it. Registering is done
 * on the login screen (wxapi.WXEntryActivity), which its buttons open.
 */
public class RegisterActivity extends AppCompatActivity {
    @BindView(R.id.id_img_title_back)
    ImageView idImgTitleBack;
    @BindView(R.id.id_tv_title_name)
    TextView idTvTitleName;
    @BindView(R.id.id_img_title_setting)
    ImageView idImgTitleSetting;
    @BindView(R.id.et_register_account)
    EditText etRegisterAccount;
    @BindView(R.id.layout_register_phone)
    AutoLinearLayout layoutRegisterPhone;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    @BindView(R.id.tv_register_code)
    TextView tvRegisterCode;
    @BindView(R.id.layout_register_code)
    AutoLinearLayout layoutRegisterCode;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.cb_register_password)
    CheckBox cbRegisterPassword;
    @BindView(R.id.layout_register_password)
    AutoLinearLayout layoutRegisterPassword;
    @BindView(R.id.tv_register_submit)
    TextView tvRegisterSubmit;
    @BindView(R.id.tv_register_nation)
    TextView tvRegisterNation;
    @BindView(R.id.tv_register_account)
    TextView tvRegisterAccount;
    @BindView(R.id.tv_register_read)
    TextView tvRegisterRead;

    @OnClick({R.id.id_img_title_back, R.id.tv_register_code, R.id.tv_register_submit, R.id.tv_register_nation})
    public void onClick(View view) {
        // Back is the one bound id that does not start the login screen; every other bound tap
        // starts it before finishing.
        if (view.getId() != R.id.id_img_title_back) {
            startActivity(new Intent(this, WXEntryActivity.class));
        }
        // Reached on every path, so this screen never stays in the back stack under
        // WXEntryActivity.
        finish();
    }

    @OnCheckedChanged(R.id.cb_register_password)
    public void onCheck(CompoundButton button, boolean checked) {
        // The checked value is passed as is; the field is changed only by
        // WXEntryActivity.showPassword.
        WXEntryActivity.showPassword(etRegisterPassword, checked);
    }
}
