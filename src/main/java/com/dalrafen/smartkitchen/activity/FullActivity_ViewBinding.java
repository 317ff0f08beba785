/*
 * Connects FullActivity's view fields and its back-arrow click to the inflated layout, and
 * releases them again in unbind. The constructor looks up each required id under the source view
 * and stores the views on the target. The back view is also kept here so unbind can detach its
 * listener.
 */
package com.dalrafen.smartkitchen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class FullActivity_ViewBinding implements Unbinder {
  private FullActivity target;

  private View titleBackView;

  @UiThread
  public FullActivity_ViewBinding(FullActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullActivity_ViewBinding(final FullActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "field 'idImgTitleBack' and method 'onClick'");
    target.idImgTitleBack = Utils.castView(view, R.id.id_img_title_back, "field 'idImgTitleBack'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener ignores rapid repeat taps and forwards the accepted click to
    // FullActivity.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.tv_full_title, "field 'tvFullTitle'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullActivity target = this.target;
    // A second unbind call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idImgTitleBack = null;
    target.tvFullTitle = null;
    target.layoutTop = null;

    // Detaching the listener stops the back view from keeping the activity reachable through the
    // anonymous listener.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
