package com.dalrafen.smartkitchen.activity.addacp;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.simple.eventbus.EventBus;

/**
 * Screen for creating or editing a cooking process. It uploads timeline pictures, builds the
 * device program as JSON text and publishes it through KitchenApi.
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {
    private static final String TAG = "AddacpActivity";
    /**
     * Static, so these lists are shared by every instance of this activity. They are cleared in
     * the create and change result callbacks below.
     */
    private static CopyOnWriteArrayList<PictureBean> pictures = new CopyOnWriteArrayList<>();
    private static List<String> imagePaths = new ArrayList<>();
    public AcpSingle acpSingleFromExtract;
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    int backExitFlag = 0;
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;

    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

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

    private String acpId = "";
    private String cookVideo = "";
    private String cookBookTitle = "";
    private String cookBookThumbnail = "";
    /**
     * Read once when the activity is constructed and used for the detail url. The API calls read
     * the token again at publish time.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    private List<String> timelinePaths = new ArrayList<>();
    private String cookbookId = "";
    /**
     * modeCode is overwritten by the mode switches at publish time. actionType "acpExtract"
     * changes what back() does.
     */
    String modeCode = "1";
    String actionType = "normal";


    /**
     * 上传图片
     */
    private void uploadAcpPictures(int path, File file, final int totalCount) {
        KitchenApi.uploadImage(path, file, new KitchenApi.ResultCallback<PictureBean>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(PictureBean pictureBean) {
                Log.d(TAG, "result: picture 转云图片：总数：" + totalCount + "  云地址" + pictureBean.getUrl());
                pictures.add(pictureBean);
                // Publishing runs only on the callback that makes the count exactly equal
                // totalCount. URLs are copied in callback-completion order, not in the order the
                // files were submitted.
                if (pictures.size() == totalCount) {
                    for (int i = 0; i < pictures.size(); i++) {
                        imagePaths.add(pictures.get(i).getUrl());
                    }
                    int ii = 0;
                    for (int i = 0; i < timelinePaths.size(); i++) {
                        if (timelinePaths.get(i).contains("emulated")) {
                            timelinePaths.set(i, imagePaths.get(ii));
                            ii++;
                        }
                    }
                    Log.d(TAG, "result: timeline 时间线本地图片转换为网络图片之后的图片list(带path):" + timelinePaths.toString());

                    StringBuilder timeLineData = new StringBuilder("[");
                    List<String> timelinelist = new ArrayList<>();
                    // One Tips object is built per timeline child view, and timelinePaths index i
                    // must line up with child i. The sentinel "path" means the row has no picture
                    // and is sent as an empty path.
                    for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                        View childView = acpTimelineParentlayout.getChildAt(i);
                        com.dalrafen.smartkitchen.bean.acpsearchdata.Tips tip = new com.dalrafen.smartkitchen.bean.acpsearchdata.Tips();
                        String dataTime1 = ((TextView) childView.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
                        int time = dataTimeToMinutes(dataTime1);
                        tip.setTime(time);
                        tip.setDataTime(dataTime1);
                        tip.setContent(((EditText) childView.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim());
                        tip.setPath("path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i));
                        // The first item is appended without a leading comma so the bracketed list
                        // stays valid.
                        if (i == 0) {
                            timeLineData.append(tip.toString());
                        } else {
                            timeLineData.append("," + tip.toString());
                        }
                        timelinelist.add(tip.toString());
                    }
                    Log.d(TAG, "pickTimeLineData: timeLineData 有本地图片时间线数据 埋点" + timeLineData.append("]"));

                    // This is what gets sent. List.toString wraps the items in brackets and joins
                    // them with ", ". timeLineData above only feeds the log line.
                    String timeLineData1 = timelinelist.toString();


                    // The token is re-read at publish time.
                    String device_token = (String) SpUtils.get(AddCookingProcessActivity.this, "device_token", "");
                    String acpTitle = addCpEdittitle.getText().toString().trim();
                    String foodMaterial = addCpEditfoodmaterial.getText().toString().trim();
                    String deviceType1 = deviceOnShow.getText().toString().trim();
                    // Any label other than the three checked, including "烤箱", is sent as device
                    // type "11".
                    String deviceType = "11";
                    if ("蒸箱".equals(deviceType1)) {
                        deviceType = "20";
                    } else if ("蒸烤箱".equals(deviceType1)) {
                        deviceType = "21";
                    } else if ("微蒸烤一体机".equals(deviceType1)) {
                        deviceType = "30";
                    }
                    String deviceMode4 = modeOnShow.getText().toString().trim();
                    // These defaults, 100 and 600 seconds (60 * 10), stay when the device label is
                    // not matched below. They also stay for the microwave modes of 微蒸烤一体机, whose
                    // foodModes is rebuilt further down.
                    String temper = "100";
                    String time = String.valueOf(60 * (Integer.parseInt("10")));
                    switch (deviceType1) {
                        case "蒸箱":
                        case "蒸烤箱":
                        case "烤箱":
                            temper = acp_temperature.getText().toString().trim();
                            // Minutes typed by the user become seconds, e.g. 25 becomes "1500".
                            // Integer.parseInt throws NumberFormatException on empty or
                            // non-numeric text.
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
                    // modes holds the Model value plus the closing "}]", so appending it finishes
                    // a one-element JSON array. For example, time "1500", temper "180" and modes
                    // "4}]" give [{"SetTime":1500,"SetTemp":180,"Model":4}]. If no mode label
                    // matches, modes stays empty and modeCode keeps its earlier value, because
                    // modeCode is a field.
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
                                // The same label can carry a different code on different devices:
                                // "风扇烤" is 6 here but 5 on 烤箱, and "烧烤" is 4 here but 6 on 烤箱.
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
                        // 蒸箱 always sends mode 1, whatever the mode label shows.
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
                    // Built in two parts because modes supplies the closing braces.
                    String foodModes = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temper + ",\"Model\":" + modes;
                    // 微蒸烤一体机的微波组合模式按多段程序重新生成 foodModes
                    if ("微蒸烤一体机".equals(deviceType1)) {
                        String singleStepModes = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temper + ",\"Model\":1}]";
                        String microMode = modeOnShow.getText().toString();
                        // Microwave modes replace foodModes with a multi-stage program. The first
                        // stage is always Model 11 with a fire level of 101 to 105 as SetTemp.
                        // Later stages take typed temperatures: 微蒸 uses 11 then 1, 微烤 uses 11 then
                        // 4, 微烘 uses 11 then 7, 微蒸烤 uses 11, 1, 4 and 微蒸烘 uses 11, 1, 7. modeCode
                        // runs from 11 to 16 in that order, with 微波 as 11.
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
                                    // For the single-stage 微波 mode, an unknown fire label becomes
                                    // empty. The multi-stage cases below have no default and keep
                                    // the label text as it is.
                                    default:
                                        mwmwTempature = "";
                                }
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
                                // Stage times are minutes converted to seconds; an empty field
                                // throws NumberFormatException.
                                String mwtwoTime1 = String.valueOf(60 * Integer.parseInt(mETtimemwtwo1.getText().toString()));
                                String mwtwoTempature2 = mETtemperaturemwtwo2.getText().toString();
                                String mwtwoTime2 = String.valueOf(60 * Integer.parseInt(mETtimemwtwo2.getText().toString()));
                                // For example, 中火 for 2 min followed by 100 for 5 min gives
                                // [{"SetTime":120,"SetTemp":103,"Model":11},{"SetTime":300,"SetTemp":100,"Model":1}].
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
                                // Three stages: microwave at a fire level, then Model 1, then
                                // Model 4, each with its own time in seconds.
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
                    String weight = addCpWeight.getText().toString();
                    String tips = addCpTips.getText().toString().trim();
                    String cookTag = collectTags();
                    // An acpId shorter than two characters, including the default "", creates a
                    // new process. Anything longer edits the existing acpId.
                    if (acpId.length() < 2) {

                        KitchenApi.createAcp(device_token, acpTitle, deviceType, modeCode, deviceType1, foodModes, timeLineData1, foodMaterial,
                                weight, tips, cookbookId, cookBookTitle,
                                cookBookThumbnail, cookVideo, cookTag, new KitchenApi.ResultCallback<String>() {
                                    @Override
                                    public void result(String s) {
                                        // The shared upload lists are cleared here, before the
                                        // response is parsed, so the next publish counts pictures
                                        // from zero.
                                        pictures.clear();
                                        imagePaths.clear();
                                        Gson gson = new Gson();
                                        AcpSingle acpSingle = gson.fromJson(s, AcpSingle.class);

                                        int acpIdAdd = acpSingle.getData().getId();


                                        // A code of 0 means success. The activity then opens the
                                        // detail page in DeviceControlActivity for the returned id
                                        // and closes itself. Any other code shows a retry toast
                                        // and stays on this screen.
                                        if (acpSingle.getCode() == 0) {
                                            String url0 = "https://kitchen.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + acpIdAdd + "&start_acp=show";
                                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                                            intent.putExtra("url", url0);
                                            // Only the create path passes the new id as the
                                            // "acpid" extra; the change path sends just the url.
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
                // An upload failure is broadcast as the plain string event "upload_error".
                // Pictures already collected stay in the shared list.
                EventBus.getDefault().post("upload_error");
            }
        });
    }

    private void back() {
        closeInputMethod();
        // finish() does not return from this method, so the checks below still run after it.
        if (backExitFlag == 1) {
            finish();
        }
        // In "acpExtract" mode, the edited form is folded into acpSingleFromExtract and handed
        // back as JSON through the static AcpExtractActivity.sAcpExtractActivity. This screen
        // always closes in that mode.
        if ("acpExtract".equals(actionType)) {
            acpSingleFromExtract = extractAcpData(acpSingleFromExtract);
            Gson gson = new Gson();
            Log.d(TAG, "back: acp创建界面返回数据" + acpSingleFromExtract.toString());
            AcpExtractActivity.sAcpExtractActivity.changeAcpData(gson.toJson(acpSingleFromExtract));
            finish();
        } else {
            // Leaves without asking only when title, material, temperature and time are all empty;
            // otherwise createChickDialog is called.
            if (TextUtils.isEmpty(addCpEdittitle.getText()) && TextUtils.isEmpty(addCpEditfoodmaterial.getText()) && TextUtils.isEmpty(acp_temperature
                    .getText()) && TextUtils.isEmpty
                    (acp_time.getText())) {
                finish();
            } else {
                createChickDialog();
            }
        }
    }

    public static boolean isURL2(String str) {
        // The user-info part requires a literal space after its colon, as written.
        String regex = "^((https|http|ftp|rtsp|mms)?://)?(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*[a-z]{2,6})(:[0-9]{1,4})?((/?)|"
                + "(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$";

        return matchesRegex(regex, str);
    }

}
