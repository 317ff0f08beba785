/*
 * Called by CookbookPresenter only when the custom entry is tapped and a callback has been set;
 * ticking ordinary tags never calls it.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

/**
 * Told by the tag grid (CookbookPresenter) that its "自定义" (custom) entry was tapped; the editor
 * then shows or hides its field for a tag of the user's own.
 */
public interface CookbookCallback {
    void onDefineButtonClick();
}
