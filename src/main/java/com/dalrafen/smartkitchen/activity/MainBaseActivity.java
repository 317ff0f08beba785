/*
 * Adds what the home screen needs on top of BaseActivity: a fragment manager field for the tabs, a
 * network-tip hook that stays empty, and back-press timing that closes the screen only on a quick
 * second press.
 */
package com.dalrafen.smartkitchen.activity;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.ToastUtil;

/**
 * Base of the home screen: the screen base plus the fragment manager of the tabs and the
 * two-press exit.
 */
public abstract class MainBaseActivity extends BaseActivity {

    /** How soon a second back press must follow. */
    private static final long EXIT_PRESS_MILLIS = 2000;

    /**
     * Not set here; a subclass must assign it before using it for the tabs.
     */
    protected FragmentManager fragmentManager;
    /** A pending hide of the network tip; the home screen shows no tip, so it stays null. */
    protected Runnable hideNetTipTask;
    /**
     * Starts at 0, so the first press is always far outside the window and only shows the toast.
     */
    private long lastBackPressTime;

    /** A view that tells of a missing network; the home screen has none (checkNet shows a toast). */
    protected View getNetTipView() {
        return null;
    }

    /** The first back press asks for a second one; a second within two seconds closes the app. */
    protected void handleBackPress() {
        long now = System.currentTimeMillis();
        // A press at t followed by one at t + 1500 ms finishes the screen; a second press at t +
        // 2500 ms only shows the toast again and restarts the window.
        if (now - lastBackPressTime < EXIT_PRESS_MILLIS) {
            finish();
        } else {
            lastBackPressTime = now;
            ToastUtil.makeText(R.string.press_again_to_exit).show();
        }
    }
}
