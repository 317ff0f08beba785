package com.dalrafen.smartkitchen.activity.addacp;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Tips;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ImageLoadUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import f.m.a.t;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen for creating a cooking program or, through loadAcpDetails, filling the form with an
 * existing one for editing. Mode fields, command layouts and an optional linked cookbook depend on
 * the device type.
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {
    @BindView(R.id.acp_timeline_outlayout)
    LinearLayout acpTimelineOutlayout;

    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;

    @BindView(R.id.view)
    View view;

    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;

    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;

    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;

    @BindView(R.id.add_cp_time)
    EditText acp_time;

    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;

    @BindView(R.id.add_cp_link)
    EditText addCpLink;

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;

    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;

    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;

    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;

    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;

    @BindView(R.id.add_cp_tips)
    EditText addCpTips;

    @BindView(R.id.add_cp_pushbutton)
    Button addCpPushbutton;

    @BindView(R.id.add_cp_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;

    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    @BindView(R.id.add_cp_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;

    @BindView(R.id.textView28)
    TextView textView28;

    @BindView(R.id.textView18)
    TextView textView18;

    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;

    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;

    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;

    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;

    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;

    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;

    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;

    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;


    /**
     * Code of the selected device mode, kept as the same text as the program's device model. It
     * stays "1" until a load matches a known mode.
     */
    String  modeCode = "1";

    // set to 1 once an existing cooking program has been loaded for editing
    int backExitFlag =0;


    private List<String> tags = new ArrayList<>();
    /**
     * The static list is shared by every instance of this activity and outlives any single one, so
     * entries stay until something clears them.
     */
    private static CopyOnWriteArrayList<PictureBean> pictures = new CopyOnWriteArrayList<>();

    /**
     * Holds the program's source URL after a load, otherwise empty.
     */
    private String cookVideo="";


    /**
     * Read once when the activity object is built. A token stored later is not seen by this
     * instance.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(),"device_token","");

    /**
     * One entry per timeline row, in row order. The text "path" marks a row with no real image.
     */
    private List<String> timelinePaths = new ArrayList<>();

    /**
     * Filled only once the linked cookbook has loaded. It stays empty for programs without one.
     */
    private String cookbookId="";

    private void loadAcpDetails( String acpid ) {


        // The button label changes before the request, so it reads "保存" even when loading fails.
        addCpPushbutton.setText("保存");



        KitchenApi.getLatestAcp(acpid,deviceToken, new KitchenApi.ResultCallback<String>() {

            @Override
            public void result( String acpdetails ) {

                Log.d("AddacpActivity","result: acpdetials:"+acpdetails);

                AcpSingle temp = new Gson().fromJson(acpdetails, AcpSingle.class);

                Log.d("AddacpActivity","result: acpsigle code"+temp.getCode());

                // A code of 0 is treated as success, and getData() is used without a check. A
                // success reply must therefore always carry data.
                if (temp.getCode() == 0){



                    backExitFlag = 1;
                    textView28.setText("修改烹饪程序");

                    List<Tips> tempTips = temp.getData().getTips();

                    // The tips list must be non-null. An empty list leaves the timeline section
                    // hidden.
                    if (tempTips.size()>0){


                        acpTimelineOutlayout.setVisibility(View.VISIBLE);



                        for (int i=0;i<tempTips.size();i++){



                            Tips tip = tempTips.get(i);



                            addTimelineItem();


                            // getPath() must not be null. Calling length() on it would throw
                            // inside the network callback and stop the rest of the form from
                            // filling.
                            if (tip.getPath().length()>5) {

                                timelinePaths.add(tip.getPath());

                            }else {
                                // Paths of five characters or fewer get a placeholder, so
                                // timelinePaths keeps one entry per row in row order. The
                                // placeholder is itself only four characters, so it never passes
                                // the length test again.
                                timelinePaths.add("path");
                            }
                            // Row i is taken as this tip's row, so the timeline layout must hold
                            // exactly i rows before addTimelineItem() runs. Any rows left from an
                            // earlier load would shift every tip onto the wrong row.
                            View getItem = acpTimelineParentlayout.getChildAt(i);
                            TextView getNumber = (TextView) getItem.findViewById(R.id.acp_timeline_item_number);
                            // Row labels are one-based: the first tip shows "#1".
                            getNumber.setText("#"+(i+1));

                            TextView timepick = (TextView) getItem.findViewById(R.id.acp_timeline_item_timepick);
                            timepick.setText(tip.getDataTime()+"");

                            ImageView imagepick = (ImageView) getItem.findViewById(R.id.acp_timeline_item_imagepick);

                            // This uses the same length test as the path bookkeeping above, so
                            // placeholder rows get no image load and keep whatever the row layout
                            // shows by default.
                            if (tip.getPath().length()>5){

                                ImageLoadUtil.loadUrlHalfScreen( imagepick,tip.getPath(),AddCookingProcessActivity.this);
                            }

                            EditText contenttext = (EditText) getItem.findViewById(R.id.acp_timeline_item_edittext);
                            contenttext.setText(tip.getContent()+"");

                        }

                        Log.d("AddacpActivity","result: 时间线图片"+tags.toString());

                        // This runs once, after every row has its number, time, image and text.
                        refreshTimelineItems();

                    }


                    addCpEdittitle.setText(temp.getData().getName());

                    Log.d("AddacpActivity", "result: acpback temp:   "+temp.getData().getCommand().get(0).getSetTemp());

                    // Every device type reads the first command, so the command list must be
                    // non-empty.
                    acp_temperature.setText(temp.getData().getCommand().get(0).getSetTemp()+"");

                    Log.d("AddacpActivity", "result: acpback time:   "+temp.getData().getCommand().get(0).getSetTime()/60);


                    // setTime is in seconds and is shown in whole minutes by integer division: 150
                    // becomes "2". Below 60 the field is left untouched rather than showing "0".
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



                    deviceOnShow.setText(devicename);

                    Log.d("AddacpActivity", "result: acpback deviceName   "+temp.getData().getDevice_name());

                    String devicemode = String.valueOf(temp.getData().getDevice_model());

                    if (!TextUtils.isEmpty(temp.getData().getCookbook_from_url())){

                        linearLayout.setVisibility(View.VISIBLE);
                        textView18.setVisibility(View.GONE);
                        // A program with a source URL shows the link row and keeps the URL in
                        // cookVideo.
                        addCpLink.setText(temp.getData().getCookbook_from_url());

                        cookVideo = temp.getData().getCookbook_from_url();
                    }

                    if (!TextUtils.isEmpty(temp.getData().getCookbook_id())){

                        // This second request answers after loadAcpDetails has returned and the
                        // device switch has already run. Its callback therefore runs last and wins
                        // over the link-row visibility set above.
                        KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
                            @Override
                            public void result( String cookbookJson ) {


                                CookBookIdBack temp2 = f.a.a.a_2.O(cookbookJson,CookBookIdBack.class);

                                // This reads the id from the outer program response, not from
                                // temp2, so it is set only after the cookbook request succeeds.
                                cookbookId = temp.getData().getCookbook_id();

                                // The linked-cookbook card replaces the source-link row, even when
                                // the program also carried a from-URL.
                                linearLayout.setVisibility(View.GONE);
                                textView18.setVisibility(View.GONE);
                                addCookbookLinklayout.setVisibility(View.VISIBLE);

                                t.E(AddCookingProcessActivity.this).s(temp2.getData().getAlbums()).x(200, 120).m(addCookbookCookbookimage);
                                addCookbookCookbooktitle.setText(temp2.getData().getTitle());

                                Date date = temp2.getData().getCreate_date();

                                Calendar dateCal = Calendar.getInstance();
                                dateCal.setTime(date);

                                // Calendar.MONTH is zero-based, hence the +1: month index 2 prints
                                // as 3. No part is zero-padded, so the fifth of that month ends as
                                // "/3/5".
                                addCookbookCookbookcreatetime.setText(dateCal.get(Calendar.YEAR)+"/"+(dateCal.get(Calendar.MONTH)+1)+"/"+dateCal.get(Calendar.DAY_OF_MONTH));
                            }

                            @Override
                            public void onError() {

                                // Only a network failure of the cookbook request is reported to
                                // the user. The rest of the form stays filled.
                                Toast.makeText(mContext,"请检查网络",Toast.LENGTH_SHORT).show();

                            }
                        },temp.getData().getCookbook_id());


                    }



                    // A String switch throws NullPointerException on a null device name, so the
                    // response must carry one. Known modes return from inside their case. Only the
                    // steam-box case and an unmatched steam-oven mode reach the fallback after
                    // this switch.
                    switch (devicename){

                        // The steam box breaks instead of returning, so it always gets the
                        // ordinary-steaming fallback whatever its stored model.
                        case "蒸箱":
                            break;
                        case "蒸烤箱":

                            // Each listed steam-oven mode returns so the fallback below cannot
                            // overwrite it. Codes above "8" fall through to the break and end up
                            // as ordinary steaming.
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


                            // The all-in-one device accepts codes "1" to "20". Only 11 to 16 swap
                            // the single command layout for a microwave layout. The rest only set
                            // the label.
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
                                case "11":
                                    modeCode = "11";
                                    modeOnShow.setText("微波");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);

                                    String thisTemp = "";
                                    // In microwave modes, the first command's setTemp is read as a
                                    // power-level code from 101 to 105, not a temperature. Any
                                    // other value leaves the power label empty.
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

                                    // Unlike the single-command field, this has no 60-second
                                    // guard. 45 seconds shows "0", and 150 shows "2".
                                    mETtimemwmw.setText(temp.getData().getCommand().get(0).getSetTime()/60+"");

                                    return;
                                case "12":
                                    modeCode = "12";
                                    modeOnShow.setText("微蒸");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    // Modes 12, 13 and 14 share this two-step layout and fill the
                                    // same fields. Only the mode label differs.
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

                                    // Modes 12 to 14 need at least two commands. The first holds
                                    // the microwave power level and the second a plain temperature
                                    // and time. Fewer commands throw IndexOutOfBoundsException.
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
                                    modeOnShow.setText("微蒸烤");

                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    // Modes 15 and 16 share this three-step layout.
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

                                    // Modes 15 and 16 need a third command. The second and third
                                    // hold plain temperatures and times.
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
                            // Unmatched all-in-one modes return here without the fallback.
                            // modeCode keeps its previous value and the mode label is left
                            // unchanged.
                            return;
                        case "烤箱":

                            // Oven codes reuse the same strings with different labels, so a code
                            // only means something together with the device name. "1" here is 快热,
                            // not 普通蒸.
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
                            // Unmatched oven modes also return without the fallback, leaving
                            // modeCode and the label as they were.
                            return;
                        default:
                            // Any other device name sets no mode at all. modeCode stays "1" from
                            // its initial value and the label is not touched.
                            return;
                    }

                    // steam box, or an unknown steam-oven mode: fall back to ordinary steaming
                    modeCode = "1";
                    modeOnShow.setText("普通蒸");

                }else {
                    // A reply with a non-zero code leaves the form empty apart from the button
                    // label.
                    Toast.makeText(mContext,"获取失败 请重试",Toast.LENGTH_SHORT).show();


                }



            }

            @Override
            public void onError() {
                // A network failure is only logged. No message reaches the user.
                Log.d("AddacpActivity","onError: get acpdetials error");
            }
        });

    }





}
