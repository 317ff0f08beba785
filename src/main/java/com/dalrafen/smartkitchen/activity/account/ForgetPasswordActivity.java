/*
 * Runs the forgotten-password flow: it sends a verification code to the account from the
 * "phoneNumber" extra, then checks the code the user enters. initView shows either the phone-input
 * layout or the disabled layout. The send button calls sendVerificationCode, and a success reply
 * swaps the phone-input layout for the code-input layout. When VerificationCodeInput reports a
 * full entry, checkVerificationCode sends that code with the same account. Both KitchenApi replies
 * are JSON whose string "code" is "0" on success.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.VerificationCodeInput;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.forgetpassword_title_back)
    ImageView forgetpasswordTitleBack;
    @BindView(R.id.textView9)
    TextView textView9;
    @BindView(R.id.forgetpassword_disable_tv)
    TextView forgetpasswordDisableTv;
    @BindView(R.id.forgetpassword_disablelayout)
    LinearLayout forgetpasswordDisablelayout;
    @BindView(R.id.forgetpassword_phonenumber)
    EditText forgetpasswordPhonenumber;
    @BindView(R.id.forgetpassword_phonenumberbutton)
    Button forgetpasswordPhonenumberbutton;
    @BindView(R.id.forgetpassword_inputphonelayout)
    LinearLayout forgetpasswordInputphonelayout;
    @BindView(R.id.textView29)
    TextView textView29;
    @BindView(R.id.et_input_code)
    VerificationCodeInput etInputCode;
    @BindView(R.id.forgetpassword_checkcodebutton)
    Button forgetpasswordCheckcodebutton;
    @BindView(R.id.forgetpassword_checkcodelayout)
    LinearLayout forgetpasswordCheckcodelayout;
    /**
     * Filled from the intent in initView and used as the account for both requests. The text typed
     * into forgetpasswordPhonenumber is not read.
     */
    private String phoneNumber = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected View getTitleView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("phoneNumber");
        // A value longer than three characters shows the phone-input layout; a shorter one shows
        // the disabled layout.
        if (phoneNumber.length() > 3) {
            forgetpasswordInputphonelayout.setVisibility(View.VISIBLE);
        } else {
            forgetpasswordDisablelayout.setVisibility(View.VISIBLE);
        }
        // The check request is sent as soon as the input reports completion, with no button press
        // needed.
        etInputCode.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                Log.d("CheckCodeFragment", "onComplete");
                checkVerificationCode(phoneNumber, content);
            }
        });
    }

    @OnClick({R.id.forgetpassword_phonenumberbutton, R.id.forgetpassword_checkcodebutton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forgetpassword_phonenumberbutton:
                // Sends to the stored phoneNumber, not to the contents of the phone field.
                sendVerificationCode(phoneNumber);
                break;
        }
    }

    private void sendVerificationCode(final String account) {
        int type = account.contains("@") ? 657 : 639;
        KitchenApi.sendCheckCode(type, account, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);

                        // The code is compared as a string. On "0", the user gets a toast and the
                        // code-input layout replaces the phone-input one. On any other value, the
                        // server's "errmsg" is shown if present, otherwise check_code_send_fail. A
                        // parse failure is only printed.
                        String code = jsonObject.getString("code");
                        if ("0".equals(code)) {
                            ToastUtil.makeText(ForgetPasswordActivity.this, R.string.send_success, 1).show();
                            forgetpasswordCheckcodelayout.setVisibility(View.VISIBLE);
                            forgetpasswordInputphonelayout.setVisibility(View.GONE);

                        }

                        if (!"0".equals(code)) {
                            if (jsonObject.has("errmsg")) {
                                ToastUtil.makeText(jsonObject.getString("errmsg")).show();

                            } else {
                                ToastUtil.makeText(R.string.check_code_send_fail).show();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }
    private void checkVerificationCode(final String account, String checkCode) {
        KitchenApi.checkVerificationCode(account, checkCode, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.getString("code");
                        // Clears the entered digits on every parsed reply, before branching, so
                        // the user can type again whatever the result.
                        etInputCode.clear();
                        if ("0".equals(code)) {
                            Toast.makeText(ForgetPasswordActivity.this, "验证成功", Toast.LENGTH_SHORT).show();

                        } else {
                            ToastUtil.makeText(R.string.check_fail).show();
                            etInputCode.clear();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                // A failed request shows the same check_fail message as a rejected code.
                ToastUtil.makeText(R.string.check_fail).show();

            }
        });
    }
}
