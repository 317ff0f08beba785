/*
 * Hosts a pull-to-refresh web view that loads kitchen device and cooking-program pages, and drives
 * a native header (back, scan, share, settings, search, more-choice, close) from the loaded URL
 * and the page title. On page start, updateTopViews sets icon visibility from the URL. On page
 * finish, the fragment calls the page's bridge init, clears localStorage and starts a half-second
 * title poller that switches the header into search, detail, list or plain-title mode. JS
 * callbacks open new pages through the host activity or the parent KitchenFragment, report the
 * cooking-program id and update the title, while header buttons drive search, device settings,
 * sharing, image upload and renaming through KitchenApi. Back handling depends on the host: in
 * DeviceControlActivity it walks web history and then finishes, elsewhere it hands back to the
 * parent fragment or exits the app.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.DeviceSetActivity;
import com.dalrafen.smartkitchen.activity.FunctionActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.activity.SettingActivity;
import com.dalrafen.smartkitchen.bean.ChangUserBackBean;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.manager.KeyDatabaseManager;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.jsbridge.InjectedChromeClient;
import com.dalrafen.smartkitchen.jsbridge.JsBridge;
import com.dalrafen.smartkitchen.openjs.OnJsCallBack;
import com.dalrafen.smartkitchen.openjs.OnJsOpenNewPage;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.FileUploadHelper;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.ShareDialogUtils;
import com.dalrafen.smartkitchen.utils.ShareType;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.ClassicsHeader;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.dalrafen.smartkitchen.view.guide.CustomMadeGuide;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DeviceFragment extends BaseFragment {
    private static final String TAG = "DeviceFragment";
    /**
     * Static reference set to the fragment showing a new_acp_detail page when that page's title
     * arrives; it keeps pointing there until another fragment overwrites it.
     */
    public static DeviceFragment instance;
    /**
     * The views below are bound by ButterKnife from fragment_device after inflation, so they are
     * not usable before the view exists.
     */
    @BindView(R.id.id_srl_community_fragment_refresh)
    RefreshLayout mSwipeRefresh;
    @BindView(R.id.id_cw_community_fragment_webview)
    CommunityWebView mWebView;
    @BindView(R.id.id_device_back)
    ImageView backImg;
    @BindView(R.id.id_device_title)
    TextView titleTv;
    @BindView(R.id.id_device_close)
    ImageView iMClose;
    @BindView(R.id.id_device_morechoice)
    ImageView iMMoreChoice;
    @BindView(R.id.id_device_scan)
    ImageView scanImg;
    @BindView(R.id.id_device_more)
    ImageView moreImg;
    @BindView(R.id.id_device_set)
    ImageView setImg;
    @BindView(R.id.id_device_sharenew)
    ImageView shareImg;
    @BindView(R.id.id_device_searchButton)
    Button buttonSearch;
    @BindView(R.id.id_device_acp_search)
    EditText acpSearchTitleEt;
    @BindView(R.id.device_bottom_guidetext)
    TextView textViewGuide;
    @BindView(R.id.id_device_toplayout_old)
    AutoRelativeLayout toplayout;
    /**
     * Guide overlay created by showGuide; dismissGuide checks it for null before using it.
     */
    Guide guideView;
    /**
     * Start URL from the arguments; the refresh fallback, title-poller branching, more-choice id
     * parsing and the deferred first home load all read it.
     */
    private String pageUrl;
    /**
     * Device identifier handed to DeviceSetActivity; when no mac argument is given it falls back
     * to the application's currentDeviceId.
     */
    private String deviceMac;
    private MultiImageSelector imageSelector;
    /**
     * Extra HTTP headers sent with every loadUrl call; filled once in initArguments.
     */
    private HashMap<String, String> headers;
    /**
     * Program id parsed from pageUrl when the more-choice popup opens; uploadAvatar sends it along
     * with the new image URL.
     */
    private String moreChoiceId = "";
    private Dialog dialog2;
    private CustomPopWindow morePopup;
    /**
     * Read once when the fragment object is constructed, defaulting to "visitor_user"; the field
     * is not re-read later, and sharing and detail fetches use this value.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user");
    /**
     * Has one %s slot, which loadAcpDetail fills with the cooking-program id to form the share
     * link.
     */
    private String shareUrlTemplate = "https://oven.kitchen.example/static/list/index.html#/new_acp_detail?cook_id=%s&start_acp=show&action=share&token=tmp_user";
    /**
     * Text after the first "key=" in the last URL passed to loadUrl; it prefills the search field
     * on search pages.
     */
    String searchKeyword = "";
    /**
     * Current title poller. onPageFinished replaces it and onDestroy cancels it; several branches
     * cancel it once a title is recognized.
     */
    private Subscription subscription;
    /**
     * When true, updateTopViews uses the single-device header layout for hosts other than
     * DeviceControlActivity.
     */
    private boolean isOnlyOneDevice = false;
    /**
     * Cooking-program id reported by the page through the acpid JS callback; sharing uses it when
     * the current URL has no "start".
     */
    private String acpId = "";
    /**
     * When true and the share icon is visible, the back button asks for confirmation first; goBack
     * and controlBack both reset it to false.
     */
    public Boolean backPending = false;

    /**
     * Creates the fragment with only a page URL, so initArguments takes the device id from the
     * application's currentDeviceId.
     */
    public static DeviceFragment newInstance(String url) {
        Log.d(TAG, "newInstance: " + url);
        Bundle args = new Bundle();
        args.putString("page_url", url);
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant that also carries the device MAC, which initArguments uses instead of the
     * application-wide current device.
     */
    public static DeviceFragment newInstance(String url, String mac) {
        Log.d(TAG, "newInstance: " + url);
        Bundle args = new Bundle();
        args.putString("page_url", url);
        args.putString("mac", mac);
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets header icon visibility from the URL of a page that has just started loading; an empty
     * URL or a destroyed web view is ignored.
     */
    private void updateTopViews(String str_url) {
        Log.d(TAG, "updateTopViews: " + str_url);
        if (TextUtils.isEmpty(str_url) || mWebView == null) {
            return;

        }
        // Inside DeviceControlActivity, pull-to-refresh is enabled only for URLs containing
        // "cookbook" or "acp". Share and settings are mutually exclusive: a URL with "device_key"
        // and no "acp" shows settings, while any "acp" URL or any URL without "device_key" shows
        // share. Logged-out users never see share.
        if (activity != null && activity instanceof DeviceControlActivity) {
            Log.d(TAG, "updateTopViews: cookbook acp");
            mWebView.setRefreshEnable(str_url.contains("cookbook") || str_url.contains("acp"));
            scanImg.setVisibility(View.GONE);
            backImg.setVisibility(View.VISIBLE);
            shareImg.setVisibility((str_url.contains("acp") || !str_url.contains("device_key")) ? View.VISIBLE : View.GONE);
            setImg.setVisibility((str_url.contains("acp") || !str_url.contains("device_key")) ? View.GONE : View.VISIBLE);
            if (!AppConfig.getInstance().isLogin()) {
                shareImg.setVisibility(View.GONE);
            }
        } else {
            // Other hosts: single-device mode hides the whole top bar, while the back and settings
            // flags inside it are set to visible.
            if (isOnlyOneDevice) {
                Log.d(TAG, "updateTopViews: isOnlyOneDevice ");
                toplayout.setVisibility(View.GONE);
                backImg.setVisibility(View.VISIBLE);
                scanImg.setVisibility(View.GONE);
                shareImg.setVisibility(View.GONE);
                setImg.setVisibility(View.VISIBLE);
                shareImg.setVisibility(View.GONE);
            } else if (str_url.contains("https://oven.kitchen.example")
                    && str_url.contains("list")
                    && str_url.contains("factory_id=zncf")) {
                // The zncf factory list page shows the top bar with only the scan icon to
                // logged-out users, and hides the bar for logged-in users.
                if (AppConfig.getInstance().isLogin()) {
                    //隐藏
                    toplayout.setVisibility(View.GONE);
                    backImg.setVisibility(View.GONE);
                    shareImg.setVisibility(View.GONE);
                    setImg.setVisibility(View.GONE);
                    scanImg.setVisibility(View.GONE);
                } else {
                    toplayout.setVisibility(View.VISIBLE);
                    backImg.setVisibility(View.GONE);
                    shareImg.setVisibility(View.GONE);
                    setImg.setVisibility(View.GONE);
                    scanImg.setVisibility(View.VISIBLE);
                }
            } else if (str_url.contains("oven.kitchen.example/webapp/device?token")) {
                // On the tokenized device page, both login states hide the bar and flag only scan
                // as visible. A URL that matches none of these cases leaves the header as it was.
                if (AppConfig.getInstance().isLogin()) {
                    Log.d(TAG, "updateTopViews: oven.kitchen.example/webapp/device?token");
                    toplayout.setVisibility(View.GONE);
                    backImg.setVisibility(View.GONE);
                    shareImg.setVisibility(View.GONE);
                    setImg.setVisibility(View.GONE);
                    scanImg.setVisibility(View.VISIBLE);

                } else {
                    toplayout.setVisibility(View.GONE);
                    backImg.setVisibility(View.GONE);
                    shareImg.setVisibility(View.GONE);
                    setImg.setVisibility(View.GONE);
                    scanImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Saves a non-empty keyword to search history, then opens a new DeviceControlActivity on the
     * acp_list page with the stored token (or "visitor_user") and the keyword. It finishes the
     * current host, so the result page replaces it. Empty input does nothing.
     */
    private void openSearchResult(String search) {
        if (!TextUtils.isEmpty(search)) {
            // 记录历史
            KeyDatabaseManager.getInstance().saveKey(search);
            String url = String.format("https://oven.kitchen.example/static/list/index.html#/acp_list?token=%s&search_key=%s",
                    SpUtils.get(activity, "device_token", "visitor_user"), search);
            Intent intent = new Intent(activity, DeviceControlActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Same flow as openSearchResult but with scope=mine, so only the user's own programs are
     * searched; this path saves no history.
     */
    private void openMySearchResult(String search) {
        if (!TextUtils.isEmpty(search)) {
            String url = String.format("https://oven.kitchen.example/static/list/index.html#/acp_list?token=%s&scope=mine&search_key=%s",
                    SpUtils.get(activity, "device_token", "visitor_user"), search);
            Intent intent = new Intent(activity, DeviceControlActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            activity.finish();
        }
    }

    private String getCurrentPageUrl() {
        String url = "";
        try {
            url = mWebView.getCurrentUrl();
            Log.d(TAG, "getCurrentUrl------------------------: " + url);
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("http:")) {
                    url = url.replace("http:", "https:");
                }
                if (url.endsWith("/")) {
                    url = url.substring(0, url.lastIndexOf("/"));
                }
            }
        } catch (Exception e) {
            url = "";
        }
        return url;
    }

    /**
     * Returns the first entry of a copied back-forward history, normalized the same way as
     * getCurrentPageUrl; it is empty when there is no history.
     */
    private String getFirstUrl() {
        String firstUrl = "";
        WebBackForwardList copyBackForwardList = mWebView.copyBackForwardList();

        if (copyBackForwardList.getSize() > 0) {
            WebHistoryItem item = copyBackForwardList.getItemAtIndex(0);
            if (item != null) {
                firstUrl = item.getUrl();
            }
        }
        Log.d(TAG, "getFirstUrl----------------------------: " + firstUrl);
        if (!TextUtils.isEmpty(firstUrl)) {
            if (firstUrl.contains("http:")) {
                firstUrl = firstUrl.replace("http:", "https:");
            }
            if (firstUrl.endsWith("/")) {
                firstUrl = firstUrl.substring(0, firstUrl.lastIndexOf("/"));
            }
        }
        return firstUrl;
    }

    /**
     * Compresses the chosen image, then uploads it as type 0. The failure callback also uploads
     * the file it receives, so an upload is attempted in both cases.
     */
    private void uploadImage(String path) {
        FileUploadHelper.compress(
                activity,
                new File(path),
                new FileUploadHelper.FileCallback() {
                    @Override
                    public void onSuccess(File file) {
                        uploadAvatar(0, file);
                    }

                    @Override
                    public void onFailure(File file) {
                        uploadAvatar(0, file);
                    }
                }
        );
    }

    /**
     * Uploads the file, then passes the returned image URL to changeAcpImage for the program in
     * moreChoiceId. A reply code of 0 shows a success toast and posts refreshHomePage on the event
     * bus; any other code shows a failure toast. An upload error posts 0 with the tag
     * upload_error.
     */
    private void uploadAvatar(int type, File file) {
        KitchenApi.uploadImage(type, file, new KitchenApi.ResultCallback<PictureBean>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(PictureBean pictureBean) {
                String url = pictureBean.getUrl();
                String token = (String) SpUtils.get(activity, "device_token", "");
                if (token != null) {
                    KitchenApi.changeAcpImage(token, moreChoiceId, url, new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String s) {
                            Gson gson = new Gson();
                            ChangUserBackBean changUserBackBean = gson.fromJson(s, ChangUserBackBean.class);
                            if (changUserBackBean.getCode() == 0) {
                                ToastUtil.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post("", "refreshHomePage");
                            } else {
                                ToastUtil.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(0, "upload_error");
            }
        });
    }

    /**
     * Back handling for hosts other than DeviceControlActivity. With a parent fragment and a
     * normal page, it steps back in web history, or at the first page asks the parent
     * KitchenFragment to switch to index 0. On the error asset page, the tokenized device page or
     * an empty URL it calls MainActivity.exitApp. A null URL or any exception also falls back to
     * index 0; a null parent with a non-null URL does nothing.
     */
    private void goBack(String acp_id) {
        backPending = false;
        try {
            if (mWebView.getCurrentUrl() != null) {
                String cUrl = mWebView.getCurrentUrl();
                Log.d(TAG, "goBack: " + cUrl + ","+mWebView.canGoBack());
                if (getParentFragment() != null) {
                    if (!TextUtils.isEmpty(cUrl) && !cUrl.contains("web/app_net_error.html") &&
                            !cUrl.contains("webapp/device?token")) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
                        }
                    } else {
                        ((MainActivity) activity).exitApp();
                    }
                }
            } else {
                ((KitchenFragment) getParentFragment()).changeFragment(0, "");
            }
        } catch (Exception e) {
            ((KitchenFragment) getParentFragment()).changeFragment(0, "");
        }
    }


    /**
     * Opens FunctionActivity with flag 8 when online; when offline it only runs checkNetwork.
     */
    private void openFunctionPage(String url) {

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            Intent intent = new Intent(getContext(), FunctionActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("flag", 8);
            startActivity(intent);
        } else {
            checkNetwork();
        }
    }


    /**
     * Wires both entries of the more-choice popup. Each click closes the popup first. Entry one
     * starts the image picker with request code 170, which onActivityResult handles; entry two
     * opens the rename dialog for id.
     */
    private void setMoreMenuListener(View view, final String id) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morePopup != null) {
                    morePopup.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.menu_morechoice1:
                        imageSelector.start(DeviceFragment.this, 170);
                        break;
                    case R.id.menu_morechoice2:
                        showChangeNameDialog(id);
                        break;
                    default:
                        break;
                }
            }
        };

        view.findViewById(R.id.menu_morechoice1).setOnClickListener(listener);
        view.findViewById(R.id.menu_morechoice2).setOnClickListener(listener);
    }

    /**
     * Reads page_url and the optional mac from the arguments; without a mac key, the application's
     * current device id is used. The SOURCE header map is built even when there are no arguments.
     */
    private void initArguments() {
        if (getArguments() != null) {
            pageUrl = getArguments().getString("page_url");
            if (getArguments().containsKey("mac")) {
                deviceMac = getArguments().getString("mac");
            } else {
                deviceMac = KitchenDiaryApplication.getInstance().currentDeviceId;
            }
        }
        headers = new HashMap<>();
        headers.put("SOURCE", "kitchendiary");
        Log.d(TAG, "initFields: " + "mac: " + deviceMac + ",url:" + pageUrl);
    }


    /**
     * Hides share (the title poller may show it again), then calls the page's IQSMART.init with
     * {"bridge":"JsBridge"}. That is the same name the chrome client registers the bridge class
     * under. JSON errors are only printed.
     */
    private void initIQSmartJs() {
        try {
            shareImg.setVisibility(View.GONE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bridge", "JsBridge");
            Log.d(TAG, "initIQSmartJs: " + jsonObject.toString());
            mWebView.loadUrl(
                    "javascript:IQSMART.init(" + jsonObject + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * On pull-to-refresh while online, a loaded http page is reloaded in place. A null or file:
     * URL, which is what the local error pages use, reloads pageUrl instead, so the user retries
     * the original page. Offline, the error page is loaded and the refresh animation is finished
     * at once.
     */
    private void initRefresh() {
        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkConnected(activity)) {

                    if (mWebView.getCurrentUrl() != null) {
                        if (!TextUtils.isEmpty(mWebView.getUrl()) && !mWebView.getCurrentUrl().startsWith("file")) {
                            mWebView.reload();
                        } else {
                            loadUrl(pageUrl);
                        }
                    } else {
                        loadUrl(pageUrl);
                    }

                } else {
                    checkNetwork();
                    loadErrorPage(mWebView);
                    mSwipeRefresh.finishRefresh();
                }
            }
        });
    }


    /**
     * Sets the default header, installs the chrome client, JS callbacks and load-state listener,
     * and only then starts the first load, so the first page's start and finish events reach the
     * listeners.
     */
    private void initWebView() {

        mWebView.setRefreshLayout(mSwipeRefresh);
        backImg.setVisibility(View.GONE);
        scanImg.setVisibility(View.GONE);
        // Logged-in users get scan as INVISIBLE, which keeps its layout space; logged-out users
        // see it.
        if (AppConfig.getInstance().isLogin()) {
            scanImg.setVisibility(View.INVISIBLE);
        } else {
            scanImg.setVisibility(View.VISIBLE);
        }
        setImg.setVisibility(View.GONE);
        shareImg.setVisibility(View.GONE);
        if (!AppConfig.getInstance().isLogin()) {
            toplayout.setVisibility(View.VISIBLE);
        }
        // Under MainActivity, the button that opens SettingActivity is shown only to logged-out
        // users.
        if (activity != null && activity instanceof MainActivity) {
            moreImg.setVisibility(AppConfig.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        }
        // Chrome client that registers JsBridge under the name "JsBridge" and also handles
        // progress and file chooser requests.
        mWebView.setWebChromeClient(new InjectedChromeClient("JsBridge", JsBridge.class) {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Both branches do the same thing at 100%: they end the refresh animation and mark
                // the web view as shown.
                if (mWebView.getIsShowProgressBar()) {
                    if (i == 100) {
                        mSwipeRefresh.finishRefresh();
                        mWebView.setIsShow(true);
                    }
                } else {
                    if (i == 100) {
                        mWebView.setIsShow(true);
                        mSwipeRefresh.finishRefresh();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            // Older file-input path. With storage permission and an Activity context, the callback
            // is stored on the web view and an image chooser is started from the activity with
            // request code 0, so the result goes to the activity, not to this fragment. Without
            // permission, a dialog with code 177 asks for it.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String Param) {
                Log.d("CommunityWebView", "openFileChooser: 3.0");
                if (PermissionUtils.hasStoragePermission()) {
                    if (getContext() instanceof Activity) {
                        mWebView.setUploadMessage(uploadMsg);
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        ((Activity) getContext())
                                .startActivityForResult(
                                        Intent.createChooser(intent, AppConfig.getInstance().getString(R.string.web_file_chooser)),
                                        0
                                );
                    }
                } else {
                    DialogUtils.showPermissionDialog(getContext(), 177);
                }
            }

            // Newer file-input path, same flow as openFileChooser. Returning true claims the
            // request, so the callback must be answered; without permission it receives null at
            // once, so the page's file input is not left waiting.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.d("CommunityWebView", "onShowFileChooser: " + PermissionUtils.hasStoragePermission());
                if (PermissionUtils.hasStoragePermission()) {
                    if (getContext() instanceof Activity) {
                        mWebView.setUploadCallbackAboveL(valueCallback);
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        ((Activity) getContext())
                                .startActivityForResult(
                                        Intent.createChooser(intent, AppConfig.getInstance().getString(R.string.web_file_chooser)),
                                        0
                                );
                    }
                } else {
                    DialogUtils.showPermissionDialog(getContext(), 177);
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(null);
                    }
                }
                return true;
            }


        });
        // Page requests to open a URL are handled on the UI thread. A live DeviceControlActivity
        // swaps its own fragment; otherwise a parent KitchenFragment switches to index 4 with the
        // URL.
        mWebView.setOnJsOpenNewPage(new OnJsOpenNewPage() {

            @Override
            public void openUrl(final String url) {
                Log.d(TAG, "openUrl: " + url);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && activity instanceof DeviceControlActivity&&  !activity.isDestroyed()) {
                            ((DeviceControlActivity) activity).changeFragment(url);
                        } else if (getParentFragment() != null && getParentFragment() instanceof KitchenFragment) {
                            ((KitchenFragment) getParentFragment()).changeFragment(4, url);
                        }
                    }
                });

            }
        });

        // JS callbacks: acpid stores the program id used for sharing, hasChanged does nothing, and
        // onUpdateTitle rewrites the header on the UI thread.
        mWebView.setOnJsCallBack(new OnJsCallBack() {
            @Override
            public void acpid(String acp) {
                Log.d(TAG, "acpid: " + acp);
                acpId = acp;
            }

            @Override
            public void hasChanged(boolean hasChanged) {

            }

            @Override
            public void onUpdateTitle(final String title) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (titleTv != null) {
                            titleTv.setText(title);
                            try {
                                if (title.contains("搜索")) {
                                    Log.d(TAG, "call: 搜索 --");
                                    titleTv.setVisibility(View.GONE);
                                    acpSearchTitleEt.setVisibility(View.VISIBLE);
                                    buttonSearch.setVisibility(View.VISIBLE);
                                    iMMoreChoice.setVisibility(View.GONE);
                                    shareImg.setVisibility(View.GONE);
                                    subscription.unsubscribe();
                                } else {
                                    if ("我的设备".equals(title)) {
                                        shareImg.setVisibility(View.GONE);
                                        setImg.setVisibility(View.VISIBLE);
                                    } else if ("工作中".equals(title)) {
                                        shareImg.setVisibility(View.GONE);
                                        setImg.setVisibility(View.VISIBLE);
                                    } else if (mWebView.getCurrentUrl() != null) {
                                        if (mWebView.getCurrentUrl().contains("new_acp_detail")) {
                                            //  只允许设备烹饪详情页面 分享
                                            instance = DeviceFragment.this;
                                            shareImg.setVisibility(View.VISIBLE);
                                            if (!AppConfig.getInstance().isLogin()) {
                                                shareImg.setVisibility(View.GONE);
                                            }
                                            setImg.setVisibility(View.GONE);
                                        }
                                    }
                                    // For the home title with a zncf start URL, the top bar is
                                    // shown only when pageUrl contains showTitleBar=true.
                                    if ("小厨在家".equals(title) && pageUrl.contains("zncf")) {

                                        if (pageUrl.contains("showTitleBar=true")) {
                                            toplayout.setVisibility(View.VISIBLE);
                                        } else {
                                            toplayout.setVisibility(View.GONE);
                                        }
                                    }
                                    // An acpWork page always ends with settings shown and share
                                    // hidden, overriding the branches above.
                                    if (mWebView.getCurrentUrl() != null) {
                                        if (mWebView.getCurrentUrl().contains("acpWork?")) {
                                            shareImg.setVisibility(View.GONE);
                                            setImg.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });

            }
        });
        mWebView.setLoadState(new CommunityWebView.LoadStateListener() {
            @Override
            public void onPageStarted(CommunityWebView webView) {
                try {
                    if (webView.getCurrentUrl() != null) {
                        Log.d(TAG, "onStart: " + "title:" + webView.getTitle() + ",url:" + webView.getCurrentUrl());
                        String curUrl = webView.getCurrentUrl();
                        updateTopViews(curUrl);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageFinished(final CommunityWebView webView) {
                initIQSmartJs();
                webView.loadUrl("javascript:localStorage.clear()");
                if (subscription != null) {
                    subscription.unsubscribe();
                    subscription = null;
                }
                // Polls the title every 500 ms on the main thread, starting at once with tick 0.
                // The check below stops polling on the tick numbered 31, about 15.5 s in, though
                // that tick is still processed. Any branch that recognizes a real title stops it
                // earlier.
                subscription = Observable.interval(0, 500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long integer) {
                        if (integer > 30) {
                            subscription.unsubscribe();
                        }
                        String title = webView.getTitle();
                        Log.d(TAG, "call: " + integer + ",title:" + title);
                        // An empty title, one starting with "http" or one containing the site host
                        // is treated as not ready yet; the next tick tries again.
                        if (TextUtils.isEmpty(title) || title.startsWith("http") || title.contains("oven.kitchen.example")) {
                            return;
                        } else {
                            // For a language other than Chinese, the "智能厨房" title stops polling
                            // without touching the header.
                            if (!"zh".equals(AppConfig.getInstance().getLanguage())) {
                                if ("智能厨房".equals(title)) {
                                    subscription.unsubscribe();
                                    return;
                                }
                            }
                            // Search page: shows the search field prefilled with searchKeyword and
                            // binds the keyboard search action. A current URL containing "scope"
                            // searches the user's own programs; any other URL searches the full
                            // list.
                            if (title.contains("搜索")) {
                                Log.d(TAG, "call: 搜索 --");
                                titleTv.setVisibility(View.GONE);
                                acpSearchTitleEt.setVisibility(View.VISIBLE);
                                buttonSearch.setVisibility(View.VISIBLE);
                                iMMoreChoice.setVisibility(View.GONE);
                                acpSearchTitleEt.setText(searchKeyword);
                                acpSearchTitleEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                    @Override
                                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                            //去搜索
                                            try {
                                                if (mWebView.getCurrentUrl() != null) {
                                                    if (mWebView.getCurrentUrl().contains("scope")) {
                                                        openMySearchResult(acpSearchTitleEt.getText().toString().trim());
                                                        return true;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            openSearchResult(acpSearchTitleEt.getText().toString().trim());
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                shareImg.setVisibility(View.GONE);
                                subscription.unsubscribe();
                            } else if ("烹饪程序详情".equals(title)) {
                                Log.d(TAG, "call: 烹饪程序详情");
                                titleTv.setVisibility(View.VISIBLE);
                                acpSearchTitleEt.setVisibility(View.GONE);
                                buttonSearch.setVisibility(View.GONE);
                                shareImg.setVisibility(View.VISIBLE);
                                if (!AppConfig.getInstance().isLogin()) {
                                    shareImg.setVisibility(View.GONE);
                                }
                                subscription.unsubscribe();
                                iMMoreChoice.setVisibility(View.GONE);
                                setImg.setVisibility(View.GONE);
                            } else if (pageUrl != null && pageUrl.contains("new_acp_detail") && pageUrl.contains("start_acp=show")) {
                                Log.d(TAG, "call: new_acp_detail");
                                titleTv.setVisibility(View.VISIBLE);
                                acpSearchTitleEt.setVisibility(View.GONE);
                                buttonSearch.setVisibility(View.GONE);
                                if (!"工作中".equals(title)) {
                                    if (!"关联菜谱".equals(title)) {
                                        if (!"我的".equals(title)) {
                                            shareImg.setVisibility(View.VISIBLE);
                                        } else {
                                            shareImg.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (!AppConfig.getInstance().isLogin()) {
                                    shareImg.setVisibility(View.GONE);
                                }
                                subscription.unsubscribe();
                                iMMoreChoice.setVisibility(View.GONE);
                            } else if (pageUrl.contains("acp_content") && pageUrl.contains("device_id")) {
                                Log.d(TAG, "call: 我的定制菜单");
                                titleTv.setVisibility(View.VISIBLE);
                                acpSearchTitleEt.setVisibility(View.GONE);
                                buttonSearch.setVisibility(View.GONE);
                                shareImg.setVisibility(View.GONE);
                                subscription.unsubscribe();
                                if ("关联菜谱".equals(title)) {
                                    iMMoreChoice.setVisibility(View.GONE);
                                } else {
                                    if (pageUrl.contains("title")) {
                                        iMMoreChoice.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (pageUrl.contains("acp_relation")) {
                                titleTv.setVisibility(View.VISIBLE);
                                acpSearchTitleEt.setVisibility(View.GONE);
                                buttonSearch.setVisibility(View.GONE);
                                shareImg.setVisibility(View.GONE);
                                subscription.unsubscribe();
                                iMMoreChoice.setVisibility(View.GONE);
                            } else if (pageUrl.contains("https://oven.kitchen.example/static/list/index.html#/lists")) {
                                Log.d(TAG, "call: ------page---");
                                titleTv.setVisibility(View.VISIBLE);
                                acpSearchTitleEt.setVisibility(View.GONE);
                                buttonSearch.setVisibility(View.GONE);
                                shareImg.setVisibility(View.GONE);
                                iMMoreChoice.setVisibility(View.GONE);
                                iMClose.setVisibility(View.VISIBLE);
                                iMClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            activity.finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                titleTv.setText(title);
                                if (title.equals("蒸烤指南")) {
                                    iMClose.setVisibility(View.GONE);
                                }
                                subscription.unsubscribe();
                            } else {
                                Log.d(TAG, "call: -----else");
                                titleTv.setVisibility(View.VISIBLE);
                                acpSearchTitleEt.setVisibility(View.GONE);
                                buttonSearch.setVisibility(View.GONE);
                                shareImg.setVisibility(View.GONE);
                                iMMoreChoice.setVisibility(View.GONE);
                                titleTv.setText(title);
                                if (title.equals("智能厨房")) {
                                    toplayout.setVisibility(View.GONE);
                                }
                                subscription.unsubscribe();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

            }
        });
        // Registers the start URL with the web view before the first load.
        if (!TextUtils.isEmpty(pageUrl)) {
            mWebView.setFirstUrl(pageUrl);
        }
        // Loads only when the URL is set and the device is online; otherwise shows the local error
        // page.
        if (!TextUtils.isEmpty(pageUrl) && NetworkUtils.isNetworkConnected(activity)) {

            if (pageUrl.contains("scope=mine")) {
                acpSearchTitleEt.setHint("搜索我的烹饪程序/智能菜谱");
            }
            if (AppConfig.getInstance().isLogin()) {

                // For a logged-in user on the home list URL, the first load ever is left to the
                // loadHomePageSmartKitchen event. On a fresh install the stored flag is true, so
                // nothing loads here; that event loads the page and stores false, and every later
                // initWebView then loads directly without a progress bar.
                if (pageUrl.contains("https://oven.kitchen.example/static/list/index.html#/?token=")) {
                    Boolean isFirstLoad = (Boolean) SpUtils.get(getContext(), "DeviceFragmentFirstLoad", true);
                    if (!isFirstLoad) {
                        mWebView.setIsShowProgressBar(false);
                        loadUrl(pageUrl);
                        SpUtils.put(getContext(), "DeviceFragmentFirstLoad", false);
                    }
                } else {
                    loadUrl(pageUrl);
                }
            } else {
                loadUrl(pageUrl);
            }
        } else {
            checkNetwork();
            loadErrorPage(mWebView);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The web view is set up before the refresh listener and header; the image picker is
        // limited to one image, with no camera and nothing preselected.
        initWebView();
        initRefresh();
        imageSelector = MultiImageSelector.create();
        imageSelector.origin(null).showCamera(false).count(1);
        mSwipeRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefresh.setHeaderHeight(60f);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here because onCreate runs before the fragment's view is created, so
        // pageUrl and headers are set when view setup loads the page.
        initArguments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 170 is the more-choice image pick; only the first selected path is uploaded,
        // which matches the count of 1 set in initView.
        if (requestCode == 170 && resultCode == Activity.RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            uploadImage(pathList.get(0));
        }
    }

    @OnClick({
            R.id.id_device_back,
            R.id.id_device_morechoice,
            R.id.id_device_more,
            R.id.id_device_set,
            R.id.id_device_scan,
            R.id.id_device_sharenew,
            R.id.id_device_searchButton,
    })
    public void onClick(View view) {

        switch (view.getId()) {
            // In DeviceControlActivity, a pending back while share is visible asks first through
            // showCheckDialog; otherwise controlBack runs. Other hosts use goBack.
            case R.id.id_device_back: {
                FragmentActivity activity = DeviceFragment.this.activity;
                if (activity != null && activity instanceof DeviceControlActivity) {
                    try {
                        if (backPending && shareImg.getVisibility() == View.VISIBLE) {
                            showCheckDialog();
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    controlBack("");

                } else {
                    goBack("");
                }
                break;
            }
            case R.id.id_device_morechoice:
                // Takes the text between "id=" and "&t" in pageUrl, so "...?id=42&t=x" yields
                // "42". The popup drops down under the more-choice icon, shifted 80 px to the
                // left.
                int indexOf = pageUrl.indexOf("id=") + 3;
                int indexOf2 = pageUrl.indexOf("&t");
                moreChoiceId = pageUrl.substring(indexOf, indexOf2);
                View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_menu_morechoice, null);
                setMoreMenuListener(contentView, moreChoiceId);
                morePopup = new CustomPopWindow.PopupWindowBuilder(getContext()).setView(contentView).create().showAsDropDown(iMMoreChoice, -80, 0);
                break;
            case R.id.id_device_more:
                Intent myIntent = new Intent(activity, SettingActivity.class);
                startActivity(myIntent);
                break;
            case R.id.id_device_scan:
                // Scanning is delegated to a parent KitchenFragment; with any other parent nothing
                // happens.
                if (getParentFragment() != null && getParentFragment() instanceof KitchenFragment) {
                    ((KitchenFragment) getParentFragment()).openQRCamera();
                }
                break;
            case R.id.id_device_set:
                // A missing device id, or one containing "device_key", is replaced by the
                // application's current device id. DeviceSetActivity then opens with request code
                // 1; if there is still no id, a device error toast is shown.
                if (TextUtils.isEmpty(deviceMac)) {
                    deviceMac = KitchenDiaryApplication.getInstance().currentDeviceId;
                }
                if (!TextUtils.isEmpty(deviceMac)) {
                    if (deviceMac.contains("device_key")) {
                        deviceMac = KitchenDiaryApplication.getInstance().currentDeviceId;
                    }
                    Intent intent = new Intent(activity, DeviceSetActivity.class);
                    intent.putExtra("mac", deviceMac);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.makeResText(activity, R.string.device_error, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.id_device_sharenew:
                // Sharing needs a non-empty device token. A URL containing "start" gives the id
                // between "cook_id=" and "&start"; other URLs use the id from the acpid callback.
                // Exceptions are swallowed.
                if (deviceToken.isEmpty()) {
                    ToastUtil.makeAppText("请先登录").show();
                    return;
                }
                try {
                    if (mWebView.getCurrentUrl() != null) {
                        String cUrl = mWebView.getCurrentUrl();
                        if (cUrl.contains("start")) {
                            String acpId = substringBetween(cUrl, "cook_id=", "&start");
                            shareCookbook(acpId);
                        } else {
                            if (acpId != null) {
                                shareCookbook(acpId);
                            } else {
                                Toast.makeText(activity, "网络异常 请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, "网页异常 请重进后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                }
                break;
            case R.id.id_device_searchButton:
                // Search button: same routing as the keyboard search action in the title poller.
                try {
                    if (mWebView.getCurrentUrl() != null) {
                        if (mWebView.getCurrentUrl().contains("scope")) {
                            openMySearchResult(acpSearchTitleEt.getText().toString().trim());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                openSearchResult(acpSearchTitleEt.getText().toString().trim());
                break;
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "refreshPage")
    public void refreshPage(int type) {
        Log.d(TAG, "refreshPage: ");
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.loadUrl("javascript:localStorage.clear()");
            mWebView.reload();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: " + activity);
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }


    /**
     * Chooses the bundled error page by app language: the Chinese page for "zh", the English copy
     * for anything else.
     */
    public void loadErrorPage(WebView webView) {
        if ("zh".equals(AppConfig.getInstance().getLanguage())) {
            webView.loadUrl("file:///android_asset/web/app_net_error.html");
        } else {
            webView.loadUrl("file:///android_asset/web/en_app_net_error.html");
        }
    }


    /**
     * Does nothing when the view is gone, the URL is empty or the device is offline. If the URL
     * contains "key=", everything after its first occurrence becomes searchKeyword, so
     * "...?token=t&search_key=egg" gives "egg". The page loads with the SOURCE header.
     */
    public void loadUrl(final String url) {
        Log.d(TAG, "loadUrl: " + url + activity);
        if (mWebView == null || TextUtils.isEmpty(url) || !NetworkUtils.isNetworkConnected(activity)) {
            return;
        }
        if (url.contains("key=")) {
            String startUrl = url.substring(0, url.indexOf("key="));
            searchKeyword = url.substring(startUrl.length() + 4, url.length());
        }
        mWebView.loadUrl(url, headers);
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "changeDeviceName")
    public void changeDeviceName(String type) {
        Log.d(TAG, "changeDeviceName: " + type);
        FragmentActivity activity = DeviceFragment.this.activity;
        if (activity == null || !(activity instanceof DeviceControlActivity)) {
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "clearWebCache")
    public void clearWebCache(String type) {
        Log.d(TAG, "clearWebCache: " + type);
        if (mWebView != null) {
            mWebView.loadUrl("javascript:localStorage.clear()");
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "loadHomePageSmartKitchen")
    public void loadHomePageSmartKitchen(String url) {
        Boolean isFirstLoad = (Boolean) SpUtils.get(getContext(), "DeviceFragmentFirstLoad", true);
        if (isFirstLoad) {
            mWebView.setIsShowProgressBar(false);
            loadUrl(pageUrl);
            SpUtils.put(getContext(), "DeviceFragmentFirstLoad", false);
        }
    }


    @Subscriber(mode = ThreadMode.MAIN, tag = "refreshSmartKitchenPage")
    public void SmartKitchenPage(String url) {
        mWebView.setIsShowProgressBar(false);
        mWebView.reload();
    }

    /**
     * Returns the web view, which is null after onDestroy.
     */
    public CommunityWebView getWebView() {
        return mWebView;
    }


    /**
     * Rename dialog for program id uid. Confirm closes the dialog before validating, so empty
     * input or more than 10 characters (for example 11) only shows a toast, and the user must
     * reopen the dialog. A reply code of 0 updates the header title and posts refreshHomePage.
     */
    private void showChangeNameDialog(final String uid) {

        View dialogChangeName = View.inflate(activity, R.layout.dialog_changename, null);
        final Dialog dialog = DialogUtils.showTransparentDialog(activity, dialogChangeName);

        final EditText editText = (EditText) dialogChangeName.findViewById(R.id.et_change_name);
        Button button_quit = (Button) dialogChangeName.findViewById(R.id.btn_changename_cancel);
        Button button_confim = (Button) dialogChangeName.findViewById(R.id.btn_changename_confirm);

        button_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    closeInputMethod2();
                }

            }
        });
        button_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                closeInputMethod2();
                String token = (String) SpUtils.get(activity, "device_token", "");
                final String changeName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(changeName)) {
                    Toast.makeText(activity, "请输入有效字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (changeName.length() > 10) {
                    Toast.makeText(activity, "最多输入10个字符", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (token != null) {
                    KitchenApi.changeAcpName(token, uid, changeName, new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String s) {
                            Gson gson = new Gson();
                            ChangUserBackBean changUserBackBean = gson.fromJson(s, ChangUserBackBean.class);
                            if (changUserBackBean.getCode() == 0) {
                                ToastUtil.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                                titleTv.setText(changeName);
                                EventBus.getDefault().post("", "refreshHomePage");
                            } else {
                                ToastUtil.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        });

    }


    /**
     * Returns the text between the first strStart and the first strEnd, both searched from the
     * start of str, or "" when either is missing. For example, "x?cook_id=12&start_acp=show" with
     * "cook_id=" and "&start" gives "12".
     */
    public static String substringBetween(String str, String strStart, String strEnd) {
        int strStartIndex = str.indexOf(strStart);
        int strEndIndex = str.indexOf(strEnd);

        /*index out of bound 넘어설 때*/
        if (strStartIndex < 0) {
            return "";
        }
        if (strEndIndex < 0) {
            return "";
        }
        return str.substring(strStartIndex, strEndIndex).substring(strStart.length());
    }


    /*
     * 获取烹饪程序详情并分享
     * */
    public void loadAcpDetail(final String cookbookId) {
        // Fetches the program with deviceToken. On reply code 0, the share link (the template with
        // cook_id=12 for id 12) is written into the data, and the whole object, serialized again,
        // goes to the share dialog. A non-zero code shows a retry toast; a request error shows a
        // check-the-network toast.
        KitchenApi.getAcpDetail(cookbookId, deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        Gson gson = new Gson();
                        AcpSingle acpSingle = gson.fromJson(content, AcpSingle.class);
                        if (acpSingle.getCode() == 0) {
                            String shareUrl = String.format(shareUrlTemplate, cookbookId);
                            acpSingle.getData().setCookbook_from_url(shareUrl);
                            shareAcp(gson.toJson(acpSingle));
                        } else {
                            Toast.makeText(activity, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                        JSONObject jsonObject = new JSONObject(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                ToastUtil.makeAppText("获取失败 请检查网络").show();
            }
        });
    }

    /**
     * Sharing always starts with a fresh detail fetch.
     */
    private void shareCookbook(String id) {
        loadAcpDetail(id);
    }

    /**
     * Opens the share dialog for a cooking program with the given JSON and a fixed thumbnail
     * image. A successful share is only logged, an error shows a toast and a cancel does nothing.
     */
    private void shareAcp(String dataJson) {
        ShareDialogUtils.showShareDialog(
                activity,
                ShareType.SHARE_ACP,
                dataJson,
                new ShareImage(
                        activity,
                        "https://storage.kitchen.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"
                ),
                null,
                new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.d("DialogUtils", "onResult: 分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.makeResText(activity, R.string.share_failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        //分享取消
                    }
                }
        );
    }


    /**
     * Back handling inside DeviceControlActivity. It steps back in web history only when all of
     * these hold: the device is online, the current URL is not empty, neither the current nor the
     * previous entry is the error asset page, history allows going back, and the page is not a
     * brandOven one. Every other case finishes the activity.
     */
    public void controlBack(String code) {
        backPending = false;
        Log.d(TAG, "controlBack: ");
        FragmentActivity activity = DeviceFragment.this.activity;
        if (activity != null && activity instanceof DeviceControlActivity) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                String curUrl = getCurrentPageUrl();
                if (!TextUtils.isEmpty(curUrl)) {
                    WebBackForwardList copyBackForwardList = mWebView.copyBackForwardList();
                    // At index 0 there is no previous entry, so beforeUrl stays empty and does not
                    // block going back.
                    int beforeIndex = copyBackForwardList.getCurrentIndex();
                    String beforeUrl = "";
                    if (beforeIndex > 0) {
                        beforeUrl = copyBackForwardList.getItemAtIndex(beforeIndex - 1).getUrl();
                    }
                    Log.d(TAG, "controlBack: " + curUrl + ",last:" + beforeUrl);
                    // Checking the previous entry as well keeps the user from stepping back onto
                    // an error page.
                    if (!TextUtils.isEmpty(curUrl) && !curUrl.contains("web/app_net_error.html") &&
                            !beforeUrl.contains("web/app_net_error.html") &&
                            mWebView.canGoBack()) {
                        // 双网络异常不返回
                        if (curUrl.contains("brandOven")) {
                            activity.finish();
                        } else {
                            // 不在第一页 返回
                            mWebView.goBack();
                        }
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            } else {
                // 无网
                activity.finish();
            }
        }
    }

    public void showCheckDialog() {
        // Confirmation before leaving: it cannot be cancelled by touching outside, and its window
        // is transparent so only the inflated layout shows.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_check, null);
        dialog.setView(inflate);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        int width = ScreenUtils.getScreenWidth(activity);
        // 4/5 of the screen width, so 864 px on a 1080 px screen.
        dialog.getWindow().setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The button with the confirm id runs controlBack; the one with the cancel id only
        // dismisses the dialog.
        Button btn_wenzhi_cancel = (Button) inflate.findViewById(R.id.btn_dialogcheck_confirm);
        Button btn_wenzhi_confirm = (Button) inflate.findViewById(R.id.btn_dialogcheck_cancel);
        btn_wenzhi_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlBack("");
            }
        });
        btn_wenzhi_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void showGuide() {
        // Shows a guide highlighting the bottom guide text, with rounded corner 20 and padding 10.
        // It reappears on every call until dismissGuide stores the flag as false.
        Boolean isFirstLoad = (Boolean) SpUtils.get(getContext(), "showGuideCustomMade", true);
        if (isFirstLoad) {
            GuideBuilder builder = new GuideBuilder();

            builder.setTargetView(textViewGuide)
                    .setAlpha(0)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {
                }
            });
            builder.addComponent(new CustomMadeGuide());
            guideView = builder.createGuide();
            guideView.show(getActivity());
        }

    }

    public void dismissGuide() {
        // Records the guide as seen only when one was created by showGuide.
        if (guideView != null) {
            guideView.dismiss();
            SpUtils.put(getContext(), "showGuideCustomMade", false);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "onlyOneDevice")
    public void setOnlyOneDevice(int suc) {
        Log.d(TAG, "setOnlyOneDevice: ");
    }

    /**
     * Calls the page's startDevice with type inserted as raw script: "3" runs startDevice(3), so a
     * string argument must arrive already quoted.
     */
    public void startDevice2(String type) {
        try {
            Log.d(TAG, "startDecice: " + type);
            if (mWebView != null) {
                mWebView.loadUrl("javascript:startDevice(" + type + ")");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.d(TAG, "startDecice: " + exception.getMessage());
        }
    }


    /**
     * Calls window.addUpdate('add') in the page; failures are printed.
     */
    public void addUpdate() {
        try {
            mWebView.loadUrl("javascript:window.addUpdate('add')");
            Log.d(TAG, "add: javascript:window.addUpdate('add')");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
