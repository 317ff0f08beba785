package com.yw.game.floatmenu;

import android.graphics.Bitmap;

/**
 * Stand-in for FloatMenu's FloatItem (com.yw.game.floatmenu, not served by Maven): one entry of a
 * floating menu, its title, title and background colour resources and icon.
 */
public class FloatItem {
    public final String title;
    public final int titleColor;
    public final int bgColor;
    public final Bitmap icon;

    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
    }
}
