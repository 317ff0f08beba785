package com.dalrafen.smartkitchen.activity.cookbook;

/**
 * The tag grid (CookbookPresenter) under the type name the cookbook editor's field is declared
 * with.
 */
public class ItemDragHelper extends CookbookPresenter {
}
