package com.dalrafen.smartkitchen.activity.addacp;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen that turns the form into one create or change request for an acp. Every time field is
 * entered in minutes and sent in seconds.
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {
    /**
     * Starts at "1" and is only overwritten when a device or mode label matches below. A label
     * with no match sends whatever value an earlier publish left here.
     */
    String modeCode = "1";
    private String acpId = "";

    /**
     * Static, so the list is shared by every instance of this screen and outlives any single one.
     */
    private static CopyOnWriteArrayList<PictureBean> pictures = new CopyOnWriteArrayList<>();

    private static final String TAG = "AddacpActivity";

    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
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
    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;

    private String cookVideo = "";
    private String cookBookTitle = "";
    private String cookBookThumbnail = "";
    /**
     * Read once when the instance is built and used only for the detail URL after publishing. The
     * request itself uses the token read again at the start of publishCookingProcess.
     */
    private String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    private String cookbookId = "";


    /**
     * Builds the payload from the form and sends it. Every path that gets code 0 opens
     * DeviceControlActivity and closes this screen.
     */
    private void publishCookingProcess() {
        String device_token = (String) SpUtils.get(this, "device_token", "");


        String name = addCpEdittitle.getText().toString().trim();

        //食材
        String material = addCpEditfoodmaterial.getText().toString().trim();
        //标签
        String acp_tags = collectTags();

        //通用
        String deviceonshow = deviceOnShow.getText().toString().trim();

        // Any label other than the three below keeps type "11", including "烤箱" and an empty label.
        String deviceType = "11";
        if ("蒸箱".equals(deviceonshow)) {
            deviceType = "20";
        } else if ("蒸烤箱".equals(deviceonshow)) {
            deviceType = "21";
        } else if ("微蒸烤一体机".equals(deviceonshow)) {
            deviceType = "30";

        }


        String Model_data = modeOnShow.getText().toString().trim();

        //默认时间 10*60 秒
        String Time_data = String.valueOf(Integer.parseInt("10") * 60);  //10是固定值 无意义╭(╯^╰)╮
        // Every branch below assigns this, so it is always set before the JSON is built.
        String Temp_data;

        if ("蒸箱".equals(deviceonshow) || "蒸烤箱".equals(deviceonshow) || "烤箱".equals(deviceonshow)) {

            //蒸箱 蒸烤箱 烤箱：温度-填写框 度   时间-填写框
            Temp_data = acp_temperature.getText().toString().trim();
            // The field must hold a whole number of minutes, because parseInt throws
            // NumberFormatException on empty or non-numeric text. For example, "25" becomes
            // "1500".
            Time_data = String.valueOf(Integer.parseInt(acp_time.getText().toString().trim()) * 60);

        } else if ("微蒸烤一体机".equals(deviceonshow)) {

            if ("微波".equals(Model_data) || "微蒸".equals(Model_data) || "微烤".equals(Model_data) || "微烘".equals(Model_data) || "微蒸烤".equals(Model_data) || "微蒸烘".equals(Model_data)) {
                // These microwave modes keep the fixed 100 and the 600-second default here. The
                // microwave switch further down replaces the whole payload for each of them, so
                // these values are not what gets sent.
                Temp_data = "100";   //温度- 100 度 固定

            } else {
                //微蒸烤一体机其他模式：温度- 填写框 度  时间-填写框
                Temp_data = acp_temperature.getText().toString().trim();
                Time_data = String.valueOf(Integer.parseInt(acp_time.getText().toString().trim()) * 60);
            }
        } else {
            // Reached for any device label not covered above. Time_data then stays at the
            // 600-second default.
            Temp_data = "100";
        }


        // 一级时间
        String timeSetTime_data = "";
        //一级温度
        String timeSetTemp_data = "";

        //一级模式
        String timeModel_data = "";
        // Each mode string carries the closing "}]" so the concatenation below ends the
        // one-element array. The same number also goes into modeCode.
        switch (deviceonshow) {
            case "蒸箱":
                modeCode = "1";
                timeModel_data = "1}]";
                break;
            case "烤箱":
                // The same label maps to different codes per device. "烧烤" is 6 here but 4 for the
                // 蒸烤箱 and the 微蒸烤一体机. "风扇烤" is 5 here but 6 on the other two.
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
        // For example, Time_data "1800", Temp_data "180" and "5}]" give
        // [{"SetTime":1800,"SetTemp":180,"Model":5}]. Values are concatenated without quotes, so
        // Temp_data must be numeric text for them to parse as JSON numbers.
        String acp_time_data = "[{\"SetTime\":" + Time_data + ",\"SetTemp\":" + Temp_data + ",\"Model\":" + timeModel_data;


        //微蒸烤一体机   output 时间线  微波模式有时间 温度
        if ("微蒸烤一体机".equals(deviceonshow)) {
            String singleStepTimeData = "[{\"SetTime\":" + Time_data + ",\"SetTemp\":" + Temp_data + ",\"Model\":1}]";
            String currentItemText = modeOnShow.getText().toString();
            switch (currentItemText) {
                case "微波":   //微波 时间 温度

                    // Single microwave step. The power label maps to 101 to 105 in SetTemp, and
                    // the step is always Model 11.
                    modeCode = "11";
                    String tem = mTVtemperaturemwmw.getText().toString();
                    // Unlike the combined modes, this switch has no default branch, so an unlisted
                    // label leaves timeSetTemp_data as an empty string.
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
                    timeSetTime_data = String.valueOf(Integer.parseInt(mETtimemwmw.getText().toString()) * 60);

                    // For example, "中火" for 5 minutes gives
                    // [{"SetTime":300,"SetTemp":103,"Model":11}].
                    acp_time_data = "[{\"SetTime\":" + timeSetTime_data + ",\"SetTemp\":" + timeSetTemp_data + ",\"Model\":" + 11 + "}]";

                    break;

                // Two-step modes always put the microwave step first as Model 11 and take the
                // second stage from the twomode_2 fields. The second Model is 4 here, 7 for 微烘 and
                // 1 for 微蒸.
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
                        // An unlisted label is sent as its own text, so it must already be a
                        // number for the payload to stay valid JSON.
                        default:
                            timeSetTemp_data = tem1;
                            break;
                    }
                    timeSetTime_data = String.valueOf(Integer.parseInt(mETtimemwtwo1.getText().toString()) * 60);
                    String timeSetTemp_data_2 = mETtemperaturemwtwo2.getText().toString();

                    // For example, "低火" for 3 minutes, then 200 degrees for 10 minutes, give
                    // [{"SetTime":180,"SetTemp":102,"Model":11},{"SetTime":600,"SetTemp":200,"Model":4}].
                    acp_time_data = "[{\"SetTime\":" + timeSetTime_data + ",\"SetTemp\":" + timeSetTemp_data + ",\"Model\":" + 11 + "},{\"SetTime\":" + String.valueOf(Integer.parseInt(mETtimemwtwo2.getText().toString()) * 60) + ",\"SetTemp\":" + timeSetTemp_data_2 + ",\"Model\":4}]";
                    break;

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

                // The three-step order is microwave as Model 11, then Model 1, then Model 7. 微蒸烤
                // below uses the same layout but ends with Model 4.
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
                    // The second step takes both its time and its temperature from the threemode_2
                    // fields, and the third step takes both from the threemode_3 fields.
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

        String weight_data = addCpWeight.getText().toString();

        //小贴士
        String tips_data = addCpTips.getText().toString().trim();

        // When this returns false, the picture timeline goes out as "[]" and getTimeLineData is
        // never called.
        if (!hasLocalPictures()) {


            // Fewer than two characters, including the default empty string, means there is no
            // existing acp to edit, so a new one is created.
            if (acpId.length() < 2) {
                //新建

                KitchenApi.createAcp(device_token, name, deviceType, modeCode, deviceonshow, acp_time_data, "[]", material, weight_data, tips_data, cookbookId, cookBookTitle, cookBookThumbnail, cookVideo, acp_tags, new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String answer) {
                        AcpSingle acpSingle = new Gson().fromJson(answer, AcpSingle.class);
                        int cook_id = acpSingle.getData().getId();

                        // Only code 0 counts as success. Any other code shows a retry message and
                        // keeps the form open.
                        if (acpSingle.getCode() == 0) {
                            String url = "https://oven.example/static/list/index.html#/new_acp_detail?token=" + deviceToken + "&cook_id=" + cook_id + "&start_acp=show";
                            Intent intent = new Intent(AddCookingProcessActivity.this, DeviceControlActivity.class);
                            intent.putExtra("url", url);
                            // Only the create paths pass the new id as "acpid". The edit paths
                            // send only the URL and show a success toast instead.
                            intent.putExtra("acpid", cook_id + "");
                            Log.d(TAG, "result: 抓取 无时间线 跳转发布的acp详情页" + cook_id);
                            startActivity(intent);

                            Log.d(TAG, "result: 抓取 无时间线数据" + answer);
                            // Called after startActivity, so going back from the detail page skips
                            // this form.
                            finish();
                        } else {
                            ToastUtil.makeTextWithDuration(context, "发布失败 请重试", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // A request failure does nothing here: no message is shown and the form stays
                    // open.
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

            String time_line = getTimeLineData();
            // "[]" is 2 characters long, so an empty timeline fails this test. The method then
            // returns without sending anything or telling the user.
            if (time_line.length() > 3) {

                if (acpId.length() < 2) {
                    //新建

                    KitchenApi.createAcp(device_token, name, deviceType, modeCode, deviceonshow, acp_time_data, time_line, material, weight_data, tips_data, cookbookId, cookBookTitle, cookBookThumbnail, cookVideo, acp_tags, new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String answer) {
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

}
