/*
 * Finds the pick screen's back icon, list and confirm button by id and stores them in the
 * activity's fields. Clicks on the back icon and the confirm button are sent to onViewClicked.
 * unbind clears the fields and the listeners again.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class AddCBBindAcpActivity_ViewBinding implements Unbinder {
  private AddCBBindAcpActivity target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View cpBackView;

  private View confirmView;

  @UiThread
  public AddCBBindAcpActivity_ViewBinding(AddCBBindAcpActivity target) {
    // Searches from the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCBBindAcpActivity_ViewBinding(final AddCBBindAcpActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.bindacp_cp_back, "field 'bindacpCpBack' and method 'onViewClicked'");
    target.bindacpCpBack = Utils.castView(view, R.id.bindacp_cp_back, "field 'bindacpCpBack'", ImageView.class);
    cpBackView = view;
    // The debouncing listener filters out rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindacpRecyclerview = Utils.findRequiredViewAsType(source, R.id.bindacp_recyclerview, "field 'bindacpRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bindacp_confirm, "field 'bindacpConfirm' and method 'onViewClicked'");
    target.bindacpConfirm = Utils.castView(view, R.id.bindacp_confirm, "field 'bindacpConfirm'", Button.class);
    confirmView = view;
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
    AddCBBindAcpActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindacpCpBack = null;
    target.bindacpRecyclerview = null;
    target.bindacpConfirm = null;

    // Removing the listeners drops their hold on the activity, which the anonymous classes capture
    // through target.
    cpBackView.setOnClickListener(null);
    cpBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
