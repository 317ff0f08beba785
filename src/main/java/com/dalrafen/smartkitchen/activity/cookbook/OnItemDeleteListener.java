package com.dalrafen.smartkitchen.activity.cookbook;

/**
 * Marks a screen whose lists let the user delete rows. It asks nothing of it: the cookbook editor
 * deletes its ingredients, steps and timeline rows itself.
 */
public interface OnItemDeleteListener {
}
