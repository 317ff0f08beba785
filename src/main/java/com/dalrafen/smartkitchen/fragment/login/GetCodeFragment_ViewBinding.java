/*
 * Binds a GetCodeFragment to the views under a given root view. The constructor looks up each
 * required view by resource id and stores it in the fragment's fields. It routes clicks on four
 * views to the fragment's onClick and checked-state changes on two check boxes to onCheck. Views
 * that carry a listener are also kept here, so unbind can detach those listeners. unbind works
 * once after construction and throws on a second call.
 */
package com.dalrafen.smartkitchen.fragment.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class GetCodeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private GetCodeFragment target;

  /**
   * Kept only so unbind can remove the listener, because unbind nulls the fragment's own field for
   * this view first.
   */
  private View tvCodeNationView;

  private View tvGetCodeView;

  private View tvCodeNationOtherView;

  private View cbPasswordView;

  private View cbPasswordConfirmView;

  private View tvRegisterView;

  @UiThread
  public GetCodeFragment_ViewBinding(final GetCodeFragment target, View source) {
    this.target = target;

    // Throws an exception quoting this description if the id is missing from the source view or
    // the view is not a TextView.
    target.tvCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'tvCodeTitle'", TextView.class);
    View view;
    // Looked up once and then cast, because the same view feeds both a fragment field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_code_nation, "field 'tvCodeNation' and method 'onClick'");
    target.tvCodeNation = Utils.castView(view, R.id.tv_code_nation, "field 'tvCodeNation'", TextView.class);
    tvCodeNationView = view;
    // The debouncing listener ignores a click that arrives before the re-enable posted after the
    // previous click has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click binding calls the same onClick, so the fragment must tell the sources apart
        // by the view passed in.
        target.onClick(p0);
      }
    });
    target.etCodeAccount = Utils.findRequiredViewAsType(source, R.id.et_code_account, "field 'etCodeAccount'", EditText.class);
    target.layoutCodeAccount = Utils.findRequiredViewAsType(source, R.id.layout_code_account, "field 'layoutCodeAccount'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_code_tip, "field 'tvCodeTip'", TextView.class);
    target.layoutPhoneChina = Utils.findRequiredViewAsType(source, R.id.all_phone_number_china, "field 'layoutPhoneChina'", AutoLinearLayout.class);
    target.layoutPhoneOther = Utils.findRequiredViewAsType(source, R.id.all_phone_number_other, "field 'layoutPhoneOther'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_code_nation_other, "field 'tvCodeNationOther' and method 'onClick'");
    target.tvCodeNationOther = Utils.castView(view, R.id.tv_code_nation_other, "field 'tvCodeNationOther'", TextView.class);
    tvCodeNationOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCodeAccountOther = Utils.findRequiredViewAsType(source, R.id.et_code_account_other, "field 'etCodeAccountOther'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd_password, "field 'etPassword'", EditText.class);
    // The check boxes use a plain checked-change listener with no debouncing; every state change
    // reaches onCheck.
    view = Utils.findRequiredView(source, R.id.cb_pwd_password, "field 'cbPassword' and method 'onCheck'");
    target.cbPassword = Utils.castView(view, R.id.cb_pwd_password, "field 'cbPassword'", CheckBox.class);
    cbPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state; both check boxes share onCheck, so the fragment must tell
        // them apart by p0.
        target.onCheck(p0, p1);
      }
    });
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_password_confirm, "field 'etPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_pwd_password_confirm, "field 'cbPasswordConfirm' and method 'onCheck'");
    target.cbPasswordConfirm = Utils.castView(view, R.id.cb_pwd_password_confirm, "field 'cbPasswordConfirm'", CheckBox.class);
    cbPasswordConfirmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheck(p0, p1);
      }
    });
    // tv_register gets no fragment field; only its click is bound, so this class holds the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    tvRegisterView = view;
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
    GetCodeFragment target = this.target;
    // Stops a second unbind, which would otherwise hit null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its view references while the fragment object
    // itself stays alive.
    target.tvCodeTitle = null;
    target.tvCodeNation = null;
    target.etCodeAccount = null;
    target.layoutCodeAccount = null;
    target.tvGetCode = null;
    target.tvCodeTip = null;
    target.layoutPhoneChina = null;
    target.layoutPhoneOther = null;
    target.tvCodeNationOther = null;
    target.etCodeAccountOther = null;
    target.etPassword = null;
    target.cbPassword = null;
    target.etPasswordConfirm = null;
    target.cbPasswordConfirm = null;

    // Detaching listeners cuts the link from each view to the anonymous listener, which captured
    // the fragment.
    tvCodeNationView.setOnClickListener(null);
    tvCodeNationView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvCodeNationOtherView.setOnClickListener(null);
    tvCodeNationOtherView = null;
    ((CompoundButton) cbPasswordView).setOnCheckedChangeListener(null);
    cbPasswordView = null;
    ((CompoundButton) cbPasswordConfirmView).setOnCheckedChangeListener(null);
    cbPasswordConfirmView = null;
    // After this, every listener set in the constructor has been removed and every view reference
    // held here is null.
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
  }
}
