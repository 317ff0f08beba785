/*
 * Binds ChangePasswordActivity's eight view fields to views found under a root view and routes
 * three clicks to it. The constructor looks up each id and casts the view to the field's declared
 * type. It keeps the three clickable views so that unbind can detach their listeners; unbind then
 * nulls every field, and it may succeed only once per binding.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs. A null value marks the binding as already cleared.
     */
    private ChangePasswordActivity target;
    private View titleBackView;
    private View changeButtonView;
    private View forgetView;

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing under the root. The description string names the field and
        // method in the error.
        view = Utils.findRequiredView(source, R.id.changepassword_title_back, "field 'changepasswordTitleBack' and method 'onViewClicked'");
        target.changepasswordTitleBack = Utils.castView(view, R.id.changepassword_title_back, "field 'changepasswordTitleBack'", ImageView.class);
        titleBackView = view;
        // The back arrow and submit button both go to onViewClicked(View), which switches on the
        // view id. The debouncing listener stops rapid repeated taps from reaching the handler as
        // separate clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.changepasswordNewpassword = Utils.findRequiredViewAsType(source, R.id.changepassword_newpassword, "field 'changepasswordNewpassword'", EditText.class);
        target.changepasswordOldpassword = Utils.findRequiredViewAsType(source, R.id.changepassword_oldpassword, "field 'changepasswordOldpassword'", EditText.class);
        target.changepasswordNewpasswordcheck = Utils.findRequiredViewAsType(source, R.id.changepassword_newpasswordcheck, "field 'changepasswordNewpasswordcheck'", EditText.class);
        view = Utils.findRequiredView(source, R.id.changepassword_button, "field 'changepasswordButton' and method 'onViewClicked'");
        target.changepasswordButton = Utils.castView(view, R.id.changepassword_button, "field 'changepasswordButton'", Button.class);
        changeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.changepasswordChangelayout = Utils.findRequiredViewAsType(source, R.id.changepassword_changelayout, "field 'changepasswordChangelayout'", LinearLayout.class);
        target.changepasswordDisablelayout = Utils.findRequiredViewAsType(source, R.id.changepassword_disablelayout, "field 'changepasswordDisablelayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.changepassword_forget, "field 'changepasswordForget' and method 'onViewClicked'");
        target.changepasswordForget = Utils.castView(view, R.id.changepassword_forget, "field 'changepasswordForget'", TextView.class);
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The forget text calls the no-argument overload, which opens the forget dialog.
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.changepasswordTitleBack = null;
        target.changepasswordNewpassword = null;
        target.changepasswordOldpassword = null;
        target.changepasswordNewpasswordcheck = null;
        target.changepasswordButton = null;
        target.changepasswordChangelayout = null;
        target.changepasswordDisablelayout = null;
        target.changepasswordForget = null;

        // Detaching the listeners releases the anonymous listeners, which hold the activity, from
        // the views.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        changeButtonView.setOnClickListener(null);
        changeButtonView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
    }
}
