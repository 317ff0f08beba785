/*
 * The account settings screen handles three taps: back closes it, and the two password entries
 * look up the user's phone number by device token through KitchenApi. Type 1 opens
 * ChangePasswordActivity and type 2 opens ForgetPasswordActivity, each with the number as the
 * "phoneNumber" extra. When the response code is not 0, the extra is "1" instead.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSetActivity extends BaseActivity {

    @BindView(R.id.accountset_title_back)
    ImageView accountsetTitleBack;
    @BindView(R.id.accountset_changepassword_tv)
    TextView accountsetChangepasswordTv;
    @BindView(R.id.accountset_forgetpassword_tv)
    TextView accountsetForgetpasswordTv;
    /**
     * Read once, when the activity object is constructed, using the application context with "" as
     * the default. It is not refreshed later.
     */
    String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_set;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected View getTitleBarView() {
        return null;
    }

    /**
     * Type 1 opens the change-password screen. Any other value, including 2, opens the
     * forget-password screen.
     */
    private void openPasswordPage(final int type) {
        KitchenApi.getPhoneEmailByToken(deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A code of 0 means success. If "phone" is missing, getString throws, and the
                    // catch below leaves the user on this screen.
                    if (jsonObject.getInt("code") == 0) {
                        String phoneNumber = jsonObject.getString("phone");
                        if (type == 1) {
                            Intent intent = new Intent(AccountSetActivity.this, ChangePasswordActivity.class);
                            intent.putExtra("phoneNumber", phoneNumber);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(AccountSetActivity.this, ForgetPasswordActivity.class);
                            intent.putExtra("phoneNumber", phoneNumber);
                            startActivity(intent);
                        }
                    } else {
                        // A non-zero code still opens the chosen screen, with "1" as the phone
                        // number.
                        if (type == 1) {
                            Intent intent = new Intent(AccountSetActivity.this, ChangePasswordActivity.class);
                            intent.putExtra("phoneNumber", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(AccountSetActivity.this, ForgetPasswordActivity.class);
                            intent.putExtra("phoneNumber", "1");
                            startActivity(intent);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {
                Toast.makeText(AccountSetActivity.this.context, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here, after super.onCreate, while initData stays empty.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.accountset_title_back, R.id.accountset_changepassword_tv, R.id.accountset_forgetpassword_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accountset_title_back:
                finish();
                break;
            case R.id.accountset_changepassword_tv:
                openPasswordPage(1);
                break;
            case R.id.accountset_forgetpassword_tv:
                openPasswordPage(2);
                break;
        }
    }
}
