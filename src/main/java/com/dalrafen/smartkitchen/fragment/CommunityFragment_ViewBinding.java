/*
 * Fills CommunityFragment's three radio buttons, radio group and container fields from the
 * inflated view by id, and clears them again on unbind.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or the view has another type, so a layout change cannot leave these fields silently null.
    target.idRbMain = Utils.findRequiredViewAsType(source, R.id.id_rb_main, "field 'idRbMain'", RadioButton.class);
    target.idRbFind = Utils.findRequiredViewAsType(source, R.id.id_rb_find, "field 'idRbFind'", RadioButton.class);
    target.idRbCore = Utils.findRequiredViewAsType(source, R.id.id_rb_core, "field 'idRbCore'", RadioButton.class);
    target.idRgFindTab = Utils.findRequiredViewAsType(source, R.id.id_rg_find_tab, "field 'idRgFindTab'", RadioGroup.class);
    target.idCommunityContainer = Utils.findRequiredViewAsType(source, R.id.id_community_container, "field 'idCommunityContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call; nulling the fields lets
    // the views be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idRbMain = null;
    target.idRbFind = null;
    target.idRbCore = null;
    target.idRgFindTab = null;
    target.idCommunityContainer = null;
  }
}
