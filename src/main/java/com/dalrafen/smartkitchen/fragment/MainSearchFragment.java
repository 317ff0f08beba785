/*
 * Shows a web page inside a pull-to-refresh layout, with a scan button and a search field above
 * it. onCreate reads the page URL and title flag from the arguments and builds the parameter map.
 * initView then sets up the web view and the refresh listener. Fresh loads go through loadUrl,
 * which passes that map and runs only when a network is available. When a load can't happen, a
 * bundled error page chosen by app language is shown instead. Pull-to-refresh, a change in hidden
 * state and the refreshHomePage event retry by reloading the current page, or by loading the
 * starting URL again when the error page is showing.
 */
package com.dalrafen.smartkitchen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.FullActivity;
import com.dalrafen.smartkitchen.activity.QRCameraActivity;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.view.ClassicsHeader;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MainSearchFragment extends BaseFragment {

    private static final String TAG = MainSearchFragment.class.getSimpleName();
    /**
     * Assigned in onCreate before super.onCreate, so it refers to the most recently created
     * fragment of this class.
     */
    public static MainSearchFragment instance = null;
    private String pageUrl;
    private boolean isShowTitle;
    /**
     * Passed as the second argument of every mWebView.loadUrl call made by loadUrl. It is built in
     * readArguments, so onCreate must have run first.
     */
    private HashMap<String, String> requestParams;
    @BindView(R.id.id_cw_community_fragment_webview)
    CommunityWebView mWebView;
    @BindView(R.id.id_srl_community_fragment_refresh)
    RefreshLayout mSwipeRefresh;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    private Boolean isLoaded = false;

    /**
     * Without arguments, pageUrl stays null and isShowTitle false, which sends setupWebView to the
     * error page. The parameter map is built either way.
     */
    private void readArguments() {
        if (getArguments() != null) {
            pageUrl = getArguments().getString("page_url");
            isShowTitle = getArguments().getBoolean("is_show");
        }
        requestParams = new HashMap<>();
        requestParams.put("SOURCE", "kitchendiary");
    }

    private void setupRefresh() {
        mSwipeRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefresh.setHeaderHeight(60);
        mSwipeRefresh.setEnableHeaderTranslationContent(true);
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    try {
                        // A non-empty URL that is not a local file means a real page is showing,
                        // so it is reloaded. If nothing is loaded, or the file: error page is
                        // showing, the starting URL is loaded afresh instead.
                        if (!TextUtils.isEmpty(mWebView.getUrl()) && !mWebView.getCurrentUrl().startsWith("file")) {
                            mWebView.reload();
                        } else {
                            loadUrl(pageUrl);
                        }
                    } catch (Exception e) {
                        mSwipeRefresh.finishRefresh();
                        loadErrorPage(mWebView);
                        checkNetwork();
                        e.printStackTrace();
                    }
                } else {
                    // Offline, nothing will reach progress 100, so the refresh animation is ended
                    // here.
                    mSwipeRefresh.finishRefresh();
                    loadErrorPage(mWebView);
                    checkNetwork();
                }
            }
        });
    }

    private void setupWebView() {
        mWebView.setTag(22);
        tvMainTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        mWebView.setRefreshLayout(mSwipeRefresh);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "onProgressChanged: progress = " + newProgress);
                // Both branches mark the view shown and end the refresh once progress reaches 100.
                // The dismissWebLoadDialog event is posted only while the view's progress bar mode
                // is on.
                if (mWebView.getIsShowProgressBar()) {
                    if (newProgress == 100) {
                        EventBus.getDefault().post("", "dismissWebLoadDialog");
                        Log.d(TAG, "onProgressChanged: dismissdialog1");
                        mWebView.setIsShow(true);
                        mSwipeRefresh.finishRefresh();
                    }
                } else {
                    if (newProgress == 100) {
                        mWebView.setIsShow(true);
                        mSwipeRefresh.finishRefresh();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

        });
        // The first URL is recorded whenever one was given, even if the device is offline.
        if (!TextUtils.isEmpty(pageUrl)) {
            mWebView.setFirstUrl(pageUrl);
        }
        // Without a URL or a network, the error page is loaded at startup. Its file: URL later
        // makes pull-to-refresh load pageUrl rather than reload.
        if (!TextUtils.isEmpty(pageUrl) && NetworkUtils.isNetworkAvailable(activity)) {
            loadUrl(pageUrl);
        } else {
            checkNetwork();
            loadErrorPage(mWebView);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    /**
     * The values are stored under the keys that readArguments reads, so they survive the fragment
     * being recreated.
     */
    public static MainSearchFragment newInstance(String pageUrl, boolean isShow) {
        Bundle args = new Bundle();
        args.putString("page_url", pageUrl);
        args.putBoolean("is_show", isShow);
        MainSearchFragment fragment = new MainSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setupWebView();
        setupRefresh();
    }

    @OnClick({R.id.iv_device_scan, R.id.et_device_search})
    public void onClick(View view) {
        // Scan opens the QR camera screen. The search field does not take input here; it opens
        // FullActivity in its search type.
        switch (view.getId()) {
            case R.id.iv_device_scan:
                startActivity(new Intent(getContext(), QRCameraActivity.class));
                break;
            case R.id.et_device_search:
                FullActivity.openActivity(activity, FullActivity.TYPE_ACP_SEARCH);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // instance is set before the superclass runs, and the arguments are read after it.
        instance = this;
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The web view is detached from its parent before being destroyed. The field is then
        // nulled, and loadUrl and onHiddenChanged check for null.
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
        // Acts only when the page title equals a fixed string, and it runs on both hide and show.
        // It retries the same way pull-to-refresh does, but when offline it only calls
        // checkNetwork and does not load the error page.
        if (mWebView != null && mWebView.getTitle()!=null && "\u667a\u80fd\u53a8\u623f".equals(mWebView.getTitle())) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                if (!TextUtils.isEmpty(mWebView.getUrl()) && !mWebView.getCurrentUrl().startsWith("file")) {
                    mWebView.reload();
                } else {
                    loadUrl(pageUrl);
                }
            } else {
                checkNetwork();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the Chinese page when the app language is zh and the English one otherwise. Both are
     * file: URLs, which the reload checks rely on.
     */
    public void loadErrorPage(WebView webView) {
        if ("zh".equals(AppConfig.getInstance().getLanguage())) {
            webView.loadUrl("file:///android_asset/web/app_net_error.html");
        } else {
            webView.loadUrl("file:///android_asset/web/en_app_net_error.html");
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "refreshHomePage")
    public void refreshHomePage(String s) {
        mWebView.setIsShowProgressBar(false);
        mWebView.reload();
    }

    public void loadUrl(String url) {
        Log.d("DeviceFragment", "loadUrl: " + url);
        // Does nothing when the view is gone, the URL is empty or the device is offline. Callers
        // handle the offline case themselves.
        if (mWebView != null && !TextUtils.isEmpty(url) && NetworkUtils.isNetworkAvailable(activity)) {
            mWebView.loadUrl(url, requestParams);
        }
    }
}
