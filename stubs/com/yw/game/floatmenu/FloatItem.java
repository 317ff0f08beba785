package com.yw.game.floatmenu;

import android.graphics.Bitmap;

/**
 * Stand-in for FloatMenu's FloatItem (com.yw.game.floatmenu, not served by Maven): one entry of a
 * floating menu, its title, title and background colour resources and icon. The code builds its
 * entries but shows no floating menu, so nothing reads them back and the stand-in keeps nothing.
 */
public class FloatItem {
    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon) {
    }
}
