/*
 * Assigns the fragment's web view and progress bar from the inflated layout by ID, and fails if
 * either is missing or has the wrong type. unbind nulls both fields and throws
 * IllegalStateException if it is called again after the bindings were cleared.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.CommunityWebView;

public class PolicyFragment_ViewBinding implements Unbinder {
  private PolicyFragment target;

  @UiThread
  public PolicyFragment_ViewBinding(PolicyFragment target, View source) {
    this.target = target;

    target.idCwRecipeWeb = Utils.findRequiredViewAsType(source, R.id.id_cw_recipe_web, "field 'idCwRecipeWeb'", CommunityWebView.class);
    target.idPbRecipeProgress = Utils.findRequiredViewAsType(source, R.id.id_pb_recipe_progress, "field 'idPbRecipeProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idCwRecipeWeb = null;
    target.idPbRecipeProgress = null;
  }
}
