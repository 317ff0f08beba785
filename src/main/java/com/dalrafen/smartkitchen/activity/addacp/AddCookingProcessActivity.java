/*
 * Runs a form for composing one cooking program for a kitchen device and sends it as a create or
 * change request through KitchenApi. The form can start blank, be filled from a saved program
 * fetched by id, or be filled from a program object passed in as JSON. Device and mode are kept as
 * visible label text, and a watcher on the mode label switches between four command layouts.
 * Publishing maps the labels back to numeric codes and concatenates the step values into a JSON
 * command array, turning minutes into seconds. Timeline rows are inflated child views whose
 * picture paths sit in a parallel list, so a row and its list entry are added and removed
 * together. When a row holds a picture from device storage, the request waits until every picture
 * is compressed, uploaded and its URL swapped into that list; upload results gather in static
 * lists shared across instances.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.FullActivity;
import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.AddMasterAcpActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookPresenter;
import com.dalrafen.smartkitchen.activity.cookbook.TagItem;
import com.dalrafen.smartkitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Command;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Tips;
import com.dalrafen.smartkitchen.bean.acpsearchdata.AdaptAcpData;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.FileUploadHelper;
import com.dalrafen.smartkitchen.utils.FileUtils2;
import com.dalrafen.smartkitchen.utils.ImageLoadUtil;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.TimePickerDialog;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.nereo.multi_image_selector.MultiImageSelector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Form built from ButterKnife-bound views plus static lists shared across instances. It implements
 * CookbookCallback so it can serve as that callback.
 *
 * Screen for creating a cooking program or, through loadAcpDetails, filling the form with an
 * existing one for editing. Mode fields, command layouts and an optional linked cookbook depend on
 * the device type.
 *
 * Screen for creating or editing a cooking process. It uploads timeline pictures, builds the
 * device program as JSON text and publishes it through KitchenApi.
 *
 * Screen that turns the form into one create or change request for an acp. Every time field is
 * entered in minutes and sent in seconds.
 *
 * Screen for editing one AcpSingle: title, ingredients, device and mode, cooking commands, weight,
 * timeline tips and note.
 *
 * Screen for composing a cooking process: title, food material, weight, device and mode, tips,
 * link, a three-column tag grid and a timeline of steps. It receives CookbookPresenter callbacks
 * for the tag grid.
 *
 * 添加菜谱
 *
 * Form screen for adding a cooking step. The text in modeOnShow picks which of four command
 * layouts is shown, and each layout has its own temperature and time fields.
 *
 * Screen for composing and publishing a cooking process. Publishing is gated by a fixed chain of
 * checks in onViewClick: network, timeline, title, time, weight, timeline span against total time,
 * device/mode fields, weight length, tips length, then link.
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {
    /**
     * Tag for the log calls that use TAG; many other log calls in this class pass the same text as
     * a literal instead.
     */
    private final static String TAG = "AddacpActivity";
    public static AddCookingProcessActivity sAddAcpActivity;
    /**
     * Tapping it goes through back(), the same path as the hardware back key, so leaving behaves
     * the same whichever is used.
     */
    @BindView(R.id.add_cp_back)
    ImageView topBack;//顶部的返回
    /**
     * Tapping it clears cookbookId, cookBookTitle and cookBookThumbnail together, hides the linked
     * card and shows textView18 again, so a later publish sends empty cookbook fields.
     */
    @BindView(R.id.add_cookbook_unbindcb)
    TextView addCpunbindcb;//解除和菜谱的绑定
    /**
     * 创建时间
     */
    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;
    // set to 1 once an existing cooking program has been loaded for editing
    int backExitFlag=0;
    //流程的头部操作
    @BindView(R.id.add_cp_topLayout)
    ConstraintLayout constraintLayout;
    /**
     * 是否展示 未关联至菜单，点击去关联
     */
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;//占位布局
    /**
     * Handled in onViewClick as the publish trigger. loadAcpDetails relabels it when a saved
     * program is opened, but the same validation chain and publish method serve both creating and
     * changing.
     */
    @BindView(R.id.add_cp_pushbutton)
    Button addCpPushbutton;//保存 于分享按钮
    /**
     * 名称输入框
     */
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;//标题的编辑
    /**
     * 食材
     */
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.view)
    View view;
    /**
     * 小贴士
     */
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    /**
     * Opens the search screen for request 111 when the form is blank; otherwise createClearDialog
     * asks before clearing. It is hidden when the screen opens in edit mode.
     */
    @BindView(R.id.add_cp_adapt)
    TextView tvAdapt;
    /**
     * Custom tag input, hidden until onDefineButtonClick toggles it. catchTagsData adds its text
     * only while the field is visible and not empty.
     */
    @BindView(R.id.add_acp_tag_et)
    EditText etACPTag;
    /**
     * Receives its three-column layout manager and its adapter only after the tag request
     * succeeds, so it stays empty when that request fails.
     */
    @BindView(R.id.add_acp_tags_rv)
    RecyclerView tagACPRv;
    /**
     * Its watcher shows the check button while it holds text and the go-to-create link while it is
     * empty. On publish a valid entry is stored in cookVideo and sent with the request.
     */
    @BindView(R.id.add_cp_link)
    EditText addCpLink;
    /**
     * Leads to AddMasterAcpActivity and finishes this screen, so whatever was entered here is
     * dropped.
     */
    @BindView(R.id.tv_master_acpcreate)
    TextView tvGotoMasterAcpCreate;
    //设备类型布局
    @BindView(R.id.add_cp_devicetype_layout)
    ConstraintLayout deviceTypeLayout;
    /**
     * 设备名称
     */
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    //设备模式布局
    @BindView(R.id.add_cp_devicemode_layout)
    ConstraintLayout deviceModeLayout;
    /**
     * 设备模式
     */
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    @BindView(R.id.imageView6)
    ImageView imageView6;

    //供显示时间轴
    @BindView(R.id.add_cp_timelinelayout)
    ConstraintLayout timeLineLayout;


    /**
     * Fire level of the microwave step in the two-step layout. It is picked through
     * createMwMwTempDialog rather than typed, and publishing maps the five level labels to the
     * codes 101 to 105.
     */
    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    /**
     * Typed temperature of the second step in the two-step layout; it gets the same limits as the
     * single-layout temperature, over 260 cleared while typing and under 50 cleared on focus loss.
     */
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    //微蒸微
    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    /**
     * Minutes for the microwave-only layout, limited to 1 to 360 like every other time field and
     * multiplied by 60 when sent.
     */
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;
    /**
     * Two-step command layout, shown for the mode labels '微蒸', '微烤' and '微烘'; the mode watcher
     * rewrites its two step captions each time one of these is chosen.
     */
    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    /**
     * Three-step command layout, shown for '微蒸烤' and '微蒸烘'. Step one takes a microwave fire level,
     * steps two and three take typed temperatures.
     */
    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;
    //三段模式
    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    /**
     * Step captions of the three-step layout; the mode watcher rewrites all three whenever the
     * mode label changes to a three-step mode.
     */
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;
    /**
     * Minutes of the three steps in step order; publishing multiplies each by 60 to get the
     * SetTime of the matching command.
     */
    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    /**
     * Caption and minutes of the two-step layout's first step, followed by the second step's
     * caption and minutes, paired in that order when the commands are built.
     */
    @BindView(R.id.add_cp_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    //单模式指令
    @BindView(R.id.add_cp_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    //多模式指令  1 2
    @BindView(R.id.add_cp_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;

    /**
     * 时间输入框
     */
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    /**
     * 温度输入框
     */
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    /**
     * 食材重量
     */
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_cookexample)
    TextView addCpCookexample;
    /**
     * 添加按钮
     */
    @BindView(R.id.add_cp_checkbutton)
    Button addCpCheckbutton;
    /**
     * 去关联菜谱
     */
    @BindView(R.id.add_cp_gotocreate)
    TextView addCpGotocreate;

    //新增时间轴步骤部分
    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;
    /**
     * Arrow image of the timeline header; onViewClick swaps it between two drawables as the
     * timeline area opens and closes.
     */
    @BindView(R.id.acp_timeline_imageview_show)
    ImageView iVAddTimeLineShow;//背景图
    /**
     * Child i of this layout is timeline row i and pairs with timelinePaths entry i. Its own
     * visibility decides whether isTimelineComplete and the span check on publish look at the
     * rows.
     */
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;//parent
    /**
     * Adds a row through onViewClick, which appends a placeholder to timelinePaths before
     * inflating the row.
     */
    @BindView(R.id.acp_timeline_additem)
    ImageView acpTimelineAdditem;//+号按钮

    //关联的添加的收动内容
    /**
     * 展示关联的菜谱（已关联）
     */
    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;
    /**
     * 菜谱图片
     */
    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;
    /**
     * Opens the bind page again for request 119, so the id that comes back replaces the current
     * link.
     */
    @BindView(R.id.add_cookbook_cookbookchange)
    TextView addCookbookCookbookchange;
    /**
     * 菜谱标题
     */
    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;
    /**
     * Hidden together with the adapt button when the screen opens in edit mode.
     */
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.textView10)
    TextView textView10;
    @BindView(R.id.textView11)
    TextView textView11;
    @BindView(R.id.textView12)
    TextView textView12;
    @BindView(R.id.textView13)
    TextView textView13;
    @BindView(R.id.textView14)
    TextView textView14;
    /**
     * textView15 and textView17 turn red when a timeline time exceeds the total time and back to
     * black when the publish check passes.
     */
    @BindView(R.id.textView15)
    TextView textView15;
    @BindView(R.id.textView16)
    TextView textView16;
    @BindView(R.id.textView17)
    TextView textView17;
    /**
     * Tapping it reveals the link input area and hides itself; unbinding a cookbook shows it
     * again.
     */
    @BindView(R.id.textView18)
    TextView textView18;
    @BindView(R.id.textView21)
    TextView textView21;
    @BindView(R.id.textView23)
    TextView textView23;
    /**
     * Screen heading; loadAcpDetails sets the wording for changing a program and showAcpDetail the
     * wording for adding one.
     */
    @BindView(R.id.textView28)
    TextView textView28;


    // 存储的图片
    /**
     * Static, so the picture lists outlive any single instance of this screen and are shared with
     * the next one. Copy-on-write lets a loop iterate over a snapshot while entries are added or
     * removed, at the cost of copying the whole array on every write.
     *
     * These lists are static. They are shared by every instance of this activity and outlive a
     * single screen.
     */
    private static CopyOnWriteArrayList<PictureBean> pictureList = new CopyOnWriteArrayList<PictureBean>();
    /**
     * The static list is shared by every instance of this activity and outlives any single one, so
     * entries stay until something clears them.
     *
     * Static, so these lists are shared by every instance of this activity. They are cleared in
     * the create and change result callbacks below.
     *
     * These lists are static, so they are shared by every instance of this activity and outlive
     * any single one.
     *
     * Static, so the list is shared by every instance of this screen and outlives any single one.
     *
     * Static, so the list outlives this activity instance and is shared by every instance until
     * createClearDialog clears it. CopyOnWriteArrayList iterators work on a snapshot, so adding
     * while another loop iterates does not throw ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<PictureBean> pictures = new CopyOnWriteArrayList<PictureBean>();

    //extract
    /**
     * acp详细json转bean
     */
    public AcpSingle acpSingleFromExtract;

    /**
     * Created in initData before the action switch. upImageListData and showAcpDetail load files
     * through it, so neither can run before initData.
     */
    private Picasso requestManager;
    private com.example.zhouwei.library.CustomPopWindow cookingTimePicker;//时间
    private com.example.zhouwei.library.CustomPopWindow cookingTemperaturePicker;//温度

    /**
     * Only logged and emptied by the clear dialog; the tags actually sent come from the presenter
     * and the custom tag field.
     */
    private List<String> tags = new ArrayList<>();

    /**
     * Set up in onCreate for one image without camera; the timeline rows launch PictureSelector
     * instead when their picture is tapped.
     */
    private me.nereo.multi_image_selector.MultiImageSelector imageSelector;

    /**
     * Written by a row's picture click with that row's index and read when result 178 arrives, so
     * the chosen picture lands in the row that asked for it. refreshTimelineItems rebinds the
     * clicks after a delete, keeping these indices current.
     */
    private int currentImagePosition = 0;//时间轴的照片的编号

    /**
     * acpId
     */
    private String acpId = "";
    /**
     * Holds the program's source URL after a load, otherwise empty.
     *
     * Stays empty unless the publish path accepts a link; that path also adds a scheme when none
     * is present.
     */
    private String cookVideo = "";// 视频
    /**
     * Filled together with cookBookThumbnail when a cookbook is linked or loaded, and sent with
     * each create or change request next to cookbookId.
     */
    private String cookBookTitle = "";
    private String cookBookThumbnail = "";
    /**
     * Read once when the instance is constructed, defaulting to "" when nothing is stored. A token
     * stored later is not seen here, and a non-String value under that key throws
     * ClassCastException at construction.
     *
     * Read once when the activity object is built. A token stored later is not seen by this
     * instance.
     *
     * Read once when the activity is constructed and used for the detail url. The API calls read
     * the token again at publish time.
     *
     * Read once when the instance is built and used only for the detail URL after publishing. The
     * request itself uses the token read again at the start of publishCookingProcess.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");

    private int defaultMode = 2;//设备默认的模式

    /**
     * Static like the picture lists but a plain ArrayList, so paths persist across instances
     * without the snapshot iteration those lists give. timelinePaths below belongs to one instance
     * only.
     *
     * Static as well, and shared across instances in the same way as pictures.
     */
    private static List<String> imagePaths = new ArrayList<String>();//时间轴中的
    /**
     * One entry per timeline row, in row order. The text "path" marks a row with no real image.
     *
     * 时间线采集项目列表
     *
     * Parallel to the children of acpTimelineParentlayout: entry i belongs to timeline row i, and
     * "path" marks a row without a picture. Rows and entries must be added and removed together.
     *
     * One entry per timeline row, kept in the same order as the rows. A new row gets the
     * placeholder "path" until upImageListData replaces it with a real file path.
     */
    private List<String> timelinePaths = new ArrayList<String>();//时间轴中的

    /**
     * Null until the tag request succeeds; catchTagsData checks for null and then collects only
     * the custom tag.
     */
    CookbookPresenter presenter;
    /**
     * Filled only once the linked cookbook has loaded. It stays empty for programs without one.
     *
     * 关联菜谱的 cookbookid
     *
     * Unbinding resets this id, the title and the thumbnail to empty together.
     */
    private String cookbookId = "";

    /**
     * Code of the selected device mode, kept as the same text as the program's device model. It
     * stays "1" until a load matches a known mode.
     *
     * modeCode is overwritten by the mode switches at publish time. actionType "acpExtract"
     * changes what back() does.
     *
     * Defaults to "1" and keeps its last value when no case in showAcpDetail matches.
     *
     * Starts at "1" and is only overwritten when a device or mode label matches below. A label
     * with no match sends whatever value an earlier publish left here.
     *
     * Mode code of the last extraction; starts as 1 and is overwritten by extractAcpData for every
     * label it recognises.
     */
    String modeCode = "1";

    //action type
    String actionType = "normal";

    private static int twoModeCount = 2;
    private static int threeModeCount = 3;

    /**
     * Clears the shared pictureList, sets up the image selector, attaches range watchers and focus
     * checks to every temperature and time field, watches the mode label to switch command
     * layouts, wires the fire-level labels to their dialog and starts the tag request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pictureList is static, so clearing it here keeps entries from an earlier screen out of
        // this one.
        pictureList.clear();
        (imageSelector = MultiImageSelector.create())
                .origin(null)
                .showCamera(false)
                .count(1);

        // Keeps the soft keyboard closed when the form first appears.
        closeInputMethod();

        // The watcher rejects values above 260 while typing. The lower bound is checked only when
        // focus leaves, so intermediate input such as '2' on the way to '220' is not cleared.
        acp_temperature.addTextChangedListener(inputWatch(acp_temperature));
        acp_temperature.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Example: leaving the field with '45' empties it and shows the 50 to 260 toast,
                // while '50' stays as typed.
                if (!b&&!TextUtils.isEmpty(acp_temperature.getText().toString())) {
                    if (Integer.parseInt(acp_temperature.getText().toString())<50){
                        acp_temperature.setText("");
                        Toast.makeText(mContext,"请输入范围在50-260之间的整数",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Same pair of checks for the second-step temperature of the two-step layout: upper bound
        // while typing, lower bound on focus loss.
        mETtemperaturemwtwo2.addTextChangedListener(inputWatch(mETtemperaturemwtwo2));
        mETtemperaturemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&!TextUtils.isEmpty(mETtemperaturemwtwo2.getText().toString())) {
                    if (Integer.parseInt(mETtemperaturemwtwo2.getText().toString())<50){
                        mETtemperaturemwtwo2.setText("");
                        Toast.makeText(mContext,"请输入范围在50-260之间的整数",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Same checks for the two typed temperatures of the three-step layout; the first step
        // there is a fire level and needs none.
        mETtemperaturemwthree2.addTextChangedListener(inputWatch(mETtemperaturemwthree2));
        mETtemperaturemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&!TextUtils.isEmpty(mETtemperaturemwthree2.getText().toString())) {
                    if (Integer.parseInt(mETtemperaturemwthree2.getText().toString())<50){
                        mETtemperaturemwthree2.setText("");
                        Toast.makeText(mContext,"请输入范围在50-260之间的整数",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtemperaturemwthree3.addTextChangedListener(inputWatch(mETtemperaturemwthree3));
        mETtemperaturemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&!TextUtils.isEmpty(mETtemperaturemwthree3.getText().toString())) {
                    if (Integer.parseInt(mETtemperaturemwthree3.getText().toString())<50){
                        mETtemperaturemwthree3.setText("");
                        Toast.makeText(mContext,"请输入范围在50-260之间的整数",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Time fields use the 360 cap while typing. On losing focus only the exact text '0' is
        // cleared, because the watcher already strips leading zeros from longer input such as
        // '05'.
        acp_time.addTextChangedListener(inputWatch2(acp_time));
        acp_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Example: '0' is emptied with the 1 to 360 toast; '00' never reaches here as
                // '00', since the watcher has already trimmed it to '0'.
                if (!b&&"0".equals(acp_time.getText().toString())) {
                    acp_time.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Same checks for the microwave-only minutes and, below, for each step time of the two-
        // and three-step layouts.
        mETtimemwmw.addTextChangedListener(inputWatch2(mETtimemwmw));
        mETtimemwmw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwmw.getText().toString())) {
                    mETtimemwmw.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwtwo1.addTextChangedListener(inputWatch2(mETtimemwtwo1));
        mETtimemwtwo1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwtwo1.getText().toString())) {
                    mETtimemwtwo1.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwtwo2.addTextChangedListener(inputWatch2(mETtimemwtwo2));
        mETtimemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwtwo2.getText().toString())) {
                    mETtimemwtwo2.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwthree1.addTextChangedListener(inputWatch2(mETtimemwthree1));
        mETtimemwthree1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwthree1.getText().toString())) {
                    mETtimemwthree1.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwthree2.addTextChangedListener(inputWatch2(mETtimemwthree2));
        mETtimemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwthree2.getText().toString())) {
                    mETtimemwthree2.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwthree3.addTextChangedListener(inputWatch2(mETtimemwthree3));
        mETtimemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwthree3.getText().toString())) {
                    mETtimemwthree3.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });


        // Toggles between the check button and the go-to-create link depending on whether the link
        // field holds any text.
        addCpLink.addTextChangedListener(inputWatch3(addCpLink));

        // Clears the title when its whole text is a single space; the focus listener attached
        // below does nothing.
        addCpEdittitle.addTextChangedListener(inputWatch_title(addCpEdittitle));
        addCpEdittitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Read again only to log whether a token is stored; the token value itself is not written
        // to the log.
        String deviceToken1 = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        // The token itself is not written to the log
        Log.d(TAG, "onCreate: token-------: "+(TextUtils.isEmpty(deviceToken1) ? "<empty>" : "<set>"));
        // Fires on every change of the mode label, including setText from the mode dialogs, the
        // device dialog and both loaders, so setting the label is enough to switch layouts and
        // step captions.
        modeOnShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The decision goes by the exact label text, so a mode text that matches none of
                // the branches lands on the single layout.
                String tmp = editable.toString();
                // '微波' alone uses the one-step microwave layout with a fire level and minutes.
                if ("微波".equals(tmp)){
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);

                }else if ("微蒸".equals(tmp)||"微烤".equals(tmp)||"微烘".equals(tmp)){
                    // The three two-step modes share one layout; the switch below only changes
                    // captions, and in every case the first step is labelled as microwave.
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                    switch (tmp){
                        case "微烤":
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烧烤");
                            break;
                        case "微烘":
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烘焙");
                            break;
                        case "微蒸":
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---普通蒸");
                            break;
                    }
                }else if ("微蒸烤".equals(tmp)||"微蒸烘".equals(tmp)){
                    // The two three-step modes share microwave and steaming as their first two
                    // steps and differ only in the third caption.
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                    switch (tmp){
                        case "微蒸烘":
                            mTVmwthreemode1.setText("模式---微波");
                            mTVmwthreemode2.setText("模式---普通蒸");
                            mTVmwthreemode3.setText("模式---烘培");
                            break;
                        case "微蒸烤":
                            mTVmwthreemode1.setText("模式---微波");
                            mTVmwthreemode2.setText("模式---普通蒸");
                            mTVmwthreemode3.setText("模式---烧烤");
                            break;
                    }
                }else {
                    // Any other label, including empty text, shows the single temperature and time
                    // layout and hides the three microwave layouts.
                    mCommandLayoutSingle.setVisibility(View.VISIBLE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                }
            }
        });

        // Each fire-level label opens the same five-choice dialog, which writes the chosen level
        // back into the label that was tapped.
        mTVtemperaturemwmw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMwMwTempDialog(mTVtemperaturemwmw);
            }
        });
        mTVtemperaturemwtwo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMwMwTempDialog(mTVtemperaturemwtwo1);
            }
        });
        mTVtemperaturemwthree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMwMwTempDialog(mTVtemperaturemwthree1);
            }
        });

        // Tags load asynchronously; the grid is filled when the response arrives, possibly after
        // the user has started typing.
        loadTags();
    }

    /**
     * Branches on the 'action' extra: 'edit' fetches a saved program by its id, 'acpExtract' fills
     * the form from a program passed as JSON, and any other value leaves the form blank for a new
     * program.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent extraIntent = getIntent();
        // Overwrites the field's 'normal' default; back() later checks for 'acpExtract' to decide
        // how to leave.
        actionType = extraIntent.getStringExtra("action");

        // Must come before the switch, since showAcpDetail loads timeline images through
        // requestManager during this call.
        requestManager = Picasso.with(context);


        // Cases that match neither label leave the form empty, so publishing creates a new
        // program.
        switch (actionType) {
            case "edit":
                tvAdapt.setVisibility(View.GONE);
                textView7.setVisibility(View.GONE);
                //模式为修改控制指令，请求获的acpid并请求服务器
                if (extraIntent.getStringExtra("acpid") != null) {
                    // acpId becomes non-empty here; an id of two or more characters later makes
                    // publishing send a change request instead of a create.
                    acpId = extraIntent.getStringExtra("acpid");
                    Log.d("AddacpActivity", "onCreate:  reEdit acpid:" + acpId);
                    loadAcpDetails(acpId);
                } else {
                    // Without an id the form stays blank with create behaviour, since acpId keeps
                    // its empty default.
                    Log.d("AddacpActivity", "onCreate: acpid lost");
                }
                break;
            case "acpExtract":
                String acpJson = extraIntent.getStringExtra("acp");
                // The same object is later rewritten by extractAcpData and handed back as JSON
                // when the user leaves the screen.
                acpSingleFromExtract = new Gson().fromJson(acpJson, AcpSingle.class);
                showAcpDetail(acpSingleFromExtract);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cooking_process;
    }

    @Override
    protected View getTopBarView() {
        return null;
    }

    /**
     * The keyboard is closed before the superclass tears the screen down.
     */
    @Override
    protected void onDestroy() {
        closeInputMethod();
        super.onDestroy();
    }

    /**
     * 监听返回按钮是动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to back(), which may finish, hand data back or ask for
        // confirmation; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // The key is reported as not consumed after back() has run.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Handles three request codes: 178 for a timeline picture, 111 for a program chosen in the
     * search screen and 119 for a cookbook picked on the bind page. Each branch checks RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 178 is the code refreshTimelineItems gives the per-row picture picker;
        // currentImagePosition tells which row it belongs to.
        if (requestCode == 178 && resultCode == RESULT_OK) {
            upImageListData(data);
        }

        // 接收改编数据并展示
        if (resultCode == RESULT_OK && requestCode == 111) {
            Log.d("AddacpActivity", "onActivityResult: acp 改编数据回流" + data.toString());
            // The search result arrives as JSON text under 'acpdata'; only its first command feeds
            // the time and temperature fields.
            AdaptAcpData adaptBack = new Gson().fromJson(data.getStringExtra("acpdata"), AdaptAcpData.class);
            com.dalrafen.smartkitchen.bean.acpsearchdata.Command aCommand = adaptBack.getCommand().get(0);
            // ------------------ 显示adapt界面payload数据 -----------------------
            // 名称
            String acpSetName = adaptBack.getName();
            // 食材
            String acpFoods = adaptBack.getFoods();
            // 设备name
            String acpDeviceName = adaptBack.getDevice_name();
            // 设备类型
            String acpDeviceType = String.valueOf(adaptBack.getDevice_type());
            // 设备model
            String acpDeviceModel = String.valueOf(aCommand.getModel());
            // 设备温度
            String acpDeviceTemp = String.valueOf(aCommand.getSetTemp());
            // 设备时间
            if (aCommand.getSetTime() > 60) {
                // SetTime is in seconds and integer division keeps whole minutes, so 150 shows
                // '2'. At 60 seconds or less the time field keeps its previous content.
                acp_time.setText(aCommand.getSetTime() / 60 + "");
            }

            // 设备重量
            String acpWeigth = String.valueOf(adaptBack.getWeight());
            // 说明
            String acpTip = adaptBack.getNote();


            // Name, food and device label are copied as given; setting deviceOnShow does not
            // change the mode label, which the switch below sets.
            addCpEdittitle.setText(acpSetName);
            addCpEditfoodmaterial.setText(acpFoods);
            deviceOnShow.setText(acpDeviceName);
            List<com.dalrafen.smartkitchen.bean.acpsearchdata.Tips> tips = adaptBack.getTips();

            // Maps the model number to a mode label for the three single-mode device names; an
            // unmatched number leaves the mode label unchanged. modeCode is not touched because
            // publishing derives it from the label.
            switch (acpDeviceName) {
                case "烤箱":
                    switch (acpDeviceModel) {
                        case "1":
                            modeOnShow.setText("快热");
                            break;
                        case "2":
                            modeOnShow.setText("风焙烤");
                            break;
                        case "3":
                            modeOnShow.setText("焙烤");
                            break;
                        case "4":
                            modeOnShow.setText("底加热");
                            break;
                        case "5":
                            modeOnShow.setText("风扇烤");
                            break;
                        case "6":
                            modeOnShow.setText("烧烤");
                            break;
                        case "7":
                            modeOnShow.setText("强烧烤");
                            break;
                        case "8":
                            modeOnShow.setText("增强烧烤");
                            break;
                    }
                    break;
                case "蒸烤箱":
                    switch (acpDeviceModel) {
                        case "1":
                            modeOnShow.setText("普通蒸");
                            break;
                        case "2":
                            modeOnShow.setText("高温蒸");
                            break;
                        case "3":
                            modeOnShow.setText("加湿烤");
                            break;
                        case "4":
                            modeOnShow.setText("烧烤");
                            break;
                        case "5":
                            modeOnShow.setText("快烧烤");
                            break;
                        case "6":
                            modeOnShow.setText("风扇烤");
                            break;
                        case "7":
                            modeOnShow.setText("烘焙烤");
                            break;
                        case "8":
                            modeOnShow.setText("解冻");
                            break;
                    }
                    break;
                case "蒸箱":
                    // The steam box has one mode, so its model number is not consulted.
                    modeOnShow.setText("普通蒸");
                    break;
                default:
                    break;
            }

            // The temperature goes into the single layout's field only; microwave step fields are
            // not filled from a search result.
            acp_temperature.setText(acpDeviceTemp);
            addCpWeight.setText(acpWeigth);
            addCpTips.setText(acpTip);

        }


        // 关联菜谱返回值
        if (requestCode == 119 && resultCode == RESULT_OK) {
            // A null intent ends handling here, keeping any link already shown.
            if (data == null) {
                return;
            }
            // Hides the link input area so the linked cookbook card takes its place once loaded.
            linearLayout.setVisibility(View.GONE);
            // Stored before the detail request, so the id is sent with the next publish even if
            // fetching the card fails.
            cookbookId = data.getStringExtra("cookBookId");
            // 通过cookbook id 请求菜谱详情
            KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
                @Override
                public void result(String data) {
                    // Parsed with fastjson, while program responses elsewhere in this class go
                    // through Gson.
                    CookBookIdBack cookBookById = JSON.parseObject(data, CookBookIdBack.class);
                    addCookbookLinklayout.setVisibility(View.VISIBLE);
                    // Picasso resizes the album picture to 200 by 120 pixels for the card.
                    Picasso.with(AddCookingProcessActivity.this).load(cookBookById.getData().getAlbums()).resize(200, 120).into(addCookbookCookbookimage);
                    addCookbookCookbooktitle.setText(cookBookById.getData().getTitle());
                    Date dateTime = cookBookById.getData().getCreate_date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateTime);
                    cookBookTitle = cookBookById.getData().getTitle();
                    cookBookThumbnail = cookBookById.getData().getAlbums_thumbnail();
                    // Calendar months count from zero, hence the +1; parts are not zero-padded, so
                    // month index 2 on day 5 ends in '/3/5'.
                    addCookbookCookbookcreatetime.setText(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
                }

                @Override
                public void onError() {
                    // A failed detail request keeps the new cookbookId but leaves the card hidden
                    // and the title and thumbnail unchanged.
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }, cookbookId);
        }
    }

    /**
     * One handler for every clickable view listed in the annotation; dispatch goes by view id, and
     * an id matched by no case falls to the empty default.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick({2131361979, 2131361977, 2131361963, 2131363504, 2131361985, 2131362002, 2131361962, 2131361965,
            2131361877, 2131363336, 2131361878, 2131361982, 2131363324, 2131361949, 2131361961, 2131361951, 2131361952})
    public void onViewClick(View view) {
        // Read on every click for the bind page URLs, unlike the deviceToken field that is read
        // once at construction.
        String token = (String) SpUtils.get(AddCookingProcessActivity.this, "device_token", "");
        switch (view.getId())
        {
            case R.id.acp_timeline_additem:
                // The placeholder goes into timelinePaths before the row is inflated, keeping list
                // and rows the same length when refreshTimelineItems binds positions.
                timelinePaths.add("path");

                addTimelineItem();
                // Renumbers the rows and rebinds their clicks, so the new row's time, picture and
                // delete buttons know its index.
                refreshTimelineItems();
                break;
            case R.id.add_cookbook_cookbooktitle:
            case R.id.add_cookbook_cookbookimage:
                // Both the title and the picture of the card open the linked cookbook, and only
                // when cookbookId is set.
                openMenuDetail();
                break;
            case R.id.add_cp_timelinelayout:
                // Only acpTimelineOutlayout is toggled; the rows, timelinePaths and the checks
                // that read acpTimelineParentlayout are not affected.
                if (acpTimelineOutlayout.getVisibility() == View.VISIBLE) {
                    acpTimelineOutlayout.setVisibility(View.GONE);
                    iVAddTimeLineShow.setImageResource(R.drawable.back_bottom);
                } else {
                    acpTimelineOutlayout.setVisibility(View.VISIBLE);
                    iVAddTimeLineShow.setImageResource(R.drawable.back_top);
                }
                break;
            case R.id.add_cp_gotocreate:
                // The bind page receives the current token in its query; its result comes back
                // through onActivityResult as request 119.
                String url1 = String.format("https://recipes.example/static/list/index.html#/acp_relation?token=%s&app=bind", token);
                Intent cooIntent1 = new Intent(AddCookingProcessActivity.this, FullActivity.class);
                cooIntent1.putExtra("type", FullActivity.TYPE_BIND_COOK);
                cooIntent1.putExtra("url", url1);
                startActivityForResult(cooIntent1, 119);
                break;
            case R.id.textView18:
                // Reveals the link area and hides the prompt that opened it.
                linearLayout.setVisibility(View.VISIBLE);
                textView18.setVisibility(View.GONE);
                break;
            case R.id.add_cookbook_unbindcb:
                // All three cookbook fields are cleared together so a later publish carries no
                // stale title or thumbnail.
                cookbookId = "";
                cookBookTitle = "";
                cookBookThumbnail = "";
                addCookbookLinklayout.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                textView18.setVisibility(View.VISIBLE);
                break;
            case R.id.add_cookbook_cookbookchange:
                String url = String.format("https://recipes.example/static/list/index.html#/acp_relation?token=%s&app=bind", token);
                Intent cooIntent = new Intent(AddCookingProcessActivity.this, FullActivity.class);
                cooIntent.putExtra("type", FullActivity.TYPE_BIND_COOK);
                cooIntent.putExtra("url", url);
                startActivityForResult(cooIntent, 119);
                break;
            case R.id.add_cp_devicetype_layout:
                // A device choice also resets the mode label, which in turn switches the command
                // layout through the mode watcher.
                createDeviceTypeDialog();
                break;
            case R.id.add_cp_devicemode_layout:
                // The device label decides which mode dialog opens; one of the four matched labels
                // sets a fixed mode text directly instead of a dialog, and any other label does
                // nothing.
                switch ((String) deviceOnShow.getText()) {
                    case "\u70e4\u7bb1":
                        createOvenModeDialog();
                        break;
                    case "\u84b8\u70e4\u7bb1":
                        createSteamOvenModeDialog();
                        break;
                    case "\u84b8\u7bb1":
                        modeOnShow.setText("\u666e\u901a\u84b8");
                        break;
                    case "\u5fae\u84b8\u70e4\u4e00\u4f53\u673a":
                        createMWSteamOvenModeDialog();
                        break;
                }
                break;
            case R.id.add_cp_back:
                back();
                break;
            case R.id.add_cp_checkbutton:
                // An empty link field does nothing; otherwise the trimmed link is validated with
                // isURL2 and opened for viewing, not for a result.
                if(!TextUtils.isEmpty(addCpLink.getText().toString().trim())) {
                    String textToCheck = addCpLink.getText().toString().trim();
                    // A link failing the pattern only shows a toast; nothing is stored.
                    if (isURL2(textToCheck)) {
                        if (textToCheck.contains("http")) {
                            textToCheck.replace("http", "https");
                        }
                        if (!textToCheck.contains("http") && !textToCheck.contains("https")) {
                            textToCheck = "http://" + textToCheck;
                        }
                        // The link is opened for viewing only; cookVideo is set later, on publish.
                        Intent cookIntent = new Intent(this, FullActivity.class);
                        cookIntent.putExtra("type", FullActivity.TYPE_BIND_COOK);
                        cookIntent.putExtra("url", textToCheck);
                        startActivity(cookIntent);
                    } else {
                        Toast.makeText(context, "\u8bf7\u68c0\u67e5\u7f51\u5740\u94fe\u63a5\u662f\u5426\u6b63\u786e", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.add_cp_adapt:
                closeInputMethod();


                // True only when link, food, weight, tips and title are all empty and the timeline
                // area is hidden; time, temperature and device are not considered.
                boolean netFlag= TextUtils.isEmpty(addCpLink.getText())&&TextUtils.isEmpty(addCpEditfoodmaterial.getText())&&TextUtils.isEmpty(addCpWeight.getText())&&TextUtils.isEmpty(addCpTips.getText())&&TextUtils.isEmpty(addCpEdittitle.getText())&&acpTimelineOutlayout.getVisibility()==View.GONE;
                if (netFlag){
                    // A blank form goes straight to search; otherwise createClearDialog asks first
                    // and opens search itself on confirm.
                    startActivityForResult(new Intent(this, AcpSearchActivity.class),111);
                }else {
                    createClearDialog();
                }
                break;
            case R.id.add_cp_pushbutton:
                // Every check below shows a toast and stops on failure, in a fixed order;
                // publishCookingProcess runs only after all of them pass.
                if(NetworkUtils.isNetworkAvailable(this)) {
                    // A row with neither text nor picture fails here, before the title is even
                    // looked at.
                    if (!isTimelineComplete()) {
                        Toast.makeText(context, "\u65f6\u95f4\u7ebf\u56fe\u7247\u548c\u6587\u5b57\u5fc5\u586b\u4e00\u9879",  Toast.LENGTH_SHORT).show();
                        return;
                    }


                    Log.d("AddacpActivity", "onViewClick: newgood "+"\u9996\u6b21\u91c7\u96c6" + " \u672a\u8f6c\u6362\u56fe\u7247\u5217\u8868:" + timelinePaths.size() + "\n" +
                            "content:" + timelinePaths.toString());

                    // An empty title skips every later check and ends in the title toast.
                    if (!(addCpEdittitle.getText()==null) && !(addCpEdittitle.getText(). length()<1)) {
                        // acp_time is required for every device and mode, including microwave
                        // modes that also have their own step times.
                        if (acp_time.getText()==null || acp_time.getText().length()<1) {
                            ToastUtil.makeTextWithDuration(context,"请填写时间",Toast.LENGTH_SHORT).show();
                        } else if (acp_time.getText() == null || Integer.parseInt(acp_time.getText().toString()) < 1) {
                            // The focus check clears '0' only when focus leaves the field, so a
                            // zero can still be present when the button is pressed.
                            ToastUtil.makeTextWithDuration(context,"时间不能为0",Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Empty or below 1 fails; text that is not a number, or too large
                                // for an int, throws and is caught into the same toast.
                                if (addCpWeight.getText()==null||addCpWeight.getText().toString().isEmpty() ||Integer.parseInt(addCpWeight.getText().toString())<1) {
                                    ToastUtil.makeTextWithDuration(context,"请填写重量",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                ToastUtil.makeTextWithDuration(context,"请填写重量",Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Holds the latest timeline time in minutes, starting at zero.
                            int minutesForTimeline = 0;
                            int minutesFortimeolineitem;
                            // Total cooking time in minutes from the single layout, the bound
                            // every timeline row is held to.
                            int minutesInputByUser = Integer.parseInt(acp_time.getText().toString().trim());
                            // Rows are checked only while the row container is visible; each row
                            // must have a time picked.
                            if (acpTimelineParentlayout.getVisibility() == View.VISIBLE) {
                                int childCount = acpTimelineParentlayout.getChildCount();
                                for (int z = 0; z < childCount; z++) {

                                    View itemTimeLine = acpTimelineParentlayout.getChildAt(z);
                                    TextView timepickTV = itemTimeLine.findViewById(R.id.acp_timeline_item_timepick);
                                    if (TextUtils.isEmpty(timepickTV.getText())) {
                                        ToastUtil.makeTextWithDuration(context, "请选择时间线时间", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // 'HH:mm' text becomes minutes, e.g. '01:10' gives 70.
                                    minutesFortimeolineitem = timeStringToMinutes(timepickTV.getText().toString());
                                    if(minutesFortimeolineitem>minutesForTimeline){
                                        minutesForTimeline = minutesFortimeolineitem;
                                    }
                                }
                                // Example: rows at '00:20' and '01:10' give 70 minutes; a total of
                                // 60 stops the publish and turns both labels red, a total of 70 or
                                // more passes and resets them to black.
                                if(minutesForTimeline<=minutesInputByUser)
                                {
                                    textView15.setTextColor(getResources().getColor(R.color.black));
                                    textView17.setTextColor(getResources().getColor(R.color.black));

                                }else{
                                    ToastUtil.makeTextWithDuration(context, "时间线时间不能大于总时间",Toast.LENGTH_SHORT).show();
                                    textView15.setTextColor(getResources().getColor(R.color.red));
                                    textView17.setTextColor(getResources().getColor(R.color.red));

                                    return;
                                }
                            }


                            // The three single-mode devices need only a temperature of at least 50
                            // here; their time was already checked through acp_time.
                            if(deviceOnShow.getText().toString().equals("烤箱")||deviceOnShow.getText().toString().equals("蒸箱")||deviceOnShow.getText().toString().equals("蒸烤箱"))
                            {
                                if(acp_temperature.getText()==null||acp_temperature.getText().length()<1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写温度",Toast.LENGTH_SHORT).show();
                                    return;
                                }else if (Integer.parseInt(acp_temperature.getText().toString())<50) {
                                    ToastUtil.makeTextWithDuration(context, "温度必须大于等于50℃",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else if(modeOnShow.getText().toString().equals("微波")) {
                                // The microwave-only layout is checked on its minutes only; its
                                // fire level label is not checked.
                                if (mETtimemwmw.getText() == null || mETtimemwmw.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwmw.getText() == null || Integer.parseInt(mETtimemwmw.getText().toString()) < 1) {
                                    ToastUtil.makeTextWithDuration(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (modeOnShow.getText().toString().equals("微蒸")||modeOnShow.getText().toString().equals("微烤")||modeOnShow.getText().toString().equals("微烘")) {
                                // Two-step modes check step-one minutes, step-two temperature and
                                // then step-two minutes; the step-one fire level is not checked.
                                if (mETtimemwtwo1.getText() == null || mETtimemwtwo1.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwtwo1.getText() == null || Integer.parseInt(mETtimemwtwo1.getText().toString()) < 1) {
                                    ToastUtil.makeTextWithDuration(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtemperaturemwtwo2.getText() == null || mETtemperaturemwtwo2.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写温度", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtemperaturemwtwo2.getText() == null || Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                                    ToastUtil.makeTextWithDuration(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwtwo2.getText() == null || mETtimemwtwo2.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwtwo2.getText() == null || Integer.parseInt(mETtimemwtwo2.getText().toString()) < 1) {
                                    ToastUtil.makeTextWithDuration(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (modeOnShow.getText().toString().equals("微蒸烤")||modeOnShow.getText().toString().equals("微蒸烘")) {
                                // Three-step modes check step-one minutes, then temperature and
                                // minutes of step two and then of step three.
                                if (mETtimemwthree1.getText() == null || mETtimemwthree1.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwthree1.getText() == null || Integer.parseInt(mETtimemwthree1.getText().toString()) < 1) {
                                    ToastUtil.makeTextWithDuration(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtemperaturemwthree2.getText() == null || mETtemperaturemwthree2.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写温度", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtemperaturemwthree2.getText() == null || Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                                    ToastUtil.makeTextWithDuration(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwthree2.getText() == null || mETtimemwthree2.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwthree2.getText() == null || Integer.parseInt(mETtimemwthree2.getText().toString()) < 1) {
                                    ToastUtil.makeTextWithDuration(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtemperaturemwthree3.getText() == null || mETtemperaturemwthree3.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写温度", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtemperaturemwthree3.getText() == null || Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                                    ToastUtil.makeTextWithDuration(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwthree3.getText() == null || mETtimemwthree3.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwthree3.getText() == null || Integer.parseInt(mETtimemwthree3.getText().toString()) < 1) {
                                    ToastUtil.makeTextWithDuration(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // Any other mode of the multi-function device, or an unrecognised
                                // device label, is checked on the single layout's temperature and
                                // time.
                                if (acp_temperature.getText() == null || acp_temperature.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写温度", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (acp_temperature.getText() == null || Integer.parseInt(acp_temperature.getText().toString()) < 50) {
                                    ToastUtil.makeTextWithDuration(context, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (acp_time.getText() == null || acp_time.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (acp_time.getText() == null || Integer.parseInt(acp_time.getText().toString()) < 1) {
                                    ToastUtil.makeTextWithDuration(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            // More than five characters fails, so '99999' passes and '123456' does
                            // not.
                            if(addCpWeight.getText()==null||addCpWeight.getText().length()>5) {
                                ToastUtil.makeTextWithDuration(context, "重量超标",Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Tips are capped at 100 characters; the check counts the untrimmed
                            // text.
                            if(addCpTips.getText()==null||addCpTips.getText().length()>100) {
                                ToastUtil.makeTextWithDuration(context, "小提示最多100个字",Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // An empty link leaves cookVideo as it was, so a source link loaded
                            // with the program is still sent.
                            if(!TextUtils.isEmpty(addCpLink.getText().toString().trim())){
                                String textToCheck=addCpLink.getText().toString().trim();
                                if(isURL2(textToCheck)) {
                                    if(!textToCheck.contains("http://")&&!textToCheck.contains("https://")){
                                        cookVideo = "http://"+textToCheck;
                                    } else{
                                        cookVideo = textToCheck;
                                    }
                                }else {
                                    Toast.makeText(context, "请检查网址链接是否正确",Toast.LENGTH_SHORT).show();
                                    // break leaves the whole switch, so an invalid link ends the
                                    // click after its toast and nothing is published.
                                    break;
                                }

                            }
                            ToastUtil.makeTextWithDuration(context, "正在发布...",Toast.LENGTH_SHORT).show();
                            // The screen finishes only when a create or change response reports
                            // code 0; until then the form stays open.
                            publishCookingProcess();
                        }
                    }else{
                        ToastUtil.makeTextWithDuration(context, "请填写标题",Toast.LENGTH_SHORT).show();
                    }
                }else
                    ToastUtil.makeTextWithDuration(context, "请检查网络",Toast.LENGTH_SHORT).show();

                break;
            case R.id.tv_master_acpcreate:
                    // finish also discards this form without any confirmation.
                    startActivity(new Intent(this,AddMasterAcpActivity.class));
                    finish();
                    break;
            default:

        }
    }

    public void upImageListData(Intent data) {
        // Only the first selected item is used, which matches the picker's single selection;
        // getRealPath gives a local file path that getTimeLineData later selects for upload.
        String strR = PictureSelector.obtainMultipleResult(data).get(0).getRealPath();
        // Replaces the placeholder, or an earlier path, at the row recorded when the picker
        // opened.
        timelinePaths.set(currentImagePosition, strR);

        ImageView imageView = (ImageView) acpTimelineParentlayout.getChildAt(currentImagePosition).findViewById(R.id.acp_timeline_item_imagepick);
        // The preview is cropped to a third by a quarter of the screen width, e.g. 360 by 270
        // pixels on a 1080-pixel-wide screen.
        requestManager.load(new File(strR)).resize(ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) / 4).centerCrop().into(imageView);
    }

    /**
     * Fetches the saved program by id and fills the whole form from it, including timeline rows,
     * source link, linked cookbook and the mode label; modeCode is set from the device model
     * number where it matches.
     */
    private void loadAcpDetails( String acpid ) {


        // The publish button is relabelled as a save button for an existing program.
        addCpPushbutton.setText("保存");



        // Uses the deviceToken field read at construction, not a fresh read.
        KitchenApi.getLatestAcp(acpid,deviceToken, new KitchenApi.ResultCallback<String>() {

            @Override
            public void result( String acpdetails ) {

                Log.d("AddacpActivity","result: acpdetials:"+acpdetails);

                // Gson maps the response onto AcpSingle; a code of 0 means the program was
                // returned.
                AcpSingle temp = new Gson().fromJson(acpdetails, AcpSingle.class);

                Log.d("AddacpActivity","result: acpsigle code"+temp.getCode());

                if (temp.getCode() == 0){



                    backExitFlag = 1;
                    textView28.setText("修改烹饪程序");

                    // Each tip becomes one timeline row, in list order.
                    List<Tips> tempTips = temp.getData().getTips();

                    if (tempTips.size()>0){


                        // The timeline area is opened whenever the program has at least one tip.
                        acpTimelineOutlayout.setVisibility(View.VISIBLE);



                        for (int i=0;i<tempTips.size();i++){



                            Tips tip = tempTips.get(i);



                            // The row is added before its path, keeping row i and timelinePaths
                            // entry i paired; the time this call copies from the previous row is
                            // overwritten a few steps below.
                            addTimelineItem();


                            // A path of five characters or fewer counts as no picture and becomes
                            // the 'path' placeholder, e.g. an empty path.
                            if (tip.getPath().length()>5) {

                                timelinePaths.add(tip.getPath());

                            }else {
                                timelinePaths.add("path");
                            }
                            View getItem = acpTimelineParentlayout.getChildAt(i);
                            TextView getNumber = (TextView) getItem.findViewById(R.id.acp_timeline_item_number);
                            // Row numbers are set here and set again by refreshTimelineItems after
                            // the loop.
                            getNumber.setText("#"+(i+1));

                            TextView timepick = (TextView) getItem.findViewById(R.id.acp_timeline_item_timepick);
                            timepick.setText(tip.getDataTime()+"");

                            ImageView imagepick = (ImageView) getItem.findViewById(R.id.acp_timeline_item_imagepick);

                            if (tip.getPath().length()>5){

                                // Loaded with ImageLoadUtil from the stored path, whereas
                                // showAcpDetail loads tip pictures as local files.
                                ImageLoadUtil.loadUrlHalfScreen( imagepick,tip.getPath(),AddCookingProcessActivity.this);
                            }

                            EditText contenttext = (EditText) getItem.findViewById(R.id.acp_timeline_item_edittext);
                            contenttext.setText(tip.getContent()+"");

                        }

                        Log.d("AddacpActivity","result: 时间线图片"+tags.toString());

                        // Binds clicks for all rows once they exist, capturing each row's index.
                        refreshTimelineItems();

                    }


                    addCpEdittitle.setText(temp.getData().getName());

                    Log.d("AddacpActivity", "result: acpback temp:   "+temp.getData().getCommand().get(0).getSetTemp());

                    // The first command's temperature fills the single layout even for microwave
                    // modes; the mode branch below then fills the step fields.
                    acp_temperature.setText(temp.getData().getCommand().get(0).getSetTemp()+"");

                    Log.d("AddacpActivity", "result: acpback time:   "+temp.getData().getCommand().get(0).getSetTime()/60);


                    // SetTime is in seconds: 600 shows '10', 90 shows '1'; under 60 the field
                    // keeps its content.
                    if (temp.getData().getCommand().get(0).getSetTime()>=60) {

                        acp_time.setText(temp.getData().getCommand().get(0).getSetTime() / 60 + "");
                    }

                    Log.d("AddacpActivity", "result: acpback food"+temp.getData().getWeight());



                        addCpEditfoodmaterial.setText(""+temp.getData().getFoods());


                    Log.d("AddacpActivity", "result: acpback weight   "+temp.getData().getWeight());

                    addCpWeight.setText(temp.getData().getWeight()+"");


                    Log.d("AddacpActivity", "result: acpback note   "+temp.getData().getNote());

                        addCpTips.setText(temp.getData().getNote());



                    String devicename = temp.getData().getDevice_name();



                    // Setting the device label does not change the mode label; the switch below
                    // sets it.
                    deviceOnShow.setText(devicename);

                    Log.d("AddacpActivity", "result: acpback deviceName   "+temp.getData().getDevice_name());

                    // The device model number as text, compared against '1' to '20' below.
                    String devicemode = String.valueOf(temp.getData().getDevice_model());

                    // A stored source link opens the link area, fills the field and is kept in
                    // cookVideo, so saving sends it unchanged.
                    if (!TextUtils.isEmpty(temp.getData().getCookbook_from_url())){

                        linearLayout.setVisibility(View.VISIBLE);
                        textView18.setVisibility(View.GONE);
                        addCpLink.setText(temp.getData().getCookbook_from_url());

                        cookVideo = temp.getData().getCookbook_from_url();
                    }

                    // The linked cookbook's card is filled from a second request; until it
                    // answers, cookbookId keeps its previous value.
                    if (!TextUtils.isEmpty(temp.getData().getCookbook_id())){

                        KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
                            @Override
                            public void result( String cookbookJson ) {


                                CookBookIdBack temp2 = JSON.parseObject(cookbookJson,CookBookIdBack.class);

                                // cookbookId is taken from the program, and only once its cookbook
                                // has loaded; if that request fails it stays as it was.
                                cookbookId = temp.getData().getCookbook_id();
                                // Kept as a fresh link keeps them, so saving sends the card's title and picture again.
                                cookBookTitle = temp2.getData().getTitle();
                                cookBookThumbnail = temp2.getData().getAlbums_thumbnail();

                                linearLayout.setVisibility(View.GONE);
                                textView18.setVisibility(View.GONE);
                                addCookbookLinklayout.setVisibility(View.VISIBLE);

                                // Album picture shown at 200 by 120 pixels, like the card filled
                                // after binding.
                                Picasso.with(AddCookingProcessActivity.this).load(temp2.getData().getAlbums()).resize(200, 120).into(addCookbookCookbookimage);
                                addCookbookCookbooktitle.setText(temp2.getData().getTitle());

                                Date date = temp2.getData().getCreate_date();

                                Calendar dateCal = Calendar.getInstance();
                                dateCal.setTime(date);

                                addCookbookCookbookcreatetime.setText(dateCal.get(Calendar.YEAR)+"/"+(dateCal.get(Calendar.MONTH)+1)+"/"+dateCal.get(Calendar.DAY_OF_MONTH));
                            }

                            @Override
                            public void onError() {

                                Toast.makeText(mContext,"请检查网络",Toast.LENGTH_SHORT).show();

                            }
                        },temp.getData().getCookbook_id());


                    }



                    // Matched modes return from the callback, so the fallback after this switch is
                    // reached only by breaking out. Numbers not matched for the oven or the
                    // multi-function device, and other device names, return with modeCode
                    // unchanged.
                    switch (devicename){

                        case "蒸箱":
                            break;
                        case "蒸烤箱":

                            // Steam oven numbers 1 to 8; setting the label also runs the mode
                            // watcher, which shows the single layout for these modes.
                            switch (devicemode) {

                                case "1":
                                    modeCode = "1";
                                    modeOnShow.setText("普通蒸");
                                    return;
                                case "2":

                                    modeCode = "2";

                                    modeOnShow.setText("高温蒸");
                                    return;
                                case "3":
                                    modeCode = "3";
                                    modeOnShow.setText("加湿烤");
                                    return;
                                case "4":
                                    modeCode = "4";
                                    modeOnShow.setText("烧烤");
                                    return;
                                case "5":
                                    modeCode = "5";
                                    modeOnShow.setText("快烧烤");
                                    return;
                                case "6":
                                    modeCode = "6";
                                    modeOnShow.setText("风扇烤");
                                    return;
                                case "7":
                                    modeCode = "7";
                                    modeOnShow.setText("烘焙烤");
                                    return;
                                case "8":
                                    modeCode = "8";
                                    modeOnShow.setText("解冻");
                                    return;
                            }
                            break;
                        case "微蒸烤一体机":


                            // Multi-function numbers 1 to 10 and 17 to 20 are single-step modes
                            // that use the single layout.
                            switch (devicemode) {
                                case "1":
                                    modeCode = "1";
                                    modeOnShow.setText("普通蒸");
                                    return;
                                case "2":
                                    modeCode = "2";
                                    modeOnShow.setText("高温蒸");
                                    return;
                                case "3":
                                    modeCode = "3";
                                    modeOnShow.setText("加湿烤");
                                    return;
                                case "4":
                                    modeCode = "4";

                                    modeOnShow.setText("烧烤");
                                    return;
                                case "5":
                                    modeCode = "5";

                                    modeOnShow.setText("快烤");
                                    return;
                                case "6":
                                    modeCode = "6";
                                    modeOnShow.setText("风扇烤");
                                    return;
                                case "7":
                                    modeCode = "7";
                                    modeOnShow.setText("烘焙");
                                    return;
                                case "8":
                                    modeCode = "8";
                                    modeOnShow.setText("解冻");
                                    return;
                                case "9":
                                    modeCode = "9";
                                    modeOnShow.setText("发酵");
                                    return;
                                case "10":
                                    modeCode = "10";
                                    modeOnShow.setText("双动力烤");
                                    return;
                                // Numbers 11 to 16 are microwave combinations. Setting the label
                                // already switches the layout through the mode watcher; the step
                                // fields are then filled from the commands in order, seconds
                                // divided by 60.
                                case "11":
                                    modeCode = "11";
                                    modeOnShow.setText("微波");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);

                                    String thisTemp = "";
                                    // SetTemp 101 to 105 stand for the five fire levels, the
                                    // reverse of the mapping used when publishing; other values
                                    // leave the level label empty.
                                    switch (temp.getData().getCommand().get(0).getSetTemp()){
                                        case 101:
                                            thisTemp = "超低火";
                                            break;
                                        case 102:
                                            thisTemp = "低火";
                                            break;
                                        case 103:
                                            thisTemp = "中火";
                                            break;
                                        case 104:
                                            thisTemp = "高火";
                                            break;
                                        case 105:
                                            thisTemp = "超高火";
                                            break;
                                        default:
                                            thisTemp = "";
                                            break;
                                    }

                                    mTVtemperaturemwmw.setText(thisTemp);

                                    // Example: SetTime 300 shows '5' in the microwave minutes.
                                    mETtimemwmw.setText(temp.getData().getCommand().get(0).getSetTime()/60+"");

                                    return;
                                case "12":
                                    modeCode = "12";
                                    // Two-step combinations read commands 0 and 1, so the saved
                                    // list needs at least two entries here.
                                    modeOnShow.setText("微蒸");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                    String thisTemp2 = "";
                                    switch (temp.getData().getCommand().get(0).getSetTemp()){
                                        case 101:
                                            thisTemp2 = "超低火";
                                            break;
                                        case 102:
                                            thisTemp2 = "低火";
                                            break;
                                        case 103:
                                            thisTemp2 = "中火";
                                            break;
                                        case 104:
                                            thisTemp2 = "高火";
                                            break;
                                        case 105:
                                            thisTemp2 = "超高火";
                                            break;
                                        default:
                                            thisTemp2 = "";
                                            break;
                                    }

                                    mTVtemperaturemwtwo1.setText(thisTemp2);

                                    mETtimemwtwo1.setText(temp.getData().getCommand().get(0).getSetTime()/60+"");

                                    // The second step holds a real temperature, shown as stored.
                                    mETtemperaturemwtwo2.setText(temp.getData().getCommand().get(1).getSetTemp()+"");

                                    mETtimemwtwo2.setText(temp.getData().getCommand().get(1).getSetTime()/60+"");



                                    return;
                                case "13":
                                    modeCode = "13";
                                    modeOnShow.setText("微烤");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                    String thisTemp3 = "";
                                    switch (temp.getData().getCommand().get(0).getSetTemp()){
                                        case 101:
                                            thisTemp3 = "超低火";
                                            break;
                                        case 102:
                                            thisTemp3 = "低火";
                                            break;
                                        case 103:
                                            thisTemp3 = "中火";
                                            break;
                                        case 104:
                                            thisTemp3 = "高火";
                                            break;
                                        case 105:
                                            thisTemp3 = "超高火";
                                            break;
                                        default:
                                            thisTemp3 = "";
                                            break;
                                    }

                                    mTVtemperaturemwtwo1.setText(thisTemp3);

                                    mETtimemwtwo1.setText(temp.getData().getCommand().get(0).getSetTime()/60+"");

                                    mETtemperaturemwtwo2.setText(temp.getData().getCommand().get(1).getSetTemp()+"");

                                    mETtimemwtwo2.setText(temp.getData().getCommand().get(1).getSetTime()/60+"");

                                    return;
                                case "14":
                                    modeCode = "14";
                                    modeOnShow.setText("微烘");

                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);

                                    String thisTemp4 = "";
                                    switch (temp.getData().getCommand().get(0).getSetTemp()){
                                        case 101:
                                            thisTemp4 = "超低火";
                                            break;
                                        case 102:
                                            thisTemp4 = "低火";
                                            break;
                                        case 103:
                                            thisTemp4 = "中火";
                                            break;
                                        case 104:
                                            thisTemp4 = "高火";
                                            break;
                                        case 105:
                                            thisTemp4 = "超高火";
                                            break;
                                        default:
                                            thisTemp4 = "";
                                            break;
                                    }

                                    mTVtemperaturemwtwo1.setText(thisTemp4);

                                    mETtimemwtwo1.setText(temp.getData().getCommand().get(0).getSetTime()/60+"");

                                    mETtemperaturemwtwo2.setText(temp.getData().getCommand().get(1).getSetTemp()+"");

                                    mETtimemwtwo2.setText(temp.getData().getCommand().get(1).getSetTime()/60+"");

                                    return;
                                case "15":
                                    modeCode = "15";
                                    // Three-step combinations read commands 0, 1 and 2, so the
                                    // saved list needs three entries.
                                    modeOnShow.setText("微蒸烤");

                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);

                                    String thisTemp5 = "";
                                    switch (temp.getData().getCommand().get(0).getSetTemp()){
                                        case 101:
                                            thisTemp5 = "超低火";
                                            break;
                                        case 102:
                                            thisTemp5 = "低火";
                                            break;
                                        case 103:
                                            thisTemp5 = "中火";
                                            break;
                                        case 104:
                                            thisTemp5 = "高火";
                                            break;
                                        case 105:
                                            thisTemp5 = "超高火";
                                            break;
                                        default:
                                            thisTemp5 = "";
                                            break;
                                    }

                                    mTVtemperaturemwthree1.setText(thisTemp5);

                                    mETtimemwthree1.setText(temp.getData().getCommand().get(0).getSetTime()/60+"");

                                    mETtemperaturemwthree2.setText(temp.getData().getCommand().get(1).getSetTemp()+"");

                                    mETtimemwthree2.setText(temp.getData().getCommand().get(1).getSetTime()/60+"");

                                    mETtemperaturemwthree3.setText(temp.getData().getCommand().get(2).getSetTemp()+"");

                                    mETtimemwthree3.setText(temp.getData().getCommand().get(2).getSetTime()/60+"");

                                    return;
                                case "16":
                                    modeCode = "16";
                                    modeOnShow.setText("微蒸烘");

                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);

                                    String thisTemp6 = "";
                                    switch (temp.getData().getCommand().get(0).getSetTemp()){
                                        case 101:
                                            thisTemp6 = "超低火";
                                            break;
                                        case 102:
                                            thisTemp6 = "低火";
                                            break;
                                        case 103:
                                            thisTemp6 = "中火";
                                            break;
                                        case 104:
                                            thisTemp6 = "高火";
                                            break;
                                        case 105:
                                            thisTemp6 = "超高火";
                                            break;
                                        default:
                                            thisTemp6 = "";
                                            break;
                                    }

                                    mTVtemperaturemwthree1.setText(thisTemp6);

                                    mETtimemwthree1.setText(temp.getData().getCommand().get(0).getSetTime()/60+"");

                                    mETtemperaturemwthree2.setText(temp.getData().getCommand().get(1).getSetTemp()+"");

                                    mETtimemwthree2.setText(temp.getData().getCommand().get(1).getSetTime()/60+"");

                                    mETtemperaturemwthree3.setText(temp.getData().getCommand().get(2).getSetTemp()+"");

                                    mETtimemwthree3.setText(temp.getData().getCommand().get(2).getSetTime()/60+"");

                                    return;
                                case "17":
                                    modeCode = "17";
                                    // Numbers 17 to 20 are single-step modes; no extra fields are
                                    // filled for them.
                                    modeOnShow.setText("除垢");
                                    return;
                                case "18":
                                    modeCode = "18";
                                    modeOnShow.setText("除味");
                                    return;
                                case "19":
                                    modeCode = "19";
                                    modeOnShow.setText("消毒");
                                    return;
                                case "20":
                                    modeCode = "20";
                                    modeOnShow.setText("烘干");
                                    return;
                            }
                            return;
                        case "烤箱":

                            // Oven numbers 1 to 8; publishCookingProcess maps these labels back to
                            // the same numbers.
                            switch (devicemode){

                                case "1":
                                    modeCode="1";
                                    modeOnShow.setText("快热");
                                    return;
                                case "2":
                                    modeCode="2";
                                    modeOnShow.setText("风焙烤");
                                    return;
                                case "3":
                                    modeCode="3";
                                    modeOnShow.setText("焙烤");
                                    return;
                                case "4":
                                    modeCode="4";
                                    modeOnShow.setText("底加热");
                                    return;
                                case "5":
                                    modeCode="5";
                                    modeOnShow.setText("风扇烤");
                                    return;
                                case "6":
                                    modeCode="6";
                                    modeOnShow.setText("烧烤");
                                    return;
                                case "7":
                                    modeCode="7";
                                    modeOnShow.setText("强烧烤");
                                    return;
                                case "8":
                                    modeCode="8";
                                    modeOnShow.setText("增强烧烤");
                                    return;
                            }
                            return;
                        default:
                            return;
                    }

                    // steam box, or an unknown steam-oven mode: fall back to ordinary steaming
                    modeCode = "1";
                    modeOnShow.setText("普通蒸");

                }else {
                    // A non-zero code leaves the form empty and shows a retry toast.
                    Toast.makeText(mContext,"获取失败 请重试",Toast.LENGTH_SHORT).show();


                }



            }

            @Override
            public void onError() {
                // Network errors are only logged; the form stays blank under the save label.
                Log.d("AddacpActivity","onError: get acpdetials error");
            }
        });

    }

    /**
     * Fills the form from a program object handed over as JSON, much like loadAcpDetails but
     * without fetching the program; timeline pictures are read as local files and unmatched mode
     * numbers leave the label alone.
     */
    private void showAcpDetail(final AcpSingle acp) {
        // Any exception stops filling where it occurs; fields already set stay and the error is
        // only printed.
        try {
            Log.d("AddacpActivity", "LoadAcpFromExtract: " + acp.getData().getName());

            if (acp.getCode() == 0) {
                // Keeps back() on the extract path, so leaving writes the edits back into the
                // object.
                backExitFlag = 0;

                textView28.setText("添加烹饪程序");
                // A null tips list is skipped here and the timeline stays empty.
                if (acp.getData().getTips() != null) {
                    List<Tips> tips = acp.getData().getTips();
                    if (tips.size() > 0) {
                        acpTimelineOutlayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tips.size(); i++) {
                            Tips tip = tips.get(i);
                            addTimelineItem();
                            // Same five-character rule as loadAcpDetails for telling a picture
                            // from the placeholder.
                            if (tip.getPath().length() > 5) {
                                timelinePaths.add(tip.getPath());
                            } else {
                                timelinePaths.add("path");
                            }
                            View itemview = acpTimelineParentlayout.getChildAt(i);
                            ((TextView) itemview.findViewById(R.id.acp_timeline_item_number)).setText("#" + (i + 1));
                            ((TextView) itemview.findViewById(R.id.acp_timeline_item_timepick)).setText(tip.getDataTime() + "");
                            ImageView pick = (ImageView) itemview.findViewById(R.id.acp_timeline_item_imagepick);
                            //图片
                            if (tip.getPath().length() > 5) {
                                // Loaded from a File through requestManager, cropped to a third by
                                // a quarter of the screen width.
                                requestManager.load(new File(tip.getPath())).resize(ScreenUtils.getScreenWidth(mContext) / 3, ScreenUtils.getScreenWidth(mContext) / 4).centerCrop().into(pick);
                            }

                            ((EditText) itemview.findViewById(R.id.acp_timeline_item_edittext)).setText(tip.getContent() + "");

                        }
                        Log.d("AddacpActivity", "result: 时间线图片" + tags.toString());
                        // Binds row clicks once all rows exist.
                        refreshTimelineItems();
                    }
                }


                addCpEdittitle.setText(acp.getData().getName());


                Log.d("AddacpActivity", "result: acpback temp:   " + acp.getData().getCommand().get(0).getSetTemp());
                acp_temperature.setText(acp.getData().getCommand().get(0).getSetTemp() + "");
                Log.d("AddacpActivity", "result: acpback time:   " + acp.getData().getCommand().get(0).getSetTime() / 60);
                // Seconds become whole minutes, filled only from 60 seconds upwards.
                if (acp.getData().getCommand().get(0).getSetTime() >= 60) {
                    acp_time.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                }
                Log.d("AddacpActivity", "result: acpback food" + acp.getData().getWeight());
                addCpEditfoodmaterial.setText(acp.getData().getFoods() + "");
                Log.d("AddacpActivity", "result: acpback weight   " + acp.getData().getWeight());
                addCpWeight.setText(acp.getData().getWeight() + "");
                Log.d("AddacpActivity", "result: acpback note   " + acp.getData().getNote());
                addCpTips.setText(acp.getData().getNote());
                String deviceName = acp.getData().getDevice_name();
                deviceOnShow.setText(deviceName);
                Log.d("AddacpActivity", "result: acpback deviceName   " + acp.getData().getDevice_name());

                // The model number as text, matched against '1' to '20' below.
                String deviceType = acp.getData().getDevice_model() + "";

                if (!TextUtils.isEmpty(acp.getData().getCookbook_from_url())) {
                    linearLayout.setVisibility(View.VISIBLE);
                    textView18.setVisibility(View.GONE);
                    addCpLink.setText(acp.getData().getCookbook_from_url());
                    // Kept so publishing sends the source link even if the field is never touched.
                    cookVideo = acp.getData().getCookbook_from_url();
                }

                if (!TextUtils.isEmpty(acp.getData().getCookbook_id())) {
                    KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(final String result) {
                            CookBookIdBack cookbookIdBack = JSON.parseObject(result, CookBookIdBack.class);
                            // Set only when the cookbook request succeeds; on failure cookbookId
                            // keeps its earlier value.
                            cookbookId = acp.getData().getCookbook_id();
                            linearLayout.setVisibility(View.GONE);
                            textView18.setVisibility(View.GONE);

                            addCookbookLinklayout.setVisibility(View.VISIBLE);

                            Picasso.with(AddCookingProcessActivity.this).load(cookbookIdBack.getData().getAlbums()).resize(200, 120).into(addCookbookCookbookimage);
                            addCookbookCookbooktitle.setText(cookbookIdBack.getData().getTitle());
                            Date datee = cookbookIdBack.getData().getCreate_date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(datee);
                            addCookbookCookbookcreatetime.setText(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }, acp.getData().getCookbook_id());
                }
                // 按设备类型和模式编号显示模式
                switch (deviceName) {
                    // Each matched number sets modeCode and the label; an unmatched number leaves
                    // both unchanged, since there is no default case.
                    case "微蒸烤一体机":
                        switch (deviceType) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("普通蒸");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("高温蒸");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("加湿烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("烧烤");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("快烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("烘焙");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("解冻");
                                break;
                            case "9":
                                modeCode = "9";
                                modeOnShow.setText("发酵");
                                break;
                            case "10":
                                modeCode = "10";
                                modeOnShow.setText("双动力烤");
                                break;
                            // Microwave only: the fire level comes from the first command's
                            // SetTemp, its minutes from SetTime divided by 60.
                            case "11":
                                modeCode = "11";
                                modeOnShow.setText("微波");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        mTVtemperaturemwmw.setText("超低火");
                                        break;
                                    case 102:
                                        mTVtemperaturemwmw.setText("低火");
                                        break;
                                    case 103:
                                        mTVtemperaturemwmw.setText("中火");
                                        break;
                                    case 104:
                                        mTVtemperaturemwmw.setText("高火");
                                        break;
                                    case 105:
                                        mTVtemperaturemwmw.setText("超高火");
                                        break;
                                    default:
                                        mTVtemperaturemwmw.setText("");
                                        break;
                                }
                                mETtimemwmw.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                                break;
                            // Two-step combinations read commands 0 and 1; the microwave step's
                            // fire level comes first, the typed temperature second.
                            case "12":
                                modeCode = "12";
                                modeOnShow.setText("微蒸");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        mTVtemperaturemwtwo1.setText("超低火");
                                        break;
                                    case 102:
                                        mTVtemperaturemwtwo1.setText("低火");
                                        break;
                                    case 103:
                                        mTVtemperaturemwtwo1.setText("中火");
                                        break;
                                    case 104:
                                        mTVtemperaturemwtwo1.setText("高火");
                                        break;
                                    case 105:
                                        mTVtemperaturemwtwo1.setText("超高火");
                                        break;
                                    default:
                                        mTVtemperaturemwtwo1.setText("");
                                        break;
                                }
                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            case "13":
                                modeCode = "13";
                                modeOnShow.setText("微烤");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        mTVtemperaturemwtwo1.setText("超低火");
                                        break;
                                    case 102:
                                        mTVtemperaturemwtwo1.setText("低火");
                                        break;
                                    case 103:
                                        mTVtemperaturemwtwo1.setText("中火");
                                        break;
                                    case 104:
                                        mTVtemperaturemwtwo1.setText("高火");
                                        break;
                                    case 105:
                                        mTVtemperaturemwtwo1.setText("超高火");
                                        break;
                                    default:
                                        mTVtemperaturemwtwo1.setText("");
                                        break;
                                }
                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            case "14":
                                modeCode = "14";
                                modeOnShow.setText("微烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        mTVtemperaturemwtwo1.setText("超低火");
                                        break;
                                    case 102:
                                        mTVtemperaturemwtwo1.setText("低火");
                                        break;
                                    case 103:
                                        mTVtemperaturemwtwo1.setText("中火");
                                        break;
                                    case 104:
                                        mTVtemperaturemwtwo1.setText("高火");
                                        break;
                                    case 105:
                                        mTVtemperaturemwtwo1.setText("超高火");
                                        break;
                                    default:
                                        mTVtemperaturemwtwo1.setText("");
                                        break;
                                }
                                mETtimemwtwo1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                                mETtemperaturemwtwo2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwtwo2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                break;
                            // Three-step combinations read commands 0 to 2 in order.
                            case "15":
                                modeCode = "15";
                                modeOnShow.setText("微蒸烤");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        mTVtemperaturemwthree1.setText("超低火");
                                        break;
                                    case 102:
                                        mTVtemperaturemwthree1.setText("低火");
                                        break;
                                    case 103:
                                        mTVtemperaturemwthree1.setText("中火");
                                        break;
                                    case 104:
                                        mTVtemperaturemwthree1.setText("高火");
                                        break;
                                    case 105:
                                        mTVtemperaturemwthree1.setText("超高火");
                                        break;
                                    default:
                                        mTVtemperaturemwthree1.setText("");
                                        break;
                                }
                                mETtimemwthree1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                                mETtemperaturemwthree2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwthree2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                mETtemperaturemwthree3.setText(acp.getData().getCommand().get(2).getSetTemp() + "");
                                mETtimemwthree3.setText(acp.getData().getCommand().get(2).getSetTime() / 60 + "");
                                break;
                            case "16":
                                modeCode = "16";
                                modeOnShow.setText("微蒸烘");
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                                switch (acp.getData().getCommand().get(0).getSetTemp()) {
                                    case 101:
                                        mTVtemperaturemwthree1.setText("超低火");
                                        break;
                                    case 102:
                                        mTVtemperaturemwthree1.setText("低火");
                                        break;
                                    case 103:
                                        mTVtemperaturemwthree1.setText("中火");
                                        break;
                                    case 104:
                                        mTVtemperaturemwthree1.setText("高火");
                                        break;
                                    case 105:
                                        mTVtemperaturemwthree1.setText("超高火");
                                        break;
                                    default:
                                        mTVtemperaturemwthree1.setText("");
                                        break;
                                }
                                mETtimemwthree1.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                                mETtemperaturemwthree2.setText(acp.getData().getCommand().get(1).getSetTemp() + "");
                                mETtimemwthree2.setText(acp.getData().getCommand().get(1).getSetTime() / 60 + "");
                                mETtemperaturemwthree3.setText(acp.getData().getCommand().get(2).getSetTemp() + "");
                                mETtimemwthree3.setText(acp.getData().getCommand().get(2).getSetTime() / 60 + "");
                                break;
                            case "17":
                                modeCode = "17";
                                modeOnShow.setText("除垢");
                                break;
                            case "18":
                                modeCode = "18";
                                modeOnShow.setText("除味");
                                break;
                            case "19":
                                modeCode = "19";
                                modeOnShow.setText("消毒");
                                break;
                            case "20":
                                modeCode = "20";
                                modeOnShow.setText("烘干");
                                break;
                        }
                        break;
                    // The steam box has only one mode, so the number is ignored.
                    case "蒸箱":
                        modeCode = "1";
                        modeOnShow.setText("普通蒸");
                        break;
                    // Steam oven numbers 1 to 8, the same table as in loadAcpDetails.
                    case "蒸烤箱":
                        switch (deviceType) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("普通蒸");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("高温蒸");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("加湿烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("烧烤");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("快烧烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("烘焙烤");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("解冻");
                                break;
                        }
                        break;

                    // Oven numbers 1 to 8, matching the labels publishing turns back into these
                    // numbers.
                    case "烤箱":
                        switch (deviceType) {
                            case "1":
                                modeCode = "1";
                                modeOnShow.setText("快热");
                                break;
                            case "2":
                                modeCode = "2";
                                modeOnShow.setText("风焙烤");
                                break;
                            case "3":
                                modeCode = "3";
                                modeOnShow.setText("焙烤");
                                break;
                            case "4":
                                modeCode = "4";
                                modeOnShow.setText("底加热");
                                break;
                            case "5":
                                modeCode = "5";
                                modeOnShow.setText("风扇烤");
                                break;
                            case "6":
                                modeCode = "6";
                                modeOnShow.setText("烧烤");
                                break;
                            case "7":
                                modeCode = "7";
                                modeOnShow.setText("强烧烤");
                                break;
                            case "8":
                                modeCode = "8";
                                modeOnShow.setText("增强烧烤");
                                break;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Only the stack trace is printed; the screen stays as filled so far.
            e.printStackTrace();
        }
    }

    /**
     * Inflates one timeline row and appends it. When the previous row has a time, the new one
     * starts a minute later; otherwise its time stays empty until picked. Clicks are bound
     * separately by refreshTimelineItems.
     */
    private void addTimelineItem() {
        View parent = View.inflate(this, R.layout.acp_timeline_item_layout, null);
        if (acpTimelineParentlayout.getChildCount() > 0) {
            TextView lastTimeTV = (TextView) acpTimelineParentlayout.getChildAt(acpTimelineParentlayout.getChildCount() - 1).findViewById(R.id.acp_timeline_item_timepick);
            final TextView currentTimeTV = (TextView) parent.findViewById(R.id.acp_timeline_item_timepick);
            // The first row, and a row following one without a time, get no prefilled time.
            if (!lastTimeTV.getText().toString().isEmpty()) {
                // The new item starts one minute after the last one
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(sdf.parse(lastTimeTV.getText().toString()));
                    // Calendar carries minutes into hours and days, so '00:59' becomes '01:00' and
                    // '23:59' becomes '00:00'.
                    calendar.add(Calendar.MINUTE, 1);
                    currentTimeTV.setText(sdf.format(calendar.getTime()));
                } catch (ParseException e) {
                    // Text that does not parse as 'HH:mm' leaves the new row's time empty.
                    e.printStackTrace();
                }
            }
        }

        // The row is appended last, so child index and timelinePaths index match only when the
        // caller adds the path entry alongside.
        acpTimelineParentlayout.addView(parent);
    }

    // Handling of the cooking timeline: the time picker for each step, the image picker
    // for each step, and the removal of a step from the timeline.
    private void refreshTimelineItems() {
        // Renumbers every row and rebinds its three clicks, capturing the row's current index; it
        // has to run after each add or delete so captured indices match the child order and
        // timelinePaths.
        for (int i=0;i<acpTimelineParentlayout.getChildCount();i++){
            final View childAt = acpTimelineParentlayout.getChildAt(i);
            ImageView deleteicon = (ImageView)childAt.findViewById(R.id.acp_timeline_item_delete);
            TextView number =(TextView) childAt.findViewById(R.id.acp_timeline_item_number);
            final int position=i;
            // Numbers start at '#1' for index 0.
            number.setText("#"+(i+1));
            final TextView timePickText = childAt.findViewById(R.id.acp_timeline_item_timepick);
            timePickText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   showTimePicker(timePickText);
                }
            });

            ImageView imagePick = (ImageView)childAt.findViewById(R.id.acp_timeline_item_imagepick);
            imagePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records which row the picker works for; the result arrives in
                    // onActivityResult with code 178.
                    currentImagePosition = position;
                    // 178: request code for picking the image of a step
                    PictureSelector.create(AddCookingProcessActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(FileUtils2.createImageEngine())
                            .maxSelectNum(1)
                            .isCamera(false)
                            .isSingleDirectReturn(true)
                            .forResult(178);

                }
            });

            deleteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row and its path at the same index, then rebinds so rows below
                    // get their new, smaller indices. Example: deleting index 1 of three rows
                    // moves the former index 2 to index 1.
                    acpTimelineParentlayout.removeView(childAt);
                    timelinePaths.remove(position);
                    refreshTimelineItems();
                }
            });
        }
    }

    /**
     * Opens a time picker preset from the row's current text and writes the chosen time back as
     * zero-padded 'HH:mm'; an empty text starts at 00:00.
     */
    private void showTimePicker(final TextView timeText) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        int hour = 0, min = 0;
        // Text that does not parse leaves the preset at 00:00.
        if (!timeText.getText().toString().isEmpty()){
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(timeText.getText().toString()));
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                min = calendar.get(Calendar.MINUTE);
                calendar.get(Calendar.SECOND);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        TimePickerDialog.show(this, true, "请选择时间", hour, min, true, new TimePickerDialog.TimePickerListener() {
            @Override
            public void onTimeSet(int hour, int minute) {
                // 00:00 is refused with a toast and the row keeps its previous time.
                if (hour == 0 && minute == 0) {
                    Toast.makeText(AddCookingProcessActivity.this, "时间不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both parts are padded to two digits, e.g. 5 and 7 give '05:07' and 12 and 30
                // give '12:30', the format timeStringToMinutes expects.
                if (hour < 10) {
                    if (minute < 10) {
                        timeText.setText("0" + hour + ":0" + minute);
                    } else {
                        timeText.setText("0" + hour + ":" + minute);
                    }
                } else {
                    if (minute < 10) {
                        timeText.setText(hour + ":0" + minute);
                    } else {
                        timeText.setText(hour + ":" + minute);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    // Converts an "HH:mm" string into minutes
    private int timeStringToMinutes(String timeString){
        // Takes the first two characters as hours and everything after index 3 as minutes, e.g.
        // '01:30' gives 90; the text needs a two-digit hour and a separator at index 2.
        int time = Integer.valueOf(timeString.substring(0, 2)) * 60
                + Integer.valueOf(timeString.substring(3, timeString.length()));
        return time;
    }

    /**
     * Same conversion as timeStringToMinutes, with logging; used for the minute value stored on
     * each tip.
     */
    private int dataTimeToMinutes(String dataTime){
        String HHformat = dataTime.substring(0, 2);
        int HH = Integer.parseInt(HHformat);
        String mmformat = dataTime.substring(3);
        int mm = Integer.parseInt(mmformat);
        Log.d("AddacpActivity", "changeTimeData: String :" + HHformat + "：" +  mmformat);
        Log.d("AddacpActivity", "changeTimeData: int :" + HH + "---" + mm);
        // Example: '02:15' gives 2 * 60 + 15 = 135.
        int time = HH*60 + mm;
        Log.d("AddacpActivity", "changeTimeData: time" + time);

        return time;
    }

    // A timeline item of type "path" must have its text filled in
    private boolean isTimelineComplete(){
        // Checks nothing while the row container is hidden; with no rows the result is true.
        if (acpTimelineParentlayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                View view = acpTimelineParentlayout.getChildAt(i);
                TextView etHashtag = view.findViewById(R.id.acp_timeline_item_edittext);

                // Relies on timelinePaths lining up with the rows, since entry i is read for row
                // i.
                if (TextUtils.isEmpty(etHashtag.getText().toString()) && "path".equals(timelinePaths.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests the tag names and, on success, builds a new CookbookPresenter that serves both as
     * the grid adapter and as the source of checked tags, with this activity as its callback.
     */
    private void loadTags() {
        KitchenApi.getCookbookTags(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                // Layout and adapter are set before parsing, so even a non-zero code leaves an
                // adapter without tags in place.
                tagACPRv.setLayoutManager(new GridLayoutManager(AddCookingProcessActivity.this, 3));
                presenter = new CookbookPresenter();
                presenter.setCallback(AddCookingProcessActivity.this);
                tagACPRv.setAdapter(presenter);
                final ArrayList<TagItem> tags = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(data);
                    int code = object.getInt("code");
                    // Only code 0 fills the grid; every tag from the response starts unchecked.
                    if (code == 0) {
                        JSONArray array = object.getJSONArray("data");
                        for (int j = 0; j < array.length(); j++) {
                            tags.add(new TagItem(array.getJSONObject(j).getString("name"), false));
                        }
                        // An extra '自定义' entry is appended last, created with true where the
                        // others get false.
                        tags.add(new TagItem("自定义", true));
                        presenter.setTags(tags);
                    }
                } catch (JSONException e) {
                    // A malformed response leaves the grid empty without a message.
                    e.printStackTrace();
                }

            }

            // A failed request leaves presenter null and the grid without adapter.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Collects checked tag names from the presenter and the custom tag text, each wrapped in
     * double quotes, and returns the list's toString, which reads as a JSON array.
     */
    private String catchTagsData() {
        List<String> tagsResult = new ArrayList<>();
        // 获取系统标签
        if (presenter != null && presenter.getTagList() != null){
            List<TagItem> tagList = presenter.getTagList();
            tagsResult.remove("自定义");
            for (int i = 0; i < tagList.size(); i++) {
                TagItem item = tagList.get(i);
                // Every checked item is added in grid order, whatever its name.
                if (item.isChecked()) {
                    tagsResult.add("\"" + tagList.get(i).getTagName() + "\"");
                }
            }
        }
        // 获取自定义标签
        if (etACPTag.getVisibility() == View.VISIBLE && !etACPTag.getText().toString().isEmpty()){
            // The custom text is added only while its field is visible, so hiding the field drops
            // it from the result.
            tagsResult.add("\"" + etACPTag.getText().toString() + "\"");
        }
        Log.d("AddacpActivity", "catchTagsData: " + tagsResult.toString());
        // Example: checked 'A' and custom 'B' give ["A", "B"]; nothing selected gives [].
        return tagsResult.toString();
    }

    // Called as collectTags() by uploadAcpPictures and publishCookingProcess; the tag list is built by catchTagsData().
    private String collectTags() { return catchTagsData(); }

    /**
     * Called by the presenter; toggles the custom tag field and the soft keyboard together.
     */
    @Override
    public void onDefineButtonClick() {
        if (etACPTag.getVisibility() == View.GONE) {
            etACPTag.setVisibility(View.VISIBLE);
            // The field is made focusable before focus is requested so the keyboard can attach to
            // it.
            etACPTag.setFocusable(true);
            etACPTag.setFocusableInTouchMode(true);
            etACPTag.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etACPTag, 0);
        } else {
            // Hiding the field also excludes its text from catchTagsData, though the text itself
            // is kept.
            etACPTag.setVisibility(View.GONE);
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etACPTag.getWindowToken(), 0);
        }
    }

    /**
     * Asks before leaving a form with input; confirm finishes the screen without saving, cancel
     * returns to editing.
     */
    public void createChickDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check, null);
        dialog.setView(view);
        dialog.show();
        // Tapping outside does not dismiss it, so one of the two buttons has to be used.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // A zero colour drawable makes the window background transparent so the inflated layout
        // draws its own shape.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Width is four fifths of the screen, height follows the content.
        window.setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogcheck_confirm = view.findViewById(R.id.btn_dialogcheck_confirm);
        Button btn_dialogcheck_cancel = view.findViewById(R.id.btn_dialogcheck_cancel);
        btn_dialogcheck_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookingProcessActivity.this.finish();

            }
        });
        btn_dialogcheck_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Confirms clearing the form before loading a program from search. Confirm empties the text
     * fields, the timeline rows, timelinePaths, the shared picture lists and tags, then opens
     * search for request 111.
     */
    public void createClearDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clear, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogclear_confirm = view.findViewById(R.id.btn_dialogclear_confirm);
        Button btn_dialogclear_cancel = view.findViewById(R.id.btn_dialogclear_cancel);
        btn_dialogclear_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time, temperature, device, mode and a linked cookbook are not reset here.
                addCpEditfoodmaterial.setText("");
                addCpWeight.setText("");
                addCpTips.setText("");
                addCpLink.setText("");
                addCpEdittitle.setText("");
                // Rows and timelinePaths are cleared together so they stay aligned.
                acpTimelineParentlayout.removeAllViews();
                timelinePaths.removeAll(timelinePaths);
                // These lists are static, so clearing here also clears them for any other
                // instance.
                pictures.clear();
                imagePaths.clear();
                tags.removeAll(tags);
                // The search result fills the cleared form through onActivityResult with code 111.
                Intent intent = new Intent(AddCookingProcessActivity.this, AcpSearchActivity.class);
                startActivityForResult(intent, 111);
                dialog.dismiss();
            }
        });
        btn_dialogclear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Device picker with four entries; each copies its own text into the device label and resets
     * the mode label, which the mode watcher turns into a command layout.
     */
    public void createDeviceTypeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_devicetype, null);
        dialog.setView(view);
        dialog.show();
        // Unlike the confirmation dialogs, this one closes on a tap outside.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Four sevenths of the screen wide, height following the content.
        window.setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogdevice_cacel = view.findViewById(R.id.btn_dialogdevice_cancel);
        btn_dialogdevice_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView device_mode_0 = view.findViewById(R.id.device_mode_0);
        device_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(device_mode_0.getText().toString());
                // The first entry resets the mode to '快热'; the other three reset it to '普通蒸'.
                modeOnShow.setText("快热");
                dialog.dismiss();
            }
        });

        final TextView device_mode_1 = view.findViewById(R.id.device_mode_1);
        device_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(device_mode_1.getText().toString());
                // Same pattern as the first entry: device text copied, mode reset to '普通蒸', dialog
                // closed.
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });

        final TextView device_mode_2 = view.findViewById(R.id.device_mode_2);
        device_mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(device_mode_2.getText().toString());
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });

        final TextView device_mode_3 = view.findViewById(R.id.device_mode_3);
        device_mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(device_mode_3.getText().toString());
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });
    }

    /**
     * Mode picker for the multi-function device with twenty entries; each copies its text into the
     * mode label. Publishing maps the label back to a number, so entry texts must match the labels
     * in those switches.
     */
    public void createMWSteamOvenModeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mwsteamovenmode, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Cancel closes without touching the mode label.
        Button btn_dialogmwsteamoven_cacel = view.findViewById(R.id.btn_dialogmwsteamoven_cancel);
        btn_dialogmwsteamoven_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_0 = view.findViewById(R.id.mwsteamoven_mode_0);
        mwsteamoven_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting modeOnShow runs the mode watcher, which also switches the layout for
                // microwave combinations.
                modeOnShow.setText(mwsteamoven_mode_0.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView mwsteamoven_mode_1 = view.findViewById(R.id.mwsteamoven_mode_1);
        mwsteamoven_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_1.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView mwsteamoven_mode_2 = view.findViewById(R.id.mwsteamoven_mode_2);
        mwsteamoven_mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_2.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_3 = view.findViewById(R.id.mwsteamoven_mode_3);
        mwsteamoven_mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_3.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_4 = view.findViewById(R.id.mwsteamoven_mode_4);
        mwsteamoven_mode_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_4.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_5 = view.findViewById(R.id.mwsteamoven_mode_5);
        mwsteamoven_mode_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_5.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_6 = view.findViewById(R.id.mwsteamoven_mode_6);
        mwsteamoven_mode_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_6.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_7 = view.findViewById(R.id.mwsteamoven_mode_7);
        mwsteamoven_mode_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_7.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_8 = view.findViewById(R.id.mwsteamoven_mode_8);
        mwsteamoven_mode_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_8.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_9 = view.findViewById(R.id.mwsteamoven_mode_9);
        mwsteamoven_mode_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_9.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_10 = view.findViewById(R.id.mwsteamoven_mode_10);
        mwsteamoven_mode_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_10.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_11 = view.findViewById(R.id.mwsteamoven_mode_11);
        mwsteamoven_mode_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_11.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_12 = view.findViewById(R.id.mwsteamoven_mode_12);
        mwsteamoven_mode_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_12.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_13 = view.findViewById(R.id.mwsteamoven_mode_13);
        mwsteamoven_mode_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_13.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_14 = view.findViewById(R.id.mwsteamoven_mode_14);
        mwsteamoven_mode_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_14.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_15 = view.findViewById(R.id.mwsteamoven_mode_15);
        mwsteamoven_mode_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_15.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_16 = view.findViewById(R.id.mwsteamoven_mode_16);
        mwsteamoven_mode_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_16.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_17 = view.findViewById(R.id.mwsteamoven_mode_17);
        mwsteamoven_mode_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_17.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_18 = view.findViewById(R.id.mwsteamoven_mode_18);
        mwsteamoven_mode_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_18.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_19 = view.findViewById(R.id.mwsteamoven_mode_19);
        mwsteamoven_mode_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_19.getText().toString());
                dialog.dismiss();
            }
        });

    }

    /**
     * Five fire levels; the chosen text goes into the label passed in, so one dialog serves all
     * three microwave first-step labels. Publishing maps these texts to 101 to 105.
     */
    public void createMwMwTempDialog(final TextView textView) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mwmwtemp, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogdevicemwmw_cacel = view.findViewById(R.id.btn_dialogdevicemwmw_cancel);
        btn_dialogdevicemwmw_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_0 = view.findViewById(R.id.device_mwmw_temp_0);
        device_mwmw_temp_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label text changes; nothing is converted until publishing.
                textView.setText(device_mwmw_temp_0.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_1 = view.findViewById(R.id.device_mwmw_temp_1);
        device_mwmw_temp_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_1.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_2 = view.findViewById(R.id.device_mwmw_temp_2);
        device_mwmw_temp_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_2.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_3 = view.findViewById(R.id.device_mwmw_temp_3);
        device_mwmw_temp_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_3.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_4 = view.findViewById(R.id.device_mwmw_temp_4);
        device_mwmw_temp_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_4.getText().toString());
                dialog.dismiss();
            }
        });

    }

    // 创建烤箱模式选择
    public void createOvenModeDialog() {
        // Eight oven modes; the chosen text becomes the mode label, which publishing maps to the
        // numbers 1 to 8.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View ovenChoice = LayoutInflater.from(this).inflate(R.layout.dialog_ovenmode, null);
        dialog.setView(ovenChoice);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); //设置点击对话框以外的部分,对话框消失

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置透明背景
        //设置宽高
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnCancel = ovenChoice.findViewById(R.id.btn_dialogoven_cancel);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView ovenMode0 = ovenChoice.findViewById(R.id.oven_mode_0);
        ovenMode0.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry writes its own text; no code is stored until publish.
                modeOnShow.setText(ovenMode0.getText().toString());
                dialog.dismiss();
            }
        });
        TextView ovenMode1 = ovenChoice.findViewById(R.id.oven_mode_1);
        ovenMode1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(ovenMode1.getText().toString());
                dialog.dismiss();
            }
        });
        TextView ovenMode2 = ovenChoice.findViewById(R.id.oven_mode_2);
        ovenMode2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(ovenMode2.getText().toString());
                dialog.dismiss();
            }
        });
        TextView ovenMode3 = ovenChoice.findViewById(R.id.oven_mode_3);
        ovenMode3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(ovenMode3.getText().toString());
                dialog.dismiss();
            }
        });
        TextView ovenMode4 = ovenChoice.findViewById(R.id.oven_mode_4);
        ovenMode4.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(ovenMode4.getText().toString());
                dialog.dismiss();
            }
        });
        TextView ovenMode5 = ovenChoice.findViewById(R.id.oven_mode_5);
        ovenMode5.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(ovenMode5.getText().toString());
                dialog.dismiss();
            }
        });
        TextView ovenMode6 = ovenChoice.findViewById(R.id.oven_mode_6);
        ovenMode6.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(ovenMode6.getText().toString());
                dialog.dismiss();
            }
        });
        TextView ovenMode7 = ovenChoice.findViewById(R.id.oven_mode_7);
        ovenMode7.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(ovenMode7.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /// 创建蒸烤箱模式选择
    public void createSteamOvenModeDialog() {
        // Eight steam oven modes, handled the same way as the oven dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View ovenChoice = LayoutInflater.from(this).inflate(R.layout.dialog_steamovenmode, null);
        dialog.setView(ovenChoice);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); //设置点击对话框以外的部分,对话框消失

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置透明背景
        //设置宽高
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnCancel = ovenChoice.findViewById(R.id.btn_dialogsteamoven_cancel);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView steamOvenMode0 = ovenChoice.findViewById(R.id.steamoven_mode_0);
        steamOvenMode0.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry copies its text into the mode label, which the watcher turns into the
                // single layout.
                modeOnShow.setText(steamOvenMode0.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamOvenMode1 = ovenChoice.findViewById(R.id.steamoven_mode_1);
        steamOvenMode1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(steamOvenMode1.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamOvenMode2 = ovenChoice.findViewById(R.id.steamoven_mode_2);
        steamOvenMode2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(steamOvenMode2.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamOvenMode3 = ovenChoice.findViewById(R.id.steamoven_mode_3);
        steamOvenMode3.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(steamOvenMode3.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamOvenMode4 = ovenChoice.findViewById(R.id.steamoven_mode_4);
        steamOvenMode4.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(steamOvenMode4.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamOvenMode5 = ovenChoice.findViewById(R.id.steamoven_mode_5);
        steamOvenMode5.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(steamOvenMode5.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamOvenMode6 = ovenChoice.findViewById(R.id.steamoven_mode_6);
        steamOvenMode6.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(steamOvenMode6.getText().toString());
                dialog.dismiss();
            }
        });
        TextView steamOvenMode7 = ovenChoice.findViewById(R.id.steamoven_mode_7);
        steamOvenMode7.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeOnShow.setText(steamOvenMode7.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * 温度输入：去掉开头的0，超过260时清空
     *
     * @param input
     * @return
     */
    public TextWatcher inputWatch(final EditText input) {
        // Builds a watcher for temperature fields: values above 260 are cleared with a toast while
        // typing, and a leading zero is stripped after each change.
        TextWatcher watcher = new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parsing assumes the field holds digits only.
                String value = s.toString();
                if (!TextUtils.isEmpty(value)) {
                    int v = Integer.parseInt(value);
                    // Example: typing '27' then '0' gives 270, which clears the field; the
                    // resulting empty text passes the isEmpty check when the watcher runs again.
                    if (v > 260) {
                        Toast.makeText(context, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        input.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Replacing text runs the watcher again, so zeros go one at a time: '007' becomes
                // '07', then '7'. A lone '0' stays, as length 1 is not trimmed.
                if (s.toString().length() > 1 && value.startsWith("0")) {
                    s.replace(0, 1, "");
                }
            }
        };
        return watcher;
    }

    /**
     * 时间输入 360
     *
     * @param input
     * @return
     */

    public TextWatcher inputWatch2(final EditText input) {
        // Same as inputWatch with a 360 limit, for minute fields.
        TextWatcher watcher = new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (!TextUtils.isEmpty(value)) {
                    int v = Integer.parseInt(value);
                    // Example: '361' clears the field, '360' stays.
                    if (v > 360) {
                        Toast.makeText(context, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                        input.setText("");

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (s.toString().length() > 1 && value.startsWith("0")) {
                    // Leading zeros are stripped one pass at a time, so '010' ends as '10'.
                    s.replace(0, 1, "");
                }
            }
        };
        return watcher;
    }

    /**
     * 关联菜谱watcher
     *
     * @param input
     * @return
     */
    public TextWatcher inputWatch3(final EditText input) {
        // Swaps the link actions: with text the check button shows and the go-to-create link
        // hides, with empty text the reverse.
        TextWatcher watcher = new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText from the loaders and the clear dialog.
                if (!TextUtils.isEmpty(s.toString())) {
                    addCpGotocreate.setVisibility(View.GONE);
                    addCpCheckbutton.setVisibility(View.VISIBLE);
                } else {
                    addCpCheckbutton.setVisibility(View.GONE);
                    addCpGotocreate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        return watcher;
    }

    /**
     * 首字符不能为空格
     *
     * @param input
     * @return
     */
    public TextWatcher inputWatch_title(final EditText input) {
        // Watcher for the title field that rejects a title made of a single space.
        TextWatcher watcher = new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                // Only a whole text equal to one space triggers it, e.g. typing a space into an
                // empty title; ' abc' pasted at once passes.
                if (!TextUtils.isEmpty(value) && " ".equals(value)) {
                    addCpEdittitle.setText("");
                    Toast.makeText(context, "首字符不允许为空", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        return watcher;
    }

    /**
     * Turns the validated form into create or change arguments. It maps the device label to a type
     * code and the mode label to modeCode, builds the command array as JSON text in seconds, then
     * sends at once or, when rows hold local pictures, starts uploads and leaves sending to
     * uploadAcpPictures.
     */
    private void publishCookingProcess() {
        // Token read fresh for the request itself.
        String device_token = (String) SpUtils.get(this, "device_token", "");


        String name = addCpEdittitle.getText().toString().trim();

        //食材
        String material = addCpEditfoodmaterial.getText().toString().trim();
        //标签
        String acp_tags = collectTags();

        //通用
        String deviceonshow = deviceOnShow.getText().toString().trim();

        // Type codes: '蒸箱' 20, '蒸烤箱' 21, '微蒸烤一体机' 30, and any other label, including '烤箱', 11.
        String deviceType = "11";
        if ("蒸箱".equals(deviceonshow)) {
            deviceType = "20";
        } else if ("蒸烤箱".equals(deviceonshow)) {
            deviceType = "21";
        } else if ("微蒸烤一体机".equals(deviceonshow)) {
            deviceType = "30";

        }


        // The mode label text, looked up in the switches below.
        String Model_data = modeOnShow.getText().toString().trim();

        //默认时间 10*60 秒
        String Time_data = String.valueOf(Integer.parseInt("10") * 60);  //10是固定值 无意义╭(╯^╰)╮
        // Time_data starts at 600 seconds and keeps that value where no time field applies.
        String Temp_data;

        if ("蒸箱".equals(deviceonshow) || "蒸烤箱".equals(deviceonshow) || "烤箱".equals(deviceonshow)) {

            //蒸箱 蒸烤箱 烤箱：温度-填写框 度   时间-填写框
            Temp_data = acp_temperature.getText().toString().trim();
            // Minutes become seconds, e.g. 30 becomes 1800.
            Time_data = String.valueOf(Integer.parseInt(acp_time.getText().toString().trim()) * 60);

        } else if ("微蒸烤一体机".equals(deviceonshow)) {

            // For microwave combinations these two values are placeholders; the command array is
            // rebuilt below from the step fields.
            if ("微波".equals(Model_data) || "微蒸".equals(Model_data) || "微烤".equals(Model_data) || "微烘".equals(Model_data) || "微蒸烤".equals(Model_data) || "微蒸烘".equals(Model_data)) {
                Temp_data = "100";   //温度- 100 度 固定

            } else {
                //微蒸烤一体机其他模式：温度- 填写框 度  时间-填写框
                Temp_data = acp_temperature.getText().toString().trim();
                Time_data = String.valueOf(Integer.parseInt(acp_time.getText().toString().trim()) * 60);
            }
        } else {
            // Other device labels get temperature 100 and the 600-second default.
            Temp_data = "100";
        }


        // 一级时间
        String timeSetTime_data = "";
        //一级温度
        String timeSetTemp_data = "";

        //一级模式
        String timeModel_data = "";
        // Sets modeCode and the closing fragment 'N}]' that completes the one-command JSON below;
        // a label not in the matching table leaves the fragment empty and modeCode as it was.
        switch (deviceonshow) {
            case "蒸箱":
                modeCode = "1";
                timeModel_data = "1}]";
                break;
            case "烤箱":
                // Oven labels map to 1 to 8 in the same numbering loadAcpDetails reads back.
                switch (Model_data) {
                    case "快热":
                        modeCode = "1";
                        timeModel_data = "1}]";
                        break;
                    case "风扇烤":
                        modeCode = "5";
                        timeModel_data = "5}]";
                        break;
                    case "强烧烤":
                        modeCode = "7";
                        timeModel_data = "7}]";
                        break;
                    case "烧烤":
                        modeCode = "6";
                        timeModel_data = "6}]";
                        break;
                    case "风焙烤":
                        modeCode = "2";
                        timeModel_data = "2}]";
                        break;
                    case "底加热":
                        modeCode = "4";
                        timeModel_data = "4}]";
                        break;
                    case "焙烤":
                        modeCode = "3";
                        timeModel_data = "3}]";
                        break;
                    case "增强烧烤":
                        modeCode = "8";
                        timeModel_data = "8}]";
                        break;
                }
                break;
            case "蒸烤箱":
                // Steam oven labels map to 1 to 8, again the numbering the loaders read back.
                switch (Model_data) {
                    case "高温蒸":
                        modeCode = "2";
                        timeModel_data = "2}]";
                        break;
                    case "普通蒸":
                        modeCode = "1";
                        timeModel_data = "1}]";
                        break;
                    case "加湿烤":
                        modeCode = "3";
                        timeModel_data = "3}]";
                        break;
                    case "烧烤":
                        modeCode = "4";
                        timeModel_data = "4}]";
                        break;
                    case "快烧烤":
                        modeCode = "5";
                        timeModel_data = "5}]";
                        break;
                    case "风扇烤":
                        modeCode = "6";
                        timeModel_data = "6}]";
                        break;
                    case "烘焙烤":
                        modeCode = "7";
                        timeModel_data = "7}]";
                        break;
                    case "解冻":
                        modeCode = "8";
                        timeModel_data = "8}]";
                        break;
                }


                break;
            case "微蒸烤一体机":
                // Multi-function single-step labels; the microwave combinations are not listed
                // here and get their codes in the next block.
                switch (Model_data) {
                    case "普通蒸":
                        modeCode = "1";
                        timeModel_data = "1}]";
                        break;
                    case "高温蒸":
                        modeCode = "2";
                        timeModel_data = "2}]";
                        break;
                    case "加湿烤":
                        modeCode = "3";
                        timeModel_data = "3}]";
                        break;
                    case "风扇烤":
                        modeCode = "6";
                        timeModel_data = "6}]";
                        break;
                    case "烘焙":
                        modeCode = "7";
                        timeModel_data = "7}]";
                        break;
                    case "烧烤":
                        modeCode = "4";
                        timeModel_data = "4}]";
                        break;
                    case "烘干":
                        modeCode = "20";
                        timeModel_data = "20}]";
                        break;
                    case "快烤":
                        modeCode = "5";
                        timeModel_data = "5}]";
                        break;
                    case "发酵":
                        modeCode = "9";
                        timeModel_data = "9}]";
                        break;
                    case "解冻":
                        modeCode = "8";
                        timeModel_data = "8}]";
                        break;
                    case "消毒":
                        modeCode = "19";
                        timeModel_data = "19}]";
                        break;
                    case "除味":
                        modeCode = "18";
                        timeModel_data = "18}]";
                        break;
                    case "除垢":
                        modeCode = "17";
                        timeModel_data = "17}]";
                        break;
                    case "双动力烤":
                        modeCode = "10";
                        timeModel_data = "10}]";
                        break;

                }

                break;

        }
        // Example: '蒸烤箱' with '烧烤', 200 degrees and 30 minutes gives
        // [{"SetTime":1800,"SetTemp":200,"Model":4}].
        String acp_time_data = "[{\"SetTime\":" + Time_data + ",\"SetTemp\":" + Temp_data + ",\"Model\":" + timeModel_data;


        //微蒸烤一体机   output 时间线  微波模式有时间 温度
        if ("微蒸烤一体机".equals(deviceonshow)) {
            String singleStepTimeData = "[{\"SetTime\":" + Time_data + ",\"SetTemp\":" + Temp_data + ",\"Model\":1}]";
            String currentItemText = modeOnShow.getText().toString();
            // Microwave combinations replace the whole array: in every case the first command is
            // Model 11 with a fire level, followed by zero, one or two commands with typed
            // temperatures.
            switch (currentItemText) {
                case "微波":   //微波 时间 温度

                    // Microwave only gives a single Model 11 command.
                    modeCode = "11";
                    String tem = mTVtemperaturemwmw.getText().toString();
                    switch (tem) {
                        case "超低火":
                            timeSetTemp_data = "101";
                            break;
                        case "低火":
                            timeSetTemp_data = "102";
                            break;
                        case "中火":
                            timeSetTemp_data = "103";
                            break;
                        case "高火":
                            timeSetTemp_data = "104";
                            break;
                        case "超高火":
                            timeSetTemp_data = "105";
                            break;

                    }
                    // Minutes from the microwave-only field, times 60.
                    timeSetTime_data = String.valueOf(Integer.parseInt(mETtimemwmw.getText().toString()) * 60);

                    acp_time_data = "[{\"SetTime\":" + timeSetTime_data + ",\"SetTemp\":" + timeSetTemp_data + ",\"Model\":" + 11 + "}]";

                    break;

                // '微烤' adds a second command with Model 4.
                case "微烤":
                    modeCode = "13";
                    String tem1 = mTVtemperaturemwtwo1.getText().toString();
                    switch (tem1) {
                        case "超低火":
                            timeSetTemp_data = "101";
                            break;
                        case "低火":
                            timeSetTemp_data = "102";
                            break;
                        case "中火":
                            timeSetTemp_data = "103";
                            break;
                        case "高火":
                            timeSetTemp_data = "104";
                            break;
                        case "超高火":
                            timeSetTemp_data = "105";
                            break;
                        default:
                            // A level label outside the five known texts is sent as it stands.
                            timeSetTemp_data = tem1;
                            break;
                    }
                    timeSetTime_data = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                    String timeSetTemp_data_2 = mETtemperaturemwtwo2.getText().toString();

                    // Example: '中火' for 5 minutes then 220 degrees for 10 minutes gives
                    // [{"SetTime":300,"SetTemp":103,"Model":11},{"SetTime":600,"SetTemp":220,"Model":4}].
                    acp_time_data = "[{\"SetTime\":" + timeSetTime_data + ",\"SetTemp\":" + timeSetTemp_data + ",\"Model\":" + 11 + "},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + timeSetTemp_data_2 + ",\"Model\":4}]";
                    break;

                // '微烘' uses Model 7 for the second command.
                case "微烘":
                    modeCode = "14";

                    String tem2 = mTVtemperaturemwtwo1.getText().toString();
                    switch (tem2) {
                        case "超低火":
                            timeSetTemp_data = "101";
                            break;
                        case "低火":
                            timeSetTemp_data = "102";
                            break;
                        case "中火":
                            timeSetTemp_data = "103";
                            break;
                        case "高火":
                            timeSetTemp_data = "104";
                            break;
                        case "超高火":
                            timeSetTemp_data = "105";
                            break;
                        default:
                            timeSetTemp_data = tem2;
                            break;
                    }
                    timeSetTime_data = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                    String timeSetTemp_data_3 = mETtemperaturemwtwo2.getText().toString();

                    acp_time_data = "[{\"SetTime\":" + timeSetTime_data + ",\"SetTemp\":" + timeSetTemp_data + ",\"Model\":" + 11 + "},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + timeSetTemp_data_3 + ",\"Model\":7}]";
                    break;

                // '微蒸' uses Model 1 for the second command.
                case "微蒸":
                    modeCode = "12";

                    String tem5 = mTVtemperaturemwtwo1.getText().toString();
                    switch (tem5) {
                        case "超低火":
                            timeSetTemp_data = "101";
                            break;
                        case "低火":
                            timeSetTemp_data = "102";
                            break;
                        case "中火":
                            timeSetTemp_data = "103";
                            break;
                        case "高火":
                            timeSetTemp_data = "104";
                            break;
                        case "超高火":
                            timeSetTemp_data = "105";
                            break;
                        default:
                            timeSetTemp_data = tem5;
                            break;
                    }
                    timeSetTime_data = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                    String timeSetTemp_data_10 = mETtemperaturemwtwo2.getText().toString();

                    acp_time_data = "[{\"SetTime\":" + timeSetTime_data + ",\"SetTemp\":" + timeSetTemp_data + ",\"Model\":" + 11 + "},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + timeSetTemp_data_10 + ",\"Model\":1}]";
                    break;

                // '微蒸烘' ends with Models 1 and 7, '微蒸烤' below with Models 1 and 4.
                case "微蒸烘":
                    modeCode = "16";
                    String tem3 = mTVtemperaturemwthree1.getText().toString();
                    switch (tem3) {
                        case "超低火":
                            timeSetTemp_data = "101";
                            break;
                        case "低火":
                            timeSetTemp_data = "102";
                            break;
                        case "中火":
                            timeSetTemp_data = "103";
                            break;
                        case "高火":
                            timeSetTemp_data = "104";
                            break;
                        case "超高火":
                            timeSetTemp_data = "105";
                            break;
                        default:
                            timeSetTemp_data = tem3;
                            break;
                    }
                    timeSetTime_data = String.valueOf(Integer.parseInt(mETtimemwthree1.getText().toString()) * 60);
                    String timeSetTemp_data_4 = mETtemperaturemwthree2.getText().toString();
                    String timeSetTime_data_5 = String.valueOf(Integer.parseInt(mETtimemwthree2.getText().toString()) * 60);
                    String timeSetTemp_data_6 = mETtemperaturemwthree3.getText().toString();
                    // Step two's time and temperature come from the middle row of the layout, step
                    // three's from the last.
                    acp_time_data = "[{\"SetTime\":" + timeSetTime_data + ",\"SetTemp\":" + timeSetTemp_data + ",\"Model\":" + 11 + "},{\"SetTime\":" + timeSetTime_data_5 + ",\"SetTemp\":" + timeSetTemp_data_4 + ",\"Model\":1},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60) + ",\"SetTemp\":" + timeSetTemp_data_6 + ",\"Model\":7}]";
                    break;

                case "微蒸烤":
                    modeCode = "15";

                    String tem4 = mTVtemperaturemwthree1.getText().toString();
                    switch (tem4) {
                        case "超低火":
                            timeSetTemp_data = "101";
                            break;
                        case "低火":
                            timeSetTemp_data = "102";
                            break;
                        case "中火":
                            timeSetTemp_data = "103";
                            break;
                        case "高火":
                            timeSetTemp_data = "104";
                            break;
                        case "超高火":
                            timeSetTemp_data = "105";
                            break;
                        default:
                            timeSetTemp_data = tem4;
                            break;
                    }
                    timeSetTime_data = String.valueOf(Integer.parseInt(mETtimemwthree1.getText().toString()) * 60);
                    String timeSetTemp_data_7 = mETtemperaturemwthree2.getText().toString();
                    String timeSetTime_data_8 = String.valueOf(Integer.parseInt(mETtimemwthree2.getText().toString()) * 60);
                    String timeSetTemp_data_9 = mETtemperaturemwthree3.getText().toString();

                    acp_time_data = "[{\"SetTime\":" + timeSetTime_data + ",\"SetTemp\":" + timeSetTemp_data + ",\"Model\":" + 11 + "},{\"SetTime\":" + timeSetTime_data_8 + ",\"SetTemp\":" + timeSetTemp_data_7 + ",\"Model\":" + 1 + "},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60) + ",\"SetTemp\":" + timeSetTemp_data_9 + ",\"Model\":4}]";
                    break;
            }
        }

        // Weight is sent as the raw text, already limited to five characters.
        String weight_data = addCpWeight.getText().toString();

        //小贴士
        String tips_data = addCpTips.getText().toString().trim();

        // Any timeline entry, even a placeholder, sends the request through getTimeLineData; only
        // an empty list sends '[]' as the timeline.
        if (!hasLocalPictures()) {


            // An acpId shorter than two characters, including the empty default, means a new
            // program; otherwise the program with that id is changed.
            if (acpId.length() < 2) {
                //新建

                KitchenApi.createAcp(device_token, name, deviceType, modeCode, deviceonshow, acp_time_data, "[]", material, weight_data, tips_data, cookbookId, cookBookTitle, cookBookThumbnail, cookVideo, acp_tags, new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String answer) {
                        // The answer is parsed into AcpSingle; its id is the program the detail
                        // page opens.
                        AcpSingle acpSingle = new Gson().fromJson(answer, AcpSingle.class);
                        int cook_id = acpSingle.getData().getId();

                        // Only code 0 leads on; any other code shows a retry toast and the screen
                        // stays.
                        if (acpSingle.getCode() == 0) {
                            // The detail URL carries the token read at construction, the id and
                            // the start_acp flag.
                            String url = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cook_id + "&start_acp=show";
                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                            intent.putExtra("url", url);
                            // Creating passes the new id as the 'acpid' extra as well; the change
                            // branch passes only the URL.
                            intent.putExtra("acpid", cook_id + "");
                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cook_id);
                            startActivity(intent);

                            Log.d(TAG, "result: 抓取 无时间线数据" + answer);
                            // Finishing after the detail page starts means back from there does
                            // not return to this form.
                            finish();
                        } else {
                            ToastUtil.makeTextWithDuration(context, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // onError does nothing, so a failed request leaves the form as it was without
                    // a message.
                    @Override
                    public void onError() {

                    }
                });
            } else {

                //编辑

                KitchenApi.changeAcp(acpId, device_token, name, deviceType, modeCode, deviceonshow, acp_time_data, "[]", material, weight_data, tips_data, cookbookId, cookBookTitle, cookBookThumbnail, cookVideo, acp_tags, new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String answer) {
                        AcpSingle acpSingle = new Gson().fromJson(answer, AcpSingle.class);
                        int cook_id = acpSingle.getData().getId();

                        // A successful change also shows a success toast before finishing.
                        if (acpSingle.getCode() == 0) {
                            String url = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cook_id + "&start_acp=show";
                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                            intent.putExtra("url", url);
                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cook_id);
                            startActivity(intent);

                            Log.d(TAG, "result: 抓取 无时间线数据" + answer);
                            ToastUtil.makeTextWithDuration(context, "发布成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            ToastUtil.makeTextWithDuration(context, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError() {

                    }
                });


            }


        } else {

            // Either 'x', meaning uploads have started and uploadAcpPictures will send, or the
            // timeline text built from the rows as they are.
            String time_line = getTimeLineData();
            // 'x' has length 1, so this branch sends nothing while uploads run; a row list gives a
            // longer text.
            if (time_line.length() > 3) {

                if (acpId.length() < 2) {
                    //新建

                    KitchenApi.createAcp(device_token, name, deviceType, modeCode, deviceonshow, acp_time_data, time_line, material, weight_data, tips_data, cookbookId, cookBookTitle, cookBookThumbnail, cookVideo, acp_tags, new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String answer) {
                            // Same handling as the branch without timeline, now with the timeline
                            // text attached.
                            AcpSingle acpSingle = new Gson().fromJson(answer, AcpSingle.class);
                            int cook_id = acpSingle.getData().getId();

                            if (acpSingle.getCode() == 0) {
                                String url = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cook_id + "&start_acp=show";
                                Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("acpid", cook_id + "");
                                Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cook_id);
                                startActivity(intent);

                                Log.d(TAG, "result: 抓取 无时间线数据" + answer);
                                finish();
                            } else {
                                ToastUtil.makeTextWithDuration(context, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    //编辑

                    KitchenApi.changeAcp(acpId, device_token, name, deviceType, modeCode, deviceonshow, acp_time_data, time_line, material, weight_data, tips_data, cookbookId, cookBookTitle, cookBookThumbnail, cookVideo, acp_tags, new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String answer) {

                            AcpSingle acpSingle = new Gson().fromJson(answer, AcpSingle.class);
                            int cook_id = acpSingle.getData().getId();

                            if (acpSingle.getCode() == 0) {
                                String url = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cook_id + "&start_acp=show";
                                Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                intent.putExtra("url", url);
                                Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cook_id);
                                startActivity(intent);

                                Log.d(TAG, "result: 抓取 无时间线数据" + answer);
                                ToastUtil.makeTextWithDuration(context, "发布成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                ToastUtil.makeTextWithDuration(context, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }

        }
    }

    /**
     * True whenever timelinePaths has any entry, placeholders included, not only when a row has a
     * picture.
     */
    private Boolean hasLocalPictures() {
        return timelinePaths.size() > 0;
    }

    /**
     * Starts uploads when a path points into device storage and returns the marker 'x'; otherwise
     * returns the timeline text for immediate sending.
     */
    private String getTimeLineData() {
        Log.d("AddacpActivity", "getTimeLineData 首次采集的原始图片list 埋点:" + timelinePaths.toString());
        // The filter keeps timelinePaths order, which uploadAcpPictures depends on when swapping
        // URLs back in.
        List<String> localPaths = filterEmulatedPaths(timelinePaths);
        if (localPaths.size() > 0) {
            uploadLocalPictures(localPaths);
            return "x";
        } else {
            return buildTimeLineJson();
        }
    }

    /**
     * 从不处理data:image开头的图片
     * 处理本地的图片
     */
    private List<String> filterEmulatedPaths(List<String> sourcePaths) {

        // Keeps only paths containing 'emulated', the device storage paths picked from the
        // gallery; remote URLs and 'path' placeholders are dropped.
        List<String> filterdList = new ArrayList<>();
        for (int i = 0; i < sourcePaths.size(); i++) {
            if (sourcePaths.get(i).contains("emulated")
            ) {
                filterdList.add(sourcePaths.get(i));
            }
        }
        return filterdList;
    }

    /**
     * Builds the timeline text from the rows: per row the picked time, its minutes, the trimmed
     * text and the path, with the 'path' placeholder sent as empty.
     */
    private String buildTimeLineJson() {
        // This builder is only logged; the returned text comes from the list below.
        StringBuilder timeLineData = new StringBuilder("[");
        List<String> timeLineDataList = new ArrayList<>();
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            View childView = acpTimelineParentlayout.getChildAt(i);
            com.dalrafen.smartkitchen.bean.acpsearchdata.Tips tips = new com.dalrafen.smartkitchen.bean.acpsearchdata.Tips();
            String showTimeData = ((TextView) childView.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
            // Example: '01:05' stores 65 as the tip's time.
            int time = dataTimeToMinutes(showTimeData);
            tips.setTime(time);
            tips.setDataTime(showTimeData);
            tips.setContent(((EditText) childView.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim());
            // Rows without a picture go out with an empty path.
            String path = "path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i);
            tips.setPath(path);
            if (i == 0) {
                timeLineData.append(tips.toString());
            } else {
                timeLineData.append("," + tips.toString());
            }
            timeLineDataList.add(tips.toString());
        }
        timeLineData.append("]");
        Log.d(TAG, "pickTimeLineData: timeLineData 无本地图片时间线数据 埋点" + timeLineData);
        // List.toString joins the tips with ', ' inside brackets; the code relies on Tips.toString
        // giving a JSON object, as extractAcpData parses the same text back with keys content,
        // dataTime, path and time.
        return timeLineDataList.toString();
    }

    /**
     * Resets the shared picture lists, sizes imagePaths to the number of local files so results
     * can be placed by index, then compresses and uploads each file; uploads may finish in any
     * order.
     */
    private void uploadLocalPictures(final List<String> paths) {
        Log.d(TAG, "getTimeLineDataWithLocalPic:   总共本地图片数据：" + paths.size());
        // Clearing drops leftovers from an earlier attempt so the count check in uploadAcpPictures
        // starts from zero.
        pictures.clear();
        imagePaths.clear();
        for (int i = 0; i < paths.size(); i++) {
            // One empty slot per file, so set(index) works whichever upload answers first.
            imagePaths.add("");
        }
        for (int i = 0; i < paths.size(); i++) {
            final int position = i;
            // position is captured per iteration so each callback reports its own file's index.
            FileUploadHelper.compress(this, new File(paths.get(i)), new FileUploadHelper.FileCallback() {
                @Override
                public void onSuccess(File file) {
                    Log.d(TAG, "acpPictureUpload: upPressed");
                    uploadAcpPictures(position, file, paths.size());
                }

                @Override
                public void onFailure(File file) {
                    Log.d(TAG, "acpPictureUpload: upSrc");
                    // On compression failure the file handed back is uploaded instead, so each
                    // file still goes through uploadAcpPictures.
                    uploadAcpPictures(position, file, paths.size());
                }
            });
        }
    }

    /**
     * 上传图片
     */
    private void uploadAcpPictures(int path, File file, final int totalCount) {
        // Uploads one file and records its URL at the index passed as path. The callback that
        // brings the collected count up to totalCount swaps URLs into timelinePaths, rebuilds the
        // timeline and command data from the form and sends the create or change request.
        KitchenApi.uploadImage(path, file, new KitchenApi.ResultCallback<PictureBean>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(PictureBean pictureBean) {
                Log.d(TAG, "result: picture 转云图片：总数：" + totalCount + "  云地址" + pictureBean.getUrl());
                // Its size counts finished uploads for this publish; a failed upload adds nothing,
                // so the count then never reaches totalCount.
                pictures.add(pictureBean);
                // Each URL is stored at the index its file was submitted with.
                imagePaths.set(path, pictureBean.getUrl());
                // Publishing runs only on the callback that makes the count exactly equal
                // totalCount.
                if (pictures.size() == totalCount) {
                    // Local paths are replaced in order by URLs taken by ascending index, matching
                    // the order filterEmulatedPaths produced. Example: [local A, path, remote B,
                    // local C] becomes [urlA, path, remote B, urlC].
                    int ii = 0;
                    for (int i = 0; i < timelinePaths.size(); i++) {
                        if (timelinePaths.get(i).contains("emulated")) {
                            timelinePaths.set(i, imagePaths.get(ii));
                            ii++;
                        }
                    }
                    Log.d(TAG, "result: timeline 时间线本地图片转换为网络图片之后的图片list(带path):" + timelinePaths.toString());

                    // The builder is only logged; the timeline sent is the list's toString, as in
                    // buildTimeLineJson.
                    StringBuilder timeLineData = new StringBuilder("[");
                    List<String> timelinelist = new ArrayList<>();
                    for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                        View childView = acpTimelineParentlayout.getChildAt(i);
                        com.dalrafen.smartkitchen.bean.acpsearchdata.Tips tip = new com.dalrafen.smartkitchen.bean.acpsearchdata.Tips();
                        String dataTime1 = ((TextView) childView.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
                        int time = dataTimeToMinutes(dataTime1);
                        tip.setTime(time);
                        tip.setDataTime(dataTime1);
                        tip.setContent(((EditText) childView.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim());
                        tip.setPath("path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i));
                        if (i == 0) {
                            timeLineData.append(tip.toString());
                        } else {
                            timeLineData.append("," + tip.toString());
                        }
                        timelinelist.add(tip.toString());
                    }
                    Log.d(TAG, "pickTimeLineData: timeLineData 有本地图片时间线数据 埋点" + timeLineData.append("]"));

                    // Timeline text sent with the request, now carrying upload URLs.
                    String timeLineData1 = timelinelist.toString();


                    // Every form value is read again at this point, so edits made while uploads
                    // ran are included.
                    String device_token = (String) SpUtils.get(AddCookingProcessActivity.this, "device_token", "");
                    String acpTitle = addCpEdittitle.getText().toString().trim();
                    String foodMaterial = addCpEditfoodmaterial.getText().toString().trim();
                    String deviceType1 = deviceOnShow.getText().toString().trim();
                    // Device type codes as in publishCookingProcess: 20, 21, 30, otherwise 11.
                    String deviceType = "11";
                    if ("蒸箱".equals(deviceType1)) {
                        deviceType = "20";
                    } else if ("蒸烤箱".equals(deviceType1)) {
                        deviceType = "21";
                    } else if ("微蒸烤一体机".equals(deviceType1)) {
                        deviceType = "30";
                    }
                    String deviceMode4 = modeOnShow.getText().toString().trim();
                    String temper = "100";
                    // Defaults of 100 degrees and 600 seconds, as in publishCookingProcess.
                    String time = String.valueOf(60 * (Integer.parseInt("10")));
                    // Single-step time and temperature come from the single layout for the three
                    // single-mode devices and for non-microwave multi-function modes.
                    switch (deviceType1) {
                        case "蒸箱":
                        case "蒸烤箱":
                        case "烤箱":
                            temper = acp_temperature.getText().toString().trim();
                            time = String.valueOf(60 * (Integer.parseInt(acp_time.getText().toString().trim())));
                            break;
                        case "微蒸烤一体机":
                            if (!("微波".equals(deviceMode4) || "微蒸".equals(deviceMode4) || "微烤".equals(deviceMode4) || "微烘".equals(deviceMode4) || "微蒸烤".equals(deviceMode4) || "微蒸烘".equals(deviceMode4))) {
                                temper = acp_temperature.getText().toString().trim();
                                time = String.valueOf(60 * (Integer.parseInt(acp_time.getText().toString().trim())));
                            }
                            break;
                        default:
                            break;
                    }
                    // Same label-to-number tables as publishCookingProcess; the two copies have to
                    // stay in step, or one form would send different codes depending on whether
                    // pictures were uploaded.
                    String modes = "";
                    switch (deviceType1) {
                        case "微蒸烤一体机":
                            switch (deviceMode4) {
                                case "普通蒸":
                                    modeCode = "1";
                                    modes = "1}]";
                                    break;
                                case "高温蒸":
                                    modeCode = "2";
                                    modes = "2}]";
                                    break;
                                case "加湿烤":
                                    modeCode = "3";
                                    modes = "3}]";
                                    break;
                                case "烧烤":
                                    modeCode = "4";
                                    modes = "4}]";
                                    break;
                                case "快烤":
                                    modeCode = "5";
                                    modes = "5}]";
                                    break;
                                case "风扇烤":
                                    modeCode = "6";
                                    modes = "6}]";
                                    break;
                                case "烘焙":
                                    modeCode = "7";
                                    modes = "7}]";
                                    break;
                                case "解冻":
                                    modeCode = "8";
                                    modes = "8}]";
                                    break;
                                case "发酵":
                                    modeCode = "9";
                                    modes = "9}]";
                                    break;
                                case "双动力烤":
                                    modeCode = "10";
                                    modes = "10}]";
                                    break;
                                case "除垢":
                                    modeCode = "17";
                                    modes = "17}]";
                                    break;
                                case "除味":
                                    modeCode = "18";
                                    modes = "18}]";
                                    break;
                                case "消毒":
                                    modeCode = "19";
                                    modes = "19}]";
                                    break;
                                case "烘干":
                                    modeCode = "20";
                                    modes = "20}]";
                                    break;
                            }
                            break;
                        case "烤箱":
                            switch (deviceMode4) {
                                case "快热":
                                    modeCode = "1";
                                    modes = "1}]";
                                    break;
                                case "风焙烤":
                                    modeCode = "2";
                                    modes = "2}]";
                                    break;
                                case "焙烤":
                                    modeCode = "3";
                                    modes = "3}]";
                                    break;
                                case "底加热":
                                    modeCode = "4";
                                    modes = "4}]";
                                    break;
                                case "风扇烤":
                                    modeCode = "5";
                                    modes = "5}]";
                                    break;
                                case "烧烤":
                                    modeCode = "6";
                                    modes = "6}]";
                                    break;
                                case "强烧烤":
                                    modeCode = "7";
                                    modes = "7}]";
                                    break;
                                case "增强烧烤":
                                    modeCode = "8";
                                    modes = "8}]";
                                    break;
                            }
                            break;
                        case "蒸箱":
                            modeCode = "1";
                            modes = "1}]";
                            break;
                        case "蒸烤箱":
                            switch (deviceMode4) {
                                case "普通蒸":
                                    modeCode = "1";
                                    modes = "1}]";
                                    break;
                                case "高温蒸":
                                    modeCode = "2";
                                    modes = "2}]";
                                    break;
                                case "加湿烤":
                                    modeCode = "3";
                                    modes = "3}]";
                                    break;
                                case "烧烤":
                                    modeCode = "4";
                                    modes = "4}]";
                                    break;
                                case "快烧烤":
                                    modeCode = "5";
                                    modes = "5}]";
                                    break;
                                case "风扇烤":
                                    modeCode = "6";
                                    modes = "6}]";
                                    break;
                                case "烘焙烤":
                                    modeCode = "7";
                                    modes = "7}]";
                                    break;
                                case "解冻":
                                    modeCode = "8";
                                    modes = "8}]";
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Example: '烤箱' with '焙烤', 180 degrees and 20 minutes gives
                    // [{"SetTime":1200,"SetTemp":180,"Model":3}].
                    String foodModes = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temper + ",\"Model\":" + modes;
                    // 微蒸烤一体机的微波组合模式按多段程序重新生成 foodModes
                    if ("微蒸烤一体机".equals(deviceType1)) {
                        String singleStepModes = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temper + ",\"Model\":1}]";
                        String microMode = modeOnShow.getText().toString();
                        // Microwave combinations replace foodModes with multi-command arrays,
                        // first command Model 11, with the same second and third models as
                        // publishCookingProcess.
                        switch (microMode) {
                            case "微波":
                                modeCode = "11";
                                String mwmwTempature = mTVtemperaturemwmw.getText().toString();
                                String mwmwTime = String.valueOf(60 * Integer.parseInt(mETtimemwmw.getText().toString()));
                                switch (mwmwTempature) {
                                    case "超低火":
                                        mwmwTempature = "101";
                                        break;
                                    case "低火":
                                        mwmwTempature = "102";
                                        break;
                                    case "中火":
                                        mwmwTempature = "103";
                                        break;
                                    case "高火":
                                        mwmwTempature = "104";
                                        break;
                                    case "超高火":
                                        mwmwTempature = "105";
                                        break;
                                    default:
                                        mwmwTempature = "";
                                }
                                // An unknown level label becomes empty text here, while the
                                // combination cases below keep it unchanged.
                                foodModes = "[{\"SetTime\":" + mwmwTime + ",\"SetTemp\":" + mwmwTempature + ",\"Model\":11}]";
                                break;
                            case "微蒸":
                                modeCode = "12";
                                String mwtwoTempature1 = mTVtemperaturemwtwo1.getText().toString();
                                switch (mwtwoTempature1) {
                                    case "超低火":
                                        mwtwoTempature1 = "101";
                                        break;
                                    case "低火":
                                        mwtwoTempature1 = "102";
                                        break;
                                    case "中火":
                                        mwtwoTempature1 = "103";
                                        break;
                                    case "高火":
                                        mwtwoTempature1 = "104";
                                        break;
                                    case "超高火":
                                        mwtwoTempature1 = "105";
                                        break;
                                }
                                String mwtwoTime1 = String.valueOf(60 * Integer.parseInt(mETtimemwtwo1.getText().toString()));
                                String mwtwoTempature2 = mETtemperaturemwtwo2.getText().toString();
                                String mwtwoTime2 = String.valueOf(60 * Integer.parseInt(mETtimemwtwo2.getText().toString()));
                                // The second command for '微蒸' uses Model 1; '微烤' below uses 4 and
                                // '微烘' uses 7.
                                foodModes = "[{\"SetTime\":" + mwtwoTime1 + ",\"SetTemp\":" + mwtwoTempature1 + ",\"Model\":11},{\"SetTime\":" + mwtwoTime2 + ",\"SetTemp\":" + mwtwoTempature2 + ",\"Model\":1}]";
                                break;
                            case "微烤":
                                modeCode = "13";
                                String mwtwoTempature5 = mTVtemperaturemwtwo1.getText().toString();
                                switch (mwtwoTempature5) {
                                    case "超低火":
                                        mwtwoTempature5 = "101";
                                        break;
                                    case "低火":
                                        mwtwoTempature5 = "102";
                                        break;
                                    case "中火":
                                        mwtwoTempature5 = "103";
                                        break;
                                    case "高火":
                                        mwtwoTempature5 = "104";
                                        break;
                                    case "超高火":
                                        mwtwoTempature5 = "105";
                                        break;
                                }
                                String mwtwoTime5 = String.valueOf(60 * Integer.parseInt(mETtimemwtwo1.getText().toString()));
                                String mwtwoTempature6 = mETtemperaturemwtwo2.getText().toString();
                                String mwtwoTime6 = String.valueOf(60 * Integer.parseInt(mETtimemwtwo2.getText().toString()));
                                foodModes = "[{\"SetTime\":" + mwtwoTime5 + ",\"SetTemp\":" + mwtwoTempature5 + ",\"Model\":11},{\"SetTime\":" + mwtwoTime6 + ",\"SetTemp\":" + mwtwoTempature6 + ",\"Model\":4}]";
                                break;
                            case "微烘":
                                modeCode = "14";
                                String mwtwoTempature3 = mTVtemperaturemwtwo1.getText().toString();
                                switch (mwtwoTempature3) {
                                    case "超低火":
                                        mwtwoTempature3 = "101";
                                        break;
                                    case "低火":
                                        mwtwoTempature3 = "102";
                                        break;
                                    case "中火":
                                        mwtwoTempature3 = "103";
                                        break;
                                    case "高火":
                                        mwtwoTempature3 = "104";
                                        break;
                                    case "超高火":
                                        mwtwoTempature3 = "105";
                                        break;
                                }
                                String mwtwoTime3 = String.valueOf(60 * Integer.parseInt(mETtimemwtwo1.getText().toString()));
                                String mwtwoTempature4 = mETtemperaturemwtwo2.getText().toString();
                                String mwtwoTime4 = String.valueOf(60 * Integer.parseInt(mETtimemwtwo2.getText().toString()));
                                foodModes = "[{\"SetTime\":" + mwtwoTime3 + ",\"SetTemp\":" + mwtwoTempature3 + ",\"Model\":11},{\"SetTime\":" + mwtwoTime4 + ",\"SetTemp\":" + mwtwoTempature4 + ",\"Model\":7}]";
                                break;
                            case "微蒸烤":
                                modeCode = "15";
                                String mwthreeTmpature1 = mTVtemperaturemwthree1.getText().toString();
                                switch (mwthreeTmpature1) {
                                    case "超低火":
                                        mwthreeTmpature1 = "101";
                                        break;
                                    case "低火":
                                        mwthreeTmpature1 = "102";
                                        break;
                                    case "中火":
                                        mwthreeTmpature1 = "103";
                                        break;
                                    case "高火":
                                        mwthreeTmpature1 = "104";
                                        break;
                                    case "超高火":
                                        mwthreeTmpature1 = "105";
                                        break;
                                }
                                String mwthreetime = String.valueOf(60 * Integer.parseInt(mETtimemwthree1.getText().toString()));
                                String mwthreemode2Temper = mETtemperaturemwthree2.getText().toString();
                                String mwthreemode2time = String.valueOf(60 * Integer.parseInt(mETtimemwthree2.getText().toString()));
                                String mwthreemode3Temper = mETtemperaturemwthree3.getText().toString();
                                String mwthreemode3time = String.valueOf(60 * Integer.parseInt(mETtimemwthree3.getText().toString()));
                                // For '微蒸烤' the three commands use Models 11, 1 and 4; '微蒸烘' below
                                // ends with 7 instead.
                                foodModes = "[{\"SetTime\":" + mwthreetime + ",\"SetTemp\":" + mwthreeTmpature1 + ",\"Model\":11},{\"SetTime\":" + mwthreemode2time + ",\"SetTemp\":" + mwthreemode2Temper + ",\"Model\":1},{\"SetTime\":" + mwthreemode3time + ",\"SetTemp\":" + mwthreemode3Temper + ",\"Model\":4}]";
                                break;
                            case "微蒸烘":
                                modeCode = "16";
                                String mwthreeTmpature4 = mTVtemperaturemwthree1.getText().toString();
                                switch (mwthreeTmpature4) {
                                    case "超低火":
                                        mwthreeTmpature4 = "101";
                                        break;
                                    case "低火":
                                        mwthreeTmpature4 = "102";
                                        break;
                                    case "中火":
                                        mwthreeTmpature4 = "103";
                                        break;
                                    case "高火":
                                        mwthreeTmpature4 = "104";
                                        break;
                                    case "超高火":
                                        mwthreeTmpature4 = "105";
                                        break;
                                }
                                String mwthreetime4 = String.valueOf(60 * Integer.parseInt(mETtimemwthree1.getText().toString()));
                                String mwthreemode2Temper4 = mETtemperaturemwthree2.getText().toString();
                                String mwthreemode2time4 = String.valueOf(60 * Integer.parseInt(mETtimemwthree2.getText().toString()));
                                String mwthreemode3Temper4 = mETtemperaturemwthree3.getText().toString();
                                String mwthreemode3time4 = String.valueOf(60 * Integer.parseInt(mETtimemwthree3.getText().toString()));
                                foodModes = "[{\"SetTime\":" + mwthreetime4 + ",\"SetTemp\":" + mwthreeTmpature4 + ",\"Model\":11},{\"SetTime\":" + mwthreemode2time4 + ",\"SetTemp\":" + mwthreemode2Temper4 + ",\"Model\":1},{\"SetTime\":" + mwthreemode3time4 + ",\"SetTemp\":" + mwthreemode3Temper4 + ",\"Model\":7}]";
                                break;
                            default:
                                break;
                        }
                    }
                    // Weight and tips are read again like the other values.
                    String weight = addCpWeight.getText().toString();
                    String tips = addCpTips.getText().toString().trim();
                    String cookTag = collectTags();
                    // Same create-or-change rule as publishCookingProcess, based on acpId length.
                    if (acpId.length() < 2) {

                        KitchenApi.createAcp(device_token, acpTitle, deviceType, modeCode, deviceType1, foodModes, timeLineData1, foodMaterial,
                                weight, tips, cookbookId, cookBookTitle,
                                cookBookThumbnail, cookVideo, cookTag, new KitchenApi.ResultCallback<String>() {
                                    @Override
                                    public void result(String s) {
                                        // The shared lists are cleared on any response, successful
                                        // or not.
                                        pictures.clear();
                                        imagePaths.clear();
                                        Gson gson = new Gson();
                                        AcpSingle acpSingle = gson.fromJson(s, AcpSingle.class);

                                        // The returned id goes into both the detail URL and the
                                        // 'acpid' extra, e.g. 42 in both places.
                                        int acpIdAdd = acpSingle.getData().getId();


                                        if (acpSingle.getCode() == 0) {
                                            // Detail URL uses the construction-time token, the new
                                            // id and the start_acp flag.
                                            String url0 = "https://kitchen.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + acpIdAdd + "&start_acp=show";
                                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                            intent.putExtra("url", url0);
                                            intent.putExtra("acpid", "" + acpIdAdd);
                                            Log.d(TAG, "result: 抓取 有时间线 跳转发布的acp详情页" + url0);
                                            startActivity(intent);
                                            Log.d(TAG, "result: 抓取 有时间线数据" + s);
                                            finish();

                                        } else {
                                            ToastUtil.makeTextWithDuration(context, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                    } else {
                        // The change request carries acpId and does not pass the id back as an
                        // extra.
                        KitchenApi.changeAcp(acpId, device_token, acpTitle, deviceType, modeCode, deviceType1, foodModes, timeLineData1, foodMaterial,
                                weight, tips, cookbookId, cookBookTitle,
                                cookBookThumbnail, cookVideo, cookTag, new KitchenApi.ResultCallback<String>() {
                                    @Override
                                    public void result(String s) {
                                        pictures.clear();
                                        imagePaths.clear();
                                        Gson gson = new Gson();
                                        AcpSingle acpSingle = gson.fromJson(s, AcpSingle.class);
                                        int acpIdAdd1 = acpSingle.getData().getId();

                                        if (acpSingle.getCode() == 0) {
                                            String url0 = "https://kitchen.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + acpIdAdd1 + "&start_acp=show";
                                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                            intent.putExtra("url", url0);
                                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + url0);
                                            startActivity(intent);
                                            Log.d(TAG, "result: 抓取 无时间线数据" + s);
                                            ToastUtil.makeTextWithDuration(context, "发布成功", Toast.LENGTH_SHORT).show();
                                            finish();

                                        } else {
                                            ToastUtil.makeTextWithDuration(context, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    @Override
                                    public void onError() {
                                    }
                                });
                    }
                }
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError: acpPictureUpload");
                // An upload failure is posted under the tag "upload_error".
                // Pictures already collected stay in the shared list.
                EventBus.getDefault().post(0, "upload_error");
            }
        });
    }

    /**
     * 获取当前页编辑的acp内容对象
     *
     * @param acpSingleFromExtract 未编辑的acp对象
     */
    private AcpSingle extractAcpData(AcpSingle acpSingleFromExtract) {
        // Writes the form back into the given object and returns it: name, food, device name and
        // type, mode number, commands rebuilt from JSON text built as in publishCookingProcess,
        // weight, timeline tips and note.
        final String cuurentUser = (String) SpUtils.get(this, "device_token", "");
        String time;
        String temperature;
        //做法标题
        try {
            // Each field write sits in its own try, so a failure falls back to an empty value and
            // the rest continue.
            String name = addCpEdittitle.getText().toString().trim();
            acpSingleFromExtract.getData().setName(name);
        } catch (Exception e) {
            acpSingleFromExtract.getData().setName("");
            e.printStackTrace();
        }
        //用料
        try {
            String foods = addCpEditfoodmaterial.getText().toString().trim();
            acpSingleFromExtract.getData().setFoods(foods);
        } catch (Exception e) {
            acpSingleFromExtract.getData().setFoods("");
            e.printStackTrace();
        }

        String deviceOnShowText = deviceOnShow.getText().toString().trim();
        // The device label is stored as shown; the numeric type follows below.
        acpSingleFromExtract.getData().setDevice_name(deviceOnShowText);

        //设备类型
        String devicetype;
        // Type codes: 20, 21, 30, otherwise 11, as in publishCookingProcess.
        if ("蒸箱".equals(deviceOnShowText)) {
            devicetype = "20";
        } else if ("蒸烤箱".equals(deviceOnShowText)) {
            devicetype = "21";
        } else if ("微蒸烤一体机".equals(deviceOnShowText)) {
            devicetype = "30";
        } else {
            devicetype = "11";
        }
        acpSingleFromExtract.getData().setDevice_type(Integer.parseInt(devicetype));

        String modeOnShowText = modeOnShow.getText().toString().trim();
        String modelData = "";
        // 600 seconds unless a single-layout time applies.
        time = String.valueOf(Integer.parseInt("10") * 60);
        // Single-layout devices and non-microwave multi-function modes take time and temperature
        // from the single layout.
        if ("蒸箱".equals(deviceOnShowText) || "蒸烤箱".equals(deviceOnShowText) || "烤箱".equals(deviceOnShowText)) {
            temperature = acp_temperature.getText().toString().trim();
            time = String.valueOf(Integer.parseInt(acp_time.getText().toString().trim()) * 60);
        } else if ("微蒸烤一体机".equals(deviceOnShowText)) {
            if ("微波".equals(modeOnShowText) || "微蒸".equals(modeOnShowText) || "微烤".equals(modeOnShowText) || "微烘".equals(modeOnShowText) || "微蒸烤".equals(
                    modeOnShowText) || "微蒸烘".equals(modeOnShowText)) {
                temperature = "100";
            } else {
                temperature = acp_temperature.getText().toString().trim();
                time = String.valueOf(Integer.parseInt(acp_time.getText().toString().trim()) * 60);
            }
        } else {
            temperature = "100";
        }

        // Same label-to-number tables as publishing; an unknown label leaves modelData empty and
        // modeCode unchanged.
        switch (deviceOnShowText) {
            case "微蒸烤一体机":
                switch (modeOnShowText) {
                    case "普通蒸":
                        modeCode = "1";
                        modelData = "1}]";
                        break;
                    case "高温蒸":
                        modeCode = "2";
                        modelData = "2}]";
                        break;
                    case "加湿烤":
                        modeCode = "3";
                        modelData = "3}]";
                        break;
                    case "烧烤":
                        modeCode = "4";
                        modelData = "4}]";
                        break;
                    case "快烤":
                        modeCode = "5";
                        modelData = "5}]";
                        break;
                    case "风扇烤":
                        modeCode = "6";
                        modelData = "6}]";
                        break;
                    case "烘焙":
                        modeCode = "7";
                        modelData = "7}]";
                        break;
                    case "解冻":
                        modeCode = "8";
                        modelData = "8}]";
                        break;
                    case "发酵":
                        modeCode = "9";
                        modelData = "9}]";
                        break;
                    case "双动力烤":
                        modeCode = "10";
                        modelData = "10}]";
                        break;
                    case "消毒":
                        modeCode = "19";
                        modelData = "19}]";
                        break;
                    case "除垢":
                        modeCode = "17";
                        modelData = "17}]";
                        break;
                    case "除味":
                        modeCode = "18";
                        modelData = "18}]";
                        break;
                    case "烘干":
                        modeCode = "20";
                        modelData = "20}]";
                        break;
                }
                break;
            case "烤箱":
                switch (modeOnShowText) {
                    case "快热":
                        modeCode = "1";
                        modelData = "1}]";
                        break;
                    case "风焙烤":
                        modeCode = "2";
                        modelData = "2}]";
                        break;
                    case "焙烤":
                        modeCode = "3";
                        modelData = "3}]";
                        break;
                    case "底加热":
                        modeCode = "4";
                        modelData = "4}]";
                        break;
                    case "风扇烤":
                        modeCode = "5";
                        modelData = "5}]";
                        break;
                    case "烧烤":
                        modeCode = "6";
                        modelData = "6}]";
                        break;
                    case "强烧烤":
                        modeCode = "7";
                        modelData = "7}]";
                        break;
                    case "增强烧烤":
                        modeCode = "8";
                        modelData = "8}]";
                        break;
                }
                break;
            case "蒸烤箱":
                switch (modeOnShowText) {
                    case "普通蒸":
                        modeCode = "1";
                        modelData = "1}]";
                        break;
                    case "快烧烤":
                        modeCode = "5";
                        modelData = "5}]";
                        break;
                    case "高温蒸":
                        modeCode = "2";
                        modelData = "2}]";
                        break;
                    case "加湿烤":
                        modeCode = "3";
                        modelData = "3}]";
                        break;
                    case "烧烤":
                        modeCode = "4";
                        modelData = "4}]";
                        break;
                    case "烘焙烤":
                        modeCode = "7";
                        modelData = "7}]";
                        break;
                    case "风扇烤":
                        modeCode = "6";
                        modelData = "6}]";
                        break;
                    case "解冻":
                        modeCode = "8";
                        modelData = "8}]";
                        break;
                }
                break;
            case "蒸箱":
                modeCode = "1";
                modelData = "1}]";
                break;

        }
        // One-command JSON from time, temperature and the 'N}]' fragment.
        String modelData2 = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":" + modelData;
        String modelData3;
        // Microwave combinations rebuild the text with Model 11 first, as in publishing.
        if ("微蒸烤一体机".equals(deviceOnShowText)) {
            String defaultCommand = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":1}]";
            switch (modeOnShow.getText().toString()) {
                case "微波":
                    modeCode = "11";
                    modelData = mTVtemperaturemwmw.getText().toString();
                    // Minutes of the microwave-only field, times 60; the fire level becomes 101 to
                    // 105.
                    time = String.valueOf(Integer.parseInt(mETtimemwmw.getText().toString()) * 60);
                    switch (modelData) {
                        case "超低火":
                            temperature = "101";
                            break;
                        case "低火":
                            temperature = "102";
                            break;
                        case "中火":
                            temperature = "103";
                            break;
                        case "高火":
                            temperature = "104";
                            break;
                        case "超高火":
                            temperature = "105";
                            break;
                        default:
                            temperature = "";
                            break;
                    }
                    modelData2 = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":11}]";

                    break;
                //微烘
                case "微烘":
                    modeCode = "14";
                    modelData = mTVtemperaturemwtwo1.getText().toString();
                    switch (modelData) {
                        case "超低火":
                            temperature = "101";
                            break;
                        case "低火":
                            temperature = "102";
                            break;
                        case "中火":
                            temperature = "103";
                            break;
                        case "高火":
                            temperature = "104";
                            break;
                        case "超高火":
                            temperature = "105";
                            break;
                        default:
                            //默认选择火力大小+内容
                            temperature = modelData;
                            break;
                    }
                    // Step times come from the two-step layout; the second command's temperature
                    // is the typed value.
                    time = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                    modelData = mETtemperaturemwtwo2.getText().toString();
                    modelData3 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);
                    modelData2 =
                            "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":11},{\"SetTime\":" + modelData3 +
                                    ",\"SetTemp\":" + modelData + ",\"Model\":7}]";
                    break;
                //微烤
                case "微烤":
                    modeCode = "13";
                    modelData = mTVtemperaturemwtwo1.getText().toString();
                    switch (modelData) {
                        case "超低火":
                            temperature = "101";
                            break;
                        case "低火":
                            temperature = "102";
                            break;
                        case "中火":
                            temperature = "103";
                            break;
                        case "高火":
                            temperature = "104";
                            break;
                        case "超高火":
                            temperature = "105";
                            break;
                        default:
                            //默认选择火力大小+内容
                            temperature = modelData;
                            break;
                    }
                    time = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                    modelData = mETtemperaturemwtwo2.getText().toString();
                    modelData3 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);
                    modelData2 =
                            "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":11},{\"SetTime\":" + modelData3 +
                                    ",\"SetTemp\":" + modelData + ",\"Model\":4}]";
                    break;
                //微蒸
                case "微蒸":
                    modeCode = "12";
                    modelData = mTVtemperaturemwtwo1.getText().toString();
                    switch (modelData) {
                        case "超低火":
                            temperature = "101";
                            break;
                        case "低火":
                            temperature = "102";
                            break;
                        case "中火":
                            temperature = "103";
                            break;
                        case "高火":
                            temperature = "104";
                            break;
                        case "超高火":
                            temperature = "105";
                            break;
                        default:
                            //默认选择火力大小+内容
                            temperature = modelData;
                            break;
                    }
                    time = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                    modelData = mETtemperaturemwtwo2.getText().toString();
                    modelData3 = String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60);
                    modelData2 =
                            "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":11},{\"SetTime\":" + modelData3 +
                                    ",\"SetTemp\":" + modelData + ",\"Model\":1}]";
                    break;
                //微蒸烘模式
                case "微蒸烘":
                    modeCode = "16";
                    modelData = mTVtemperaturemwthree1.getText().toString();
                    switch (modelData) {
                        case "超低火":
                            temperature = "101";
                            break;
                        case "低火":
                            temperature = "102";
                            break;
                        case "中火":
                            temperature = "103";
                            break;
                        case "高火":
                            temperature = "104";
                            break;
                        case "超高火":
                            temperature = "105";
                            break;
                        default:
                            //默认选择火力大小+内容
                            temperature = modelData;
                            break;
                    }
                    time = String.valueOf(Integer.parseInt(mETtimemwthree1.getText().toString()) * 60);
                    modelData = mETtemperaturemwthree2.getText().toString();
                    modelData3 = String.valueOf(Integer.parseInt(mETtimemwthree2.getText().toString()) * 60);

                    String modelData4 = mETtemperaturemwthree3.getText().toString();
                    String modelData5 = String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60);
                    modelData2 =
                            "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":11},{\"SetTime\":" + modelData3 +
                                    ",\"SetTemp\":" + modelData + ",\"Model\":1},{\"SetTime\":" + modelData5 + ",\"SetTemp\":" +
                                    modelData4 + ",\"Model\":7}]";
                    break;

                //微蒸烤模式
                case "微蒸烤":
                    modeCode = "15";
                    modelData = mTVtemperaturemwthree1.getText().toString();
                    switch (modelData) {
                        case "超低火":
                            temperature = "101";
                            break;
                        case "低火":
                            temperature = "102";
                            break;
                        case "中火":
                            temperature = "103";
                            break;
                        case "高火":
                            temperature = "104";
                            break;
                        case "超高火":
                            temperature = "105";
                            break;
                        default:
                            //默认选择火力大小+内容
                            temperature = modelData;
                            break;
                    }
                    time = String.valueOf(Integer.parseInt(mETtimemwthree1.getText().toString()) * 60);
                    modelData = mETtemperaturemwthree2.getText().toString();
                    modelData3 = String.valueOf(Integer.parseInt(mETtimemwthree2.getText().toString()) * 60);

                    String modelData4Code = mETtemperaturemwthree3.getText().toString();
                    String modelData5Code = String.valueOf(Integer.parseInt(mETtimemwthree3.getText().toString()) * 60);
                    modelData2 =
                            "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":11},{\"SetTime\":" + modelData3 +
                                    ",\"SetTemp\":" + modelData + ",\"Model\":1},{\"SetTime\":" + modelData5Code + ",\"SetTemp\":" +
                                    modelData4Code + ",\"Model\":4}]";
                    break;
            }
        }
        // From here modelData holds the full command JSON text.
        modelData = modelData2;
        // Saved as its code, the form showAcpDetail reads it back in.
        acpSingleFromExtract.getData().setDevice_model(modeCode);


        try {
            // The text is parsed back into Command objects with Model, SetTemp and SetTime. If it
            // does not parse, the old commands stay; a failure inside the loop keeps the commands
            // added so far.
            JSONArray controllJsonArray = new JSONArray(modelData);
            Log.d("AddacpActivity", "getAcpExtractData: 控制指令提取" + modelData);
            acpSingleFromExtract.getData().getCommand().clear();
            for (int i = 0; i < controllJsonArray.length(); i++) {
                Command command = new Command();
                JSONObject json = controllJsonArray.getJSONObject(i);
                command.setModel(json.getInt("Model"));
                command.setSetTemp(json.getInt("SetTemp"));
                command.setSetTime(json.getInt("SetTime"));
                acpSingleFromExtract.getData().getCommand().add(command);
            }
        } catch (JSONException e) {
            Log.d("AddacpActivity", "getAcpExtractData: 控制指令提取 出错");
            e.printStackTrace();
        }
        //重量
        try {
            // A weight that does not parse becomes 100.
            String weight = addCpWeight.getText().toString();
            acpSingleFromExtract.getData().setWeight(Integer.parseInt(weight));
        } catch (Exception e) {
            acpSingleFromExtract.getData().setWeight(100);
            e.printStackTrace();
        }
        String tips = "[";
        List<String> tipss = new ArrayList<>();
        // Same per-row tip text as buildTimeLineJson, joined with commas inside brackets.
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            View view = acpTimelineParentlayout.getChildAt(i);
            com.dalrafen.smartkitchen.bean.acpsearchdata.Tips tipp = new com.dalrafen.smartkitchen.bean.acpsearchdata.Tips();
            String timeText = ((TextView) view.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
            tipp.setTime(dataTimeToMinutes(timeText));
            tipp.setDataTime(timeText);
            tipp.setContent(((EditText) view.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim());
            // Placeholder paths become empty.
            tipp.setPath(
                    "path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i));
            if (i == 0) {
                tips += tipp.toString();
            } else {
                tips += ("," + tipp.toString());
            }
            tipss.add(tipp.toString());
        }
        tips += "]";

        try {
            Log.d("AddacpActivity", "getAcpExtractData: 时间线提取" + tips);
            // The joined text is parsed back into Tips beans; a failure only logs, keeping what
            // the object held, except that an existing list may already have been cleared.
            JSONArray ja = new JSONArray(tips);
            List<Tips> tipsList = new ArrayList<>();
            // An existing list is emptied first; the new list replaces it either way once the loop
            // completes.
            if (acpSingleFromExtract.getData().getTips() != null) {
                acpSingleFromExtract.getData().getTips().clear();
            } else {
                acpSingleFromExtract.getData().setTips(tipsList);
            }
            for (int i = 0; i < ja.length(); i++) {
                Tips tpp = new Tips();
                JSONObject json = ja.getJSONObject(i);
                tpp.setContent(json.getString("content"));
                tpp.setDataTime(json.getString("dataTime"));
                tpp.setPath(json.getString("path"));
                tpp.setTime(json.getInt("time"));
                tipsList.add(tpp);
            }
            acpSingleFromExtract.getData().setTips(tipsList);
        } catch (Exception e) {
            Log.d("AddacpActivity", "getAcpExtractData: 时间线提取出错");
            Log.d("AddacpActivity", "getAcpExtractData: " + e.getMessage());
        }

        try {
            String tipsStr = addCpTips.getText().toString().trim();
            // The tips field text becomes the program's note.
            acpSingleFromExtract.getData().setNote(tipsStr);
        } catch (Exception e) {
            acpSingleFromExtract.getData().setNote("");
            e.printStackTrace();
        }

        return acpSingleFromExtract;
    }

    /**
     * Leaves the screen: a program opened for editing calls finish at once, an extracted program
     * has the edits written back and passed to the extract screen, and any other form finishes
     * directly when empty or asks first.
     */
    private void back() {
        closeInputMethod();
        // The flag is set by loadAcpDetails after a successful fetch.
        if (backExitFlag == 1) {
            finish();
        }
        if ("acpExtract".equals(actionType)) {
            acpSingleFromExtract = extractAcpData(acpSingleFromExtract);
            Gson gson = new Gson();
            Log.d(TAG, "back: acp创建界面返回数据" + acpSingleFromExtract.toString());
            // The edited object goes back as JSON through the extract screen's static instance,
            // which must be set when this runs.
            AcpExtractActivity.sAcpExtractActivity.changeAcpData(gson.toJson(acpSingleFromExtract));
            finish();
        } else {
            // Only title, food, temperature and time count as input; weight, tips, link and
            // timeline rows alone do not bring up the dialog.
            if (TextUtils.isEmpty(addCpEdittitle.getText()) && TextUtils.isEmpty(addCpEditfoodmaterial.getText()) && TextUtils.isEmpty(acp_temperature
                    .getText()) && TextUtils.isEmpty
                    (acp_time.getText())) {
                finish();
            } else {
                createChickDialog();
            }
        }
    }

    /**
     * Checks the whole text against a URL pattern: an optional scheme among https, http, ftp, rtsp
     * and mms followed by '://', optional user info, a dotted IPv4 host or labels ending in two to
     * six lowercase letters, an optional port of up to four digits and an optional path.
     */
    public static boolean isURL2(String str) {
        // The pattern has no case flag, so uppercase letters in host or path fail; a bare name of
        // two to six lowercase letters passes as a host.
        String regex = "^((https|http|ftp|rtsp|mms)?://)?(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*[a-z]{2,6})(:[0-9]{1,4})?((/?)|"
                + "(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$";

        // matches() must cover the whole input, not just a part of it.
        return matchesRegex(regex, str);
    }

    /**
     * Compiles the pattern on every call.
     */
    private static boolean matchesRegex(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    /**
     * Opens the linked cookbook's page in FullWebActivity with flag 7; nothing happens without a
     * cookbookId of at least two characters.
     */
    private void openMenuDetail() {
        if (null != cookbookId && cookbookId.length() > 1) {
            Intent intent = new Intent(AddCookingProcessActivity.this, FullWebActivity.class);
            // The cookbook id is placed into the page query.
            intent.putExtra("url", String.format("https://kitchen.example/static/list/index.html#/menu_detail?token=tmp_user&cookbook_id=%s&action=lock", cookbookId));
            intent.putExtra("flag", 7);
            startActivity(intent);
        }
    }
}
