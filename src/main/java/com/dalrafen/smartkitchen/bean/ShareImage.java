package com.dalrafen.smartkitchen.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture of a share, given by its address. A file is shared by its file:// address, and a
 * picture in memory is first written to the cache and shared from there.
 */
public class ShareImage extends UMImage {
    private final String imgUrl;

    public ShareImage(Context context, String imgUrl) {
        super(context, imgUrl);
        this.imgUrl = imgUrl;
    }

    public ShareImage(Context context, File file) {
        this(context, Uri.fromFile(file).toString());
    }

    public ShareImage(Context context, Bitmap bitmap) {
        this(context, cache(context, bitmap));
    }

    private static String cache(Context context, Bitmap bitmap) {
        // The millisecond timestamp gives each cached picture its own file name; nothing here
        // deletes these files.
        File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, so any transparency in the picture is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return "";
        }
        return Uri.fromFile(file).toString();
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
