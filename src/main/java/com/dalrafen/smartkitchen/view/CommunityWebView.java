/*
 * Sets up an X5 web view with JavaScript and DOM storage on, exposes a JsApi object to page
 * scripts, and relays page events to whatever hosts it. The host hands in its listeners and
 * refresh layout through setters. The anonymous clients made in init read those fields at each
 * event, so a listener set after init still takes effect, and an unset one is skipped. Each page
 * start records currentUrl, and the isShow and isShowProgressBar pair decides whether that start
 * shows a spinner. The remaining fields are plain holders that other code reads and writes through
 * the getters and setters.
 */
package com.dalrafen.smartkitchen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.dalrafen.smartkitchen.openjs.JsApi;
import com.dalrafen.smartkitchen.openjs.OnJsCallBack;
import com.dalrafen.smartkitchen.openjs.OnJsOpenNewPage;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.simple.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * The app's web view for its own pages. It routes links through KitchenWebViewClient, offers
 * JsApi to the pages, passes progress, load state and title to the hosting screen, and drives
 * the pull-to-refresh layout it sits in.
 */
public class CommunityWebView extends WebView {
    /** The name pages reach JsApi under. */
    public static final String JS_API_NAME = "android";

    /**
     * Made once in init and exposed under JS_API_NAME; it reaches this view only through a weak
     * reference.
     */
    private JsApi jsApi;
    /**
     * Each listener may stay null; both clients check for null before every call.
     */
    private OnProgressListener onProgressListener;
    private LoadStateListener loadStateListener;
    private TitleShowListener titleShowListener;
    /**
     * Kept only for other code to read back through the getters; this class never calls them
     * itself.
     */
    private OnJsCallBack onJsCallBack;
    private OnJsOpenNewPage onJsOpenNewPage;
    /** A tab of the home screen opened by a page: MainActivity switches tabs on "changeFragment". */
    private final OnJsOpen onJsOpen = new OnJsOpen() {
        @Override
        public void open(int index) {
            // The index is autoboxed to an Integer and posted with the tag "changeFragment", so a
            // subscriber must take that type under that tag.
            EventBus.getDefault().post(index, "changeFragment");
        }
    };
    /**
     * False until the host calls setIsShow(true); while it is false, every page start can show the
     * spinner.
     */
    private boolean isShow;
    /**
     * True by default, so the first load shows the spinner unless the host turns it off before
     * loading.
     */
    private boolean isShowProgressBar = true;
    private String firstUrl;
    private String currentUrl;
    /**
     * Either layout, or both, may be set; every refresh call acts on whichever is non-null.
     */
    private RefreshLayout refreshLayout;
    private ScrollSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stored only for the host; nothing in this class calls them.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadCallbackAboveL;

    public CommunityWebView(Context context) {
        super(context);
        init();
    }

    public CommunityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors before any load, so the settings, the bridge and both clients
     * are in place for the first URL the host opens.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        jsApi = new JsApi(new WeakReference<>(this));
        addJavascriptInterface(jsApi, JS_API_NAME);
        // Replacing this client elsewhere would stop currentUrl, the spinner and the load-state
        // listener from updating.
        setWebViewClient(new KitchenWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                // Until the first page has been shown, its load shows the refresh spinner.
                if (isShowProgressBar && !isShow) {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefreshAnimationOnly();
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
                // The listener gets this view, not the callback's view argument, so it can reach
                // the getters above.
                if (loadStateListener != null) {
                    loadStateListener.onPageStarted(CommunityWebView.this);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This client never ends the spinner that onPageStarted may start.
                if (loadStateListener != null) {
                    loadStateListener.onPageFinished(CommunityWebView.this);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Passes the chrome client's progress on unchanged, from 0 to 100.
                if (onProgressListener != null) {
                    onProgressListener.onProgressChanged(CommunityWebView.this, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title is dropped, so the listener only ever receives a real string.
                if (titleShowListener != null && title != null) {
                    titleShowListener.onTitleChanged(title);
                }
            }
        });
    }

    public JsApi getJsApi() {
        return jsApi;
    }

    public void setOnProgressChanged(OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setLoadState(LoadStateListener listener) {
        loadStateListener = listener;
    }

    public void setTitleShowListener(TitleShowListener listener) {
        titleShowListener = listener;
    }

    public OnJsCallBack getOnJsCallBack() {
        return onJsCallBack;
    }

    public void setOnJsCallBack(OnJsCallBack onJsCallBack) {
        this.onJsCallBack = onJsCallBack;
    }

    public OnJsOpenNewPage getOnJsOpenNewPage() {
        return onJsOpenNewPage;
    }

    public void setOnJsOpenNewPage(OnJsOpenNewPage onJsOpenNewPage) {
        this.onJsOpenNewPage = onJsOpenNewPage;
    }

    public OnJsOpen getOnJsOpen() {
        return onJsOpen;
    }

    /** Set once the page has loaded and is shown; later loads no longer show the spinner. */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsShowProgressBar() {
        return isShowProgressBar;
    }

    /**
     * Takes effect at the next page start; a spinner already running is not stopped.
     */
    public void setIsShowProgressBar(boolean isShowProgressBar) {
        this.isShowProgressBar = isShowProgressBar;
    }

    /** The page the host opened first; JsApi.reloadWeb falls back to it. */
    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    /** The URL of the page last started, or null before any. */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void setSwipeRefreshLayout(ScrollSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /** Whether pulling the page down refreshes it; a page turns this off while it scrolls its own lists. */
    public void setRefreshEnable(boolean enable) {
        // Both layouts are updated, so whichever one holds the view follows; a layout set after
        // this call keeps its own setting.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enable);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadCallbackAboveL() {
        return uploadCallbackAboveL;
    }

    public void setUploadCallbackAboveL(ValueCallback<Uri[]> uploadCallbackAboveL) {
        this.uploadCallbackAboveL = uploadCallbackAboveL;
    }

    public interface OnProgressListener {
        void onProgressChanged(CommunityWebView view, int newProgress);
    }

    /**
     * onPageStarted comes after the spinner step of the same start.
     */
    public interface LoadStateListener {
        void onPageStarted(CommunityWebView view);

        void onPageFinished(CommunityWebView view);
    }

    public interface TitleShowListener {
        void onTitleChanged(String title);
    }

    /** Opens a tab of the home screen by its index. */
    public interface OnJsOpen {
        void open(int index);
    }
}
