/*
 * Lets a user change their password, or sign out from the same screen instead. initView reads the
 * "phoneNumber" extra, uses it to pick which layout to show, and enables the submit button once
 * the old password has six or more characters. onViewClicked validates the three fields in order
 * and then opens a confirmation dialog; the dialog's confirm button calls changePassword, which
 * sends the stored phoneNumber with both passwords. A success reply, and confirming the forget
 * dialog, both run logout, ResourceBundle cache clearing and push teardown on a pooled thread,
 * then restart the task at WXEntryActivity on the UI thread.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.QrErrorMessages;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.ThreadPools;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.changepassword_title_back)
    ImageView changepasswordTitleBack;
    @BindView(R.id.changepassword_newpassword)
    EditText changepasswordNewpassword;
    @BindView(R.id.changepassword_oldpassword)
    EditText changepasswordOldpassword;
    @BindView(R.id.changepassword_newpasswordcheck)
    EditText changepasswordNewpasswordcheck;
    @BindView(R.id.changepassword_button)
    Button changepasswordButton;
    @BindView(R.id.changepassword_changelayout)
    LinearLayout changepasswordChangelayout;
    @BindView(R.id.changepassword_disablelayout)
    LinearLayout changepasswordDisablelayout;
    @BindView(R.id.changepassword_forget)
    TextView changepasswordForget;
    /**
     * Set once from the launch intent in initView. Its length picks the visible layout, and
     * changePassword sends it as the "phone" field.
     */
    private String phoneNumber = "";

    /**
     * Returns true if any character of the string is a CJK ideograph.
     */
    public static Boolean isGB2312(String s) {
        for (int i = 0; i < s.length(); i++) {
            boolean matches = Pattern.matches("[\u4e00-\u9fa5]", s.substring(i, i + 1));
            if (matches) {
                return matches;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected View getTitleView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @BindView field and wires the @OnClick methods through the generated
        // binding. Each view field stays null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A value longer than three characters shows the change layout; anything shorter, such as
        // "", shows the disabled layout instead.
        phoneNumber = intent.getStringExtra("phoneNumber");
        if (phoneNumber.length() > 3) {
            changepasswordChangelayout.setVisibility(View.VISIBLE);
        } else {
            changepasswordDisablelayout.setVisibility(View.VISIBLE);
        }

        // Only the old-password field is watched, so the button's enabled state ignores the two
        // new-password fields. Five characters leave the button disabled, and six enable it
        // (length > 5).
        changepasswordOldpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 5) {
                    changepasswordButton.setEnabled(true);
                } else {
                    changepasswordButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.changepassword_title_back, R.id.changepassword_button})
    public void onViewClicked(View view) {
        // The back arrow closes the screen; the submit button runs the checks below.
        switch (view.getId()) {
            case R.id.changepassword_title_back:
                finish();
                break;
            case R.id.changepassword_button:
                String oldpassword = changepasswordOldpassword.getText().toString();
                String newpassword = changepasswordNewpassword.getText().toString();
                String newpasswordcheck = changepasswordNewpasswordcheck.getText().toString();
                if (oldpassword.length() < 6 || oldpassword.length() > 18) {
                    ToastUtil.makeTextWithDuration(ChangePasswordActivity.this, "旧密码长度错误 请检查", 1).show();
                    return;
                }

                if (newpassword.length() < 6 || newpassword.length() > 18) {
                    ToastUtil.makeTextWithDuration(ChangePasswordActivity.this, "请输入长度为6-18的密码", 1).show();
                    return;
                }
                if (TextUtils.isEmpty(newpassword)) {
                    ToastUtil.makeTextWithDuration(ChangePasswordActivity.this, "请输入新密码", 1).show();
                    return;
                }
                if (TextUtils.isEmpty(newpasswordcheck)) {
                    ToastUtil.makeTextWithDuration(ChangePasswordActivity.this, "请输入确认密码", 1).show();
                    return;
                }
                if (!newpassword.equals(newpasswordcheck)) {
                    ToastUtil.makeTextWithDuration(ChangePasswordActivity.this, "新密码两次输入不一致 请检查", 1).show();
                    return;
                }
                if (newpassword.equals(oldpassword)) {
                    ToastUtil.makeTextWithDuration(ChangePasswordActivity.this, "新密码不可以与旧密码相同", 1).show();
                    return;
                }
                if (isGB2312(newpassword)) {
                    ToastUtil.makeTextWithDuration(ChangePasswordActivity.this, "新密码请勿输入汉字", 1).show();
                    return;
                }
                if (newpassword.contains(" ")) {
                    ToastUtil.makeTextWithDuration(ChangePasswordActivity.this, "新密码请勿输入空格", 1).show();
                    return;
                }
                // No request is sent yet; only the dialog's confirm button starts the server call.
                createChangeDialog(newpassword, oldpassword);
                break;
        }
    }

    /**
     * Confirm calls changePassword with the stored phoneNumber and then dismisses the dialog;
     * cancel only dismisses it. Tapping outside the dialog also closes it.
     */
    public void createChangeDialog(final String newpassword, final String oldpassword) {
        final AlertDialog dialog = new AlertDialog.Builder(ChangePasswordActivity.this).create();
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_change, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int screenWidth = ScreenUtils.getScreenWidth(ChangePasswordActivity.this);
        // The width is four fifths of the screen, using integer division. For example, 1080 pixels
        // gives 1080*4/5 = 864, and 1079 gives 863. The height wraps the content.
        dialog.getWindow().setLayout(screenWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);

        Button confirm = view.findViewById(R.id.btn_dialogchangecheck_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword(phoneNumber, newpassword, oldpassword);
                dialog.dismiss();
            }
        });

        Button cancel = view.findViewById(R.id.btn_dialogchangecheck_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirming this dialog signs the user out rather than resetting the password. It follows the
     * same logout path as a successful change, except that it shows no toast.
     */
    public void createForgetDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(ChangePasswordActivity.this).create();
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_forget, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int screenWidth = ScreenUtils.getScreenWidth(ChangePasswordActivity.this);
        dialog.getWindow().setLayout(screenWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);

        Button confirm = view.findViewById(R.id.btn_dialogforgetcheck_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The logout, cache clearing and push teardown run on a pooled thread. The
                // activity start is posted back with runOnUiThread.
                ThreadPools.executeCached(new Runnable() {
                    @Override
                    public void run() {
                        UserSession.logout(ChangePasswordActivity.this);
                        ResourceBundle.clearCache();
                        unbindPush();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ChangePasswordActivity.this, WXEntryActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes this activity and
                                // every other activity in the task, leaving only WXEntryActivity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                    }
                });

            }
        });

        Button cancel = view.findViewById(R.id.btn_dialogforgetcheck_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * This no-argument overload receives clicks from the forget text only; the binding calls it
     * without passing the view.
     */
    @OnClick(R.id.changepassword_forget)
    public void onViewClicked() {
        createForgetDialog();
    }

    /**
     * Sends five form fields to KitchenApi.changeAccount: the fixed values "modify" and "smart",
     * plus phone, new_pwd and old_pwd.
     */
    private void changePassword(final String phone, String new_pwd, String old_pwd) {
        Map<String, String> data = new HashMap<>();
        data.put("action", "modify");
        data.put("phone", phone);
        data.put("new_pwd", new_pwd);
        data.put("model", "smart");
        data.put("old_pwd", old_pwd);
        KitchenApi.changeAccount(data, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                // An empty reply is ignored. Otherwise the reply is parsed for an integer "code":
                // 0 shows a toast and signs out, -6 reports a wrong old password, and any other
                // value is turned into a message by QrErrorMessages.getErrorMessage. A reply that
                // is not JSON, or has no "code", throws JSONException, which is only printed.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.getInt("code");
                        Log.d("RegisterActivity", "changePassword: " + code);
                        if (code == 0) {
                            ToastUtil.makeText("修改成功 请重新登录").show();
                            ThreadPools.executeCached(new Runnable() {
                                @Override
                                public void run() {
                                    UserSession.logout(ChangePasswordActivity.this);
                                    ResourceBundle.clearCache();
                                    unbindPush();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(ChangePasswordActivity.this, WXEntryActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    });

                                }
                            });
                        } else if (code == -6) {
                            ToastUtil.makeText("原密码输入错误 请检查").show();
                        } else {
                            ToastUtil.makeText(QrErrorMessages.getErrorMessage(code)).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError() {
                // Called when the request itself fails; the user sees the change_failed string.
                ToastUtil.makeText(R.string.change_failed).show();
            }
        });
    }

    /**
     * Deletes the push alias, passing 0 as the sequence argument, then clears shown notifications
     * and stops the push service. Every call uses the application context.
     */
    private void unbindPush() {
        JPushInterface.deleteAlias(getApplicationContext(), 0);
        JPushInterface.clearAllNotifications(getApplicationContext());
        JPushInterface.stopPush(getApplicationContext());
    }
}
