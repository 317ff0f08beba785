/*
 * compress builds the cache folder path on the caller's thread and queues shrink through
 * ThreadPools. It then posts the outcome back through one main-looper handler. shrink reads the
 * bounds, decodes at a power-of-two sample size, scales exactly to the limit, applies the EXIF
 * orientation and writes the JPEG. Any failing step returns null, and that null alone decides
 * between onSuccess and onFailure.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a picture small enough to upload: off the main thread, one picture at a time, it is scaled
 * so that its longer side is at most 1280 pixels and saved as a JPEG in the app's cache. The
 * callback, on the main thread, gets the small copy, or the original file when it cannot be read
 * or written.
 */
public class FileUploadHelper {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;
    /**
     * One handler on the main looper, shared by every call, carries each result back to the UI
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void compress(final Context context, final File file, final FileCallback callback) {
        // Only the path is built here; the folder itself is created, if missing, inside shrink.
        final File dir = new File(context.getCacheDir(), "upload");
        // The decode and write are handed to ThreadPools.executeSingle; only the callback comes
        // back through MAIN.
        ThreadPools.executeSingle(new Runnable() {
            @Override
            public void run() {
                final File small = shrink(file, dir);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null from shrink, whatever its cause, reaches onFailure with the
                        // untouched input file, so the caller can still upload the original.
                        if (small != null) {
                            callback.onSuccess(small);
                        } else {
                            callback.onFailure(file);
                        }
                    }
                });
            }
        });
    }

    private static File shrink(File file, File dir) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without allocating pixels. A file that is not a
        // decodable image leaves a non-positive size and ends with null, as does a folder that
        // cannot be made.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        // Decoded at the largest power-of-two reduction that still leaves at least MAX_SIDE.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // Example: a 4000x3000 photo gives 4000/2=2000, which is at least 1280, so the sample
        // becomes 2. Then 4000/4=1000 stops the loop, and it decodes at about 2000x1500. A
        // 2000-pixel side stays at sample 1, since 2000/2=1000.
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // The sampled decode can still exceed MAX_SIDE, so an exact scale follows: 1280/2000=0.64
        // turns 2000x1500 into 1280x960. A picture already within 1280 keeps scale 1 and is never
        // enlarged.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // BitmapFactory ignores EXIF orientation, so it is read from the original file. It is
        // applied after scaling, so the rotation works on the smaller bitmap.
        bitmap = orient(bitmap, file.getAbsolutePath());
        // The millisecond prefix keeps copies of same-named sources apart; ".jpg" is appended
        // because JPEG is written whatever the source format.
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap orient(Bitmap bitmap, String path) {
        int orientation;
        try {
            // A file whose EXIF cannot be read, or that has no orientation tag (read as NORMAL),
            // is returned unchanged by the default branch.
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
            case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
            case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(270); break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setScale(1, -1); break;
            // Transpose and transverse are quarter turns combined with a horizontal mirror;
            // postScale applies the mirror after the rotation.
            case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(270); matrix.postScale(-1, 1); break;
            default: return bitmap;
        }
        // filter=true smooths the transformed pixels, and for quarter turns width and height swap
        // in the new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public interface FileCallback {
        /** The small copy to upload. */
        void onSuccess(File file);

        /** The original file, when no small copy could be made. */
        void onFailure(File file);
    }
}
