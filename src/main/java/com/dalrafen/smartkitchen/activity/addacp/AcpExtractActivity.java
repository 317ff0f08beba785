/*
 * Hosts an in-app web view that browses recipe pages, asks a backend for recipe data on certain
 * hosts, and lets the user build cooking steps from selected page text. Page loads drive the flow:
 * onPageStarted clears the held recipe and step list, and onPageFinished makes text selectable
 * and, for matching hosts, calls fetchAcpData, whose callback stores the parsed AcpSingle and
 * shows or hides the floating button. The selection action menu appends Tips entries to that
 * recipe and refreshes the count badge. The floating button hands the recipe as JSON to
 * AddCookingProcessActivity, and a static field exposes this instance to other classes.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Tips;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.google.gson.Gson;
import com.shuyu.action.web.ActionSelectListener;
import com.shuyu.action.web.CustomActionWebView;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AcpExtractActivity extends BaseActivity {
    private static final String TAG = "AcpExtractActivity";
    @BindView(R.id.acp_extract_webview)
    CustomActionWebView acpExtractWb;
    @BindView(R.id.acp_extract_progress)
    ProgressBar acpExtractWebProgress;
    @BindView(R.id.acp_extract_floatbutton)
    FrameLayout acpExtractFloatbutton;
    @BindView(R.id.acp_extract_round_mes_tv)
    TextView acpExtractRoundMesTv;
    @BindView(R.id.acp_extract_round_mes_bg)
    FrameLayout acpExtractRoundMesBg;
    @BindView(R.id.acp_extract_back)
    ImageView acpExtractBack;

    Gson gson = new Gson();
    private AcpSingle acpSingle;
    /**
     * Set to this instance in initViews, so other classes can reach the activity, for example to
     * call the public changeAcpData.
     */
    public static AcpExtractActivity sAcpExtractActivity;
    /**
     * Default start page. initViews replaces it with the "url" intent extra, and getStringExtra
     * returns null when that extra is absent, so the default does not survive then.
     */
    private String startUrl = "https://m.baidu.com";
    /**
     * Working step list. It is cleared on each page start, and the add-step branch of the
     * selection listener points it at the recipe's own list, so both names share one list.
     */
    private List<Tips> tips = new ArrayList<>();
    /**
     * Titles of the selection action menu, handed to the web view in initViews; fetchAcpData adds
     * or removes the add-step title depending on whether a recipe was found.
     */
    public List<String> list = new ArrayList<>();

    private void fetchAcpData(final String acpurl) {
        //获取www格式的网址
        String url = acpurl;
        if (url.contains("m.douguo")) {
            url = url.replaceAll("m.douguo", "www.douguo");
        }
        if (url.contains("mip.xiachufang")) {
            url = url.replaceAll("mip.xiachufang", "www.xiachufang");
        }
        if (url.contains("m.meishij")) {
            url = url.replaceAll("m.meishij", "www.meishij");

        }

        // Only a response with code 0 is parsed into a recipe; a nonzero code, a JSON parse
        // failure or onError all clear acpSingle and hide any visible button and badge.
        KitchenApi.getAcpFromUrl(url, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                Logger.json(s);
                //尝试获取
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        if (acpSingle == null) {
                            if (acpExtractFloatbutton.getVisibility() == 8) {
                                acpExtractFloatbutton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (acpExtractFloatbutton.getVisibility() == 0) {
                                acpExtractRoundMesBg.setVisibility(View.GONE);
                                acpExtractFloatbutton.setVisibility(View.GONE);
                            }
                        }

                        acpSingle = gson.fromJson(s, AcpSingle.class);
                        Logger.d(acpSingle.toString());
                        // Keeps the add-step title in the menu list exactly once while a recipe is
                        // held, and removes it when parsing yields none.
                        if (acpSingle != null) {
                            if (!list.contains("添加到时间线")) {
                                list.add("添加到时间线");
                            }
                        } else {
                            if (list.contains("添加到时间线")) {
                                list.remove("添加到时间线");
                            }
                        }
                    } else {
                        acpSingle = null;
                        if (acpExtractFloatbutton.getVisibility() == 0) {
                            acpExtractRoundMesBg.setVisibility(View.GONE);
                            acpExtractFloatbutton.setVisibility(View.GONE);
                        }
                        if (list.contains("添加到时间线")) {
                            list.remove("添加到时间线");
                        }
                    }
                } catch (JSONException e) {
                    acpSingle = null;
                    if (acpExtractFloatbutton.getVisibility() == 0) {
                        acpExtractRoundMesBg.setVisibility(View.GONE);
                        acpExtractFloatbutton.setVisibility(View.GONE);
                    }

                    e.printStackTrace();
                    if (list.contains("添加到时间线")) {
                        list.remove("添加到时间线");
                    }
                }
            }

            // Unlike the failure paths inside result, this path leaves the menu list unchanged.
            @Override
            public void onError() {
                acpSingle = null;

                if (acpExtractFloatbutton.getVisibility() == 0) {
                    acpExtractRoundMesBg.setVisibility(View.GONE);
                    acpExtractFloatbutton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaces the held recipe from a JSON string and reads its step count. Any failure along the
     * chain (null recipe, data or tips) leaves the count at 0. Three tips show the button and
     * badge with "3"; zero hides only the badge and leaves the button as it is.
     */
    public void changeAcpData(String acpStringFromJs) {
        acpSingle = gson.fromJson(acpStringFromJs, AcpSingle.class);

        int steps = 0;
        try {
            steps = acpSingle.getData().getTips().size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (steps != 0) {
            acpExtractFloatbutton.setVisibility(View.VISIBLE);
            acpExtractRoundMesBg.setVisibility(View.VISIBLE);
            acpExtractRoundMesTv.setText(steps + "");
        } else {
            if (acpExtractFloatbutton.getVisibility() == 0) {
                acpExtractRoundMesBg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acp_extract;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        sAcpExtractActivity = this;

        acpExtractWb.getSettings().setBuiltInZoomControls(true);
        acpExtractWb.getSettings().setDisplayZoomControls(false);
        acpExtractWb.getSettings().setJavaScriptEnabled(true);
        acpExtractWb.getSettings().setDomStorageEnabled(true);

        acpExtractWb.getSettings().setSaveFormData(false);
        acpExtractWb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Points the web view's app cache at this app's cache directory.
        acpExtractWb.getSettings().setAppCacheEnabled(true);
        acpExtractWb.getSettings().setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        acpExtractWb.getSettings().setLoadsImagesAutomatically(true);

        acpExtractWb.getSettings().setDomStorageEnabled(true);
        acpExtractWb.getSettings().setUseWideViewPort(true);
        acpExtractWb.getSettings().setLoadWithOverviewMode(true);
        // Exposes HtmlBridge to page scripts as HTMLOUT; onPageFinished later calls
        // HTMLOUT.processHTML with the page's full HTML.
        acpExtractWb.addJavascriptInterface(new AcpExtractActivity.HtmlBridge(), "HTMLOUT");
        acpExtractWb.setWebViewClient(new AcpExtractActivity.AcpWebViewClient());
        // Both titles are added before setActionList, so the first menu shows copy and add-step.
        list.add("复制");
        list.add("添加到时间线");
        acpExtractWb.setActionList(list);
        // Receives the tapped menu title and the selected text. The copy title puts the text on
        // the clipboard; the add-step title appends it as a new step to the held recipe.
        acpExtractWb.setActionSelectListener(new ActionSelectListener() {
            @Override
            public void onClick(String title, String selectString) {
                if (title.equals("复制")) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", selectString));
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                }
                if (title.contains("添加到时间线")) {
                    // An empty selection shows a long warning and returns early, which also skips
                    // the badge refresh below.
                    if (selectString.isEmpty()) {
                        Toast.makeText(mContext, "操作过快 选中文字后请检测内容后再添加", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Steps are added only when a recipe with a name is held; otherwise the
                        // tap does nothing except run the badge refresh.
                        if (acpSingle != null && acpSingle.getData().getName() != null) {
                            try {
                                Log.d(TAG, "acptimelinedata: " + acpSingle.getData().getTips());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // With existing tips the new step's time is the 0-based index and its
                            // data time is "00:0" plus the 1-based number. Two existing tips give
                            // time 2, data time "00:03" and a toast numbered 3.
                            if (acpSingle.getData().getTips() != null) {
                                tips = acpSingle.getData().getTips();
                                int steps = tips.size();
                                Tips tips1 = new Tips();
                                tips1.setContent(selectString);
                                tips1.setDataTime("00:0" + (steps + 1));
                                tips1.setTime(steps);
                                tips1.setPath("");
                                Toast.makeText(mContext, "添加到时间线" + (steps + 1) + ":" + selectString, Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "时间线插入: " + (steps + 1) + "\n" + selectString);
                                tips.add(tips1);
                                acpSingle.getData().setTips(tips);

                            } else {
                                // With no tips the recipe gets the field list, which is emptied on
                                // each page start, and the new step becomes step 1 with time 0 and
                                // data time "00:01".
                                acpSingle.getData().setTips(tips);
                                Tips tips1 = new Tips();
                                tips1.setContent(selectString);
                                tips1.setDataTime("00:0" + 1);
                                tips1.setTime(0);
                                tips1.setPath("");
                                Toast.makeText(mContext, "添加到时间线1:" + selectString, Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "时间线插入: 1" + "\n" + selectString);
                                acpSingle.getData().getTips().add(tips1);
                                Log.d(TAG, "acptimelinedata: " + acpSingle.getData().getTips().toString());


                            }
                        }
                    }
                }
                // Runs after every menu action, including copy. A null recipe, data or tips list
                // throws here, and the catch skips the badge update; otherwise the badge shows the
                // current step count on the UI thread.
                try {
                    if (acpSingle.getData().getTips().size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                acpExtractRoundMesBg.setVisibility(View.VISIBLE);
                                acpExtractRoundMesTv.setText(acpSingle.getData().getTips().size() + "");
                                Log.d(TAG, "图标显示隐藏情况：" +
                                        "\n主悬浮按钮" + acpExtractFloatbutton.getVisibility()
                                        + "\n指示器背景" + acpExtractRoundMesBg.getVisibility()
                                        + "\n数字" + acpExtractRoundMesTv.getVisibility());
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            startUrl = getIntent().getStringExtra("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading is posted to the web view's queue with a 100 ms delay instead of being called
        // directly in initViews.
        acpExtractWb.postDelayed(new Runnable() {
            @Override
            public void run() {

                acpExtractWb.loadUrl(startUrl);
            }
        }, 100);

    }

    /**
     * Handles a recipe returned under request code 6 with RESULT_OK, reading it from the "acp"
     * extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回获得的acp
        if (resultCode == RESULT_OK && requestCode == 6) {
            String acpString = data.getStringExtra("acp");

            acpSingle = gson.fromJson(acpString, AcpSingle.class);
            int steps = 0;
            try {
                steps = acpSingle.getData().getTips().size();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If steps exist and the button is already visible, only the badge is hidden. If the
            // button is hidden, both are shown with the count, so 4 steps display "4". With zero
            // steps a visible button only loses its badge.
            if (steps != 0) {
                if (acpExtractFloatbutton.getVisibility() == 0) {
                    acpExtractRoundMesBg.setVisibility(View.GONE);
                } else {
                    acpExtractFloatbutton.setVisibility(View.VISIBLE);
                    acpExtractRoundMesBg.setVisibility(View.VISIBLE);
                    acpExtractRoundMesTv.setText(steps + "");
                }
            } else {
                if (acpExtractFloatbutton.getVisibility() == 0) {
                    acpExtractRoundMesBg.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the click handler through AcpExtractActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected View getHeaderView() {
        return null;
    }


    /**
     * Bridge object that page JavaScript calls as HTMLOUT; its only action is logging the HTML it
     * receives.
     */
    class HtmlBridge {
        @JavascriptInterface
        public void processHTML(String html) {
            Log.d(TAG, "processHTML: " + "源码" + html);
        }
    }

    /**
     * Drives the recipe lookup from page events and resets the held recipe whenever navigation
     * starts.
     */
    private class AcpWebViewClient extends WebViewClient {
        private boolean hasError = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sets user-select to text on every element, so text on pages that block selection can
            // still be chosen for the action menu.
            view.loadUrl("javascript:var eles = document.getElementsByTagName('*'); " +
                    "for (var i = 0; i < eles.length; i++) {eles[i].style.userSelect = 'text';} void(0)");

            // Only URLs containing one of these host substrings trigger a backend lookup; other
            // pages keep acpSingle null from onPageStarted.
            if (url.contains("douguo") || url.contains("daydaycook") || url.contains("meishij") || url.contains("xiachufang")) {
                fetchAcpData(url);
            }

            acpExtractWb.linkJSInterface();
            acpExtractWebProgress.setVisibility(View.GONE);
            view.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
            Log.d(TAG, "onPageFinished: ---------------------------------------");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted: " + url);
            // Clears this activity's recipe and steps, and the recipe that
            // AddCookingProcessActivity holds from this screen. The catch absorbs a failure such
            // as AddCookingProcessActivity.sAddAcpActivity being null.
            try {
                acpSingle = null;
                tips.clear();
                AddCookingProcessActivity.sAddAcpActivity.acpSingleFromExtract = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            hasError = true;
            acpExtractWebProgress.setVisibility(View.GONE);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // Only URLs that contain "https" take the default path, which lets the web view load
            // them; any other link, such as an app-scheme link, is blocked with a toast by
            // returning true.
            if (url.contains("http") && url.contains("https")) {
                return super.shouldOverrideUrlLoading(view, request);
            } else {
                Toast.makeText(AcpExtractActivity.this, "地址无效", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
    }

    /**
     * The back arrow walks web history before finishing. The floating button sends the held recipe
     * as JSON with action "acpExtract", and Gson writes "null" when no recipe is held. A tap on
     * the web view does nothing.
     */
    @OnClick({R.id.acp_extract_back, R.id.acp_extract_floatbutton, R.id.acp_extract_webview})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.acp_extract_back:
                if (acpExtractWb.canGoBack()) {
                    acpExtractWb.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.acp_extract_floatbutton:
                Intent intent = new Intent(AcpExtractActivity.this, AddCookingProcessActivity.class);
                intent.putExtra("action", "acpExtract");
                intent.putExtra("acp", gson.toJson(acpSingle));
                startActivity(intent);
                break;
            case R.id.acp_extract_webview:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view when the activity is destroyed.
        if (acpExtractWb != null) {
            acpExtractWb.destroy();
        }

    }

    /**
     * Back navigates web history or finishes, but the method returns false for every key, back
     * included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (acpExtractWb.canGoBack()) {
                acpExtractWb.goBack();
            } else {
                finish();
            }
            Log.d(TAG, "onKeyDown: back");
        }
        return false;
    }
}
