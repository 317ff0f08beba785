package com.dalrafen.smartkitchen.activity;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;

/**
 * Base of the home screen: the screen base plus the fragment manager of the tabs, a network tip
 * view that shows for a while when the network is missing, and the two-press exit.
 */
public abstract class MainBaseActivity extends BaseActivity {

    /** How long the network tip stays, and how soon a second back press must follow. */
    private static final long TIP_SHOW_MILLIS = 3000;
    private static final long EXIT_PRESS_MILLIS = 2000;

    protected FragmentManager fragmentManager;
    /** Hides the network tip; kept so a newer tip restarts the wait. */
    protected Runnable hideNetTipTask;
    private long lastBackPressTime;

    /** A view that tells of a missing network; without one, checkNet shows a toast. */
    protected View getNetTipView() {
        return null;
    }

    @Override
    public void checkNet() {
        final View tipView = getNetTipView();
        if (tipView == null) {
            super.checkNet();
            return;
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            tipView.setVisibility(View.GONE);
            return;
        }
        tipView.setVisibility(View.VISIBLE);
        if (hideNetTipTask != null) {
            myHandler.removeCallbacks(hideNetTipTask);
        }
        hideNetTipTask = new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
            }
        };
        myHandler.postDelayed(hideNetTipTask, TIP_SHOW_MILLIS);
    }

    /** The first back press asks for a second one; a second within two seconds closes the app. */
    protected void handleBackPress() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < EXIT_PRESS_MILLIS) {
            finish();
        } else {
            lastBackPressTime = now;
            ToastUtil.makeText(R.string.press_again_to_exit).show();
        }
    }
}
