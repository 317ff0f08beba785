/*
 * Connects a RegisterActivity to the views in its layout. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the activity. Five of those views also
 * get listeners: four click listeners that forward to target.onClick and one checked-change
 * listener that forwards to target.onCheck. Those five views are also kept in this object's own
 * fields, so that unbind() can detach the listeners, clear every activity field and release the
 * activity.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); a null value means the bindings have already been
   * cleared.
   */
  private RegisterActivity target;

  /**
   * Only views that received a listener are kept here, so unbind() can remove exactly those
   * listeners; views bound without a listener are stored only on the target.
   */
  private View viewIdImgTitleBack;
  private View viewTvRegisterCode;
  private View viewCbRegisterPassword;
  private View viewTvRegisterSubmit;
  private View viewTvRegisterNation;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in the error; the same view is then cast and stored, so the field and the listener
    // share one lookup.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "field 'idImgTitleBack' and method 'onClick'");
    target.idImgTitleBack = Utils.castView(view, R.id.id_img_title_back, "field 'idImgTitleBack'", ImageView.class);
    viewIdImgTitleBack = view;
    // Clicks pass through ButterKnife's debouncing wrapper before reaching target.onClick, which
    // receives the clicked view, so one handler serves the back, code, submit and nation views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idTvTitleName = Utils.findRequiredViewAsType(source, R.id.id_tv_title_name, "field 'idTvTitleName'", TextView.class);
    target.idImgTitleSetting = Utils.findRequiredViewAsType(source, R.id.id_img_title_setting, "field 'idImgTitleSetting'", ImageView.class);
    target.etRegisterAccount = Utils.findRequiredViewAsType(source, R.id.et_register_account, "field 'etRegisterAccount'", EditText.class);
    target.layoutRegisterPhone = Utils.findRequiredViewAsType(source, R.id.layout_register_phone, "field 'layoutRegisterPhone'", AutoLinearLayout.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_code, "field 'tvRegisterCode' and method 'onClick'");
    target.tvRegisterCode = Utils.castView(view, R.id.tv_register_code, "field 'tvRegisterCode'", TextView.class);
    viewTvRegisterCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRegisterCode = Utils.findRequiredViewAsType(source, R.id.layout_register_code, "field 'layoutRegisterCode'", AutoLinearLayout.class);
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    // The checkbox is wired through CompoundButton.OnCheckedChangeListener rather than a click
    // listener, so onCheck receives both the button and its new checked state.
    view = Utils.findRequiredView(source, R.id.cb_register_password, "field 'cbRegisterPassword' and method 'onCheck'");
    target.cbRegisterPassword = Utils.castView(view, R.id.cb_register_password, "field 'cbRegisterPassword'", CheckBox.class);
    viewCbRegisterPassword = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheck(p0, p1);
      }
    });
    target.layoutRegisterPassword = Utils.findRequiredViewAsType(source, R.id.layout_register_password, "field 'layoutRegisterPassword'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register_submit, "field 'tvRegisterSubmit' and method 'onClick'");
    target.tvRegisterSubmit = Utils.castView(view, R.id.tv_register_submit, "field 'tvRegisterSubmit'", TextView.class);
    viewTvRegisterSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_nation, "field 'tvRegisterNation' and method 'onClick'");
    target.tvRegisterNation = Utils.castView(view, R.id.tv_register_nation, "field 'tvRegisterNation'", TextView.class);
    viewTvRegisterNation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRegisterAccount = Utils.findRequiredViewAsType(source, R.id.tv_register_account, "field 'tvRegisterAccount'", TextView.class);
    target.tvRegisterRead = Utils.findRequiredViewAsType(source, R.id.tv_register_read, "field 'tvRegisterRead'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final RegisterActivity target = this.target;
    // A second call to unbind() lands here, because the line below nulls the target the first time
    // through.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling each activity field drops the activity's references to the views.
    target.idImgTitleBack = null;
    target.idTvTitleName = null;
    target.idImgTitleSetting = null;
    target.etRegisterAccount = null;
    target.layoutRegisterPhone = null;
    target.etRegisterCode = null;
    target.tvRegisterCode = null;
    target.layoutRegisterCode = null;
    target.etRegisterPassword = null;
    target.cbRegisterPassword = null;
    target.layoutRegisterPassword = null;
    target.tvRegisterSubmit = null;
    target.tvRegisterNation = null;
    target.tvRegisterAccount = null;
    target.tvRegisterRead = null;

    // Each listener is removed before its reference is dropped. The checkbox must be cast back to
    // CompoundButton, because its checked-change listener is set there and not on View.
    viewIdImgTitleBack.setOnClickListener(null);
    viewIdImgTitleBack = null;
    viewTvRegisterCode.setOnClickListener(null);
    viewTvRegisterCode = null;
    ((CompoundButton) viewCbRegisterPassword).setOnCheckedChangeListener(null);
    viewCbRegisterPassword = null;
    viewTvRegisterSubmit.setOnClickListener(null);
    viewTvRegisterSubmit = null;
    viewTvRegisterNation.setOnClickListener(null);
    viewTvRegisterNation = null;
  }
}
