/*
 * Lets script in the embedded page drive the native app: open and close activities, start sharing,
 * post app-wide events, show notifications, check for updates and clear caches. The
 * CommunityWebView is held only weakly, and every bridge method checks it again, so calls that
 * arrive after the view is gone do nothing. Sharing is split across calls that must come in order:
 * shareMsg and shareQuickImg first store the title, text, link, image and snapshot address (mostly
 * in static Constants fields), and quickOpenShare, openShare or showInviteCard later read them.
 * Several page-launching methods share one lastTime field as a one-second guard against repeated
 * taps.
 */
package com.dalrafen.smartkitchen.openjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.Constants;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.DeviceSetActivity;
import com.dalrafen.smartkitchen.activity.FullActivity;
import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.activity.FunctionActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.activity.MainBaseActivity;
import com.dalrafen.smartkitchen.activity.PublishActvity;
import com.dalrafen.smartkitchen.activity.SettingActivity;
import com.dalrafen.smartkitchen.activity.account.PersonalDataActivity;
import com.dalrafen.smartkitchen.activity.addacp.AcpExtractActivity;
import com.dalrafen.smartkitchen.activity.addacp.AddCookingProcessActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.QuickStartDialogActivity;
import com.dalrafen.smartkitchen.activity.btscales.BtScalesActivity;
import com.dalrafen.smartkitchen.activity.cookbook.AddCookBookActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookBookDraftActivity;
import com.dalrafen.smartkitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.dalrafen.smartkitchen.fragment.device.DeviceFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.FileUtils;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.ShareDialogUtils;
import com.dalrafen.smartkitchen.utils.ShareType;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ThreadPools;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.utils.UpdateChecker;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class JsApi {

    private static final String TAG = "JsApi";
    /**
     * Marker value the page reports in place of a snapshot address when it fails to make one;
     * quickOpenShare checks qucickImgUrl against it (the literal "error" used there is the same
     * value).
     */
    private static final String ERROR = "error";
    /**
     * Snapshot image address reported by shareQuickImg. An empty value means no snapshot is ready
     * yet, and the background loop in quickOpenShare polls this field until it is non-empty.
     * clearShareData resets it, so each new shareMsg also drops the previous snapshot.
     */
    String qucickImgUrl;
    /**
     * Weak so the bridge does not keep the view and its activity alive; every method reads get()
     * again rather than caching the view.
     */
    WeakReference<CommunityWebView> webView;
    /**
     * Callback given to the link-share ShareAction in quickOpenShare; the other share paths use
     * their own listeners.
     */
    ShareListener umShareListener;
    private Dialog bottomDialog;
    /**
     * Time in milliseconds of the last accepted call to one of the debounced launchers
     * (openControlPage, both openPictures, publishActivities, publishRecipe, goSetting). A single
     * value is shared, so a call to any of them within one second of an accepted call to any other
     * is also dropped. It starts at 0, so the first call always passes.
     */
    private long lastTime;
    /**
     * Holds the state argument from shareQuickImg; clearShareData resets it together with the
     * snapshot address.
     */
    private String quickImgState;

    /**
     * The caller owns the weak reference; the bridge only reads it.
     */
    public JsApi(final WeakReference<CommunityWebView> wk) {
        this.webView = wk;
        // The share listener gets its own weak reference to the same view, so it also never keeps
        // the view alive.
        umShareListener = new ShareListener(new WeakReference<CommunityWebView>(wk.get()));
    }

    /**
     * Expects JSON with a "current" address and a "urls" array, for example
     * {"current":"b","urls":["a","b"]}. It opens a preview of all urls, starting at current. Empty
     * input is ignored, and a JSON error is logged without showing anything.
     */
    @JavascriptInterface
    public void preImage(String info) {
        Log.d(TAG, "preImage: ");
        if (!TextUtils.isEmpty(info)) {
            Log.d(TAG, "preImage: " + info);
            try {
                JSONObject obj = new JSONObject(info);
                final String current = obj.getString("current");
                final ArrayList<String> list_str = new ArrayList<>();
                // A missing "urls" or "current" key throws JSONException here or above, so no
                // preview opens.
                JSONArray array = obj.getJSONArray("urls");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    String url = array.getString(i);
                    list_str.add(url);
                }
                if (webView != null) {
                    if (webView.get() != null) {
                        // The preview needs an Activity; a view created with another kind of
                        // context gets no preview.
                        if (webView.get().getContext() instanceof Activity) {
                            final Activity temp = (Activity) webView.get().getContext();
                            // Posting moves the dialog onto the main thread. The list and current
                            // value are final copies, so the Runnable can use them after this
                            // method returns.
                            webView.get().post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showNetImagePreview(temp, current, list_str);
                                }
                            });
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * H5 进行未保存校验
     *
     * @param status true 表示已修改,需要进行保存
     */

    @JavascriptInterface
    public void needSaveDraft(boolean status) {
        // Forwarded on the bridge thread as-is. Nothing happens if the view has no OnJsCallBack.
        Log.d(TAG, "needSaveDraft: " + status);
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getOnJsCallBack() != null) {
                    webView.get().getOnJsCallBack().hasChanged(status);
                }
            }

        }
    }

    /* 搜索*/
    @JavascriptInterface
    public void openAcpExtractActivity(String content) {
        // Appends a fixed suffix to the search text, so "tomato" becomes "tomato 相关菜谱" before it
        // goes into the search address.
        content += " " + "相关菜谱";
        Log.d(TAG, "openAcpExtractActivity: " + content);
        // The text is placed into the query with String.format as given; AcpExtractActivity
        // receives the full address and flag 7.
        String url = String.format("https://m.baidu.com/s?word=%s", content);
        if (webView != null) {
            if (webView.get() != null) {
                Context context = webView.get().getContext();
                Intent intent = new Intent(context, AcpExtractActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("flag", 7);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 调用系统浏览器进行H5跳转
     *
     * @param urlAddress 网页地址
     */
    @JavascriptInterface
    public void openNewPage(String urlAddress) {
        // Does not open a browser itself: the address goes to the view's OnJsOpenNewPage listener,
        // which decides how to show it, and nothing happens when no listener is set.
        Log.d(TAG, "openNewPage: " + urlAddress);
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getOnJsOpenNewPage() != null) {
                    webView.get().getOnJsOpenNewPage().openUrl(urlAddress);
                }
            }
        }
    }

    @JavascriptInterface
    public void closeActivity() {
        // Only a FragmentActivity host is finished here; closeCurrentActivity accepts any
        // Activity.
        Log.d(TAG, "closeActivity: ");
        if (webView != null) {
            if (webView.get() != null) {
                Context context = webView.get().getContext();
                if (context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    activity.finish();
                }
            }
        }
    }

    @JavascriptInterface
    public void needPopAcpExitDialog(boolean result) {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "needPopAcpExitDialog: " + result);
                try {
                    // Writes straight into the static DeviceFragment instance; if that instance
                    // has not been created, the exception is caught and only logged.
                    DeviceFragment.instance.backPending = result;
                } catch (Exception e) {
                    Log.d(TAG, "needPopAcpExitDialog: " + e.getMessage());
                    e.printStackTrace();
                }

            }
        }
    }

    @JavascriptInterface
    public void popAcpShareDialog(String id) {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "popAcpShareDialog: ");
                webView.get().getContext();
                // Uses the static FullWebActivity instance instead of the view's context, so the
                // share opens on that activity even when this view lives elsewhere, and does
                // nothing when there is none.
                FullWebActivity activity = FullWebActivity.sFullWebActivity;
                if(activity!=null){
                    activity.acpShare(id);
                }
            }
        }
    }

    @JavascriptInterface
    public void showCookBookShareGuide(){
        Log.d(TAG, "showCookBookShareGuide: ");
        if (webView != null) {
            if (webView.get() != null) {
                try {
                    // The guide is shown on the main thread, and only when both the MainActivity
                    // and the FullWebActivity static instances exist at that moment.
                    webView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            FullWebActivity activity = FullWebActivity.sFullWebActivity;
                            if (MainActivity.sMainActivity != null && activity != null) {
                                activity.showGuideCookBookShare();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "showCookBookShareGuide: " + e.getMessage());
                }
            }
        }
    }

    @JavascriptInterface
    public void finishDeviceSetActivity() {
        Log.d(TAG, "finishDeviceSetActivity: ");
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getContext() != null) {
                    Context context = webView.get().getContext();
                    // Only a view hosted in DeviceSetActivity reacts. Other hosts ignore the call,
                    // and no event is posted.
                    if (context instanceof DeviceSetActivity) {
                        DeviceSetActivity activity = (DeviceSetActivity) context;
                        activity.finish();
                        // After the settings screen closes, subscribers to the
                        // "closeDeviceControlActivity" tag are told to close the control screen as
                        // well.
                        EventBus.getDefault().post(1, "closeDeviceControlActivity");
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public void finishPublishActivity() {
        Log.d(TAG, "finishPublishActivity" + webView.get().getContext());
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getContext() != null) {
                    Context context = webView.get().getContext();
                    // Order: finish the publish screen, start MainActivity from the same context,
                    // then broadcast "upload_complete" so listening screens can refresh.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                        context.startActivity(new Intent(context, MainActivity.class));
                        EventBus.getDefault().post(1, "upload_complete");
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public void fullWebPageGoBack() {
        Log.d(TAG, "FullWebPageGoBack: ");
        // Posts 0 under the "fullwebgoback" tag; whichever subscriber holds the full-page web view
        // handles the back navigation. No view check is needed because nothing here touches the
        // view.
        EventBus.getDefault().post(0, "fullwebgoback");
    }

    @JavascriptInterface
    public void closeBindCookBookActivity(String id) {
        Log.d(TAG, "closeBindCookBookActivity: close");
        if (webView != null) {
            if (webView.get() != null) {
                Context context = webView.get().getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    Intent intent = new Intent();
                    intent.putExtra("cookBookId", id);
                    // setResult must come before finish, or the caller would not receive the
                    // cookbook id.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        }

    }

    @JavascriptInterface
    public void closeCurrentActivity() {
        // Closes any Activity host, unlike closeActivity, which needs a FragmentActivity.
        Log.d(TAG, "openActivityPage: close");
        if (webView != null) {
            if (webView.get() != null) {
                Context context = webView.get().getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                }
            }
        }

    }

    @JavascriptInterface
    public void openActivityPage(String url) {
        Log.d(TAG, "openActivityPage: " + url);
        if (webView != null) {
            if (webView.get() != null) {
                Context context = webView.get().getContext();
                // Opens the address in FunctionActivity with flag 4, one of the flag values this
                // class passes (4, 7, 8).
                Intent intent = new Intent(context, FunctionActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("flag", 4);
                context.startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public void cookBookShare(String cookBookId) {
        Log.d(TAG, "cookBookSharePop: "+cookBookId);
        if (webView != null) {
            if (webView.get() != null) {
                Context context = webView.get().getContext();
                FullWebActivity activity = FullWebActivity.sFullWebActivity;
               // Only when a FullWebActivity instance exists. Opening the share popup also turns
               // off the cookbook-share guide for later visits, by storing false under
               // "showGuideCookBookShare".
               if(activity!=null){
                  activity.cookBookSharePop(cookBookId);
                  SpUtils.put(context, "showGuideCookBookShare", false);
               }
            }
        }
    }


    @JavascriptInterface
    public void setControlDeviceid(String deviceId) {
        Log.d(TAG, "setControlDeviceid: " + deviceId);
        if (webView != null) {
            if (webView.get() == null) {
                return;
            }
            // Stores the id app-wide on the application object, so later screens read whichever
            // device was set last.
            KitchenDiaryApplication.getInstance().currentDeviceId = deviceId;
        }
    }


    @JavascriptInterface
    public void openControlPage(String deviceid) {
        Log.d(TAG, "openControlPage: " + deviceid);
        long currentTime = System.currentTimeMillis();
        // One-second debounce shared through lastTime. For example, with lastTime 5000, a call at
        // 5800 gives 800, which is not above 1000, so it is dropped; a call at 6001 gives 1001 and
        // goes through.
        if (currentTime - lastTime > 1000) {
            if (webView != null) {
                if (webView.get() != null) {
                    if (NetworkUtils.isConnected(webView.get().getContext())) {
                        // An empty or null id shows a toast and returns before lastTime is
                        // updated, so a retry is not debounced.
                        if (deviceid == null || deviceid.isEmpty()) {
                            // Shown from the main thread: pages call in on the WebView's bridge thread.
                            webView.get().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.makeText("设备暂时无法打开").show();
                                }
                            });
                            return;
                        }

                        Context context = webView.get().getContext();
                        Intent intent = new Intent(context, DeviceControlActivity.class);
                        // The device id travels under the "url" extra, which is the key
                        // DeviceControlActivity reads.
                        intent.putExtra("url", deviceid);
                        context.startActivity(intent);
                    } else {
                        // When offline, an event asks subscribers of "showNetWorkErrorDialog" to
                        // show the network error instead of opening the screen.
                        EventBus.getDefault().post(1, "showNetWorkErrorDialog");
                    }

                    // Set after both the connected and the offline branch, so an offline attempt
                    // also starts the one-second guard.
                    lastTime = System.currentTimeMillis();
                }
            }
        }
    }

    @JavascriptInterface
    public void openPictures(String cookDiary) {
        Log.d(TAG, "openPictures: " + cookDiary);
        long currentTime = System.currentTimeMillis();
        // Same shared one-second guard as openControlPage; lastTime is updated only after the
        // activity starts.
        if (currentTime - lastTime > 1000) {
            if (webView != null) {
                if (webView.get() != null) {
                    Context context = webView.get().getContext();
                    Intent intent = new Intent(context, PublishActvity.class);
                    // The topic comes from the page as given; publish mode 2 is the one used for
                    // picture posts, as in the no-argument overload.
                    intent.putExtra("topic", cookDiary);
                    intent.putExtra("publish", 2);
                    context.startActivity(intent);
                    lastTime = System.currentTimeMillis();
                }
            }
        }
    }

    @JavascriptInterface
    public void openPictures() {
        Log.d(TAG, "openPictures: ");
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > 1000) {
            if (webView != null) {
                if (webView.get() != null) {
                    Context context = webView.get().getContext();
                    Intent intent = new Intent(context, PublishActvity.class);
                    // Same as the overload above but with no topic extra.
                    intent.putExtra("publish", 2);
                    context.startActivity(intent);
                    lastTime = System.currentTimeMillis();
                }
            }
        }
    }

    @JavascriptInterface
    public void publishActivities(String title, String content, String topicId) {
        Log.d(TAG, "publishActivities: ");
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > 1000) {
            if (webView != null) {
                if (webView.get() != null) {
                    Context context = webView.get().getContext();
                    Intent intent = new Intent(context, PublishActvity.class);
                    // Publish mode 1 with the content under "url" and the topic id under
                    // "keywords", the extra keys PublishActvity reads in this mode.
                    intent.putExtra("publish", 1);
                    intent.putExtra("title", title);
                    intent.putExtra("url", content);
                    intent.putExtra("keywords", topicId);
                    context.startActivity(intent);
                    lastTime = System.currentTimeMillis();
                }
            }
        }
    }

    @JavascriptInterface
    public void publishRecipe(String title, String content) {
        Log.d(TAG, "publishRecipe: ");
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > 1000) {
            if (webView != null) {
                if (webView.get() != null) {
                    Context context = webView.get().getContext();
                    Intent intent = new Intent(context, PublishActvity.class);
                    // Same mode as publishActivities but without a topic id, so "keywords" is not
                    // set.
                    intent.putExtra("publish", 1);
                    intent.putExtra("title", title);
                    intent.putExtra("url", content);
                    context.startActivity(intent);
                    lastTime = System.currentTimeMillis();
                }
            }
        }
    }

    @JavascriptInterface
    public void startCamera() {
        Log.d(TAG, "startCamera: ");
        if (webView != null) {
            if (webView.get() != null) {
                // Posts 1 under "changeKitchenFragment"; the same tag is used with 0 in
                // refreshOvenTab and 6 in goToAddDevice, so the int chooses what the subscriber
                // does.
                EventBus.getDefault().post(1, "changeKitchenFragment");
            }
        }
    }

    @JavascriptInterface
    public void setOnlyOneDevice() {
        Log.d(TAG, "setOnlyOneDevice: ");
        // Posts 0 under "onlyOneDevice" with no view check, since nothing here touches the view.
        EventBus.getDefault().post(0, "onlyOneDevice");
    }


    @JavascriptInterface
    public void setRefreshEnable(final boolean able) {
        Log.d(TAG, "setRefreshEnable: " + able);
        if (webView != null) {
            if (webView.get() != null) {
                // setRefreshEnable on the view must run on the main thread. The Runnable reads the
                // weak reference again when it runs.
                webView.get().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.get().setRefreshEnable(able);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void refreshOvenTab() {
        Log.d(TAG, "refreshOvenTab: ");
        // Two events in order: switch the kitchen fragment with value 0, then ask for the web
        // cache to be cleared, with "all" as the scope.
        EventBus.getDefault().post(0, "changeKitchenFragment");
        EventBus.getDefault().post("all", "clearWebCache");
    }


    @JavascriptInterface
    public void goToAddDevice() {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToAddDevice: ");
                // Value 6 on "changeKitchenFragment" is the add-device case of that subscriber.
                EventBus.getDefault().post(6, "changeKitchenFragment");
            }
        }
    }

    @JavascriptInterface
    public void exitLogin() {
        Log.d(TAG, "exitLogin: ");
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getContext() instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) webView.get().getContext();
                    // Logout needs a FragmentActivity. The stored device token is removed next, so
                    // later notification links (see popupNotifacation) carry an empty token, and
                    // then the whole app exits.
                    UserSession.logout(activity);
                    SpUtils.remove(activity, "device_token");
                    KitchenDiaryApplication.getInstance().exit();
                }

            }
        }
    }

    @JavascriptInterface
    public void goToEditPersonalData() {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToEditPersonalData: ");
                Context context = webView.get().getContext();
                // Opens profile editing without the debounce that goSetting uses.
                context.startActivity(new Intent(context, PersonalDataActivity.class));
            }
        }
    }

    @JavascriptInterface
    public void goSetting() {
        Log.d(TAG, "goSetting: ");
        long currentTime = System.currentTimeMillis();
        // Debounced through the shared lastTime, like the publish launchers.
        if (currentTime - lastTime > 1000) {
            if (webView != null) {
                if (webView.get() != null) {
                    Context context = webView.get().getContext();
                    context.startActivity(new Intent(context, SettingActivity.class));
                    lastTime = System.currentTimeMillis();
                }
            }
        }
    }


    /* 跳转对应标签*/
    @JavascriptInterface
    public void changeTab(int index) {
        Log.d(TAG, "changeTab: ");
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getOnJsOpen() != null) {
                    // The index goes as given to the view's OnJsOpen listener; openVoice and
                    // openOwn are fixed shortcuts for 2 and 3.
                    webView.get().getOnJsOpen().open(index);
                }
            }
        }

    }

    @JavascriptInterface
    public void openVoice() {
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getOnJsOpen() != null) {
                    // Same path as changeTab(2).
                    webView.get().getOnJsOpen().open(2);
                }
            }
        }
    }

    @JavascriptInterface
    public void openOwn() {
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getOnJsOpen() != null) {
                    // Same path as changeTab(3).
                    webView.get().getOnJsOpen().open(3);
                }
            }
        }
    }

    @JavascriptInterface
    public void shareQuickImg(String state, String img_url) {
        Log.d(TAG, "shareQuickImg: " + state + "," + img_url);
        // Called by the page once a snapshot exists, or with "error" when one cannot be made.
        // Writing a non-empty value ends the wait loop in quickOpenShare.
        quickImgState = state;
        qucickImgUrl = img_url;
    }

    @JavascriptInterface
    public void quickOpenShare() {
        Log.d(TAG, "quickOpenShare: ");
        if (webView != null) {
            if (webView.get() != null) {

                // A detached view has no handler; the call then does nothing, because every later
                // step posts through this handler.
                final Handler handler = webView.get().getHandler();
                if (handler == null) {
                    return;
                }
                // The view's tag must already hold an Integer, since the cast unboxes it. The key
                // decides below whether the page is asked to make a new snapshot.
                final int key = (int) webView.get().getTag();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (webView.get().getContext() != null) {
                            if (webView.get().getContext() instanceof Activity) {
                                final Activity context = (Activity) webView.get().getContext();
                                // A page address containing "food/diary" opens the dialog as
                                // PERSON_MAIN_PAGE; any other address uses SHARE_DIARY.
                                boolean contains = webView.get().getCurrentUrl().contains("food/diary");
                                ShareDialogUtils.showShareDialog(context, contains ?ShareType.PERSON_MAIN_PAGE: ShareType.SHARE_DIARY, null, null, new ShareDialogUtils.ShareCallback() {

                                    @Override
                                    public void canShare(final int itemPress) {
                                            Log.d(TAG, "canShare: " + itemPress + "," + contains + "," + Thread.currentThread().getName());
                                        // Nothing is shared unless shareMsg has filled the title,
                                        // text and link. Tapping an item before that does nothing.
                                        if (!TextUtils.isEmpty(Constants.shareTitle) && !TextUtils.isEmpty(Constants.shareContent) && !TextUtils.isEmpty(Constants.shareUrl)) {
                                            // The two snapshot items share an image; all other
                                            // items share a link card in the else branch.
                                            if (itemPress == R.drawable.umeng_social_sharefriend || itemPress == R.drawable.umeng_socialize_sharewxcircle) {
                                                final ShareAction action = new ShareAction(context);
                                                // The snapshot is missing, or the last attempt
                                                // failed, so a new one is needed before sharing.
                                                if (TextUtils.isEmpty(qucickImgUrl) || "error".equals(qucickImgUrl)) {
                                                    ToastUtil.makeTextRes(context, R.string.share_snapshoot_generating, Toast.LENGTH_LONG).show();
                                                    // For keys 11 and 33 the address is not cleared and
                                                    // the page is not called. The loop below then waits
                                                    // only for whatever the page sends on its own, and a
                                                    // stored "error" value ends the wait at once.
                                                    if (key != 11 && key != 33) {
                                                        qucickImgUrl = "";
                                                        webView.get().loadUrl("javascript:notify_gen()");
                                                    }
                                                    // Waiting runs on a pooled background thread, so
                                                    // neither the main thread nor the bridge thread is
                                                    // blocked.
                                                    ThreadPools.executeCached(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // 等待 H5 回传截图地址
                                                            while (TextUtils.isEmpty(qucickImgUrl)) {
                                                                // Polls every 50 ms with no upper limit. The loop
                                                                // ends only when shareQuickImg writes a non-empty
                                                                // address or the ERROR marker.
                                                                try {
                                                                    Thread.sleep(50);
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            // The share itself goes back onto the view's
                                                            // main-thread handler captured before posting.
                                                            handler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // The page answered with the failure marker, so a
                                                                    // toast is shown instead of sharing.
                                                                    if (ERROR.equals(qucickImgUrl)) {
                                                                        ToastUtil.makeTextRes(context, R.string.share_snapshoot_failed, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        UMImage image = new UMImage(context, qucickImgUrl);
                                                                        // The friend item maps to WEIXIN and the other
                                                                        // snapshot item to WEIXIN_CIRCLE.
                                                                        action.setPlatform(itemPress == R.drawable.umeng_social_sharefriend ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                                                                                .withMedia(image).share();
                                                                    }
                                                                }
                                                            });

                                                        }
                                                    });


                                                } else {
                                                    // A snapshot is already stored, so it is shared
                                                    // right away without asking the page.
                                                    final UMImage image = new UMImage(context, qucickImgUrl);
                                                    action.setPlatform(itemPress == R.drawable.umeng_social_sharefriend ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                                                            .withMedia(image).share();

                                                }


                                            }else {
                                                // Link share built from the stored Constants values,
                                                // with umShareListener as the callback. The platform
                                                // is chosen by which drawable id the dialog
                                                // reported.
                                                ShareAction action = new ShareAction(context);
                                                action.withTitle(Constants.shareTitle)
                                                        .withText(Constants.shareContent)
                                                        .withTargetUrl(Constants.shareUrl)
                                                        .setCallback(umShareListener);
                                                switch (itemPress) {
                                                    case R.drawable.umeng_socialize_wechat:
                                                        action.setPlatform(SHARE_MEDIA.WEIXIN);
                                                        break;
                                                    case R.drawable.umeng_socialize_wxcircle:
                                                        // For the circle platform the text is used as the
                                                        // title, replacing the title set above.
                                                        action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(Constants.shareContent);
                                                        break;
                                                    case R.drawable.umeng_socialize_qq:
                                                        action.setPlatform(SHARE_MEDIA.QQ);
                                                        break;
                                                    case R.drawable.umeng_socialize_qzone:
                                                        action.setPlatform(SHARE_MEDIA.QZONE);
                                                        break;
                                                    case R.drawable.umeng_socialize_sina:
                                                        action.setPlatform(SHARE_MEDIA.SINA);
                                                        // For this platform the title is cleared and the
                                                        // text becomes the content plus the app's fixed
                                                        // share_content string.
                                                        action.withTitle("");
                                                        action.withText(Constants.shareContent + AppConfig.getInstance().getString(R.string.share_content));
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                // The image is optional. Without one, the link card
                                                // is sent with title, text and link only.
                                                if (!TextUtils.isEmpty(Constants.shareImage)) {
                                                    UMImage image = new UMImage(context, Constants.shareImage);
                                                    action.withMedia(image);
                                                }
                                                action.share();
                                            }
                                        }

                                    }
                                }, null);
                            }
                        }
                    }
                });
            }
        }


    }

    @JavascriptInterface
    public String getCurrentLanguage() {
        // Returns only the language part of the default locale, for example "zh" or "en", with no
        // region.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 预览菜谱步骤图片
     */
    @JavascriptInterface
    public void preCookBookImage(String cur, final int index) {
        // Expects a JSON array of objects with "desc" and "image" keys, one per step. The preview
        // starts at the image whose position is index. Any exception while parsing is swallowed,
        // and nothing opens.
        Log.d("preCookBookImage", "preCookBookImage: " + cur + "\nindex" + index);
        if (!TextUtils.isEmpty(cur)) {
            try {
                JSONArray list = new JSONArray(cur);
                int len = list.length();
                final List<String> desList = new ArrayList<>();
                final List<String> piclist = new ArrayList<>();
                for (int tmp = 0; tmp < list.length(); tmp++) {
                    // The two lists are filled in the same order, so the description at position i
                    // belongs to the image at position i.
                    desList.add(list.getJSONObject(tmp).get("desc").toString());
                    piclist.add(list.getJSONObject(tmp).get("image").toString());

                }
                if (webView != null) {
                    if (webView.get() != null) {
                        if (webView.get().getContext() instanceof Activity) {
                            final Activity activity = (Activity) webView.get().getContext();
                            webView.get().post(new Runnable() {
                                @Override
                                public void run() {
                                         /*第一次使用JS 给用户主动提供一个操作说明*/
                                    boolean showGuide = (Boolean) SpUtils.get(activity, "showGuideWebPic", true);
                                    // The guide shows only once: the flag defaults to true and is
                                    // saved as false right after the guide dialog opens.
                                    if (showGuide) {
                                        DialogUtils.showCookBookStepPreview(activity, piclist.get(index), piclist, desList);
                                        final AlertDialog dialog1 = new AlertDialog.Builder(activity).create();
                                        View view1 = LayoutInflater.from(activity).inflate(R.layout.web_pic_guide, null);
                                        dialog1.setView(view1);
                                        dialog1.show();
                                        dialog1.setCanceledOnTouchOutside(true);
                                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                        // The guide is 5/6 of the screen width wide and one screen
                                        // width tall; for a 1080-pixel-wide screen that is 900 by
                                        // 1080.
                                        dialog1.getWindow().setLayout(ScreenUtils.getScreenWidth(activity) * 5 / 6, ScreenUtils.getScreenWidth(activity));
                                        view1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog1.dismiss();
                                            }
                                        });
                                        // Saved after the dialog is shown, so later previews take
                                        // the else branch.
                                        SpUtils.put(activity, "showGuideWebPic", false);
                                    } else {
                                        DialogUtils.showCookBookStepPreview(activity, piclist.get(index), piclist, desList);
                                    }


                                }
                            });

                        }
                    }
                }

            } catch (Exception e) {

            }
        }
    }

    @JavascriptInterface
    public void openRelateRecipe() {
        Log.d(TAG, "openRelateRecipe: ");
        if (webView != null) {
            if (webView.get() != null) {
                Context mContext = webView.get().getContext();
                // Opens the recipe search screen through FullActivity's own launcher.
                FullActivity.openActivity(mContext, FullActivity.TYPE_SEARCHE_RECIPE);
            }
        }
    }

    @JavascriptInterface
    public void openFullWebPage(String urlAddress) {
        Log.d(TAG, "openFullWebPage: " + urlAddress);
        if (webView != null) {
            if (webView.get() != null) {
                Context mContext = webView.get().getContext();
                Intent intent = new Intent(mContext, FullWebActivity.class);
                intent.putExtra("url", urlAddress);
                // Flag 7 matches the value used for AcpExtractActivity above; FullWebActivity
                // receives the address as given.
                intent.putExtra("flag", 7);
                mContext.startActivity(intent);
            }
        }
    }


    @JavascriptInterface
    public void popupNotifacation(String deviceId, String title, String content, String url) {
        Log.d(TAG, "popupNotifacation: ");
        if (webView != null) {
            if (webView.get() != null) {
                Context context = webView.get().getContext();
                if (context == null) {
                    return;
                }
                // Reads the stored device token, or an empty string if none is stored, for example
                // after exitLogin removes it.
                String token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
                // Assumes the address already has a query part, because the token is joined with
                // "&". For example, "page?id=5" with token "abc" becomes "page?id=5&token=abc".
                String tokenUrl = String.format("%s&token=%s", url, token);
                Intent notificationIntent = new Intent(context, DeviceControlActivity.class);
                notificationIntent.putExtra("url", tokenUrl);
                notificationIntent.putExtra("mac", deviceId);
                // A fixed request code of 0 with FLAG_UPDATE_CURRENT means every notification
                // reuses one PendingIntent, and its extras are replaced by the latest call.
                int requestId = 0;
                // The app's target SDK (31 and up) refuses a PendingIntent that does not say whether it is mutable.
                PendingIntent contentIntent = PendingIntent.getActivity(context, requestId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager notificationManager = (NotificationManager) KitchenDiaryApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android 8 on, a notification shows only on a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Creating the "device" channel on every call is harmless, because creating a
                    // channel that already exists with the same id does not make a second one.
                    notificationManager.createNotificationChannel(new NotificationChannel("device", context.getString(R.string.device), NotificationManager.IMPORTANCE_DEFAULT));
                }
                NotificationCompat.Builder compat = new NotificationCompat.Builder(KitchenDiaryApplication.getInstance(), "device");
                Notification notification = compat.setContentTitle(title).setContentText(content).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(contentIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setAutoCancel(true).build();
                // Fixed notification id 1, so a new device notification replaces the previous one
                // instead of stacking; auto-cancel removes it on tap.
                notificationManager.notify(1, notification);
            }
        }

    }


    /**
     * 通过 EventBus 发送颜色值
     */
    @JavascriptInterface
    public void changeSKBarColor(String color) {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "changeSKBarColor: ");
                // The colour string is forwarded as given; subscribers of "changeSKBarColor" parse
                // and apply it.
                EventBus.getDefault().post(color, "changeSKBarColor");
            }
        }

    }

    @JavascriptInterface
    public void shareMsg(String title, String content, String targetUrl, String img) {
        Log.d(TAG, "shareMsg: content:" + content + ",targetUrl: " + targetUrl + ",imgUrl: " + img);
        // Clearing first also drops any stored snapshot address and state, so a new page's share
        // never reuses the previous page's snapshot.
        clearShareData();
        Constants.shareTitle = title;
        Constants.shareContent = content;
        Constants.shareUrl = targetUrl;
        Constants.shareImage = img;
    }

    /**
     * 清空分享信息
     */
    private void clearShareData() {
        // Resets the static share fields to empty strings, which quickOpenShare and share treat as
        // "not set".
        Constants.shareTitle = "";
        Constants.shareContent = "";
        Constants.shareUrl = "";
        Constants.shareImage = "";
        quickImgState = "";
        qucickImgUrl = "";
    }

    @JavascriptInterface
    public void openShare() {
        Log.d(TAG, "openShare: ");
        if (webView != null) {
            if (webView.get() != null) {
                // The long-press listener is installed on the bridge thread, and the share itself
                // is posted to the main thread. This replaces any earlier long-click listener on
                // the view.
                webView.get().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        webView.get().post(new Runnable() {
                            @Override
                            public void run() {
                                share();
                            }
                        });
                        // Returning false leaves the long press unconsumed, so the view's own
                        // long-press handling still runs after the share is queued.
                        return false;
                    }
                });

            }
        }
    }

    @JavascriptInterface
    public void showInviteCard(String imgUrl) {

        Log.d(TAG, "showInviteCard: " + imgUrl + "," + Thread.currentThread().getName());
        // Only the image is set; the title, text and link from an earlier shareMsg stay as they
        // were.
        Constants.shareImage = imgUrl;
        if (webView != null) {
            if (webView.get() != null) {
                webView.get().post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike openShare, the listener is installed on the main thread and calls
                        // share directly, since onLongClick already runs there.
                        webView.get().setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                share();
                                return false;
                            }
                        });
                    }
                });
            }
        }


    }

    //展示收藏按钮引导
    @JavascriptInterface
    public void showMyCollectGuide() {
        Log.d(TAG, "showMyCollectGuide: ");
        if (webView != null) {
            if (webView.get() != null) {
                try {
                    webView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            // The static MainActivity instance may be null once that activity is
                            // gone; the guide is skipped then.
                            MainActivity activity = MainActivity.sMainActivity;
                            if (activity != null) {
                                activity.showGuideViewCollect();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "showMyCollectGuide: " + e.getMessage());
                }
            }
        }
    }

    @JavascriptInterface
    public void gotoLoginActivityWithReturnAllowed() {
        Log.d(TAG, "gotoLoginActivityWithBackAllowed: ");
        if (webView != null) {
            if (webView.get() != null) {
                try {
                    webView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread through the static MainActivity instance;
                            // the try above only covers the post call, not this Runnable.
                            MainActivity activity = MainActivity.sMainActivity;
                            if (activity != null) {
                                activity.gotoLoginActivityWithReturnAllowed();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "showMyCollectGuide: " + e.getMessage());
                }
            }
        }
    }

    @JavascriptInterface
    public String getWebMark() {
        Log.d(TAG, "getWebMark: ");
        if (webView != null) {
            if (webView.get() != null) {
                // Lets the page detect the native host: "android" while the view is still
                // reachable, "empty" otherwise.
                return "android";
            }
        }
        return "empty";
    }

    @JavascriptInterface
    public void showCustomMadeGuide() {
        Log.d(TAG, "showCustomMadeGuide: ");
        if (webView != null) {
            if (webView.get() != null) {
                try {
                    webView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity activity = MainActivity.sMainActivity;
                            if (activity != null) {
                                // The MainActivity check only gates the call; the guide itself is
                                // shown through the static DeviceFragment instance.
                                DeviceFragment.instance.showGuide();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "showCustomMadeGuide: " + e.getMessage());
                }
            }
        }
    }

    @JavascriptInterface
    public void hideKitchenDot(final boolean result) {
        Log.d(TAG, "hideKitchenDot: ");
        if (webView != null) {
            if (webView.get() != null) {
                try {
                    webView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity activity = MainActivity.sMainActivity;
                            if (activity != null) {
                                // The page's flag is passed unchanged to showInviteDot on the main
                                // thread.
                                activity.showInviteDot(result);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "hideKitchenDot: " + e.getMessage());
                }
            }
        }
    }


    /**
     * 重新加载网页,无网络时检查网络
     */
    @JavascriptInterface
    public void reloadWeb() {
        Log.d(TAG, "reloadWeb: ");
        if (webView != null) {
            if (webView.get() != null) {
                webView.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkUtils.isConnected(webView.get().getContext())) {
                            // Searches the history from the oldest entry (index 0) for the first
                            // entry whose address starts with "http". For example, with history [a
                            // local file, page A, page B], page A is reloaded, not the current
                            // page B.
                            WebBackForwardList mWebBackForwardList = webView.get().copyBackForwardList();
                            int size = mWebBackForwardList.getSize();
                            boolean find = false;
                            for (int i = 0; i < size; i++) {
                                WebHistoryItem item = mWebBackForwardList.getItemAtIndex(i);
                                String url = item.getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    if (url.startsWith("http") || url.startsWith("https")) {
                                        find = true;
                                        Map<String, String> header = new HashMap<>();
                                        header.put("X-source", "diary");
                                        // The page is loaded again with the "X-source: diary"
                                        // header, the same header used for the fallback below.
                                        webView.get().loadUrl(url, header);
                                        break;
                                    }
                                }
                            }
                            if (!find) {
                                // When no web entry is found in the history, the view's first
                                // loaded address is used, but only if it is also an http or https
                                // address.
                                String firstUrl = webView.get().getFirstUrl();
                                if (!TextUtils.isEmpty(firstUrl)) {
                                    if (firstUrl.startsWith("http") || firstUrl.startsWith("https")) {
                                        Map<String, String> header = new HashMap<>();
                                        header.put("X-source", "diary");
                                        webView.get().loadUrl(firstUrl, header);
                                    }
                                }
                            }
                        } else {
                            if (webView.get().getContext() != null) {
                                // When offline, the host activity's checkNet runs instead of
                                // reloading.
                                checkNet(webView.get().getContext());
                            }
                        }
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void goToPrepareActivity(String id) {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToPrepareActivity: " + id);
                webView.get().getContext();
                // Like popAcpShareDialog, this goes to the static FullWebActivity instance;
                // exceptions from getCookBookData are logged and the page gets no error.
                FullWebActivity activity = FullWebActivity.sFullWebActivity;
                if (activity != null) {
                    try {
                        activity.getCookBookData(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "goToPrepareActivity: ", e);
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public void hangUpSmartCookCheckDialog(String data) {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "hangUpSmartCookCheckDialog: " + data);
                Context context = webView.get().getContext();
                Intent intent = new Intent(context, QuickStartDialogActivity.class);
                // The page data is passed unparsed under "acpdata", to be read by
                // QuickStartDialogActivity.
                intent.putExtra("acpdata", data);
                context.startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public void loadIndex() {
        if (webView != null) {
            if (webView.get() != null) {
                // Posts true under "BindPhoneSuccecss"; the tag spelling must match the subscriber
                // exactly.
                EventBus.getDefault().post(true, "BindPhoneSuccecss");
            }
        }
    }

    @JavascriptInterface
    public void setAcpId(String acpid) {
        Log.d(TAG, "setAcpId: " + acpid);
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getOnJsCallBack() != null) {
                    // The id goes to the OnJsCallBack without checks; an empty or null id is
                    // passed on too.
                    webView.get().getOnJsCallBack().acpid(acpid);
                }
            }
        }
    }


    @JavascriptInterface
    public void refreshPage(String key) {
        if (webView != null) {
            if (webView.get() != null) {
                // Maps a page key to an EventBus tag. "home2" and "home3" both post
                // "refreshMyPage", and keys other than the five listed post nothing.
                switch (key) {
                    case "home0":
                        EventBus.getDefault().post("", "refreshHomePage");
                        break;
                    case "home1":
                        EventBus.getDefault().post(0, "refreshPage");
                        break;
                    case "home2":
                        EventBus.getDefault().post("", "refreshMyPage");
                        break;
                    case "home3":
                        EventBus.getDefault().post("", "refreshMyPage");
                        break;
                    case "cookBookCreated":
                        EventBus.getDefault().post("", "cookBookCreated");
                        break;

                }
            }
        }
    }

    @JavascriptInterface
    public void setWebTitle(String title) {
        Log.d(TAG, "setWebTitle: " + title);
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getOnJsCallBack() != null) {
                    // The title reaches the host through the OnJsCallBack; nothing is posted to
                    // the main thread here.
                    webView.get().getOnJsCallBack().onUpdateTitle(title);
                }
            }
        }
    }

    @JavascriptInterface
    public void unbindBtDevice() {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "unbindBtDevice: ");
                Context context = webView.get().getContext();
                // Removing this stored entry makes the app forget the saved paired scale list; no
                // Bluetooth call is made here.
                SpUtils.remove(context, "pairedBtDeviceList");
            }
        }
    }

    @JavascriptInterface
    public void goToCookBookDraftActivity() {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToCookBookDraftActivity: ");
                Context context = webView.get().getContext();
                // Uses CookBookDraftActivity's own start helper with the view's context.
                CookBookDraftActivity.start(context);

            }
        }
    }

    @JavascriptInterface
    public void goToBtDeviceActivity() {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToBtDeviceActivity: ");
                Context context = webView.get().getContext();
                // Opens the scales screen without a debounce or any connection check.
                context.startActivity(new Intent(context, BtScalesActivity.class));
            }
        }
    }

    @JavascriptInterface
    public void goToAcpSearch() {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToAcpSearch: ");
                // Opens the ACP search through FullActivity's launcher, like openRelateRecipe with
                // a different type.
                FullActivity.openActivity(webView.get().getContext(), FullActivity.TYPE_ACP_SEARCH);
            }
        }
    }

    @JavascriptInterface
    public void goToCreateAcp() {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToCreateAcp: ");
                Context context = webView.get().getContext();
                Intent intent = new Intent(context, AddCookingProcessActivity.class);
                // The "create" action makes AddCookingProcessActivity start empty; compare
                // goToEditAcp, which passes "edit" and an id.
                intent.putExtra("action", "create");
                context.startActivity(intent);
            }
        }
    }

    @JavascriptInterface
    public void goToEditAcp(String data) {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToEditAcp: ");
                Context context = webView.get().getContext();
                Intent intent = new Intent(context, AddCookingProcessActivity.class);
                intent.putExtra("action", "edit");
                intent.putExtra("acpid", data);
                Log.d(TAG, "goToEditAcp: acpid" + data);
                context.startActivity(intent);
                // The current page is finished after the editor starts, so going back from the
                // editor skips this page.
                if (webView.get().getContext() instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) webView.get().getContext();
                    activity.finish();
                }

            }
        }
    }

    @JavascriptInterface
    public void goToCreateCookBook(String recipesJson) {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToCreateCookBook: ");
                // Opens the cookbook editor with no bean and the edit flag false, the same as the
                // no-argument overload.
                AddCookBookActivity.start(webView.get().getContext(), null, false);
            }
        }
    }

    @JavascriptInterface
    public void goToCreateCookBook() {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToCreateCookBook:with out input ");
                // A null bean and false open a new, empty cookbook.
                AddCookBookActivity.start(webView.get().getContext(), null, false);
            }
        }
    }

    @JavascriptInterface
    public void goToEditCookBook(String cookBookId) {
        if (webView != null) {
            if (webView.get() != null) {
                Log.d(TAG, "goToEditCookBook: cookbookid" + cookBookId);
                final Context context = webView.get().getContext();
                // Loads the cookbook by id first and opens the editor only after a result arrives.
                // The context is kept in a final local so the callback can use it after this
                // method returns.
                KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String result) {
                        CookBookIdBack back = JSON.parseObject(result, CookBookIdBack.class);
                        CookbookBean bean = new CookbookBean();
                        bean.setTitle(back.getData().getTitle());
                        bean.setAlbums(back.getData().getAlbums());
                        // The albums list fills both the albums and the thumbnail field, so the
                        // editor shows the full images as thumbnails.
                        bean.setAlbums_thumbnail(back.getData().getAlbums());
                        bean.setContent(back.getData().getContent());
                        bean.setId(String.valueOf(back.getData().getCookbook_id()));
                        bean.setSteps(back.getData().getSteps());
                        bean.setIngredients(back.getData().getIngredients());
                        // true opens the editor in edit mode with the fetched fields.
                        AddCookBookActivity.start(context, bean, true);
                    }

                    // A failed fetch is ignored, so the page sees no editor and no message.
                    @Override
                    public void onError() {

                    }
                }, cookBookId);

            }
        }

    }


    private void showBottomDialog(final String data, final Context context) {
        // Puts the given id into the card template by replacing the template's sample id, then
        // opens it with goWeb.
        goWeb("http://acp.timeline.vendor.example/?id=863&type=2&share=2#/card".replace("863", data), context);
    }

    private void goWeb(String url,Context context) {
        // FunctionActivity receives the address and flag 8.
        Intent intent = new Intent(context, FunctionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", 8);
        context.startActivity(intent);
    }

    private float getFileSize(File cacheFile) {
        // Returns the size in megabytes, adding directories up recursively. For example, a folder
        // with three files of 524288 bytes each gives 3 × 0.5 = 1.5; a path that does not exist
        // gives 0.
        if (cacheFile.exists() && cacheFile.isDirectory()) {
            float total = 0f;
            File[] files = cacheFile.listFiles();
            for (File file : files) {
                if (file.exists() && file.isFile()) {
                    // Bytes are divided by 1024 × 1024, so each file adds its size in megabytes.
                    total += FileUtils.getFileSize(file.getAbsolutePath()) * 1.0f / (1024 * 1024);
                } else {
                    total += getFileSize(file);
                }

            }
            return total;
        }
        if (cacheFile.exists() && cacheFile.isFile()) {
            return FileUtils.getFileSize(cacheFile.getAbsolutePath()) * 1.0f / (1024 * 1024);
        }
        return 0.0f;
    }

    @JavascriptInterface
    public void checkUpdate() {
        Log.d(TAG, "checkUpdate: ");
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getContext() instanceof FragmentActivity) {
                    final FragmentActivity fragmentActivity = (FragmentActivity) webView.get().getContext();
                    // Pages call in on the WebView's bridge thread; dialogs and toasts need the main thread.
                    fragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Offline, the host's checkNet runs and no loading dialog appears.
                            if (NetworkUtils.isConnected(fragmentActivity)) {
                                final Dialog ck_dialog = DialogUtils.showWaitLoadingDialog(fragmentActivity, AppConfig.getInstance().getString(R.string.set_check_update));
                                // The version check starts 1.5 seconds after the loading dialog
                                // appears, so the dialog stays visible at least that long.
                                webView.get().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The true flag and the version address go to
                                        // UpdateChecker; both of its outcomes only close the
                                        // loading dialog.
                                        new UpdateChecker(fragmentActivity, "https://ota.vendor.example/static/file/version.txt").check(true, new UpdateChecker.UpdateListener() {
                                            @Override
                                            public void error() {
                                                // Closed on error as well as on success, so the
                                                // dialog never stays open after the check ends.
                                                ck_dialog.dismiss();

                                            }

                                            @Override
                                            public void success() {
                                                ck_dialog.dismiss();
                                            }
                                        });
                                    }
                                }, 1500);

                            } else {
                                checkNet(fragmentActivity);
                            }
                        }
                    });
                }
            }
        }
    }

    private static void checkNet(Context mContext) {
        if (mContext != null) {
            // Only the two base activity types have checkNet; a host of any other type gets no
            // network prompt.
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).checkNet();
            } else if (mContext instanceof MainBaseActivity) {
                ((MainBaseActivity) mContext).checkNet();
            }

        }
    }

    @JavascriptInterface
    public void clearCache() {
        Log.d(TAG, "clearCache: ");
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getContext() instanceof FragmentActivity) {
                    final FragmentActivity fragmentActivity = (FragmentActivity) webView.get().getContext();
                    // Pages call in on the WebView's bridge thread; dialogs and toasts need the main thread.
                    fragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final Dialog dialog = DialogUtils.showWaitLoadingDialog(fragmentActivity, AppConfig.getInstance().getString(R.string.set_clear));
                            // The size is measured before anything is deleted, on the main thread.
                            // Example: 1.2 MB internal plus 0.3 MB external gives 1.5.
                            final float totalSize = getFileSize(fragmentActivity.getCacheDir()) + getFileSize(fragmentActivity.getExternalCacheDir());
                            ThreadPools.executeCached(new Runnable() {
                                @Override
                                public void run() {
                                    // Deleting runs on a pooled background thread so the loading
                                    // dialog stays responsive.
                                    FileUtils.deleteFile(fragmentActivity.getCacheDir().getAbsolutePath());
                                    FileUtils.deleteFile(fragmentActivity.getExternalCacheDir().getAbsolutePath());
                                    // If the dialog was already dismissed, for example by the
                                    // user, no success toast is shown.
                                    if (dialog.isShowing()) {
                                        webView.get().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                                // Formats with two decimals, so 1.5 shows as "1.50"
                                                // and 0.004 as "0.00" in the success text.
                                                DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                                                String num = String.format(AppConfig.getInstance().getString(R.string.set_clear_success_tip), decimalFormat.format(totalSize));
                                                ToastUtil.makeText(num).show();
                                            }
                                        }, 2000);
                                    }
                                }
                            });
                        }
                    });

                }
            }
        }
    }

    private void share() {
        Log.d(TAG, "share: ");
        if (webView != null) {
            if (webView.get() != null) {
                if (webView.get().getContext() != null) {
                    if (webView.get().getContext() instanceof Activity) {
                        // Shares only when an image has been stored by shareMsg or showInviteCard;
                        // with no image the long press does nothing here.
                        if (!TextUtils.isEmpty(Constants.shareImage)) {
                            Activity activity = (Activity) webView.get().getContext();
                            // The stored image is wrapped in a ShareImage and the dialog opens as
                            // SHARE_PERSONAL_PAGE.
                            ShareDialogUtils.showShareDialog(activity, ShareType.SHARE_PERSONAL_PAGE, "", new ShareImage(activity, Constants.shareImage), null, new UMShareListener() {
                                // The result, error and cancel callbacks are all empty, so the
                                // page is never told how the share ended.
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            });
                        }
                    }
                }
            }
        }

    }
}
