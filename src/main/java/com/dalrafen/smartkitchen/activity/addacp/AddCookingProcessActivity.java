package com.dalrafen.smartkitchen.activity.addacp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookPresenter;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import f.m.a.t;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Form built from ButterKnife-bound views plus static lists shared across instances. It implements
 * CookbookCallback so it can serve as that callback.
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {
    /**
     * The log tag differs from the class name, so filter logs by "AddacpActivity".
     */
    private final static String TAG = "AddacpActivity";
    public static AddCookingProcessActivity sAddAcpActivity;
    /**
     * ButterKnife assigns these fields from generated code, so they must stay non-private and
     * non-static, and each one is null until the bind call has run.
     */
    @BindView(R.id.add_cp_back)
    ImageView topBack;//顶部的返回
    @BindView(R.id.add_cookbook_unbindcb)
    TextView addCpunbindcb;//解除和菜谱的绑定
    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;
    int backExitFlag=0;
    //流程的头部操作
    @BindView(R.id.add_cp_topLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;//占位布局
    @BindView(R.id.add_cp_pushbutton)
    Button addCpPushbutton;//保存 于分享按钮
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;//标题的编辑
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_adapt)
    TextView tvAdapt;
    @BindView(R.id.add_acp_tag_et)
    EditText etACPTag;
    @BindView(R.id.add_acp_tags_rv)
    RecyclerView tagACPRv;
    @BindView(R.id.add_cp_link)
    EditText addCpLink;
    @BindView(R.id.tv_master_acpcreate)
    TextView tvGotoMasterAcpCreate;
    //设备类型布局
    @BindView(R.id.add_cp_devicetype_layout)
    ConstraintLayout deviceTypeLayout;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.imageView5)
    ImageView imageView5;
    //设备模式布局
    @BindView(R.id.add_cp_devicemode_layout)
    ConstraintLayout deviceModeLayout;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    @BindView(R.id.imageView6)
    ImageView imageView6;

    //供显示时间轴
    @BindView(R.id.add_cp_timelinelayout)
    ConstraintLayout timeLineLayout;


    /**
     * In both multi-mode layouts the first temperature is a TextView and only the later ones are
     * EditTexts, so the first value is displayed but cannot be typed.
     */
    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    //微蒸微
    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;
    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;
    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;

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

    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_cookexample)
    TextView addCpCookexample;
    @BindView(R.id.add_cp_checkbutton)
    Button addCpCheckbutton;
    @BindView(R.id.add_cp_gotocreate)
    TextView addCpGotocreate;

    //新增时间轴步骤部分
    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;
    @BindView(R.id.acp_timeline_imageview_show)
    ImageView iVAddTimeLineShow;//背景图
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;//parent
    @BindView(R.id.acp_timeline_additem)
    ImageView acpTimelineAdditem;//+号按钮

    //关联的添加的收动内容
    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;
    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;
    @BindView(R.id.add_cookbook_cookbookchange)
    TextView addCookbookCookbookchange;
    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;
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
    @BindView(R.id.textView15)
    TextView textView15;
    @BindView(R.id.textView16)
    TextView textView16;
    @BindView(R.id.textView17)
    TextView textView17;
    @BindView(R.id.textView18)
    TextView textView18;
    @BindView(R.id.textView21)
    TextView textView21;
    @BindView(R.id.textView23)
    TextView textView23;
    @BindView(R.id.textView28)
    TextView textView28;


    /**
     * Static, so the picture lists outlive any single instance of this screen and are shared with
     * the next one. Copy-on-write lets a loop iterate over a snapshot while entries are added or
     * removed, at the cost of copying the whole array on every write.
     */
    private static CopyOnWriteArrayList<PictureBean> pictureList = new CopyOnWriteArrayList<PictureBean>();
    private static CopyOnWriteArrayList<PictureBean> pictures = new CopyOnWriteArrayList<PictureBean>();

    //extract
    public AcpSingle acpSingleFromExtract;

    private t requestManager;
    private com.example.zhouwei.library.b_2 cookingTimePicker;//时间
    private com.example.zhouwei.library.b_2 cookingTemperaturePicker;//温度

    private List<String> tags = new ArrayList<>();

    private me.nereo.multi_image_selector.b_2 imageSelector;

    private int currentImagePosition = 0;//时间轴的照片的编号

    private String acpId = "";
    private String cookVideo = "";// 视频
    private String cookBookTitle = "";
    private String cookBookThumbnail = "";
    /**
     * Read once when the instance is constructed, defaulting to "" when nothing is stored. A token
     * stored later is not seen here, and a non-String value under that key throws
     * ClassCastException at construction.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");

    private int defaultMode = 2;//设备默认的模式

    /**
     * Static like the picture lists but a plain ArrayList, so paths persist across instances
     * without the snapshot iteration those lists give. timelinePaths below belongs to one instance
     * only.
     */
    private static List<String> imagePaths = new ArrayList<String>();//时间轴中的
    private List<String> timelinePaths = new ArrayList<String>();//时间轴中的

    CookbookPresenter presenter;
    private String cookbookId = "";

    String modeCode = "1";

    String actionType = "normal";

    /**
     * Static and not final, so a change here affects every instance. The values match the two and
     * three numbered mode and time view sets of the multi-mode layouts.
     */
    private static int twoModeCount = 2;
    private static int threeModeCount = 3;

}
