/*
 * Binds fourteen views of the DeviceFragment layout onto the fragment's fields and sends clicks
 * from seven of them to the fragment's single onClick, with the clicked View as argument. The
 * seven are the search button and the scan, set, back, more, more-choice and share images. The
 * constructor does the lookups in order and throws, naming the field, when an id is missing or its
 * view has another type. Each clickable view is also kept in a private field so unbind can detach
 * its listener. unbind nulls the fragment's fields and may be called only once.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is cleared by unbind, which then refuses any further call.
   */
  private DeviceFragment target;

  /**
   * Raw clickable views kept only for unbind. Each holds a listener that captures target.
   */
  private View searchButtonView;

  private View scanView;

  private View setView;

  private View backView;

  private View moreView;

  private View moreChoiceView;

  private View shareView;

  /**
   * Must run on the main thread, since it touches views and installs listeners.
   */
  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    // The quoted text is used only in the exception message, for example when
    // R.id.id_device_acp_search is absent or is not an EditText.
    target.acpSearchTitleEt = Utils.findRequiredViewAsType(source, R.id.id_device_acp_search, "field 'acpSearchTitleEt'", EditText.class);
    // Looked up once as a plain View and then cast for the field. This way the same instance
    // receives the listener and is stored in searchButtonView.
    View view = Utils.findRequiredView(source, R.id.id_device_searchButton, "field 'buttonSearch' and method 'onClick'");
    target.buttonSearch = Utils.castView(view, R.id.id_device_searchButton, "field 'buttonSearch'", Button.class);
    searchButtonView = view;
    // The debouncing listener filters rapid repeat clicks. Every listener in this class forwards
    // to the same onClick, so the View argument is what distinguishes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound by its layout type, so the view under R.id.id_device_toplayout_old has to be an
    // AutoRelativeLayout.
    target.toplayout = Utils.findRequiredViewAsType(source, R.id.id_device_toplayout_old, "field 'toplayout'", AutoRelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_device_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_device_scan, "field 'scanImg' and method 'onClick'");
    target.scanImg = Utils.castView(view, R.id.id_device_scan, "field 'scanImg'", ImageView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_device_set, "field 'setImg' and method 'onClick'");
    target.setImg = Utils.castView(view, R.id.id_device_set, "field 'setImg'", ImageView.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_device_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.id_device_back, "field 'backImg'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_device_more, "field 'moreImg' and method 'onClick'");
    target.moreImg = Utils.castView(view, R.id.id_device_more, "field 'moreImg'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cast requires the layout to use CommunityWebView itself. A plain WebView under this id
    // fails.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_cw_community_fragment_webview, "field 'mWebView'", CommunityWebView.class);
    // The view under this id must be a RefreshLayout, or the cast fails and binding stops here.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_srl_community_fragment_refresh, "field 'mSwipeRefresh'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.id_device_morechoice, "field 'iMMoreChoice' and method 'onClick'");
    target.iMMoreChoice = Utils.castView(view, R.id.id_device_morechoice, "field 'iMMoreChoice'", ImageView.class);
    moreChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iMClose is bound as a field only. No listener is attached to it here, so unbind has nothing
    // to detach for it.
    target.iMClose = Utils.findRequiredViewAsType(source, R.id.id_device_close, "field 'iMClose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_device_sharenew, "field 'shareImg' and method 'onClick'");
    target.shareImg = Utils.castView(view, R.id.id_device_sharenew, "field 'shareImg'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If any earlier lookup throws, construction fails and the fields after that point stay
    // unassigned.
    target.textViewGuide = Utils.findRequiredViewAsType(source, R.id.device_bottom_guidetext, "field 'textViewGuide'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // Guards against a double unbind. After the first call, target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views of a hierarchy that has been torn
    // down.
    target.acpSearchTitleEt = null;
    target.buttonSearch = null;
    target.toplayout = null;
    target.titleTv = null;
    target.scanImg = null;
    target.setImg = null;
    target.backImg = null;
    target.moreImg = null;
    target.mWebView = null;
    target.mSwipeRefresh = null;
    target.iMMoreChoice = null;
    target.iMClose = null;
    target.shareImg = null;
    target.textViewGuide = null;

    // Listeners are removed before their views are dropped. Otherwise the anonymous listeners,
    // which capture target, would keep the fragment reachable from the views.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    setView.setOnClickListener(null);
    setView = null;
    backView.setOnClickListener(null);
    backView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    moreChoiceView.setOnClickListener(null);
    moreChoiceView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
