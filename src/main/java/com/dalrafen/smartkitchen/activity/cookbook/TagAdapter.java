package com.dalrafen.smartkitchen.activity.cookbook;

/**
 * The tag grid (CookbookPresenter) under the name the cookbook editor creates it by.
 */
public class TagAdapter extends ItemDragHelper {
}
