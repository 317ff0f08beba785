/*
 * Binds the activity's container field to the view with id id_control_container, looked up in the
 * decor view or in a given source view. unbind clears that field.
 */
package com.dalrafen.smartkitchen.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class DeviceControlActivity_ViewBinding implements Unbinder {
  private DeviceControlActivity target;

  @UiThread
  public DeviceControlActivity_ViewBinding(DeviceControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceControlActivity_ViewBinding(DeviceControlActivity target, View source) {
    this.target = target;

    target.idControlContainer = Utils.findRequiredViewAsType(source, R.id.id_control_container, "field 'idControlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceControlActivity target = this.target;
    // A second unbind call throws, because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idControlContainer = null;
  }
}
