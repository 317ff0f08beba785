/*
 * A tag on the new-user screen: id, name and picture are fixed at construction, and only checked
 * changes. TagRvAdapter flips checked when the tag is tapped and redraws it, so the chosen tags
 * are read back by calling isChecked on the same objects.
 */
package com.dalrafen.smartkitchen.activity.account;

/** A user tag offered on the new-user screen: id, name, picture, and whether the user picked it. */
public class TagItem {
    private final int id;
    private final String name;
    private final String image;
    private boolean checked;

    public TagItem(int id, String name, String image, boolean checked) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // image is left out of the text, so log lines stay short even when the picture string is
        // long.
        return "TagItem{id=" + id + ", name='" + name + "', checked=" + checked + "}";
    }
}
