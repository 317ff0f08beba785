package com.dalrafen.smartkitchen.activity.addacp;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.FullActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.AddMasterAcpActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils2;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;

import f.m.a.t;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for composing and publishing a cooking process. Publishing is gated by a fixed chain of
 * checks in onViewClick: network, timeline, title, time, weight, timeline span against total time,
 * device/mode fields, weight length, tips length, then link.
 */
public class AddCookingProcessActivity extends BaseActivity  implements CookbookCallback {


    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;

    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;


    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;

    @BindView(R.id.add_cp_time)
    EditText acp_time;

    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;

    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;

    @BindView(R.id.add_cp_link)
    EditText addCpLink;

    @BindView(R.id.add_cp_tips)
    EditText addCpTips;

    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;

    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;

    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;

    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;

    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;

    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;

    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;

    @BindView(R.id.textView15)
    TextView textView15;

    @BindView(R.id.textView17)
    TextView textView17;

    @BindView(R.id.textView18)
    TextView textView18;


    private t requestManager;

    @BindView(R.id.acp_timeline_imageview_show)
    ImageView iVAddTimeLineShow;


    /**
     * Index of the timeline row whose image is being picked. upImageListData uses it both for
     * timelinePaths and for the matching child of acpTimelineParentlayout, so both must refer to
     * the same row.
     */
    private int currentImagePosition = 0;


    /**
     * Stays empty unless the publish path accepts a link; that path also adds a scheme when none
     * is present.
     */
    private String cookVideo="";

    private String cookBookTitle ="";
    private String cookBookThumbnail = "";

    /**
     * One entry per timeline row, kept in the same order as the rows. A new row gets the
     * placeholder "path" until upImageListData replaces it with a real file path.
     */
    private List<String> timelinePaths = new ArrayList<>();

    /**
     * Unbinding resets this id, the title and the thumbnail to empty together.
     */
    private String cookbookId = "";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick({2131361979, 2131361977, 2131361963, 2131363504, 2131361985, 2131362002, 2131361962, 2131361965,
            2131361877, 2131363336, 2131361878, 2131361982, 2131363324, 2131361949, 2131361961, 2131361951, 2131361952})
    public void onViewClick(View view) {
        // Read once per click and defaults to "" when nothing is stored. Only the two
        // cookbook-binding pages put it into their URL.
        String token = (String) SpUtils.get(AddCookingProcessActivity.this, "device_token", "");
        switch (view.getId())
        {
            case R.id.acp_timeline_additem:
                // The placeholder is added before the row is built, so the list already holds an
                // entry at the new row's index when an image is later set there.
                timelinePaths.add("path");

                addTimelineItem();
                refreshTimelineItems();
                break;
            case R.id.add_cookbook_cookbooktitle:
            case R.id.add_cookbook_cookbookimage:
                openMenuDetail();
                // no break: continues into the timeline toggle below
            case R.id.add_cp_timelinelayout:
                // Collapses or expands the timeline and swaps the arrow icon to match. The
                // visibility also feeds the empty-form test of the adapt button.
                if (acpTimelineOutlayout.getVisibility() == View.VISIBLE) {
                    acpTimelineOutlayout.setVisibility(View.GONE);
                    iVAddTimeLineShow.setImageResource(R.drawable.back_bottom);
                } else {
                    acpTimelineOutlayout.setVisibility(View.VISIBLE);
                    iVAddTimeLineShow.setImageResource(R.drawable.back_top);
                }
                break;
            // Opens the same binding page as the change button, with request code 119. Search uses
            // 111, so the two results can be told apart.
            case R.id.add_cp_gotocreate:
                String url1 = String.format("https://recipes.example/static/list/index.html#/acp_relation?token=%s&app=bind", token);
                Intent cooIntent1 = new Intent(AddCookingProcessActivity.this, FullActivity.class);
                cooIntent1.putExtra("type", 113);
                cooIntent1.putExtra("url", url1);
                startActivityForResult(cooIntent1, 119);
                break;
            // Reveals the cookbook link area. Unbinding hides it again and shows this label, so
            // the two cases toggle each other.
            case R.id.textView18:
                linearLayout.setVisibility(View.VISIBLE);
                textView18.setVisibility(View.GONE);
                break;
            case R.id.add_cookbook_unbindcb:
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
                cooIntent.putExtra("type", 113);
                cooIntent.putExtra("url", url);
                startActivityForResult(cooIntent, 119);
                break;
            case R.id.add_cp_devicetype_layout:
                createDeviceTypeDialog();
                break;
            case R.id.add_cp_devicemode_layout:
                // The mode picker depends on the device label shown. One device type sets a fixed
                // mode directly without a dialog. Any label not listed does nothing.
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
                if(!TextUtils.isEmpty(addCpLink.getText().toString().trim())) {
                    String textToCheck = addCpLink.getText().toString().trim();
                    if (isURL2(textToCheck)) {
                        if (textToCheck.contains("http")) {
                            textToCheck.replace("http", "https");
                        }
                        if (!textToCheck.contains("http") && !textToCheck.contains("https")) {
                            textToCheck = "http://" + textToCheck;
                        }
                        Intent cookIntent = new Intent(this, FullActivity.class);
                        cookIntent.putExtra("type", 113);
                        cookIntent.putExtra("url", textToCheck);
                        startActivity(cookIntent);
                    } else {
                        Toast.makeText(context, "\u8bf7\u68c0\u67e5\u7f51\u5740\u94fe\u63a5\u662f\u5426\u6b63\u786e", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.add_cp_adapt:
                closeInputMethod();


                // True only when all five text fields are empty and the timeline is collapsed.
                // Only then does search open; otherwise the clear dialog is shown instead.
                boolean netFlag= TextUtils.isEmpty(addCpLink.getText())&&TextUtils.isEmpty(addCpEditfoodmaterial.getText())&&TextUtils.isEmpty(addCpWeight.getText())&&TextUtils.isEmpty(addCpTips.getText())&&TextUtils.isEmpty(addCpEdittitle.getText())&&acpTimelineOutlayout.getVisibility()==View.GONE;
                if (netFlag){
                    startActivityForResult(new Intent(this, AcpSearchActivity.class),111);
                }else {
                    createClearDialog();
                }
                break;
            case R.id.add_cp_pushbutton:
                // Each failed check shows one message and stops, so the user sees only the first
                // problem in this order.
                if(NetworkUtils.isNetworkAvailable(this)) {
                    if (!isTimelineComplete()) {
                        Toast.makeText(context, "\u65f6\u95f4\u7ebf\u56fe\u7247\u548c\u6587\u5b57\u5fc5\u586b\u4e00\u9879",  Toast.LENGTH_SHORT).show();
                        return;
                    }


                    Log.d("AddacpActivity", "onViewClick: newgood "+"\u9996\u6b21\u91c7\u96c6" + " \u672a\u8f6c\u6362\u56fe\u7247\u5217\u8868:" + timelinePaths.size() + "\n" +
                            "content:" + timelinePaths.toString());

                    // Title must have at least one character. It is not trimmed, so spaces alone
                    // pass.
                    if (!(addCpEdittitle.getText()==null) && !(addCpEdittitle.getText(). length()<1)) {
                        if (acp_time.getText()==null || acp_time.getText().length()<1) {
                            ToastUtil.makeTextWithDuration(context,"请填写时间",Toast.LENGTH_SHORT).show();
                        } else if (acp_time.getText() == null || Integer.parseInt(acp_time.getText().toString()) < 1) {
                            ToastUtil.makeTextWithDuration(context,"时间不能为0",Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // A weight that is empty, below 1, not numeric or beyond int range
                                // (e.g. "abc" or "99999999999") is reported as missing weight.
                                if (addCpWeight.getText()==null||addCpWeight.getText().toString().isEmpty() ||Integer.parseInt(addCpWeight.getText().toString())<1) {
                                    ToastUtil.makeTextWithDuration(context,"请填写重量",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                ToastUtil.makeTextWithDuration(context,"请填写重量",Toast.LENGTH_SHORT).show();
                                return;
                            }

                            int minutesForTimeline = 0;
                            int minutesFortimeolineitem;
                            int minutesInputByUser = Integer.parseInt(acp_time.getText().toString().trim());
                            // Applies only while the timeline is shown. The largest item time must
                            // not exceed the total time, e.g. items of 10 and 25 minutes with a
                            // total of 20 are rejected. No rows leaves the maximum at 0, which
                            // always passes.
                            if (acpTimelineParentlayout.getVisibility() == View.VISIBLE) {
                                int childCount = acpTimelineParentlayout.getChildCount();
                                for (int z = 0; z < childCount; z++) {

                                    View itemTimeLine = acpTimelineParentlayout.getChildAt(z);
                                    TextView timepickTV = itemTimeLine.findViewById(R.id.acp_timeline_item_timepick);
                                    minutesFortimeolineitem = timeStringToMinutes(timepickTV.getText().toString());
                                    if(minutesFortimeolineitem>minutesForTimeline){
                                        minutesForTimeline = minutesFortimeolineitem;
                                    }
                                }
                                if(minutesForTimeline<=minutesInputByUser)
                                {
                                    // The labels are set back to black here, so red from an
                                    // earlier failed attempt is cleared once the times fit.
                                    textView15.setTextColor(getResources().getColor(R.color.black));
                                    textView17.setTextColor(getResources().getColor(R.color.black));

                                }else{
                                    ToastUtil.makeTextWithDuration(context, "时间线时间不能大于总时间",Toast.LENGTH_SHORT).show();
                                    textView15.setTextColor(getResources().getColor(R.color.red));
                                    textView17.setTextColor(getResources().getColor(R.color.red));

                                    return;
                                }
                            }


                            // For these three device types, total time was already checked above,
                            // so only a temperature of at least 50 is required.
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
                                if (mETtimemwmw.getText() == null || mETtimemwmw.getText().length() < 1) {
                                    ToastUtil.makeTextWithDuration(context, "请填写时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (mETtimemwmw.getText() == null || Integer.parseInt(mETtimemwmw.getText().toString()) < 1) {
                                    ToastUtil.makeTextWithDuration(context, "时间不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else if (modeOnShow.getText().toString().equals("微蒸")||modeOnShow.getText().toString().equals("微烤")||modeOnShow.getText().toString().equals("微烘")) {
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
                                // Any other device or mode falls back to the main temperature and
                                // time fields.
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

                            // At most five characters. Combined with the earlier check of at least
                            // 1, the largest accepted weight is 99999. Padding with leading zeros
                            // past five characters is rejected.
                            if(addCpWeight.getText()==null||addCpWeight.getText().length()>5) {
                                ToastUtil.makeTextWithDuration(context, "重量超标",Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Tips may be empty but not longer than 100 characters.
                            if(addCpTips.getText()==null||addCpTips.getText().length()>100) {
                                ToastUtil.makeTextWithDuration(context, "小提示最多100个字",Toast.LENGTH_SHORT).show();
                                return;
                            }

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
                                    // Leaves the switch, so nothing is published while the link is
                                    // rejected.
                                    break;
                                }

                            }
                            // Publishing starts only after every check above has passed.
                            ToastUtil.makeTextWithDuration(context, "正在发布...",Toast.LENGTH_SHORT).show();
                            publishCookingProcess();
                        }
                    }else{
                        ToastUtil.makeTextWithDuration(context, "请填写标题",Toast.LENGTH_SHORT).show();
                    }
                }else
                    ToastUtil.makeTextWithDuration(context, "请检查网络",Toast.LENGTH_SHORT).show();

                break;
            // Finishes this screen, so going back from the master screen does not return here.
            case R.id.tv_master_acpcreate:
                    startActivity(new Intent(this,AddMasterAcpActivity.class));
                    finish();
                    break;
            default:

        }
    }



    /**
     * Takes the first picked item only, so data must hold at least one result.
     * currentImagePosition must be a valid index both in timelinePaths and among the timeline
     * rows.
     */
    public void upImageListData(Intent data) {
        String strR = PictureSelector.obtainMultipleResult(data).get(0).getRealPath();
        timelinePaths.set(currentImagePosition, strR);

        ImageView imageView = (ImageView) acpTimelineParentlayout.getChildAt(currentImagePosition).findViewById(R.id.acp_timeline_item_imagepick);
        // The two size arguments are a third and a quarter of the screen width, e.g. 360 and 270
        // on a 1080-pixel-wide screen.
        requestManager.r(new File(strR)).x(ScreenUtils2.getScreenWidth(context) / 3, ScreenUtils2.getScreenWidth(context) / 4).b().m(imageView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cooking_process;
    }

    /**
     * This screen supplies no top bar view.
     */
    @Override
    protected View getTopBarView() {
        return null;
    }
}
