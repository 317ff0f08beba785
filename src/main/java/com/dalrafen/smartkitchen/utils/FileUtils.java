/*
 * Static helpers over java.io.File. Deletion and size both recurse through listFiles, which
 * returns null for a plain file or a missing path, and that null ends the recursion.
 * createUploadBody wraps a file for an OkHttp multipart request.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Files on the device: deleting a file or a folder with its content, sizes, and the upload body
 * of a file.
 */
public class FileUtils {

    /** Deletes the file, or the folder and all it holds. A missing path does nothing. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // Only folders list children, so only they recurse; children go first because File.delete
        // cannot remove a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The size in bytes of the file, or of everything in the folder; 0 for a missing path. */
    public static long getFileSize(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file reports its length, and a missing path gives 0.
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += getFileSize(child.getAbsolutePath());
        }
        return total;
    }

    /**
     * A multipart form with the file as its part "file", typed by the file's extension (for
     * example video/mp4).
     */
    public static RequestBody createUploadBody(Context context, String path) {
        File file = new File(path);
        // The name is parsed as a URL, so "clip.mp4" gives "mp4". An unknown or absent extension
        // leaves type null, and the part is sent as application/octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        RequestBody content = RequestBody.create(file, MediaType.parse(type != null ? type : "application/octet-stream"));
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), content)
                .build();
    }
}
