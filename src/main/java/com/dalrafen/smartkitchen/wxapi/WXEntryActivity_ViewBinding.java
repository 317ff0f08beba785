/*
 * Binds the login screen's views, found under a root view, into fields of the activity and sends
 * clicks on five of them to the activity's one onClick method. The constructor looks up each
 * required id and casts it to the expected widget type. For each clickable view it also keeps its
 * own reference, so that unbind can later detach the listener. unbind clears the activity's fields
 * and those listeners, and it may run only once per binding.
 */
package com.dalrafen.smartkitchen.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoFrameLayout;

public class WXEntryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null marks the bindings as cleared, so a second
   * unbind throws.
   */
  private WXEntryActivity target;

  /**
   * This and the four view fields below exist only so unbind can remove click listeners from the
   * same view objects.
   */
  private View tvLoginTypeView;

  private View ivLoginPhoneWechatView;

  private View imgBackView;

  private View ivLoginPhoneEmailView;

  private View quickLoginView;

  @UiThread
  public WXEntryActivity_ViewBinding(WXEntryActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXEntryActivity_ViewBinding(final WXEntryActivity target, View source) {
    this.target = target;

    View view;
    // If the id is not found, findRequiredView throws, and the quoted description names the field
    // in the error.
    view = Utils.findRequiredView(source, R.id.tv_login_type, "field 'tvLoginType' and method 'onClick'");
    target.tvLoginType = Utils.castView(view, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    tvLoginTypeView = view;
    // The debouncing listener drops a second click that arrives too soon after the first, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener are only stored; their clicks never reach onClick.
    target.layoutLoginContainer = Utils.findRequiredViewAsType(source, R.id.layout_login_container, "field 'layoutLoginContainer'", AutoFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_login_phone_wechat, "field 'ivLoginPhoneWechat' and method 'onClick'");
    target.ivLoginPhoneWechat = Utils.castView(view, R.id.iv_login_phone_wechat, "field 'ivLoginPhoneWechat'", ImageView.class);
    ivLoginPhoneWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_wechat, "field 'tvWechat'", TextView.class);
    target.tvQuick = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_quicklogin, "field 'tvQuick'", TextView.class);
    target.btnRe = Utils.findRequiredViewAsType(source, R.id.btn_login_recommand, "field 'btnRe'", Button.class);
    view = Utils.findRequiredView(source, R.id.img_back_login, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back_login, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_phone_email, "field 'ivLoginPhoneEmail' and method 'onClick'");
    target.ivLoginPhoneEmail = Utils.castView(view, R.id.iv_login_phone_email, "field 'ivLoginPhoneEmail'", ImageView.class);
    ivLoginPhoneEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoginPhoneRead = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_read, "field 'tvLoginPhoneRead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_login_phone_quicklogin, "field 'quickLogin' and method 'onClick'");
    target.quickLogin = Utils.castView(view, R.id.iv_login_phone_quicklogin, "field 'quickLogin'", ImageView.class);
    quickLoginView = view;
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
    WXEntryActivity target = this.target;
    // Reading target into a local before nulling the field makes a repeated unbind fail fast
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding view references after unbind.
    target.tvLoginType = null;
    target.layoutLoginContainer = null;
    target.ivLoginPhoneWechat = null;
    target.tvWechat = null;
    target.tvQuick = null;
    target.btnRe = null;
    target.imgBack = null;
    target.ivLoginPhoneEmail = null;
    target.tvLoginPhoneRead = null;
    target.quickLogin = null;

    // The listeners capture target, so each one is removed before its view reference is dropped.
    tvLoginTypeView.setOnClickListener(null);
    tvLoginTypeView = null;
    ivLoginPhoneWechatView.setOnClickListener(null);
    ivLoginPhoneWechatView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    ivLoginPhoneEmailView.setOnClickListener(null);
    ivLoginPhoneEmailView = null;
    quickLoginView.setOnClickListener(null);
    quickLoginView = null;
  }
}
