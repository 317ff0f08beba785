package com.dalrafen.smartkitchen.activity.cookbook;

/**
 * CookbookCallback under the name the cookbook editor's tag grid (TagAdapter.setListener) uses.
 */
public interface TagSelectionListener extends CookbookCallback {
}
