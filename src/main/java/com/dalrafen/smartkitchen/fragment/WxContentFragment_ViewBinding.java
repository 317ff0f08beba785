/*
 * Binds WxContentFragment's web view and refresh layout by id from the source view, and clears
 * both fields on unbind. findRequiredViewAsType throws when a view is missing or of the wrong
 * type.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WxContentFragment_ViewBinding implements Unbinder {
  private WxContentFragment target;

  @UiThread
  public WxContentFragment_ViewBinding(WxContentFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_cw_community_fragment_webview, "field 'mWebView'", CommunityWebView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_srl_community_fragment_refresh, "field 'mSwipeRefresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WxContentFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mSwipeRefresh = null;
  }
}
