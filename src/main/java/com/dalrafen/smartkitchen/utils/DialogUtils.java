/*
 * Builds and shows the app's dialogs and popups: single-instance timeout and alarm notices,
 * swipeable full-screen image previews, a save/share popup for a previewed picture, a device
 * picker, and several simple prompts. Most builders create an AlertDialog, call show() first, and
 * only then restyle its Window and swap in a custom layout. The net and cookbook previews share
 * the static savePicPopup with createSavePicDialog, so tapping a picture closes any open
 * save/share popup before closing the preview. The device picker passes its choice through the
 * static selectedIndex, which the adapter listener writes and the bind button reads.
 */
package com.dalrafen.smartkitchen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.activity.prepare.PrepareActivity;
import com.dalrafen.smartkitchen.adapter.DeviceAdapter;
import com.dalrafen.smartkitchen.bean.ShareImage;
import com.dalrafen.smartkitchen.view.MyViewPager;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.umeng.socialize.UMShareListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Only static helpers and static state, so each dialog it tracks is one per process, not one per
 * screen.
 */
public class DialogUtils {
    private static final String TAG = "DialogUtils";

    /**
     * Text view of the current timeout dialog, kept so a repeat call can change the message in
     * place instead of stacking a second dialog.
     */
    private static TextView timeoutContentView;
    /**
     * Not cleared on dismiss; a later call builds a new dialog whenever this one is no longer
     * showing.
     */
    private static AlertDialog timeoutDialog;

    /**
     * Same reuse scheme as the timeout pair, but alarmDialog is set back to null whenever the
     * alarm dialog closes.
     */
    private static TextView alarmContentView;
    private static AlertDialog alarmDialog;

    /**
     * The save/share popup opened by a long press in a preview; the preview's tap handler
     * dismisses it and clears this field.
     */
    private static PopupWindow savePicPopup;

    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Maps a permission request code to its tip text for showPermissionDialog: 473 gives the
     * camera tip, 177 the storage tip, and any other code returns the initial value unchanged.
     */
    private static String getPermissionTip(int requestCode) {
        String tip = "";
        switch (requestCode) {
            case 473:
                tip = AppConfig.getInstance().getString(R.string.tip_permission_camera);
                break;
            case 177:
                tip = AppConfig.getInstance().getString(R.string.tip_permission_storage);
                break;
        }
        return tip;
    }

    /**
     * Shows at most one timeout dialog at a time; a null context is ignored.
     */
    public static void showTimeoutDialog(Context context, String message) {
        if (context == null) return;
        // While a timeout dialog is up, only its message is replaced, so a burst of calls shows
        // just the latest text.
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutContentView.setText(message);
        } else {
            // The layout is attached with setView before show(), so the AlertDialog keeps its own
            // frame around the custom content.
            timeoutDialog = new AlertDialog.Builder(context).create();
            Log.d(TAG, "createTimeoutDialog: " + message + "," + context);
            final View view_timeout = LayoutInflater.from(context).inflate(R.layout.dialog_timeout, null);
            timeoutDialog.setView(view_timeout);
            timeoutContentView = view_timeout.findViewById(R.id.tv_dialog_content);
            final Button btn_timeout_confirm = view_timeout.findViewById(R.id.btn_dialog_confirm);
            timeoutContentView.setText(message);
            // The confirm button reads the static field when clicked, which still refers to this
            // dialog because a new one is built only after this one stops showing.
            btn_timeout_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeoutDialog.dismiss();
                }
            });
            timeoutDialog.show();
        }
    }

    /**
     * Opens a full-screen black pager over network images, starting at the page whose URL equals
     * str_url, and returns the dialog already showing.
     */
    public static Dialog createNetImagePreview(final Activity activity, String str_url, final List<String> paths) {
        Log.d(TAG, "createNetImagePreview() called with: activity = [" + activity + "], str_url = [" + str_url + "], paths = [" + paths + "]");
        // The panel window type is set before show(), because a window's type must be fixed before
        // it is added to the window manager.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // show() comes before the window setup and setContentView below, because AlertDialog
        // installs its own layout when first shown and would replace content set earlier.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Lets the picture lay out under the status bar while keeping the system bars visible.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        alertDialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.Pictures_Dialog_In);
        // When FullWebActivity has a live static instance, its bar colour turns black for the
        // preview; the dismiss listener below restores it, guarding the call against a null
        // instance and catching any exception.
        if (FullWebActivity.sFullWebActivity != null) {
            FullWebActivity.sFullWebActivity.changeBarColorBlack();
        }
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FullWebActivity fullWebActivity = FullWebActivity.sFullWebActivity;
                if (fullWebActivity != null) {
                    try {
                        fullWebActivity.restoreBarColor();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Both the page label and the pager come from one inflated layout, which later replaces
        // the whole window content.
        final View view = View.inflate(activity, R.layout.dialog_img_pre, null);
        MyViewPager vp_pre = view.findViewById(R.id.id_vp_dialog_imgpre);
        final TextView tv_pre_page = view.findViewById(R.id.id_tv_dialog_textpage);
        // The label counts from one: str_url at index 2 of five paths shows "3/5".
        int indexOf = paths.indexOf(str_url);
        tv_pre_page.setText((indexOf + 1) + "/" + paths.size());
        // Keeps the "page/total" label in step with swipes; the other two callbacks are left
        // empty.
        vp_pre.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_pre_page.setText((position + 1) + "/" + paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // One page view is inflated per path up front and reused, so a page that was swiped away
        // and back shows the same view and loads its image again.
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            views.add(View.inflate(activity, R.layout.big_picture_load_layout, null));
        }
        // The pager identifies a page by the view itself: instantiateItem returns the view, and
        // isViewFromObject compares by identity.
        vp_pre.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Only detaches the view from the pager; the view stays in the list for reuse.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            // Starts the spinner and loads the URL with Picasso; on success the image gets zoom
            // and tap handling, and on failure the error drawable shows and a tap closes the
            // dialog.
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = views.get(position).findViewById(R.id.id_iv_load_img);
                final QMUILoadingView complete_progress_bar = views.get(position).findViewById(R.id.id_qpb_load_img);
                // An empty path gets no load, so that page keeps whatever the layout shows by
                // default.
                if (!TextUtils.isEmpty(paths.get(position))) {
                    imageView.setTag(paths.get(position));
                    complete_progress_bar.setVisibility(View.VISIBLE);
                    complete_progress_bar.start();
                    // noFade shows the image without a fade-in, and error() shows the error
                    // drawable when the load fails.
                    com.squareup.picasso.Picasso.with(activity).load(paths.get(position)).noFade().error(R.drawable.picture_load_error).into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // The zoom attacher is added only after the bitmap is in place, so it
                            // measures the real image; update() at the end refreshes it after the
                            // listeners are set.
                            final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
                            photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View view, float x, float y) {
                                    // A tap hides the counter, closes any save/share popup opened
                                    // from this preview, clears the shared field, and then
                                    // dismisses the preview.
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        tv_pre_page.setVisibility(View.INVISIBLE);
                                        if (savePicPopup != null) {
                                            if (savePicPopup.isShowing())
                                                savePicPopup.dismiss();
                                            savePicPopup = null;
                                        }
                                        alertDialog.dismiss();
                                        System.gc();
                                    }
                                }

                                public void onOutsidePhotoTap() {

                                }
                            });
                            // The spinner is hidden and stopped once the image arrives, on success
                            // and on error alike.
                            complete_progress_bar.setVisibility(View.GONE);
                            complete_progress_bar.stop();
                            // A long press opens the save/share popup for the displayed bitmap;
                            // returning false leaves the event unconsumed.
                            photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    Log.d(TAG, "onLongClick: 222");
                                    // The image view's drawable is read as a BitmapDrawable to get
                                    // the bitmap; a null bitmap opens no popup.
                                    Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                    if (bmp != null)
                                        createSavePicDialog(activity, bmp);
                                    return false;
                                }
                            });
                            // Refreshes the attacher after setup so its zoom matrix fits the
                            // loaded drawable.
                            photoViewAttacher.update();
                        }

                        @Override
                        public void onError() {
                            // Without the zoom attacher on a failed load, a plain click on the
                            // error image is the way to close the preview.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                }
                            });
                            complete_progress_bar.setVisibility(View.GONE);
                            complete_progress_bar.stop();
                        }
                    });
                }
                // The view is added even when no image was requested, and the same instance is
                // returned as the page key.
                container.addView(views.get(position));
                return views.get(position);
            }
        });
        // Jumps to the page of str_url; the label set above already shows that page's number.
        vp_pre.setCurrentItem(indexOf);
        // Replaces the AlertDialog's default content with the pager layout now that the dialog is
        // showing.
        window.setContentView(view);
        return alertDialog;
    }

    /**
     * Preview for local file paths: starts at item_index, keeps a transparent background without
     * dimming, and has no long-press save or counter hiding.
     */
    public static Dialog createImagePreview(final Activity activity, int item_index, final List<String> paths) {
        Log.d(TAG, "createImagePreview() called with: activity = [" + activity + "], item_index = [" + item_index + "], paths = [" + paths + "]");
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        // Removes the dim layer so the screen behind stays at full brightness under the
        // transparent window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        // Sizes the window to the full screen in pixels as reported by ScreenUtils, not to
        // MATCH_PARENT.
        window.setLayout(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        window.setWindowAnimations(R.style.Pictures_Dialog_In);
        final View view = View.inflate(activity, R.layout.dialog_img_pre, null);
        ViewPager vp_pre = view.findViewById(R.id.id_vp_dialog_imgpre);
        final TextView tv_pre_page = view.findViewById(R.id.id_tv_dialog_textpage);
        // item_index is zero-based: index 0 of three paths shows "1/3".
        tv_pre_page.setText((item_index + 1) + "/" + paths.size());
        vp_pre.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_pre_page.setText((position + 1) + "/" + paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        final List<View> views = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            views.add(View.inflate(activity, R.layout.big_picture_load_layout, null));
        }

        // Same identity-keyed, view-reusing adapter as the network preview.
        vp_pre.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = views.get(position).findViewById(R.id.id_iv_load_img);
                final QMUILoadingView complete_progress_bar = views.get(position).findViewById(R.id.id_qpb_load_img);
                // Only non-empty paths are loaded, and each is wrapped in a File so Picasso reads
                // it from storage.
                if (!TextUtils.isEmpty(paths.get(position))) {
                    complete_progress_bar.setVisibility(View.VISIBLE);
                    complete_progress_bar.start();
                    // Paths here are local files
                    com.squareup.picasso.Picasso.with(activity).load(new File(paths.get(position))).noFade().error(R.drawable.picture_load_error).into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Zoom is attached only after a successful load, and a tap then closes
                            // the preview.
                            final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
                            photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View view, float x, float y) {
                                    // This preview has no popup to close, so a tap only dismisses
                                    // the dialog and requests a collection.
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                        System.gc();
                                    }
                                }

                                public void onOutsidePhotoTap() {

                                }
                            });
                            complete_progress_bar.setVisibility(View.GONE);
                            complete_progress_bar.stop();
                            photoViewAttacher.update();
                        }

                        @Override
                        public void onError() {
                            // On failure, a click on the error image closes the preview, since no
                            // attacher handles taps.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                }
                            });
                            complete_progress_bar.setVisibility(View.GONE);
                            complete_progress_bar.stop();
                        }
                    });

                }
                // The page view is added whether or not a load started, and returned as its own
                // key.
                container.addView(views.get(position));
                return views.get(position);
            }
        });
        // Selecting item_index here keeps the pager in line with the label set before the adapter
        // was attached.
        vp_pre.setCurrentItem(item_index);
        window.setContentView(view);
        // Outside touches are ignored even though the dialog fills the screen.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * Bottom sheet with discard, back and save actions: discard reports false and save reports
     * true to the listener before closing, while back only closes without calling it.
     */
    public static void createSaveRecipeDialog(final Activity activity, final OnSaveRecipeListener listener) {
        final View view = View.inflate(activity, R.layout.dialog_save_recipe, null);
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        // Shown before restyling, so the later setContentView replaces the AlertDialog's own
        // layout.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Spans the screen width and wraps its height, anchored bottom-left below.
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setContentView(view);
        window.setWindowAnimations(R.style.PopWindow_in_out);

        // A null listener is allowed; the dialog then just closes.
        view.findViewById(R.id.tv_dialog_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaveResult(false);
                }
                alertDialog.dismiss();
            }
        });
        // Back closes the sheet without telling the listener anything.
        view.findViewById(R.id.tv_dialog_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Save tells the listener true first and then closes the sheet.
        view.findViewById(R.id.tv_dialog_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaveResult(true);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Full-screen preview of recipe steps: each page pairs paths[i] with the caption contexts[i],
     * so contexts needs an entry for every index the pager shows or get() throws.
     */
    public static Dialog createCookBookStepImagePreview(final Activity activity, String str_url, final List<String> paths, final List<String> contexts) {
        Log.d(TAG, "createCookBookStepImagePreview() called with: activity = [" + activity + "], str_url = [" + str_url + "], paths = [" + paths + "], contexts = [" + contexts + "]");

        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.Dialog_Fullscreen).create();
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        alertDialog.show();
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike the plain network preview, this also hides the navigation bar; the sticky
        // immersive flag lets a swipe reveal the bars only for a moment.
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        alertDialog.setCanceledOnTouchOutside(false);
        dialogWindow.setWindowAnimations(R.style.Pictures_Dialog_In);
        if (FullWebActivity.sFullWebActivity != null) {
            FullWebActivity.sFullWebActivity.changeBarColorBlack();
        }
        // Restores FullWebActivity's bar colour on close; the try/catch also absorbs the case
        // where no instance exists.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    FullWebActivity.sFullWebActivity.restoreBarColor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final View view = View.inflate(activity, R.layout.dialog_img_cookbookpre, null);
        MyViewPager vp_pre = view.findViewById(R.id.id_vp_dialog_cookbookimgpre);
        final TextView tv_pre_page = view.findViewById(R.id.id_tv_dialog_cookbooktextpage);
        final TextView tv_pre_context = view.findViewById(R.id.id_tv_dialog_cookbooktextcontext);
        LinearLayout tv_pre_quickstart = view.findViewById(R.id.id_tv_dialog_quickstart);
        // The quick-start row appears only while PrepareActivity has a live static instance, and
        // clicking it calls that instance's quickStart.
        if (PrepareActivity.sPrepareActivity != null) {
            tv_pre_quickstart.setVisibility(View.VISIBLE);
            try {
                TextView pre_a_tv_default = view.findViewById(R.id.pre_a_tv_default);
                String mac = PrepareActivity.mac;
                // The default-device label is changed only when PrepareActivity.mac is non-empty;
                // otherwise the layout text stays.
                if (mac != null && !mac.isEmpty()) {
                    pre_a_tv_default.setText("默认设备：" + PrepareActivity.mac);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The click reads the static instance at click time, and the try/catch covers it
            // having been cleared since the dialog opened.
            tv_pre_quickstart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        PrepareActivity.sPrepareActivity.quickStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // An explicit close button, since this layout also has controls that a tap anywhere should
        // not trigger.
        final ImageView close = view.findViewById(R.id.id_tv_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // The current step and total are written to two separate text views rather than one
        // "n/total" string: str_url at index 1 of four paths gives "2" and "4".
        int indexOf = paths.indexOf(str_url);
        final TextView pretv2 = view.findViewById(R.id.id_tv_dialog_steptv2);
        final TextView pretv5 = view.findViewById(R.id.id_tv_dialog_steptv5);
        pretv2.setText((indexOf + 1) + "");
        pretv5.setText(paths.size() + "");
        // The caption at the same index as the starting image.
        tv_pre_context.setText(contexts.get(indexOf));
        // On every page change the step number, total and caption are refreshed together, keeping
        // caption i with image i.
        vp_pre.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
            }

            @Override
            public void onPageSelected(int position) {
                pretv2.setText((position + 1) + "");
                pretv5.setText(paths.size() + "");
                Log.d(TAG, "onPageSelected: " + position);
                tv_pre_context.setText(contexts.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One reusable page view per step, inflated up front.
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            views.add(View.inflate(activity, R.layout.big_picture_load_layout, null));
        }
        // Same identity-keyed adapter as the network preview.
        vp_pre.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = views.get(position).findViewById(R.id.id_iv_load_img);
                final QMUILoadingView complete_progress_bar = views.get(position).findViewById(R.id.id_qpb_load_img);
                // Tags the image view with its URL and loads it the same way as the network
                // preview.
                if (!TextUtils.isEmpty(paths.get(position))) {
                    imageView.setTag(paths.get(position));
                    complete_progress_bar.setVisibility(View.VISIBLE);
                    complete_progress_bar.start();
                    // On success a tap closes the preview and any save/share popup, and a long
                    // press opens that popup; on error a click on the image closes it.
                    com.squareup.picasso.Picasso.with(activity).load(paths.get(position)).noFade().error(R.drawable.picture_load_error).into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageView);
                            photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View view, float x, float y) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        tv_pre_page.setVisibility(View.INVISIBLE);
                                        if (savePicPopup != null) {
                                            if (savePicPopup.isShowing())
                                                savePicPopup.dismiss();
                                            savePicPopup = null;
                                        }
                                        alertDialog.dismiss();
                                        System.gc();
                                    }
                                }

                                public void onOutsidePhotoTap() {

                                }
                            });
                            complete_progress_bar.setVisibility(View.GONE);
                            complete_progress_bar.stop();
                            // A long press passes the displayed bitmap to createSavePicDialog,
                            // which records the popup in savePicPopup for the tap handler above.
                            photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    Log.d(TAG, "onLongClick: 111");
                                    Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                    if (bmp != null)
                                        createSavePicDialog(activity, bmp);
                                    return false;
                                }
                            });
                            photoViewAttacher.update();
                        }

                        @Override
                        public void onError() {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                }
                            });
                            complete_progress_bar.setVisibility(View.GONE);
                            complete_progress_bar.stop();
                        }
                    });
                }
                // Added whether or not a load started; the view is its own page key.
                container.addView(views.get(position));
                return views.get(position);
            }
        });
        // Starts on str_url's step, matching the number and caption already set.
        vp_pre.setCurrentItem(indexOf);
        dialogWindow.setContentView(view);
        return alertDialog;
    }

    /**
     * Shows a centred popup to save, share or cancel for one bitmap and stores it in savePicPopup
     * so a preview can close it.
     */
    public static void createSavePicDialog(final Activity activity, final Bitmap bitmap) {
        Log.d(TAG, "createSavePicDialog() called with: activity = [" + activity + "], bitmap = [" + bitmap + "]");
        final int width = ScreenUtils.getScreenWidth(activity);
        final int height = ScreenUtils.getScreenHeight(activity);
        // Sized in pixels from the screen: on a 1080 by 1920 screen the popup is 1040 wide and 480
        // tall.
        final PopupWindow popup = new PopupWindow(width - 40, height / 4);
        // Overwrites any earlier popup reference; the older popup stays open but is no longer
        // tracked.
        savePicPopup = popup;
        savePicPopup.setBackgroundDrawable(new ColorDrawable(0));
        View dialog_view = View.inflate(activity, R.layout.dialog_savepicture_layout, null);
        savePicPopup.setContentView(dialog_view);
        // Anchored to the activity's decor view so the popup centres on the whole window.
        savePicPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        TextView tv_save_pic = dialog_view.findViewById(R.id.id_dialog_save_pic);
        TextView tv_share_pic = dialog_view.findViewById(R.id.id_dialog_share_pic);
        TextView tv_cancel = dialog_view.findViewById(R.id.id_dialog_cancel);
        // Saving runs ImageSaver first and then closes the popup.
        tv_save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSaver.saveBitmap(activity, bitmap);
                if (popup.isShowing()) {
                    popup.dismiss();
                    // The field is cleared only if it still refers to this popup, so a newer popup
                    // stays tracked.
                    if (savePicPopup == popup)
                        savePicPopup = null;
                }
            }
        });
        // The share button closes the popup before opening the share sheet, so the two never show
        // together.
        tv_share_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                    if (savePicPopup == popup)
                        savePicPopup = null;
                }
                // The share content wraps the same bitmap; the empty string and null are passed
                // unchanged to ShareDialogUtils.
                ShareDialogUtils.showShareDialog(activity, ShareType.SHARE_IMAGE, "", new ShareImage(activity, bitmap), null, new UMShareListener() {
                    @Override
                    public void onResult(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                        Log.d(TAG, "onResult: 分享成功");
                    }

                    @Override
                    public void onError(com.umeng.socialize.bean.SHARE_MEDIA share_media, Throwable throwable) {
                        // Only a failed share gives feedback, a long toast; success just logs and
                        // cancel does nothing.
                        ToastUtil.makeTextRes(activity, R.string.share_failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
                    }
                });
            }
        });
        // Cancel closes the popup and clears the field in the same guarded way as the other two
        // buttons.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                    if (savePicPopup == popup)
                        savePicPopup = null;
                }
            }
        });

    }

    /**
     * Lists device strings in a DeviceAdapter; pressing bind closes the dialog and reports the
     * index stored in selectedIndex.
     */
    public static Dialog showDeviceChooseDialog(Context context, List<String> macStrSet, final OnDeviceSelectListener listener) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        View view = View.inflate(context, R.layout.dialog_device_choose, null);
        ListView listView = view.findViewById(R.id.list_device_mac);
        Button btn_bind = view.findViewById(R.id.btn_device_bind);
        DeviceAdapter adapter = new DeviceAdapter(context, macStrSet);
        listView.setAdapter(adapter);
        // A row selection only records its index; nothing is reported until bind is pressed.
        adapter.setListener(new DeviceAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        });
        // If no row is tapped in this dialog, bind reports whatever selectedIndex already held,
        // which is 0 until any selection happens.
        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling back, so the listener can open another dialog without
                // this one still showing.
                dialog.dismiss();
                if (listener != null) {
                    listener.onIndexSelected(selectedIndex);
                }
            }
        });
        dialogWindow.setContentView(view);
        return dialog;
    }

    /**
     * Receives the chosen row position from showDeviceChooseDialog.
     */
    public interface OnDeviceSelectListener {
        void onIndexSelected(int index);
    }

    /**
     * Shared across all device dialogs; showDeviceChooseDialog's adapter writes it and its bind
     * button reads it.
     */
    public static int selectedIndex;

    /**
     * Single alarm dialog that takes new messages in place while showing; the field is cleared
     * whenever the dialog closes, whether by the button or any other way.
     */
    public static void showAlarmDialog(Context context, String message) {
        if (context == null) return;
        // Updates the text of the open alarm rather than stacking a second one.
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmContentView.setText(message);
        } else {
            alarmDialog = new AlertDialog.Builder(context).create();
            Log.d(TAG, "createAlarmDialog: " + message + "," + context);
            final View view_alarm = LayoutInflater.from(context).inflate(R.layout.dialog_alarm, null);
            alarmDialog.setView(view_alarm);
            alarmContentView = view_alarm.findViewById(R.id.tv_dialog_content);
            final Button btn_alarm_confirm = view_alarm.findViewById(R.id.btn_dialog_confirm);
            alarmContentView.setText(message);
            // Clearing the field here as well as in the dismiss listener makes the next call build
            // a new dialog.
            btn_alarm_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alarmDialog.dismiss();
                    alarmDialog = null;
                }
            });
            // Also covers closing with the back key, so a stale reference is not left behind.
            alarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d(TAG, "onDismiss: ");
                    alarmDialog = null;
                }
            });
            alarmDialog.show();
        }
    }

    /**
     * Prompt with a message and one confirm button wired straight to the caller's listener;
     * nothing here dismisses it, so the caller closes the returned Dialog.
     */
    public static Dialog showConfirmDialog(Activity activity, String message, View.OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The layout is set on the window after show(), replacing the AlertDialog's default
        // content; its views are then looked up through the decor view.
        dialogWindow.setContentView(R.layout.dialog_confirm);
        View dialog_view = dialogWindow.getDecorView();
        // Each view is checked before use, so a layout without it just skips that step.
        if (dialog_view != null && dialog_view.findViewById(R.id.tv_dialog_content) != null) {
            TextView tv = dialog_view.findViewById(R.id.tv_dialog_content);
            tv.setText(message);
        }
        if (dialog_view != null && dialog_view.findViewById(R.id.btn_dialog_confirm) != null) {
            Button btn = dialog_view.findViewById(R.id.btn_dialog_confirm);
            // The caller's listener is the only action on confirm.
            btn.setOnClickListener(listener);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Message-only waiting dialog with no buttons and no outside-touch dismissal; the caller
     * closes it through the returned Dialog.
     */
    public static Dialog showDeviceWaitingDialog(Activity activity, String message) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setContentView(R.layout.dialog_device_waiting);
        View dialog_view = dialogWindow.getDecorView();
        if (dialog_view != null && dialog_view.findViewById(R.id.id_tv_wait_content) != null) {
            TextView tv = dialog_view.findViewById(R.id.id_tv_wait_content);
            tv.setText(message);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same as the device waiting dialog but with the wait-loading layout; it shows message text
     * only.
     */
    public static Dialog showWaitLoadingDialog(Activity activity, String message) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setContentView(R.layout.dialog_wait_loading);
        View dialog_view = dialogWindow.getDecorView();
        if (dialog_view != null && dialog_view.findViewById(R.id.id_tv_wait_content) != null) {
            TextView tv = dialog_view.findViewById(R.id.id_tv_wait_content);
            tv.setText(message);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Asks to confirm unbinding: the message comes from a string resource, cancel closes the
     * dialog, and confirm runs only the caller's listener.
     */
    public static Dialog showUnbindDialog(final Activity activity, int resId, View.OnClickListener listener) {
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setContentView(R.layout.dialog_un_bind);
        View dialog_view = dialogWindow.getDecorView();
        if (dialog_view != null && dialog_view.findViewById(R.id.tv_dialog_content) != null) {
            TextView tv = dialog_view.findViewById(R.id.tv_dialog_content);
            // resId is passed to setText, so it must be a string resource id.
            tv.setText(resId);
        }
        if (dialog_view != null && dialog_view.findViewById(R.id.btn_dialog_cancel) != null) {
            Button btn_cancel = dialog_view.findViewById(R.id.btn_dialog_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (dialog_view != null && dialog_view.findViewById(R.id.btn_dialog_confirm) != null) {
            Button btn_confirm = dialog_view.findViewById(R.id.btn_dialog_confirm);
            btn_confirm.setOnClickListener(listener);
        }
        // Unlike the other prompts here, an outside touch cancels this one.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Explains a missing permission chosen by requestCode; confirm opens this app's system
     * settings page and cancel just closes.
     */
    public static Dialog showPermissionDialog(final Context context, int requestCode) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        // Attached with setView before show(), so the views are reached through the inflated view
        // rather than the decor view.
        dialog.setView(view);
        dialog.show();
        if (view != null && view.findViewById(R.id.tv_dialog_content) != null) {
            TextView tv_content = view.findViewById(R.id.tv_dialog_content);
            // Text comes from getPermissionTip.
            tv_content.setText(getPermissionTip(requestCode));
        }
        if (view != null && view.findViewById(R.id.btn_dialog_cancel) != null) {
            Button cancel = view.findViewById(R.id.btn_dialog_cancel);
            cancel.setText(AppConfig.getInstance().getString(R.string.tip_permission_cancel));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (view != null && view.findViewById(R.id.btn_dialog_confirm) != null) {
            Button confirm = view.findViewById(R.id.btn_dialog_confirm);
            confirm.setText(AppConfig.getInstance().getString(R.string.tip_permission_confirm));
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the system page for this package's app details, where the permission
                    // can be granted.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // NEW_TASK lets the settings page start even when the context passed in is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            });
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Shows the caller's view in a TransparentDialog-styled dialog whose width is set after
     * show(): 0.8 of a 1080-pixel screen gives 864 pixels, with the height wrapping the content.
     */
    public static Dialog showTransparentDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The window is sized after show(), once the dialog's window has been laid out.
        dialog.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(activity) * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Shows the caller's view in a transparent dialog that fills the screen and ignores outside
     * touches.
     */
    public static Dialog showCustomViewDialog(Activity activity, View view) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The window type is set before show(), as in the previews.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);
        // Full-screen pixel size from ScreenUtils, applied after the content is set.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a transparent, centred dialog built from a layout resource; the caller finds its views
     * through the returned Dialog.
     */
    public static Dialog createLayoutDialog(Activity activity, int res_id) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Set after show(), so it replaces the AlertDialog's default content.
        dialogWindow.setContentView(res_id);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    // The previews under the names the screens and the JS bridge call them by; each also shows it.
    public static Dialog showNetImagePreview(Activity activity, String str_url, List<String> paths) { return createNetImagePreview(activity, str_url, paths); }
    /**
     * Delegates to createImagePreview, which uses item_index as a zero-based start page and treats
     * paths as local files.
     */
    public static Dialog showImagePreview(Activity activity, int item_index, List<String> paths) { return createImagePreview(activity, item_index, paths); }
    /**
     * Delegates to createCookBookStepImagePreview, where contexts supplies one caption per path at
     * the same index.
     */
    public static Dialog showCookBookStepPreview(Activity activity, String str_url, List<String> paths, List<String> contexts) { return createCookBookStepImagePreview(activity, str_url, paths, contexts); }

    /**
     * Receives true when save is pressed and false on discard; back calls nothing.
     */
    public interface OnSaveRecipeListener {
        void onSaveResult(boolean isSave);
    }

}
