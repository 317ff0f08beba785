package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Stand-in for yuyh ImageSelector's ISNav (not served by Maven): keeps the app's image loader and
 * starts the picker screen ({@link ISListActivity}) for a result; the picked paths come back under
 * "result".
 */
public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        Intent intent = new Intent(activity, ISListActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, config.multiSelect ? config.maxNum : 1)
                .putExtra(ISListActivity.EXTRA_TITLE, config.title);
        activity.startActivityForResult(intent, requestCode);
    }
}
