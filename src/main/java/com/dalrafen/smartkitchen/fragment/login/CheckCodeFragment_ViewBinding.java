/*
 * Looks up the fragment's code input and resend text view in a root view and assigns them to its
 * fields, then clears them on unbind. Bind once after the layout exists; unbind may run only once.
 */
package com.dalrafen.smartkitchen.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.VerificationCodeInput;

public class CheckCodeFragment_ViewBinding implements Unbinder {
  private CheckCodeFragment target;

  @UiThread
  public CheckCodeFragment_ViewBinding(CheckCodeFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, with the quoted field name in the
    // message.
    target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", VerificationCodeInput.class);
    target.tvResendCode = Utils.findRequiredViewAsType(source, R.id.tv_resend_code, "field 'tvResendCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target marks the bindings as released, so a second unbind throws.
    this.target = null;

    target.etInputCode = null;
    target.tvResendCode = null;
  }
}
