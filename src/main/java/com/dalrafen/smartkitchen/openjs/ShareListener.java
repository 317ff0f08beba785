/*
 * Receives the share SDK's result callbacks for one share and reacts to each outcome. It holds the
 * web view that started the share only weakly, so a late failure report neither keeps a closed
 * page in memory nor shows a toast for a page that is gone.
 */
package com.dalrafen.smartkitchen.openjs;

import android.util.Log;
import android.widget.Toast;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * The outcome of a share started from a page: a failure is told to the user while the page's
 * web view is still alive; success and cancel are only logged.
 */
public class ShareListener implements UMShareListener {
    private static final String TAG = "ShareListener";
    private final WeakReference<CommunityWebView> webView;

    public ShareListener(WeakReference<CommunityWebView> webView) {
        this.webView = webView;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Log.d(TAG, "onResult: " + platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        Log.d(TAG, "onError: " + platform, throwable);
        CommunityWebView view = webView.get();
        // A null view means the web view has already been cleared from the reference, so the
        // failure is only logged.
        if (view != null) {
            ToastUtil.makeTextRes(view.getContext(), R.string.share_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Log.d(TAG, "onCancel: " + platform);
    }
}
