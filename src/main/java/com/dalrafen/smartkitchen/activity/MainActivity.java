/*
 * Runs the app's main screen: four bottom tabs (cooking programs, kitchen devices, cookbook and
 * personal pages), a top bar of add, scan and collect shortcuts, and a chain of startup checks.
 * initData must build the fragments and fragmentManager through initFragments before showFragments
 * attaches them and changeFragment picks the visible one. Other screens reach this activity
 * through EventBus tags, which switch tabs, recolour the top bar, hide or show the bars and report
 * upload progress. On resume it looks for a QR code in the newest camera or screenshot image, and
 * falls back to clipboard text, to offer a share dialog for the app's own links. The userToken
 * read once in initData decides which shortcuts need a login, and currentTab and currentIndex
 * track the selected tab and the visible fragment.
 */
package com.dalrafen.smartkitchen.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.activity.account.NewUserTagActivity;
import com.dalrafen.smartkitchen.activity.addacp.AddCookingProcessActivity;
import com.dalrafen.smartkitchen.activity.cookbook.AddCookBookActivity;
import com.dalrafen.smartkitchen.activity.work.ClearCoverPictureWorkKt;
import com.dalrafen.smartkitchen.bean.ACPBean;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.dalrafen.smartkitchen.fragment.BaseFragment;
import com.dalrafen.smartkitchen.fragment.MainSearchFragment;
import com.dalrafen.smartkitchen.fragment.WxContentFragment;
import com.dalrafen.smartkitchen.fragment.device.KitchenFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.api.upload.RetrofitClientKt;
import com.dalrafen.smartkitchen.service.InitService;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.ClickUtils;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.FileUtils;
import com.dalrafen.smartkitchen.utils.ImageSaver;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.SignatureUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.TaskManager;
import com.dalrafen.smartkitchen.utils.ThreadPools;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.utils.UpdateChecker;
import com.dalrafen.smartkitchen.view.guide.HomeGuide;
import com.dalrafen.smartkitchen.view.guide.HomeGuideCollect;
import com.dalrafen.smartkitchen.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.CookieManager;
import com.trycatch.mysnackbar.Prompt;
import com.trycatch.mysnackbar.TSnackbar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yw.game.floatmenu.FloatItem;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Registers itself as the bottom RadioGroup's check listener in initRadioListener, so every tab
 * switch arrives through onCheckedChanged.
 */
public class MainActivity extends MainBaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "MainActivity";
    /**
     * Static handle to the live instance, set in initData and cleared in onDestroy before super;
     * it is null before the first initData and after destruction, so callers must check it.
     */
    public static MainActivity sMainActivity;
    /**
     * The four tab fragments, keyed 0 to 3 in fragmentMap and tagged "main0" to "main3" in the
     * FragmentManager; initFragments either restores them by tag or creates them.
     */
    private BaseFragment searchFragment;
    private BaseFragment kitchenFragment;
    private BaseFragment cookbookFragment;
    private BaseFragment myFragment;
    /**
     * Tab selected by the user: 0 programs, 1 kitchen, 2 recipe, 3 own. onCheckedChanged sets it
     * and the add shortcuts switch on it; it starts at 0 to match changeFragment(0) in initData.
     */
    private int currentTab = 0;
    @BindView(R.id.id_main_activity_acp)
    RadioButton idMainActivityAcp;
    @BindView(R.id.id_main_activity_kitchen)
    RadioButton idMainActivityKitchen;
    @BindView(R.id.id_main_activity_recipe)
    RadioButton idMainActivityRecipe;
    @BindView(R.id.id_main_activity_own)
    RadioButton idMainActivityOwn;
    /**
     * Child order matters: onChange treats its int argument as a child index of this group and
     * clicks that child.
     */
    @BindView(R.id.id_rg_main_activity_group)
    RadioGroup idRgMainActivityGroup;
    @BindView(R.id.id_main_activity_container)
    RelativeLayout mainContainer;
    @BindView(R.id.main_button_guide)
    Button buttonGuide;
    @BindView(R.id.id_device_scan_top)
    ImageView idMainActivityscantop;
    @BindView(R.id.id_device_add)
    ImageView idMainActivityadd;
    @BindView(R.id.id_device_scantv)
    TextView idMainActivityscantv;
    @BindView(R.id.id_device_addtv)
    TextView idMainActivityaddtv;

    @BindView(R.id.id_device_mycollect)
    ImageView idMainActivitymycollect;
    @BindView(R.id.id_device_favoritytv)
    TextView idMainActivityfavoritytv;
    /**
     * Top bar whose background changeSKBarColorByAction swaps between the orange drawable and
     * none; its visibility also follows the feature flag and the Hide/Show layout events.
     */
    @BindView(R.id.id_device_toplayout_new)
    AutoRelativeLayout topLayout;
    /**
     * Works as a button, not a text field: onCheckedChanged makes it non-focusable when the
     * feature is on, and its click handler picks the search destination from the hint text.
     */
    @BindView(R.id.id_device_acp_search_unfocus)
    EditText editTextsearchunfocus;

    /**
     * Becomes true only after dismissHomeAddGuideView schedules its own update check; initData
     * reads it while it still holds its initial false, so the 5-second update check is scheduled
     * there.
     */
    boolean hasCheckedUpdate = false;
    Guide homeGuideView;
    Guide collectGuideView;
    /**
     * Dismissed by the "dismissWebLoadDialog" event only when non-null and showing; the null check
     * covers the case where it was never assigned.
     */
    AlertDialog webLoadDialog;
    /**
     * Filled with three FloatItem entries in initData, each decoding the app logo bitmap on its
     * own.
     */
    List<FloatItem> menuItems = new ArrayList<>();
    private Boolean defaultFlag = false;
    /**
     * DATE_MODIFIED of the last photo whose QR link was acted on. Starting at 1 makes the first
     * photo seen count as new; later photos with the same timestamp are passed over in favour of
     * the clipboard.
     */
    private long lastPhotoDate = 1;
    /**
     * Index last passed to changeFragment; onResume uses it to avoid re-showing the kitchen page,
     * and uploadEnd uses it to choose the success text.
     */
    private int currentIndex;
    public int screenHeight = 0;

    /**
     * checkCallingOrSelfPermission also covers this app's own process; searchSharePic calls it
     * only on API 23 and up, where storage access is a runtime permission.
     */
    private boolean hasReadStoragePermission(Context context) {
        return (context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Stored token refreshed from "device_token" with default "visitor_user" in showFragments and
     * when the own tab is chosen; downloadShareCard sends whatever value it last received.
     */
    String deviceToken;

    /**
     * Attaches every fragment that is not yet added in one transaction. isAdded() skips fragments
     * the FragmentManager already restored, because adding an attached fragment a second time
     * throws. For language "zh" all four tabs go in, and the two web tabs get an "index" and a
     * "page_url" argument built from the stored token. For any other language only the kitchen
     * fragment is attached.
     */
    private void showFragments() {
        BaseFragment pendingFragment;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The language code decides whether the full four-tab layout is attached or only the
        // kitchen page.
        if ("zh" .equals(AppConfig.getInstance().getLanguage())) {

                if (myFragment != null && !myFragment.isAdded()) {
                    // SpUtils.get is given a non-null default here, so this branch is the one
                    // taken whenever the call returns a value. With a stored token "abc", page_url
                    // ends in "#/my?token=abc"; without one it ends in "visitor_user".
                    if (SpUtils.get(MainActivity.this, "device_token", "visitor_user") != null) {
                        deviceToken = (String) SpUtils.get(MainActivity.this, "device_token", "visitor_user");
                        Bundle args = new Bundle();
                        args.putInt("index", 3);
                        args.putString("page_url", "https://oven.smartoven.example/static/list/index.html#/my?token=" + deviceToken);
                        Log.d(TAG, "initData: 20200212提取 token" + deviceToken);
                        Log.d(TAG, "initData: 20200212提取" + "https://oven.smartoven.example/static/list/index.html#/my?token=" + deviceToken);
                        myFragment.setArguments(args);
                        transaction.add(R.id.id_ll_main_activity_container, myFragment, "main3");
                    } else {
                        // This branch passes the bare URL through String.format with an extra
                        // argument; the format string has no placeholder, so the URL ends in
                        // "token=" with no value.
                        Bundle args = new Bundle();
                        args.putInt("index", 3);
                        args.putString("page_url", String.format("https://oven.smartoven.example/static/list/index.html#/my?token=", ""));
                        Log.d(TAG, "initData: 20200212提取2" + String.format("https://oven.smartoven.example/static/list/index.html#/my?token=", deviceToken));
                        myFragment.setArguments(args);
                        transaction.add(R.id.id_ll_main_activity_container, myFragment, "main3");
                    }
                }
                // pendingFragment is only a local alias for the null check; the add itself uses
                // the field.
                pendingFragment = cookbookFragment;
                if (pendingFragment != null && !cookbookFragment.isAdded()) {
                    // The check uses the default "", but the value is then read again with default
                    // "visitor_user", so a missing token becomes "visitor_user" in the cookbook
                    // URL.
                    if (SpUtils.get(MainActivity.this, "device_token", "") != null) {
                        deviceToken = (String) SpUtils.get(MainActivity.this, "device_token", "visitor_user");
                        Bundle args = new Bundle();
                        args.putInt("index", 2);
                        args.putString("page_url", "https://oven.smartoven.example/static/list/index.html#/cookbook?token=" + deviceToken);
                        Log.d(TAG, "initData: 20200213提取" + "https://oven.smartoven.example/static/list/index.html#/cookbook?token=" + deviceToken);
                        cookbookFragment.setArguments(args);
                        transaction.add(R.id.id_ll_main_activity_container, cookbookFragment, "main2");
                    } else {
                        Bundle args = new Bundle();
                        args.putInt("index", 2);
                        args.putString("page_url", "https://oven.smartoven.example/static/list/index.html#/cookbook?token=");
                        cookbookFragment.setArguments(args);
                        transaction.add(R.id.id_ll_main_activity_container, cookbookFragment, "main2");
                    }
                }
                // The kitchen fragment needs no arguments; it is added under tag "main1" so
                // initFragments can find it after recreation.
                pendingFragment = kitchenFragment;
                if (pendingFragment != null && !kitchenFragment.isAdded()) {
                    transaction.add(R.id.id_ll_main_activity_container, kitchenFragment, "main1");
                }

                // The search page is added last, after tags main3, main2 and main1; changeFragment
                // hides all but one afterwards, so the add order does not decide which page is
                // visible.
                pendingFragment = searchFragment;
                if (pendingFragment != null && !searchFragment.isAdded()) {
                    transaction.add(R.id.id_ll_main_activity_container, searchFragment, "main0");
                }
        }else {
            // Outside "zh" only the kitchen page is attached; fragmentMap still holds all four
            // entries, and changeFragment hides or shows each entry regardless.
            if (kitchenFragment != null && !kitchenFragment.isAdded()) {
                transaction.add(R.id.id_ll_main_activity_container, kitchenFragment, "main1");
            }
        }
        // commit() runs asynchronously, but changeFragment(0) in initData commits its transaction
        // afterwards, so the adds are applied before the hide/show.
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected View getNetTipView() {
        return null;
    }

    /**
     * Taken from the launching intent's "open_id" extra in initFragments; when that is empty it
     * comes from UserSession's stored public open id.
     */
    String openId;
    /**
     * Maps tab index 0 to 3 to its fragment; changeFragment walks these keys to hide every page
     * but one.
     */
    private SparseArray<BaseFragment> fragmentMap;
    /**
     * Read once from "device_token" in initData with default "". An empty value means no login, so
     * the add, collect and own-search shortcuts redirect to login. "visitor_user" passes those
     * checks but skips the liveness push and the protocol check.
     */
    String userToken;

    /**
     * Order matters: initFragments registers EventBus and builds fragmentMap and fragmentManager
     * before showFragments and changeFragment use them. The click listeners are set next. Then
     * come the delayed startup work: the home guide after 2 s, the update check after about 6.5 s
     * and the protocol check after 2 s for signed-in users.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Three float-menu entries share the same colours and logo; the logo is decoded once per
        // entry.
        menuItems.add(new FloatItem("蒸烤箱", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));
        menuItems.add(new FloatItem("烤箱", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));
        menuItems.add(new FloatItem("微蒸烤", R.color.black, R.color.main_color, BitmapFactory.decodeResource(getResources(), R.drawable.applogo)));

        // Published before anything else so that code reached during setup can already find the
        // instance through sMainActivity.
        sMainActivity = this;
        ScreenUtils.updateScreenHeight(this);

        Log.d(TAG, "onCreateNext: " + (savedInstanceState == null) + "," + AppConfig.getInstance().isFeatureEnabled());
        // initFragments must come first; showFragments then attaches what it built, and
        // changeFragment(0) shows the programs page to match currentTab's initial 0.
        initFragments(savedInstanceState);
        initRadioListener();
        showFragments();
        changeFragment(0);
        TaskManager.getInstance().init();
        // Fetches the cached program data only to log it; nothing on this screen depends on the
        // result.
        loadCachedAcp();
        userToken = (String) SpUtils.get(this, "device_token", "");
        // Finishes the WXEntryActivity instance held in that class's static field, if one is still
        // set when the main screen opens.
        if (WXEntryActivity.wxEntryActivityToKill != null) {
            WXEntryActivity.wxEntryActivityToKill.finish();
        }
        showWebLoadDialog();

        // On first run AGREEN_PRIVACY is false, so the consent dialog opens with showTip false and
        // version 0; confirming it stores the flag and starts InitService.
        boolean agreen = (Boolean) SpUtils.get(this, "AGREEN_PRIVACY", false);
        if (!agreen) {
            createPrivacyDialog(false, 0);
        }

        // Shows the floating button unless the "deviceFloatButton" preference was set to false.
        showFloatButton();

        // The four tab click listeners share clickEnabled: a click that passes
        // ClickUtils.isFastClick() refreshes that tab and blocks refreshes from every tab for 3000
        // ms. For example, refreshing the kitchen tab and tapping the recipe tab a second later
        // switches tabs through onCheckedChanged but sends no refresh.
        idMainActivityAcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled && ClickUtils.isFastClick()) {
                    refreshPage(0);
                    clickEnabled = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 3000);
                }
            }
        });
        // The recipe tab refreshes with index 2, which refreshPage sends on the same
        // "refreshMyPage" tag as the own tab.
        idMainActivityRecipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled && ClickUtils.isFastClick()) {
                    refreshPage(2);
                    clickEnabled = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 3000);
                }
            }
        });
        // Kitchen refresh is index 1, which refreshPage sends as int 0 on "refreshPage".
        idMainActivityKitchen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled && ClickUtils.isFastClick()) {
                    refreshPage(1);
                    clickEnabled = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 3000);
                }
            }
        });
        // Own-tab refresh is index 3; the 3-second lock is cleared by a Handler on the main
        // thread.
        idMainActivityOwn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickEnabled && ClickUtils.isFastClick()) {
                    refreshPage(3);
                    clickEnabled = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickEnabled = true;
                        }
                    }, 3000);
                }
            }
        });
        // Sets a white status bar with dark icons to match the initial programs tab, whose top bar
        // is the "white" style.
        restoreBarColor();
        // The add shortcut needs a non-empty userToken; when it is empty it shows a login toast
        // and runs the login flow, which also logs out and clears caches. ClickUtils.isSlowClick()
        // filters repeated taps. currentTab then chooses the action: tabs 0 and 3 open
        // AddCookingProcessActivity with action "nomal", tab 1 posts 6 on "changeKitchenFragment",
        // and tab 2 opens AddCookBookActivity with no cookbook.
        idMainActivityadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userToken.isEmpty()) {
                    ToastUtil.makeText("请先登录").show();
                    gotoLoginActivityWithReturnAllowed();
                } else {
                    if (ClickUtils.isSlowClick()) {
                        // currentTab holds only values 0 to 3, so one of these cases always runs;
                        // any other value would do nothing.
                        switch (currentTab) {
                            case 0:
                            case 3:
                                Intent intent = new Intent(MainActivity.this, AddCookingProcessActivity.class);
                                intent.putExtra("action", "nomal");
                                activity.startActivity(intent);
                                break;
                            case 1:
                                EventBus.getDefault().post(6, "changeKitchenFragment");
                                break;
                            case 2:
                                AddCookBookActivity.start(MainActivity.this, null, false);
                                break;
                        }
                    }
                }
            }
        });
        // The label beside the add icon repeats the icon's logic, so tapping either one behaves
        // the same.
        idMainActivityaddtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userToken.isEmpty()) {
                    ToastUtil.makeText("请先登录").show();
                    gotoLoginActivityWithReturnAllowed();
                } else {
                    if (ClickUtils.isSlowClick()) {
                        switch (currentTab) {
                            case 0:
                            case 3:
                                Intent intent = new Intent(MainActivity.this, AddCookingProcessActivity.class);
                                intent.putExtra("action", "nomal");
                                activity.startActivity(intent);
                                break;
                            case 1:
                                EventBus.getDefault().post(6, "changeKitchenFragment");
                                break;
                            case 2:
                                AddCookBookActivity.start(MainActivity.this, null, false);
                                break;
                        }
                    }
                }
            }
        });
        // Opens the QR camera with request code 0; results come back through onActivityResult,
        // which forwards them to UMShareAPI.
        idMainActivityscantop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isSlowClick()) {
                    Intent intent = new Intent(MainActivity.this, QRCameraActivity.class);
                    startActivityForResult(intent, 0);
                }

            }
        });
        idMainActivityscantv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isSlowClick()) {
                    Intent intent = new Intent(MainActivity.this, QRCameraActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // Opens the collection page in FunctionActivity with flag 4, putting userToken in the URL
        // and "urlMode=collect". This icon clears the "showGuideWebPic" preference, while the
        // label next to it clears "showGuideViewCollect".
        idMainActivitymycollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userToken.isEmpty()) {
                    ToastUtil.makeText("请先登录").show();
                    gotoLoginActivityWithReturnAllowed();
                } else {
                    Intent intent = new Intent(MainActivity.this, FunctionActivity.class);
                    intent.putExtra("url", "https://oven.smartoven.example/static/list/index.html#/my_collect?token=" + userToken + "&urlMode=collect");
                    intent.putExtra("flag", 4);
                    activity.startActivity(intent);
                    SpUtils.put(MainActivity.this, "showGuideWebPic", false);
                }
            }
        });
        // Same destination as the collect icon, but it clears "showGuideViewCollect", the key that
        // showGuideViewCollect checks before showing its guide.
        idMainActivityfavoritytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userToken.isEmpty()) {
                    ToastUtil.makeText("请先登录").show();
                    gotoLoginActivityWithReturnAllowed();
                } else {
                    Intent intent = new Intent(MainActivity.this, FunctionActivity.class);
                    intent.putExtra("url", "https://oven.smartoven.example/static/list/index.html#/my_collect?token=" + userToken + "&urlMode=collect");
                    intent.putExtra("flag", 4);
                    activity.startActivity(intent);
                    SpUtils.put(MainActivity.this, "showGuideViewCollect", false);
                }
            }
        });
        // The hint text chooses the destination. The own-programs hint, which onCheckedChanged
        // sets only for tab 3 with the feature on, opens DeviceControlActivity with a "mine"
        // search URL. Every other hint opens the full-screen search.
        editTextsearchunfocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the hint with a literal string, so changing the hint text in
                // onCheckedChanged also changes which branch runs here.
                if (editTextsearchunfocus.getHint().equals("搜索我的烹饪程序/智能菜谱")) {
                    if (userToken.isEmpty()) {
                        gotoLoginActivityWithReturnAllowed();
                    } else {
                        // Both %s slots are filled: with token "abc" the query becomes
                        // "token=abc&scope=mine&search_key=", leaving the key empty.
                        String url = String.format("https://oven.smartoven.example/static/list/index.html#/acp_list?token=%s&scope=mine&search_key=%s", userToken, "");
                        Intent intent = new Intent(MainActivity.this, DeviceControlActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    FullActivity.openActivity(MainActivity.this, FullActivity.TYPE_ACP_SEARCH);
                }
            }
        });
        // Handles only the keyboard's search action: an empty trimmed query is consumed and
        // nothing happens, a non-empty one shows a short toast, and any other action returns false
        // so the default handling still runs.
        editTextsearchunfocus.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String key = editTextsearchunfocus.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        return true;
                    }
                    Toast.makeText(MainActivity.this.activity, "搜索", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
        // NetworkUtils gets this activity before any network checks from checkNet or the delayed
        // requests run.
        NetworkUtils.init(this);
        try {
            // Restores the JSON list of image paths that searchSharePic already handled, so a
            // photo is not offered again after a restart. Malformed JSON is caught and the empty
            // list stays.
            String jsonArray = (String) SpUtils.get(this, "picArrayString", "");
            picArrayString = jsonArray;
            com.orhanobut.logger.Logger.json(picArrayString);
            if (!picArrayString.isEmpty()) {
                // Parsing into the raw ArrayList class gives Gson's default list, whose elements
                // are Strings for a JSON array of strings.
                sharedPicturePaths = gson.fromJson(picArrayString, ArrayList.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // The home guide defaults to on and appears 2 s after setup, and only when the feature
        // flag is on; dismissing it stores false so later launches skip it.
        if ((boolean) SpUtils.get(this, "showGuideHome", true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppConfig.getInstance().isFeatureEnabled()) {
                        showGuideView();
                    }
                }
            }, 2000);

        }
        // The liveness push is sent only for a real account: an empty token and "visitor_user"
        // both skip it.
        if (userToken.isEmpty() || userToken.equals("visitor_user")) {
        } else {
            livenessPush();
        }
        Log.d(TAG, "onCreateNext: " + SignatureUtils.getAppSignatureMd5(this));
        // Only an empty token skips the new-user check; a "visitor_user" token is still sent.
        checkNewUserIfNeeded(userToken);

        // The 5000 ms delay here plus the 1500 ms delay inside checkUpdate start the update check
        // about 6.5 s after setup.
        if (!hasCheckedUpdate) {
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUpdate("https://ota.smartoven.example/static/file/meida.txt");
                }
            }, 5000);
        }

        // Only signed-in users check for a newer protocol version, 2 s after setup, through
        // myHandler so onDestroy can cancel it.
        if (!userToken.isEmpty() && !userToken.equals("visitor_user")) {
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUserProtocol();
                }
            }, 2000);
        }
    }

    /**
     * Skips the network call entirely when there is no token.
     */
    private void checkNewUserIfNeeded(String userToken) {
        if (userToken.isEmpty()) return;

        Log.d(TAG, "needCheckNewUser: ");
        checkIsNewUser(userToken);
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or not an image, and that
     * null is passed straight to the QR decoder.
     */
    private Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Restarts with the same launching Intent; finish() runs before startActivity so the old and
     * the new instance do not both stay on the back stack.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Builds fragmentMap and the four fragments and registers this activity with EventBus;
     * onDestroy unregisters it, so this method runs once per instance. After recreation it reuses
     * the fragments the FragmentManager restored under tags "main0" to "main3" and creates only
     * the ones that are missing.
     */
    private void initFragments(Bundle savedInstanceState) {

        // Registration happens here, before any fragment exists, so events posted while fragments
        // start up already reach this activity.
        EventBus.getDefault().register(this);

        fragmentMap = new SparseArray<>();

        // An open id passed with the intent takes precedence; an empty or missing extra falls back
        // to the session's stored public open id.
        if (getIntent() != null) {
            openId = getIntent().getStringExtra("open_id");

            if (TextUtils.isEmpty(openId)) {
                openId = UserSession.getPublicOpenId(this);
            }
        }
        // Created lazily, because initFragments is the first code here that needs the
        // FragmentManager.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        BaseFragment fragment0;
        BaseFragment fragment1;
        BaseFragment fragment2;
        BaseFragment fragment3;
        // With saved state the FragmentManager has already re-added the old fragments under their
        // tags. Reusing them avoids a second, duplicate copy of each page, and showFragments then
        // skips them because isAdded() is true.
        if (savedInstanceState != null) {
              fragment0 = (BaseFragment) fragmentManager.findFragmentByTag("main0");
              fragment1 = (BaseFragment) fragmentManager.findFragmentByTag("main1");
              fragment2 = (BaseFragment) fragmentManager.findFragmentByTag("main2");
              fragment3 = (BaseFragment) fragmentManager.findFragmentByTag("main3");
                if (fragment0 != null) {
                    searchFragment = fragment0;
                } else {
                    // With token "abc" and language "zh" the format gives
                    // "...#/cook_program?token=abc&lang=zh"; a missing token becomes
                    // "visitor_user".
                    searchFragment = MainSearchFragment.newInstance(String.format("https://oven.smartoven.example/static/list/index.html#/cook_program?token=%s&lang=%s",
                            SpUtils.get(this, "device_token", "visitor_user"), AppConfig.getInstance().getLanguage()), false);
                }
                fragmentMap.put(0, searchFragment);
              // A restored fragment of any type is accepted under this tag; a new one is always a
              // KitchenFragment.
              if (fragment1 != null) {
                      kitchenFragment = fragment1;
              } else {
                      kitchenFragment = new KitchenFragment();
              }

                fragmentMap.put(1, kitchenFragment);

                if (fragment2 != null) {
                    cookbookFragment = fragment2;
                } else {
                    cookbookFragment = new WxContentFragment();
                }
                fragmentMap.put(2, cookbookFragment);

                if (fragment3 != null) {
                    myFragment = fragment3;
                } else {
                    myFragment = new WxContentFragment();
                }
                fragmentMap.put(3, myFragment);

        } else {
                    // On a first start all four pages are new: a search page, a kitchen page and
                    // two web content pages for the cookbook and own tabs.
                    searchFragment = MainSearchFragment.newInstance(String.format("https://oven.smartoven.example/static/list/index.html#/cook_program?token=%s&lang=%s",
                    SpUtils.get(this, "device_token", "visitor_user"), AppConfig.getInstance().getLanguage()), false);
            fragmentMap.put(0, searchFragment);

            kitchenFragment = new KitchenFragment();
            fragmentMap.put(1, kitchenFragment);

            cookbookFragment = new WxContentFragment();
            fragmentMap.put(2, cookbookFragment);

            myFragment = new WxContentFragment();
            fragmentMap.put(3, myFragment);
        }
    }

    /**
     * The radio group's check listener must be set before changeFragment and the EventBus
     * "changeFragment" handler rely on tab switching.
     */
    private void initRadioListener() {
        idRgMainActivityGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Shows a refreshing toast and posts the event that the tab's page listens for: tab 0 posts
     * "refreshHomePage", tab 1 posts int 0 on "refreshPage", and tabs 2 and 3 both post
     * "refreshMyPage". Any other index shows the toast but posts nothing.
     */
    private void refreshPage(int index) {
        Log.d(TAG, "refreshPage() called with: pagePosition = [" + index + "]");
        ToastUtil.makeText("正在刷新...").show();

        switch (index) {
            case 0:
                EventBus.getDefault().post("", "refreshHomePage");
                break;
            case 1:
                EventBus.getDefault().post(0, "refreshPage");
                break;
            case 2:
            case 3:
                EventBus.getDefault().post("", "refreshMyPage");
                break;
        }
    }

    private int previousTab = 0;

    /**
     * RxPermissions asks for the listed permissions together and emits one Boolean, true only when
     * all were granted; the result is only logged.
     */
    private void requestPermissions() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,Manifest.permission.SYSTEM_ALERT_WINDOW)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.d(TAG, "accept: " + aBoolean);
                    }
                });
    }

    /**
     * tap is a child index of the radio group, not a view id; performClick both checks the tab
     * through onCheckedChanged and runs that tab's click listener, which may also trigger a
     * refresh.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "changeFragment")
    public void onChange(int tap) {
        // getChildAt returns null for an index with no child, so tap must be in range.
        View v = idRgMainActivityGroup.getChildAt(tap);
        v.performClick();
    }

    /**
     * Each tab case sets the bar style, the search hint (feature on only), makes both bars
     * visible, shows its fragment, sets the add label and stores currentTab. The kitchen case
     * applies the orange style after switching; the other cases apply the white style first.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id falls to default and changes nothing.
        switch (checkedId) {
            case R.id.id_main_activity_acp:
                // The programs tab uses the white top bar; the search hint is changed only with
                // the feature on, so with it off the hint keeps its previous text.
                changeSKBarColorByAction("white");

               if (AppConfig.getInstance().isFeatureEnabled()) {
                    editTextsearchunfocus.setHint("搜索烹饪程序/智能菜谱/频道");
                    editTextsearchunfocus.setFocusable(false);
            }
                topLayout.setVisibility(View.VISIBLE);
                idRgMainActivityGroup.setVisibility(View.VISIBLE);

                changeFragment(0);
                idMainActivityaddtv.setText("添加");
                currentTab = 0;

                break;
            // The kitchen tab labels the add shortcut as a device action, which posts to
            // "changeKitchenFragment" instead of opening a screen, and asks its page to load
            // through "loadHomePageSmartKitchen".
            case R.id.id_main_activity_kitchen:
                if (AppConfig.getInstance().isFeatureEnabled()) {
                    editTextsearchunfocus.setHint("搜索烹饪程序/智能菜谱/频道");
                    editTextsearchunfocus.setFocusable(false);
                }
                topLayout.setVisibility(View.VISIBLE);
                idRgMainActivityGroup.setVisibility(View.VISIBLE);
                changeFragment(1);
                currentTab = 1;
                idMainActivityaddtv.setText("设备");
                changeSKBarColorByAction("orange");
                EventBus.getDefault().post("", "loadHomePageSmartKitchen");
                break;
            // The own tab is the only one that sets the own-programs search hint, which sends the
            // search box to the user's own program list.
            case R.id.id_main_activity_own:
                // Refreshes the token from storage so the next downloadShareCard call sends the
                // latest value.
                deviceToken = (String) SpUtils.get(MainActivity.this, "device_token", "visitor_user");
                currentTab = 3;
                changeSKBarColorByAction("white");
                if (AppConfig.getInstance().isFeatureEnabled()) {
                    editTextsearchunfocus.setHint("搜索我的烹饪程序/智能菜谱");
                    editTextsearchunfocus.setFocusable(false);
                }
                topLayout.setVisibility(View.VISIBLE);
                idRgMainActivityGroup.setVisibility(View.VISIBLE);
                changeFragment(3);
                idMainActivityaddtv.setText("添加");
                EventBus.getDefault().post("", "loadHomePageMy");
                break;
            // The recipe tab also posts "loadHomePageMy", the same tag the own tab uses.
            case R.id.id_main_activity_recipe:
                changeSKBarColorByAction("white");

                if (AppConfig.getInstance().isFeatureEnabled()) {
                    editTextsearchunfocus.setHint("搜索烹饪程序/智能菜谱/频道");
                    editTextsearchunfocus.setFocusable(false);
                }
                topLayout.setVisibility(View.VISIBLE);
                idRgMainActivityGroup.setVisibility(View.VISIBLE);
                changeFragment(2);
                currentTab = 2;
                idMainActivityaddtv.setText("菜谱");
                EventBus.getDefault().post("", "loadHomePageMy");
                break;
            default:
                break;
        }
    }

    /**
     * Stores the index and runs checkNet, then uses one transaction to hide every fragment in
     * fragmentMap except the one keyed by checkedId and show that one. For example,
     * changeFragment(2) hides keys 0, 1 and 3 and shows 2. An index with no key hides all of them.
     */
    public void changeFragment(int checkedId) {

        currentIndex=checkedId;
        checkNet();
        Log.d(TAG, "changeFragment: index" + checkedId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // SparseArray is walked by position, and keyAt maps each position back to its tab index.
        int size = fragmentMap.size();
        int id;
        for (int i = 0; i < size; i++) {
            id = fragmentMap.keyAt(i);
            BaseFragment fragment = fragmentMap.get(id);
            if (fragment != null) {
                // Only the target is shown and every other entry is hidden, so no more than one
                // page is visible after the commit.
                if (id != checkedId) {
                    transaction.hide(fragment);
                } else {
                    transaction.show(fragment);
                }
            }
        }
        // Committed asynchronously; the hide and show apply on the next pass of the main thread,
        // not when this returns.
        transaction.commit();

    }

    /**
     * Queries MediaStore once for the camera folder and once for the screenshots folder, each
     * sorted newest first, and keeps only the first row of each. The pair holds DATE_MODIFIED
     * (seconds) and the file path. It returns the newer of the two; on a tie the strict comparison
     * picks the screenshot. It returns null when both folders have no images. Reading needs
     * storage permission.
     */
    public static Pair<Long, String> getLatestPhoto(Context context) {
        // Both folders are built from the primary external storage root.
        String cameraPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        final String screenshotsPath = getScreenshotsPath();

        String bucketToSearch1 = cameraPath;
        String bucketToSearch2 = screenshotsPath;
        // MediaStore filters by bucket_id, not by path, so each folder path is turned into the
        // same id form through hashPath.
        String bucketId1 = hashPath(bucketToSearch1);
        String bucketId2 = hashPath(bucketToSearch2);
        Pair<Long, String> firstImage = null;
        Pair<Long, String> secondImage = null;

        String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED
        };

        String selection1 = "bucket_id = ?";
        String selection2 = "bucket_id = ?";
        String[] selectionArgs1 = new String[]{
                bucketId1
        };
        String[] selectionArgs2 = new String[]{
                bucketId2
        };
        // Sorting descending puts the latest image first, so moveToFirst reads the newest one.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor1 = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection1,
                selectionArgs1,
                sortOrder);
        // moveToFirst returns false on an empty result, which leaves firstImage null.
        if (cursor1.moveToFirst()) {
            long time1 = cursor1.getLong(cursor1.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            String path1 = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.Media.DATA));
            firstImage = new Pair<>(time1, path1);
        }
        // The cursor is closed after its first row is read, whether or not a row was found.
        if (!cursor1.isClosed()) {
            cursor1.close();
        }
        Cursor cursor2 = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection2,
                selectionArgs2,
                sortOrder);
        if (cursor2.moveToFirst()) {
            long time2 = cursor2.getLong(cursor2.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            String path2 = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA));
            secondImage = new Pair<>(time2, path2);
        }
        if (!cursor2.isClosed()) {
            cursor2.close();
        }
        // Example: camera 500 and screenshots 480 returns the camera pair; 500 against 500 returns
        // the screenshot pair.
        if (firstImage != null && secondImage != null) {
            if (firstImage.first > secondImage.first) {
                return firstImage;
            } else {
                return secondImage;
            }
        } else if (firstImage != null && secondImage == null) {
            return firstImage;
        } else if (firstImage == null && secondImage != null) {
            return secondImage;
        } else {
            return null;
        }
    }

    /**
     * Uses DCIM/Screenshots when that folder exists; otherwise it returns Pictures/Screenshots
     * without checking that it exists.
     */
    public static String getScreenshotsPath() {
        String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        final File file = new File(path);
        // When neither folder exists, the query for this path simply finds no rows.
        if (!file.exists()) {
            return Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
        }
        return path;
    }

    /**
     * Forms a bucket id as the decimal string of the lower-cased path's hashCode; hash values can
     * be negative, giving a leading minus sign.
     */
    private static String hashPath(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Accepts only http or https URLs whose host is the app's own domain or a subdomain of it. A
     * null, malformed, scheme-less or host-less input returns false, because URI parsing errors
     * are caught. For example, a host of "shop." followed by the domain passes, while a host that
     * merely ends in the domain's text without the preceding dot fails.
     */
    static boolean isOwnShareUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            // trim() drops surrounding whitespace from copied text first, because URI rejects it.
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // Relative or opaque URIs have no host, so they end here.
            if (scheme == null || host == null) {
                return false;
            }
            // Other schemes such as intent or file are refused even when a host is present.
            if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
                return false;
            }
            // Locale.ROOT keeps lower-casing independent of the device language, so an upper-case
            // host matches the same way everywhere.
            host = host.toLowerCase(Locale.ROOT);
            // The leading dot in endsWith means only whole subdomain labels match.
            return host.equals("smartoven.example") || host.endsWith(".smartoven.example");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shared Gson instance for reading and writing the handled-picture list.
     */
    Gson gson = new Gson();
    /**
     * Set by searchSharePic only after the permission check passes, so without permission every
     * onResume tries again; once set, later resumes schedule no more scans.
     */
    private boolean sharePicSearched = false;
    /**
     * Raw JSON of the handled-picture list as read from preferences in initData.
     */
    String picArrayString = "";
    /**
     * Paths of images whose QR code was already handled; each new path is appended and the whole
     * list is written back to "picArrayString".
     */
    ArrayList<String> sharedPicturePaths = new ArrayList<>();

    /**
     * Needs storage permission on API 23 and up and a non-empty userToken. It decodes QR or
     * DataMatrix codes in the newest camera or screenshot image. A URL from a path not seen
     * before, with a timestamp that differs from lastPhotoDate and on the app's own host, opens
     * the share dialog. An empty URL or a repeated timestamp falls back to the clipboard, and a
     * foreign URL does neither.
     */
    private void searchSharePic() {
        // Below API 23 storage permission is granted at install time, so no check is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasReadStoragePermission(this)) {
                Log.d(TAG, "searchSharePic: ----无权限");
                return;
            }
        }
        // Marked before the token check, so a signed-out session also stops further scans for this
        // instance.
        sharePicSearched = true;
        // A missing token ends the search before any image is read.
        if (userToken.isEmpty()) {
            Log.d(TAG, "searchSharePic: ----空token");
            return;
        }
        // The non-null check and the value used next each come from their own getLatestPhoto
        // query.
        if (getLatestPhoto(this) != null) {
            // first is the DATE_MODIFIED timestamp and second is the file path.
            Pair<Long, String> data = getLatestPhoto(this);
            String path = data.second;
            //路径
            Log.d("acp_catch 相册", "searchSharePic: path :" + path);

            // Photo mode decodes a still bitmap; only QR and DataMatrix symbols are looked for.
            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, decodeBitmap(path),
                    new HmsScanAnalyzerOptions.Creator()
                            .setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE, HmsScanBase.DATAMATRIX_SCAN_TYPE)
                            .setPhotoMode(true)
                            .create());
            // Only a picture not handled before yields a URL
            String unseenUrl = "";
            //二维码解析的url
            String url = "";
            // Only the first decoded code counts, and only when its raw value is non-empty; its
            // display text becomes the URL.
            if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                url = hmsScans[0].showResult;
            }
            try {
                // A path seen before keeps unseenUrl empty, so the same picture never reopens the
                // dialog. Example: the first scan of a new screenshot records its path and keeps
                // the URL, and a second scan of that path yields "" and falls back to the
                // clipboard.
                if (!sharedPicturePaths.contains(path)) {
                    sharedPicturePaths.add(path);
                    SpUtils.put(this, "picArrayString", gson.toJson(sharedPicturePaths));
                    unseenUrl = url;
                }
                // From here url holds the decoded link only when the picture is new.
                url = unseenUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
            //图片时间戳
            Log.d("acp_catch 相册", "searchSharePic: url :" + url);
            Log.d("acp_catch 相册", "searchSharePic: first :" + data.first);
            // A new timestamp with a non-empty URL handles the picture; either check failing sends
            // the search to the clipboard instead.
            if (lastPhotoDate != data.first && !url.isEmpty()) {
                lastPhotoDate = data.first;
                // A URL on any other host is dropped without opening a dialog or reading the
                // clipboard.
                if (isOwnShareUrl(url)) {
                    // Links containing "sharedownload" also trigger the share-card download before
                    // the dialog opens.
                    if (url.contains("sharedownload")) {
                        downloadShareCard();
                    }
                    // The dialog rewrites the token part of the URL before opening it.
                    createShareDialog(url);
                    Log.d(TAG, "searchSharePic: 图片");
                }
            } else {
                // Clipboard text is checked only when the picture gave no usable new link.
                searchShareString();
                Log.d(TAG, "searchSharePic: 剪切板");
            }

        }
    }

    /**
     * Sends the current deviceToken field to the share-card download; both outcomes are only
     * logged.
     */
    private void downloadShareCard() {
        KitchenApi.downloadShareCard(deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                Log.d(TAG, "result: downloadFormShareCard succeed");
            }

            @Override
            public void onError() {
                Log.d(TAG, "result: downloadFormShareCard error");
            }
        });
    }

    /**
     * The preference "deviceFloatButton" defaults to true, so the button shows unless it was
     * turned off.
     */
    private void showFloatButton() {
        if (!(Boolean) SpUtils.get(MainActivity.this, "deviceFloatButton", true)) {
            return;
        }
        Log.d(TAG, "showFloatButton: show");
        // Built on the Application context rather than this activity, anchored to the bottom end,
        // raised by 200, draggable with a spring, and its icon shows a short toast when tapped.
        new com.hjq.xtoast.XToast<>(getApplication())
                .setView(R.layout.toast_phone)
                .setGravity(Gravity.END | Gravity.BOTTOM)
                .setYOffset(200)
                .setDraggable(new com.hjq.xtoast.draggable.SpringDraggable())
                .setOnClickListener(android.R.id.icon, new com.hjq.xtoast.OnClickListener<ImageView>() {
                    @Override
                    public void onClick(com.hjq.xtoast.XToast toast, ImageView contentView) {
                        Toast.makeText(activity, "on click ", Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }

    /**
     * Waits another 1500 ms on myHandler, then lets UpdateChecker check the given URL; the
     * listener only returns early once the activity is finishing, so all prompting is left to
     * UpdateChecker.
     */
    private void checkUpdate(String url) {
        Log.d("SettingActivity", "update: " + url);
        // Posting on myHandler lets onDestroy cancel a check that has not run yet.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpdateChecker updateChecker = new UpdateChecker(activity, url);
                updateChecker.check(true, new UpdateChecker.UpdateListener() {
                    @Override
                    public void success() {
                        if (MainActivity.this.isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public void error() {
                        if (MainActivity.this.isFinishing()) {
                            return;
                        }
                    }
                });
            }
        }, 1500);

    }

    /**
     * Fetches the current protocol record and compares its "id" with the stored
     * "userProtocolVersion" (default 0). A higher id opens the privacy dialog in update mode; for
     * example, stored 2 and id 3 show the dialog, and confirming stores 3. Network failures are
     * ignored.
     */
    private void checkUserProtocol() {
        RetrofitClientKt.getKtClient().get("https://acp.smartoven.example/other/protocol/?token=tmp_user")
                .enqueue(new retrofit2.Callback<String>() {

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // A missing body reaches the JSONObject constructor as null; the
                            // resulting exception is caught below together with JSON errors.
                            String string = response.body();
                            JSONObject object = new JSONObject(string);

                            // The stored version is compared as an int; before any update was
                            // accepted it is 0, so any positive id triggers the dialog.
                            int version = (int) SpUtils.get(MainActivity.this, "userProtocolVersion", 0);
                            final int id = object.getInt("id");
                            // Retrofit delivers this callback on the main thread on Android, so
                            // the dialog can be built directly here.
                            if (id > version) {
                                createPrivacyDialog(true, id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
    }

    /**
     * Deletes the internal and external cache and files directories, then the WebView data folder,
     * and finally posts "clearWebCache" so web pages drop their caches too. It runs on a pool
     * thread during the login flow.
     */
    private void clearCaches() {
        FileUtils.deleteFile(getCacheDir().getAbsolutePath());
        FileUtils.deleteFile(getExternalCacheDir().getAbsolutePath());
        FileUtils.deleteFile(getFilesDir().getAbsolutePath());
        FileUtils.deleteFile(getExternalFilesDir(null).getAbsolutePath());
        String ab = getFilesDir().getAbsolutePath();
        // The WebView folder sits next to the files directory: for "/data/data/pkg/files" the
        // substring keeps "/data/data/pkg/", giving "/data/data/pkg/app_webview".
        FileUtils.deleteFile(ab.substring(0, ab.lastIndexOf("/") + 1) + "app_webview");
        // The event goes out after the files are gone, with payload "all".
        EventBus.getDefault().post("all", "clearWebCache");
    }

    /**
     * Removes the push alias with sequence 0, clears shown notifications and then stops the push
     * service, all on the application context.
     */
    private void stopPush() {
        JPushInterface.deleteAlias(getApplicationContext(), 0);
        JPushInterface.clearAllNotifications(getApplicationContext());
        JPushInterface.stopPush(getApplicationContext());
    }

    /**
     * Shared by all four tab click listeners; false for 3 s after a refresh.
     */
    private boolean clickEnabled = true;

    //  检查用户是否是新用户，如果是，跳转到打标签界面
    private void checkIsNewUser(String token) {
        // Only a reply with code 0 and "result" true opens the tagging screen and stores
        // "isNewUser" false. JSON errors are printed, and network errors are ignored.
        KitchenApi.checkIsNewUser2(token, "new_user", new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                Log.d(TAG, "checkIsNewUser: " + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    // getBoolean throws when "result" is missing, which the JSONException catch
                    // absorbs.
                    if (code == 0 && json.getBoolean("result")) {
                        Intent jumpIntent = new Intent(MainActivity.this, NewUserTagActivity.class);
                        startActivity(jumpIntent);
                        // 跳转标签界面
                        SpUtils.put(MainActivity.this, "isNewUser", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Fetches the cached program bean and only logs it; errors are ignored.
     */
    private void loadCachedAcp(){
        KitchenApi.getCachedAcp(new KitchenApi.ResultCallback<ACPBean>() {
            @Override
            public void result(ACPBean acpBean) {
                Log.d(TAG, "result: " + acpBean);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Leaves the exit behaviour to the base class's handleBackPress.
     */
    public void exitApp() {
        handleBackPress();
    }

    /**
     * Swaps the kitchen tab's top icon between the selector with a dot and the plain selector.
     */
    public void showInviteDot(boolean isTrue) {
        Drawable drawable;
        if(isTrue) {
            drawable = getResources().getDrawable(R.drawable.selector_find_bottom_tap_dot);
        } else {
            drawable = getResources().getDrawable(R.drawable.selector_find_bottom_tap);
        }
        Log.d(TAG, "showInviteDot: " + isTrue);
        // The relative variant places the drawable by start and end, so only the top slot is set
        // and the other sides are cleared.
        idMainActivityKitchen.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);

    }

    /**
     * UMeng sharing needs the result of the platform's share screen, so every result is forwarded
     * after the superclass handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the QR camera, request code 0, also arrive here and go the same way.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    int pendingFragmentIndex = -1;

    /**
     * Status bar in the scan colour, through the same status-bar helper as restoreBarColor.
     */
    public void changeBarColor() {
        cn.ycbjie.ycstatusbarlib.bar.StateAppBar.setStatusBarColor(this, getResources().getColor(R.color.devicescan));
    }

    public void changeBarColorBlack() {
        cn.ycbjie.ycstatusbarlib.bar.StateAppBar.setStatusBarColor(this, getResources().getColor(R.color.black));
    }
    /**
     * EventBus entry point so fragments can restyle the top bar with "orange" or "white".
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "changeSKBarColor")
    public void changeSKBarColor(String action) {
        Log.d("changeSKBarColor", "改变 智能厨房 页顶部颜色 " + action);
        changeSKBarColorByAction(action);
    }
    /**
     * "orange" sets the kitchen gradient with white icons and labels; "white" clears the
     * background and restores the default icons and text colour. Any other string changes nothing,
     * and a null string makes the switch throw, so callers must pass one.
     */
    public void changeSKBarColorByAction(String action) {
        // Switching on a String compares with equals, so the match is case-sensitive.
        switch (action) {
            case "orange": {
                topLayout.setBackground(getResources().getDrawable(R.drawable.bg_smartkitchen));
                idMainActivityadd.setImageResource(R.drawable.home_add_white);
                idMainActivityaddtv.setTextColor(getResources().getColor(R.color.white));

                idMainActivityscantop.setImageResource(R.drawable.scan_qr_white);
                idMainActivityscantv.setTextColor(getResources().getColor(R.color.white));
                idMainActivitymycollect.setImageResource(R.drawable.home_collect_white);
                idMainActivityfavoritytv.setTextColor(getResources().getColor(R.color.white));
                break;
            }
            case "white": {
                topLayout.setBackground(null);
                idMainActivityadd.setImageResource(R.drawable.home_add);
                idMainActivityaddtv.setTextColor(getResources().getColor(R.color.textdefault));

                idMainActivityscantop.setImageResource(R.drawable.scan_qr);
                idMainActivityscantv.setTextColor(getResources().getColor(R.color.textdefault));
                idMainActivitymycollect.setImageResource(R.drawable.home_collect);
                idMainActivityfavoritytv.setTextColor(getResources().getColor(R.color.textdefault));
                break;
            }
        }

    }
    /**
     * White status bar plus light mode so the status icons stay visible on white.
     */
    public void restoreBarColor() {
        cn.ycbjie.ycstatusbarlib.bar.StateAppBar.setStatusBarColor(this, getResources().getColor(R.color.white));
        cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils.StatusBarLightMode(this);
    }

    /**
     * The back key goes to exitApp; the method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;

    }

    /**
     * Undoes setup in reverse: unregisters from EventBus, releases UMeng share state, drops
     * pending myHandler tasks, clears web cookies and the static handle, then calls super.
     */
    @Override
    public void onDestroy() {
        // Paired with the register call in initFragments; without it EventBus would keep
        // delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(KitchenDiaryApplication.getInstance()).release();
        // Removing all callbacks cancels the delayed update and protocol checks if they have not
        // run yet.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        hideNetTipTask = null;
        // This is the X5 web CookieManager, so cookies of the embedded web pages are dropped when
        // this screen is destroyed.
        CookieManager.getInstance().removeAllCookie();
        // Cleared before super.onDestroy so no code reaches this instance through the static field
        // during teardown.
        sMainActivity = null;
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        Log.d("", "onPostResume: ");
        super.onPostResume();
    }

    /**
     * Each resume reports to analytics, posts "recipe_dialog", applies bar visibility for the
     * feature flag and, until a scan has run, schedules the shared-picture search after 2500 ms.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Posted on every resume, so its listener runs again each time the screen returns to the
        // front.
        EventBus.getDefault().post("", "recipe_dialog");
        topLayout.setVisibility(View.VISIBLE);
        idRgMainActivityGroup.setVisibility(View.VISIBLE);
        // Both bars are first made visible and the keyboard closed, and the feature flag then
        // overrides the visibility below.
        closeInputMethod();

        // With the feature off, the top bar and bottom tabs are hidden and only a single page is
        // used.
        topLayout.setVisibility(!AppConfig.getInstance().isFeatureEnabled() ? View.GONE : View.VISIBLE);
        idRgMainActivityGroup.setVisibility(!AppConfig.getInstance().isFeatureEnabled() ? View.GONE : View.VISIBLE);
        // Feature off forces the kitchen page, index 1, and skips the switch when it is already
        // showing.
        if (!AppConfig.getInstance().isFeatureEnabled()) {
            if (currentIndex != 1) {
                MainActivity.this.changeFragment(1);
            }
        }

        // The 2500 ms delay uses a fresh Handler, which onDestroy's cleanup of myHandler does not
        // cancel.
        if (!sharePicSearched) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchSharePic();
                }
            }, 2500);
        }

    }

    /**
     * Holds the active upload prompt, so each upload event first dismisses the one before it.
     */
    private TSnackbar uploadSnackbar;

    /**
     * Replaces the progress prompt with a success message: the kitchen page (index 1) gets one
     * text and every other page another. This snackbar is not stored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "upload_complete")
    public void uploadEnd(int data) {
        if (uploadSnackbar != null) {
            uploadSnackbar.dismiss();
            uploadSnackbar = null;
        }
        String text;
        // Decided by the page visible at the moment the upload finishes, not when it started.
        if (currentIndex == 1) {
            text = getResources().getString(R.string.send_success);
        }else  {
            text = getResources().getString(R.string.send_success_tip);
        }
        // The duration value -1 differs from the -2 used for the progress prompt and the 0 used
        // for the error prompt.
        TSnackbar.make(rootView, text, -1, 0)
                .setPromptThemBackground(Prompt.SUCCESS)
                .setBackgroundColor(Color.parseColor("#f35019"))
                .show();
    }


    /**
     * Replaces any upload prompt with an error prompt and keeps it in the field so the next upload
     * event can dismiss it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "upload_error")
    public void uploadError(int data) {
        if (uploadSnackbar != null) {
            uploadSnackbar.dismiss();
            uploadSnackbar = null;
        }
        String text = getResources().getString(R.string.send_fail);
        // The error snackbar uses duration value 0.
        uploadSnackbar = TSnackbar.make(rootView, text, 0, 0)
                .setPromptThemBackground(Prompt.ERROR);
        uploadSnackbar.show();
    }

    /**
     * Shows a progress snackbar with a loading icon and a hide action. Hiding only dismisses the
     * prompt; the later complete or error event still shows its own message.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "upload_start")
    public void uploadStart(int data) {
        if (uploadSnackbar != null) {
            uploadSnackbar.dismiss();
            uploadSnackbar = null;
        }
        String text = getResources().getString(R.string.diary_publishing);
        // Duration value -2 is used here and nowhere else; the snackbar stays until another upload
        // event or the hide action dismisses it.
        uploadSnackbar = TSnackbar.make(rootView, text, -2, 0)
                .setPromptThemBackground(Prompt.SUCCESS)
                .addIconProgressLoading(0, true, false)
                .setAction(R.string.diary_hide, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (uploadSnackbar != null) {
                            uploadSnackbar.dismiss();
                            uploadSnackbar = null;
                        }
                    }
                })
                .setBackgroundColor(Color.parseColor("#f35019"));
        uploadSnackbar.show();
    }
    /**
     * Runs checkNet for any network state except -1.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "showNetWorkErrorDialog")
    public void showNetWorkErrorDialog(int networkState) {
        // A state of -1 is ignored.
        if(networkState!=-1){
            checkNet();
        }
    }
    Guide guideViewA;
    Guide guideViewB;
    Guide guideViewC;
    Guide guideViewD;
    /**
     * Highlights the add icon over a backdrop of alpha 150 with rounded corners of 20 and padding
     * 1. Dismissing it stores "showGuideHome" false so the 2-second guide in initData does not
     * show again.
     */
    public void showGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // Target, alpha, corner and padding must be set on the builder before createGuide, which
        // reads them.
        builder.setTargetView(idMainActivityadd)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(1);

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: ");

                // Stored on any dismissal, so the guide is shown only until the user closes it
                // once.
                SpUtils.put(MainActivity.this, "showGuideHome", false);
            }
        });
        builder.addComponent(new HomeGuide());
        homeGuideView = builder.createGuide();
        homeGuideView.show(this);
        Log.d(TAG, "showGuideView3: ---------");
    }

    /**
     * Shows the collect guide only while "showGuideViewCollect" is true. Alpha 0 leaves the
     * backdrop clear, and its dismiss listener stores nothing; the flag is cleared by
     * dismissGuideViewCollect or the collect label.
     */
    public void showGuideViewCollect() {
        if ((boolean) SpUtils.get(this, "showGuideViewCollect", true)) {
            GuideBuilder builder = new GuideBuilder();
            // Padding 10 gives the collect icon a wider highlight than the 1 used for the add
            // icon.
            builder.setTargetView(idMainActivitymycollect)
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
            builder.addComponent(new HomeGuideCollect());
            collectGuideView = builder.createGuide();
            collectGuideView.show(this);
        }
    }

    /**
     * Does nothing until showGuideView has created the guide. Otherwise it stores the flag,
     * dismisses the guide and about 3.5 s later (2000 ms here plus 1500 ms in checkUpdate) runs an
     * update check, marking hasCheckedUpdate.
     */
    public void dismissHomeAddGuideView() {
        if (homeGuideView != null) {
            SpUtils.put(MainActivity.this, "showGuideHome", false);
            homeGuideView.dismiss();
            // Queued on myHandler, so onDestroy cancels it if the activity ends first.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkUpdate("https://ota.smartoven.example/static/file/meida.txt");
                    hasCheckedUpdate = true;
                }
            }, 2000);
        }
    }

    /**
     * Stores the flag before dismissing, so the collect guide stays off even if dismiss fails.
     */
    public void dismissGuideViewCollect() {
        if (collectGuideView != null) {
            SpUtils.put(MainActivity.this, "showGuideViewCollect", false);
            collectGuideView.dismiss();
        }
    }

    /**
     * Fetches the cookbook's share data and, with code 0, shares title, text, image and link to
     * WeChat through UMeng on the Handler's thread. A non-zero code or a network error shows a
     * failure toast, and an empty reply does nothing.
     */
    public void cookBookShare(String cookbookid) {
        Log.d(TAG, "cookBookShare: " + cookbookid);
        // The Handler binds to the calling thread, which is the main thread when this runs from a
        // dialog click, so the share runs there whichever thread calls back.
        Handler handler = new Handler();

        KitchenApi.getCookbookShareInfo(cookbookid, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                Log.d(TAG, "result: getCookBookShareInfo" + s);
                // An empty reply is dropped without any message.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        int code = json.getInt("code");
                        Log.d("getCookBookShareInfo", "login: " + s);
                        // The four fields are read with getString, so a missing one throws
                        // JSONException and no share starts.
                        if (code == 0) {
                            JSONObject data = json.getJSONObject("data");
                            String title = data.getString("title");
                            String image = data.getString("image");
                            String text = data.getString("content");
                            String url = data.getString("url");

                            if (handler != null) {
                                handler.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // The share listener is empty, so success, failure
                                                // and cancel all end silently.
                                                new ShareAction(MainActivity.this)
                                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                                        .withMedia(new ShareImage(MainActivity.this, image))
                                                        .withText(text)
                                                        .withTitle(title)
                                                        .withTargetUrl(url)
                                                        .setCallback(new UMShareListener() {
                                                            @Override
                                                            public void onResult(SHARE_MEDIA share_media) {

                                                            }

                                                            @Override
                                                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                                            }

                                                            @Override
                                                            public void onCancel(SHARE_MEDIA share_media) {

                                                            }
                                                        })
                                                        .share();
                                            }
                                        }
                                );
                            }
                        } else {
                            // Reached when the server answers with a non-zero code.
                            ToastUtil.makeText("获取失败 请检查网络").show();
                        }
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
     * Only logs the event.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "closeDeviceButton")
    public void closeDeviceButton(String data) {
        Log.d(TAG, "closeDeviceButton");
    }

    /**
     * Shows a looping Lottie animation in a square, transparent dialog sized to 4/6 of the screen
     * width; a 1080-pixel-wide screen gives 720 by 720. Tapping the content or outside closes it.
     */
    public void createNoNetDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_nonet, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The window size is set after show(); an AlertDialog's window layout takes effect only
        // once it is showing.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 6, ScreenUtils.getScreenWidth(this) * 4 / 6);
        LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.lottie_nonet);
        animationView.setImageAssetsFolder("images");
        animationView.setAnimation("nonet.json");
        animationView.loop(true);
        animationView.playAnimation();
        // The whole inflated view acts as the close button.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers to open a shared link. Tapping outside does not close it, so the user must accept or
     * reject. Both buttons clear the clipboard and dismiss the dialog.
     */
    public void createShareDialog(final String url){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_acp_share,null,false);
        dialog.setView(view);
        dialog.show();
        // Only the outside-touch dismissal is turned off; the dialog itself stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        Button mBtnShare = (Button) view.findViewById(R.id.btn_dialog_acp_jump);
        Button mBtnCancle = (Button) view.findViewById(R.id.btn_dialog_acp_reject);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Width 4/5 of the screen: 864 pixels on a 1080-wide screen, with height wrapping the
        // content.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("剪切板 获取", "onClick: " + url);
                String host = (String) SpUtils.get(MainActivity.this, "device_token", "");
                // replaceAll takes a regex, but "action=share" and "tmp_user" hold no special
                // characters, so both match literally. Example with stored token "abc":
                // "...cookbook_id=5&token=tmp_user&action=share" becomes
                // "...cookbook_id=5&token=abc&", which opens FullWebActivity.
                String newurl = url.replaceAll("action=share", "");
                // The placeholder user is replaced with the local host variable, which holds the
                // stored device token, only for links on the app's own host.
                if (isOwnShareUrl(url)) {
                    newurl = newurl.replaceAll("tmp_user", host);
                }
                // Cookbook links open in FullWebActivity with flag 7; every other link goes to the
                // device control screen.
                if (newurl.contains("cookbook_id")) {
                    Intent intent = new Intent(MainActivity.this, FullWebActivity.class);
                    intent.putExtra("url", newurl);
                    intent.putExtra("flag", 7);
                    activity.startActivity(intent);
                    clearClipboard();
                    dialog.dismiss();
                } else {
                    // The same clean-up runs in both branches, so the copied link does not trigger
                    // the dialog again.
                    Intent intent = new Intent(MainActivity.this, DeviceControlActivity.class);
                    intent.putExtra("url", newurl);
                    Log.d("剪切板 处理", "onClick: "+newurl);
                    activity.startActivity(intent);
                    clearClipboard();
                    dialog.dismiss();
                }
            }
        });
        // Rejecting also clears the clipboard, so searchShareString does not offer the same link
        // again.
        mBtnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearClipboard();
            }
        });
    }
    /**
     * Bottom-anchored, undimmed share sheet with two icons: WeChat sharing and saving the share
     * image. It closes itself after 2500 ms if still open, and it queues clean-up work for cached
     * cover pictures as soon as it opens.
     */
    public void sharePopDialogCookBook(final String cookbookid) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sharepop, null, false);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Sized to 5/6 by 4/6 of the screen width: 900 by 720 on a 1080-wide screen.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 5 / 6, ScreenUtils.getScreenWidth(this) * 4 / 6);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0f; // dim : 昏暗。控制窗口意外的区域是否昏暗。0f为完全不昏暗
        window.setAttributes(lp);

        ImageView enterBtn = (ImageView) view.findViewById(R.id.dialog_sharepop_imagewc);
        ImageView pdBtn = (ImageView) view.findViewById(R.id.dialog_sharepop_imagepd);

        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cookBookShare(cookbookid);
            }
        });
        pdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareCookbookImage(cookbookid);
            }
        });
        // The auto-close runs even while a share request is still loading; the requests continue
        // without the dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 2500);

        // 清除分享缓存
        ClearCoverPictureWorkKt.enqueueClearCoverPictureCache(this);
    }

    /** Holds the pending share image target until its load completes, since Picasso keeps targets only weakly. */
    private Target shareImageTarget;

    /**
     * Fetches the share image URL and loads it with Picasso. On load it saves the bitmap when
     * storage permission is held, and otherwise shows the permission dialog with request 177. Load
     * failures are ignored, and a bad code or a network error shows the failure toast.
     */
    private void shareCookbookImage(String cookbook_id){
        KitchenApi.getCookbookShareImage(cookbook_id, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject json = new JSONObject(s);
                        int code = json.getInt("code");
                        Log.d("getCookBookShareInfo", "login: " + s);
                        if (code == 0) {
                            String content = json.getString("url");
                            // A fresh target is built for each request, since Picasso tells
                            // targets apart by identity.
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(final Bitmap resource, Picasso.LoadedFrom from) {
                                    // The permission is checked only once the bitmap has arrived,
                                    // so the download happens even without permission.
                                    if (PermissionUtils.hasStoragePermission()) {
                                        ImageSaver.saveBitmap(MainActivity.this, resource);
                                        ToastUtil.makeText("保存成功").show();
                                    } else {
                                        DialogUtils.showPermissionDialog(MainActivity.this, 177);
                                    }
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            // Each call replaces the previous target, so only the latest image
                            // request keeps its target.
                            shareImageTarget = target;
                            Picasso.with(MainActivity.this)
                                    .load(content)
                                    .into(target);
                        } else {
                            ToastUtil.makeText("获取失败 请检查网络").show();
                        }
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
     * Reads the first item of a plain-text clipboard clip. A link on the app's own host that
     * differs from the "copylink" preference (default "xxx") opens the share dialog, after
     * starting a card download for "sharedownload" links. Afterwards the clipboard is cleared.
     */
    public void searchShareString(){
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty clipboard ends the search here.
        if (!clipboard.hasPrimaryClip()) {
            Log.d(TAG, "searchShareString: ---------------------剪切板为空！！！---------------------");
            return;
        }
        ClipDescription description = clipboard.getPrimaryClipDescription();
        // Only plain-text clips are read; an HTML clip is skipped even when it contains a link.
        if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if (item.getText()!=null){
                final String url = item.getText().toString();
                // "copylink" is only read here; the default "xxx" cannot equal a URL that passes
                // the host check.
                String url_pre = (String) SpUtils.get(MainActivity.this,"copylink","xxx");
                Log.d(TAG, "网址"+url+"\n"+url_pre);
                // Foreign links and the link stored as "copylink" return without a dialog.
                if (!isOwnShareUrl(url) || url.equals(url_pre)) {
                    return;
                }
                // Same rule as for scanned pictures: "sharedownload" links also fetch the share
                // card.
                if (url.contains("sharedownload")){
                    downloadShareCard();
                }
                createShareDialog(url);
                clearClipboard();
            }
        }
    }

    /**
     * Sets the current primary clip back and then calls setText(null); any exception from either
     * clipboard call is swallowed.
     */
    public void clearClipboard(){
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard!=null) {
            // The try block keeps clipboard errors from reaching the caller, including those from
            // setPrimaryClip when no clip is present.
            try {
                ClipData clip = clipboard.getPrimaryClip();
                clipboard.setPrimaryClip(clip);
                clipboard.setText(null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Consent dialog used two ways. With showTip false it is the first-run prompt, and confirming
     * also starts InitService. With showTip true it reports a protocol update, and confirming
     * stores version when it is above 0. It cannot be dismissed by back or outside taps, and
     * rejecting finishes this activity.
     */
    public void createPrivacyDialog(final boolean showTip, final int version) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null, false);
        dialog.setView(view);
        dialog.show();
        // Not cancelable: the user must accept or reject.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_click);
        Button btnconfirm = (Button) view.findViewById(R.id.btn_dialog_confirm);

        // These two links open the privacy policies of the push and analytics libraries in
        // FullActivity with the login-policy type.
        TextView jiguang = view.findViewById(R.id.dialog_protocol_jiguang);
        TextView umeng = view.findViewById(R.id.dialog_protocol_umeng);

        jiguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,FullActivity.class);
                intent.putExtra("type", FullActivity.TYPE_LOGIN_POLICY);
                intent.putExtra("url","https://www.jiguang.cn/license/privacy");
                startActivity(intent);
            }
        });

        umeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,FullActivity.class);
                intent.putExtra("type", FullActivity.TYPE_LOGIN_POLICY);
                intent.putExtra("url","https://www.umeng.com/policy");
                startActivity(intent);
            }
        });

        // The update title is set only with the feature on; the try/catch covers a layout that
        // lacks the title view.
        if (AppConfig.getInstance().isFeatureEnabled() && showTip) {
            try {
                TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_protocol_title);
                tv_title.setText("用户协议/隐私政策有更新");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Agreement is stored before anything else, so it holds even if starting the service
        // fails.
        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtils.put(MainActivity.this, "AGREEN_PRIVACY", true);
                // Version 0 comes from the first-run call, so only the update flow records a
                // protocol version.
                if (version > 0) {
                    SpUtils.put(MainActivity.this, "userProtocolVersion", version);
                }
                // InitService starts only after the first consent. From API 26 on a service that
                // must run in the foreground is started with startForegroundService.
                if (!showTip) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(MainActivity.this, InitService.class));
                    } else {
                        startService(new Intent(MainActivity.this, InitService.class));
                    }
                }
                dialog.dismiss();
            }
        });
        // The search key is consumed so it cannot act while the dialog is open; every other key
        // falls through to the normal handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        // Rejecting finishes this activity instead of closing the dialog.
        Button btncancle = (Button) view.findViewById(R.id.btn_dialog_reject);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //将“协议”二字，特殊处理，设为可点击
        SpannableString spannableString = new SpannableString(textView.getText());
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MainActivity.this, FullActivity.class);
                intent.putExtra("type", FullActivity.TYPE_LOGIN_POLICY);
                intent.putExtra("url", "http://smartoven.example/static/privacy/protocol_zncf.html");
                startActivity(intent);
            }
        };
        // Character offsets 9 up to 15 (exclusive) open the protocol page; the dialog text must be
        // long enough for these offsets or setSpan throws.
        spannableString.setSpan(clickableSpan1, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MainActivity.this, FullActivity.class);
                intent.putExtra("type", FullActivity.TYPE_LOGIN_POLICY);
                intent.putExtra("url", "http://smartoven.example/static/privacy/privacy_zncf.html");
                startActivity(intent);
            }
        };
        // The second link runs from offset 16 to the end of the text and opens the privacy page;
        // offset 15 stays plain.
        spannableString.setSpan(clickableSpan2, 16, textView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour spans cover the same ranges as the click spans, so only the clickable text
        // takes the main colour.
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        spannableString.setSpan(colorSpan1, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        spannableString.setSpan(colorSpan2, 16, textView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //防止点击链接后导致背景变色
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The spanned copy replaces the original text; LinkMovementMethod, set just above, is what
        // delivers taps to the ClickableSpans.
        textView.setText(spannableString);
        textView.setHighlightColor(getResources().getColor(R.color.nocolor));

        // INVISIBLE hides the linked text but keeps its space in the layout when the feature is
        // off.
        if (!AppConfig.getInstance().isFeatureEnabled()) {
            textView.setVisibility(View.INVISIBLE);
        }
    }
    public void showWebLoadDialog() {
    }

    /**
     * Event that closes webLoadDialog when it exists and is showing.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "dismissWebLoadDialog")
    public void dismissWebLoadDialog(String data) {
        if (webLoadDialog != null && webLoadDialog.isShowing()) {
            Log.d(TAG, "dismissWebLoadDialog: 111");
            webLoadDialog.dismiss();
        }
    }

    /**
     * Both branches hide both bars, so the feature flag makes no difference here.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "HideTopAndBottomLayout")
    public void hideTopAndBottomlayout(int data) {
        if (AppConfig.getInstance().isFeatureEnabled()){
            topLayout.setVisibility(View.GONE);
            idRgMainActivityGroup.setVisibility(View.GONE);
        }else{
            topLayout.setVisibility(View.GONE);
            idRgMainActivityGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Bars come back only with the feature on; with it off they stay hidden, as onResume leaves
     * them.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ShowTopAndBottomLayout")
    public void showTopAndBottomlayout(int data) {
        if (AppConfig.getInstance().isFeatureEnabled()){
            topLayout.setVisibility(View.VISIBLE);
            idRgMainActivityGroup.setVisibility(View.VISIBLE);
        }else{
            topLayout.setVisibility(View.GONE);
            idRgMainActivityGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Called directly by the shortcuts and as an EventBus handler. It logs out, clears every
     * cache, stops push and removes "device_token" on a pool thread, then opens WXEntryActivity on
     * the UI thread with "showBackImageView" set to "yes".
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "gotoLoginActivityWithReturnAllowed")
    public void gotoLoginActivityWithReturnAllowed() {
        // File deletion and logout run off the main thread so the UI stays responsive while
        // directories are removed.
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                UserSession.logout(MainActivity.this);
                clearCaches();
                stopPush();
                SpUtils.remove(MainActivity.this, "device_token");
                // Starting an activity has to happen on the UI thread, so the jump waits until all
                // clean-up is done.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("MainActivity", "LoginActivity Jump---: " + sMainActivity + "----");
                        Intent intent2 = new Intent(MainActivity.this, WXEntryActivity.class);
                        intent2.putExtra("showBackImageView", "yes");
                        MainActivity.this.startActivity(intent2);
                    }
                });
            }
        });
    }

    /**
     * Reports activity for the stored userToken; success and failure are only logged. initData
     * calls it only for a real account.
     */
    public void livenessPush() {
        KitchenApi.pushLiveness(userToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String s) {
                Log.d(TAG, "result() called with: s = [" + s + "]");
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError() called");
            }
        });
    }

}
