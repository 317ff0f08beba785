/*
 * The shared screen base. A screen supplies its layout through getLayoutId or getLayoutResId and
 * may supply one title view through any of the seven title methods; the first non-null one, in a
 * fixed order, sits above the layout. After the views are bound, the six init hooks run in a fixed
 * order, so a screen's listener hooks can rely on what its data and view hooks set up. It also
 * offers helpers for the network toast and for the soft keyboard.
 */
package com.dalrafen.smartkitchen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;

/**
 * Base of the app's screens. onCreate inflates the layout, puts the title view (if a screen gives
 * one) above it, binds the views with ButterKnife and then runs the init hooks, then the listener
 * hooks. The screens name their hooks in several ways, so every name is a hook here, and each is
 * called: a screen overrides the one it uses.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * context, mContext and activity all hold this same activity, set at the top of onCreate.
     */
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    /** The content view; fragments anchor snackbars on it. */
    public View rootView;
    /** Main-thread handler; fragments post on it, and screens drop its callbacks when they close. */
    public Handler myHandler = new Handler(Looper.getMainLooper());

    /** The layout of the screen; getLayoutResId() is the other name for it. */
    protected int getLayoutId() {
        // Both default to 0, and inflating resource id 0 throws, so every screen must override one
        // of them.
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    /** A title view placed above the layout; each screen names it one of these ways. */
    protected View getCustomView() {
        return null;
    }

    protected View getCustomTitleView() {
        return null;
    }

    protected View getTitleBarView() {
        return null;
    }

    protected View getTitleView() {
        return null;
    }

    protected View getHeaderView() {
        return null;
    }

    protected View getContentView() {
        return null;
    }

    protected View getTopBarView() {
        return null;
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void initActivity(@Nullable Bundle savedInstanceState) {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        activity = this;
        // Inflated with no parent, so the layout's root layout params are not applied.
        rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        // Only the first non-null title view is used; a screen that overrides two of these methods
        // gets only the earlier one in this list.
        View titleView = firstNonNull(getCustomView(), getCustomTitleView(), getTitleBarView(),
                getTitleView(), getHeaderView(), getContentView(), getTopBarView());
        if (titleView != null) {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(titleView);
            // Height 0 with weight 1 lets the layout fill whatever height the title view leaves.
            column.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            // From here on, rootView is the wrapping column, so snackbars anchor on the column
            // rather than on the inflated layout.
            rootView = column;
        }
        setContentView(rootView);
        // Bound before the hooks run: most screens use their @BindView fields in their init hook.
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initActivity(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initListener();
        initListeners();
    }

    private static View firstNonNull(View... views) {
        for (View view : views) {
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Tells the user when there is no network. */
    public void checkNet() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.makeText(R.string.check_network).show();
        }
    }

    public void closeInputMethod() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (manager != null) {
            // With nothing focused, the decor view's window token is used, so the keyboard still
            // closes.
            manager.hideSoftInputFromWindow((focus != null ? focus : getWindow().getDecorView()).getWindowToken(), 0);
        }
    }

    public void showInputMethod(EditText editText) {
        // The field needs focus first; showSoftInput does not open the keyboard for a view that
        // does not have focus.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Screens turn the swipe-back gesture off while they show a page that scrolls sideways. This
     * base has no swipe-back gesture, so there is nothing to turn off.
     */
    public void setSwipeBackEnable(boolean enable) {
    }
}
