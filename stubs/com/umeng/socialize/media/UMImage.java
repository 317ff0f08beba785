package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for Umeng U-Share's UMImage (not served by Maven): the image of a share, given by URL,
 * file or bitmap. It only holds what it was given.
 */
public class UMImage {
    private final String imageUrl;
    private final File imageFile;
    private final Bitmap bitmap;

    public UMImage(Context context, String imageUrl) {
        this(imageUrl, null, null);
    }

    public UMImage(Context context, File imageFile) {
        this(null, imageFile, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, null, bitmap);
    }

    private UMImage(String imageUrl, File imageFile, Bitmap bitmap) {
        this.imageUrl = imageUrl;
        this.imageFile = imageFile;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        if (imageUrl != null) {
            return "UMImage(" + imageUrl + ")";
        }
        return imageFile != null ? "UMImage(" + imageFile + ")" : "UMImage(bitmap " + bitmap + ")";
    }
}
