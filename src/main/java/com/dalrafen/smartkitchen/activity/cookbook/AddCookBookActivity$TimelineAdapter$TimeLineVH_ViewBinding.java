/*
 * Binds the five views of one timeline row (number label, time and image pick views, text field
 * and delete icon) to the row holder's fields by id. unbind sets them back to null.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class AddCookBookActivity$TimelineAdapter$TimeLineVH_ViewBinding implements Unbinder {
  private AddCookBookActivity.TimelineAdapter.TimeLineVH target;

  /**
   * Only the two-argument form exists; source is the row's item view, not a window.
   */
  @UiThread
  public AddCookBookActivity$TimelineAdapter$TimeLineVH_ViewBinding(
      AddCookBookActivity.TimelineAdapter.TimeLineVH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so row layout
    // edits must keep these ids and types.
    target.acp_timeline_item_number = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_number, "field 'acp_timeline_item_number'", TextView.class);
    target.acp_timeline_item_timepick = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_timepick, "field 'acp_timeline_item_timepick'", TextView.class);
    target.acp_timeline_item_imagepick = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_imagepick, "field 'acp_timeline_item_imagepick'", ImageView.class);
    target.acp_timeline_item_edittext = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_edittext, "field 'acp_timeline_item_edittext'", EditText.class);
    target.acp_timeline_item_delete = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_delete, "field 'acp_timeline_item_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCookBookActivity.TimelineAdapter.TimeLineVH target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row's views be collected even if the holder object stays
    // reachable.
    target.acp_timeline_item_number = null;
    target.acp_timeline_item_timepick = null;
    target.acp_timeline_item_imagepick = null;
    target.acp_timeline_item_edittext = null;
    target.acp_timeline_item_delete = null;
  }
}
