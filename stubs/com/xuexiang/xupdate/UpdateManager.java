package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

/**
 * Stand-in for XUpdate's UpdateManager (not served by Maven): one update check. update() records
 * the URL it was asked to check in {@link XUpdate#CHECKED_URLS}; no server is asked and nothing is
 * downloaded, so the download listener is never called.
 */
public class UpdateManager {
    private final String updateUrl;

    private UpdateManager(Builder builder) {
        this.updateUrl = builder.updateUrl;
    }

    public void update() {
        XUpdate.CHECKED_URLS.add(updateUrl);
    }

    public static class Builder {
        private String updateUrl;
        private int promptThemeColor;
        private int promptTopResId;
        private boolean supportBackgroundUpdate;
        private float promptWidthRatio;
        private OnFileDownloadListener downloadListener;

        Builder(Context context) {
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder promptThemeColor(int color) {
            this.promptThemeColor = color;
            return this;
        }

        public Builder promptTopResId(int resId) {
            this.promptTopResId = resId;
            return this;
        }

        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            this.supportBackgroundUpdate = supportBackgroundUpdate;
            return this;
        }

        public Builder promptWidthRatio(float ratio) {
            this.promptWidthRatio = ratio;
            return this;
        }

        public Builder updateDownLoadListener(OnFileDownloadListener listener) {
            this.downloadListener = listener;
            return this;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }
}
