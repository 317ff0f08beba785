/*
 * Routes page navigation for an in-app WebView. Each link the page tries to open is first
 * rewritten: the device token goes into recipe-host URLs and the share action is stripped. The
 * link is then handed to an external app, loaded in place after a connectivity check, or opened in
 * a FunctionActivity, depending on the integer tag set on the WebView. Load errors, selected HTTP
 * status codes and SSL errors replace the page with a bundled offline page chosen by app language.
 * The token is read once at construction, so a token stored later is not seen by an existing
 * instance.
 */
package com.dalrafen.smartkitchen.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.FunctionActivity;
import com.dalrafen.smartkitchen.activity.PublishActvity;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.simple.eventbus.EventBus;

public class KitchenWebViewClient extends WebViewClient {
    private static final String TAG = "DsViewClient";
    /**
     * Cached from shared preferences in the constructor and substituted for the literal "tmp_user"
     * by withDeviceToken.
     */
    private String deviceToken;


    public KitchenWebViewClient() {
        deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    }


    /**
     * Starts FunctionActivity from the WebView's context with the URL and both extras. Every
     * caller passes equal flag and tag values (1/1, 2/2 or 3/3).
     */
    private void openFunctionActivity(WebView webView, String url, int flag, int tag) {
        Intent intent = new Intent(webView.getContext(), FunctionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        intent.putExtra("tag", tag);
        webView.getContext().startActivity(intent);
    }

    /**
     * Delegates to loadUrlIfOnline, so in-place loads in the tag switch get the same offline
     * fallback.
     */
    private void loadUrlInView(WebView view, String url) {
        loadUrlIfOnline(view, url);
    }

    private String withDeviceToken(String url) {
        if (deviceToken == null) {
            return url;
        }
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return url;
        }
        // The host check keeps the token from being written into URLs that point at other sites.
        if (host == null || !host.equalsIgnoreCase("web.recipes.example")) {
            return url;
        }
        return url.replace("tmp_user", deviceToken);
    }


    /**
     * When no network is reported, the requested URL is never attempted and the offline page is
     * shown instead. The URL is loaded exactly as given, so any token substitution must happen
     * before this call.
     */
    public void loadUrlIfOnline(WebView view, String url) {
        if (NetworkUtils.isNetworkAvailable(view.getContext())) {
            String s = (String) SpUtils.get(view.getContext(), "device_token", "");
            Log.d("我的界面", "load: " + url);
            view.loadUrl(url);

        } else {
            showNetErrorPage(view);
        }
    }

    /**
     * Only the language value "zh" selects the Chinese asset; any other value, including null,
     * gets the English page.
     */
    public void showNetErrorPage(WebView webView) {
        if ("zh".equals(AppConfig.getInstance().getLanguage())) {
            webView.loadUrl("file:///android_asset/web/app_net_error.html");
        } else {
            webView.loadUrl("file:///android_asset/web/en_app_net_error.html");
        }
    }


    /**
     * Unlike the request-based overload below, this one shows the error page without checking
     * which resource failed.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d(TAG, "onReceivedError: 1: "+description);
        showNetErrorPage(view);

    }

    /**
     * The page is replaced for 401 and for any status above 500 except 503 and 562. For example,
     * 502 shows the error page, while 500 or 404 leave the page as it is. The two conditions never
     * both hold, so the error page is loaded at most once per call.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int statusCode = errorResponse.getStatusCode();
        Log.d(TAG, "onReceivedHttpError: "+statusCode);
        if(statusCode == 401){
            showNetErrorPage(view);
        }
        if (statusCode > 500 &&statusCode!=503 && statusCode!=562) {
            showNetErrorPage(view);
        }

    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        // Cancelling stops the load that hit the certificate error instead of proceeding with it.
        sslErrorHandler.cancel();

    }



    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading url:"+url);

        // If the rewrite throws, url continues exactly as received.
        try {
            url = withDeviceToken(url).replace("&action=share", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url.startsWith("weixin://")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }
        }catch (Exception e){
            return false;
        }

        if (url.startsWith("http")) {
            // Everything after the last "redirect_uri=" is forwarded; that marker is 13 characters
            // long, hence the +13. For
            // "...authorize?appid=a&redirect_uri=https%3A%2F%2Fx&response_type=code" the forwarded
            // part is "https%3A%2F%2Fx&response_type=code", trailing parameters included. It is
            // sent to the recipe host's user-info endpoint together with the stored public open
            // id.
            if (url.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize") && url.contains("redirect_uri=")) {
                String substring = url.substring((url.lastIndexOf("redirect_uri=") + 13));
                String s = UserSession.getPublicOpenId(view.getContext());
                String s1 = withDeviceToken(String.format("https://web.recipes.example/tmp/user/info?openid=%s&redirect_uri=%s", s, substring));
                loadUrlIfOnline(view, s1);
                return true;

            }
            // The tag must be an Integer; any other object type makes the unboxing cast throw.
            if(view.getTag()!=null) {
                int tag = (int) view.getTag();
                Log.d(TAG, "tag: "+tag);
                switch (tag) {
                    // Tags 1 to 3 load every http(s) URL in this same view.
                    case 1:
                    case 2:
                    case 3:
                        Log.d(TAG, "shouldOverrideUrlLoading: " + view.getContext());
                        loadUrlInView(view, url);
                        break;
                    // Tag 22 keeps only the two listed prefixes in this view, matched exactly
                    // including the scheme; anything else opens FunctionActivity.
                    case 22:
                        if (url.startsWith("https://web.recipes.example/tmp/static/html/newIndex/newIndex.html?code=123")
                                || url.startsWith("http://web.recipes.example/tmp/kitchen/search?code")) {
                            loadUrlIfOnline(view, url);
                        } else {
                            openFunctionActivity(view, url, 2, 2);
                        }
                        break;
                    // Tag 11 keeps only the user tag page here. For the relate/me URL, the
                    // activity is started and this view also reloads its current page.
                    case 11:
                        if (url.startsWith("https://web.recipes.example/tmp/kitchen/user/tag?code=123")) {
                            loadUrlIfOnline(view, url);
                        } else {
                            openFunctionActivity(view, url, 1, 1);
                            if (url.startsWith("https://web.recipes.example/tmp/kitchen/relate/me?code=123")) {
                                view.reload();
                            }
                        }
                        break;

                    case 33:
                        Log.d(TAG, "33  shouldOverrideUrlLoading: " + url);
                        // Tag 33 loads URLs under the diary?v=wer prefix in place; everything else
                        // opens FunctionActivity.
                        if (url.startsWith("https://web.recipes.example/tmp/kitchen/food/diary?v=wer")
                                && !url.equals("https://web.recipes.example/tmp/kitchen/food/diary?types=collections&code=123")) {
                            loadUrlIfOnline(view, url);
                        } else {
                            openFunctionActivity(view, url, 3, 3);
                        }
                        break;

                    case 4:
                        // Tag 4 decides the foodsquare page by the newest back/forward history
                        // entry. If that entry is the user tag page, the tag flow is reported as
                        // done and the hosting activity is closed; otherwise the page loads in
                        // place.
                        if (url.startsWith("https://web.recipes.example/tmp/static/html/newIndex/foodsquare.html?code=123")) {
                            WebBackForwardList webBackForwardList = view.copyBackForwardList();
                            int size = webBackForwardList.getSize();
                            // With an empty history nothing is loaded, and the URL is still
                            // consumed by returning true.
                            if (size > 0) {
                                WebHistoryItem historyItemAtIndex = webBackForwardList.getItemAtIndex(size - 1);
                                String url1 = historyItemAtIndex.getUrl();
                                //从标签页跳回时通知并关闭当前页面
                                if (!TextUtils.isEmpty(url1) && url1.startsWith("https://web.recipes.example/tmp/kitchen/user/tag?code=123")) {
                                    // Posted through the simple EventBus with both the event and
                                    // its tag set to "tab", so it reaches subscribers registered
                                    // under that tag.
                                    EventBus.getDefault().post("tab", "tab");
                                    ToastUtil.makeTextRes(KitchenDiaryApplication.getInstance(), R.string.tab_success, Toast.LENGTH_LONG).show();
                                    if (view.getContext() instanceof BaseActivity) {
                                        ((BaseActivity) view.getContext()).finish();
                                    }
                                } else {
                                    loadUrlInView(view, url);
                                }
                            }

                        } else {
                            //跳转到发布界面
                            if (url.startsWith("https://web.recipes.example/tmp/kitchen/publish/diary?v=wer&code=123")) {
                                // The publish screen is opened only from a BaseActivity context;
                                // otherwise nothing happens, and in either case this view stays
                                // where it is.
                                if (view.getContext() instanceof BaseActivity) {
                                    BaseActivity context = (BaseActivity) view.getContext();
                                    Intent intent = new Intent(context, PublishActvity.class);
                                    intent.putExtra("publish", 2);
                                    context.startActivity(intent);
                                }
                            } else {
                                // Unlike the branches above, the context is cast here without an
                                // instanceof check, so it must be a BaseActivity.
                                if (url.startsWith("https://web.recipes.example/tmp/kitchen/food/square")) {
                                    //关闭当前页面
                                    ((BaseActivity) view.getContext()).finish();
                                } else {
                                    loadUrlInView(view, url);
                                }
                            }
                        }
                        break;
                    // Any other tag loads nothing and still consumes the URL.
                    default:
                        break;
                }
            }else{
                // A view with no tag loads every http(s) URL in place.
                loadUrlIfOnline(view,url);
            }

        }
        return true;
    }


    /**
     * Shows the error page only when the failing request is the main frame or matches the view's
     * current URL, so a failed sub-resource such as an image leaves the page alone.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        String requestStr = webResourceRequest.getUrl().toString();
         String url = webView.getUrl();
         Log.d(TAG, "onReceivedError: "+requestStr+","+url);
        if (webResourceRequest.isForMainFrame() || TextUtils.equals(requestStr, url)) {
            showNetErrorPage(webView);
        }
    }


}
