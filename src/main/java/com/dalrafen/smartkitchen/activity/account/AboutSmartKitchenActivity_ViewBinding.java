/*
 * Connects AboutSmartKitchenActivity to its layout. Each required view is looked up under source,
 * cast to the field's type and assigned to the activity. Five of those views also get a debouncing
 * click listener that forwards to onViewClicked. Those five views are kept in fields so unbind can
 * detach their listeners; unbind also clears the activity's fields, and calling it a second time
 * throws.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class AboutSmartKitchenActivity_ViewBinding implements Unbinder {
  private AboutSmartKitchenActivity target;

  private View backView;

  private View logoView;

  private View userProtocolView;

  private View privacyView;

  private View aboutUsView;

  @UiThread
  public AboutSmartKitchenActivity_ViewBinding(AboutSmartKitchenActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutSmartKitchenActivity_ViewBinding(final AboutSmartKitchenActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing from the layout; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.about_us_back, "field 'aboutUsBack' and method 'onViewClicked'");
    target.aboutUsBack = Utils.castView(view, R.id.about_us_back, "field 'aboutUsBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending.
    // Very quick repeated logo taps can therefore count as a single tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_logo, "field 'aboutUsLogo' and method 'onViewClicked'");
    target.aboutUsLogo = Utils.castView(view, R.id.about_us_logo, "field 'aboutUsLogo'", ImageView.class);
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_userprotocol, "field 'aboutUsUserprotocol' and method 'onViewClicked'");
    target.aboutUsUserprotocol = Utils.castView(view, R.id.about_us_userprotocol, "field 'aboutUsUserprotocol'", TextView.class);
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_privacy, "field 'aboutUsPrivacy' and method 'onViewClicked'");
    target.aboutUsPrivacy = Utils.castView(view, R.id.about_us_privacy, "field 'aboutUsPrivacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_aboutus, "field 'aboutUsAboutus' and method 'onViewClicked'");
    target.aboutUsAboutus = Utils.castView(view, R.id.about_us_aboutus, "field 'aboutUsAboutus'", TextView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views only fill fields and get no listener, so no view reference is kept for
    // unbind.
    target.aboutUsShowToken = Utils.findRequiredViewAsType(source, R.id.about_us_showtoken, "field 'aboutUsShowToken'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.about_us_version1, "field 'version'", TextView.class);
    target.aboutUsUserToken = Utils.findRequiredViewAsType(source, R.id.about_us_userToken, "field 'aboutUsUserToken'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutSmartKitchenActivity target = this.target;
    // The null check on target makes a second unbind throw instead of failing halfway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutUsBack = null;
    target.aboutUsLogo = null;
    target.aboutUsUserprotocol = null;
    target.aboutUsPrivacy = null;
    target.aboutUsAboutus = null;
    target.aboutUsShowToken = null;
    target.version = null;
    target.aboutUsUserToken = null;

    // Detaching the listeners drops the references they hold to the activity.
    backView.setOnClickListener(null);
    backView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
  }
}
