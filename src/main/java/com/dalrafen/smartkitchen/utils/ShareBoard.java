/*
 * Shows a bottom dialog with a grid of share targets chosen by ShareType, built from ShareBean
 * entries and per-type lists that are created lazily and cached in static fields. On each call,
 * the Weibo entry is added to or removed from the cached list to match whether that app is
 * installed. A tap either reports the entry's picture id to the caller's listener or starts a
 * UMeng ShareAction directly. The fallback case saves the image to the phone through a Picasso
 * Target.
 */
package com.dalrafen.smartkitchen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.adapter.ShareMenuAdapter;
import com.dalrafen.smartkitchen.bean.ShareBean;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

/**
 * Function:分享标签的dialog
 */

public class ShareBoard {
	/**
	 * These lists are cached per share type and reused on every call, and getShareList edits them
	 * in place, so a later dialog's adapter gets the same list object.
	 */
	private static List<ShareBean> personalShareList;
	private static List<ShareBean> diaryShareList;
	private static List<ShareBean> imageShareList;

	/**
	 * Created once by initShareBeans and shared by all lists, so contains and remove in
	 * getShareList find the very instances that were added.
	 */
	private static ShareBean wechatBean;
	private static ShareBean wechatCircleBean;
	private static ShareBean sinaBean;
	private static ShareBean snapshotFriendBean;
	private static ShareBean snapshotCircleBean;
	private static ShareBean saveBean;

	/**
	 * Holds the pending save-to-phone target until its load completes, since Picasso keeps
	 * targets only weakly.
	 */
	private static Target saveTarget;

	/**
	 * 获取分享列表的数据源
	 */
	private static List<ShareBean> getShareList(ShareType shareType) {
		Log.d("ShareBoardPopWindow", "getData: " + shareType);
		// Must run before any list is first filled, or the lists would store null entries.
		initShareBeans();

		if (shareType == ShareType.SHARE_IMAGE || shareType == ShareType.PERSON_MAIN_PAGE) {

			if (imageShareList == null) {
				imageShareList = new ArrayList<>();
				imageShareList.add(wechatBean);
				imageShareList.add(wechatCircleBean);
			}
			// The list is resynced against whether com.sina.weibo is installed, so a list cached
			// earlier gains or loses the Weibo entry as that changes.
			if (AppUtils.isAppInstalled("com.sina.weibo") && !imageShareList.contains(sinaBean))
				imageShareList.add(sinaBean);
			else if (!AppUtils.isAppInstalled("com.sina.weibo") && imageShareList.contains(sinaBean))
				imageShareList.remove(sinaBean);

			return imageShareList;
		} else if (shareType == ShareType.SHARE_DIARY) {

			if (diaryShareList == null) {
				diaryShareList = new ArrayList<>();
				diaryShareList.add(snapshotFriendBean);
				diaryShareList.add(snapshotCircleBean);
				diaryShareList.add(wechatBean);
				diaryShareList.add(wechatCircleBean);
			}

			if (AppUtils.isAppInstalled("com.sina.weibo") && !diaryShareList.contains(sinaBean))
				diaryShareList.add(sinaBean);
			else if (!AppUtils.isAppInstalled("com.sina.weibo") && diaryShareList.contains(sinaBean))
				diaryShareList.remove(sinaBean);

			return diaryShareList;

		} else if (shareType == ShareType.SHARE_PERSONAL_PAGE) {

			if (personalShareList == null) {
				personalShareList = new ArrayList<>();
				personalShareList.add(wechatBean);
				personalShareList.add(wechatCircleBean);
				personalShareList.add(saveBean);
			}
			// Weibo is inserted at index 2 so it sits before the save entry, turning [wechat,
			// wechatCircle, save] into [wechat, wechatCircle, sina, save]; the other lists append
			// it at the end.
			if (AppUtils.isAppInstalled("com.sina.weibo") && !personalShareList.contains(sinaBean))

				personalShareList.add(2, sinaBean);
			else if (!AppUtils.isAppInstalled("com.sina.weibo") && personalShareList.contains(sinaBean)) {

				personalShareList.remove(sinaBean);
			}

			return personalShareList;
		} else {
			// Every branch compares with ==, so any other type, including null, ends here.
			throw new IllegalArgumentException("ShareType Param is Error");
		}
	}


	private static void initShareBeans() {
		if (wechatBean == null) {
			// Labels come from AppConfig string resources, so AppConfig must be ready before the
			// first dialog opens; the two snapshot entries share one label and differ only by
			// icon.
			wechatBean = new ShareBean(R.drawable.umeng_socialize_wechat, AppConfig.getInstance().getString(R.string.share_wechat));
		}

		if (wechatCircleBean == null) {
			wechatCircleBean = new ShareBean(R.drawable.umeng_socialize_wxcircle, AppConfig.getInstance().getString(R.string.share_wechat_circle));
		}
		if (sinaBean == null) {
			sinaBean = new ShareBean(R.drawable.umeng_socialize_sina, AppConfig.getInstance().getString(R.string.share_sina));
		}
		if (snapshotFriendBean == null) {
			snapshotFriendBean = new ShareBean(R.drawable.umeng_social_sharefriend, AppConfig.getInstance().getString(R.string.share_snapshoot));
		}

		if (snapshotCircleBean == null) {
			snapshotCircleBean = new ShareBean(R.drawable.umeng_socialize_sharewxcircle, AppConfig.getInstance().getString(R.string.share_snapshoot));
		}
		if (saveBean == null) {
			saveBean = new ShareBean(R.drawable.umeng_socialize_save_to_phone, AppConfig.getInstance().getString(R.string.share_save_phone));
		}

	}


	/**
	 * 显示分享对话框
	 */
	public static void showShareBoard(final Activity activity, final ShareType shareType, final String diary_url, final ShareImage shareImage,
		final ShareBoard.OnShareSelectListener listener, final UMShareListener shareListener) {
		View contentView = View.inflate(activity, R.layout.share_custom_layout, null);
		final int width = ScreenUtils.getScreenWidth(activity);
		final int height = ScreenUtils.getScreenHeight(activity);
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// show comes before the window setup because AlertDialog builds its default layout on
		// first show; setting the content view afterwards replaces that layout.
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();

		// The zero-colour drawable makes the window transparent; the window spans the full width
		// and five twelfths of the height, so a 1920-pixel-tall screen gives 800, anchored bottom
		// left.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setLayout(width, height * 5 / 12);
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

		window.setContentView(contentView);
		window.setWindowAnimations(R.style.PopWindow_in_out);

		final GridView gridView = contentView.findViewById(R.id.id_gv_share);


		TextView cancel = contentView.findViewById(R.id.id_tv_cancel_share);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing())
					dialog.dismiss();

			}
		});

		final List<ShareBean> shareBeans = getShareList(shareType);

		gridView.setAdapter(new ShareMenuAdapter(shareBeans));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Diary and person-main-page picks only pass the entry's picture id to listener
				// and share nothing here; with a null listener, the tap just closes the dialog.
				if (shareType == ShareType.SHARE_DIARY || shareType == ShareType.PERSON_MAIN_PAGE) {
					if (listener != null) {
						listener.canShare(shareBeans.get(position).getPictureId());
					}
				} else if (shareType == ShareType.SHARE_IMAGE || shareType == ShareType.SHARE_PERSONAL_PAGE) {
					// The picture id serves as the platform key, so entries must keep these
					// drawable ids for the switch to route them.
					switch (shareBeans.get(position).getPictureId()) {
						case R.drawable.umeng_socialize_wechat:
							new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(shareImage).setCallback(shareListener).share();
							break;
						case R.drawable.umeng_socialize_wxcircle:
							new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(shareImage).setCallback(shareListener).share();
							break;
						case R.drawable.umeng_socialize_sina:
							// Weibo gets text joined from two string resources, not shareImage.
							new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
								.withText(AppConfig.getInstance().getString(R.string.kitchen_diary) + AppConfig.getInstance().getString(R.string.share_content))
								.setCallback(shareListener).share();
							break;
						case R.drawable.umeng_socialize_qzone:
							new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(shareImage).setCallback(shareListener).share();
							break;
						case R.drawable.umeng_socialize_qq:
							new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(shareImage).setCallback(shareListener).share();
							break;
						// Among the lists these types use, only the save entry of
						// SHARE_PERSONAL_PAGE has an id with no case, so it lands here.
						default:
							// Without storage permission, the permission dialog is shown and
							// nothing is saved; the user must pick save again.
							if (!PermissionUtils.hasStoragePermission())
								DialogUtils.showPermissionDialog(activity, 177);
							else {
								Target target = new Target() {
									@Override
									public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
										// Clears the static hold only if no newer save has
										// replaced it since.
										if (saveTarget == this) saveTarget = null;
										ImageSaver.saveBitmap(activity, bitmap);
										ToastUtil.makeTextRes(activity, R.string.set_save_success, Toast.LENGTH_LONG).show();

									}

									@Override
									public void onBitmapFailed(Drawable errorDrawable) {
										if (saveTarget == this) saveTarget = null;
										ToastUtil.makeTextRes(activity, R.string.set_save_failed, Toast.LENGTH_LONG).show();
									}

									@Override
									public void onPrepareLoad(Drawable placeHolderDrawable) {
									}
								};
								saveTarget = target;
								// shareImage must be non-null on this path, since its URL is read
								// here.
								Picasso.with(activity).load(shareImage.getImgUrl()).into(target);
							}

					}

				}


				// Runs after every branch, so any pick closes the dialog, even while a save is
				// still loading.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

	}


	public interface OnShareSelectListener {
		/**
		 * Receives the drawable resource id of the chosen entry, for example
		 * R.drawable.umeng_socialize_wechat, which the caller maps to a platform.
		 */
		void canShare(int shareWay);
	}
}
