/*
 * Binds SearchRecipeFragment's seven views from its layout and routes clicks on back, search,
 * confirm and publish to the fragment's onClick. Those four clickable views are also kept here, so
 * unbind can strip their listeners after the fragment's fields are set to null. The fragment's
 * fields are null until this constructor runs and again after unbind, which may be called only
 * once.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SearchRecipeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private SearchRecipeFragment target;

  private View viewIvBack;

  private View viewTvSearch;

  private View viewTvConfirm;

  private View viewTvPublish;

  @UiThread
  public SearchRecipeFragment_ViewBinding(final SearchRecipeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing from source
    // or the view has another class, so the layout and the field types must stay in step.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Repeated clicks that arrive while one is still being handled are dropped before reaching
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", AutoLinearLayout.class);
    target.rvRecipe = Utils.findRequiredViewAsType(source, R.id.rv_recipe, "field 'rvRecipe'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    viewTvPublish = view;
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
    SearchRecipeFragment target = this.target;
    // Repeat calls throw, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's view fields are null, so onClick or a late fetch
    // callback touching them would fail.
    target.ivBack = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.layoutTop = null;
    target.rvRecipe = null;
    target.tvConfirm = null;
    target.tvPublish = null;

    // Detaching the listeners removes the views' references to the fragment that the anonymous
    // listeners captured.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
  }
}
