/*
 * Shows a web page full-screen in a CommunityWebView. The page URL and title-bar choice come from
 * the Intent, the window draws under a transparent status bar, and a progress bar follows the page
 * load. Page JavaScript callbacks update the title, and public methods let other code run
 * JavaScript in the page, recolor the status bar, show or dismiss a share guide, and share
 * recipes. Those other callers reach the current instance through the static sFullWebActivity.
 * Recipe data is fetched through KitchenApi and then either opens a share dialog or starts
 * PrepareActivity. Two EventBus subscribers run on the main thread between initData's register and
 * onDestroy's unregister.
 */
package com.dalrafen.smartkitchen.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.prepare.PrepareActivity;
import com.dalrafen.smartkitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.openjs.OnJsCallBack;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ShareDialogUtils;
import com.dalrafen.smartkitchen.utils.ShareType;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.dalrafen.smartkitchen.view.guide.CookBookShareGuide;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 加载tbs显示webview
 */

public class FullWebActivity extends BaseActivity {
    private static final String TAG = "FullWebActivity";
    @BindView(R.id.full_web_webview)
    CommunityWebView idCwRecipeWeb;
    @BindView(R.id.full_web_top)
    View fullWebTop;
    @BindView(R.id.tv_full_web_back)
    ImageView imgBack;
    @BindView(R.id.tv_full_web_title)
    TextView tvTitle;
    @BindView(R.id.full_web_progress)
    ProgressBar fullWebProgress;
    @BindView(R.id.layout_full_web_title_bar)
    ConstraintLayout layoutTitleBar;
    @BindView(R.id.lottie_nonet_cookbook)
    LottieAnimationView lottieNonetMain;
    private String url;

    /**
     * Holds the current instance from initData until onDestroy, so other code can call the public
     * methods without a reference. It is null when no instance is alive. A newer instance
     * overwrites it, and destroying either instance clears it.
     */
    public static FullWebActivity sFullWebActivity;

    /**
     * Read once when the activity object is constructed. The default "visitor_user" is used when
     * no token is stored. acpShare sends it with the request.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user");
    /**
     * Its %s is filled with the cook id in acpShare.
     */
    private String acpUrlTemplate = "https://app.recipes.example/static/list/index.html#/new_acp_detail?cook_id=%s&start_acp=show&action=share&token=tmp_user";

    Button buttonStart;
    @BindView(R.id.web_button_guide)
    Button buttonGuide;
    Guide guideView;
    Guide guideViewAlt;
    boolean showTitleBar = false;
    /**
     * Static, so it is shared across instances. Starts true, becomes false in onResume, and
     * returns to true in onPause and onStop, so it reads false only while this screen is in the
     * foreground.
     */
    public static boolean showAddAcp = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_web;
    }

    @Override
    protected View getCustomTitleView() {
        return null;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Published before registering, so callers can reach this instance as soon as setup
        // starts.
        sFullWebActivity = this;
        EventBus.getDefault().register(this);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar without
        // layout jumps. The transparent bar color then lets the page show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android5.0以上的需要将系统状态栏设置成透明的
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        url = getIntent().getStringExtra("url");
        // Defaults to false, which leaves the title bar at its layout visibility and leaves the
        // back arrow without a listener.
        showTitleBar = getIntent().getBooleanExtra("showTitleBar", false);

        if (showTitleBar) {
            layoutTitleBar.setVisibility(View.VISIBLE);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Nothing is loaded when the "url" extra is missing or empty.
        if (!TextUtils.isEmpty(url)) {
            idCwRecipeWeb.setTag(7);
            loadUrlWithHeaders(url);
        }
        idCwRecipeWeb.setBackgroundColor(Color.WHITE);
        // 滚动条覆盖在内容内部显示
        idCwRecipeWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 设置WebView的进度变化监听
        idCwRecipeWeb.setOnProgressChanged(new CommunityWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(CommunityWebView view, int newProgress) {
                fullWebProgress.setProgress(newProgress);
                if (fullWebProgress != null) {
                    fullWebProgress.setProgress(newProgress);
                    // 进度完成时隐藏进度条
                    if (newProgress == 100) {
                        fullWebProgress.setVisibility(View.GONE);
                        idCwRecipeWeb.setIsShow(true);
                    } else if (fullWebProgress.getVisibility() != View.VISIBLE) {
                        fullWebProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // 设置页面加载变化监听
        idCwRecipeWeb.setLoadState(new CommunityWebView.LoadStateListener() {
            @Override
            public void onPageStarted(CommunityWebView view) {
            }

            @Override
            public void onPageFinished(CommunityWebView view) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                    view.getTitle().startsWith("http");
                }
            }
        });

        // 设置页面标题变化监听
        idCwRecipeWeb.setTitleShowListener(new CommunityWebView.TitleShowListener() {

            @Override
            public void onTitleChanged(String titleString) {
            }
        });
        // 设置js交互监听
        idCwRecipeWeb.setOnJsCallBack(new OnJsCallBack() {
            @Override
            public void onUpdateTitle(final String title) {
                // Titles from the page are applied only when the title bar is showing.
                // runOnUiThread keeps the TextView update on the main thread, whichever thread the
                // callback arrives on.
                if (title != null && !title.isEmpty() && layoutTitleBar.getVisibility() == View.VISIBLE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvTitle.setText(title);
                        }
                    });

                }
            }

            @Override
            public void acpid(String s) {

            }

            @Override
            public void hasChanged(boolean hasChanged) {

            }
        });

        // This button is looked up by hand rather than through @BindView. A click fetches a recipe
        // with a fixed id and, on success, opens PrepareActivity through getCookBookData.
        buttonStart = findViewById(R.id.button_start);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getCookBookData("4938");

            }
        });
    }

    private void loadUrlWithHeaders(String urlStr) {
        // The header travels with the loadUrl request made below.
        String header = "X-source";
        Map<String, String> map = new HashMap<>();
        map.put(header, "diary");
        idCwRecipeWeb.loadUrl(urlStr, map);
    }

    /**
     * 弹出分享对话框分享定制菜谱
     *
     * @param acpjson 定制菜谱的json
     */
    private void shareAcpContent(String acpjson) {
        // Opens the shared dialog in ACP mode with the given JSON. A completed share is only
        // logged, an error shows a share-failed toast, and cancelling does nothing.
        ShareDialogUtils.showShareDialog(this, ShareType.SHARE_ACP, acpjson, new ShareImage(this, "https://files.recipes.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"), null,
                new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.d("DialogUtils", "onResult: 分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        ToastUtil.makeTextRes(FullWebActivity.this, R.string.share_failed, 1).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {

                    }
                });

    }

    /**
     * 根据菜谱id获取定制菜谱并分享
     *
     * @param cook_id 菜谱id
     */
    public void acpShare(final String cook_id) {


        // Fetches the latest ACP for cook_id with deviceToken, and ignores an empty reply. A reply
        // with code 0 has its cookbook_from_url replaced by the filled-in template and is
        // re-serialized for sharing. For example, cook_id "12" puts cook_id=12 into that URL. Any
        // other code shows a retry toast.
        KitchenApi.getLatestAcp(cook_id, deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                if (!TextUtils.isEmpty(s)) {

                    try {
                        Gson gson = new Gson();
                        AcpSingle acpSingle = gson.fromJson(s, AcpSingle.class);
                        if (acpSingle.getCode() == 0) {
                            //拼接成能够直接看的链接

                            String acpUrl = String.format(acpUrlTemplate, cook_id);
                            acpSingle.getData().setCookbook_from_url(acpUrl);
                            String acpjson = gson.toJson(acpSingle);
                            shareAcpContent(acpjson);
                        } else {
                            Toast.makeText(FullWebActivity.this, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                        // new JSONObject throws JSONException when the reply is not a JSON object,
                        // and that exception is caught and printed below.
                        JSONObject jsonObject = new JSONObject(s);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError() {
                ToastUtil.makeText("获取失败 请检查网络").show();

            }
        });


    }

    /**
     * 根据菜谱id获取菜谱并分享
     *
     * @param id 菜谱id
     */
    public void cookBookSharePop(String id) {

        // Parses the reply only to read its code. On code 0 it passes the raw reply string, not a
        // re-serialized copy, to the dialog in SHARE_CB mode.
        KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                boolean isnull = TextUtils.isEmpty(result);
                if (!isnull) {
                    CookBookIdBack cookBookIdBack = com.alibaba.fastjson.JSON.parseObject(result, CookBookIdBack.class);
                    if (cookBookIdBack.getCode() == 0) {

                        ShareDialogUtils.showShareDialog(FullWebActivity.this, ShareType.SHARE_CB, result, new ShareImage(FullWebActivity.this, "https://files.recipes.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"), null,
                                new UMShareListener() {
                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        Log.d("DialogUtils", "onResult: 分享成功");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                                        ToastUtil.makeTextRes(FullWebActivity.this, R.string.share_failed, 1).show();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA shareMedia) {

                                    }
                                });
                    } else {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onError() {
                ToastUtil.makeText("获取失败 请检查网络").show();
            }
        }, id);


    }
    //改变沉浸式状态栏颜色

    public void changeBarColorBlack() {
        // Sets the status bar to the black color resource, for pages that need a dark bar.
        // restoreBarColor switches it back to white.
        cn.ycbjie.ycstatusbarlib.bar.StateAppBar.setStatusBarColor(this, getResources().getColor(R.color.black));

    }

    /**
     * Posted under tag "fullwebgoback". With a network it steps back through web history and
     * closes only when no history is left. Without a network it closes at once, since going back
     * would need to reload pages.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "fullwebgoback")
    public void controlBack(int from) {
        Log.d(TAG, "controlBack: ");
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!idCwRecipeWeb.canGoBack()) {
                finish();
            } else {
                idCwRecipeWeb.goBack();
            }
        } else {
            finish();
        }
    }

    /**
     * 根据菜谱id获取菜谱详情
     *
     * @param cookId 菜谱id
     */
    public void getCookBookData(String cookId) {
        // On code 0 the raw JSON reply is handed to PrepareActivity in the "cookbookdata" extra,
        // so that screen does its own parsing. A reply with another code shows a toast.
        KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                boolean isnull = TextUtils.isEmpty(result);
                if (!isnull) {
                    CookBookIdBack cookBookIdBack = com.alibaba.fastjson.JSON.parseObject(result, CookBookIdBack.class);
                    if (cookBookIdBack.getCode() == 0) {
                        Intent intent = new Intent(FullWebActivity.this, PrepareActivity.class);
                        intent.putExtra("cookbookdata", result);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                }


            }

            @Override
            public void onError() {
                ToastUtil.makeText("获取失败 请检查网络").show();

            }
        }, cookId);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the register in initData, and clearing the static reference keeps
        // other code from calling into a destroyed screen. The null check covers the case where
        // binding never ran.
        EventBus.getDefault().unregister(this);
        sFullWebActivity = null;
        if (idCwRecipeWeb != null) {
            idCwRecipeWeb.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set in both onPause and onStop, so the flag is already true as soon as the screen loses
        // focus.
        showAddAcp = true;
        Log.d(TAG, "onStop 添加定制菜谱: " + showAddAcp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAddAcp = false;
        Log.d(TAG, "onResume 添加定制菜谱: " + showAddAcp);
    }

    @Override
    protected void onStop() {
        super.onStop();
        showAddAcp = true;
        Log.d(TAG, "onStop 添加定制菜谱: " + showAddAcp);
    }

    public void goback(String content) {
        finish();
    }

    public void restoreBarColor() {
        try {
            // A white bar with light mode, which switches to dark status icons so they stay
            // visible on white. A missing color resource is caught and printed.
            cn.ycbjie.ycstatusbarlib.bar.StateAppBar.setStatusBarColor(this, getResources().getColor(R.color.white));
            cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils.StatusBarLightMode(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted under tag "shareCookBookById", and does nothing without a network. cookBookId is only
     * logged; the share uses a fixed image, text and link for the single platform set on the
     * ShareAction.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "shareCookBookById")
    public void shareCookBook(String cookBookId) {
        Log.d(TAG, "shareCookBook: " + cookBookId);
        if (NetworkUtils.isNetworkAvailable(this)) {
            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(new ShareImage(this, "https://files.recipes.example/group1/M00/14/7F/CgoKTV66X6GALKPoAABCWs2HuvU611.jpg"))
                    .withText("小厨在家")
                    .withTargetUrl("https://www.baidu.com")
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onCancel(SHARE_MEDIA shareMedia) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA shareMedia) {

                        }
                    }).share();
        }
    }

    public void add() {
        try {
            // Runs window.addUpdate('add') in the current page. Any exception is printed instead
            // of being thrown to the caller.
            idCwRecipeWeb.loadUrl("javascript:window.addUpdate('add')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting to the web view runs the JavaScript on its UI thread whoever calls this.
     * JSONObject.quote turns the id into an escaped string literal, so deviceId 42 yields
     * javascript:startDevice("42"), and a quote inside the id becomes \".
     */
    public void startDecice(final String deviceId) {
        try {
            Log.d(TAG, "startDecice: " + deviceId);
            if (idCwRecipeWeb != null) {
                idCwRecipeWeb.post(new Runnable() {
                    @Override
                    public void run() {
                        idCwRecipeWeb.loadUrl("javascript:startDevice(" + JSONObject.quote(deviceId) + ")");
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "startDecice: " + e.getMessage());
        }
    }

    public void showGuideCookBookShare() {
        // The stored flag defaults to true and is cleared only in dismissGuideCookBookShare, so
        // the guide keeps appearing on each call until it has been dismissed once.
        boolean showGuideCookBookShare = (Boolean) SpUtils.get(this, "showGuideCookBookShare", true);
        if (showGuideCookBookShare) {
            // Waits 1000 ms before building the guide, then highlights buttonGuide with padding 10
            // and corner radius 20 and no dimming (alpha 0). The created guide is kept in
            // guideView for dismissal.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(buttonGuide)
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
                    builder.addComponent(new CookBookShareGuide());
                    guideView = builder.createGuide();
                    guideView.show(FullWebActivity.this);
                }
            }, 1000);
        }


    }

    public void dismissGuideCookBookShare() {
        // Acts only after the delayed guide has been created. Storing false stops later
        // showGuideCookBookShare calls from showing it again.
        if (guideView != null) {
            guideView.dismiss();
            SpUtils.put(this, "showGuideCookBookShare", false);
        }

    }
}
