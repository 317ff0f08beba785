/*
 * Binds the fragment's web view, refresh layout and title text to views found by ID in the
 * inflated layout, and sends clicks on the search field and the scan button to the fragment's
 * onClick. unbind clears those fields and listeners, and can run only once; a second call throws
 * IllegalStateException.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MainSearchFragment_ViewBinding implements Unbinder {
  private MainSearchFragment target;

  private View deviceSearchView;

  private View deviceScanView;

  @UiThread
  public MainSearchFragment_ViewBinding(final MainSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing or the view has another type, and names
    // the field in the message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_cw_community_fragment_webview, "field 'mWebView'", CommunityWebView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_srl_community_fragment_refresh, "field 'mSwipeRefresh'", RefreshLayout.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_device_search, "method 'onClick'");
    deviceSearchView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a rapid double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_device_scan, "method 'onClick'");
    deviceScanView = view;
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
    MainSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mSwipeRefresh = null;
    target.tvMainTitle = null;

    // The saved views are kept so their listeners can be removed here, and they then no longer
    // reference the fragment.
    deviceSearchView.setOnClickListener(null);
    deviceSearchView = null;
    deviceScanView.setOnClickListener(null);
    deviceScanView = null;
  }
}
