/*
 * Binds the password-set screen's title, two password inputs and confirm button from an inflated
 * layout into a PasswordSetFragment. Debounced clicks on the confirm button forward to the
 * fragment's onClick. unbind is allowed once; it clears the four fields and removes that listener.
 */
package com.dalrafen.smartkitchen.fragment.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class PasswordSetFragment_ViewBinding implements Unbinder {
  private PasswordSetFragment target;

  private View viewPwdConfirm;

  @UiThread
  public PasswordSetFragment_ViewBinding(final PasswordSetFragment target, View source) {
    this.target = target;

    View view;
    target.tvPwdTitle = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title, "field 'tvPwdTitle'", TextView.class);
    // Both password fields are required: a missing id or a view of the wrong type throws at bind
    // time, with the quoted field name in the message.
    target.etPwdFirst = Utils.findRequiredViewAsType(source, R.id.et_pwd_first, "field 'etPwdFirst'", EditText.class);
    target.etPwdSecond = Utils.findRequiredViewAsType(source, R.id.et_pwd_second, "field 'etPwdSecond'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_pwd_confirm, "field 'tvPwdConfirm' and method 'onClick'");
    target.tvPwdConfirm = Utils.castView(view, R.id.tv_pwd_confirm, "field 'tvPwdConfirm'", TextView.class);
    viewPwdConfirm = view;
    // This listener captures the fragment, so the fragment stays reachable from the button until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordSetFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPwdTitle = null;
    target.etPwdFirst = null;
    target.etPwdSecond = null;
    target.tvPwdConfirm = null;

    viewPwdConfirm.setOnClickListener(null);
    viewPwdConfirm = null;
  }
}
