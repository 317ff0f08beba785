/*
 * An entry of the cookbook tag grid. name and custom are fixed at construction, and checked starts
 * false and changes only through setChecked. CookbookPresenter skips setChecked for custom
 * entries, so they stay unticked, but setChecked itself does not refuse them. The get/is aliases
 * return the same fields.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

/**
 * One entry of the tag grid: a tag the user can tick, or, made with custom true, the "自定义"
 * entry that opens the field for a tag of the user's own and is never ticked.
 */
public class TagItem {
    private final String name;
    private final boolean custom;
    /**
     * No constructor parameter sets this, so every new item starts unticked.
     */
    private boolean checked;

    public TagItem(String name, boolean custom) {
        this.name = name;
        this.custom = custom;
    }

    public String getName() {
        return name;
    }

    /** The same as getName. */
    public String getTagName() {
        return name;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean isChecked() {
        return checked;
    }

    /** The same as isChecked. */
    public boolean isSelected() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
