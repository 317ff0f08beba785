/*
 * Binds QuickStartDialogActivity's fields to views through Butter Knife. The constructor finds
 * each required view under the given root, casts it into the activity's field, and routes clicks
 * on five of them to the activity's single onViewClicked handler through
 * DebouncingOnClickListener. unbind reverses this, nulling the bound fields and detaching those
 * listeners, and works only once per binding.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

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
import com.github.iielse.switchbutton.SwitchView;

public class QuickStartDialogActivity_ViewBinding implements Unbinder {
  private QuickStartDialogActivity target;

  private View btDeviceView;

  private View cancelView;

  private View startView;

  private View returnView;

  private View btSwitchView;

  @UiThread
  public QuickStartDialogActivity_ViewBinding(QuickStartDialogActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, otherwise
    // the required lookups throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickStartDialogActivity_ViewBinding(final QuickStartDialogActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException if the id is missing or its view has the
    // wrong type; the quoted text serves only to name the field in that message.
    target.qsDialogTimeEt = Utils.findRequiredViewAsType(source, R.id.qs_dialog_time_et, "field 'qsDialogTimeEt'", EditText.class);
    target.qsDialogTempEt = Utils.findRequiredViewAsType(source, R.id.qs_dialog_temp_et, "field 'qsDialogTempEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.qs_dialog_btdevice, "field 'qsDialogBtdevice' and method 'onViewClicked'");
    // The view is found once and then cast, because the raw view is also kept in btDeviceView for
    // click wiring and later cleanup.
    target.qsDialogBtdevice = Utils.castView(view, R.id.qs_dialog_btdevice, "field 'qsDialogBtdevice'", ImageView.class);
    btDeviceView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap runs onViewClicked once; the handler has to tell the five views apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qs_dialog_cancel, "field 'qsDialogCancel' and method 'onViewClicked'");
    target.qsDialogCancel = Utils.castView(view, R.id.qs_dialog_cancel, "field 'qsDialogCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qs_dialog_start, "field 'qsDialogStart' and method 'onViewClicked'");
    target.qsDialogStart = Utils.castView(view, R.id.qs_dialog_start, "field 'qsDialogStart'", Button.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qsDialogWait = Utils.findRequiredViewAsType(source, R.id.qs_dialog_wait, "field 'qsDialogWait'", ImageView.class);
    target.qsDialogBTWait = Utils.findRequiredViewAsType(source, R.id.qs_dialog_bt_link_wait, "field 'qsDialogBTWait'", ImageView.class);
    target.qsDialogWeight = Utils.findRequiredViewAsType(source, R.id.qs_dialog_weight, "field 'qsDialogWeight'", EditText.class);
    target.qsDialogTitle = Utils.findRequiredViewAsType(source, R.id.qs_dialog_title, "field 'qsDialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qs_dialog_return, "field 'dsDialogReturn' and method 'onViewClicked'");
    target.dsDialogReturn = Utils.castView(view, R.id.qs_dialog_return, "field 'dsDialogReturn'", TextView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id textView44 feeds the field qsDialogUseBtTv, so renaming that id in the layout
    // must be matched here.
    target.qsDialogUseBtTv = Utils.findRequiredViewAsType(source, R.id.textView44, "field 'qsDialogUseBtTv'", TextView.class);
    target.qsDialogMode = Utils.findRequiredViewAsType(source, R.id.qs_dialog_mode, "field 'qsDialogMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qs_dialog_bt_switch, "field 'qsDialogBtSwitch' and method 'onViewClicked'");
    target.qsDialogBtSwitch = Utils.castView(view, R.id.qs_dialog_bt_switch, "field 'qsDialogBtSwitch'", SwitchView.class);
    btSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickStartDialogActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other work marks this binding as spent, which the check above
    // relies on.
    this.target = null;

    target.qsDialogTimeEt = null;
    target.qsDialogTempEt = null;
    target.qsDialogBtdevice = null;
    target.qsDialogCancel = null;
    target.qsDialogStart = null;
    target.qsDialogWait = null;
    target.qsDialogBTWait = null;
    target.qsDialogWeight = null;
    target.qsDialogTitle = null;
    target.dsDialogReturn = null;
    target.qsDialogUseBtTv = null;
    target.qsDialogMode = null;
    target.qsDialogBtSwitch = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it alive.
    btDeviceView.setOnClickListener(null);
    btDeviceView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    startView.setOnClickListener(null);
    startView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    btSwitchView.setOnClickListener(null);
    btSwitchView = null;
  }
}
