/*
 * Shows a community web page in a CommunityWebView inside a pull-to-refresh layout. onCreate reads
 * "page_url" and "index" from the arguments; initView, called later from
 * BaseFragment.onCreateView, configures the web view and refresh listener and loads the URL,
 * unless it is empty, the network is down, or it is one of two token pages. EventBus messages
 * tagged "tab", "refreshMyPage" and "loadHomePageMy" reload the page or load it once, on the main
 * thread. pageLoaded becomes true at 100% progress or after the lazy load, and blocks later lazy
 * loads. Refresh results go to an optional RefreshCallback.
 */
package com.dalrafen.smartkitchen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.view.ClassicsHeader;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 首页社区Fragment内容
 */
public class WxContentFragment extends BaseFragment {

    private static final String TAG = "WxContentFragment";
    /**
     * Comes from the arguments or from loadFirstUrl, which only sets it while it is empty.
     */
    private String url;
    @BindView(R.id.id_cw_community_fragment_webview)
    CommunityWebView mWebView;
    @BindView(R.id.id_srl_community_fragment_refresh)
    RefreshLayout mSwipeRefresh;
    private boolean pageLoaded = false;
    /**
     * Picks the web view tag in initView; 0 when the argument is absent.
     */
    private int index;
    /**
     * Null means refresh results are not reported.
     */
    private RefreshCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content;
    }

    /**
     * The string payload is ignored; the current page reloads without the progress bar.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "tab")
    public void update(String tab) {
        mWebView.setIsShowProgressBar(false);
        mWebView.reload();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "refreshMyPage")
    public void refreshMyPage(String refreshMyPage) {
        mWebView.setIsShowProgressBar(false);
        mWebView.reload();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "loadHomePageMy")
    public void loadHomePageMy(String refreshMyPage) {
        // Loads only once: the first message loads url and sets pageLoaded, so later messages, or
        // any message after a page reached 100%, do nothing.
        if (!pageLoaded) {
            mWebView.setIsShowProgressBar(false);
            loadUrl(url, true);
            pageLoaded = true;
        }
    }

    private void readArguments() {
        // Without arguments, url stays null and index stays 0.
        if (getArguments() != null) {
            url = getArguments().getString("page_url");
            index = getArguments().getInt("index");
        }
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initWebView();
        setupRefresh();
        mSwipeRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefresh.setHeaderHeight(60);
    }

    private void setupRefresh() {

        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.d(TAG, "onRefresh: " + mWebView.getUrl());

                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Whatever the current URL is, the page reloads with the progress bar shown.
                    if (!TextUtils.isEmpty(mWebView.getUrl()) && mWebView.getUrl().contains("wechat.kitchen.example")) {
                        reloadPage(true);
                    } else {
                        reloadPage(true);
                    }
                    // Success is reported right after the reload starts, not when the page
                    // finishes.
                    if (callback != null) {
                        callback.success();
                    }
                } else {
                    // Offline: stop the spinner, show the local error page, have the host check
                    // the network and report the error.
                    mSwipeRefresh.finishRefresh();
                    loadErrorPage(mWebView);
                    checkNetwork();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }

    private void initWebView() {
        // Only indexes 1 to 3 set a tag; any other index leaves the tag unchanged.
        if (index == 1) {
            mWebView.setTag(11);
        } else if (index == 2) {
            mWebView.setTag(22);
        } else if (index == 3) {
            mWebView.setTag(33);
        }
        if (!TextUtils.isEmpty(url)) {
            mWebView.setFirstUrl(url);
        }
        mWebView.setRefreshLayout(mSwipeRefresh);
        mWebView.setIsShowProgressBar(true);
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setOnProgressChanged(new CommunityWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(CommunityWebView view, int newProgress) {
                // At 100%, whether or not the progress bar is shown, the spinner stops, the view
                // is marked shown and pageLoaded becomes true.
                if (mWebView.getIsShowProgressBar()) {
                    if (newProgress == 100) {
                        mSwipeRefresh.finishRefresh();
                        mWebView.setIsShow(true);
                        pageLoaded = true;
                    }
                } else {
                    if (newProgress == 100) {
                        mWebView.setIsShow(true);
                        mSwipeRefresh.finishRefresh();
                        pageLoaded = true;
                    }
                }


            }
        });
        mWebView.setLoadState(new CommunityWebView.LoadStateListener() {
            @Override
            public void onPageStarted(CommunityWebView view) {
                Log.d(TAG, "onStart: ");
            }

            @Override
            public void onPageFinished(CommunityWebView view) {
                Log.d(TAG, "onfinish: " + view.getTitle());
                // Also stops the spinner when the page finishes, in case progress never reports
                // 100.
                mSwipeRefresh.finishRefresh();
            }
        });
        // An empty URL or no network shows the error page instead of loading.
        if (TextUtils.isEmpty(url) || !NetworkUtils.isNetworkAvailable(activity)) {
            loadErrorPage(mWebView);
            checkNetwork();
        } else {
            if (url.contains("https://oven.kitchen.example/static/list/index.html#/my?token=") || url.contains("https://oven.kitchen.example/static/list/index.html#/cookbook?token=")) {
                // token pages are not loaded here
            } else {
                // Token pages skipped here can still be loaded later by loadHomePageMy,
                // loadCurrentUrl, reloadOrLoad or loadFirstUrl.
                loadUrl(url, true);
            }

        }
    }

    private void reloadPage(boolean isShow) {
        mWebView.setIsShowProgressBar(isShow);
        mWebView.reload();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here, before onCreateView runs initView, means url and index are
        // ready when the web view is set up.
        readArguments();
        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent before it is destroyed; after that, mWebView is
        // null, which the null checks in later calls rely on.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("testneed", "WxContentFragment --------------- onHiddenChanged: ");
        // Only when the web view is showing the Chinese error page does it rerun initWebView,
        // which retries the load.
        if (mWebView != null && "file:///android_asset/web/app_net_error.html".equals(mWebView.getCurrentUrl())) {
            initWebView();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics timing for the "Community" page, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd("Community");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Community");
    }

    public void loadErrorPage(WebView webView) {
        // Language "zh" picks the Chinese error asset; any other language gets the English one.
        if ("zh".equals(AppConfig.getInstance().getLanguage()))
            webView.loadUrl("file:///android_asset/web/app_net_error.html");
        else
            webView.loadUrl("file:///android_asset/web/en_app_net_error.html");
    }

    public void loadUrl(String url, boolean isShowProgressBar) {
        mWebView.setIsShowProgressBar(isShowProgressBar);
        Map<String, String> map = new HashMap<>();
        // Every load through this method sends the extra header X-source.
        map.put("X-source", "diary");
        mWebView.loadUrl(url, map);
    }

    public void loadCurrentUrl() {
        if (mWebView != null) {
            // Loads the stored url without the progress bar.
            loadUrl(url, false);
        }
    }

    public void reloadOrLoad() {
        if (mWebView != null) {
            // If the web view has no URL yet it loads the stored url, otherwise it reloads;
            // neither shows the progress bar.
            if (TextUtils.isEmpty(mWebView.getUrl())) {
                loadUrl(url, false);
            } else {
                reloadPage(false);
            }
        }
    }

    public void loadFirstUrl(String url) {
        // The argument is stored only when no url is set, but it is always the URL loaded; with A
        // stored, calling this with B loads B and url stays A.
        if (TextUtils.isEmpty(this.url)) {
            this.url = url;
            mWebView.setFirstUrl(url);
        }

        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadUrl(url, true);
        } else
            loadErrorPage(mWebView);
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    /********** 刷新结果回调 **********/
    public interface RefreshCallback {
        /**
         * Called after a refresh-triggered reload starts while the network is available.
         */
        void success();

        /**
         * Called when a refresh happens while the network is unavailable.
         */
        void onError();
    }
}
