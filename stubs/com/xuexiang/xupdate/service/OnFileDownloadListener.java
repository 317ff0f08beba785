package com.xuexiang.xupdate.service;

import java.io.File;

/** Stand-in for XUpdate's OnFileDownloadListener (not served by Maven): progress of an update download. */
public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
