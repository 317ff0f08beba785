/*
 * Hosts a web view that loads a URL passed in the fragment arguments, shows load progress and page
 * titles in its own title bar, and lets the user save or share images by long-pressing them.
 * initView runs initData first, which reads the arguments, installs the long-press handler and
 * starts the first load; it then runs initListeners, which wires the progress, page-start,
 * page-finish, title and JavaScript callbacks. Long-pressed data URLs are Base64-decoded and sent
 * to one of two bottom popups, one for raw GIF bytes and one for a decoded Bitmap. The popupWindow
 * field holds whichever popup is open, and each of its buttons dismisses and clears it. The host
 * activity calls goBack to walk back through web history or close, and calls isChanged and
 * saveDraft to act on unsaved page state reported through the JavaScript callback.
 */
package com.dalrafen.smartkitchen.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.dalrafen.smartkitchen.bean.userData.UserPersonalData;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.openjs.OnJsCallBack;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.ImageSaver;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.ShareBoard;
import com.dalrafen.smartkitchen.utils.ShareDialogUtils;
import com.dalrafen.smartkitchen.utils.ShareType;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.dalrafen.smartkitchen.view.CommunityWebView;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FunctionOneFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {

  private static final String TAG = "FunctionOneFragment";
  /**
   * Title-bar share icon. onPageStarted and onUpdateTitle show or hide it by URL, and a click asks
   * the page's JS API to open sharing.
   */
  @BindView(R.id.id_img_title_setting)
  ImageView share;

  @BindView(R.id.id_cw_recipe_web)
  CommunityWebView idCwRecipeWeb;

  @BindView(R.id.id_tv_title_name)
  TextView idTvTitleName;

  @BindView(R.id.id_img_connection)
  ImageView idImgConnection;

  @BindView(R.id.id_pb_recipe_progress)
  ProgressBar idPbRecipeProgress;

  @BindView(R.id.id_ll_title_layout)
  LinearLayout idLlTitleLayout;

  /**
   * Opened and closed within a single saveBitmapToAlbum call.
   */
  private FileOutputStream outputStream;
  /**
   * Stays null until a save runs with write permission available. While it is null,
   * saveBitmapToAlbum skips writing and shows the authorization-failure toast instead.
   */
  private File albumDir;
  private String[] permissions;
  /**
   * Extra of the last long-pressed hit. The permission callback re-reads it on a worker thread, so
   * it must still hold the data URL when the grant arrives.
   */
  private String extraUrl = "";
  /**
   * Kept in a field so that showTakePhotoDialog can read the same hit after the long press has
   * ended.
   */
  private com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult;
  private BufferedInputStream bufferedInputStream;
  private InputStream inputStream;

  /**
   * The one open save/share popup, or null once a button has dismissed it. Opening a new popup
   * overwrites the reference.
   */
  private PopupWindow popupWindow;
  /**
   * Set only by initData. onPageFinished and goBack call contains on it, so both depend on the
   * arguments having carried a url.
   */
  private String url;
  /**
   * From the arguments. A value of 7 turns off the long-press handler, and 1 or 2 is required by
   * isShareEnabled.
   */
  private int flag;
  private int tag;
  private boolean hideTitle;

  private String lastUrl;
  /**
   * Last value reported by the page through hasChanged, and returned by isChanged.
   */
  private boolean changed = false;

  WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);

                // A null URL is left to the web view's default handling.
                if (url == null) return false;

                try {
                    if (url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

                view.loadUrl(url);
                return true;
        }

  };

  /**
   * The back button closes the host activity outright rather than stepping back through web
   * history; goBack does the history walk.
   */
  @OnClick({R.id.id_img_title_back, R.id.id_img_title_setting, R.id.id_img_connection})
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.id_img_title_back:
        getActivity().finish();
        break;
      case R.id.id_img_connection:
        // This query includes types=collections&code=123, which onPageStarted excludes, so the
        // share icon stays hidden on this page.
        loadUrl("https://kitchen.example/tmp/kitchen/food/diary?types=collections&code=123");
        break;
      case R.id.id_img_title_setting:
        idCwRecipeWeb.getJsApi().quickOpenShare();
        break;
      default:
        break;
    }
  }

  /**
   * The popup is 40 px narrower than the screen and a quarter of the screen height minus 40 px.
   * For example, a 1080x2340 screen gives 1040 by 2340/4-40 = 545.
   */
  private void showSavePictureDialog(final Activity activity, final byte[] gif) {

    int width = ScreenUtils.getScreenWidth(activity) - 40;
    int height = ScreenUtils.getScreenHeight(activity) / 4 - 40;
    popupWindow = new PopupWindow(width, height);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    View popView = View.inflate(activity, R.layout.dialog_savepicture_layout, null);
    popupWindow.setContentView(popView);
    // Anchored to the activity's decor view at the bottom edge with zero offsets.
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    TextView holdPic = (TextView) popView.findViewById(R.id.id_dialog_save_pic);
    TextView sharePic = (TextView) popView.findViewById(R.id.id_dialog_share_pic);
    TextView cancelPic = (TextView) popView.findViewById(R.id.id_dialog_cancel);
    holdPic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //保存
        if (PermissionUtils.hasStoragePermission()) {

          saveGifToFile(gif);
          ToastUtil.makeTextRes(activity, R.string.set_save_success, Toast.LENGTH_LONG).show();
        } else {
          //无权限
          DialogUtils.showPermissionDialog(activity, 177);
        }
        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
          popupWindow = null;
        }

      }
    });

    sharePic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
          popupWindow = null;
        }
        // Sharing needs a file, so the GIF is written out first. An empty path is saveGifToFile's
        // signal that the write threw.
        String gifFilePath = saveGifToFile(gif);
        if (gifFilePath.isEmpty()) {
          Toast.makeText(activity, "出错了,请重试", Toast.LENGTH_SHORT).show();
          return;
        }

        // The share payload refers to the saved DCIM file, not to the in-memory bytes.
        ShareImage shareMedia = new ShareImage(getContext(), new File(gifFilePath));
        ShareBoard.showShareBoard(
            activity, ShareType.SHARE_IMAGE, "", shareMedia,
            null, new UMShareListener() {

              @Override
              public void onResult(SHARE_MEDIA share_media) {

                Log.d("DialogUtils", "onResult: 分享成功");
              }

              @Override
              public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                ToastUtil.makeTextRes(activity, R.string.share_failed, Toast.LENGTH_LONG).show();
              }

              @Override
              public void onCancel(SHARE_MEDIA share_media) {

              }
            });


      }
    });

    cancelPic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
          popupWindow = null;
        }

      }
    });
  }

  /**
   * Returns the URL at index 0 of the copied history, the oldest entry, not the current one.
   * Returns "" when the history is empty or that entry is null; goBack compares the result with
   * the current URL.
   */
  private String getFirstHistoryUrl() {
      WebBackForwardList mWebBackForwardList = this.idCwRecipeWeb.copyBackForwardList();
      if (mWebBackForwardList.getSize() > 0) {
        WebHistoryItem currentItem = mWebBackForwardList.getItemAtIndex(0);
        if (currentItem != null) {
          return currentItem.getUrl();
        }
      }
      return "";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.recipe_web_layout;
  }

  /**
   * Order: initData starts the first load before initListeners registers the progress, load-state
   * and title callbacks.
   */
  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    initData();
    initListeners();
  }

  /**
   * Reads the stored device token (default "") and the public openid, then fetches user info. If
   * the avatar URL is usable, it POSTs nickname, avatar and openid to the feedback page; on error
   * or a missing avatar it falls back to a plain loadUrl(url).
   */
  private void loadWithUserData() {
    String token = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    final String openid = UserSession.getPublicOpenId(KitchenDiaryApplication.getInstance());
    KitchenApi.getUserInfoNew2(openid, token, new KitchenApi.ResultCallback<String>() {
      @Override
      public void onError() {
        loadUrl(url);
      }

      @Override
      public void result(String datas) {
        Gson gson = new Gson();

        UserPersonalData userPersonalData = gson.fromJson(datas, UserPersonalData.class);
        // An avatar URL that is null or at most 5 characters long, such as "", counts as no user
        // data and takes the plain-load branch.
        if (userPersonalData.getData().getHeadimgurl() != null && userPersonalData.getData().getHeadimgurl().length() > 5) {

          // JavaScript and DOM storage are turned on before the POST so the page loads with both
          // enabled.
          idCwRecipeWeb.getSettings().setJavaScriptEnabled(true);
          idCwRecipeWeb.getSettings().setDomStorageEnabled(true);
          // Form body of the shape nickname=..&avatar=..&openid=.., sent as bytes in the platform
          // default charset.
          String paramsStr = "nickname=" + userPersonalData.getData().getNickname()
                  + "&avatar=" + userPersonalData.getData().getHeadimgurl()
                  + "&openid=" + openid;
          idCwRecipeWeb.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1", paramsStr.getBytes());
        } else {
          loadUrl(url);
        }
      }
    });
  }

  /**
   * Without arguments nothing is loaded, the title bar keeps its layout visibility and no
   * long-press handler is installed.
   */
  private void initData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      this.url = bundle.getString("url");
      this.flag = bundle.getInt("flag");
      this.tag = bundle.getInt("tag");
      this.hideTitle = bundle.getBoolean("isHideTitle");

      Log.d(TAG, "initData: " + flag + "," + tag + ", hide:" + hideTitle + ",url:" + this.url);
      idLlTitleLayout.setVisibility(hideTitle? View.GONE : View.VISIBLE);
      // For any flag other than 7, long-pressing images offers save/share.
      if (flag != 7) {
        idCwRecipeWeb.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            hitTestResult = idCwRecipeWeb.getHitTestResult();

            // Only image hits and link-wrapped images are handled. Any other hit returns false so
            // the default long-press behaviour continues.
            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {

              extraUrl = hitTestResult.getExtra();

              // For a value such as "data:image/gif;base64,AAAA", split(",")[1] is the Base64 text
              // after the first comma. The raw bytes go to the GIF popup unchanged, which keeps
              // the animation frames.
              if (extraUrl.startsWith("data:image/gif")) {
                String gifBase64Date = extraUrl.split(",")[1];
                byte[] bitmapArray = Base64.decode(gifBase64Date, Base64.DEFAULT);
                showSavePictureDialog(getActivity(), bitmapArray);
                return false;
              } else if (extraUrl.startsWith("data:image")) {
                String bitmapStrData = extraUrl.split(",")[1];
                byte[] bitmapArray =
                    Base64.decode(bitmapStrData, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
                showSaveBitmapDialog(getActivity(), bitmap);

              } else {

                ToastUtil
                    .makeTextWithDuration(activity, getResources().getString(R.string.can_not_save_gif), Toast.LENGTH_LONG)
                    .show();

              }

              return true;
            }

            return false;
          }
        });
      }

      // A null or empty URL loads nothing. The tag is set on the web view before any load starts.
      if (!TextUtils.isEmpty(url)) {
        idCwRecipeWeb.setTag(tag);
        // URLs containing YOUR_PRODUCT_ID load through loadWithUserData, which may POST user
        // details instead of using a plain GET.
        if (url.contains("YOUR_PRODUCT_ID")) {
          loadWithUserData();
        } else {
          loadUrl(url);
        }


      }

    }
  }

  private void initListeners() {
    idCwRecipeWeb.setBackgroundColor(0xffffffff);
    // The bar hides at 100 and the view is marked shown. Any later progress below 100 shows the
    // bar again, so each new navigation brings it back.
    idCwRecipeWeb.setOnProgressChanged(new CommunityWebView.OnProgressListener() {
      @Override
      public void onProgressChanged(CommunityWebView webView, int progress) {
        idPbRecipeProgress.setProgress(progress);
        if (idPbRecipeProgress != null) {
          idPbRecipeProgress.setProgress(progress);
          if (progress == 100) {
            idPbRecipeProgress.setVisibility(View.GONE);
            idCwRecipeWeb.setIsShow(true);
          } else if (idPbRecipeProgress.getVisibility() != View.VISIBLE) {
            idPbRecipeProgress.setVisibility(View.VISIBLE);
          }

        }
      }
    });

    idCwRecipeWeb.setLoadState(new CommunityWebView.LoadStateListener() {
      @Override
      public void onPageStarted(CommunityWebView webView) {
        String currentUrl = webView.getCurrentUrl();
        Log.d(TAG, "onStart: " + currentUrl);
        // The share icon shows on diary and detail pages, but not on the collections view loaded
        // by the connection button.
        if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains("kitchen/diary") ||
                currentUrl.contains("food/diary") || currentUrl.contains("new_acp_detail?")) && !currentUrl.contains("types=collections&code=123")) {
          share.setVisibility(View.VISIBLE);
        } else {
          share.setVisibility(View.GONE);
        }
        // A detail page with start_acp=show forces the icon visible, overriding the check above.
        if (currentUrl.contains("new_acp_detail") && currentUrl.contains("start_acp=show")) {
          share.setVisibility(View.VISIBLE);
        }

        // The connection icon appears only on the cookbook square page.
        idImgConnection.setVisibility(
                currentUrl.contains("kitchen.example/tmp/kitchen/food/square?code=123&ctg=cookbook")
                        ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onPageFinished(CommunityWebView webView) {

        // Titles that start with "http" are treated as URLs and skipped, so the previous title
        // text stays.
        if (!TextUtils.isEmpty(webView.getTitle()) && !webView.getTitle().startsWith("http")) {
          // This page title is replaced by a hint about long-pressing images to save or share, in
          // 10 sp text.
          if (webView.getTitle().equals("烹饪")) {
            idTvTitleName.setText("长按图片即可保存/分享");
            idTvTitleName.setTextSize(10);
          } else {
            idTvTitleName.setText(webView.getTitle());
          }

          // Runs after the page-title branch, so feedback pages always end with the fixed
          // help-and-feedback title.
          if(url.contains("YOUR_PRODUCT_ID")) {
            idTvTitleName.setText("帮助&反馈");
          }
        }
      }
    });
    // Same title rules as onPageFinished, but with no empty check and no feedback override.
    idCwRecipeWeb.setTitleShowListener(new CommunityWebView.TitleShowListener() {
      @Override
      public void onTitleChanged(String title) {
        if (!title.startsWith("http")) {
          if (title.equals("烹饪")) {
            idTvTitleName.setText("长按图片即可保存/分享");
            idTvTitleName.setTextSize(10);
          } else {
            idTvTitleName.setText(title);
          }
        }
      }
    });

    idCwRecipeWeb.setOnJsCallBack(new OnJsCallBack() {
      @Override
      public void hasChanged(boolean change) {
        // Stores the page's unsaved-changes flag for isChanged.
        changed = change;

      }

      @Override
      public void onUpdateTitle(String title) {


        // The share rule for detail pages is re-applied when the page updates its title without a
        // new page start.
        String currentUrl = idCwRecipeWeb.getCurrentUrl();
        if (currentUrl.contains("new_acp_detail") && currentUrl.contains("start_acp=show")) {
          share.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void acpid(String acpid) {

      }
    });

  }

  @Override
  public void onResume() {
    super.onResume();
    // Analytics page tracking under "newWindow", started here and ended in onPause so each visible
    // stretch is counted once.
    MobclickAgent.onPageStart("newWindow");
  }


  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("newWindow");
  }

  /**
   * Both conditions must hold: the global config switch must be on, and flag must be 1 or 2.
   */
  private boolean isShareEnabled() {
    boolean configEnabled = AppConfig.getInstance().isEnabled();
    if(!configEnabled) {
      return false;
    }

    return this.flag == 1 || this.flag == 2;
  }

  /**
   * Every load made through this method carries the X-source: diary header. postUrl, goBack and
   * saveDraft do not go through it.
   */
  private void loadUrl(String url) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("X-source", "diary");

    idCwRecipeWeb.loadUrl(url, headers);
  }

  /**
   * Runs on the UI thread because callers may be on worker threads. It inserts the file into
   * MediaStore, then broadcasts a media scan for the file URI and shows the success toast; the
   * last two run even if the insert threw.
   */
  private void scanImageFile(final File image) {

    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
              image.getAbsolutePath(), image.getName(), null);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }
        getContext()
            .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
        ToastUtil.makeTextRes(getActivity(), R.string.set_save_success, Toast.LENGTH_LONG)
            .show();
      }
    });

  }

  /**
   * Writes the bytes to the DCIM folder under external storage, creating only that one directory
   * level if missing. The file is named with the current milliseconds, as in <millis>.gif. Returns
   * the file path, or "" if any exception is thrown.
   */
  private String saveGifToFile(byte[] gif) {

    File path = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
    if (!path.exists()) {
      path.mkdir();
    }
    String albumName = "";

    if (TextUtils.isEmpty(albumName)) {
      albumName = System.currentTimeMillis() + ".gif";
    } else {
      albumName = albumName;
    }

    File outputImage = new File(path, albumName);

    try {
      FileOutputStream fos = new FileOutputStream(outputImage);
      fos.write(gif, 0, gif.length);
      fos.flush();
      fos.close();
      return outputImage.getPath();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return "";
  }

  /**
   * On API 23 and later without write permission, it requests permission with code 111. albumDir
   * then stays as before, null on a first call, so the authorization-failure toast runs;
   * onRequestPermissionsResult repeats the save once the user grants it.
   */
  private void saveBitmapToAlbum(Bitmap bitmap) {
    Log.d(TAG, "saveToAlbum() called with: bitmap = [" + bitmap + "]");
    permissions = new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    int _osVer = Build.VERSION.SDK_INT;
    if (_osVer >= 23) {
      if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat
            .requestPermissions(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                111);
      } else {
        albumDir =
            new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "kuaizai");
        if (!albumDir.exists()) {
          albumDir.mkdirs();
        }
      }
    } else {
      albumDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "kuaizai");
      if (!albumDir.exists()) {
        albumDir.mkdirs();
      }
    }
    // The file name is the text after the last '/' in extraUrl; for example "a/b/c.png" gives
    // "c.png". The content is always JPEG at quality 100, whatever that name's extension.
    String[] split = extraUrl.split("/");
    String picName = split[split.length - 1];
    if (albumDir != null) {
      File imgFile = new File(albumDir, picName);
      try {

        outputStream = new FileOutputStream(imgFile);

        // StrictMode.setVmPolicy is process-wide, so the empty policy stays in force after this
        // method returns.
        if (_osVer >= Build.VERSION_CODES.N) {

          // Replace the VM policy with an empty one
          StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
          StrictMode.setVmPolicy(builder.build());
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.flush();//将缓存流中的数据全部输出
        outputStream.close();//关闭输出流
        scanImageFile(imgFile);

      } catch (IOException e) {
        // Posted to the UI thread because this method runs on worker threads started by
        // showTakePhotoDialog and the permission callback.
        getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ToastUtil.makeTextWithDuration(getContext(), getResources().getString(R.string.set_save_failed) + e.toString(),
                Toast.LENGTH_LONG).show();
          }
        });

        e.printStackTrace();
      }
    } else {
      ToastUtil
          .makeTextWithDuration(getContext(), getResources().getString(R.string.Authorization_failure),
              Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Full-width dialog at the bottom of the screen. Its save button re-reads the stored hit and
   * decodes it off the main thread.
   */
  private void showTakePhotoDialog() {
    Dialog bottomDialog = new Dialog(getContext());
    View contentView =
        View.inflate(getContext(), R.layout.dialog_custom_layout, null);
    bottomDialog.setContentView(contentView);
    Window window = bottomDialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    bottomDialog.show();

    bottomDialog.findViewById(R.id.tv_take_photo).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            extraUrl = hitTestResult.getExtra();
            dropPrefix(extraUrl, 5); //abandon "data:"
            new Thread(new Runnable() {
              @RequiresApi(api = 8)
              @Override
              public void run() {
                // Base64 decoding, bitmap decoding and file writing all run on this new thread,
                // away from the UI thread.
                saveImageFromDataUrl(extraUrl);
              }
            }).start();

            bottomDialog.dismiss();
          }
        });

    bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            bottomDialog.dismiss();
          }
        });
  }

  /**
   * Returns null when str is null or shorter than prefixLength. For example, ("data:image/png", 5)
   * gives "image/png", and a string exactly prefixLength long gives "".
   */
  public static String dropPrefix(String str, int prefixLength) {
    if (str == null || str.length() < prefixLength) {
      return null;
    }
    char charStr[] = str.toCharArray();
    char charArr[] = new char[charStr.length - prefixLength];
    for (int i = 0; i < charArr.length; i++) {
      charArr[i] = charStr[i + prefixLength];
    }
    str = String.copyValueOf(charArr);
    return str;
  }

  /**
   * Code 111 is the storage request made in saveBitmapToAlbum. A result of 0 equals
   * PERMISSION_GRANTED, and the save is then retried on a new thread from extraUrl.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case 111: {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (grantResults[0] == 0) {
            //已获得授权
            new Thread(new Runnable() {
              public void run() {
                saveImageFromDataUrl(extraUrl);
              }
            }).start();

          } else {
            ToastUtil
                .makeTextWithDuration(getActivity(), getResources().getString(R.string.user_refused),
                    Toast.LENGTH_LONG).show();
          }
        }
        break;
      }
      // Any other request code reaching this fragment shows the save-failed permission toast.
      default:
        ToastUtil.makeTextWithDuration(getActivity(),
            getResources().getString(R.string.Save_the_failed_permission_callback),
            Toast.LENGTH_LONG).show();
        break;
    }
  }

  /**
   * 保存图片
   */
  @RequiresApi(api = 8)
  private void saveImageFromDataUrl(String dataUrl) {

    // Precondition: dataUrl must contain a comma followed by the Base64 payload; without a comma,
    // split(",")[1] throws ArrayIndexOutOfBoundsException.
    String photoPath = dataUrl;
    Log.d("imagesave", "urlToBitMap: " + photoPath);
    byte[] bitmapArray;
    bitmapArray = Base64.decode(photoPath.split(",")[1], Base64.DEFAULT);

    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    saveBitmapToAlbum(bitmap);
  }

  /**
   * Same popup size and layout as showSavePictureDialog. Here saving goes through ImageSaver, and
   * sharing passes the Bitmap directly without writing a file first.
   */
  private void showSaveBitmapDialog(final Activity activity, final Bitmap bitmap) {


    int width = ScreenUtils.getScreenWidth(activity) - 40;
    int height = ScreenUtils.getScreenHeight(activity) / 4 - 40;
    popupWindow = new PopupWindow(width, height);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    View popView = View.inflate(activity, R.layout.dialog_savepicture_layout, null);
    popupWindow.setContentView(popView);
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    TextView holdPic = (TextView) popView.findViewById(R.id.id_dialog_save_pic);
    TextView sharePic = (TextView) popView.findViewById(R.id.id_dialog_share_pic);
    TextView cancelPic = (TextView) popView.findViewById(R.id.id_dialog_cancel);
    // No permission check here, unlike the GIF popup; the popup is dismissed after ImageSaver
    // returns.
    holdPic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //保存
        ImageSaver.saveBitmap(activity, bitmap);
        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
          popupWindow = null;
        }

      }
    });

    sharePic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
          popupWindow = null;
        }

        ShareDialogUtils.showShareDialog(activity, ShareType.SHARE_IMAGE, "",
            new ShareImage(activity, bitmap), null, new UMShareListener() {
              @Override
              public void onResult(SHARE_MEDIA share_media) {

                Log.d("DialogUtils", "onResult: 分享成功");
              }

              @Override
              public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                ToastUtil.makeTextRes(activity, R.string.share_failed, Toast.LENGTH_LONG).show();
              }

              @Override
              public void onCancel(SHARE_MEDIA share_media) {

              }
            });
      }
    });

    cancelPic.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
          popupWindow = null;
        }

      }
    });
  }

  public CommunityWebView getWebView() {
    return idCwRecipeWeb;
  }

  /**
   * Offline, it always closes the host activity. Online, it steps back only when the first history
   * entry exists, is not the offline error page, differs from the current URL, and the view can go
   * back; otherwise it closes the activity.
   */
  public void goBack(String from) {

    if (NetworkUtils.isConnected(activity)) {

      // Feedback pages close the host activity.
      if(this.url.contains("YOUR_PRODUCT_ID")) {
          activity.finish();
      }

      // If the current page is the first one loaded, there is nowhere to go back to inside this
      // view, so the activity is closed.
      String firstUrl = getFirstHistoryUrl();
      String currentUrl = idCwRecipeWeb.getCurrentUrl();
      Log.d(TAG, "goback: " + firstUrl +"," +currentUrl + "," + idCwRecipeWeb.canGoBack());
      if(!TextUtils.isEmpty(firstUrl) && !firstUrl.contains("app_net_error.html") && !TextUtils.equals(firstUrl, currentUrl)) {
        if(idCwRecipeWeb.canGoBack()) {
          lastUrl = idCwRecipeWeb.getCurrentUrl();
          WebBackForwardList history = idCwRecipeWeb.copyBackForwardList();
          idCwRecipeWeb.goBack();
          // If the entry one step back repeats the current URL, step back once more, so an entry
          // that repeats the current URL does not leave the page looking unchanged. The history
          // is read, as the current URL changes only once the page has started loading.
          WebHistoryItem previous = history.getItemAtIndex(history.getCurrentIndex() - 1);
          // Example: with history A, B, B and the last B current, lastUrl is B and the entry at
          // index 1 is also B, so goBack runs twice and lands on A.
          if (previous != null && lastUrl.equals(previous.getUrl())) {
            idCwRecipeWeb.goBack();
          }
          return;
        }
      }
      closeInputMethod2();
      activity.finish();
    } else {
      closeInputMethod2();
      activity.finish();
    }
  }

  /**
   * False until the page first reports through hasChanged.
   */
  public boolean isChanged() {
    return changed;
  }

  /**
   * Runs the page's save_draft() function through a javascript: URL, so it depends on the loaded
   * page defining that function.
   */
  public void saveDraft() {
    idCwRecipeWeb.loadUrl("javascript:save_draft()");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The null check covers a view that was never bound. The web view is destroyed together with
    // the fragment's view hierarchy.
    if (this.idCwRecipeWeb != null) {
      this.idCwRecipeWeb.destroy();
    }
  }
}
