/*
 * Binds sixteen views of the SearchDeviceFragment layout onto the fragment's fields and routes
 * clicks from six views to its onClick. The bound views cover the Wi-Fi name and password, device
 * info, the password toggle, and the connection-type radio group and buttons. Two of the six
 * clickable views, the title back image and the scan image, get a listener but no field. The
 * constructor works through the layout in order and stops with an exception at the first id that
 * is missing or of the wrong type. unbind, allowed once, nulls the sixteen fields and removes the
 * six listeners.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class SearchDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind clears it, and a second call then fails.
   */
  private SearchDeviceFragment target;

  private View wifiNameView;

  private View cbPwdView;

  private View qingkeView;

  private View micoView;

  private View backView;

  private View scanView;

  /**
   * Must run on the main thread, since it reads views and installs listeners.
   */
  @UiThread
  public SearchDeviceFragment_ViewBinding(final SearchDeviceFragment target, View source) {
    this.target = target;

    // The Wi-Fi name TextView is both a field and a click target. One lookup feeds the cast, the
    // stored wifiNameView and the listener.
    View view = Utils.findRequiredView(source, R.id.tv_device_wifi_name, "field 'wifiName' and method 'onClick'");
    target.wifiName = Utils.castView(view, R.id.tv_device_wifi_name, "field 'wifiName'", TextView.class);
    wifiNameView = view;
    // The debouncing listener filters rapid repeat clicks, then passes the clicked view to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view under R.id.tv_device_wifi_password must be an EditText, or the cast throws.
    target.wifiPassword = Utils.findRequiredViewAsType(source, R.id.tv_device_wifi_password, "field 'wifiPassword'", EditText.class);
    target.wifiLayout = Utils.findRequiredViewAsType(source, R.id.layout_device_wifi, "field 'wifiLayout'", LinearLayout.class);
    target.deviceLogo = Utils.findRequiredViewAsType(source, R.id.img_device_logo, "field 'deviceLogo'", ImageView.class);
    target.deviceModel = Utils.findRequiredViewAsType(source, R.id.tv_device_model, "field 'deviceModel'", TextView.class);
    target.layoutDevice = Utils.findRequiredViewAsType(source, R.id.layout_device_info, "field 'layoutDevice'", LinearLayout.class);
    // cbPwd must be a CheckedTextView. This binding only forwards its clicks and never changes its
    // checked state.
    view = Utils.findRequiredView(source, R.id.cb_wifi_password, "field 'cbPwd' and method 'onClick'");
    target.cbPwd = Utils.castView(view, R.id.cb_wifi_password, "field 'cbPwd'", CheckedTextView.class);
    cbPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // searchBtn gets a field but no listener here, unlike btnDeviceSearchMico further down.
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.btn_device_search, "field 'searchBtn'", Button.class);
    // tvDeviceQingke is also a CheckedTextView and, like cbPwd, is both a field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.tv_device_qingke, "field 'tvDeviceQingke' and method 'onClick'");
    target.tvDeviceQingke = Utils.castView(view, R.id.tv_device_qingke, "field 'tvDeviceQingke'", CheckedTextView.class);
    qingkeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textViewIs5G = Utils.findRequiredViewAsType(source, R.id.textView_is5G, "field 'textViewIs5G'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_device_search_mico, "field 'btnDeviceSearchMico' and method 'onClick'");
    target.btnDeviceSearchMico = Utils.castView(view, R.id.btn_device_search_mico, "field 'btnDeviceSearchMico'", Button.class);
    micoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageViewPopRight = Utils.findRequiredViewAsType(source, R.id.imageView_pop_right, "field 'imageViewPopRight'", ImageView.class);
    // The radio group and its two buttons are looked up separately, so each of the three ids must
    // exist in the layout.
    target.broadcastRadiogroup = Utils.findRequiredViewAsType(source, R.id.broadcast_radiogroup, "field 'broadcastRadiogroup'", RadioGroup.class);
    target.textViewConnectType = Utils.findRequiredViewAsType(source, R.id.textView_connectType, "field 'textViewConnectType'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    // The description names only the method because no field is assigned. backView is the sole
    // reference to this view, kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the back image: the scan image gets a listener only, and scanView is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.iv_device_scan, "method 'onClick'");
    scanView = view;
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
    SearchDeviceFragment target = this.target;
    // Rejects a second unbind, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment no longer points at views once the binding is released.
    target.wifiName = null;
    target.wifiPassword = null;
    target.wifiLayout = null;
    target.deviceLogo = null;
    target.deviceModel = null;
    target.layoutDevice = null;
    target.cbPwd = null;
    target.searchBtn = null;
    target.tvDeviceQingke = null;
    target.textViewIs5G = null;
    target.btnDeviceSearchMico = null;
    target.imageViewPopRight = null;
    target.broadcastRadiogroup = null;
    target.textViewConnectType = null;
    target.radioButton = null;
    target.radioButton2 = null;

    // Each anonymous listener captures target. Clearing them before dropping the views stops those
    // views from keeping the fragment reachable.
    wifiNameView.setOnClickListener(null);
    wifiNameView = null;
    cbPwdView.setOnClickListener(null);
    cbPwdView = null;
    qingkeView.setOnClickListener(null);
    qingkeView = null;
    micoView.setOnClickListener(null);
    micoView = null;
    backView.setOnClickListener(null);
    backView = null;
    scanView.setOnClickListener(null);
    scanView = null;
  }
}
