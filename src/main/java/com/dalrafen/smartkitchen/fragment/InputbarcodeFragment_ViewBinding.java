/*
 * Fills InputbarcodeFragment's text field and confirm image from the inflated view by id and
 * clears them on unbind.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class InputbarcodeFragment_ViewBinding implements Unbinder {
  private InputbarcodeFragment target;

  @UiThread
  public InputbarcodeFragment_ViewBinding(InputbarcodeFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, with the field named in the message.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.ivInputSure = Utils.findRequiredViewAsType(source, R.id.iv_input_sure, "field 'ivInputSure'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputbarcodeFragment target = this.target;
    // Throws on a repeated unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.ivInputSure = null;
  }
}
