/*
 * Concrete timeline row holder; adapter.super(itemView) makes adapter the enclosing instance of
 * the inner superclass.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.view.View;

class TimelineVHImpl extends AddCookBookActivity.TimelineAdapter.TimeLineVH {

  TimelineVHImpl(final AddCookBookActivity.TimelineAdapter adapter, View itemView) {
    adapter.super(itemView);
  }
}
