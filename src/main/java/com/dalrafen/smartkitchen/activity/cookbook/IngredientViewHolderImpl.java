/*
 * Concrete ingredient row holder; adapter.super(view) runs the inner superclass constructor with
 * adapter as its enclosing instance.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.view.View;

class IngredientViewHolderImpl extends AddCookBookActivity.IngredientAdapter.IngredientViewHolder {

  IngredientViewHolderImpl(final AddCookBookActivity.IngredientAdapter adapter, View view) {
    adapter.super(view);
  }
}
