/*
 * Shows a web-based device page inside one DeviceFragment, placed in the container layout and
 * built from the "url" and optional "mac" extras of each incoming intent. When an intent also
 * carries "acpid", a share link is formatted from the template and a small dialog pops up for 2.5
 * s. The dialog offers two actions: sharing the recipe to the WEIXIN platform through ShareAction,
 * or downloading a share image with Picasso and saving it to storage. The activity is registered
 * with EventBus from initActivity until onDestroy, and it finishes on two tagged events.
 * File-chooser results go to the fragment's web view, and permission results go to every attached
 * fragment.
 */
package com.dalrafen.smartkitchen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.fragment.device.DeviceFragment;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.FileUploadHelper;
import com.dalrafen.smartkitchen.utils.ImageSaver;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 设备控制界面
 */
public class DeviceControlActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "DeviceControlActivity";
    /**
     * Filled in by DeviceControlActivity_ViewBinding. Fragments are swapped into this container by
     * id.
     */
    @BindView(R.id.id_control_container)
    LinearLayout idControlContainer;

    // 操作fragment的管理对象
    private FragmentManager fragmentManager;
    /**
     * Null until an intent carries a non-empty url. The back key, onActivityResult and
     * changeFragment all do nothing while it is null.
     */
    private DeviceFragment deviceFragment;

    /**
     * The single %s becomes the cook_id query value. For example, acpId "A7" gives cook_id=A7.
     */
    private String shareUrlTemplate = "https://oven.cookbook.example/static/list/index.html#/new_acp_detail?cook_id=%s&start_acp=show&action=share&token=tmp_user";
    /**
     * Both fields stay empty until an intent carries "acpid". The dialog buttons read acpId when
     * clicked, not when the dialog was built.
     */
    private String acpId = "";
    private String shareUrl = "";
    /**
     * Picasso holds a Target only weakly, so this field keeps the latest anonymous target alive
     * until its bitmap arrives.
     */
    private Target shareImageTarget;

    /**
     * Read once when the activity object is created, with "visitor_user" as the fallback. Later
     * changes to the stored value are not picked up.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user");

    /**
     * Expects JSON with an int "code" and a string "data". On code 0, "data" is used as the image
     * URL, Picasso loads the bitmap, and the bitmap is saved to storage.
     */
    private void downloadShareImage(String acpid) {
        KitchenApi.getCookbookShareInfo(acpid, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data1) {
                // An empty or null response is ignored silently, with no toast.
                if (!TextUtils.isEmpty(data1)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data1);
                        // A missing or non-integer "code" throws JSONException, which is caught
                        // below and only printed.
                        int code = jsonObject.getInt("code");
                        Log.d("getCookBookShareInfo", "login: " + data1);
                        if (code == 0) {
                            String imgurl = jsonObject.getString("data");
                            Target target = new Target() {
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {

                                }

                                @Override
                                public void onBitmapLoaded(Bitmap resource, Picasso.LoadedFrom loadedFrom) {
                                    // Permission is checked only after the download finishes. When
                                    // it is missing, the bitmap is dropped and a dialog with
                                    // request value 0xb1 is shown, so the user must tap again once
                                    // permission is granted.
                                    if (PermissionUtils.hasStoragePermission()) {
                                        ImageSaver.saveImage(context, resource);
                                        ToastUtil.makeText("保存成功").show();
                                    } else {
                                        DialogUtils.showPermissionDialog(context, 0xb1);
                                    }
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            };
                            shareImageTarget = target;
                            // Loading runs into the field-held target. Failure and preparation
                            // callbacks do nothing.
                            Picasso.with(DeviceControlActivity.this).load(imgurl).into(target);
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
     * The upload goes ahead on both compression success and failure, using whichever file the
     * callback hands back, always with type 0.
     */
    private void compressAndUpload(String pathlocal) {
        FileUploadHelper.compress(DeviceControlActivity.this, new File(pathlocal), new FileUploadHelper.FileCallback() {
            @Override
            public void onSuccess(File file) {
                uploadPicture(0, file);
            }

            @Override
            public void onFailure(File file) {
                uploadPicture(0, file);
            }
        });
    }

    /**
     * On success the returned URL is toasted. On failure 0 is posted under the EventBus tag
     * "upload_error" for any subscriber.
     */
    private void uploadPicture(int selectedType, File file) {
        KitchenApi.uploadImage(selectedType, file, new KitchenApi.ResultCallback<PictureBean>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(PictureBean result) {
                // Assumes a non-null result. No null check is made.
                String url = result.getUrl();
                Toast.makeText(context, "云" + url, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(0, "upload_error");
            }
        });
    }


    @Override
    protected void initActivity(@Nullable Bundle savedInstanceState) {
        // Registration comes before initData so that events fired while the page loads are already
        // received. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initData(getIntent());
    }

    /**
     * Reached from initActivity, onNewIntent and updateIntent. An intent without a url keeps the
     * current fragment. An "acpid" extra still opens the share dialog even when no url is present.
     */
    private void initData(Intent intent) {
        setSwipeBackEnable(false);
        fragmentManager = getSupportFragmentManager();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            String mac = intent.getStringExtra("mac");
            if (intent.getStringExtra("acpid") != null) {
                acpId = intent.getStringExtra("acpid");
                // acpId and shareUrl are overwritten on every intent that carries "acpid".
                shareUrl = String.format(shareUrlTemplate, acpId);
                sharePopDialogCookBook();
            }
            Log.d(TAG, "initData: " + mac + "," + url);
            if (!TextUtils.isEmpty(url)) {
                // A non-empty mac selects the two-argument factory. Otherwise only the url is
                // passed.
                if (!TextUtils.isEmpty(mac)) {
                    deviceFragment = DeviceFragment.newInstance(url, mac);
                } else {
                    deviceFragment = DeviceFragment.newInstance(url);
                }
                // replace() drops whatever fragment was in the container. commit() applies the
                // change asynchronously.
                fragmentManager.beginTransaction().replace(R.id.id_control_container, deviceFragment).commit();
            }
        }
    }

    /**
     * Parses the reply with Gson and toasts only when the code is non-zero. Network errors are
     * ignored.
     */
    private void checkAcpDetail(String acpid) {
        KitchenApi.getLatestAcp(acpid, deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                AcpSingle acpSingle = gson.fromJson(data, AcpSingle.class);
                if (acpSingle.getCode() != 0) {
                    Toast.makeText(context, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "closeDeviceControlActivity")
    public void closeActivity(int type) {
        // Only payload 1 finishes the activity. Any other value leaves it open.
        if (type == 1) {
            this.finish();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "closeDeviceControl")
    public void closeDeviceControl(String text) {
        Log.d(TAG, "closeDeviceControl: ");
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_control;
    }

    @Override
    protected View getCustomView() {
        return null;
    }

    @Override
    protected void initListeners() {
    }

    /**
     * Request code 0 carries a file picked for the fragment's web view. The picked Uri goes to
     * whichever upload callback the web view holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (deviceFragment != null) {
                    Uri result = data.getData();
                    // The newer callback takes an array, so the single Uri is wrapped. The older
                    // callback gets the bare Uri.
                    Uri[] results = new Uri[]{result};
                    // When both callbacks are set, the array callback wins.
                    if (deviceFragment.getWebView().getUploadCallbackAboveL() != null) {
                        // 5.0以上
                        deviceFragment.getWebView().getUploadCallbackAboveL().onReceiveValue(results);
                    } else if (deviceFragment.getWebView().getUploadMessage() != null) {
                        // 5.0以下
                        deviceFragment.getWebView().getUploadMessage().onReceiveValue(result);
                    }
                }
            } else {
                // 取消时回传空值
                if (deviceFragment != null) {
                    // On cancel, null is delivered so the page's pending file request completes.
                    // The callback is then cleared so it is not answered twice.
                    if (deviceFragment.getWebView().getUploadCallbackAboveL() != null) {
                        deviceFragment.getWebView().getUploadCallbackAboveL().onReceiveValue(null);
                        deviceFragment.getWebView().setUploadCallbackAboveL(null);
                    } else if (deviceFragment.getWebView().getUploadMessage() != null) {
                        deviceFragment.getWebView().getUploadMessage().onReceiveValue(null);
                        deviceFragment.getWebView().setUploadMessage(null);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the tagged close and upload events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    //监听返回键，实现返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to the fragment's controlBack with an empty string. super is
        // never called, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "controlBack");
            if (null != deviceFragment) {
                deviceFragment.controlBack("");
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // super.onNewIntent does not replace getIntent(), so the new intent is passed to initData
        // directly.
        super.onNewIntent(intent);
        initData(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below for analytics session tracking.
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are relayed to every non-null fragment in the support manager, so a fragment
        // that asked through the activity still receives them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        Log.d("", "onRequestPermissionsResult: 回调传递给fragment");
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // closeInputMethod comes from the base class and runs on every resume.
        closeInputMethod();
        Log.d(TAG, "onResume: ----关闭输入法");
    }

    /**
     * The Handler is created on the calling thread, which for the dialog button is the main
     * thread. The share is posted there from the network callback. On code 0, the name, cookbook
     * image and note become the title, image and text.
     */
    public void acpShare(String acpid) {
        final Handler mHandler = new Handler();
        KitchenApi.getAcpShareById(acpid, deviceToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data1) {
                if (!TextUtils.isEmpty(data1)) {
                    try {
                        Gson gson = new Gson();
                        AcpSingle acpSingle = gson.fromJson(data1, AcpSingle.class);
                        if (acpSingle.getCode() == 0) {
                            //设置标题
                            String title = acpSingle.getData().getName();
                            String imgurl = acpSingle.getData().getCookbook_image();
                            String content = acpSingle.getData().getNote();
                            // An empty note is replaced by the default slogan. A null note would
                            // throw here, and only JSONException is caught.
                            if (content.isEmpty()) {
                                content = "智能烹饪   协作进化";
                            }
                            //设置分享跳转
                            final String targetUrl = shareUrl;
                            //设置消息实体
                            final String cookPngUrl = imgurl;
                            //设置内容
                            final String shareText = content;
                            //设置标题
                            final String shareTitle = title;
                            if (mHandler != null) {
                                //调用主线程更新UI
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ShareAction(DeviceControlActivity.this)
                                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                                .withMedia(new ShareImage(DeviceControlActivity.this, cookPngUrl))
                                                .withText(shareText)
                                                .withTitle(shareTitle)
                                                .withTargetUrl(targetUrl)
                                                .setCallback(new UMShareListener() {
                                                    @Override
                                                    public void onResult(SHARE_MEDIA platform) {

                                                    }

                                                    @Override
                                                    public void onError(SHARE_MEDIA platform, Throwable throwable) {

                                                    }

                                                    @Override
                                                    public void onCancel(SHARE_MEDIA platform) {

                                                    }
                                                }).share();
                                    }
                                });
                            }

                        } else {
                            Toast.makeText(context, "获取失败 请重试", Toast.LENGTH_SHORT).show();
                        }
                        // This second parse happens after the share has already been posted. A
                        // JSONException here only prints a stack trace.
                        JSONObject jsonObject = new JSONObject(data1);
                        jsonObject.getInt("code");
                        Log.d("getCookBookShareInfo", "login: " + data1);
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
     * 切换webView
     */
    public void changeFragment(String url) {
        Log.d(TAG, "changeFragment: " + url);
        // Only swaps an existing fragment. With no fragment yet, or an empty url, nothing changes.
        if (TextUtils.isEmpty(url) || deviceFragment == null) {
            return;
        }
        // Always uses the single-argument factory, so any mac from the earlier intent is not
        // carried over.
        deviceFragment = DeviceFragment.newInstance(url);
        fragmentManager.beginTransaction().replace(R.id.id_control_container, deviceFragment).commit();
    }

    /**
     * Builds the two-button share dialog. It is shown first and its window is styled afterwards,
     * then it is dismissed automatically after 2500 ms.
     */
    public void sharePopDialogCookBook() {
        final AlertDialog sharePopDialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View contentView = layoutInflater.inflate(R.layout.dialog_sharepop, null);
        sharePopDialog.setView(contentView);
        // The window is sized and positioned after show(), once the dialog's window is displayed.
        sharePopDialog.show();
        // 　　设置点击外部可取消
        sharePopDialog.setCanceledOnTouchOutside(true);
        sharePopDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置窗口的样式
        sharePopDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 6, ScreenUtils.getScreenWidth(this) * 4 / 6);
        // The size set just above is a square whose sides are both 4/6 of the screen width. For
        // example, a 1080 px wide screen gives 720 x 720. This line pins the square to the bottom
        // of the screen.
        sharePopDialog.getWindow().setGravity(Gravity.BOTTOM);

        Window window = sharePopDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        lp.dimAmount = 0f;
        window.setAttributes(lp);

        // This image starts acpShare. The one below starts downloadShareImage. Both use acpId as
        // it stands at click time.
        ImageView file_bt = contentView.findViewById(R.id.dialog_sharepop_imagewc);
        file_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acpShare(acpId);
            }
        });
        ImageView del_bt = contentView.findViewById(R.id.dialog_sharepop_imagepd);
        del_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadShareImage(acpId);
            }
        });

        Handler handler = new Handler();
        // If the user has not closed the dialog within 2.5 s, it is dismissed here. The isShowing
        // check avoids dismissing it twice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sharePopDialog != null && sharePopDialog.isShowing()) {
                    sharePopDialog.dismiss();
                }
            }
        }, 2500);
    }

    /**
     * Lets other callers feed a fresh intent through the same path as onNewIntent.
     */
    public void updateIntent(Intent intent) {
        Log.d(TAG, "updateIntent: ");
        initData(intent);
    }
}
