/*
 * Connects PrepareActivity's annotated fields to views in its layout and sends clicks on six
 * controls to the activity's onViewClicked. Each call passes the clicked view, so the activity can
 * tell the controls apart by id. The constructor does all finding, casting and listener wiring in
 * one pass. unbind reverses it by nulling every field on the activity, detaching each click
 * listener and dropping its own references. Bindings are single use: after unbind, target is null
 * and a further unbind throws.
 */
package com.dalrafen.smartkitchen.activity.prepare;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.github.iielse.switchbutton.SwitchView;

public class PrepareActivity_ViewBinding implements Unbinder {
  private PrepareActivity target;

  /**
   * The six view fields below exist only so unbind can remove the click listeners; each holds the
   * same view object as the matching activity field.
   */
  private View preAImgBtView;

  private View layoutNumberView;

  private View layoutNumber2View;

  private View layoutQuickstartView;

  private View toStepView;

  private View imageBackView;

  @UiThread
  public PrepareActivity_ViewBinding(PrepareActivity target) {
    // With no root given, views are searched in the activity window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    PrepareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.preARvWithoutbt = null;
    target.preAImgBt = null;
    target.qsDialogBtSwitch = null;
    target.preALayoutNumber = null;
    target.preALayoutNumber2 = null;
    target.preALayoutWithoutbt = null;
    target.preALayoutWithbt = null;
    target.preALayoutCannotWeigh = null;
    target.preALayoutCanWeigh = null;
    target.preALayoutQuickstart = null;
    target.tvDefaultDevice = null;
    target.preABtTostep = null;
    target.preALayoutOldMaterial = null;
    target.preImageBack = null;

    // Listeners are removed so these views no longer call into the activity.
    preAImgBtView.setOnClickListener(null);
    preAImgBtView = null;
    layoutNumberView.setOnClickListener(null);
    layoutNumberView = null;
    layoutNumber2View.setOnClickListener(null);
    layoutNumber2View = null;
    layoutQuickstartView.setOnClickListener(null);
    layoutQuickstartView = null;
    toStepView.setOnClickListener(null);
    toStepView = null;
    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }

  @UiThread
  public PrepareActivity_ViewBinding(final PrepareActivity target, View source) {
    this.target = target;

    View view;
    target.preARvWithoutbt = Utils.findRequiredViewAsType(source, R.id.pre_a_rv_withoutbt, "field 'preARvWithoutbt'", RecyclerView.class);
    // Clickable views are found untyped first so the same object can be kept for unbind, then cast
    // to the field's type; the cast throws if the layout declares a different widget.
    view = Utils.findRequiredView(source, R.id.pre_a_img_bt, "field 'preAImgBt' and method 'onViewClicked'");
    target.preAImgBt = Utils.castView(view, R.id.pre_a_img_bt, "field 'preAImgBt'", ImageView.class);
    preAImgBtView = view;
    // DebouncingOnClickListener filters out taps that arrive immediately after an earlier one
    // before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in a single call.
    target.qsDialogBtSwitch = Utils.findRequiredViewAsType(source, R.id.qs_dialog_bt_switch, "field 'qsDialogBtSwitch'", SwitchView.class);
    // The id ends in withoutbt_number while the field names drop that part; unbind reaches this
    // view through layoutNumberView.
    view = Utils.findRequiredView(source, R.id.pre_a_layout_withoutbt_number, "field 'preALayoutNumber' and method 'onViewClicked'");
    target.preALayoutNumber = Utils.castView(view, R.id.pre_a_layout_withoutbt_number, "field 'preALayoutNumber'", TextView.class);
    layoutNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_a_layout_withoutbt_number2, "field 'preALayoutNumber2' and method 'onViewClicked'");
    target.preALayoutNumber2 = Utils.castView(view, R.id.pre_a_layout_withoutbt_number2, "field 'preALayoutNumber2'", TextView.class);
    layoutNumber2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preALayoutWithoutbt = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_withoutbt, "field 'preALayoutWithoutbt'", LinearLayout.class);
    target.preALayoutWithbt = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_withbt, "field 'preALayoutWithbt'", LinearLayout.class);
    target.preALayoutCannotWeigh = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_cannot_weigh, "field 'preALayoutCannotWeigh'", LinearLayout.class);
    target.preALayoutCanWeigh = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_can_weigh, "field 'preALayoutCanWeigh'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pre_a_layout_quickstart, "field 'preALayoutQuickstart' and method 'onViewClicked'");
    target.preALayoutQuickstart = Utils.castView(view, R.id.pre_a_layout_quickstart, "field 'preALayoutQuickstart'", LinearLayout.class);
    layoutQuickstartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDefaultDevice = Utils.findRequiredViewAsType(source, R.id.pre_a_tv_default, "field 'tvDefaultDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_a_bt_tostep, "field 'preABtTostep' and method 'onViewClicked'");
    target.preABtTostep = Utils.castView(view, R.id.pre_a_bt_tostep, "field 'preABtTostep'", ImageView.class);
    toStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.preALayoutOldMaterial = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_old_material, "field 'preALayoutOldMaterial'", TextView.class);
    // The back image is wired like the others, so it also goes to onViewClicked rather than to a
    // method of its own.
    view = Utils.findRequiredView(source, R.id.pre_a_img_back, "field 'preImageBack' and method 'onViewClicked'");
    target.preImageBack = Utils.castView(view, R.id.pre_a_img_back, "field 'preImageBack'", ImageView.class);
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
