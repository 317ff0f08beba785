/*
 * Supplies the picture picker's ImageEngine as one shared anonymous instance that routes every
 * load through Glide bound to the given context. Plain loads go straight into the view, while
 * folder and grid thumbnails are decoded small and center-cropped to keep the many cells light.
 * The preview load decodes a full bitmap first so its size can choose between the ordinary
 * ImageView and the subsampling long-image view. It reports loading start and end through the
 * optional callback.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The image loader the picture picker draws its grid, folders and previews with: Glide.
 */
public class FileUtils2 {
    /**
     * override with one int asks Glide for a square of this many pixels, which centerCrop then
     * fills.
     */
    private static final int THUMBNAIL_SIZE = 200;

    /**
     * The engine holds no state, so one instance serves every caller of createImageEngine.
     */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        /** A very long picture goes to the scalable long-image view, any other to the image view. */
        @Override
        public void loadImage(Context context, String url, final ImageView imageView,
                              final SubsamplingScaleImageView longImageView,
                              final OnImageCompleteCallback callback) {
            // The callback is optional; a null one simply skips the loading indicator calls.
            if (callback != null) {
                callback.onShowLoading();
            }
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                    // MediaUtils judges length from width and height, and exactly one of the two
                    // views is left visible.
                    boolean longImage = MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                    longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                    if (longImage) {
                        longImageView.setQuickScaleEnabled(true);
                        // cachedBitmap hands over the bitmap Glide already decoded, so the long
                        // view does not load the url again.
                        longImageView.setImage(ImageSource.cachedBitmap(bitmap), 
                                new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure only the indicator is hidden; neither view is changed.
                    if (callback != null) {
                        callback.onHideLoading();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).override(THUMBNAIL_SIZE).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).override(THUMBNAIL_SIZE).centerCrop().into(imageView);
        }
    };

    /**
     * Always returns the same shared engine instance.
     */
    public static ImageEngine createImageEngine() {
        return GLIDE_ENGINE;
    }
}
