/*
 * Concrete step row holder; adapter.super(itemView) makes adapter the enclosing instance of the
 * inner superclass.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.view.View;

class StepViewHolderImpl extends AddCookBookActivity.StepAdapter.StepViewHolder {

  StepViewHolderImpl(final AddCookBookActivity.StepAdapter adapter, View itemView) {
    adapter.super(itemView);
  }
}
