/*
 * Binds ForgetPasswordActivity's eleven view fields under a root view and attaches click listeners
 * to its two buttons. Each lookup checks that the id exists and casts the view to the field's
 * type, naming the field in any error. The two button views are kept so that unbind can detach
 * their listeners after nulling every field; a second unbind throws.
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
import com.dalrafen.smartkitchen.view.VerificationCodeInput;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    private ForgetPasswordActivity target;
    private View phoneNumberButtonView;
    private View checkCodeButtonView;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        // The back arrow is only assigned to its field here; no click listener is attached to it.
        target.forgetpasswordTitleBack = Utils.findRequiredViewAsType(source, R.id.forgetpassword_title_back, "field 'forgetpasswordTitleBack'", ImageView.class);
        target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
        target.forgetpasswordDisableTv = Utils.findRequiredViewAsType(source, R.id.forgetpassword_disable_tv, "field 'forgetpasswordDisableTv'", TextView.class);
        target.forgetpasswordDisablelayout = Utils.findRequiredViewAsType(source, R.id.forgetpassword_disablelayout, "field 'forgetpasswordDisablelayout'", LinearLayout.class);
        target.forgetpasswordPhonenumber = Utils.findRequiredViewAsType(source, R.id.forgetpassword_phonenumber, "field 'forgetpasswordPhonenumber'", EditText.class);
        View view;
        // Both buttons go through a debouncing listener to onViewClicked(View), which switches on
        // the view id.
        view = Utils.findRequiredView(source, R.id.forgetpassword_phonenumberbutton, "field 'forgetpasswordPhonenumberbutton' and method 'onViewClicked'");
        target.forgetpasswordPhonenumberbutton = Utils.castView(view, R.id.forgetpassword_phonenumberbutton, "field 'forgetpasswordPhonenumberbutton'", Button.class);
        phoneNumberButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.forgetpasswordInputphonelayout = Utils.findRequiredViewAsType(source, R.id.forgetpassword_inputphonelayout, "field 'forgetpasswordInputphonelayout'", LinearLayout.class);
        target.textView29 = Utils.findRequiredViewAsType(source, R.id.textView29, "field 'textView29'", TextView.class);
        // Casts to the custom VerificationCodeInput. A view of any other type at this id fails
        // with an error naming etInputCode.
        target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", VerificationCodeInput.class);
        view = Utils.findRequiredView(source, R.id.forgetpassword_checkcodebutton, "field 'forgetpasswordCheckcodebutton' and method 'onViewClicked'");
        target.forgetpasswordCheckcodebutton = Utils.castView(view, R.id.forgetpassword_checkcodebutton, "field 'forgetpasswordCheckcodebutton'", Button.class);
        checkCodeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.forgetpasswordCheckcodelayout = Utils.findRequiredViewAsType(source, R.id.forgetpassword_checkcodelayout, "field 'forgetpasswordCheckcodelayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ForgetPasswordActivity target = this.target;
        // Setting target to null on the first call makes any later call throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.forgetpasswordTitleBack = null;
        target.textView9 = null;
        target.forgetpasswordDisableTv = null;
        target.forgetpasswordDisablelayout = null;
        target.forgetpasswordPhonenumber = null;
        target.forgetpasswordPhonenumberbutton = null;
        target.forgetpasswordInputphonelayout = null;
        target.textView29 = null;
        target.etInputCode = null;
        target.forgetpasswordCheckcodebutton = null;
        target.forgetpasswordCheckcodelayout = null;

        // Only the two button views are stored, because only they received listeners.
        phoneNumberButtonView.setOnClickListener(null);
        phoneNumberButtonView = null;
        checkCodeButtonView.setOnClickListener(null);
        checkCodeButtonView = null;
    }
}
