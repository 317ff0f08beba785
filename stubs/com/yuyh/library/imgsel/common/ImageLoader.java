package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for yuyh ImageSelector's ImageLoader (not served by Maven): the app's way of showing a
 * picture, used by the picker for its thumbnails.
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
