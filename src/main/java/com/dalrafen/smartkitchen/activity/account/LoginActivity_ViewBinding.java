/*
 * Wires the login screen's back arrow to the activity's onClick through a debouncing listener, and
 * removes that wiring on unbind. The one-argument constructor passes the window's decor view as
 * the root to search, and unbind works once: a second call finds target null and throws.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View loginBackView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.loginBackView.setOnClickListener(null);
            this.loginBackView = null;
        }
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the layout has no iv_login_back view, and the description
        // string names the failed binding in that error.
        this.loginBackView = Utils.findRequiredView(source, R.id.iv_login_back, "method 'onClick'");
        this.loginBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }
}
