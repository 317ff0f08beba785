/*
 * Connects AccountSetActivity to its layout. Three required views are looked up under source, cast
 * and assigned to the activity's fields, and each gets a debouncing click listener that forwards
 * to onViewClicked. The views are kept so unbind can clear the fields and detach the listeners,
 * and a second unbind throws.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class AccountSetActivity_ViewBinding implements Unbinder {
  private AccountSetActivity target;

  private View changePasswordView;

  private View forgetPasswordView;

  private View titleBackView;

  @UiThread
  public AccountSetActivity_ViewBinding(AccountSetActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSetActivity_ViewBinding(final AccountSetActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing; the description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.accountset_changepassword_tv, "field 'accountsetChangepasswordTv' and method 'onViewClicked'");
    target.accountsetChangepasswordTv = Utils.castView(view, R.id.accountset_changepassword_tv, "field 'accountsetChangepasswordTv'", TextView.class);
    changePasswordView = view;
    // Clicks arriving while an earlier click is still pending are dropped, so a quick double tap
    // starts only one lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountset_forgetpassword_tv, "field 'accountsetForgetpasswordTv' and method 'onViewClicked'");
    target.accountsetForgetpasswordTv = Utils.castView(view, R.id.accountset_forgetpassword_tv, "field 'accountsetForgetpasswordTv'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountset_title_back, "field 'accountsetTitleBack' and method 'onViewClicked'");
    target.accountsetTitleBack = Utils.castView(view, R.id.accountset_title_back, "field 'accountsetTitleBack'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSetActivity target = this.target;
    // A second unbind throws IllegalStateException here, because target was set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountsetChangepasswordTv = null;
    target.accountsetForgetpasswordTv = null;
    target.accountsetTitleBack = null;

    // Detaching the listeners drops the references they hold to the activity.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
