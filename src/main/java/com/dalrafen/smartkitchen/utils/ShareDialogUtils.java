/*
 * Builds and shows a share dialog anchored to the bottom of the screen, whose grid of targets
 * depends on a ShareType, and runs the chosen action when a cell is tapped. getShareBeans creates
 * the ShareBean items once through initShareBeans and caches one list per kind of share. On every
 * call it adjusts that list for whether the Weibo app is installed or whether the add-to-menu item
 * applies. showShareDialog inflates the layout, sizes the window and binds the list to a
 * ShareMenuAdapter; for recipe and cookbook types it also fetches a poster image into the dialog.
 * The static fields activity, shareInfo and shareImageUrl are written by showShareDialog and its
 * network callbacks and read later by the click handlers and showToast, so showToast works only
 * after showShareDialog has run.
 */
package com.dalrafen.smartkitchen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.adapter.ShareMenuAdapter;
import com.dalrafen.smartkitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.smartkitchen.bean.ShareBean;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.fragment.device.DeviceFragment;
import com.dalrafen.smartkitchen.network.NetworkApi;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogUtils {
    /**
     * Cached list shared by SHARE_ACP and SHARE_CB; each call adds or removes addToMenuBean, so
     * the one instance fits whichever type asked for it last.
     */
    private static List<ShareBean> acpShareBeans;
    /**
     * Cached list for SHARE_IMAGE and PERSON_MAIN_PAGE, which both get the same instance.
     */
    private static List<ShareBean> imageShareBeans;
    private static List<ShareBean> personalShareBeans;
    private static List<ShareBean> diaryShareBeans;
    /**
     * Each bean is created once by initShareBeans, and the same instance can sit in several lists.
     * The click handler tells beans apart only by their picture resource id, so two beans sharing
     * one drawable would be handled the same way.
     */
    private static ShareBean wechatBean;
    private static ShareBean wechatCircleBean;
    private static ShareBean sinaBean;
    private static ShareBean snapshotFriendBean;
    private static ShareBean snapshotCircleBean;
    private static ShareBean saveToPhoneBean;
    private static ShareBean copyLinkBean;
    private static ShareBean picSaveBean;
    private static ShareBean picShareBean;
    private static ShareBean reportBean;
    private static ShareBean addToMenuBean;
    /**
     * Template with one %s slot, filled with the recipe id before a short link is requested for
     * it.
     */
    private static String acpShareUrl = "https://share.example/static/list/index.html#/new_acp_detail?cook_id=%s&start_acp=show&action=share&token=tmp_user&from=sharecard";
    /**
     * Starts as a template, but the SHARE_CB click path overwrites it with the URL for the parsed
     * cookbook id. Being static, the rewritten value carries over into later dialogs.
     */
    private static String cookBookShareUrl = "https://share.example/static/list/index.html#/menu_detail?token=tmp_user&cookbook_id=%s&action=share&from=sharecard";
    /**
     * Poster URL taken from the "data" field of the getAcpShareInfo reply; it stays empty until
     * that request succeeds.
     */
    private static String shareInfo = "";
    /**
     * Poster URL from the cookbook share-image request; the SHARE_CB poster-share cell reads it,
     * so it is empty until that request succeeds.
     */
    private static String shareImageUrl = "";

    /** Holds the pending save-to-phone target until its load completes, since Picasso keeps targets only weakly. */
    private static com.squareup.picasso.Target saveTarget;

    /**
     * Last Activity passed to showShareDialog; showToast posts through it.
     */
    private static Activity activity;

    /**
     * Package-private accessor for the recipe poster URL; the recipe poster-share cell and the
     * poster loader both read through it.
     */
    static String getShareInfo() {
        return shareInfo;
    }

    /**
     * Returns the cached list itself, not a copy, and the adapter is given that same list. A later
     * call that adds or removes an item therefore changes the list held by any dialog built
     * earlier. Types outside the five handled here throw IllegalArgumentException.
     */
    private static List<ShareBean> getShareBeans(ShareType shareType) {

        Log.d("ShareBoardPopWindow", "getData: " + shareType);
        // Must run before the lists are filled, or they would hold null entries.
        initShareBeans();
        if (shareType == ShareType.SHARE_IMAGE || shareType == ShareType.PERSON_MAIN_PAGE) {
            if (imageShareBeans == null) {
                imageShareBeans = new ArrayList<>();
                imageShareBeans.add(wechatBean);
                imageShareBeans.add(wechatCircleBean);
            }
            // Checked on every call rather than once, so installing or removing Weibo between
            // dialogs is reflected: [wechat, circle] becomes [wechat, circle, sina], and the
            // reverse when it is uninstalled.
            if (AppUtils.isAppInstalled("com.sina.weibo") && !imageShareBeans.contains(sinaBean)) {
                imageShareBeans.add(sinaBean);
            } else if (!AppUtils.isAppInstalled("com.sina.weibo") && imageShareBeans.contains(sinaBean)) {
                imageShareBeans.remove(sinaBean);
            }
            return imageShareBeans;
        } else if (shareType == ShareType.SHARE_DIARY) {
            if (diaryShareBeans == null) {
                diaryShareBeans = new ArrayList<>();
                diaryShareBeans.add(snapshotFriendBean);
                diaryShareBeans.add(snapshotCircleBean);
                diaryShareBeans.add(wechatBean);
                diaryShareBeans.add(wechatCircleBean);
            }
            // Same Weibo check as above, appending at the end after the snapshot and WeChat
            // entries.
            if (AppUtils.isAppInstalled("com.sina.weibo") && !diaryShareBeans.contains(sinaBean)) {
                diaryShareBeans.add(sinaBean);
            } else if (!AppUtils.isAppInstalled("com.sina.weibo") && diaryShareBeans.contains(sinaBean)) {
                diaryShareBeans.remove(sinaBean);
            }
            return diaryShareBeans;
        } else if (shareType == ShareType.SHARE_PERSONAL_PAGE) {
            if (personalShareBeans == null) {
                personalShareBeans = new ArrayList<>();
                personalShareBeans.add(wechatBean);
                personalShareBeans.add(wechatCircleBean);
                personalShareBeans.add(saveToPhoneBean);
            }
            if (AppUtils.isAppInstalled("com.sina.weibo") && !personalShareBeans.contains(sinaBean)) {
                // Inserted at index 2 rather than appended, so Weibo sits before the save item:
                // [wechat, circle, sina, save].
                personalShareBeans.add(2, sinaBean);
            } else if (!AppUtils.isAppInstalled("com.sina.weibo") && personalShareBeans.contains(sinaBean)) {
                personalShareBeans.remove(sinaBean);
            }
            return personalShareBeans;
        } else if (shareType == ShareType.SHARE_ACP) {
            if (acpShareBeans == null) {
                acpShareBeans = new ArrayList<>();
                acpShareBeans.add(wechatBean);
                acpShareBeans.add(wechatCircleBean);
                acpShareBeans.add(picShareBean);
                acpShareBeans.add(copyLinkBean);
                acpShareBeans.add(reportBean);
                acpShareBeans.add(addToMenuBean);
            }
            // The add-to-menu item is kept when there is no FullWebActivity instance or when that
            // activity allows adding, and removed otherwise. A re-added item is appended, so it
            // stays last, as in the first build.
            if (FullWebActivity.sFullWebActivity == null || FullWebActivity.showAddAcp) {
                if (!acpShareBeans.contains(addToMenuBean)) {
                    acpShareBeans.add(addToMenuBean);
                }
            } else {
                acpShareBeans.remove(addToMenuBean);
            }
            return acpShareBeans;
        } else if (shareType == ShareType.SHARE_CB) {
            // SHARE_CB reuses the recipe list. If SHARE_ACP built it first, it already holds
            // addToMenuBean and the check below removes it. If SHARE_CB built it first, a later
            // SHARE_ACP call appends the item, so the order matches either way.
            if (acpShareBeans == null) {
                acpShareBeans = new ArrayList<>();
                acpShareBeans.add(wechatBean);
                acpShareBeans.add(wechatCircleBean);
                acpShareBeans.add(picShareBean);
                acpShareBeans.add(copyLinkBean);
                acpShareBeans.add(reportBean);
            }
            if (acpShareBeans.contains(addToMenuBean)) {
                acpShareBeans.remove(addToMenuBean);
            }
            return acpShareBeans;
        } else {
            // Reached for any ShareType not named above.
            throw new IllegalArgumentException("ShareType Param is Error");
        }

    }

    /**
     * Creates each bean only when its field is still null. Labels are therefore read once, at
     * first creation: some come from string resources through AppConfig, the rest are literal
     * text.
     */
    private static void initShareBeans() {

        if (wechatBean == null) {
            wechatBean = new ShareBean(R.drawable.umeng_socialize_wechat, AppConfig.getInstance().getString(R.string.share_wechat));
        }

        if (wechatCircleBean == null) {
            wechatCircleBean = new ShareBean(R.drawable.umeng_socialize_wxcircle, AppConfig.getInstance().getString(R.string.share_wechat_circle));
        }

        if (sinaBean == null) {
            sinaBean = new ShareBean(R.drawable.umeng_socialize_sina, AppConfig.getInstance().getString(R.string.share_sina));
        }

        if (snapshotFriendBean == null) {
            // The two snapshot beans share one label resource and differ only in their drawable,
            // which is what the click handler switches on.
            snapshotFriendBean = new ShareBean(R.drawable.umeng_social_sharefriend, AppConfig.getInstance().getString(R.string.share_snapshoot));
        }

        if (snapshotCircleBean == null) {
            snapshotCircleBean = new ShareBean(R.drawable.umeng_socialize_sharewxcircle, AppConfig.getInstance().getString(R.string.share_snapshoot));
        }

        if (saveToPhoneBean == null) {
            saveToPhoneBean = new ShareBean(R.drawable.umeng_socialize_save_to_phone, AppConfig.getInstance().getString(R.string.share_save_phone));
        }

        if (copyLinkBean == null) {
            copyLinkBean = new ShareBean(R.drawable.sharelink, "复制链接");
        }
        if (picSaveBean == null) {
            picSaveBean = new ShareBean(R.drawable.sharepop_picsave, "画报生成");
        }
        if (picShareBean == null) {
            picShareBean = new ShareBean(R.drawable.sharepop_picshare, "画报分享");
        }
        if (reportBean == null) {
            reportBean = new ShareBean(R.drawable.pop_report, "举报");
        }
        if (addToMenuBean == null) {
            addToMenuBean = new ShareBean(R.drawable.pop_add, "添加到定制菜单");
        }


    }

    /**
     * Used for SHARE_DIARY and PERSON_MAIN_PAGE, where the tapped item's drawable id is handed
     * back and the caller performs the share itself.
     */
    public interface ShareCallback {
        void canShare(int resId);
    }

    /**
     * data is the JSON reply for a recipe or cookbook and is parsed again on every tap. shareImage
     * is the media for the image types and the source for the save-to-phone fallback. listener
     * receives share results for most cases.
     */
    public static void showShareDialog(final Activity context, final ShareType shareType, final String data, final ShareImage shareImage, ShareCallback shareCallBack, final UMShareListener listener) {
        activity = context;
        final ShareCallback callback = shareCallBack;
        final View shareDialogContentView;

        // Recipe and cookbook shares use the poster layout and fill the whole screen; every other
        // type uses the plain layout.
        if (shareType == ShareType.SHARE_ACP) {
            shareDialogContentView = View.inflate(context, R.layout.share_custom_layout_pic, null);

        } else if (shareType == ShareType.SHARE_CB) {
            shareDialogContentView = View.inflate(context, R.layout.share_custom_layout_pic, null);

        } else {
            shareDialogContentView = View.inflate(context, R.layout.share_custom_layout, null);

        }

        final int screenWidth = ScreenUtils.getScreenWidth(context);
        final int screenHeight = ScreenUtils.getScreenHeight(context);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is configured. setContentView then replaces the
        // AlertDialog's own content with the inflated layout.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();

        if (shareType == ShareType.SHARE_ACP) {
            window.setLayout(screenWidth, screenHeight);
        } else if (shareType == ShareType.SHARE_CB) {
            window.setLayout(screenWidth, screenHeight);
        } else {
            // Integer arithmetic multiplies first: a 1920 px tall screen gives 1920*5 = 9600, and
            // 9600/12 = 800 px.
            window.setLayout(screenWidth, screenHeight * 5 / 12);
        }
        // The transparent background and bottom-left gravity let the inflated layout's own shape
        // show at the foot of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setContentView(shareDialogContentView);
        window.setWindowAnimations(R.style.PopWindow_in_out);

        GridView gv = (GridView) shareDialogContentView.findViewById(R.id.id_gv_share);
        TextView tv = (TextView) shareDialogContentView.findViewById(R.id.id_tv_cancel_share);
        final ImageView shareImageView = (ImageView) shareDialogContentView.findViewById(R.id.id_gv_share_image);
        ImageView shareImageSave = (ImageView) shareDialogContentView.findViewById(R.id.id_gv_share_imagesave);
        shareImageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The saved image is whatever bitmap the poster view shows. If nothing has
                    // loaded yet, the drawable is null or not a BitmapDrawable, and the resulting
                    // exception lands in the catch below, which shows the wait toast.
                    if (PermissionUtils.hasStoragePermission()) {

                        Bitmap bitmap = ((BitmapDrawable) shareImageView.getDrawable()).getBitmap();
                        ImageSaver.saveImage(context, bitmap);
                        ToastUtil.makeText("保存成功").show();
                    } else {
                        // Without storage permission nothing is saved; the permission dialog is
                        // shown instead.
                        DialogUtils.showPermissionDialog(context, 177);
                    }

                } catch (Exception e) {
                    Toast.makeText(context, "请等待图片生成", Toast.LENGTH_SHORT).show();
                }

            }
        });

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses; no callback or listener is told.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        // The handler indexes this same list by position, so the grid cell and the bean it acts on
        // always match, even though later calls may change the list.
        final List<ShareBean> shareBeans = getShareBeans(shareType);
        ShareMenuAdapter shareAdapter = new ShareMenuAdapter(shareBeans);
        gv.setAdapter(shareAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // These types only report the tapped drawable id. A null callback makes the tap do
                // nothing except close the dialog.
                if (shareType == ShareType.SHARE_DIARY || shareType == ShareType.PERSON_MAIN_PAGE) {
                    if (callback != null) {
                        callback.canShare(shareBeans.get(position).getPictureId());
                    }
                } else if (shareType == ShareType.SHARE_IMAGE || shareType == ShareType.SHARE_PERSONAL_PAGE) {
                    // Dispatches on the tapped bean's drawable id. The WeChat, Moments, QQ and
                    // Qzone cases send shareImage, while Weibo sends only a text built from two
                    // string resources.
                    switch (shareBeans.get(position).getPictureId()) {
                        case R.drawable.umeng_socialize_wechat:

                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                    .withMedia(shareImage)
                                    .setCallback(listener)
                                    .share();

                            break;
                        case R.drawable.umeng_socialize_wxcircle:
                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(shareImage)
                                    .setCallback(listener)
                                    .share();

                            break;
                        case R.drawable.umeng_socialize_sina:

                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.SINA)
                                    .withText(AppConfig.getInstance().getString(R.string.kitchen_diary) + AppConfig.getInstance().getString(R.string.share_content))
                                    .setCallback(listener)
                                    .share();

                            break;
                        case R.drawable.umeng_socialize_qq:
                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                                    .withMedia(shareImage)
                                    .setCallback(listener)
                                    .share();
                            break;
                        case R.drawable.umeng_socialize_qzone:
                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QZONE)
                                    .withMedia(shareImage)
                                    .setCallback(listener)
                                    .share();
                            break;

                        // In these lists this default catches saveToPhoneBean. It downloads
                        // shareImage's URL with Picasso and writes the bitmap through ImageSaver,
                        // toasting on success or failure.
                        default:
                            if (!PermissionUtils.hasStoragePermission()) {
                                DialogUtils.showPermissionDialog(context, 177);
                                break;
                            }
                            // Each save replaces the previously held target, so only the most
                            // recent pending download keeps a strong reference here.
                            com.squareup.picasso.Picasso.with(context).load(shareImage.getImgUrl()).into(saveTarget = new com.squareup.picasso.Target() {
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    ToastUtil.makeTextRes(context, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                                    ImageSaver.saveBitmap(context, bitmap);
                                    ToastUtil.makeTextRes(context, R.string.set_save_success, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                            break;
                    }
                } else if (shareType == ShareType.SHARE_ACP) {
                    // With no data the method returns before the dismiss at the end, so the dialog
                    // stays open.
                    if (TextUtils.isEmpty(data)) return;
                    String acpTitle = "";
                    String acpImageUrl = "";
                    // Fallback description, kept when the reply code is not 0 or its note is
                    // empty.
                    String acpDescription = "智能烹饪   协作进化";
                    String acpUrl = "";
                    String acpId = "";

                    try {
                        AcpSingle acpSingle = new Gson().fromJson(data, AcpSingle.class);
                        // A non-zero code leaves title, image, URL and id empty, and the share
                        // below still proceeds with those empty values.
                        if (acpSingle.getCode() == 0) {
                            acpTitle = acpSingle.getData().getName();
                            acpImageUrl = acpSingle.getData().getCookbook_image();
                            String acpNote = acpSingle.getData().getNote();
                            acpUrl = acpSingle.getData().getCookbook_from_url();
                            acpId = acpSingle.getData().getId() + "";
                            // A missing note makes isEmpty throw. The catch treats that like a
                            // parse failure: it shows the network toast and returns, leaving the
                            // dialog open.
                            if (!acpNote.isEmpty()) {
                                acpDescription = acpNote;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    switch (shareBeans.get(position).getPictureId()) {
                        // Each call has its own try, so a failure in the first one, such as a null
                        // static instance, does not stop the second.
                        case R.drawable.pop_add:
                            try {
                                DeviceFragment.instance.addUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                FullWebActivity.sFullWebActivity.add();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.drawable.umeng_socialize_wechat:

                            // This WeChat share passes its own listener whose methods are empty,
                            // so the caller's listener hears nothing for this case, unlike the
                            // Moments case below.
                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                    .withMedia(new ShareImage(context, acpImageUrl))
                                    .withText(acpDescription)
                                    .withTitle(acpTitle)
                                    .withTargetUrl(acpUrl)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();

                            break;
                        case R.drawable.umeng_socialize_wxcircle:
                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(new ShareImage(context, acpImageUrl))
                                    .withText(acpDescription)
                                    .withTitle(acpTitle)
                                    .withTargetUrl(acpUrl)
                                    .setCallback(listener)
                                    .share();

                            break;
                        // Shares the poster URL held in shareInfo. Until getAcpShareInfo has
                        // succeeded that URL is empty.
                        case R.drawable.sharepop_picshare:

                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                    .withMedia(new ShareImage(context, getShareInfo()))
                                    .setCallback(listener)
                                    .share();

                            break;
                        case R.drawable.sharelink:
                            // The dialog is dismissed right after the request is sent, so the
                            // reply arrives after the dialog has closed and uses the captured
                            // context.
                            final ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            HexUtil.randomCode();
                            // On code 0 the returned short URL is put on the clipboard and stored
                            // under "copylink" in SpUtils. The success toast goes through
                            // showToast, which posts it on the activity's UI thread. A non-zero
                            // code is only logged.
                            NetworkApi.getShortLink(String.format(acpShareUrl, acpId), new NetworkApi.ResultCallback<String>() {
                                @Override
                                public void result(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        if (code == 0) {
                                            myClipboard.setText(jsonObject.getString("url"));
                                            SpUtils.put(context, "copylink", jsonObject.getString("url"));
                                            Log.d("getAcpShortLink", "result: " + jsonObject.getString("url"));
                                            showToast("复制成功");
                                        } else {
                                            Log.d("getAcpShortLink", "error: " + jsonObject.getInt("code"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(context, "获取出错 请稍候再试", Toast.LENGTH_SHORT).show();
                                }
                            });


                            break;
                        // Reporting shows a toast and nothing more.
                        case R.drawable.pop_report:
                            ToastUtil.makeText("感谢反馈").show();
                            break;
                        // Same save path as for image shares, except that no success toast is
                        // shown here.
                        default:
                            if (!PermissionUtils.hasStoragePermission()) {
                                DialogUtils.showPermissionDialog(context, 177);
                                break;
                            }
                            com.squareup.picasso.Picasso.with(context).load(shareImage.getImgUrl()).into(saveTarget = new com.squareup.picasso.Target() {
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    ToastUtil.makeTextRes(context, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                                    ImageSaver.saveBitmap(context, bitmap);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                            break;
                    }
                } else if (shareType == ShareType.SHARE_CB) {
                    // Unlike the recipe branch, data is not checked for emptiness first; any parse
                    // failure is left to the catch below.
                    String cbTitle = "";
                    String cbImageUrl = "";
                    String cbDescription = "智能烹饪   协作进化";
                    String cbId = "";

                    try {
                        CookBookIdBack cookBookIdBack = com.alibaba.fastjson.JSON.parseObject(data, CookBookIdBack.class);
                        if (cookBookIdBack.getCode() == 0) {
                            cbTitle = cookBookIdBack.getData().getTitle();
                            cbImageUrl = cookBookIdBack.getData().getAlbums_thumbnail();
                            // The description takes the cookbook content as it is, even when that
                            // content is empty.
                            cbDescription = cookBookIdBack.getData().getContent();
                            cbId = cookBookIdBack.getData().getCookbook_id() + "";
                            // Rewrites the static URL with this cookbook's id. Both WeChat cases
                            // and the copy-link request use it, and later dialogs keep it.
                            cookBookShareUrl = String.format("https://share.example/static/list/index.html#/menu_detail?token=tmp_user&cookbook_id=%s&action=share", cbId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    switch (shareBeans.get(position).getPictureId()) {
                        case R.drawable.umeng_socialize_wechat:

                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                    .withMedia(new ShareImage(context, cbImageUrl))
                                    .withText(cbDescription)
                                    .withTitle(cbTitle)
                                    .withTargetUrl(cookBookShareUrl)
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {

                                        }
                                    })
                                    .share();

                            break;
                        case R.drawable.umeng_socialize_wxcircle:
                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(new ShareImage(context, cbImageUrl))
                                    .withText(cbDescription)
                                    .withTitle(cbTitle)
                                    .withTargetUrl(cookBookShareUrl)
                                    .setCallback(listener)
                                    .share();

                            break;
                        case R.drawable.sharepop_picshare:
                            // Shares the poster URL that the cookbook share-image request stored.
                            // It is empty if that request has not yet succeeded.
                            new ShareAction(context)
                                    .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                    .withMedia(new ShareImage(context, shareImageUrl))
                                    .setCallback(listener)
                                    .share();

                            break;
                        case R.drawable.sharelink:
                            final ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                            HexUtil.randomCode();
                            // Once the URL has been rewritten above it holds no %s, so format
                            // returns it unchanged and ignores cbId. If the code was non-zero, the
                            // earlier value of the field is used.
                            NetworkApi.getShortLink(String.format(cookBookShareUrl, cbId), new NetworkApi.ResultCallback<String>() {
                                @Override
                                public void result(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        if (code == 0) {
                                            myClipboard.setText(jsonObject.getString("url"));
                                            SpUtils.put(context, "copylink", jsonObject.getString("url"));
                                            Log.d("getCookBookShortLink", "result: " + jsonObject.getString("url"));
                                            showToast("复制成功");
                                        } else {
                                            Log.d("getCookBookShortLink", "error: " + jsonObject.getInt("code"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(context, "获取出错 请稍候再试", Toast.LENGTH_SHORT).show();
                                }
                            });

                            break;
                        case R.drawable.pop_report:
                            ToastUtil.makeText("感谢反馈").show();
                            break;
                        default:
                            if (!PermissionUtils.hasStoragePermission()) {
                                DialogUtils.showPermissionDialog(context, 177);
                                break;
                            }
                            com.squareup.picasso.Picasso.with(context).load(shareImage.getImgUrl()).into(saveTarget = new com.squareup.picasso.Target() {
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    ToastUtil.makeTextRes(context, R.string.set_save_failed, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
                                    ImageSaver.saveBitmap(context, bitmap);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                            break;
                    }
                }

                // Every tap that reaches this point closes the dialog, including taps whose
                // network replies are still pending.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        // Load the poster image shown in the dialog
        if (shareType == ShareType.SHARE_CB) {
            // The id is parsed again from data. A parse failure returns after the dialog is
            // already showing, so it stays up with no poster loaded.
            String cbId = "";
            try {
                CookBookIdBack cookBookIdBack = com.alibaba.fastjson.JSON.parseObject(data, CookBookIdBack.class);
                if (cookBookIdBack.getCode() == 0) {
                    cbId = cookBookIdBack.getData().getCookbook_id() + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // On code 0 the poster URL is kept in shareImageUrl for the poster-share cell and
            // loaded into the dialog's image view. An empty response is ignored without a toast.
            NetworkApi.getCookbookShareImage(cbId, new NetworkApi.ResultCallback<String>() {
                @Override
                public void result(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            Log.d("getCookBookShareImg", "login: " + response);
                            if (code == 0) {
                                shareImageUrl = jsonObject.getString("url");
                                com.squareup.picasso.Picasso.with(context).load(shareImageUrl).into(shareImageView);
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
        } else if (shareType == ShareType.SHARE_ACP) {
            // Same parse as above, for the recipe id.
            String acpId = "";
            try {
                AcpSingle acpSingle = new Gson().fromJson(data, AcpSingle.class);
                if (acpSingle.getCode() == 0) {
                    acpId = acpSingle.getData().getId() + "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // On code 0 the "data" field is the poster URL. It is stored in shareInfo, which the
            // recipe poster-share cell reads, and shown in the dialog's image view.
            NetworkApi.getAcpShareInfo(acpId, new NetworkApi.ResultCallback<String>() {
                @Override
                public void result(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            Log.d("getCookBookShareInfo", "login: " + response);
                            if (code == 0) {
                                shareInfo = jsonObject.getString("data");
                                com.squareup.picasso.Picasso.with(context).load(ShareDialogUtils.getShareInfo()).into(shareImageView);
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

    }

    /**
     * Posts the toast on the UI thread of the activity stored by showShareDialog, so network
     * callbacks can call it from any thread. It requires that showShareDialog has run at least
     * once, or activity is null.
     */
    public static void showToast(final String s) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeText(s).show();
            }
        });
    }

}
