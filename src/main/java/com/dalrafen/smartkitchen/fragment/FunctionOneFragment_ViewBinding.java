/*
 * Binds FunctionOneFragment's title bar, progress bar and web view fields from the inflated view,
 * and routes clicks on the settings image, the connection image and the back image to one
 * onViewClick method. Views carrying a listener are also kept here, so unbind can detach those
 * listeners after clearing the fragment's fields.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.CommunityWebView;

public class FunctionOneFragment_ViewBinding implements Unbinder {
  private FunctionOneFragment target;

  private View shareView;

  private View connectionView;

  /**
   * Held only so unbind can remove the click listener; the back image has no fragment field, so
   * this is its only reference.
   */
  private View backView;

  @UiThread
  public FunctionOneFragment_ViewBinding(final FunctionOneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.id_img_title_setting, "field 'share' and method 'onViewClick'");
    target.share = Utils.castView(view, R.id.id_img_title_setting, "field 'share'", ImageView.class);
    shareView = view;
    // The debouncing listener drops clicks arriving in quick succession and passes the clicked
    // view on, so onViewClick can tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.idTvTitleName = Utils.findRequiredViewAsType(source, R.id.id_tv_title_name, "field 'idTvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_img_connection, "field 'idImgConnection' and method 'onViewClick'");
    target.idImgConnection = Utils.castView(view, R.id.id_img_connection, "field 'idImgConnection'", ImageView.class);
    connectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.idLlTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_ll_title_layout, "field 'idLlTitleLayout'", LinearLayout.class);
    target.idPbRecipeProgress = Utils.findRequiredViewAsType(source, R.id.id_pb_recipe_progress, "field 'idPbRecipeProgress'", ProgressBar.class);
    target.idCwRecipeWeb = Utils.findRequiredViewAsType(source, R.id.id_cw_recipe_web, "field 'idCwRecipeWeb'", CommunityWebView.class);
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionOneFragment target = this.target;
    // A second unbind throws since target is already null; without detaching the listeners, the
    // views would still hold the fragment through their callbacks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share = null;
    target.idTvTitleName = null;
    target.idImgConnection = null;
    target.idLlTitleLayout = null;
    target.idPbRecipeProgress = null;
    target.idCwRecipeWeb = null;

    shareView.setOnClickListener(null);
    shareView = null;
    connectionView.setOnClickListener(null);
    connectionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
