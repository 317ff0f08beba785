/*
 * Binds the password-login screen's views from an inflated layout into a PasswordLoginFragment and
 * sends their events back to it. The constructor looks up each required view by id and stores it
 * in the fragment. Four clickable text views all forward to the fragment's onClick, and the
 * checkbox forwards to onCheck. The binding keeps its own references to those five views so that
 * unbind can detach their listeners and clear every fragment field; unbind may run only once.
 */
package com.dalrafen.smartkitchen.fragment.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class PasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets this to null, and that is how a second
   * unbind is detected.
   */
  private PasswordLoginFragment target;

  /**
   * Each listener-bearing view is held here as well as in the fragment, so unbind can still reach
   * it after the fragment's field is nulled.
   */
  private View viewPwdNation;

  private View viewPwdPasswordCheck;

  private View viewPwdLogin;

  private View viewLoginRegister;

  private View viewPwdForget;

  @UiThread
  public PasswordLoginFragment_ViewBinding(final PasswordLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if source
    // lacks the id or the view is not a TextView, so a layout that drops an id fails at bind time.
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    // Lookup and cast are split for views with listeners so the untyped view can be saved for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_pwd_nation, "field 'tvPwdNation' and method 'onClick'");
    target.tvPwdNation = Utils.castView(view, R.id.tv_pwd_nation, "field 'tvPwdNation'", TextView.class);
    viewPwdNation = view;
    // All four click listeners call the same onClick with the clicked view, so the fragment has to
    // tell them apart by that view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPwdAccount = Utils.findRequiredViewAsType(source, R.id.et_pwd_account, "field 'etPwdAccount'", EditText.class);
    target.layoutPwdAccount = Utils.findRequiredViewAsType(source, R.id.layout_pwd_account, "field 'layoutPwdAccount'", AutoLinearLayout.class);
    target.etPwdPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd_password, "field 'etPwdPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_pwd_password, "field 'cbPwdPassword' and method 'onCheck'");
    target.cbPwdPassword = Utils.castView(view, R.id.cb_pwd_password, "field 'cbPwdPassword'", CheckBox.class);
    viewPwdPasswordCheck = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheck(p0, p1);
      }
    });
    target.layoutPwdPassword = Utils.findRequiredViewAsType(source, R.id.layout_pwd_password, "field 'layoutPwdPassword'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onClick'");
    target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
    viewPwdLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'tvLoginRegister' and method 'onClick'");
    target.tvLoginRegister = Utils.castView(view, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_forget, "field 'tvPwdForget' and method 'onClick'");
    target.tvPwdForget = Utils.castView(view, R.id.tv_pwd_forget, "field 'tvPwdForget'", TextView.class);
    viewPwdForget = view;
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
    PasswordLoginFragment target = this.target;
    // Clearing target first makes any later unbind throw here rather than dereference nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginTitle = null;
    target.tvPwdNation = null;
    target.etPwdAccount = null;
    target.layoutPwdAccount = null;
    target.etPwdPassword = null;
    target.cbPwdPassword = null;
    target.layoutPwdPassword = null;
    target.tvPwdLogin = null;
    target.tvLoginRegister = null;
    target.tvPwdForget = null;

    // The anonymous listeners capture target, so detaching them removes each view's path back to
    // the fragment.
    viewPwdNation.setOnClickListener(null);
    viewPwdNation = null;
    ((CompoundButton) viewPwdPasswordCheck).setOnCheckedChangeListener(null);
    viewPwdPasswordCheck = null;
    viewPwdLogin.setOnClickListener(null);
    viewPwdLogin = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
    viewPwdForget.setOnClickListener(null);
    viewPwdForget = null;
  }
}
