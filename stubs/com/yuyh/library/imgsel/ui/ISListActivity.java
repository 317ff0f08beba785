package com.yuyh.library.imgsel.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Stand-in for yuyh ImageSelector's picker screen (not served by Maven). It is the
 * MultiImageSelector stand-in's plain picture list, titled as configured, with thumbnails shown
 * by the app's image loader and the picked paths returned under {@link #INTENT_RESULT}.
 */
public class ISListActivity extends MultiImageSelectorActivity {
    public static final String INTENT_RESULT = "result";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    protected String resultExtra() {
        return INTENT_RESULT;
    }

    @Override
    protected void showThumbnail(ImageView view, String path) {
        ImageLoader loader = ISNav.getInstance().getImageLoader();
        if (loader == null) {
            super.showThumbnail(view, path);
        } else {
            loader.displayImage(this, path, view);
        }
    }
}
