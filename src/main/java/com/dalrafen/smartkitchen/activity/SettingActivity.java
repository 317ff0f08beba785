/*
 * Settings screen: getLayoutId names the layout, initListener gives every row the same click
 * handler, and onClick switches on the tapped view's id. Most rows simply start another screen.
 * The tags row also passes a "from" extra. The logout row first asks for confirmation. Logging out
 * itself goes through the static MainActivity.sMainActivity, and this screen closes in any case.
 */
package com.dalrafen.smartkitchen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.account.AboutSmartKitchenActivity;
import com.dalrafen.smartkitchen.activity.account.AccountSetActivity;
import com.dalrafen.smartkitchen.activity.account.NewUserTagActivity;
import com.dalrafen.smartkitchen.activity.account.PersonalDataActivity;
import com.dalrafen.smartkitchen.activity.account.PrivacyActivity;

/**
 * Settings: personal data, account (phone, email, password), my tags, privacy, about, and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initListener() {
        // Each id here must exist in activity_setting, or findViewById returns null and the loop
        // throws a NullPointerException. A new row needs both an entry here and a case in onClick.
        int[] rows = {R.id.iv_setting_back, R.id.tv_setting_personal, R.id.tv_setting_account, R.id.tv_setting_tags,
                R.id.tv_setting_privacy, R.id.tv_setting_about, R.id.tv_setting_logout};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_setting_back:
                finish();
                break;
            case R.id.tv_setting_personal:
                startActivity(new Intent(this, PersonalDataActivity.class));
                break;
            case R.id.tv_setting_account:
                startActivity(new Intent(this, AccountSetActivity.class));
                break;
            case R.id.tv_setting_tags:
                // With "from" set, the tag screen edits the tags already picked.
                startActivity(new Intent(this, NewUserTagActivity.class).putExtra("from", "setting"));
                break;
            case R.id.tv_setting_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.tv_setting_about:
                startActivity(new Intent(this, AboutSmartKitchenActivity.class));
                break;
            case R.id.tv_setting_logout:
                confirmLogout();
                break;
            default:
                break;
        }
    }

    /** Logging out is the home screen's job: it clears the session and opens the login screen. */
    private void confirmLogout() {
        // The cancel button has a null listener, so it only dismisses the dialog and the screen
        // stays open.
        new AlertDialog.Builder(this)
                .setMessage(R.string.setting_logout_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // sMainActivity is a static field that can be null, for example when the
                        // home screen is gone. The check then skips the logout call instead of
                        // crashing.
                        if (MainActivity.sMainActivity != null) {
                            MainActivity.sMainActivity.gotoLoginActivityWithReturnAllowed();
                        }
                        // Runs whether or not the home screen was found, so confirming always
                        // closes settings.
                        finish();
                    }
                })
                .show();
    }
}
