package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Umeng U-Share's ShareAction (old 6.0 API; the share SDK and the apps it hands
 * shares to cannot be had here). share() records what was to be shared in {@link #SHARED} and
 * performs nothing: the listener, if any, is told through onError that the share was not made.
 */
public class ShareAction {
    /** One line per share asked for: platform, title, text, target URL and media. */
    public static final List<String> SHARED = new CopyOnWriteArrayList<>();

    private SHARE_MEDIA platform;
    private UMImage media;
    private String text;
    private String title;
    private String targetUrl;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        SHARED.add(platform + " title=" + title + " text=" + text + " url=" + targetUrl + " media=" + media);
        if (listener != null) {
            UMShareListener target = listener;
            SHARE_MEDIA to = platform;
            new Handler(Looper.getMainLooper()).post(() ->
                    target.onError(to, new UnsupportedOperationException("sharing is not available in this build")));
        }
    }
}
