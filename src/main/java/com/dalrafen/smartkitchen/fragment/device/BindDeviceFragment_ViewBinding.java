/*
 * Binds the views of a BindDeviceFragment layout onto the fragment's fields and sends clicks on
 * the bind button and the title back image to the fragment's onClickView, using ButterKnife
 * helpers. The constructor looks up each view in the given source view and keeps the two clickable
 * views in private fields. unbind, allowed once, nulls the fragment's fields and detaches both
 * listeners.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class BindDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private BindDeviceFragment target;

  private View btnBindView;

  private View backView;

  /**
   * Must run on the main thread, since it reads views and sets listeners on them.
   */
  @UiThread
  public BindDeviceFragment_ViewBinding(final BindDeviceFragment target, View source) {
    this.target = target;

    // The quoted description only names the field in the exception thrown when R.id.tv_device_mac
    // is missing or is not a TextView.
    target.macTv = Utils.findRequiredViewAsType(source, R.id.tv_device_mac, "field 'macTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'nameTv'", TextView.class);
    // One lookup serves both the btnBind field and the click listener, so the same instance is
    // cast, stored in btnBindView and given the listener.
    View view = Utils.findRequiredView(source, R.id.btn_device_bind, "field 'btnBind' and method 'onClickView'");
    target.btnBind = Utils.castView(view, R.id.btn_device_bind, "field 'btnBind'", Button.class);
    btnBindView = view;
    // The debouncing listener filters rapid repeat clicks before doClick forwards the clicked view
    // to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.layout_bind_tip, "field 'tipLayout'", LinearLayout.class);
    target.bindName = Utils.findRequiredViewAsType(source, R.id.tv_device_bound_name, "field 'bindName'", TextView.class);
    target.bindId = Utils.findRequiredViewAsType(source, R.id.tv_device_bound_id, "field 'bindId'", TextView.class);
    target.bindUser = Utils.findRequiredViewAsType(source, R.id.tv_device_bound_user, "field 'bindUser'", TextView.class);
    target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'deviceIcon'", ImageView.class);
    target.name_factoryTV = Utils.findRequiredViewAsType(source, R.id.tv_device_name_factory, "field 'name_factoryTV'", TextView.class);
    // The back image gets a listener but no fragment field, so backView is the only reference
    // unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceFragment target = this.target;
    // A second call throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.macTv = null;
    target.nameTv = null;
    target.btnBind = null;
    target.tipLayout = null;
    target.bindName = null;
    target.bindId = null;
    target.bindUser = null;
    target.deviceIcon = null;
    target.name_factoryTV = null;

    // Each anonymous listener captures target, so removing them stops the views from keeping the
    // fragment reachable.
    btnBindView.setOnClickListener(null);
    btnBindView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
