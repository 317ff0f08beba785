package com.dalrafen.smartkitchen.activity.cookbook;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.DeviceModeUtil;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Data;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.FileUtils2;
import com.dalrafen.smartkitchen.utils.ImageSaver;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.StringUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import media.image.loader.PhotoLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 编辑新建菜谱
 */
public class AddCookBookActivity extends BaseActivity
        implements
        TagSelectionListener{

    private static final String TAG = AddCookBookActivity.class.getSimpleName();

    /**
     * The cookbook being edited. Ingredient, step and cover changes below are written into it
     * before each list refresh.
     */
    private CookbookBean cookbook;
    private static String beanKey = "BEAN_KEY";

    /**
     * Holds the timeline entries; adding and deleting timeline entries both go through it.
     */
    private CookbookAcpBean cookbookAcp;
    Gson gson;

    /**
     * Set by onStepChooseImage before the picker opens, so the result for request 112 knows which
     * step row to fill.
     */
    StepAdapter.StepViewHolder currentStepVH;

    /**
     * When true, publishing takes the unbound path. A successful bind result (request 121) sets it
     * to false.
     */
    boolean acpUnbound;
    int acpId;

    /**
     * Watcher for a field that rejects values above 260. Setting the text to "" re-enters
     * onTextChanged with empty text, which the isEmpty check skips.
     */
    public TextWatcher inputWatch(final EditText b) {
        return new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String temp = s.toString();
                //限制字符范围
                if (!TextUtils.isEmpty(temp)) {
                    int integer = Integer.parseInt(temp);
                    // Only the upper bound is checked while typing; for example, 261 clears the
                    // field.
                    if (integer > 260) {
                        Toast.makeText(context, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        b.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                //此处控制第一位数字不能为0
                if (s.toString().length() > 1 && temp.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };
    }

    /**
     * Same as inputWatch, but with an upper bound of 360.
     */
    public TextWatcher inputWatch2(final EditText b) {
        return new TextWatcher() {
            private String lastText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String temp = s.toString();
                //限制字符范围
                if (!TextUtils.isEmpty(temp)) {
                    int integer = Integer.parseInt(temp);
                    if (integer > 360) {
                        Toast.makeText(context, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                        b.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                //此处控制第一位数字不能为0
                if (s.toString().length() > 1 && temp.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cook_book;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @BindView(R.id.add_cookbook_acp_add)
    View add_cookbook_acp_add;
    @BindView(R.id.add_cookbook_btn_draft)
    View add_cookbook_btn_draft;
    @BindView(R.id.add_cookbook_btn_public)
    View add_cookbook_btn_public;
    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;
    @BindView(R.id.add_cookbook_cover_check)
    ImageView add_cookbook_coverCheck;
    @BindView(R.id.add_cookbook_cover_changeButton)
    ImageView add_cookbook_cover_changeButton;
    @BindView(R.id.add_cp_back)
    View add_cp_back;
    @BindView(R.id.add_cp_devicemode_layout)
    View add_cp_devicemode_layout;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    @BindView(R.id.add_cp_devicetype_layout)
    View add_cp_devicetype_layout;
    @BindView(R.id.add_ingredients)
    View add_ingredients;
    @BindView(R.id.add_step)
    View add_step;
    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;
    @BindView(R.id.add_cp_tag_et)
    EditText etTag;
    @BindView(R.id.add_cookbook_cover_reselect)
    ImageView imgCoverReselect;
    @BindView(R.id.ingredients_listview)
    RecyclerView ingredients_listview;
    @BindView(R.id.multiple_add_step)
    View multiple_add_step;
    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;

    @BindView(R.id.add_cb_acp_content_layout)
    LinearLayout layoutAcpContent;

    @BindView(R.id.header_tv_draft)
    View header_tv_draft;

    @BindView(R.id.add_cb_acp_bind_layout)
    LinearLayout layoutAcpBind;


    @BindView(R.id.acp_tv_link)
    TextView tvLinkAcp;

    TimelineAdapter.TimeLineVH currentTimelineVH;

    /**
     * Tagged "image", so only events posted with that tag reach it. The holder is kept so the
     * picker result (request 125) can update its timeline entry.
     */
    @Subscriber(tag = "image")
    public void onTimelineChangeImg(TimelineAdapter.TimeLineVH timelineItemView){

        currentTimelineVH = timelineItemView;

        // Without storage permission the picker is not opened; a permission dialog is shown
        // instead.
        if (PermissionUtils.hasStoragePermission()){
            ISListConfig build = new ISListConfig.Builder()
                    .D(false)
                    .F(true)
                    .C(1)
                    .build();
            ISNav.getInstance().toListActivity(this, build, 125);
        }else {
            DialogUtils.showPermissionDialog(AddCookBookActivity.this, 177);
        }
    }
    /**
     * Handles request 125, and only the first selected path is used. Paths containing "dalrafen"
     * are decoded and copied through ImageSaver. A returned path of 8 characters or fewer is
     * treated as a failed copy, and the original path is kept.
     */
    public void upImageListData(Intent data) {
        List<String> resultPaths = data.getStringArrayListExtra("result");
        if (resultPaths.get(0).contains("dalrafen")) {
            Bitmap bitmap = BitmapFactory.decodeFile(resultPaths.get(0));
            String pathName = ImageSaver.saveBitmapCopy(this, bitmap);
            if (pathName.length()>8){
                currentTimelineVH.timeLine.setFile(pathName);
                ImageSaver.notifyFileSaved(pathName);
            }else {
                currentTimelineVH.timeLine.setFile(resultPaths.get(0));
            }
        }else {
            currentTimelineVH.timeLine.setFile(resultPaths.get(0));
        }

        // Full refresh, since the changed row's position is not tracked here.
        cp_rv_timeline.getAdapter().notifyDataSetChanged();
    }

    /**
     * Untagged, so it matches events of this holder type that are posted without a tag.
     */
    @Subscriber
    public void onTimelineDel(TimelineAdapter.TimeLineVH timelineItemView){
        cookbookAcp.delTimeLine(timelineItemView.timeLine);
        cp_rv_timeline.getAdapter().notifyDataSetChanged();
    }





    @Subscriber(tag = "del")
    public void onStepDel(StepAdapter.StepViewHolder stepViewHolder){
        cookbook.delStepBean(stepViewHolder.stepBean);
        steps_listview.getAdapter().notifyDataSetChanged();
    }


    /**
     * The stored holder is read back in onActivityResult for request 112. Only one item is
     * allowed, either an image or a video.
     */
    @Subscriber
    public void onStepChooseImage(StepAdapter.StepViewHolder stepViewHolder){
        currentStepVH = stepViewHolder;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(FileUtils2.createImageEngine())
                .recordVideoSecond(15)
                .videoMaxSecond(600)
                .maxSelectNum(1)
                .videoQuality(1)
                .forResult(112);
    }

    @Subscriber
    public void onIngredientDel(IngredientAdapter.IngredientViewHolder ivh){
        cookbook.delIngredientBean(ivh.ingredient);
        ingredients_listview.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // super runs first, then back().
        super.onBackPressed();

        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to back() and returns false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy: ------------------------回收-----------");

        // Stops the @Subscriber methods from receiving events once the activity is destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Click dispatcher, matched by view identity against the bound views.
     */
    public void onBtnClick(View view) {
        if (view == add_cp_back) {
            back();
        } else if (view == header_tv_draft) {
            onHeaderDraftClick();
        } else if (view == add_cookbook_cover) {
            // Cover picker for one image or one video of up to 1800 s. It returns as soon as an
            // item is chosen, and the result arrives as request 111.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(FileUtils2.createImageEngine())
                    .recordVideoSecond(15)
                    .videoMaxSecond(1800)
                    .videoQuality(1)
                    .maxSelectNum(1)
                    .isSingleDirectReturn(true)
                    .forResult(111);
        } else if (view == add_ingredients) {
            cookbook.addIngredientBean();
            ingredients_listview.getAdapter().notifyDataSetChanged();
        } else if (view == add_step) {
            cookbook.addStepBean();
            steps_listview.getAdapter().notifyDataSetChanged();
            afterStepAdded();
        } else if (view == multiple_add_step) {
            // Up to 9 items are turned into steps in one go through request 113.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(FileUtils2.createImageEngine())
                    .recordVideoSecond(15)
                    .videoMaxSecond(600)
                    .videoQuality(1)
                    .maxSelectNum(9)
                    .isSingleDirectReturn(true)
                    .forResult(113);
        } else if (view == add_cp_devicetype_layout) {
            createDeviceTypeDialog();
        } else if (view == add_cp_devicemode_layout) {
            ((ViewGroup) view).getChildAt(1);
            // The mode dialog depends on the device type text currently shown; any other text
            // opens nothing.
            String text = (String) add_cp_devicetype_deviceonshow.getText();
            // 根据已选设备类型弹出对应的模式选择
            switch (text) {
                case "微蒸烤一体机":
                    createMWSteamOvenModeDialog();
                    break;
                case "烤箱":
                    createOvenModeDialog();
                    break;
                case "蒸烤箱":
                    createSteamOvenModeDialog();
                    break;
                default:
                    break;
            }
        } else if (view == add_cookbook_acp_add) {
            cookbookAcp.addNewTimeLine();
            cp_rv_timeline.getAdapter().notifyDataSetChanged();
        } else if (view == add_cookbook_btn_draft) {
            saveAsDraft();
        } else if (view == add_cookbook_btn_public) {
            // Once an ACP is bound (request 121), publishing takes the bound path instead.
            if (acpUnbound) {
                publishCookbook();
            } else {
                publishBoundCookbook();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers are ignored, so the current cover, steps and timeline stay unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case 111:{
                    LocalMedia media2 = PictureSelector.obtainMultipleResult(data).get(0);

                    long i = media2.getSize();
                    // 104857600 bytes is 100 × 1024 × 1024. j is the size in roughly tenths of a
                    // MiB; for example, 157286400 bytes gives 1500. Large files are still
                    // accepted, and only a notice is shown.
                    if (i > 104857600L){
                        long j = i/104857L;

                        ToastUtil.makeText("视频过大 发布时会进行压缩").show();

                        Log.d(TAG, "视频压缩: "+j);
                    }

                    String path2 = media2.getRealPath();
                    String mimeType2 = media2.getMimeType();

                    // Anything other than JPEG (videos or other image types) is rendered by Glide
                    // into the cover. The listener then saves the displayed bitmap as the cover
                    // file, while the original path is kept as the local video path.
                    if (!mimeType2.equals("image/jpeg")){
                        RequestBuilder<Drawable> drawableTypeRequest2 = Glide.with(this).load(StringUtils.isContentUri(path2) ? Uri.parse(path2) : path2).h();

                        drawableTypeRequest2.w0(R.color.color40black).diskCacheStrategy(DiskCacheStrategy.a)
                                .S0(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                        BitmapDrawable d = (BitmapDrawable) resource;
                                        Bitmap bitmap = d.getBitmap();
                                        String s = ImageSaver.saveBitmap(bitmap);
                                        cookbook.setFile(s);

                                        // Returning false lets Glide still set the drawable into
                                        // the cover view.
                                        return false;
                                    }
                                }).into(add_cookbook_cover);

                        // Runs immediately, before the asynchronous load above saves the frame, so
                        // the cover file is set later than the video path.
                        cookbook.setAlbum_videoLocalPath(path2);
                        add_cookbook_cover_changeButton.setVisibility(View.VISIBLE);
                        add_cookbook_coverCheck.setVisibility(View.VISIBLE);
                        imgCoverReselect.setVisibility(View.VISIBLE);
                        add_cookbook_coverCheck.setImageResource(R.drawable.pic_video_play);

                        }else {
                        // A JPEG is used directly as the cover file, and any earlier video fields
                        // are cleared.
                        cookbook.setFile(path2);
                        Glide.with(context).load(path2).into(add_cookbook_cover);
                        add_cookbook_cover_changeButton.setVisibility(View.INVISIBLE);

                        cookbook.setAlbum_video("");
                        cookbook.setAlbum_videoLocalPath("");
                        add_cookbook_coverCheck.setVisibility(View.INVISIBLE);
                        imgCoverReselect.setVisibility(View.VISIBLE);
                        add_cookbook_coverCheck.setImageResource(R.drawable.pic_check_green);
                    }
                }break;

                case 114:{
                    String path = data.getStringExtra("videoPath");
                    cookbook.setFile(path);
                    Glide.with(context).load(path).into(add_cookbook_cover);
                    add_cookbook_coverCheck.setVisibility(View.VISIBLE);
                    imgCoverReselect.setVisibility(View.VISIBLE);
                    add_cookbook_coverCheck.setImageResource(R.drawable.pic_video_play);
                }break;

                case 112:{

                    LocalMedia media = PictureSelector.obtainMultipleResult(data).get(0);
                    String path = media.getRealPath();
                    String mimeType = media.getMimeType();

                    // Same split as for the cover. Non-JPEG media get a saved frame as the step
                    // file and keep the original path as the step video path. A JPEG replaces the
                    // file and clears the video fields.
                    if (!mimeType.equals("image/jpeg")){
                        RequestBuilder<Drawable> drawableTypeRequest = Glide.with(this).load(StringUtils.isContentUri(path) ? Uri.parse(path) : path).h();

                        drawableTypeRequest.w0(R.color.color40black).diskCacheStrategy(DiskCacheStrategy.a)
                                .S0(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        BitmapDrawable d = (BitmapDrawable) resource;
                                        Bitmap bitmap = d.getBitmap();
                                        String s = ImageSaver.saveBitmap(bitmap);
                                        currentStepVH.stepBean.setFile(s);
                                        // Refreshes only after the frame is saved, which happens
                                        // once the load finishes.
                                        steps_listview.getAdapter().notifyDataSetChanged();
                                        return false;
                                    }
                                }).into(currentStepVH.coverImage);

                        currentStepVH.stepBean.setStep_videoLocalPath(path);

                        }else {
                        currentStepVH.stepBean.setFile(path);
                        currentStepVH.stepBean.setStep_videoLocalPath("");
                        currentStepVH.stepBean.setVideo("");
                        PhotoLoader.with(this).load(new File(path)).into(currentStepVH.coverImage);
                        steps_listview.getAdapter().notifyDataSetChanged();
                    }
                }break;

                case 113:{

                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    List<String> list = new ArrayList<>();

                    // Keeps the selection order, so steps are added in the order they were picked.
                    for (int i = 0; i< localMedia.size(); i++){
                        list.add(localMedia.get(i).getRealPath());
                    }

                    addMultipleStep(list);

                }break;
                case 121:{//绑定成功获取ACP数据

                    try {
                        String jsonString = data.getStringExtra("bindAcpData");
                        Log.d(TAG, "onActivityResult: "+jsonString);
                        // An empty string leaves the screen unbound. Views are switched before
                        // parsing, so a parse failure below still leaves the draft buttons hidden.
                        if (!jsonString.isEmpty()){
                            acpUnbound = false;
                            header_tv_draft.setVisibility(View.GONE);
                            add_cookbook_btn_draft.setVisibility(View.GONE);
                            layoutAcpContent.setVisibility(View.GONE);
                            layoutAcpBind.setVisibility(View.VISIBLE);

                            Data acpData = gson.fromJson(jsonString, Data.class);
                            acpId = acpData.getId();
                            LayoutInflater layoutInflater = LayoutInflater.from(this);
                            View view = layoutInflater.inflate(R.layout.item_at_addcb_acpbinded_layout, null);
                            TextView name = view.findViewById(R.id.item_bindacp_name);
                            TextView mode = view.findViewById(R.id.item_bindacp_mdoe);
                            TextView temp = view.findViewById(R.id.item_bindacp_temperature);
                            TextView time = view.findViewById(R.id.item_bindacp_time);

                            name.setText(acpData.getName());
                            // Device_model is parsed as an integer here. The first command
                            // supplies the displayed temperature and time.
                            mode.setText(DeviceModeUtil.toModeName(acpData.getDevice_type(),Integer.parseInt(acpData.getDevice_model())));
                            temp.setText(acpData.getCommand().get(0).getSetTemp()+"℃");
                            // Time is divided by 60 so it is shown in minutes.
                            time.setText(acpData.getCommand().get(0).getSetTime()/60+"min");

                            layoutAcpBind.addView(view);

                            tvLinkAcp.setText("取消关联");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }break;
                case 125:{
                    upImageListData(data);
                }break;
            }
        }
    }




    @Override
    public void onDefineButtonClick() {
        // Toggles the custom tag field. Focus is requested before showSoftInput because the
        // keyboard attaches to the focused view.
        if (etTag.getVisibility() == View.GONE){
            etTag.setVisibility(View.VISIBLE);
            etTag.setFocusable(true);
            etTag.setFocusableInTouchMode(true);
            etTag.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etTag,0);
        }else {
            etTag.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etTag.getWindowToken(),0);
        }
    }

}
