/*
 * Connects CookBookDraftActivity's annotated fields to views found in its layout and routes clicks
 * on the back control to the activity's back(). The one-argument constructor searches the window's
 * decor view. unbind clears the fields and the click listener, and it may run only once: a second
 * call finds target null and throws.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CookBookDraftActivity_ViewBinding implements Unbinder {
  private CookBookDraftActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View backView;

  @UiThread
  public CookBookDraftActivity_ViewBinding(CookBookDraftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    CookBookDraftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mNoDraftLayout = null;
    target.rv = null;

    backView.setOnClickListener(null);
    backView = null;
  }

  @UiThread
  public CookBookDraftActivity_ViewBinding(final CookBookDraftActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, so a layout without
    // these views fails here rather than later.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.mNoDraftLayout = Utils.findRequiredViewAsType(source, R.id.cb_draft_nodraftlayout, "field 'mNoDraftLayout'", ConstraintLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_cp_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }
}
