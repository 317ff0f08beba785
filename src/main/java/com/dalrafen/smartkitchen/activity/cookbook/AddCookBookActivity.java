/*
 * Drives an Android form for writing a recipe and an optional cooking program, either from scratch
 * or by re-editing a recipe passed in through start. Field watchers copy input straight into two
 * beans, cookbook for the recipe and cookbookAcp for the program. List adapters for ingredients,
 * steps and program timeline bind their rows to those same beans and report row taps back over
 * EventBus. Publishing and draft saving both validate, turn the device and mode labels into model
 * codes and command stages, then start every local media upload at once. pendingUploads and
 * failedUploads track those uploads, and the last completion in onUploadFinished sends the recipe
 * and then the program. A program bound from another screen replaces the manual program section
 * and is only linked by id once the recipe is stored.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.DeviceModeUtil;
import com.dalrafen.smartkitchen.api.upload.RetrofitClientKt;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Data;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.FileUtils2;
import com.dalrafen.smartkitchen.utils.FileUtils;
import com.dalrafen.smartkitchen.utils.ImageSaver;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.StringUtils;
import com.dalrafen.smartkitchen.utils.TimePickerDialog;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import com.squareup.picasso.Picasso;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import ren.perry.perry.LoadingDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen for a cookbook; loadAcpData2 fills it from the ACP record fetched for the current
 * cookbook's id.
 *
 * Screen for adding a cookbook. The dialog methods below each show a fixed list of options from a
 * layout and copy the tapped option's text into a TextView. Each call builds a new dialog and view
 * tree, and nothing is kept in fields.
 *
 * Screen for creating a cookbook or editing an existing one. It covers the cover, title,
 * description, ingredients and steps, plus an optional cooking program with mode-specific command
 * inputs.
 *
 * 编辑新建菜谱
 */
public class AddCookBookActivity extends BaseActivity implements OnItemDeleteListener, CookbookCallback, TagSelectionListener {



    /**
     * Log tag for every Log call in this activity, taken from the simple class name.
     */
    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    /**
     * Indexed by digit value, 0 to 9.
     *
     * Index i holds the Chinese numeral for digit i, 0 through 9.
     *
     * The index equals the digit value.
     *
     * Index i holds the Chinese numeral for digit i, so valid indexes are 0 to 9.
     *
     * Index i holds the Chinese character for digit i.
     */
    private static String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Index 0 is empty, so the lowest position within a group gets no unit suffix.
     *
     * Place units within a four-digit section, indexed by digit position from the right.
     */
    private static String[] SMALL_UNITS = new String[]{"", "十", "百", "千"};
    /**
     * Index 0 is empty. 万 and 亿 stand for 10^4 and 10^8.
     *
     * Section units, indexed by four-digit section from the right.
     */
    private static String[] LARGE_UNITS = new String[]{"", "万", "亿"};
    /**
     * Intent extra key under which start stores the CookbookBean; initViews reads the bean back
     * with the same key, so the two must stay equal.
     */
    private static String beanKey = "BEAN_KEY";
    /**
     * Id of the bound program, or -1 while none is bound. The bind result sets it, cancelling the
     * link resets it to -1, and publishCookbook sends it as the single entry of a JSON id list.
     */
    int acpId = -1;

    // 2: new cookbook, 3: editing an existing cookbook
    private int editMode = 2;
    /**
     * Request codes for startActivityForResult. onActivityResult matches the cover and bind
     * results through these names, but the step media, multi-step, video frame and timeline image
     * results are matched by the literals 112, 113, 114 and 125. The number decides the route: 112
     * is the step media pick, 113 the multi-step pick, 114 the frame pick.
     */
    private final int REQUEST_CODE_COVER = 111, REQUEST_CODE_STEP_IMAGE = 114;
    private final int REQUEST_CODE_INGREDIENT = 112, REQUEST_CODE_TAG = 113;
    private final int REQUEST_CODE_ACP = 121;
    /**
     * 125 is the number onActivityResult sends to upImageListData for the timeline image list
     * picker started in onTimelineChangeImg.
     */
    private final int REQUEST_CODE_VIDEO = 125;

    /**
     * Shared Gson instance. It serialises the one-element program id list in publishCookbook and
     * parses the bound program JSON returned under the bind request.
     */
    Gson gson = new Gson();
    /**
     * Holds the latest fetched record. It is replaced on every successful result and is left
     * unchanged when the request fails.
     *
     * Holds the timeline entries; adding and deleting timeline entries both go through it.
     */
    private CookbookAcpBean cookbookAcp = new CookbookAcpBean();

    /**
     * Header draft action. It is hidden in edit mode and while a program is bound, shown again
     * when the link is cancelled, and onBtnClick routes its click to the save-as-draft prompt.
     */
    @BindView(R.id.header_tv_draft)
    View header_tv_draft;

    /**
     * Back arrow; onBtnClick sends it to back(), the same path as the hardware back key.
     */
    @BindView(R.id.add_cp_back)
    View add_cp_back;
    /**
     * Publish button; onBtnClick chooses publish() or publicCb() by acpUnbound.
     */
    @BindView(R.id.add_cookbook_btn_public)
    View add_cookbook_btn_public;
    /**
     * Draft button; saves without the confirmation dialog. It is hidden in edit mode and once a
     * program is bound, and unbinding does not show it again.
     */
    @BindView(R.id.add_cookbook_btn_draft)
    View add_cookbook_btn_draft;


    /* 时序列表 */
    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;
    TimelineAdapter.TimeLineVH timeLineHolder;
    IngredientAdapter.IngredientViewHolder ingredientHolder;

    //发布 还是保存
    private boolean publishing = true;

    /**
     * Must be set before loadAcpData2 runs, because its id is read both for the log line and for
     * the request.
     *
     * The cookbook being edited. Ingredient, step and cover changes below are written into it
     * before each list refresh.
     */
    private CookbookBean cookbook;
    /**
     * Holds uploads that have not finished yet. onUploadFinished removes each one as it completes.
     *
     * Holds local paths (String) and timeline beans together, one entry per upload started.
     */
    private List pendingUploads = new ArrayList<>();
    /**
     * Any entry here makes onUploadFinished abort the submit once pendingUploads is empty.
     *
     * Keys of uploads that failed in the current uploadMedia round.
     */
    private List failedUploads = new ArrayList<>();

    private boolean isPosting = false;
    private String shareId = "";
    /**
     * Timeline files are uploaded only when this is true.
     *
     * When true, publishing takes the unbound path. A successful bind result (request 121) sets it
     * to false.
     */
    boolean acpUnbound = true;

    //产品名称
    @BindView(R.id.add_cp_edittitle)
    EditText add_cp_edittitle;
    /**
     * Recipe title input. Its watcher stores the text in cookbook and mirrors the trimmed text
     * into the program title field.
     */
    @BindView(R.id.name)
    EditText name;
    /**
     * Cover preview. initViews sets its height to the screen width so it shows square at full
     * width, and onBtnClick opens the media picker when it is tapped.
     */
    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;
    /**
     * Opens the frame picker for a video cover. It acts only while cookbook holds a local cover
     * video path, and becomes visible after a video is picked.
     */
    @BindView(R.id.add_cookbook_cover_changeButton)
    ImageView add_cookbook_cover_changeButton;
    /**
     * Re-opens the cover picker by simulating a click on the cover view.
     */
    @BindView(R.id.add_cookbook_cover_reselect)
    ImageView imgCoverReselect;
    /**
     * Badge over the cover. It shows a play icon for a video cover and forwards taps to the frame
     * picker.
     */
    @BindView(R.id.add_cookbook_cover_check)
    ImageView add_cookbook_coverCheck;
    /**
     * Shows the chosen device type label. Its exact text is the key used by validateInputs,
     * applyDeviceSettings and the mode dialog choice in onBtnClick, so the labels written here
     * must match those case strings.
     */
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    /**
     * Program note. Its watcher collapses whitespace runs and stores the text as cookbookAcp's
     * note.
     */
    @BindView(R.id.add_cp_tips)
    EditText add_cp_tips;

    /**
     * Total cooking time in minutes for single-command modes. validateCookbook also checks that no
     * timeline entry lies beyond it.
     */
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;
    /**
     * Food weight. publish requires a positive integer here, and each edit is copied into
     * cookbookAcp as raw text.
     */
    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;
    /**
     * Temperature for single-command modes. A watcher clears it when a typed value exceeds 260,
     * and losing focus clears it when the value is below 50.
     */
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;

    /**
     * Shows the chosen mode label. A watcher on it switches which command input layout is visible,
     * and the same text selects the validation rules and model codes.
     */
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;

    /**
     * Ingredients text of the program; its watcher stores the collapsed text as cookbookAcp's
     * foods.
     */
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText add_cp_editfoodmaterial;
    /**
     * Recipe description; its watcher stores the text as cookbook's content.
     */
    @BindView(R.id.et_desc)
    EditText et_desc;

    /**
     * Step rows, drawn by StepAdapter straight from cookbook's step list; drag reorders the list.
     */
    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;
    /**
     * Ingredient rows, drawn by IngredientAdapter from cookbook's ingredient list; drag reorders
     * the list.
     */
    @BindView(R.id.ingredients_listview)
    RecyclerView ingredients_listview;

    /**
     * Tapping opens the device type dialog.
     */
    @BindView(R.id.add_cp_devicetype_layout)
    View add_cp_devicetype_layout;
    /**
     * Tapping opens the mode dialog that matches the current device type label; a steam box has no
     * mode dialog.
     */
    @BindView(R.id.add_cp_devicemode_layout)
    View add_cp_devicemode_layout;
    /**
     * Appends an empty step, then scrolls to it.
     */
    @BindView(R.id.add_step)
    View add_step;
    /**
     * Appends an empty ingredient row. It is hidden while reorder mode is on.
     */
    @BindView(R.id.add_ingredients)
    View add_ingredients;
    /**
     * Toggles ingredient reorder mode; the text switches between 调整 and 完成 and the row move and
     * delete icons show or hide with it.
     */
    @BindView(R.id.move_ingredients)
    TextView tvMoveIngredient;
    /**
     * Reveals the bottom form and loads tags. It starts hidden when a recipe was passed in, and
     * edit mode clicks it in code.
     */
    @BindView(R.id.add_cp_next_step_tv)
    TextView tvNextStep;
    /**
     * Picks up to nine media items, each becoming a new step.
     */
    @BindView(R.id.multiple_add_step)
    View multiple_add_step;
    /**
     * Tag grid, three columns; set up only when the tag list arrives.
     */
    @BindView(R.id.add_cp_tags_rv)
    RecyclerView tagRv;
    /**
     * Custom tag input. onDefineButtonClick shows or hides it, and collectTags adds its text only
     * while it is visible.
     */
    @BindView(R.id.add_cp_tag_et)
    EditText etTag;
    /**
     * Link toggle whose text holds the state: 取消关联 means a program is bound, so the next tap
     * unbinds; any other text opens the bind screen.
     */
    @BindView(R.id.acp_tv_link)
    TextView tvLinkAcp;
    /**
     * Manual program section, hidden while a program is bound.
     */
    @BindView(R.id.add_cb_acp_content_layout)
    LinearLayout layoutAcpContent;
    //绑定程序  布局
    @BindView(R.id.add_cb_acp_bind_layout)
    LinearLayout layoutAcpBind;

    /**
     * Bottom part of the form, shown by the next-step button or straight away when a recipe is
     * passed in.
     */
    @BindView(R.id.add_cp_bottom_layout)
    LinearLayout layoutBottom;


    /**
     * Adds an empty timeline entry to cookbookAcp.
     */
    @BindView(R.id.add_cookbook_acp_add)
    View add_cookbook_acp_add;
    /**
     * Outer scroll view; validateCookbook scrolls it down when a timeline entry is later than the
     * total time.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    /**
     * Progress dialog for every publish and save. Each ending callback cancels it, and the
     * successful ones also finish the activity.
     */
    private ren.perry.perry.LoadingDialog loadingDialog;

    private com.example.zhouwei.library.CustomPopWindow progressDialogA;
    private com.example.zhouwei.library.CustomPopWindow progressDialogB;

    //微波加蒸加别的两段模式--3-1
    @BindView(R.id.add_cb_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;
    //微波加蒸加别的两段模式--2-1
    @BindView(R.id.add_cb_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    /**
     * Stage mode captions of the three-stage layout, filled by the mode label watcher.
     */
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;

    /**
     * Stage mode captions of the two-stage layout, filled by the mode label watcher.
     */
    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;
    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;

    //微波//
    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;
    //微蒸三段//
    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    /**
     * Minutes for the second stage of the three-stage modes.
     */
    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    /**
     * Minutes for the third stage of the three-stage modes.
     */
    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;
    //微蒸双段//
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    /**
     * Minutes for the second stage of the two-stage modes.
     */
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    //普通模式---一个
    @BindView(R.id.add_cb_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    //微波加蒸模式--1-1
    @BindView(R.id.add_cb_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;
    /**
     * Heat level label for the single microwave mode. It is chosen from createMwMwTempDialog, and
     * applyDeviceSettings maps it to a power code.
     */
    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    /**
     * Heat level label for the first (microwave) stage of three-stage modes.
     */
    @BindView(R.id.add_cb_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    /**
     * Temperature typed for the second stage of three-stage modes; capped at 260 while typing and
     * cleared below 50 on focus loss.
     */
    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    /**
     * Temperature typed for the third stage of three-stage modes, with the same limits as the
     * second.
     */
    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    /**
     * Heat level label for the first (microwave) stage of two-stage modes.
     */
    @BindView(R.id.add_cb_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    /**
     * Temperature typed for the second stage of two-stage modes; capped at 260 while typing and
     * cleared below 50 on focus loss.
     */
    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;


    PictureSelectionModel pictureSelectionModel;

    /**
     * Glide options for a step whose only media is an uploaded video: skip the memory cache, cache
     * everything on disk, take the frame at 100 microseconds, and centre-crop it.
     */
    com.bumptech.glide.request.RequestOptions glideRequestOptions;
    /**
     * Tag adapter created when the tag list arrives. It stays null until then, which is why
     * collectTags checks it.
     */
    ItemDragHelper dragHelper;
    /**
     * True while ingredient reorder mode is on; flipped by tvMoveIngredient.
     */
    boolean hasPendingChanges = false;

    private static String BEAN_KEY = "BEAN_KEY";

    private static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七",
            "八", "九"};

    private int requestCode;

    /**
     * Read from the isRedit extra. When true, back() finishes without asking and the two draft
     * actions are hidden.
     */
    private boolean isEditMode;

    private int firstRequestCode;

    private int secondRequestCode;

    /**
     * Step row that asked for media. The 112 result writes into it, so onStepChooseImage must have
     * set it before that picker returns.
     */
    StepAdapter.StepViewHolder currentStepVH;

    /**
     * Timeline row that asked for an image. upImageListData writes the picked file into its bean.
     */
    TimelineAdapter.TimeLineVH currentTimelineVH;

    /**
     * Publishes while a program is bound. Title, description, ingredient list, step list and
     * network are checked in that order; each failure toasts and returns before the loading dialog
     * appears. With no local cover file and no step files it creates or edits the recipe at once
     * and links the program to the returned recipe id; otherwise uploadMedia runs first and
     * onUploadFinished continues.
     */
    private void publicCb() {
        Log.d(TAG, "publicCb: 菜谱信息" + cookbook.toMap().toString());
        // getTitle is checked for null before isEmpty, so a recipe that never got a title stops
        // here with a toast.
        if (cookbook.getTitle() == null || cookbook.getTitle().isEmpty()) {
            Toast.makeText(context, "请填写菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cookbook.getContent() == null || cookbook.getContent().isEmpty()) {
            Toast.makeText(context, "请填写简介", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cookbook.getIngredientsList() == null || cookbook.getIngredientsList().size() == 0) {
            Toast.makeText(context, "请填写材料", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cookbook.getStepsList() == null || cookbook.getStepsList().size() == 0) {
            Toast.makeText(context, "请填写步骤", Toast.LENGTH_SHORT).show();
            return;
        }

        // Network is checked last, so offline users still see form errors first.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(context, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown only after every check passed, so an early return never leaves it
        // up.
        loadingDialog.setMessage("正在发布，请稍等...");
        loadingDialog.show();


        // Nothing local needs sending when both the cover file and the step file list are empty,
        // so the recipe request is sent directly.
        if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0) {
            // Only modes 2 and 3 send a request. publicCb runs only with a bound program, so
            // both publish it against the returned cookbook id.
            if (editMode == 2) {
                Log.d(TAG, "removeUploadList  新建菜谱数据 ：" + cookbook.toMap().toString());
                KitchenApi.uploadCookbook(new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String result) {
                        try {
                            // The response is read as data.cookbook_id. A JSONException is printed
                            // and nothing else happens in this callback.
                            int cookbook_id = new JSONObject(result).getJSONObject("data").getInt("cookbook_id");
                            // The id is passed as text, and acpId is the program picked on the
                            // bind screen.
                            publishCookbook(cookbook_id + "", acpId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // A failed request closes the dialog and toasts; the form stays open for
                        // another try.
                        loadingDialog.cancel();
                        Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                }, cookbook);
            } else if (editMode == 3) {
                Log.d(TAG, "-----removeUploadList  修改菜谱数据 ：" + cookbook.toMap().toString());
                KitchenApi.editCookbook(new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                            // These two reads are not stored, but they throw when the keys are
                            // missing, sending control to the catch before publishCookbook.
                            object.getJSONObject("data").getString("title");
                            object.getJSONObject("data").getString("albums_thumbnail");
                            publishCookbook(cookbook_id + "", acpId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        loadingDialog.cancel();
                        Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                }, cookbook);

            }
        } else {
            // Uploads run asynchronously; every completion calls onUploadFinished, and the last
            // one sends the recipe.
            uploadMedia();
        }

    }

    // onBtnClick calls publishBoundCookbook() once a program is bound (acpUnbound false); that path is written as publicCb().
    private void publishBoundCookbook() { publicCb(); }

    // Called when one upload is done; once none is pending, publishes or saves the draft
    private void onUploadFinished(Object pic) {
        // Removal matches the key uploadMedia added: a path string for cover, cover video and step
        // media, the timeline bean for timeline images. List.remove drops one equal entry per
        // call, so two uploads sharing a path each remove one.
        pendingUploads.remove(pic);
        // Only the completion that empties the list continues; earlier completions just shrink it.
        if (pendingUploads.size() == 0) {
            // Any failed upload in this round ends the submit with only the dialog closed.
            // failedUploads is cleared again at the start of the next uploadMedia call.
            if (failedUploads.size() > 0) {
                loadingDialog.cancel();
                return;
            }
            // publishing is true by default and after publish(), and false after saveAsDraft(); it
            // picks the publish or draft branch here.
            if (publishing) {
                Log.d(TAG, "removeUploadList: mark");
                // editMode is 2 for a new recipe and 3 for an existing one, set in initViews from
                // cookbook.isNew().
                if (editMode == 2) {
                    Log.d(TAG, "removeUploadList case2 新建菜谱数据 ：" + cookbook.toMap().toString());
                    KitchenApi.uploadCookbook(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                                // Without a bound program, the program is posted through
                                // saveAsPublic after its recipe fields are filled from the
                                // response. With one, only the id link is published.
                                if (acpUnbound) {
                                    // Remembered so the share popup can open after the program is
                                    // posted.
                                    shareId = cookbook_id + "";
                                    String title = object.getJSONObject("data").getString("title");
                                    String cookbook_image = object.getJSONObject("data").getString("albums_thumbnail");

                                    // cookbookAcp must carry the recipe id, title and thumbnail
                                    // before postCookbook sends it.
                                    cookbookAcp.setCookbook_image(cookbook_image);
                                    cookbook.setId(cookbook_id + "");
                                    cookbookAcp.setCookbook_id(cookbook_id + "");
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);
                                    // Sends the program as non-draft through addAcp.
                                    saveAsPublic();
                                } else {
                                    // The bound program's id is linked to the new recipe id.
                                    publishCookbook(cookbook_id + "", acpId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                            loadingDialog.cancel();
                            Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook);
                } else if (editMode == 3) {
                    Log.d(TAG, "removeUploadList case3 修改菜谱数据 ：" + cookbook.toMap().toString());
                    // Edit path: the recipe is updated in place, and the response returns its id,
                    // title and thumbnail.
                    KitchenApi.editCookbook(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                                String title = object.getJSONObject("data").getString("title");
                                String cookbook_image = object.getJSONObject("data").getString("albums_thumbnail");

                                // The program takes the thumbnail and title as the server returned
                                // them, which may differ from what was typed.
                                cookbookAcp.setCookbook_image(cookbook_image);
                                cookbookAcp.setCookbook_id(cookbook_id + "");

                                cookbook.setTitle(title);
                                cookbookAcp.setCookbook_title(title);
                                // saveDraft runs before cookbook receives the returned id, so it
                                // still sees the id cookbook had before this call. A bound
                                // program is published against the returned id instead.
                                if (acpUnbound) {
                                    saveDraft(cookbookAcp.getId());
                                } else {
                                    publishCookbook(cookbook_id + "", acpId);
                                }
                                cookbook.setId(cookbook_id + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                            loadingDialog.cancel();
                            Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook);

                }

            } else {
                // Draft branch. An existing recipe replaces its old draft; a new one only adds a
                // draft.
                if (editMode == 3) {
                    // Captured before addDraft's callback overwrites cookbook's id, so the delete
                    // targets the draft that was being edited.
                    final String oldDraftId = cookbook.getId();
                    // When editing, the new draft is added first, and the old one is deleted by
                    // its id only after that add succeeds. If the add fails, the old draft stays.
                    KitchenApi.addDraft(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // Only code 0 continues: the new draft's id, title and thumbnail
                                // are copied into both beans, then the old draft is deleted.
                                if (object.getInt("code") == 0) {
                                    int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                                    String title = object.getJSONObject("data").getString("title");
                                    String cookbook_image = object.getJSONObject("data").getString("albums_thumbnail");

                                    cookbookAcp.setCookbook_image(cookbook_image);
                                    cookbook.setId(cookbook_id + "");
                                    cookbookAcp.setCookbook_id(cookbook_id + "");
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);
                                    Log.d(TAG, "result: draftDelById" + oldDraftId);
                                    // Whether the delete succeeds or fails, saveDraft posts the
                                    // program as a draft next.
                                    KitchenApi.deleteDraftById(new KitchenApi.ResultCallback() {
                                        @Override
                                        public void result(Object deleted) {
                                            Log.d(TAG, "result: draftDelById" + deleted);
                                            saveDraft();
                                        }

                                        @Override
                                        public void onError() {
                                            saveDraft();
                                        }
                                    }, oldDraftId);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError() {
                            loadingDialog.cancel();
                            Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook);
                } else {
                    // New recipe draft: add it, copy the returned id, title and thumbnail into
                    // both beans, then post the program as a draft.
                    KitchenApi.addDraft(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String result) {


                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getInt("code") == 0) {
                                    int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                                    String title = object.getJSONObject("data").getString("title");
                                    String cookbook_image = object.getJSONObject("data").getString("albums_thumbnail");

                                    cookbookAcp.setCookbook_image(cookbook_image);
                                    cookbook.setId(cookbook_id + "");
                                    cookbookAcp.setCookbook_id(cookbook_id + "");
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);


                                    // Posts the program with the draft flag through addAcp.
                                    saveDraft();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError() {
                            loadingDialog.cancel();
                            Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook);

                }
            }
        }
    }

    /**
     * Posts the program as non-draft. It is called only after the recipe exists on the server and
     * cookbookAcp holds its id.
     */
    private void saveAsPublic() {
        postCookbook(false);
    }

    /**
     * Sends cookbookAcp through addAcp with the draft flag. On success it closes the dialog and
     * toasts by the publishing flag; a publish also opens the share popup when shareId is set and
     * posts three refresh events, and both cases finish the activity. On failure only the dialog
     * closes, with a toast for the current mode.
     */
    private void postCookbook(final boolean isDraft) {

        KitchenApi.addAcp(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                loadingDialog.cancel();


                // The toast follows publishing, not isDraft; the callers keep the two in step.
                if (!publishing) {//保存草稿成功
                    ToastUtil.makeText("保存成功").show();
                } else {
                    Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();

                    // shareId is non-empty only after the new-recipe upload path without a bound
                    // program, so other publishes skip the popup.
                    if (!shareId.isEmpty()) {
                        if (MainActivity.sMainActivity != null)
                            MainActivity.sMainActivity.sharePopDialogCookBook(shareId);
                    }

                    //发送刷新页面事件
                    EventBus.getDefault().post("", "refreshSmartKitchenPage");
                    // Each event carries an empty payload and a tag; subscribers elsewhere act on
                    // the tag.
                    EventBus.getDefault().post("", "refreshMyPage");
                    EventBus.getDefault().post("", "cookBookCreated");

                }
                // Reached for both draft and publish success, so the form closes either way.
                finish();

            }

            @Override
            public void onError() {
                loadingDialog.cancel();
                if (!publishing) {//保存草稿失败
                    Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, cookbookAcp, isDraft);
    }

    /**
     * Posts the program with the draft flag. It is called once the recipe draft exists and its id
     * is in cookbookAcp.
     */
    private void saveDraft() {
        postCookbook(true);
    }

    /**
     * Asks before saving as a draft, but only when isInputEmpty finds input; otherwise it toasts
     * that there is nothing to save.
     */
    private void confirmSaveDraft() {
        if (!isInputEmpty()) {
            final QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("将菜谱存为草稿？")
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {

                            dialog.cancel();
                        }
                    })
                    .addAction("保存草稿", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            // saveAsDraft runs its own checks and may return with a toast while
                            // this dialog stays open.
                            saveAsDraft();
                        }
                    })
                    .create();

            // The action buttons are coloured by walking QMUI's dialog view tree. The casts rely
            // on the action row being child 1 of the dialog layout and the two buttons being its
            // children 1 and 2; the dialog must be created first so the tree exists.
            ViewGroup dialogRoot =
                    (ViewGroup) qmuiDialog.getWindow().getDecorView().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_layout);
            ViewGroup actionParent = (ViewGroup) dialogRoot.getChildAt(1);

            Button actionNegative = (Button) actionParent.getChildAt(1);
            Button actionPositive = (Button) actionParent.getChildAt(2);
            actionNegative.setTextColor(Color.parseColor("#B1B1B1"));
            actionPositive.setTextColor(Color.parseColor("#FF5A22"));

            // Shown only after recolouring, so the buttons appear with the new colours.
            qmuiDialog.show();
        } else {

            ToastUtil.makeText("请填充内容后再进行保存").show();
        }
    }

    // onBtnClick calls onHeaderDraftClick() for header_tv_draft; the save-as-draft prompt is written as confirmSaveDraft().
    private void onHeaderDraftClick() { confirmSaveDraft(); }

    /**
     * Saves the recipe and program as drafts. The program commands are rebuilt from the form
     * first, then network, a cover (local file or uploaded album) and a title are required.
     * Without local media it creates the draft directly; with media it defers to uploadMedia,
     * whose last callback continues in onUploadFinished.
     */
    private void saveAsDraft() {
        // removeAll with the list itself empties it, so applyDeviceSettings appends stages to an
        // empty list and repeated saves do not stack stages.
        cookbookAcp.getCommand().removeAll(cookbookAcp.getCommand());

        // Runs before the network check, so the program commands reflect the form even when the
        // save stops early.
        applyDeviceSettings();

        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(context, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before the checks below. It selects the draft branch in onUploadFinished and the
        // draft toasts in postCookbook, and publish() sets it back to true.
        publishing = false;

        // A cover counts as present if it is either still local or already uploaded, as for a
        // draft being edited.
        if (TextUtils.isEmpty(cookbook.getFile()) && TextUtils.isEmpty(cookbook.getAlbums())) {
            Toast.makeText(context, "保存草稿必须包含封面图和菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }

        // Same message as the cover check, since both the cover and the title are required.
        if (TextUtils.isEmpty(cookbook.getTitle())) {
            Toast.makeText(context, "保存草稿必须包含封面图和菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only after all checks pass.
        loadingDialog.setMessage("正在保存，请稍等...");
        loadingDialog.show();

        // Timeline images count here as well as the cover and steps, since a draft keeps its
        // manual program.
        if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0 && cookbookAcp.getTimelineFiles().size() == 0) {

            //直接保存草稿
            if (editMode == 3) {//编辑草稿重新编辑保存的
                // Kept so the old draft can be deleted after the new one is stored.
                final String oldDraftId = cookbook.getId();
                //先插入新增菜谱草稿
                KitchenApi.addDraft(new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            // A non-zero code skips the rest, so the old draft is deleted only
                            // after a successful add.
                            if (object.getInt("code") == 0) {
                                int cookbookid = object.getJSONObject("data").getInt("cookbook_id");
                                String title = object.getJSONObject("data").getString("title");
                                String albums_thumbnailReturnToServer = object.getJSONObject("data").getString("albums_thumbnail");
                                cookbookAcp.setCookbook_image(albums_thumbnailReturnToServer);
                                cookbook.setId(String.valueOf(cookbookid));
                                cookbookAcp.setCookbook_id(String.valueOf(cookbookid));
                                cookbook.setTitle(title);
                                cookbookAcp.setCookbook_title(title);
                                Log.d(TAG, "result: draftDelById" + oldDraftId);
                                //再删除原来草稿
                                KitchenApi.deleteDraftById(new KitchenApi.ResultCallback() {
                                    @Override
                                    public void result(Object deleted) {
                                        Log.d(TAG, "result: draftDelById" + deleted);
                                        saveDraft();
                                    }

                                    @Override
                                    public void onError() {
                                        saveDraft();
                                    }
                                }, oldDraftId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        loadingDialog.cancel();
                        Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }, cookbook);
            } else {//普通新建菜谱草稿

                KitchenApi.addDraft(new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("code") == 0) {
                                int cookbookid = object.getJSONObject("data").getInt("cookbook_id");
                                String title = object.getJSONObject("data").getString("title");
                                String albums_thumbnailReturnToServer = object.getJSONObject("data").getString("albums_thumbnail");
                                cookbook.setId(String.valueOf(cookbookid));
                                cookbookAcp.setCookbook_id(String.valueOf(cookbookid));
                                cookbook.setTitle(title);
                                cookbookAcp.setCookbook_title(title);
                                cookbookAcp.setCookbook_image(albums_thumbnailReturnToServer);

                                // Posts the program as a draft once both beans hold the new
                                // draft's id.
                                saveDraft();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        loadingDialog.cancel();
                        Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }, cookbook);

            }

        } else {

            // With local media, the same completion counter drives the draft save.
            uploadMedia();
        }
    }

    /**
     * Scrolls to the last entry of cookbook's step list, right after a step was added.
     */
    private void scrollToLastStep() {
        steps_listview.requestFocus();
        steps_listview.smoothScrollToPosition(cookbook.getSteps().size() - 1);
    }

    // onBtnClick calls afterStepAdded() after add_step; the scroll to the new step is written as scrollToLastStep().
    private void afterStepAdded() { scrollToLastStep(); }

    /**
     * Starts every upload at once: a local cover image, a local cover video, each step's local
     * image and video, and each timeline image when no program is bound. Each key is added to
     * pendingUploads before its request starts, and each callback writes the returned URL into its
     * bean and passes the same key to onUploadFinished. Callers check for local files first,
     * because if nothing starts, onUploadFinished never runs.
     */
    private void uploadMedia() {
        // Only failures from this round count; pendingUploads is not cleared here.
        failedUploads.clear();
        Log.d(TAG, "upload: 菜谱信息" + cookbook.toMap().toString());

        if (!TextUtils.isEmpty(cookbook.getFile())) {

            final String a = cookbook.getFile();
            // The local path string is the key for the cover image.
            pendingUploads.add(a);

            // The first argument is the pending count right after the add, e.g. 1 when the cover
            // is the first upload.
            KitchenApi.uploadImage(pendingUploads.size(), new File(a), new KitchenApi.ResultCallback<PictureBean>() {
                @Override
                public void result(PictureBean data) {
                    String url = data.getUrl();
                    Log.d(TAG, "result: 封面图上传完成" + url);
                    // The one returned URL serves as both album and thumbnail.
                    cookbook.setAlbums(url);
                    cookbook.setAlbums_thumbnail(url);
                    onUploadFinished(a);
                }

                @Override
                public void onError() {
                    Log.d(TAG, "onError: 封面图上传失败");
                    // The failure is recorded before the count drops, so the last completion sees
                    // it and stops.
                    failedUploads.add(a);
                    onUploadFinished(a);
                }
            });
        }

        // A local cover video is uploaded as well as its saved frame, which went to cookbook.file.
        if (!TextUtils.isEmpty(cookbook.getAlbum_videoLocalPath())) {//封面视频本地地址不为空
            final String a = cookbook.getAlbum_videoLocalPath();//封面视频本地地址
            pendingUploads.add(a);

            // Videos go through the Retrofit service with a body built by FileUtils from the local
            // path, not through KitchenApi.
            RetrofitClientKt.getApiService()
                    .uploadVideo(
                            "http://cloud.53iq.com/other/video/upload/",
                            FileUtils.createUploadBody(this, a))
            .enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                    //封面视频上传失败
                    failedUploads.add(a);
                    onUploadFinished(a);
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A null body, such as on an error status, makes the JSONObject constructor
                    // throw; the catch counts that as a failure.
                    String body = response.body();
                    Log.d(TAG, "onResponse: 封面---" + body);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(body);
                        Log.d(TAG, "upload video cover onResponse: " + object.toString());
                        // The uploaded video URL is read as the string under data.
                        String url = object.getString("data");
                        Log.d(TAG, "onResponse: 封面视频上传完成" + url);
                        // Stored as the album video; the local path stays set as well.
                        cookbook.setAlbum_video(url);
                        onUploadFinished(a);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failedUploads.add(a);
                        onUploadFinished(a);
                        Toast.makeText(AddCookBookActivity.this.context, "封面视频上传失败，请稍候重试", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        // Steps are walked twice, first for images and then for videos, so a step with both gets
        // two pending keys.
        if (cookbook.getStepsList().size() > 0) {//步骤

            for (final CookbookBean.StepBean bean : cookbook.getStepsList()) {//大步骤项内子项---图片

                // Only steps with a local file are uploaded; steps that already hold an uploaded
                // image are left as they are.
                if (!TextUtils.isEmpty(bean.getFile())) {

                    pendingUploads.add(bean.getFile());
                    // Each callback closes over its own step bean and writes the URL into it.
                    KitchenApi.uploadImage(pendingUploads.size(), new File(bean.getFile()), new KitchenApi.ResultCallback<PictureBean>() {
                        @Override
                        public void result(PictureBean data) {
                            Log.d(TAG, "result: 菜谱步骤单个图片子项上传完成");
                            bean.setImage(data.getUrl());
                            // The key passed back is read from the bean's file field at completion
                            // time, matching the string added above.
                            onUploadFinished(bean.getFile());
                        }

                        @Override
                        public void onError() {
                            Log.d(TAG, "result: 菜谱步骤单个图片子项上传失败");
                            failedUploads.add(bean.getFile());
                            onUploadFinished(bean.getFile());

                        }
                    });
                }
            }


            // Second pass: local step videos go through the Retrofit video upload.
            for (final CookbookBean.StepBean bean : cookbook.getStepsList()) {//大步骤项内子项---视频
                if (!TextUtils.isEmpty(bean.getStep_videoLocalPath())) {//步骤视频本地地址不为空

                    // The local video path string is the key for this upload.
                    pendingUploads.add(bean.getStep_videoLocalPath());

                    RetrofitClientKt.getApiService()
                            .uploadVideo(
                                    "http://cloud.53iq.com/other/video/upload/",
                                    FileUtils.createUploadBody(this, bean.getStep_videoLocalPath()))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                            //菜谱步骤子项视频上传失败
                            failedUploads.add(bean.getStep_videoLocalPath());
                            onUploadFinished(bean.getStep_videoLocalPath());
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            Log.d(TAG, "onResponse: code" + response.code());
                            Log.d(TAG, "onResponse: code" + response.message());
                            Log.d(TAG, "onResponse: code" + response.errorBody());
                            String body = response.body();
                            Log.d(TAG, "onResponse: 步骤---" + body);
                            JSONObject object = null;
                            try {
                                object = new JSONObject(body);
                                Log.d(TAG, "upload video step onResponse: " + object.toString());
                                String url = object.getString("data");
                                Log.d(TAG, "onResponse: 菜谱步骤子项视频上传完成" + url);
                                // Stored as the step's video URL; the saved frame in the file
                                // field is uploaded separately as the step image.
                                bean.setVideo(url);
                                onUploadFinished(bean.getStep_videoLocalPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                                //菜谱步骤子项视频上传失败
                                failedUploads.add(bean.getStep_videoLocalPath());
                                onUploadFinished(bean.getStep_videoLocalPath());
                                Toast.makeText(AddCookBookActivity.this.context, "菜谱步骤视频上传失败，请稍候重试", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }


        // A bound program skips timeline uploads, because its timeline is not sent from here.
        if (acpUnbound && cookbookAcp.getTimelineList().size() > 0) {//上传时间线文件
            for (final CookbookAcpBean.CookbookAcpBeanTimeLine line : cookbookAcp.getTimelineList()) {
                if (!TextUtils.isEmpty(line.getFile())) {

                    // The timeline bean itself is the key, and the same bean is passed back on
                    // completion.
                    pendingUploads.add(line);
                    KitchenApi.uploadImage(pendingUploads.size(), new File(line.getFile()), new KitchenApi.ResultCallback<PictureBean>() {
                        @Override
                        public void result(PictureBean data) {
                            // The uploaded URL goes into path, which TimelineAdapter shows when no
                            // local file is set.
                            line.setPath(data.getUrl());
                            onUploadFinished(line);
                        }

                        @Override
                        public void onError() {
                            failedUploads.add(line);
                            onUploadFinished(line);
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks, in order: cover, title, description, ingredients, program name, step media and text,
     * then the timeline against the total time. The first failure toasts and returns false.
     */
    private boolean validateCookbook(boolean isDraft) {

        // A cover counts as present whether local or already uploaded.
        if (TextUtils.isEmpty(cookbook.getFile()) && TextUtils.isEmpty(cookbook.getAlbums())) {
            ToastUtil.makeText("请选择菜谱封面").show();
            return false;
        } else if (TextUtils.isEmpty(cookbook.getTitle())) {
            ToastUtil.makeText("请输入菜谱名称").show();
            return false;
        } else if (cookbook.getTitle().trim().isEmpty()) {
            ToastUtil.makeText("请输入菜谱名称").show();
            return false;
        } else if (TextUtils.isEmpty(cookbook.getContent())) {
            ToastUtil.makeText("请输入菜谱简介").show();
            return false;
        } else if (cookbook.getContent().trim().isEmpty()) {
            ToastUtil.makeText("请输入菜谱简介").show();
            return false;
        } else if (cookbook.getIngredientsList().size() < 1) {
            ToastUtil.makeText("食材必填一组").show();
            return false;
        } else if (!cookbook.validIngredientsList()) {
            ToastUtil.makeText("食材填写不完整").show();
            return false;
        } else if (cookbookAcp.getName().trim().isEmpty()) {
            ToastUtil.makeText("标题不能为空").show();
            return false;
        } else if (cookbook.getStepsList().size() > 0) {
            for (CookbookBean.StepBean bean : cookbook.getStepsList()) {
                // Each step needs some media (local file, uploaded image or uploaded video) and a
                // description.
                if ((TextUtils.isEmpty(bean.getFile()) && TextUtils.isEmpty(bean.getImage())&& TextUtils.isEmpty(bean.getVideo())) || TextUtils.isEmpty(bean.getDesc())) {
                    ToastUtil.makeText("步骤图、步骤说明，均为必填项").show();
                    return false;
                }
            }
        }

        // Reached only when the chain above passes; this repeats the name test without trimming.
        if (TextUtils.isEmpty(cookbookAcp.getName())) {
            ToastUtil.makeText("请输入烹饪程序标题").show();
            return false;
        }
        if (cookbookAcp.getTimelineList().size() > 0) {
            int maxTime = 0;
            for (CookbookAcpBean.CookbookAcpBeanTimeLine line : cookbookAcp.getTimelineList()) {
                // Timeline times are HH:MM and are converted to minutes, e.g. 01:30 gives 90. The
                // largest of them is kept in maxTime.
                String[] timeArr = line.getDataTime().split(":");
                String timeStr1 = timeArr[0];
                String timeStr2 = timeArr[1];
                int time1 = Integer.valueOf(timeStr1) * 60 + Integer.valueOf(timeStr2);
                if (time1 > maxTime) {
                    maxTime = time1;
                }
            }
            // An empty total time fails only when a timeline exists; otherwise validateInputs
            // checks the time fields.
            String sumTimeStr = add_cp_time.getText().toString();
            if (TextUtils.isEmpty(sumTimeStr)) {
                ToastUtil.makeText("请输入烹饪时间").show();
                return false;
            }
            // With a total of 60 and a timeline entry at 01:30 (90 minutes) this fails, and the
            // view scrolls down toward the timeline.
            if (maxTime > Integer.valueOf(sumTimeStr)) {
                ToastUtil.makeText("时间线不得大于烹饪程序总时间").show();
                scrollView.scrollTo(0, scrollView.getMeasuredHeight());
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the command fields for the current device and mode. The oven, steam box and steam
     * oven labels use the single inputs; otherwise the mode label picks the microwave, two-stage,
     * three-stage or single inputs. Temperatures must be at least 50 and times at least 1. An
     * empty command list is refused, so the commands built by applyDeviceSettings must exist
     * first.
     */
    private boolean validateInputs(boolean isShowError) {
        if (cookbookAcp.getCommand().size() > 0){
            // The combi device label 微蒸烤一体机 is not listed here, so it falls to the else branch and
            // is split by mode.
            if (add_cp_devicetype_deviceonshow.getText().toString().equals("烤箱")||add_cp_devicetype_deviceonshow.getText().toString().equals("蒸箱")||add_cp_devicetype_deviceonshow.getText().toString().equals("蒸烤箱")) {
                /********************** 烤箱 / 蒸箱 / 蒸烤箱 ****************************/
                /******************* 获取温度 **********************/
                if (add_cp_temperature.getText() == null || add_cp_temperature.getText().length() < 1) {
                    ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The length test above already returned for empty text, so parseInt sees a
                // non-empty value here.
                if (add_cp_temperature.getText() == null || Integer.parseInt(add_cp_temperature.getText().toString()) < 50) {
                    ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                    return false;
                }
                /******************* 获取时间 **********************/
                if (add_cp_time.getText() == null || add_cp_time.getText().length() < 1) {
                    ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // A time of 0 is refused; any positive minute count passes.
                if (add_cp_time.getText() == null || Integer.parseInt(add_cp_time.getText().toString()) < 1) {
                    ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                /********************** 其他设备 ****************************/
                if (add_cp_deviceMode_modeonshow.getText().toString().equals("微波")) {
                    /****************** 获取时间 **********************/
                    if (mETtimemwmw.getText() == null || mETtimemwmw.getText().length() < 1){
                        // Single microwave mode: only the time is typed, since the heat level
                        // comes from a label.
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwmw.getText() == null || Integer.parseInt(mETtimemwmw.getText().toString()) < 1){
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸")||add_cp_deviceMode_modeonshow.getText().toString().equals("微烤")||add_cp_deviceMode_modeonshow.getText().toString().equals("微烘")){
                    /****************** 获取时间 **********************/
                    if (mETtimemwtwo1.getText() == null || mETtimemwtwo1.getText().length() < 1){
                        // Two-stage modes: stage one has a microwave heat label plus time, and
                        // stage two a typed temperature and time, so three inputs are checked.
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwtwo1.getText() == null || Integer.parseInt(mETtimemwtwo1.getText().toString()) < 1){
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /****************** 获取温度 **********************/
                    if (mETtemperaturemwtwo2.getText() == null || mETtemperaturemwtwo2.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtemperaturemwtwo2.getText() == null || Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                        ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /******************* 获取时间 **********************/
                    if (mETtimemwtwo2.getText() == null || mETtimemwtwo2.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwtwo2.getText() == null || Integer.parseInt(mETtimemwtwo2.getText().toString()) < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸烤")||add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸烘")){
                    /****************** 获取时间 **********************/
                    if (mETtimemwthree1.getText() == null || mETtimemwthree1.getText().length() < 1){
                        // Three-stage modes: a microwave time, then a temperature and time for
                        // each of stages two and three.
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwthree1.getText() == null || Integer.parseInt(mETtimemwthree1.getText().toString()) < 1){
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /****************** 获取温度 **********************/
                    if (mETtemperaturemwthree2.getText() == null || mETtemperaturemwthree2.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtemperaturemwthree2.getText() == null || Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                        ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /******************* 获取时间 **********************/
                    if (mETtimemwthree2.getText() == null || mETtimemwthree2.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwthree2.getText() == null || Integer.parseInt(mETtimemwthree2.getText().toString()) < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /****************** 获取温度 **********************/
                    if (mETtemperaturemwthree3.getText() == null || mETtemperaturemwthree3.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtemperaturemwthree3.getText() == null || Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                        ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /******************* 获取时间 **********************/
                    if (mETtimemwthree3.getText() == null || mETtimemwthree3.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwthree3.getText() == null || Integer.parseInt(mETtimemwthree3.getText().toString()) < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    /******************* 获取温度 **********************/
                    if (add_cp_temperature.getText() == null || add_cp_temperature.getText().length() < 1) {
                        // Other combi modes use the same single temperature and time fields as the
                        // oven group.
                        ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (add_cp_temperature.getText() == null || Integer.parseInt(add_cp_temperature.getText().toString()) < 50) {
                        ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /******************* 获取时间 **********************/
                    if (add_cp_time.getText() == null || add_cp_time.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (add_cp_time.getText() == null || Integer.parseInt(add_cp_time.getText().toString()) < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }else {
            // An empty command list means applyDeviceSettings set nothing; the user is asked to
            // complete the program.
            ToastUtil.makeText("请补充烹饪程序数据").show();
            return false;
        }
        return  true;
    }

    /**
     * Leaves the screen. Edit mode finishes at once. Otherwise, with any input, a dialog offers to
     * discard or save as a draft; with none it just finishes.
     */
    private void back() {
        if (isEditMode) {// 编辑模式
            finish();
            return;
        }
        if (!isInputEmpty()) {// 已经有输入时
            // Discard finishes without saving; save runs saveAsDraft, which finishes on success.
            final QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("是否将菜谱存为草稿？")
                    .addAction("不保存草稿", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            dialog.cancel();
                            finish();
                        }
                    })
                    .addAction("保存草稿", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            saveAsDraft();
                        }
                    })
                    .create();
            // 设置底部按钮的颜色
            ViewGroup group = (ViewGroup) dialog.getWindow().getDecorView().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_layout);
            // Same QMUI view tree walk as in confirmSaveDraft: the action row is child 1 of the
            // dialog layout, and the buttons are its children 1 and 2.
            ViewGroup bottomGroup = (ViewGroup) group.getChildAt(1);
            Button nbtn = (Button) bottomGroup.getChildAt(1);
            Button pbtn = (Button) bottomGroup.getChildAt(2);
            nbtn.setTextColor(Color.parseColor("#B1B1B1"));
            pbtn.setTextColor(Color.parseColor("#FF5A22"));
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Turns the mode and device labels into cookbookAcp's device_model and command list. The first
     * command's temperature, time and model are set through getACommand, and two- and three-stage
     * microwave modes append one or two more commands. The caller must empty the command list
     * first, because stages are appended. Labels that match no case leave device_model as it was.
     */
    private void applyDeviceSettings() {

        // The mode label is checked first, because the microwave modes belong to the combi device
        // and need their staged inputs.
        switch (add_cp_deviceMode_modeonshow.getText().toString()) {
            case "微波":
                ///default 101
                String codemwmw = "105";
                // Heat label to power code: 超低火 101, 低火 102, 中火 103, 高火 104, 超高火 105. Any other
                // text, an empty label included, falls to the default and gives 101.
                switch (mTVtemperaturemwmw.getText().toString()) {
                    case "低火":
                        codemwmw = "102";
                        break;
                    case "中火":
                        codemwmw = "103";
                        break;
                    case "高火":
                        codemwmw = "104";
                        break;
                    case "超低火":
                        codemwmw = "101";
                        break;
                    case "超高火":
                        codemwmw = "105";
                        break;
                    default:
                        codemwmw = "101";
                        break;
                }
                // The single microwave mode uses 11 both as device_model and as the command model.
                cookbookAcp.setDevice_model("11");
                cookbookAcp.getACommand().setTemp(codemwmw);
                cookbookAcp.getACommand().setTimeString(mETtimemwmw.getText().toString());
                cookbookAcp.getACommand().setModel(11);
                break;
            case "微蒸":
            case "微烤":
            case "微烘":
                ///default 101
                String codemwtwo1 = "105";
                switch (mTVtemperaturemwtwo1.getText().toString()) {
                    case "低火":
                        codemwtwo1 = "102";
                        break;
                    case "中火":
                        codemwtwo1 = "103";
                        break;
                    case "高火":
                        codemwtwo1 = "104";
                        break;
                    case "超低火":
                        codemwtwo1 = "101";
                        break;
                    case "超高火":
                        codemwtwo1 = "105";
                        break;
                    default:
                        codemwtwo1 = "101";
                        break;
                }
                // The second-stage model follows the mode: 1 for 微蒸, 4 for 微烤, 7 for 微烘, while
                // device_model becomes 12, 13 and 14.
                int modetwo2 = 1;
                switch (add_cp_deviceMode_modeonshow.getText().toString()) {
                    case "微蒸":
                        cookbookAcp.setDevice_model("12");
                        modetwo2 = 1;
                        break;
                    case "微烤":
                        cookbookAcp.setDevice_model("13");
                        modetwo2 = 4;
                        break;
                    case "微烘":
                        cookbookAcp.setDevice_model("14");
                        modetwo2 = 7;
                        break;
                }
                // The first stage of each two-stage mode is the microwave stage with command model
                // 11.
                cookbookAcp.getACommand().setTemp(codemwtwo1);
                cookbookAcp.getACommand().setTimeString(mETtimemwtwo1.getText().toString());
                cookbookAcp.getACommand().setModel(11);

                // The second stage is a new command with the typed temperature and minutes,
                // trimmed.
                CookbookAcpBean.Command mwm_acp_twomode2 = new CookbookAcpBean.Command();
                mwm_acp_twomode2.setModel(modetwo2);
                mwm_acp_twomode2.setTemp(mETtemperaturemwtwo2.getText().toString().trim());
                mwm_acp_twomode2.setTimeString(mETtimemwtwo2.getText().toString().trim());
                cookbookAcp.addCommand(mwm_acp_twomode2);
                break;
            case "微蒸烤":
            case "微蒸烘":
                ///default 101
                String codemwthree1 = "105";
                // The same heat label mapping, for the three-stage microwave stage.
                switch (mTVtemperaturemwthree1.getText().toString()) {
                    case "低火":
                        codemwthree1 = "102";
                        break;
                    case "中火":
                        codemwthree1 = "103";
                        break;
                    case "高火":
                        codemwthree1 = "104";
                        break;
                    case "超低火":
                        codemwthree1 = "101";
                        break;
                    case "超高火":
                        codemwthree1 = "105";
                        break;
                    default:
                        codemwthree1 = "101";
                        break;
                }
                cookbookAcp.getACommand().setTemp(codemwthree1);
                cookbookAcp.getACommand().setTimeString(mETtimemwthree1.getText().toString());
                cookbookAcp.getACommand().setModel(11);
                // Stage two of both three-stage modes uses command model 1.
                CookbookAcpBean.Command mwm_acp_threemode2 = new CookbookAcpBean.Command();
                mwm_acp_threemode2.setModel(1);
                mwm_acp_threemode2.setTemp(mETtemperaturemwthree2.getText().toString().trim());
                mwm_acp_threemode2.setTimeString(mETtimemwthree2.getText().toString().trim());
                cookbookAcp.addCommand(mwm_acp_threemode2);

                // Stage three is model 4 with device_model 15 for 微蒸烤, or model 7 with
                // device_model 16 for 微蒸烘.
                switch (add_cp_deviceMode_modeonshow.getText().toString()) {
                    case "微蒸烤":
                        cookbookAcp.setDevice_model("15");
                        CookbookAcpBean.Command mwm_acp_threemode3 = new CookbookAcpBean.Command();
                        mwm_acp_threemode3.setModel(4);
                        mwm_acp_threemode3.setTemp(mETtemperaturemwthree3.getText().toString().trim());
                        mwm_acp_threemode3.setTimeString(mETtimemwthree3.getText().toString().trim());
                        cookbookAcp.addCommand(mwm_acp_threemode3);
                        break;
                    case "微蒸烘":
                        cookbookAcp.setDevice_model("16");
                        CookbookAcpBean.Command mwm_acp_threemode4 = new CookbookAcpBean.Command();
                        mwm_acp_threemode4.setModel(7);
                        mwm_acp_threemode4.setTemp(mETtemperaturemwthree3.getText().toString().trim());
                        mwm_acp_threemode4.setTimeString(mETtimemwthree3.getText().toString().trim());
                        cookbookAcp.addCommand(mwm_acp_threemode4);
                        break;
                }
                break;
            default:
                // Single-command modes share the plain temperature and time fields, and
                // device_model and the command model take the same number.
                cookbookAcp.getACommand().setTemp(add_cp_temperature.getText().toString().trim());
                cookbookAcp.getACommand().setTimeString(add_cp_time.getText().toString().trim());
                String deviceModel = add_cp_devicetype_deviceonshow.getText().toString();
                // The same mode name can carry different numbers per device, so the device label
                // picks the table.
                switch (deviceModel) {
                    case "微蒸烤一体机":
                        // Combi device: modes 1 to 10 and 17 to 20; 11 to 16 are the microwave
                        // modes handled above.
                        String res = add_cp_deviceMode_modeonshow.getText().toString();
                        switch (res) {
                            case "普通蒸":
                                cookbookAcp.setDevice_model("1");
                                cookbookAcp.getACommand().setModel(1);
                                break;
                            case "高温蒸":
                                cookbookAcp.setDevice_model("2");
                                cookbookAcp.getACommand().setModel(2);
                                break;
                            case "加湿烤":
                                cookbookAcp.setDevice_model("3");
                                cookbookAcp.getACommand().setModel(3);
                                break;
                            case "烧烤":
                                cookbookAcp.setDevice_model("4");
                                cookbookAcp.getACommand().setModel(4);
                                break;
                            case "快烤":
                                cookbookAcp.setDevice_model("5");
                                cookbookAcp.getACommand().setModel(5);
                                break;
                            case "风扇烤":
                                cookbookAcp.setDevice_model("6");
                                cookbookAcp.getACommand().setModel(6);
                                break;
                            case "烘焙":
                                cookbookAcp.setDevice_model("7");
                                cookbookAcp.getACommand().setModel(7);
                                break;
                            case "解冻":
                                cookbookAcp.setDevice_model("8");
                                cookbookAcp.getACommand().setModel(8);
                                break;
                            case "发酵":
                                cookbookAcp.setDevice_model("9");
                                cookbookAcp.getACommand().setModel(9);
                                break;
                            case "双动力烤":
                                cookbookAcp.setDevice_model("10");
                                cookbookAcp.getACommand().setModel(10);
                                break;
                            case "除垢":
                                cookbookAcp.setDevice_model("17");
                                cookbookAcp.getACommand().setModel(17);
                                break;
                            case "除味":
                                cookbookAcp.setDevice_model("18");
                                cookbookAcp.getACommand().setModel(18);
                                break;
                            case "消毒":
                                cookbookAcp.setDevice_model("19");
                                cookbookAcp.getACommand().setModel(19);
                                break;
                            case "烘干":
                                cookbookAcp.setDevice_model("20");
                                cookbookAcp.getACommand().setModel(20);
                                break;
                        }
                        break;
                    case "烤箱":
                        // Oven: eight modes, numbered 1 to 8 in dialog order.
                        String resoven = add_cp_deviceMode_modeonshow.getText().toString();
                        switch (resoven) {
                            case "快热":
                                cookbookAcp.setDevice_model("1");
                                cookbookAcp.getACommand().setModel(1);
                                break;
                            case "风焙烤":
                                cookbookAcp.setDevice_model("2");
                                cookbookAcp.getACommand().setModel(2);
                                break;
                            case "焙烤":
                                cookbookAcp.setDevice_model("3");
                                cookbookAcp.getACommand().setModel(3);
                                break;
                            case "底加热":
                                cookbookAcp.setDevice_model("4");
                                cookbookAcp.getACommand().setModel(4);
                                break;
                            case "风扇烤":
                                cookbookAcp.setDevice_model("5");
                                cookbookAcp.getACommand().setModel(5);
                                break;
                            case "烧烤":
                                cookbookAcp.setDevice_model("6");
                                cookbookAcp.getACommand().setModel(6);
                                break;
                            case "强烧烤":
                                cookbookAcp.setDevice_model("7");
                                cookbookAcp.getACommand().setModel(7);
                                break;
                            case "增强烧烤":
                                cookbookAcp.setDevice_model("8");
                                cookbookAcp.getACommand().setModel(8);
                                break;
                        }
                        break;
                    case "蒸烤箱":
                        // Steam oven: eight modes, numbered 1 to 8.
                        String returantRes = add_cp_deviceMode_modeonshow.getText().toString();
                        switch (returantRes) {
                            case "普通蒸":
                                cookbookAcp.setDevice_model("1");
                                cookbookAcp.getACommand().setModel(1);
                                break;
                            case "高温蒸":
                                cookbookAcp.setDevice_model("2");
                                cookbookAcp.getACommand().setModel(2);
                                break;
                            case "加湿烤":
                                cookbookAcp.setDevice_model("3");
                                cookbookAcp.getACommand().setModel(3);
                                break;
                            case "烧烤":
                                cookbookAcp.setDevice_model("4");
                                cookbookAcp.getACommand().setModel(4);
                                break;
                            case "快烧烤":
                                cookbookAcp.setDevice_model("5");
                                cookbookAcp.getACommand().setModel(5);
                                break;
                            case "风扇烤":
                                cookbookAcp.setDevice_model("6");
                                cookbookAcp.getACommand().setModel(6);
                                break;
                            case "烘焙烤":
                                cookbookAcp.setDevice_model("7");
                                cookbookAcp.getACommand().setModel(7);
                                break;
                            case "解冻":
                                cookbookAcp.setDevice_model("8");
                                cookbookAcp.getACommand().setModel(8);
                                break;
                        }
                        break;
                    case "蒸箱":
                        // The steam box has one mode, so model 1 is set whatever the mode label
                        // says.
                        cookbookAcp.setDevice_model("1");
                        cookbookAcp.getACommand().setModel(1);
                        break;

                }
                break;
        }

    }

    /**
     * Writes a non-negative int in Chinese numerals. It walks four-digit sections from the low
     * end, converts each with sectionTrans, and appends 万 or 亿 to each non-zero section. A leading
     * 一十 then becomes 十. Examples: 12 gives 十二, 105 gives 一百零五, 10001 gives 一万零一. A negative input
     * skips the loop and returns an empty string.
     */
    public static String numberToChinese(int num) {
        // Zero is handled here because the loop below would produce an empty string for it.
        if (num == 0) {
            return "零";
        }
        String str = "";
        int count = 0;
        boolean flag = false;

        while (num > 0) {
            int chinese = num % 10000;
            // flag comes from the section below: when that section was between 1 and 999 it lacked
            // a leading digit, so a 零 goes between the two, e.g. 10001 gives 一万零一.
            if (flag) {
                str = chineseDigits[0] + str;
            }

            String chstr = sectionTrans(chinese);

            // An all-zero section gets no unit, so 10000 gives 一万 rather than 万万.
            if (chinese != 0) {
                chstr = chstr + LARGE_UNITS[count];
            }
            str = chstr + str;
            // Only 1 to 999 sets flag, e.g. 10050 gives 一万零五十.
            flag = chinese < 1000 && chinese > 0;

            num = num / 10000;
            count++;
        }

        // A two- or three-character result starting with 一十 drops the 一: 10 gives 十, 15 gives 十五.
        if (str.length() == 2 || str.length() == 3) {
            if (str.contains("一十")) {
                str = str.substring(1, str.length());
            }
        }

        // Longer results such as 一十一万 for 110000 lose the leading 一 the same way and give 十一万.
        if (str.indexOf("一十") == 0) {
            str = str.replaceFirst("一十", "十");
        }

        return str;
    }

    /**
     * Converts 0 to 9999 digit by digit from the units end, putting each non-zero digit and its
     * place unit at the front. A run of zeros between non-zero digits yields one 零, and trailing
     * zeros add none because flag starts true. Example: 1010 gives 一千零一十; 0 gives an empty string.
     * The input must be below 10000, since SMALL_UNITS has four entries.
     */
    public static String sectionTrans(int chinese) {
        StringBuilder section = new StringBuilder();
        int count = 0;
        boolean flag = true;

        while (chinese > 0) {
            int v = chinese % 10;
            // A zero adds 零 only when a non-zero digit was written below it, and only once per
            // run.
            if (v == 0) {
                if (flag == false) {
                    flag = true;
                    section.insert(0, chineseDigits[0]);
                }
            } else {
                // Clearing flag lets the next zero toward the high end emit a single 零.
                flag = false;
                section.insert(0, SMALL_UNITS[count]);
                section.insert(0, chineseDigits[v]);
            }
            count++;
            chinese = chinese / 10;
        }

        return section.toString();
    }

    /**
     * Builds the tag list from the selected tag items plus the custom text, when its field is
     * visible and non-empty, and stores it on cookbook. Before the tags arrive dragHelper is null,
     * and only the custom tag can appear.
     */
    private void collectTags() {
        ArrayList<String> tags = new ArrayList<>();
        if (dragHelper != null && dragHelper.getTagItems() != null) {
            ArrayList<TagItem> items = dragHelper.getTagItems();
            tags.remove("自定义");
            for (int i = 0; i < items.size(); i++) {
                // Each name is wrapped in double quotes, e.g. 早餐 is stored as "早餐".
                if (items.get(i).isSelected()) tags.add("\"" + items.get(i).getName() + "\"");
            }
        }
        if (etTag.getVisibility() == View.VISIBLE && !etTag.getText().toString().isEmpty())
            tags.add("\"" + etTag.getText().toString() + "\"");
        // Replaces any tags cookbook held before.
        cookbook.setTags(tags);

        Log.d(TAG, "catchTagsData: " + tags.toString());
    }

    /**
     * Parses HH:MM into minutes: the first two characters are hours and everything from index 3 is
     * minutes, e.g. 02:15 gives 135. The input needs a two-digit hour and a separator at index 2.
     */
    private int toMinutes(String timeString) {

        Integer timeHour = Integer.valueOf(timeString.substring(0, 2));
        Integer timeMin = Integer.valueOf(timeString.substring(3, timeString.length()));

        return timeHour * 60 + timeMin;
    }

    /**
     * True unless some timeline entry has no text, an empty path and no local file. An entry with
     * only text or only an image passes.
     */
    private Boolean isTimelineComplete() {
        for (int i = 0; i < cookbookAcp.getTimelineList().size(); i++) {
            if (TextUtils.isEmpty(cookbookAcp.getTimelineList().get(i).getContent()) && cookbookAcp.getTimelineList().get(i).getPath().isEmpty() && cookbookAcp.getTimelineList().get(i).getFile() == null)
                return false;
        }
        return true;
    }

    /**
     * Links program acpIdInt to recipe cookBookId through publishAcp, sending the stored device
     * token and the ids as a JSON array, e.g. [7]. Code 0 toasts success, opens the share popup
     * when shareId is set, posts three refresh events and finishes. Any other code, a parse error
     * or a request error closes the dialog and toasts failure.
     */
    private void publishCookbook(String cookBookId, int acpIdInt) {

        // Falls back to an empty string when no token was saved.
        String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");

        // The API takes a list, but one id is always sent.
        List<Integer> acpIds = new ArrayList<>();
        acpIds.add(acpIdInt);
        KitchenApi.publishAcp(deviceToken, cookBookId, gson.toJson(acpIds), new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                com.orhanobut.logger.Logger.json(data);
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getInt("code") == 0) {
                        Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
                        if (!shareId.isEmpty() && MainActivity.sMainActivity != null)
                            MainActivity.sMainActivity.sharePopDialogCookBook(shareId);
                        EventBus.getDefault().post("", "refreshSmartKitchenPage");
                        EventBus.getDefault().post("", "refreshMyPage");
                        EventBus.getDefault().post("", "cookBookCreated");
                        finish();
                    } else {
                        loadingDialog.cancel();
                        Toast.makeText(activity, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    loadingDialog.cancel();
                    Toast.makeText(activity, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                loadingDialog.cancel();
                Toast.makeText(activity, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Sends cookbookAcp with the given id through saveAcp; the callers pass cookbookAcp.getId()
     * after the recipe edit succeeds. Success toasts publish success, posts two refresh events and
     * finishes. Failure toasts according to publishing.
     */
    private void saveDraft(String cookbookId) {

        KitchenApi.saveAcp(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                loadingDialog.cancel();
                // The success toast is the publish message, since this is reached from the publish
                // paths.
                Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("", "refreshSmartKitchenPage");
                EventBus.getDefault().post("", "refreshMyPage");
                finish();
            }

            @Override
            public void onError() {
                loadingDialog.cancel();
                if (!publishing)
                    Toast.makeText(activity, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }, cookbookAcp, cookbookId);


    }

    /**
     * Opens the screen. A non-null recipe is put into the intent with the re-edit flag. With null
     * neither extra is set, so initViews creates a new CookbookBean and isEditMode stays false.
     */
    public static void start(Context context, CookbookBean cookbook, boolean isRedit) {
        Intent intent = new Intent(context, AddCookBookActivity.class);
        if (cookbook != null) {
            intent.putExtra(beanKey, cookbook);
            intent.putExtra("isRedit", isRedit);
        }
        context.startActivity(intent);
    }

    /**
     * Replaces cookbookAcp with the program that getAcp returns for cookbook's id. It changes no
     * views; a failure only logs.
     */
    private void loadAcpData() {
        KitchenApi.getAcp(new KitchenApi.ResultCallback<CookbookAcpBean>() {
            @Override
            public void result(CookbookAcpBean cookbookAcp) {
                AddCookBookActivity.this.cookbookAcp = cookbookAcp;
                AddCookBookActivity.this.cookbookAcp.getCookbook_id();
            }

            @Override
            public void onError() {
                Log.d("RetrofitTask", "acpGet error: ");
            }
        }, cookbook.getId());
    }

    /**
     * True when the cover or any step has a local video path. The getters are expected to return
     * empty strings, not null, when there is none.
     */
    private boolean hasVideo() {
        if (!cookbook.getAlbum_videoLocalPath().isEmpty())
            return true;
        for (int i = 0; i < cookbook.getSteps().size(); i++) {
            if (!cookbook.getSteps().get(i).getStep_videoLocalPath().isEmpty())
                return true;
        }
        return false;
    }

    /**
     * Fetches the program for cookbook's id and fills the program part of the form: sorts the
     * timeline, sets title, foods and weight, derives the device and mode labels from device_name
     * and device_model, and fills the command inputs. cookbook must already be set, since its id
     * is read for the request.
     */
    private void loadAcpData2() {
        Log.d(TAG, "loadAcpData: 抓取"+cookbook.getId());
        KitchenApi.getAcpForCookbook(new KitchenApi.ResultCallback<CookbookAcpBean>() {
            @Override
            public void result(CookbookAcpBean acp) {
                // The fetched bean replaces the field before any view is touched, so the adapters
                // and later submits use it.
                cookbookAcp = acp;
                Log.d(TAG, "loadAcpData: 抓取"+cookbookAcp.getCookbook_id());
                //排序
                Collections.sort(cookbookAcp.getTimelineList(), new Comparator<CookbookAcpBean.CookbookAcpBeanTimeLine>() {
                    @Override
                    public int compare(CookbookAcpBean.CookbookAcpBeanTimeLine lhs, CookbookAcpBean.CookbookAcpBeanTimeLine rhs) {
                       return lhs.getDataTime().compareTo(rhs.getDataTime());
                    }
                });
                // TimelineAdapter reads cookbookAcp on each bind, so the new bean shows once
                // notified.
                cp_rv_timeline.getAdapter().notifyDataSetChanged();
                // Setting these texts fires their watchers, which write the same values back into
                // cookbookAcp.
                add_cp_edittitle.setText(acp.getName());
                add_cp_editfoodmaterial.setText(acp.getFoods());
                add_cp_weight.setText(acp.getWeight());
                // Setting the mode label below fires its watcher, which shows the command layout
                // for that mode.
                add_cp_devicetype_deviceonshow.setText(cookbookAcp.getDevice_name());
                // Device name to mode label. A device_model not listed under its device leaves the
                // label unchanged.
                switch (cookbookAcp.getDevice_name()) {
                        case "蒸箱":
                            // The steam box has a single mode.
                            add_cp_deviceMode_modeonshow.setText("普通蒸");
                            break;
                        case "烤箱":
                            // Codes 1 to 8 map back to the oven names in the order
                            // applyDeviceSettings uses.
                            switch (cookbookAcp.getDevice_model()) {
                                case "1":
                                    add_cp_deviceMode_modeonshow.setText("快热");
                                    break;
                                case "2":
                                    add_cp_deviceMode_modeonshow.setText("风焙烤");
                                    break;

                                case "3":
                                    add_cp_deviceMode_modeonshow.setText("焙烤");
                                    break;

                                case "4":
                                    add_cp_deviceMode_modeonshow.setText("底加热");
                                    break;

                                case "5":
                                    add_cp_deviceMode_modeonshow.setText("风扇烤");
                                    break;
                                case "6":
                                    add_cp_deviceMode_modeonshow.setText("烧烤");
                                    break;
                                case "7":
                                    add_cp_deviceMode_modeonshow.setText("强烧烤");
                                    break;
                                case "8":
                                    add_cp_deviceMode_modeonshow.setText("增强烧烤");
                                    break;
                            }
                            break;
                        case "蒸烤箱":
                            // Codes 1 to 8 map back to the steam oven names in the same order as
                            // in applyDeviceSettings.
                            switch (cookbookAcp.getDevice_model()) {
                                case "1":
                                    add_cp_deviceMode_modeonshow.setText("普通蒸");
                                    break;
                                case "2":
                                    add_cp_deviceMode_modeonshow.setText("高温蒸");
                                    break;
                                case "3":
                                    add_cp_deviceMode_modeonshow.setText("加湿烤");
                                    break;
                                case "4":
                                    add_cp_deviceMode_modeonshow.setText("烧烤");
                                    break;
                                case "5":
                                    add_cp_deviceMode_modeonshow.setText("快烧烤");
                                    break;
                                case "6":
                                    add_cp_deviceMode_modeonshow.setText("风扇烤");
                                    break;
                                case "7":
                                    add_cp_deviceMode_modeonshow.setText("烘焙烤");
                                    break;
                                case "8":
                                    add_cp_deviceMode_modeonshow.setText("解冻");
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "微蒸烤一体机":
                            // The combi device also carries the microwave codes 11 to 16, which
                            // fill the staged inputs.
                            switch (cookbookAcp.getDevice_model()) {
                                case "1":
                                    add_cp_deviceMode_modeonshow.setText("普通蒸");
                                    break;

                                case "2":
                                    add_cp_deviceMode_modeonshow.setText("高温蒸");
                                    break;

                                case "3":
                                    add_cp_deviceMode_modeonshow.setText("加湿烤");
                                    break;
                                case "4":
                                    add_cp_deviceMode_modeonshow.setText("烧烤");
                                    break;
                                case "5":
                                    add_cp_deviceMode_modeonshow.setText("快烤");
                                    break;
                                case "6":
                                    add_cp_deviceMode_modeonshow.setText("风扇烤");
                                    break;
                                case "7":
                                    add_cp_deviceMode_modeonshow.setText("烘焙");
                                    break;
                                case "8":
                                    add_cp_deviceMode_modeonshow.setText("解冻");
                                    break;
                                case "9":
                                    add_cp_deviceMode_modeonshow.setText("发酵");
                                    break;
                                case "10":
                                    add_cp_deviceMode_modeonshow.setText("双动力烤");
                                    break;
                                // Codes 11 to 16 fill the staged inputs from the command list:
                                // stored times are divided by 60 (e.g. 900 gives 15) and zero
                                // values leave the field empty. The list needs one command for 11,
                                // two for 12 to 14, and three for 15 and 16.
                                case "11": {
                                    add_cp_deviceMode_modeonshow.setText("微波");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                                    String temperature = "";
                                    // Power code back to heat label, the reverse of
                                    // applyDeviceSettings; an unlisted code gives an empty label.
                                    switch (cookbookAcp.getCommand().get(0).getSetTemp()) {
                                        case 101:
                                            temperature = "超低火";
                                            break;
                                        case 102:
                                            temperature = "低火";
                                            break;
                                        case 103:
                                            temperature = "中火";
                                            break;
                                        case 104:
                                            temperature = "高火";
                                            break;
                                        case 105:
                                            temperature = "超高火";
                                            break;
                                    }
                                    mTVtemperaturemwmw.setText(temperature);
                                    // A zero time leaves the field empty rather than showing 0.
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(0).getSetTime()))) {
                                        mETtimemwmw.setText("" + cookbookAcp.getCommand().get(0).getSetTime() / 60);
                                    }
                                }
                                break;
                                case "12": {
                                    add_cp_deviceMode_modeonshow.setText("微蒸");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                    String temperature = "";
                                    switch (cookbookAcp.getCommand().get(0).getSetTemp()) {
                                        case 101:
                                            temperature = "超低火";
                                            break;
                                        case 102:
                                            temperature = "低火";
                                            break;
                                        case 103:
                                            temperature = "中火";
                                            break;
                                        case 104:
                                            temperature = "高火";
                                            break;
                                        case 105:
                                            temperature = "超高火";
                                            break;
                                    }
                                    mTVtemperaturemwtwo1.setText(temperature);
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(0).getSetTime()))) {
                                        mETtimemwtwo1.setText("" + cookbookAcp.getCommand().get(0).getSetTime() / 60);
                                    }

                                    // The second command holds the typed temperature as it was
                                    // sent, so it is shown unchanged.
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTemp()))) {
                                        mETtemperaturemwtwo2.setText("" + cookbookAcp.getCommand().get(1).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTime()))) {
                                        mETtimemwtwo2.setText("" + cookbookAcp.getCommand().get(1).getSetTime() / 60);
                                    }
                                }
                                break;
                                case "13": {
                                    add_cp_deviceMode_modeonshow.setText("微烤");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                    String temperature = "";
                                    switch (cookbookAcp.getCommand().get(0).getSetTemp()) {
                                        case 101:
                                            temperature = "超低火";
                                            break;
                                        case 102:
                                            temperature = "低火";
                                            break;
                                        case 103:
                                            temperature = "中火";
                                            break;
                                        case 104:
                                            temperature = "高火";
                                            break;
                                        case 105:
                                            temperature = "超高火";
                                            break;
                                    }
                                    mTVtemperaturemwtwo1.setText(temperature);
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(0).getSetTime()))) {
                                        mETtimemwtwo1.setText("" + cookbookAcp.getCommand().get(0).getSetTime() / 60);
                                    }

                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTemp()))) {
                                        mETtemperaturemwtwo2.setText("" + cookbookAcp.getCommand().get(1).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTime()))) {
                                        mETtimemwtwo2.setText("" + cookbookAcp.getCommand().get(1).getSetTime() / 60);
                                    }
                                }
                                break;
                                case "14": {
                                    add_cp_deviceMode_modeonshow.setText("微烘");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                    String temperature = "";
                                    switch (cookbookAcp.getCommand().get(0).getSetTemp()) {
                                        case 101:
                                            temperature = "超低火";
                                            break;
                                        case 102:
                                            temperature = "低火";
                                            break;
                                        case 103:
                                            temperature = "中火";
                                            break;
                                        case 104:
                                            temperature = "高火";
                                            break;
                                        case 105:
                                            temperature = "超高火";
                                            break;
                                    }
                                    mTVtemperaturemwtwo1.setText(temperature);
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(0).getSetTime()))) {
                                        mETtimemwtwo1.setText("" + cookbookAcp.getCommand().get(0).getSetTime() / 60);
                                    }

                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTemp()))) {
                                        mETtemperaturemwtwo2.setText("" + cookbookAcp.getCommand().get(1).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTime()))) {
                                        mETtimemwtwo2.setText("" + cookbookAcp.getCommand().get(1).getSetTime() / 60);
                                    }
                                }
                                break;
                                // 微蒸烤 and 微蒸烘 read three commands: the microwave stage, then two
                                // typed stages.
                                case "15": {
                                    add_cp_deviceMode_modeonshow.setText("微蒸烤");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                    String temperature = "";
                                    switch (cookbookAcp.getCommand().get(0).getSetTemp()) {
                                        case 101:
                                            temperature = "超低火";
                                            break;
                                        case 102:
                                            temperature = "低火";
                                            break;
                                        case 103:
                                            temperature = "中火";
                                            break;
                                        case 104:
                                            temperature = "高火";
                                            break;
                                        case 105:
                                            temperature = "超高火";
                                            break;
                                    }
                                    mTVtemperaturemwthree1.setText(temperature);
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(0).getSetTime()))) {
                                        mETtimemwthree1.setText("" + cookbookAcp.getCommand().get(0).getSetTime() / 60);
                                    }

                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTemp()))) {
                                        mETtemperaturemwthree2.setText("" + cookbookAcp.getCommand().get(1).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTime()))) {
                                        mETtimemwthree2.setText("" + cookbookAcp.getCommand().get(1).getSetTime() / 60);
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(2).getSetTemp()))) {
                                        mETtemperaturemwthree3.setText("" + cookbookAcp.getCommand().get(2).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(2).getSetTime()))) {
                                        mETtimemwthree3.setText("" + cookbookAcp.getCommand().get(2).getSetTime() / 60);
                                    }
                                }
                                break;
                                case "16": {
                                    add_cp_deviceMode_modeonshow.setText("微蒸烘");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                    String temperature = "";
                                    switch (cookbookAcp.getCommand().get(0).getSetTemp()) {
                                        case 101:
                                            temperature = "超低火";
                                            break;
                                        case 102:
                                            temperature = "低火";
                                            break;
                                        case 103:
                                            temperature = "中火";
                                            break;
                                        case 104:
                                            temperature = "高火";
                                            break;
                                        case 105:
                                            temperature = "超高火";
                                            break;
                                    }
                                    mTVtemperaturemwthree1.setText(temperature);
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(0).getSetTime()))) {
                                        mETtimemwthree1.setText("" + cookbookAcp.getCommand().get(0).getSetTime() / 60);
                                    }

                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTemp()))) {
                                        mETtemperaturemwthree2.setText("" + cookbookAcp.getCommand().get(1).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTime()))) {
                                        mETtimemwthree2.setText("" + cookbookAcp.getCommand().get(1).getSetTime() / 60);
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(2).getSetTemp()))) {
                                        mETtemperaturemwthree3.setText("" + cookbookAcp.getCommand().get(2).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(2).getSetTime()))) {
                                        mETtimemwthree3.setText("" + cookbookAcp.getCommand().get(2).getSetTime() / 60);
                                    }
                                }
                                break;
                                // Codes 17 to 20 are single-command modes, so only the label is
                                // set and the plain fields are filled below.
                                case "17":
                                    add_cp_deviceMode_modeonshow.setText("除垢");
                                    break;
                                case "18":
                                    add_cp_deviceMode_modeonshow.setText("除味");
                                    break;
                                case "19":
                                    add_cp_deviceMode_modeonshow.setText("消毒");
                                    break;
                                case "20":
                                    add_cp_deviceMode_modeonshow.setText("烘干");
                                    break;
                            }
                            break;

                }

                // Only single-command programs fill the plain temperature and time fields; the
                // time is stored in seconds and shown in minutes, e.g. 1800 gives 30.
                if (acp.getCommand() != null && acp.getCommand().size() == 1) {
                    if (!"0".equals(String.valueOf(acp.getACommand().getSetTemp()))) {
                        add_cp_temperature.setText(String.valueOf(acp.getACommand().getSetTemp()));
                    }
                    if (!"0".equals(String.valueOf(acp.getACommand().getSetTime()))) {
                        add_cp_time.setText(String.valueOf(acp.getACommand().getSetTime() / 60));
                    }
                }

                // The note is set last; its watcher writes it back into the new bean.
                add_cp_tips.setText(acp.getNote());
            }

            @Override
            public void onError() {
                // On failure the form keeps the default empty program.
                Log.d("RetrofitTask", "acpGet error: ");

            }
        }, cookbook.getId());
    }

    /**
     * Loads the tag names, then builds a three-column grid with a new TagAdapter. Code 0 adds each
     * name unselected and then a 自定义 entry marked selected. Other codes and parse errors leave the
     * adapter empty, and a failed request is ignored.
     */
    private void loadTags() {
        KitchenApi.getCookbookTags(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                // The layout manager and adapter are set only when a response arrives, so the grid
                // stays empty until then.
                tagRv.setLayoutManager(new GridLayoutManager(AddCookBookActivity.this,3));
                // The adapter is kept in dragHelper for collectTags, and this activity receives
                // its define-button callback.
                dragHelper = new TagAdapter();
                dragHelper.setListener(AddCookBookActivity.this);
                tagRv.setAdapter(dragHelper);
                List<TagItem> datas = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TagItem tagItem = new TagItem(jsonArray.getJSONObject(i).getString("name"),false);
                            datas.add(tagItem);
                        }
                        // The 自定义 entry is added after the server tags, so it sits last.
                        datas.add(new TagItem("自定义", true));
                        dragHelper.setData(datas);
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
     * Returns false once any input is found: a title, a description, a cover file, or either
     * bean's toString differing from its default text. Those default strings must match the beans'
     * toString output for a fresh object, or the form always counts as having input. Past those
     * checks it returns true.
     */
    private boolean isInputEmpty() {
        if (!TextUtils.isEmpty(cookbook.getTitle())) {
            return false;
        } else if (!TextUtils.isEmpty(cookbook.getContent())) {
            return false;
        } else if (!TextUtils.isEmpty(cookbook.getFile())) {
            return false;
        } else if (!cookbook.toString().equals("CookbookBean{id='', file='', albums='', albums_thumbnail='', title='', content=''}")) {
            return false;
        } else if (!cookbookAcp.toString().equals("CookbookAcpBean{cookbook_id='', id='', cookbook_title='', name='', foods='', cookbook_image='', device_type='11', device_model='1', device_name='烤箱', command=[], weight='', note=''}")) {
            return false;
        }
        if (cookbook.getIngredients().size() == 0) {
            return true;
        } else if (cookbook.getIngredients().get(0) != null && cookbook.getIngredients().get(0).getName() != null && TextUtils.isEmpty(cookbook.getIngredients().get(0).getName())) {
            return true;
        }
        else if( cookbook.getSteps().get(0).getDesc() != null &&  cookbook.getSteps().get(0).getDesc().isEmpty()){

        }
        return true;
    }

    /**
     * Suggests a unit for an ingredient name: g for names in the first list, 个 for the second, and
     * empty otherwise. Matching is exact, so 鸡蛋 gives 个 but 土鸡蛋 gives nothing.
     */
    private String getIngredientUnit(String string) {
        // An empty name gives an empty unit.
        if (string.isEmpty()) {
            return "";
        }
        String[] inArray1 = {"低筋面粉", "可可粉", "花生油", "白砂糖", "食盐", "奶油", "饼干碎", "玉米油", "蜜糖", "高粉", "酵母", "沙拉酱", "玉米淀粉", "芝麻粉", "燕麦片", "面包粉", "黄油", "糯米粉", "全麦粉", "芝麻", "枣泥", "椰蓉", "转化糖浆", "碱水", "蔓越莓", "瓜子仁", "花生", "水", "肉", "红糖", "蜂蜜"};
        for (String inArray11 : inArray1) {
            if (inArray11.equals(string)) {
                return "g";
            }
        }
        String[] array = {"萝卜", "鸡蛋", "紫薯", "鸡腿", "蛋黄", "甜玉米", "肉肠", "土豆", "南瓜", "洋葱", "火腿", "茄子"};
        for (String anArray : array) {
            if (anArray.equals(string)) {
                return "个";
            }
        }
        return "";
    }

    /**
     * Publishes without a bound program. Weight must parse as a positive integer, then come
     * network, validateCookbook, rebuilding the commands, collecting tags, timeline completeness
     * and validateInputs; only then does the dialog show. With local media it goes through
     * uploadMedia; otherwise it creates (mode 2) or edits (mode 3) the recipe and then posts the
     * program.
     */
    private void publish() {
        try {
            // parseInt runs only after the empty test; non-numeric text throws and is caught below
            // with the same message.
            if (add_cp_weight.getText()==null||add_cp_weight.getText().toString().isEmpty()||Integer.parseInt(add_cp_weight.getText().toString()) < 1) {
                ToastUtil.makeTextWithDuration(context, "请填写重量", Toast.LENGTH_SHORT).show();
                return;
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            ToastUtil.makeTextWithDuration(context, "请填写重量", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "publicCb: 菜谱信息"+cookbook.toMap().toString());
        // The network is checked before the recipe fields, unlike saveAsDraft, which rebuilds the
        // commands first.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(context, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set before validation so onUploadFinished and postCookbook take the publish branch, even
        // after an earlier draft attempt set it false.
        publishing = true;
        if (!validateCookbook(true)) {
            return;
        }
        // The command list is emptied and rebuilt from the form, so validateInputs sees the
        // current values.
        cookbookAcp.getCommand().removeAll(cookbookAcp.getCommand());
        applyDeviceSettings();
        collectTags();
        // Timeline rows need text or an image; otherwise a toast explains and nothing is sent.
        if (isTimelineComplete()) {
            if (!validateInputs(true)) return;
            loadingDialog.setMessage("正在发布，请稍等...");
            loadingDialog.show();
            // Timeline images count here as well, since a manual program may carry them.
            if (!TextUtils.isEmpty(cookbook.getFile()) || cookbook.getStepFiles().size() != 0  || cookbookAcp.getTimelineFiles().size() != 0  ) {
                uploadMedia();
            } else {
                // editMode was set in initViews: 2 creates the recipe, 3 edits it.
                switch (editMode) {
                    case 2:
                        Log.d(TAG, "publicCb  case2  新建菜谱数据 ："+cookbook.toMap().toString());
                        KitchenApi.uploadCookbook(new KitchenApi.ResultCallback<String>() {
                            @Override
                            public void result(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    int cookbookId = json.getJSONObject("data").getInt("cookbook_id");
                                    String title = json.getJSONObject("data").getString("title");
                                    String coverImage = json.getJSONObject("data").getString("albums_thumbnail");
                                    cookbookAcp.setCookbook_image(coverImage);
                                    cookbook.setId(String.valueOf(cookbookId));
                                    cookbookAcp.setCookbook_id(String.valueOf(cookbookId));
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);
                                    // saveAsPublic posts the program through addAcp once the
                                    // recipe id is known.
                                    saveAsPublic();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {
                                loadingDialog.cancel();
                                Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        }, cookbook);
                        break;
                    case 3:
                        Log.d(TAG, "publicCb  case3  修改菜谱数据 ："+cookbook.toMap().toString());
                        KitchenApi.editCookbook(new KitchenApi.ResultCallback<String>() {
                            @Override
                            public void result(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    int cookbookId = json.getJSONObject("data").getInt("cookbook_id");
                                    String title = json.getJSONObject("data").getString("title");
                                    String coverImage = json.getJSONObject("data").getString("albums_thumbnail");
                                    cookbookAcp.setCookbook_image(coverImage);
                                    cookbookAcp.setCookbook_id(String.valueOf(cookbookId));
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);
                                    // Started before cookbook's id is updated on the next line; it
                                    // uses the program's own id.
                                    saveDraft(cookbookAcp.getId());
                                    cookbook.setId(String.valueOf(cookbookId));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {
                                loadingDialog.cancel();
                                Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        }, cookbook);
                        break;
                }
            }
        } else {
            // Shown when a timeline row has neither text nor an image.
            Toast.makeText(context, "时间线图片与文字必填一项", Toast.LENGTH_SHORT).show();
        }
    }

    // onBtnClick calls publishCookbook() while no program is bound (acpUnbound true); that path is written as publish().
    private void publishCookbook() { publish(); }

    /**
     * Appends one step per path, each with only its file set, then redraws the list. The
     * multi-pick allows videos as well, and StepViewHolder.bind chooses Glide for paths containing
     * media/external or mp4.
     */
    public void addMultipleStep(List<String> list) {
        for (String string : list) {
            CookbookBean.StepBean stepBean = new CookbookBean.StepBean();
            stepBean.setFile(string);
            cookbook.getStepsList().add(stepBean);
        }
        steps_listview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the device type list at four sevenths of the screen width. Each choice writes its own
     * text to the device label, resets the mode label to a starting mode, and sets cookbookAcp's
     * type code and name: 11 烤箱, 20 蒸箱, 21 蒸烤箱, 30 微蒸烤一体机.
     */
    public void createDeviceTypeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_devicetype, null);
        dialog.setView(view);
        // Background and size are set after show, so they apply to the window that show created.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // A transparent background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // -2 is WRAP_CONTENT. A 1080-pixel-wide screen gives 1080 * 4 / 7 = 617 pixels of width.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, -2);

        ((Button) view.findViewById(R.id.btn_dialogdevice_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The first option resets the mode to 快热, the oven's first mode; the others reset it to
        // 普通蒸.
        final TextView textView = (TextView) view.findViewById(R.id.device_mode_0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookBookActivity.this.add_cp_devicetype_deviceonshow.setText(textView.getText().toString());
                AddCookBookActivity.this.add_cp_deviceMode_modeonshow.setText("快热");
                // The device type code and name go straight into cookbookAcp, while the device
                // model is set later by applyDeviceSettings.
                cookbookAcp.setDevice_type("11");
                cookbookAcp.setDevice_name("烤箱");
                dialog.dismiss();
            }
        });
        TextView textView2 = (TextView) view.findViewById(R.id.device_mode_1);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookBookActivity.this.add_cp_devicetype_deviceonshow.setText(textView2.getText().toString());
                AddCookBookActivity.this.add_cp_deviceMode_modeonshow.setText("普通蒸");
                cookbookAcp.setDevice_type("20");
                cookbookAcp.setDevice_name("蒸箱");
                dialog.dismiss();
            }
        });
        TextView textView3 = (TextView) view.findViewById(R.id.device_mode_2);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookBookActivity.this.add_cp_devicetype_deviceonshow.setText(textView3.getText().toString());
                AddCookBookActivity.this.add_cp_deviceMode_modeonshow.setText("普通蒸");
                cookbookAcp.setDevice_type("21");
                cookbookAcp.setDevice_name("蒸烤箱");
                dialog.dismiss();
            }
        });
        TextView textView4 = (TextView) view.findViewById(R.id.device_mode_3);
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookBookActivity.this.add_cp_devicetype_deviceonshow.setText(textView4.getText().toString());
                AddCookBookActivity.this.add_cp_deviceMode_modeonshow.setText("普通蒸");
                cookbookAcp.setDevice_type("30");
                cookbookAcp.setDevice_name("微蒸烤一体机");
                dialog.dismiss();
            }
        });

    }

    /**
     * Lists twenty modes for the combi device; a tap copies that option's text into the mode label
     * and closes. The layout text must equal one of the strings that applyDeviceSettings and
     * validateInputs switch on.
     */
    public void createMWSteamOvenModeDialog()
    {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mwsteamovenmode, null);

        dialog.setView(view);
        // Shown before sizing, as in createDeviceTypeDialog.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        Button button = view.findViewById(R.id.btn_dialogmwsteamoven_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        {
            // Each block finds one option and captures it in its listener, so a tap copies that
            // option's own text.
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_0);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_2);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_3);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_4);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_5);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_6);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_7);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_8);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }
        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_9);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_10);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_11);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_12);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_13);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_14);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_15);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_16);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_17);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_18);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.mwsteamoven_mode_19);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }



    }

    /**
     * Shows five heat levels and writes the tapped text into the label passed in. The same dialog
     * serves the microwave stage of one-, two- and three-stage modes, and applyDeviceSettings maps
     * the text to codes 101 to 105.
     */
    public void createMwMwTempDialog(final TextView textView)
    {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mwmwtemp, null);

        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        Button button = view.findViewById(R.id.btn_dialogdevicemwmw_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        {
            // The target label comes from the caller, so each stage keeps its own heat level.
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_0);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }


        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_2);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_3);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.device_mwmw_temp_4);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textView.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }






    }

    /**
     * Lists the eight oven modes; the tapped text goes into the mode label, and
     * applyDeviceSettings numbers them 1 to 8 by name.
     */
    public void createOvenModeDialog()
    {



        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ovenmode, null);

        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        Button button = view.findViewById(R.id.btn_dialogoven_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        {
            final TextView view1 = view.findViewById(R.id.oven_mode_0);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }


        {
            final TextView view1 = view.findViewById(R.id.oven_mode_1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_2);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_3);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_4);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }
        {
            final TextView view1 = view.findViewById(R.id.oven_mode_5);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_6);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.oven_mode_7);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

    }

    /**
     * Lists the eight steam oven modes; the tapped text goes into the mode label, and
     * applyDeviceSettings numbers them 1 to 8 by name.
     */
    public void createSteamOvenModeDialog()
    {



        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_steamovenmode, null);


        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7,
                LinearLayout.LayoutParams.WRAP_CONTENT);



        Button button = view.findViewById(R.id.btn_dialogsteamoven_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_0);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }


        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_2);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_3);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_4);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_5);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_6);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

        {
            final TextView view1 = view.findViewById(R.id.steamoven_mode_7);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_cp_deviceMode_modeonshow.setText(view1.getText().toString());
                    dialog.dismiss();
                }

            });
        }

    }

    /**
     * Sets up the screen once. cookbook is read from the intent, or created, before the listeners
     * and adapters that use it. editMode is decided from isNew only after the field watchers are
     * attached, so filling the title and description in edit mode flows through them into
     * cookbook. An existing recipe also starts loadAcpData2 and clicks the next-step button to
     * reveal the form and load tags.
     */
    @Override
    protected void initViews(@androidx.annotation.Nullable Bundle savedInstanceState) {
        // Swipe-back is off, so leaving goes through back() and its draft prompt.
        setSwipeBackEnable(false);
        // Registers for the row events posted by the adapters; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Image loader for the ISNav list picker used by the timeline, drawing thumbnails at 200
        // by 200.
        com.yuyh.library.imgsel.ISNav.getInstance().init(new com.yuyh.library.imgsel.common.ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Picasso.with(context).load(new File(path)).resize(200, 200).into(imageView);
            }
        });

        tvMoveIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the flag on every ingredient bean and hides the add button
                // while rows can be moved.
                if(hasPendingChanges) {
                    hasPendingChanges = false;
                    tvMoveIngredient.setText("调整");
                    ((IngredientAdapter)ingredients_listview.getAdapter()).setShowChangeButtons(false);
                    add_ingredients.setVisibility(View.VISIBLE);
                }else{
                    hasPendingChanges = true;
                    tvMoveIngredient.setText("完成");
                    ((IngredientAdapter)ingredients_listview.getAdapter()).setShowChangeButtons(true);
                    add_ingredients.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Frame picking needs the local video, so the button does nothing for a still cover.
        add_cookbook_cover_changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the frame picker with the video path; the chosen frame returns under code
                // 114.
                if (cookbook.getAlbum_videoLocalPath()!=null && !cookbook.getAlbum_videoLocalPath().isEmpty()) {
                    Intent intent1 = new Intent(AddCookBookActivity.this, VideoCoverPickActivity.class);
                    intent1.putExtra("videoPath",cookbook.getAlbum_videoLocalPath());
                    AddCookBookActivity.this.startActivityForResult( intent1, 114);
                }
            }
        });
        // The badge forwards to the frame picker only for a video cover.
        add_cookbook_coverCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cookbook.getAlbum_videoLocalPath()!=null && !cookbook.getAlbum_videoLocalPath().isEmpty()) {
                    add_cookbook_cover_changeButton.callOnClick();
                }

            }
        });
        imgCoverReselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_cookbook_cover.callOnClick();
            }
        });

        // One dialog for the activity's whole life, reused by every submit.
        loadingDialog = new ren.perry.perry.LoadingDialog(mContext);

        // Cover height = screen width, giving a square preview.
        ViewGroup.LayoutParams params =  add_cookbook_cover.getLayoutParams();
        params.height = me.nereo.multi_image_selector.utils.ScreenUtils.getScreenSize(this).x;
        add_cookbook_cover.setLayoutParams(params);

        // Null when start was called without a recipe.
        cookbook = (CookbookBean) getIntent().getSerializableExtra(beanKey);
        // Defaults to false when the extra is missing.
        isEditMode = getIntent().getBooleanExtra("isRedit",false);

        (glideRequestOptions = new com.bumptech.glide.request.RequestOptions())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL).frame(100L).centerCrop();

        pictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(FileUtils2.createImageEngine())
                .recordVideoSecond(15)
                .videoMaxSecond(600)
                .maxSelectNum(1)
                .videoQuality(1)
        ;

        // A new bean is created so the rest of the screen can assume cookbook is non-null.
        if (cookbook == null) {
            cookbook = new CookbookBean();
            Log.d(TAG, "onCreateNext: cookbookbeanhaschange:   "+ cookbook);
            Log.d(TAG, "onCreateNext: acpbeanhaschange:   "+ cookbookAcp);
        } else {
            // A passed recipe skips the next-step stage and shows the full form at once.
            layoutBottom.setVisibility(View.VISIBLE);
            tvNextStep.setVisibility(View.GONE);
        }

        //点显示基础表单
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the rest of the form and fetches the tags.
                tvNextStep.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                loadTags();
            }
        });
        // Binding opens AddCBBindAcpActivity with code 121; the result arrives in
        // onActivityResult.
        tvLinkAcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding clears the bound card, shows the manual program again and resets acpId
                // to -1.
                if ("取消关联".equals(tvLinkAcp.getText())) {
                    layoutAcpBind.removeAllViews();
                    layoutAcpBind.setVisibility(View.GONE);
                    acpUnbound = true;
                    layoutAcpContent.setVisibility(View.VISIBLE);
                    header_tv_draft.setVisibility(View.VISIBLE);
                    tvLinkAcp.setText("关联烹饪程序");
                    acpId = -1;
                } else {
                    Intent intent = new Intent(AddCookBookActivity.this, AddCBBindAcpActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_ACP);
                }
            }
        });

        // Re-editing hides both draft actions, so the only way to save is publishing.
        if (isEditMode){
            header_tv_draft.setVisibility(View.GONE);
            add_cookbook_btn_draft.setVisibility(View.GONE);
        }

        // The adapter reads cookbook's list on every bind, so list changes need only a notify.
        IngredientAdapter ingredientAdapter = new IngredientAdapter();
        ingredients_listview.setLayoutManager(new LinearLayoutManager(this));
        ingredients_listview.setAdapter(ingredientAdapter);
        ingredients_listview.setNestedScrollingEnabled(false);
        ingredients_listview.setHasFixedSize(true);

        // Long-press drag for ingredients, up and down only (3 is UP | DOWN), with no swipe.
        // onMove swaps the backing list to match the moved row.
        ItemTouchHelper.Callback itemTouchCallback1 = new ItemTouchHelper.Callback() {
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Positions are read before the swap, and both calls use the same pair.
                ingredientAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                Collections.swap(cookbook.getIngredients(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlag = 3; // up | down
                int swipeFlag = 0;
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

        };
        new ItemTouchHelper(itemTouchCallback1).attachToRecyclerView(ingredients_listview);

        // Steps drag like ingredients, but also renumber their titles.
        StepAdapter stepAdapter = new StepAdapter();
        steps_listview.setLayoutManager(new LinearLayoutManager(this));
        steps_listview.setAdapter(stepAdapter);
        steps_listview.setNestedScrollingEnabled(false);
        steps_listview.setHasFixedSize(true);
        ItemTouchHelper.Callback stepTouchCallback = new ItemTouchHelper.Callback() {
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Before the swap, the dragged row takes the target's number and the target takes
                // the dragged row's, e.g. moving step 1 onto step 2 labels the dragged row 步骤二.
                // getChildAt takes the adapter position as a child index, so every row must be a
                // laid-out child.
                TextView movedTitle = (TextView) steps_listview.getChildAt(viewHolder.getAdapterPosition()).findViewById(R.id.step_title);
                movedTitle.setText(String.format("步骤%s", numberToChinese(target.getAdapterPosition() + 1)));

                TextView targetTitle = (TextView) steps_listview.getChildAt(target.getAdapterPosition()).findViewById(R.id.step_title);
                targetTitle.setText(String.format("步骤%s", numberToChinese(viewHolder.getAdapterPosition() + 1)));

                // The adapter move and the list swap use the same positions, so rows and data stay
                // in step.
                stepAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                Collections.swap(cookbook.getSteps(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlag = 3; // up | down
                int swipeFlag = 0;
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        };
        new ItemTouchHelper(stepTouchCallback).attachToRecyclerView(steps_listview);

        // Timeline rows bind to cookbookAcp's timeline list; the adapter reads the field on each
        // call, so a replaced bean shows after a notify.
        cp_rv_timeline.setLayoutManager(new LinearLayoutManager(this));
        cp_rv_timeline.setAdapter(new TimelineAdapter());
        cp_rv_timeline.setNestedScrollingEnabled(false);
        cp_rv_timeline.setHasFixedSize(true);

        // Title watcher: collapses whitespace runs, stores the title, and mirrors it into the
        // program title.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1 && s.equals(" ")){
                    name.setText("");
                }else{
                    // Runs of three or more whitespace characters become two spaces. setText
                    // re-enters this watcher with the cleaned text, which no longer matches, and
                    // the title is stored then.
                    Pattern p = Pattern.compile("\\s{3,}");
                    Matcher m = p.matcher(s);
                    if(m.find()){
                        String nameString = s.toString().replaceAll("\\s{3,}","  ");
                        name.setText(nameString);
                        name.setSelection(nameString.length());
                        cookbook.setTitle(nameString);
                    }else{
                        cookbook.setTitle(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Titles longer than one character are copied, trimmed, into the program title,
                // whose watcher stores them as cookbookAcp's name.
                if(s.toString().length()>1){
                    add_cp_edittitle.setText(s.toString().trim());
                }
            }
        });
        // Description watcher, with the same whitespace collapsing as the title.
        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1 && s.equals(" ")){
                    et_desc.setText("");
                }else{
                    Pattern p = Pattern.compile("\\s{3,}");
                    Matcher m = p.matcher(s);
                    if(m.find()){
                        String desString = s.toString().replaceAll("\\s{3,}","  ");
                        et_desc.setText(desString);
                        et_desc.setSelection(desString.length());
                        cookbook.setContent(desString);
                    }else{
                        cookbook.setContent(s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On focus loss a value under 50 is cleared and the first command's temperature reset to
        // 0; empty text is left alone.
        add_cp_temperature.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b==false) {
                    String add_cp_temperatureStr = add_cp_temperature.getText().toString();
                    if (add_cp_temperatureStr.equals("")) {
                        return;
                    }
                    int temperature = Integer.valueOf(add_cp_temperatureStr);
                    if (temperature < 50) {
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_SHORT).show();
                        add_cp_temperature.setText("");
                        cookbookAcp.getACommand().setTemp("0");

                    }
                }

            }
        });


        add_cp_temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so pure deletions pass 0 and
                // are ignored.
                if(count==0){
                    return;
                }
                // On a one-character insert the whole text is parsed, so typing 0 into an empty
                // field gives 0 and clears it.
                if (count==1){
                    int number=Integer.valueOf(s.toString());
                    if (number < 1){
                        add_cp_temperature.setText("");
                        return;
                    }
                }
                try {
                    // Values above 260 clear the field with a toast; values below 50 are left for
                    // the focus check.
                    int i = Integer.parseInt(s.toString());
                    if (start >= 0 && i > 260) {
                        int temp = 260;
                        String tempa = String.valueOf(temp);
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_SHORT).show();
                        add_cp_temperature.setText("");
                    }
                } catch (NumberFormatException e) {
                    Log.e("ontextchanged" , "=="+e.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Time watcher: a leading 0 is cleared, and values above 360 are replaced by 360.
        add_cp_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==0){
                    return;
                }
                if (count==1){
                    int number=Integer.valueOf(s.toString());
                    if (number < 1){
                        add_cp_time.setText("");
                        return;
                    }
                }
                try {
                    int i = Integer.parseInt(s.toString());
                    // e.g. typing 400 becomes 360; the setText re-enters with 360, which is not
                    // above the cap, so it stops.
                    if (start >= 0 && i > 360) {
                        int temp = 360;
                        String tempa = String.valueOf(temp);
                        add_cp_time.setText(tempa);
                    }
                } catch (NumberFormatException e) {
                    Log.e("ontextchanged" , "=="+e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Program title watcher; stores the collapsed text as cookbookAcp's name.
        add_cp_edittitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1 && s.equals(" ")){
                    add_cp_edittitle.setText("");
                }else{
                    Pattern p = Pattern.compile("\\s{3,}");
                    Matcher m = p.matcher(s);
                    if(m.find()){
                        String temp = s.toString().replaceAll("\\s{3,}","  ");
                        add_cp_edittitle.setText(temp);
                        add_cp_edittitle.setSelection(temp.length());
                        cookbookAcp.setName(temp);
                    }else{
                        cookbookAcp.setName(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Program ingredients watcher; stores the collapsed text as cookbookAcp's foods.
        add_cp_editfoodmaterial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1 && s.equals(" ")){
                    add_cp_temperature.setText("");
                }else{
                    Pattern p = Pattern.compile("\\s{3,}");
                    Matcher m = p.matcher(s);
                    if(m.find()){
                        String temp = s.toString().replaceAll("\\s{3,}","  ");
                        add_cp_editfoodmaterial.setText(temp);
                        add_cp_editfoodmaterial.setSelection(temp.length());
                        cookbookAcp.setFoods(temp);
                    }else{
                        cookbookAcp.setFoods(s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Note watcher; collapses whitespace runs and stores the text as the program note.
        add_cp_tips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Pattern p = Pattern.compile("\\s{3,}");
                Matcher m = p.matcher(s);
                if(m.find()){
                    String temp = s.toString().replaceAll("\\s{3,}","  ");
                    add_cp_tips.setText(temp);
                    add_cp_tips.setSelection(temp.length());
                    cookbookAcp.setNote(temp);
                }else{
                    cookbookAcp.setNote(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Weight is stored as raw text after each change; publish parses it.
        add_cp_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole field every time, so clearing it stores an empty string.
                cookbookAcp.setWeight(s.toString());
            }
        });

        // A recipe that is not new switches to edit mode and fills the fields, which runs the
        // watchers above.
        if (!cookbook.isNew()) {
            editMode = 3;
            name.setText(cookbook.getTitle());
            et_desc.setText(cookbook.getContent());
            // The uploaded cover URL is shown; cookbook.file stays empty until a new cover is
            // picked.
            if (!TextUtils.isEmpty(cookbook.getAlbums())){
                Picasso.with(this)
                        .load(cookbook.getAlbums())
                        .into(add_cookbook_cover);
            }
            // The program request starts now; its callback fills the program fields when it
            // arrives.
            loadAcpData2();
            // The simulated click shows the form and loads the tags, as a user tap would.
            tvNextStep.callOnClick();
        } else {
            editMode = 2;
        }
        // Mode label watcher: shows exactly one of the four command layouts and sets the stage
        // captions for the two- and three-stage modes.
        add_cp_deviceMode_modeonshow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any label outside the microwave modes falls to the last branch and shows the
                // single command layout.
                String showtext = s.toString();
                if (showtext.equals("微波")) {
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);

                } else if (showtext.equals("微蒸") || showtext.equals("微烤") || showtext.equals("微烘")) {
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                    // Two-stage captions: stage one is always microwave, stage two follows the
                    // mode.
                    switch (showtext) {
                        case "微蒸": mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---普通蒸");

                            break;
                        case "微烤": mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烧烤");

                            break;
                        case "微烘": mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烘焙");

                            break;
                        default:
                            break;
                    }
                } else if (showtext.equals("微蒸烤") || showtext.equals("微蒸烘")) {
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                    switch (showtext) {
                        case "微蒸烤": mTVmwthreemode1.setText("模式---微波");
                                       mTVmwthreemode2.setText("模式---普通蒸");
                                       mTVmwthreemode3.setText("模式---烧烤");

                            break;
                        case "微蒸烘": mTVmwthreemode1.setText("模式---微波");
                                        mTVmwthreemode2.setText("模式---普通蒸");
                                        mTVmwthreemode3.setText("模式---烘焙");

                            break;
                        default:
                            break;
                    }
                } else {
                    // Plain modes go back to the single layout and hide all staged layouts.
                    mCommandLayoutSingle.setVisibility(View.VISIBLE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                }
            }
        });
                // Stage temperatures share inputWatch, which clears values above 260, while focus
                // loss clears values under 50.
                mETtemperaturemwtwo2.addTextChangedListener(inputWatch(mETtemperaturemwtwo2));
                mETtemperaturemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if (!(TextUtils.isEmpty(mETtemperaturemwtwo2.getText().toString()))){
                                if(Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50){
                                    mETtemperaturemwtwo2.setText("");
                                            Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
                mETtemperaturemwthree2.addTextChangedListener(inputWatch(mETtemperaturemwthree2));
                mETtemperaturemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if (!(TextUtils.isEmpty(mETtemperaturemwthree2.getText().toString()))){
                                if(Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50){
                                    mETtemperaturemwthree2.setText("");
                                    Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
                mETtemperaturemwthree3.addTextChangedListener(inputWatch(mETtemperaturemwthree3));
                mETtemperaturemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if (!(TextUtils.isEmpty(mETtemperaturemwthree3.getText().toString()))){
                                if(Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50){
                                    mETtemperaturemwthree3.setText("");
                                    Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
                // Stage times share inputWatch2, which clears values above 360; focus loss clears
                // an exact 0.
                mETtimemwmw.addTextChangedListener(inputWatch2(mETtimemwmw));
                mETtimemwmw.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            // Only the literal text 0 is cleared here; a leading zero in longer
                            // text is removed by inputWatch2.
                            if ("0".equals(mETtimemwmw.getText().toString())){
                                mETtimemwmw.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                mETtimemwtwo1.addTextChangedListener(inputWatch2(mETtimemwtwo1));
                mETtimemwtwo1.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if ("0".equals(mETtimemwtwo1.getText().toString())){
                                mETtimemwtwo1.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
        // Same rules for the second stage of two-stage modes.
        mETtimemwtwo2.addTextChangedListener(inputWatch2(mETtimemwtwo2));
        mETtimemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b == false) {
                    if ("0".equals(mETtimemwtwo2.getText().toString())){
                        mETtimemwtwo2.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
                mETtimemwthree1.addTextChangedListener(inputWatch2(mETtimemwthree1));
                mETtimemwthree1.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if ("0".equals(mETtimemwthree1.getText().toString())){
                                mETtimemwthree1.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                mETtimemwthree2.addTextChangedListener(inputWatch2(mETtimemwthree2));
                mETtimemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if ("0".equals(mETtimemwthree2.getText().toString())){
                                mETtimemwthree2.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                mETtimemwthree3.addTextChangedListener(inputWatch2(mETtimemwthree3));
                mETtimemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if ("0".equals(mETtimemwthree3.getText().toString())){
                                mETtimemwthree3.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                // Each heat label opens the shared heat dialog, which writes back into that label
                // only.
                mTVtemperaturemwmw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createMwMwTempDialog(mTVtemperaturemwmw);
                    }
                });
                mTVtemperaturemwtwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createMwMwTempDialog(mTVtemperaturemwtwo1);
                    }
                });
                mTVtemperaturemwthree1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createMwMwTempDialog(mTVtemperaturemwthree1);
                    }
                });

    }

    /**
     * Returns a watcher for a temperature field: any parsed value above 260 clears the field with
     * a toast, and afterTextChanged drops a leading zero from multi-digit text.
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

                // Empty text is skipped, so clearing the field raises nothing.
                String temp = s.toString();
                //限制字符范围
                if (!TextUtils.isEmpty(temp)) {
                    int integer = Integer.parseInt(temp);
                    // The field is cleared rather than capped, so the user retypes the value.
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
                    // Editing s inside afterTextChanged runs the watcher again, removing one zero
                    // per pass: 0075 becomes 075, then 75.
                    s.replace(0, 1, "");
                }
            }
        };
    }

    /**
     * Same as inputWatch for time fields, with the cap at 360 and its own message.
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
                    // Values above 360 clear the field; an exact 0 is cleared on focus loss by the
                    // listeners in initViews.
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
                    // One leading zero is removed per pass, so 030 becomes 30.
                    s.replace(0, 1, "");
                }
            }
        };
    }

    /**
     * Layout inflated for this activity.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cook_book;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    /**
     * Subscriber for the image tag, posted by a timeline row's image view. It remembers the row,
     * then opens the single-image list picker with camera under code 125, or shows the storage
     * permission dialog with code 177.
     */
    @Subscriber(tag = "image")
    public void onTimelineChangeImg(TimelineAdapter.TimeLineVH timelineItemView){

        currentTimelineVH = timelineItemView;

        // Without storage permission the picker is not opened.
        if (PermissionUtils.hasStoragePermission()){
            ISListConfig build = new ISListConfig.Builder()
                    .multiSelect(false)
                    .needCamera(true)
                    .maxNum(1)
                    .build();
            // One image only; the result list is read in upImageListData.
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
        // Only the first path is read, so the result list must hold at least one entry.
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

        // The adapter redraws the row from its bean, which now holds the picked file.
        cp_rv_timeline.getAdapter().notifyDataSetChanged();
    }

    /**
     * Untagged subscriber for timeline rows, posted by a row's delete icon; the image request uses
     * its own tag, so the two are not confused.
     */
    @Subscriber
    public void onTimelineDel(TimelineAdapter.TimeLineVH timelineItemView){
        cookbookAcp.delTimeLine(timelineItemView.timeLine);
        cp_rv_timeline.getAdapter().notifyDataSetChanged();
    }

    /**
     * Subscriber for the del tag, posted by a step's delete icon; removes that step's bean and
     * redraws the list.
     */
    @Subscriber(tag = "del")
    public void onStepDel(StepAdapter.StepViewHolder stepViewHolder){
        cookbook.delStepBean(stepViewHolder.stepBean);
        steps_listview.getAdapter().notifyDataSetChanged();
    }

    /**
     * Untagged subscriber for step rows, posted by a tap on the step image. It remembers the row
     * and opens the picker for one image or video, returned under 112.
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

    /**
     * Untagged subscriber for ingredient rows, posted by a row's delete icon; removes that bean
     * and redraws the list.
     */
    @Subscriber
    public void onIngredientDel(IngredientAdapter.IngredientViewHolder ivh){
        cookbook.delIngredientBean(ivh.ingredient);
        ingredients_listview.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        back();
    }

    /**
     * The back key goes to back() and returns false without passing the key on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Matches the register call in initViews, so no row events reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy: ------------------------回收-----------");

        EventBus.getDefault().unregister(this);

    }

    /**
     * One click handler that tells views apart by identity. The cover picker allows one image or a
     * video of up to 1800 seconds; add_step appends a step and scrolls to it; the mode layout
     * opens the dialog for the current device; publish takes publish() without a bound program and
     * publicCb() with one.
     */
    public void onBtnClick(View view) {
        if (view == add_cp_back) {
            back();
        } else if (view == header_tv_draft) {
            onHeaderDraftClick();
        } else if (view == add_cookbook_cover) {
            // Cover picks return under REQUEST_CODE_COVER, the 111 case.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(FileUtils2.createImageEngine())
                    .recordVideoSecond(15)
                    .videoMaxSecond(1800)
                    .videoQuality(1)
                    .maxSelectNum(1)
                    .isSingleDirectReturn(true)
                    .forResult(REQUEST_CODE_COVER);
        } else if (view == add_ingredients) {
            // The ingredient bean is added to cookbook, and a notify shows the new row.
            cookbook.addIngredientBean();
            ingredients_listview.getAdapter().notifyDataSetChanged();
        } else if (view == add_step) {
            // The new step is added before scrolling, so the scroll target exists.
            cookbook.addStepBean();
            steps_listview.getAdapter().notifyDataSetChanged();
            afterStepAdded();
        } else if (view == multiple_add_step) {
            // Up to nine items, returned under 113 and turned into one step each.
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
            // The dialog is chosen by the device label; the steam box has no mode list.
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
            // The new entry is added to cookbookAcp, which the timeline adapter reads.
            cookbookAcp.addNewTimeLine();
            cp_rv_timeline.getAdapter().notifyDataSetChanged();
        } else if (view == add_cookbook_btn_draft) {
            saveAsDraft();
        } else if (view == add_cookbook_btn_public) {
            // acpUnbound is false only after a successful bind result.
            if (acpUnbound) {
                publishCookbook();
            } else {
                publishBoundCookbook();
            }
        }
    }

    /**
     * Handles only RESULT_OK, so a cancelled picker changes nothing, and dispatches by request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_CODE_COVER:{
                    // Only the first picked item is used.
                    LocalMedia media2 = PictureSelector.obtainMultipleResult(data).get(0);

                    long i = media2.getSize();
                    // Files above 104857600 bytes (100 × 1024 × 1024) only get a toast and a log
                    // line; nothing is compressed here.
                    if (i > 104857600L){
                        long j = i/104857L;

                        ToastUtil.makeText("视频过大 发布时会进行压缩").show();

                        Log.d(TAG, "视频压缩: "+j);
                    }

                    // getRealPath gives the path or content URI used for both loading and upload.
                    String path2 = media2.getRealPath();
                    String mimeType2 = media2.getMimeType();

                    // Videos are rendered by Glide into the cover. The listener then saves the
                    // displayed bitmap as the cover file, while the original path is kept as the
                    // local video path.
                    if (mimeType2.startsWith("video")){
                        // Content URIs are parsed into a Uri for Glide; plain paths are passed as
                        // strings.
                        RequestBuilder<Drawable> drawableTypeRequest2 = Glide.with(this).load(StringUtils.isContentUri(path2) ? Uri.parse(path2) : path2).centerCrop();

                        drawableTypeRequest2.placeholder(R.color.color40black).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                        // The cast relies on Glide delivering a BitmapDrawable for
                                        // the video frame.
                                        BitmapDrawable d = (BitmapDrawable) resource;
                                        Bitmap bitmap = d.getBitmap();
                                        // The saved frame path becomes cookbook.file, so
                                        // uploadMedia sends it as the cover image while the video
                                        // goes separately.
                                        String s = ImageSaver.saveBitmap(bitmap);
                                        cookbook.setFile(s);

                                        return false;
                                    }
                                }).into(add_cookbook_cover);

                        // Set at once, while the frame file is written later when Glide has the
                        // image.
                        cookbook.setAlbum_videoLocalPath(path2);
                        add_cookbook_cover_changeButton.setVisibility(View.VISIBLE);
                        add_cookbook_coverCheck.setVisibility(View.VISIBLE);
                        imgCoverReselect.setVisibility(View.VISIBLE);
                        add_cookbook_coverCheck.setImageResource(R.drawable.pic_video_play);

                        }else {
                        // A still image is used directly as the cover file, and any earlier video
                        // fields are cleared.
                        cookbook.setFile(path2);
                        // The still image is shown and kept as the local cover file.
                        Glide.with(context).load(path2).into(add_cookbook_cover);
                        add_cookbook_cover_changeButton.setVisibility(View.INVISIBLE);

                        cookbook.setAlbum_video("");
                        cookbook.setAlbum_videoLocalPath("");
                        add_cookbook_coverCheck.setVisibility(View.INVISIBLE);
                        imgCoverReselect.setVisibility(View.VISIBLE);
                        add_cookbook_coverCheck.setImageResource(R.drawable.pic_check_green);
                    }
                }break;

                // The frame picker returns the chosen frame's path under videoPath; it replaces
                // the cover file, and the local video path stays.
                case 114:{
                    // The extra name is videoPath even though it holds the frame image path.
                    String path = data.getStringExtra("videoPath");
                    cookbook.setFile(path);
                    Glide.with(context).load(path).into(add_cookbook_cover);
                    add_cookbook_coverCheck.setVisibility(View.VISIBLE);
                    imgCoverReselect.setVisibility(View.VISIBLE);
                    add_cookbook_coverCheck.setImageResource(R.drawable.pic_video_play);
                }break;

                case 112:{

                    // Step media: only the first item, written into the row remembered in
                    // currentStepVH.
                    LocalMedia media = PictureSelector.obtainMultipleResult(data).get(0);
                    String path = media.getRealPath();
                    String mimeType = media.getMimeType();

                    // Same split as for the cover. Videos get a saved frame as the step file and
                    // keep the original path as the step video path. A still image replaces the
                    // file and clears the video fields.
                    if (mimeType.startsWith("video")){
                        // Same Uri handling as the cover.
                        RequestBuilder<Drawable> drawableTypeRequest = Glide.with(this).load(StringUtils.isContentUri(path) ? Uri.parse(path) : path).centerCrop();

                        drawableTypeRequest.placeholder(R.color.color40black).diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        BitmapDrawable d = (BitmapDrawable) resource;
                                        Bitmap bitmap = d.getBitmap();
                                        String s = ImageSaver.saveBitmap(bitmap);
                                        // The frame is saved and set as the step file; the list is
                                        // then redrawn.
                                        currentStepVH.stepBean.setFile(s);
                                        steps_listview.getAdapter().notifyDataSetChanged();
                                        return false;
                                    }
                                }).into(currentStepVH.coverImage);

                        // Kept so uploadMedia also sends the step video.
                        currentStepVH.stepBean.setStep_videoLocalPath(path);

                        }else {
                        // A still image replaces the file and clears both video fields, so the
                        // step no longer counts as a video.
                        currentStepVH.stepBean.setFile(path);
                        currentStepVH.stepBean.setStep_videoLocalPath("");
                        currentStepVH.stepBean.setVideo("");
                        Picasso.with(this).load(new File(path)).into(currentStepVH.coverImage);
                        steps_listview.getAdapter().notifyDataSetChanged();
                    }
                }break;

                case 113:{

                    // Every picked item's path becomes a new step, in pick order.
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    List<String> list = new ArrayList<>();

                    for (int i = 0; i< localMedia.size(); i++){
                        list.add(localMedia.get(i).getRealPath());
                    }

                    addMultipleStep(list);

                }break;
                case REQUEST_CODE_ACP:{//绑定成功获取ACP数据

                    try {
                        // JSON of the bound program, passed back by the bind screen.
                        String jsonString = data.getStringExtra("bindAcpData");
                        Log.d(TAG, "onActivityResult: "+jsonString);
                        // A missing extra throws on isEmpty and is swallowed by the catch, so the
                        // program stays unbound.
                        if (!jsonString.isEmpty()){
                            // From here publish takes publicCb(), and both draft actions are
                            // hidden.
                            acpUnbound = false;
                            header_tv_draft.setVisibility(View.GONE);
                            add_cookbook_btn_draft.setVisibility(View.GONE);
                            layoutAcpContent.setVisibility(View.GONE);
                            layoutAcpBind.setVisibility(View.VISIBLE);

                            // The card shows the name, the mode name and the first command's
                            // temperature and time, e.g. 1200 seconds shows as 20min.
                            Data acpData = gson.fromJson(jsonString, Data.class);
                            acpId = acpData.getId();
                            LayoutInflater layoutInflater = LayoutInflater.from(this);
                            View view = layoutInflater.inflate(R.layout.item_at_addcb_acpbinded_layout, null);
                            TextView name = view.findViewById(R.id.item_bindacp_name);
                            TextView mode = view.findViewById(R.id.item_bindacp_mdoe);
                            TextView temp = view.findViewById(R.id.item_bindacp_temperature);
                            TextView time = view.findViewById(R.id.item_bindacp_time);

                            name.setText(acpData.getName());
                            mode.setText(DeviceModeUtil.toModeName(acpData.getDevice_type(),Integer.parseInt(acpData.getDevice_model())));
                            temp.setText(acpData.getCommand().get(0).getSetTemp()+"℃");
                            time.setText(acpData.getCommand().get(0).getSetTime()/60+"min");

                            layoutAcpBind.addView(view);

                            // The link text now reads as the unbind action, which the tvLinkAcp
                            // listener checks.
                            tvLinkAcp.setText("取消关联");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }break;
                case 125:{
                    // Timeline image list picker result.
                    upImageListData(data);
                }break;
            }
        }
    }

    /**
     * Toggles the custom tag field: showing it focuses it and opens the keyboard, hiding it closes
     * the keyboard. collectTags reads the field only while it is visible.
     */
    @Override
    public void onDefineButtonClick() {
        if (etTag.getVisibility() == View.GONE){
            etTag.setVisibility(View.VISIBLE);
            etTag.setFocusable(true);
            etTag.setFocusableInTouchMode(true);
            etTag.requestFocus();
            // Focus is requested first, because showSoftInput acts on the focused view.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etTag,0);
        }else {
            etTag.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etTag.getWindowToken(),0);
        }
    }

    /**
     * Rows mirror cookbook's ingredient list; each holder writes edits straight into its bound
     * IngredientBean.
     */
    class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder> {

        @Override
        public int getItemCount() { return cookbook.getIngredientsList().size();}

        /**
         * Sets the flag on every bean, then redraws so each row reads it.
         */
        public void setShowChangeButtons(boolean visible){
            for(int i=0;i<cookbook.getIngredientsList().size();i++)
                cookbook.getIngredientsList().get(i).setShowChangeButton(visible);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull IngredientViewHolder holder, int position) {
            holder.bind(cookbook.getIngredientsList().get(position));
            // The next line overrides this, so the delete icon follows the bean's showChangeButton
            // flag.
            holder.setDeleteVisible(cookbook.getIngredientsList().size()>1);

            holder.deleteView.setVisibility(cookbook.getIngredientsList().get(position).isShowChangeButton()? View.VISIBLE: View.GONE);
            holder.moveView.setVisibility(cookbook.getIngredientsList().get(position).isShowChangeButton()? View.VISIBLE: View.GONE);

            // Prefill an empty amount field from the ingredient name when it gains focus
            holder.amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Only when the field gains focus while empty: e.g. the name 鸡蛋 fills 个. The
                    // cursor then moves to the start after 500 ms so the amount is typed before
                    // the unit.
                    if (b && holder.amountEdit.getText()
                            .toString()
                            .isEmpty()){
                        holder.amountEdit.setText(getIngredientUnit(holder.nameEdit.getText().toString()));

                        // The delayed move runs after the focus change has placed the cursor.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.amountEdit.setSelection(0);
                            }
                        }, 500);
                    }
                }
            });
        }

        @NonNull
        @Override
        public IngredientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are not attached to the parent at inflation; the RecyclerView adds them.
            return new IngredientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cookbook_ingredient_item_layout,parent,false));
        }

        /**
         * ingredient is replaced on every bind. The watchers are added once here and write into
         * whichever bean is current, and bind's setText fires them too, writing the bean's own
         * value back.
         */
        class IngredientViewHolder extends RecyclerView.ViewHolder {
            EditText nameEdit;
            EditText amountEdit;
            View deleteView;
            View moveView;
            public CookbookBean.IngredientBean ingredient;

            public IngredientViewHolder(View view) {
                super(view);
                nameEdit = view.findViewById(R.id.name);
                amountEdit = view.findViewById(R.id.amount);
                deleteView = view.findViewById(R.id.acp_timeline_item_delete);
                moveView = view.findViewById(R.id.acp_timeline_item_move);

                // The delete icon posts the holder; onIngredientDel removes its bean.
                view.findViewById(R.id.acp_timeline_item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteClick();
                    }
                });

                // Name watcher: collapses whitespace runs and stores the name on the bound bean.
                nameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Collapse runs of three or more whitespace characters into two spaces
                        if(Pattern.compile("\\s{3,}").matcher(s).find()){
                            String str1 = s.toString().replaceAll("\\s{3,}","  ");
                            nameEdit.setText(str1);
                            nameEdit.setSelection(str1.length());
                            ingredient.setName(str1);
                        }else {
                            ingredient.setName(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Amount watcher with the same whitespace rule, storing the amount.
                amountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(Pattern.compile("\\s{3,}").matcher(s).find()){
                            String str1 = s.toString().replaceAll("\\s{3,}","  ");
                            amountEdit.setText(str1);
                            amountEdit.setSelection(str1.length());
                            ingredient.setAmount(str1);
                        }else {
                            ingredient.setAmount(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            /**
             * Untagged post of this holder; onIngredientDel receives it.
             */
            public void onDeleteClick() {
                EventBus.getDefault().post(this);
            }

            /**
             * Empty or null values clear the field, so a reused row shows no text from its last
             * bean.
             */
            public void bind(CookbookBean.IngredientBean mIngredientBean) {
                ingredient=mIngredientBean;
                if(!TextUtils.isEmpty(mIngredientBean.getName())){
                    nameEdit.setText(mIngredientBean.getName());
                }else {
                    nameEdit.setText("");
                }
                if(!TextUtils.isEmpty(mIngredientBean.getAmount())){
                    amountEdit.setText(mIngredientBean.getAmount());
                }else {
                    amountEdit.setText("");
                }

            }

            /**
             * Hidden as INVISIBLE, keeping the row's layout stable.
             */
            public void setDeleteVisible(boolean del){
                deleteView.setVisibility(del? View.VISIBLE: View.INVISIBLE);
            }
        }
    }

    /**
     * Rows mirror cookbook's step list; titles are numbered from the position.
     */
    class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> {

        @Override
        public int getItemCount() { return cookbook.getStepsList().size();}

        @Override
        public void onBindViewHolder(@NonNull StepViewHolder holder, int position) {
            // Numbering is 1-based, so the first row reads 步骤一.
            holder.bind(cookbook.getStepsList().get(position), position+1);
            // With a single step the delete icon is hidden, so one step always remains.
            holder.setDeleteVisible(cookbook.getStepsList().size()>1);
        }

        @NonNull
        @Override
        public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StepViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cookbook_step_item_layout,parent,false));
        }

        /**
         * Holds one step row; stepBean changes on each bind and the watchers write into the
         * current one.
         */
        class StepViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;
            ImageView deleteButton;
            EditText descEdit;
            TextView titleText;

            public CookbookBean.StepBean stepBean;
            public StepViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.add_cookbook_cover_step);
                deleteButton = itemView.findViewById(R.id.item_delete);
                descEdit = itemView.findViewById(R.id.step_desc);
                titleText =itemView.findViewById(R.id.step_title);

                // A tap on the image posts the holder untagged to onStepChooseImage; delete posts
                // with the del tag.
                itemView.findViewById(R.id.add_cookbook_cover_step).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCoverClick();
                    }
                });
                itemView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteClick();
                    }
                });
                // Two watchers store the description: this one after each change, the second with
                // whitespace collapsing. Both write the same text to stepBean.
                descEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        stepBean.setDesc(editable.toString());
                    }
                });

                // Collapses whitespace runs; setText re-enters both watchers with the cleaned
                // text.
                descEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(Pattern.compile("\\s{3,}").matcher(s).find()){
                            String str1 = s.toString().replaceAll("\\s{3,}","  ");
                            descEdit.setText(str1);
                            descEdit.setSelection(str1.length());
                            stepBean.setDesc(str1);
                        }else {
                            stepBean.setDesc(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Keep the cover image at 3/4 of a quarter... of the screen width ratio (width/4*3)
                itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        // Height = screen width / 4 * 3 with integer division, e.g. 1080 gives
                        // 810. Recomputed on each layout change.
                        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                        lp.height = me.nereo.multi_image_selector.utils.ScreenUtils.getScreenSize(getBaseContext()).x/4*3;
                        coverImage.setLayoutParams(lp);
                    }
                });
            }

            /**
             * Untagged post; onStepChooseImage remembers this row for the 112 result.
             */
            public void onCoverClick() {
                EventBus.getDefault().post(this);
            }

            /**
             * Posted with the del tag so onStepDel, not onStepChooseImage, receives it.
             */
            public void onDeleteClick() {
                EventBus.getDefault().post(this,"del");
            }

            /**
             * Sets the title to 步骤 plus the Chinese number, then picks the image source in order:
             * local file, uploaded image, uploaded video, else the placeholder. For a local file,
             * paths containing media/external or mp4 go through Glide and others through Picasso.
             */
            public void bind(CookbookBean.StepBean stepBean, int sub) {
                this.stepBean = stepBean;
                titleText.setText(String.format("步骤%s",numberToChinese(sub)));
                if(!TextUtils.isEmpty(stepBean.getDesc())){
                    descEdit.setText(stepBean.getDesc());
                }else {
                    descEdit.setText("");
                }

                // A local file wins over uploaded media, so a new pick shows before it is
                // uploaded.
                if(!TextUtils.isEmpty(stepBean.getFile())){
                    String file=stepBean.getFile();
                    if(file.contains("media/external") || file.contains("mp4")) {
                        ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(AddCookBookActivity.this).load(StringUtils.isUri(file)?Uri.parse(file):file).centerCrop()).placeholder(R.color.color40black)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(coverImage);
                    }else{
                        Picasso.with(AddCookBookActivity.this).load(new File(file)).fit().centerCrop().into(coverImage);
                    }
                }else if(!TextUtils.isEmpty(stepBean.getImage())) {
                    // An uploaded image URL is loaded with Picasso, fitted and centre-cropped.
                    Picasso.with(AddCookBookActivity.this).load(stepBean.getImage()).fit().centerCrop().into(coverImage);
                } else if(!TextUtils.isEmpty(stepBean.getVideo())){
                    // An uploaded video shows its frame through glideRequestOptions.
                    Glide.with(AddCookBookActivity.this).setDefaultRequestOptions(glideRequestOptions).load(stepBean.getVideo()).into(coverImage);
                } else {
                    // No media yet shows the add-image placeholder.
                    coverImage.setImageResource(R.drawable.add_cookbook_cover_step);
                }
            }

            /**
             * INVISIBLE keeps the row layout unchanged when the icon hides.
             */
            public void setDeleteVisible(boolean visible){
                deleteButton.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
            }

        }

    }

    /**
     * Rows mirror cookbookAcp's timeline list, read afresh on each call.
     */
    class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimeLineVH> {

        @Override
        public int getItemCount() {
            return cookbookAcp.getTimelineList().size();
        }

        @Override
        public void onBindViewHolder(@NonNull TimeLineVH holder, int position) {
            holder.bind(cookbookAcp.getTimelineList().get(position), position);
        }

        @NonNull
        @Override
        public TimeLineVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TimeLineVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.cookbook_acp_timeline_item_layout, parent, false));
        }

        /**
         * One timeline row; its views are found with findViewById in the constructor.
         */
        class TimeLineVH extends RecyclerView.ViewHolder {

            /**
             * Bean bound to this row; the watchers and the time picker write into it.
             */
            public CookbookAcpBean.CookbookAcpBeanTimeLine timeLine;
            public int position;
            @BindView(R.id.acp_timeline_item_number)
            TextView acp_timeline_item_number;
            @BindView(R.id.acp_timeline_item_timepick)
            TextView acp_timeline_item_timepick;
            @BindView(R.id.acp_timeline_item_imagepick)
            ImageView acp_timeline_item_imagepick;
            @BindView(R.id.acp_timeline_item_edittext)
            EditText acp_timeline_item_edittext;
            @BindView(R.id.acp_timeline_item_delete)
            ImageView acp_timeline_item_delete;

            public TimeLineVH(View view) {
                super(view);
                acp_timeline_item_number = (TextView) view.findViewById(R.id.acp_timeline_item_number);
                acp_timeline_item_timepick = (TextView) view.findViewById(R.id.acp_timeline_item_timepick);
                acp_timeline_item_imagepick = (ImageView) view.findViewById(R.id.acp_timeline_item_imagepick);
                acp_timeline_item_edittext = (EditText) view.findViewById(R.id.acp_timeline_item_edittext);
                acp_timeline_item_delete = (ImageView) view.findViewById(R.id.acp_timeline_item_delete);

                // The time tap opens the picker for this row.
                acp_timeline_item_timepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showTimePicker(acp_timeline_item_timepick);
                    }
                });

                acp_timeline_item_imagepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tagged image so onTimelineChangeImg, not onTimelineDel, receives it.
                        EventBus.getDefault().post(TimeLineVH.this, "image");
                    }
                });

                acp_timeline_item_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Untagged post; onTimelineDel removes this row's bean.
                        EventBus.getDefault().post(TimeLineVH.this);
                    }
                });

                // Content watcher: collapses whitespace runs and stores the text on the bound
                // bean.
                acp_timeline_item_edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(Pattern.compile("\\s{3,}").matcher(s).find()){
                            String str1 = s.toString().replaceAll("\\s{3,}","  ");
                            acp_timeline_item_edittext.setText(str1);
                            acp_timeline_item_edittext.setSelection(str1.length());
                            timeLine.setContent(str1);
                        }else {
                            timeLine.setContent(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            /**
             * Shows the bean's HH:MM text.
             */
            private void refreshTimeText() {
                acp_timeline_item_timepick.setText(timeLine.getDataTime());
            }

            /**
             * The picker starts at 0:00, and 0:00 is refused with a toast. A choice of 1 h 30 min
             * stores 01:30 as text and 5400 as seconds.
             */
            private void showTimePicker(final TextView targetTextView) {
                TimePickerDialog.show(AddCookBookActivity.this, true, "请选择时间", 0, 0, true, new TimePickerDialog.TimePickerListener() {
                    @Override
                    public void onTimeSet(int hours, int minutes) {
                        if (hours == 0 && minutes == 0) {
                            Toast.makeText(AddCookBookActivity.this, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Zero-padded, so the text sorts in time order and fits toMinutes and
                        // validateCookbook.
                        timeLine.setDataTime(String.format("%02d:%02d", hours, minutes));
                        // Duration in seconds
                        timeLine.setTime(hours * 60 * 60 + minutes * 60);
                        refreshTimeText();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            /**
             * A null model is replaced by a fresh bean that is not added to the list, so edits to
             * it are not kept.
             */
            public void bind(CookbookAcpBean.CookbookAcpBeanTimeLine model, int position) {
                if (model == null) {
                    model = new CookbookAcpBean.CookbookAcpBeanTimeLine();
                }
                this.timeLine = model;
                this.position = position;

                // Shown 1-based, e.g. #1 at position 0.
                acp_timeline_item_number.setText("#" + (position + 1));

                if (!TextUtils.isEmpty(model.getContent())) {
                    acp_timeline_item_edittext.setText(model.getContent());
                }else {
                    acp_timeline_item_edittext.setText("");
                }

                // A local file wins over the uploaded path, so a new pick shows before upload.
                if (!TextUtils.isEmpty(model.getFile())) {
                    Picasso.with(AddCookBookActivity.this).load(new File(model.getFile())).fit().into(acp_timeline_item_imagepick);
                } else if (!TextUtils.isEmpty(model.getPath())) {
                    Picasso.with(AddCookBookActivity.this).load(model.getPath()).fit().into(acp_timeline_item_imagepick);
                }else {
                    // Without an image the upload placeholder is shown.
                    acp_timeline_item_imagepick.setImageResource(R.drawable.acp_timeline_uploadpic);
                }

                // The time text is refreshed last, from the bean just bound.
                refreshTimeText();
            }
        }

    }
}
