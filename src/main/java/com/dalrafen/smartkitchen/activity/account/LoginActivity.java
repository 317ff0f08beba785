/*
 * Only the back tap is declared here; it reaches onClick only if ButterKnife.bind is called for
 * this activity, and this class sets no content view itself.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

/**
 * An older login screen, known only from its binding: nothing starts it. The login screen the
 * app opens is wxapi.WXEntryActivity. Its back button closes it.
 */
public class LoginActivity extends AppCompatActivity {

    @OnClick(com.dalrafen.smartkitchen.R.id.iv_login_back)
    public void onClick(View view) {
        finish();
    }
}
