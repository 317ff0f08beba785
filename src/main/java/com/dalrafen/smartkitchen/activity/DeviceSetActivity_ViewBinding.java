/*
 * Binds DeviceSetActivity to its layout: the constructor looks up each view by id, casts it and
 * stores it in the matching activity field. Four views get debouncing click listeners that forward
 * to the activity's onClick, which switches on the view id. unbind reverses this by nulling the
 * fields and detaching those listeners, and can run only once.
 */
package com.dalrafen.smartkitchen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.dalrafen.smartkitchen.view.ScrollSwipeRefreshLayout;

public class DeviceSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private DeviceSetActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners; two of them, the
   * unbind button and the name row, have no field in the activity.
   */
  private View viewTitleBack;

  private View viewShare;

  private View viewUnbind;

  private View viewDeviceName;

  @UiThread
  public DeviceSetActivity_ViewBinding(DeviceSetActivity target) {
    // Looks views up in the activity's whole window, so the layout must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSetActivity_ViewBinding(final DeviceSetActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method bound to this id and is used only in the
    // error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.id_img_title_back, "field 'backImg'", ImageView.class);
    viewTitleBack = view;
    // Rapid repeat clicks are dropped by the debouncing listener before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_tv_title_name, "field 'titleTv'", TextView.class);
    target.setImg = Utils.findRequiredViewAsType(source, R.id.id_img_title_setting, "field 'setImg'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onClick'");
    target.layoutShare = Utils.castView(view, R.id.layout_share, "field 'layoutShare'", RelativeLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'shareCount'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_cw_seting_activity, "field 'mWebView'", CommunityWebView.class);
    target.mLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.id_pb_setting_fragment_progress, "field 'mLoadProgressBar'", ProgressBar.class);
    target.scrollSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_ssrl_device_setting, "field 'scrollSwipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
    // Bound for clicks only, so the view is kept here but not stored on the activity.
    view = Utils.findRequiredView(source, R.id.btn_device_unbind, "method 'onClick'");
    viewUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device_name, "method 'onClick'");
    viewDeviceName = view;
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
    DeviceSetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.titleTv = null;
    target.setImg = null;
    target.deviceName = null;
    target.layoutShare = null;
    target.shareCount = null;
    target.mWebView = null;
    target.mLoadProgressBar = null;
    target.scrollSwipeRefreshLayout = null;

    // Listeners are detached so the views no longer call into the activity once the bindings are
    // cleared.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewUnbind.setOnClickListener(null);
    viewUnbind = null;
    viewDeviceName.setOnClickListener(null);
    viewDeviceName = null;
  }
}
