package com.dalrafen.smartkitchen.activity.addacp;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.alibaba.fastjson.JSON;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Tips;
import com.dalrafen.smartkitchen.utils.ScreenUtils2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;
    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;
    @BindView(R.id.add_cp_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;

    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    //三段模式
    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.textView18)
    TextView textView18;
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_link)
    EditText addCpLink;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;
    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;
    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;
    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;
    @BindView(R.id.textView28)
    TextView textView28;
    @BindView(R.id.view)
    View view;

    /**
     * These lists are static, so they are shared by every instance of this activity and outlive
     * any single one.
     */
    private static CopyOnWriteArrayList<PictureBean> pictures = new CopyOnWriteArrayList<>();
    private static List<String> imagePaths = new ArrayList<>();

    /**
     * Defaults to "1" and keeps its last value when no case in showAcpDetail matches.
     */
    String modeCode = "1";
    int backExitFlag = 0;
    private List<String> tags = new ArrayList<>();
    private String cookVideo = "";
    private List<String> timelinePaths = new ArrayList<>();
    private String cookbookId = "";

    private Picasso requestManager;

    /**
     * Prefills the add form from a stored cooking program, but only when acp.getCode() is 0. Any
     * exception along the way is caught and printed, so a partial record leaves the fields set up
     * to the failure point and the rest at their prior values.
     */
    private void showAcpDetail(final AcpSingle acp) {
        try {
            // This dereferences getData() before the code check, so a null data object throws and
            // is caught, and nothing on the form is filled.
            Log.d("AddacpActivity", "LoadAcpFromExtract: " + acp.getData().getName());

            if (acp.getCode() == 0) {
                backExitFlag = 0;

                // The header reads as the add screen even when the form is prefilled from an
                // existing record.
                textView28.setText("添加烹饪程序");
                if (acp.getData().getTips() != null) {
                    List<Tips> tips = acp.getData().getTips();
                    if (tips.size() > 0) {
                        acpTimelineOutlayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tips.size(); i++) {
                            Tips tip = tips.get(i);
                            addTimelineItem();
                            // A path of five characters or fewer counts as no picture. The
                            // placeholder "path" is still added so timelinePaths keeps one entry
                            // per tip and stays index-aligned with the timeline rows.
                            if (tip.getPath().length() > 5) {
                                timelinePaths.add(tip.getPath());
                            } else {
                                timelinePaths.add("path");
                            }
                            // getChildAt(i) relies on addTimelineItem having just appended the
                            // i-th row, so child i matches tip i only if acpTimelineParentlayout
                            // was empty before this loop; any existing rows would shift every
                            // lookup.
                            View itemview = acpTimelineParentlayout.getChildAt(i);
                            ((TextView) itemview.findViewById(R.id.acp_timeline_item_number)).setText("#" + (i + 1));
                            ((TextView) itemview.findViewById(R.id.acp_timeline_item_timepick)).setText(tip.getDataTime() + "");
                            ImageView pick = (ImageView) itemview.findViewById(R.id.acp_timeline_item_imagepick);
                            //图片
                            if (tip.getPath().length() > 5) {
                                // Thumbnail sized to a third by a quarter of screen width: a
                                // 1080-pixel-wide screen gives 360 by 270.
                                requestManager.load(new File(tip.getPath())).resize(ScreenUtils2.getScreenWidth(mContext) / 3, ScreenUtils2.getScreenWidth(mContext) / 4).b().into(pick);
                            }

                            ((EditText) itemview.findViewById(R.id.acp_timeline_item_edittext)).setText(tip.getContent() + "");

                        }
                        Log.d("AddacpActivity", "result: 时间线图片" + tags.toString());
                        // Called once after all rows are added, not per row.
                        refreshTimelineItems();
                    }
                }


                addCpEdittitle.setText(acp.getData().getName());


                // Index 0 must exist. An empty or null command list throws here, and the catch
                // leaves the title and timeline already filled while skipping everything after.
                Log.d("AddacpActivity", "result: acpback temp:   " + acp.getData().getCommand().get(0).getSetTemp());
                acp_temperature.setText(acp.getData().getCommand().get(0).getSetTemp() + "");
                Log.d("AddacpActivity", "result: acpback time:   " + acp.getData().getCommand().get(0).getSetTime() / 60);
                // Time is divided by 60 with integer truncation: 150 gives "2". Values under 60
                // leave acp_time untouched rather than writing "0".
                if (acp.getData().getCommand().get(0).getSetTime() >= 60) {
                    acp_time.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                }
                Log.d("AddacpActivity", "result: acpback food" + acp.getData().getWeight());
                // Concatenating with "" turns a null foods or weight value into the text "null".
                addCpEditfoodmaterial.setText(acp.getData().getFoods() + "");
                Log.d("AddacpActivity", "result: acpback weight   " + acp.getData().getWeight());
                addCpWeight.setText(acp.getData().getWeight() + "");
                Log.d("AddacpActivity", "result: acpback note   " + acp.getData().getNote());
                addCpTips.setText(acp.getData().getNote());
                String deviceName = acp.getData().getDevice_name();
                deviceOnShow.setText(deviceName);
                Log.d("AddacpActivity", "result: acpback deviceName   " + acp.getData().getDevice_name());

                // The mode is picked from the device_model value. String concatenation turns a
                // null model into "null", which matches no case below.
                String deviceType = acp.getData().getDevice_model() + "";

                if (!TextUtils.isEmpty(acp.getData().getCookbook_from_url())) {
                    linearLayout.setVisibility(View.VISIBLE);
                    textView18.setVisibility(View.GONE);
                    addCpLink.setText(acp.getData().getCookbook_from_url());
                    // cookVideo is set only when a source URL is present; otherwise it keeps its
                    // earlier value.
                    cookVideo = acp.getData().getCookbook_from_url();
                }

                // The cookbook response arrives later through the callback. When it does, it hides
                // the link layout that the block above may have just shown, so a cookbook id wins
                // over a source URL once the lookup succeeds. On error, only a toast is shown and
                // the link view stays.
                if (!TextUtils.isEmpty(acp.getData().getCookbook_id())) {
                    KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(final String result) {
                            CookBookIdBack cookbookIdBack = JSON.parseObject(result, CookBookIdBack.class);
                            // cookbookId is taken from the request, not the response, and is only
                            // assigned once a response arrives. Until then it keeps its previous
                            // value.
                            cookbookId = acp.getData().getCookbook_id();
                            linearLayout.setVisibility(View.GONE);
                            textView18.setVisibility(View.GONE);

                            addCookbookLinklayout.setVisibility(View.VISIBLE);

                            Picasso.with(AddCookingProcessActivity.this).load(cookbookIdBack.getData().getAlbums()).resize(200, 120).into(addCookbookCookbookimage);
                            addCookbookCookbooktitle.setText(cookbookIdBack.getData().getTitle());
                            Date datee = cookbookIdBack.getData().getCreate_date();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(datee);
                            // Calendar.MONTH is zero-based, hence the +1: a stored month index of
                            // 2 prints as 3. Parts are not zero-padded.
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
                            case "11":
                                modeCode = "11";
                                modeOnShow.setText("微波");
                                // Microwave modes swap the single-stage layout for a multi-stage
                                // one. Only visibility is changed here; the single-stage fields
                                // filled above keep their text.
                                mCommandLayoutSingle.setVisibility(View.GONE);
                                mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                                // In microwave mode setTemp holds a level code: 101 to 105 map to
                                // five labels, and any other value clears the label.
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
                                // Unlike acp_time, this field is always written, so a time under
                                // 60 seconds shows as "0".
                                mETtimemwmw.setText(acp.getData().getCommand().get(0).getSetTime() / 60 + "");
                                break;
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
                                // Two-stage modes 12 to 14 read command index 1. With only one
                                // command, stage one is filled and then the exception jumps to the
                                // catch. The second-stage temperature is shown as the raw number,
                                // not mapped to a label.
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
                                // Three-stage modes 15 and 16 need at least three commands.
                                // Indices 1 and 2 are written in order, so a short list leaves the
                                // later fields empty.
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
                                // Modes 17 to 20 set only the label. The single-stage temperature
                                // and time filled above remain in place.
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
                    // This device type always maps to mode 1, whatever the model value is.
                    case "蒸箱":
                        modeCode = "1";
                        modeOnShow.setText("普通蒸");
                        break;
                    // The same mode numbers carry different labels per device type, so modeCode
                    // alone does not identify the mode without the device name. Only 1 to 8 are
                    // handled here and in the next block; other values keep the previous modeCode.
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
            // Failures are only printed; the caller gets no signal that loading stopped early.
            e.printStackTrace();
        }
    }
}
