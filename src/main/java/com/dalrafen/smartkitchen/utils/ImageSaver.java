/*
 * Writes bitmaps to three places: the system gallery through MediaStore, a JPEG under the shared
 * Pictures folder, or a JPEG in the cache's cover folder. The two file-writing paths share write,
 * which creates the folder on demand and signals failure with an empty string instead of throwing.
 * Callers must test for "" before using a path. A copy under Pictures reaches the gallery only
 * once notifyFileSaved is called with its path.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures: into the phone's gallery, as a copy under Pictures, or as a cover picture in the
 * app's cover cache (emptied by activity.work's clear job).
 */
public class ImageSaver {
    private static final String COVER_DIR = "cover_pictures";
    private static final String ALBUM_DIR = "SmartKitchen";

    /** Adds the picture to the phone's gallery. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // The title is "kitchen_" plus the current millisecond time; the description is left null.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "kitchen_" + System.currentTimeMillis(), null);
    }

    /** The same as saveBitmap(Context, Bitmap). */
    public static void saveImage(Context context, Bitmap bitmap) {
        saveBitmap(context, bitmap);
    }

    /**
     * Writes the picture as a JPEG into the cover cache and returns its path, or "" if it could
     * not be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        return write(bitmap, getCoverPictureDir(KitchenDiaryApplication.getInstance()));
    }

    /**
     * Writes a copy of the picture as a JPEG under the shared Pictures folder and returns its
     * path, or "" if it could not be written.
     */
    public static String saveBitmapCopy(Context context, Bitmap bitmap) {
        // This folder lies in public storage, so files here outlive the app's cache, unlike those
        // of saveBitmap(Bitmap).
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        return write(bitmap, dir);
    }

    /** Lets the gallery know about a picture written to shared storage. */
    public static void notifyFileSaved(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        // The broadcast goes out from the application context, so no activity is needed.
        KitchenDiaryApplication.getInstance().sendBroadcast(intent);
    }

    /** Where saveBitmap(Bitmap) keeps the cover pictures. */
    public static File getCoverPictureDir(Context context) {
        return new File(context.getCacheDir(), COVER_DIR);
    }

    private static String write(Bitmap bitmap, File dir) {
        // A null bitmap, or a folder that neither exists nor can be made, gives "" before anything
        // is written.
        if (bitmap == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return "";
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90, above the 80 that FileUploadHelper uses for upload copies.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
