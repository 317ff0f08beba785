package com.dalrafen.smartkitchen.activity.addacp;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Command;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Tips;
import com.dalrafen.smartkitchen.utils.SpUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing one AcpSingle: title, ingredients, device and mode, cooking commands, weight,
 * timeline tips and note.
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {

    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;

    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;

    @BindView(R.id.add_cp_time)
    EditText acp_time;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;

    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;

    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;

    @BindView(R.id.add_cp_tips)
    EditText addCpTips;

    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;

    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;

    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;

    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;

    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;

    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;

    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;

    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;

    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;

    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;
    /**
     * 时间线采集项目列表
     */
    private List<String> timelinePaths = new ArrayList<>();
    /**
     * Mode code of the last extraction; starts as 1 and is overwritten by extractAcpData for every
     * label it recognises.
     */
    String modeCode = "1";

    /**
     * 获取当前页编辑的acp内容对象
     *
     * @param acpSingleFromExtract 未编辑的acp对象
     */
    private AcpSingle extractAcpData(AcpSingle acpSingleFromExtract) {
        // Read from preferences with an empty string as default.
        final String cuurentUser = (String) SpUtils.get(this, "device_token", "");
        String time;
        String temperature;
        //做法标题
        try {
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
        acpSingleFromExtract.getData().setDevice_name(deviceOnShowText);

        //设备类型
        String devicetype;
        // Maps the displayed device label to the numeric device type. Any other label, including
        // "烤箱", falls back to 11.
        if ("蒸箱".equals(deviceOnShowText)) {
            devicetype = "20";
        } else if ("蒸烤箱".equals(deviceOnShowText)) {
            devicetype = "21";
        } else if ("微蒸烤一体机".equals(deviceOnShowText)) {
            devicetype = "30";
        } else {
            devicetype = "11";
        }
        // Parsing a fixed literal, so this cannot throw.
        acpSingleFromExtract.getData().setDevice_type(Integer.parseInt(devicetype));

        String modeOnShowText = modeOnShow.getText().toString().trim();
        acpSingleFromExtract.getData().setDevice_model(modeOnShowText);
        String modelData = "";
        // Default of 10 minutes, i.e. 600 seconds. Microwave modes and unknown devices keep it
        // until the micro-mode switch reads their own time fields.
        time = String.valueOf(Integer.parseInt("10") * 60);
        if ("蒸箱".equals(deviceOnShowText) || "蒸烤箱".equals(deviceOnShowText) || "烤箱".equals(deviceOnShowText)) {
            temperature = acp_temperature.getText().toString().trim();
            // The time field must hold an integer number of minutes. parseInt is not guarded here,
            // so empty or non-numeric text ends the method with NumberFormatException.
            time = String.valueOf(Integer.parseInt(acp_time.getText().toString().trim()) * 60);
        } else if ("微蒸烤一体机".equals(deviceOnShowText)) {
            // Microwave-combined modes get a placeholder temperature. The micro-mode switch below
            // replaces both it and the default time.
            if ("微波".equals(modeOnShowText) || "微蒸".equals(modeOnShowText) || "微烤".equals(modeOnShowText) || "微烘".equals(modeOnShowText) || "微蒸烤".equals(
                    modeOnShowText) || "微蒸烘".equals(modeOnShowText)) {
                temperature = "100";
            } else {
                temperature = acp_temperature.getText().toString().trim();
                time = String.valueOf(Integer.parseInt(acp_time.getText().toString().trim()) * 60);
            }
        } else {
            // Devices not handled above get a fixed temperature of 100.
            temperature = "100";
        }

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
        // Single-step command for ovens and steamers, e.g. time "600", temperature "180",
        // modelData "4}]" gives [{"SetTime":600,"SetTemp":180,"Model":4}].
        String modelData2 = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":" + modelData;
        String modelData3;
        if ("微蒸烤一体机".equals(deviceOnShowText)) {
            String defaultCommand = "[{\"SetTime\":" + time + ",\"SetTemp\":" + temperature + ",\"Model\":1}]";
            switch (modeOnShow.getText().toString()) {
                case "微波":
                    modeCode = "11";
                    // Microwave power labels map to codes 101 to 105. An unknown label leaves
                    // SetTemp empty, so parsing the command text throws JSONException, which is
                    // caught below.
                    modelData = mTVtemperaturemwmw.getText().toString();
                    // The time fields in these branches are not trimmed. parseInt rejects
                    // surrounding spaces and non-digits with NumberFormatException, which is not
                    // caught.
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
                    // First step is microwave (Model 11) with the power code, second is Model 7 at
                    // the entered temperature. A default label is copied into SetTemp as raw text,
                    // and anything non-integer is then rejected when the JSON is parsed or read.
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
                                    ",\"SetTemp\":" + modelData + ",\"Model\":7}]";
                    break;
                //微烤
                case "微烤":
                    // Same two-step layout as "微烘", but the second step is Model 4.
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
                    // Same two-step layout as "微烘", but the second step is Model 1.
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
                    // Three steps: microwave (Model 11), then Model 1, then Model 7, each with its
                    // own time and temperature field.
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
                    // Three steps like "微蒸烘", but the last one is Model 4.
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
        // From here modelData holds the full command array text, not a mode code.
        modelData = modelData2;


        try {
            JSONArray controllJsonArray = new JSONArray(modelData);
            Log.d("AddacpActivity", "getAcpExtractData: 控制指令提取" + modelData);
            // The old commands are cleared only after the text parses as an array. If parsing
            // fails, the commands passed in stay as they were. If getInt fails partway through,
            // the list keeps only the steps added before that item.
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
            // Empty or non-integer weight falls back to 100.
            String weight = addCpWeight.getText().toString();
            acpSingleFromExtract.getData().setWeight(Integer.parseInt(weight));
        } catch (Exception e) {
            acpSingleFromExtract.getData().setWeight(100);
            e.printStackTrace();
        }
        // Each item's toString() is joined as an array element. The parse below needs every item
        // to yield an object with content, dataTime, path and time keys.
        String tips = "[";
        List<String> tipss = new ArrayList<>();
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            View view = acpTimelineParentlayout.getChildAt(i);
            com.dalrafen.smartkitchen.bean.acpsearchdata.Tips tipp = new com.dalrafen.smartkitchen.bean.acpsearchdata.Tips();
            // Every child of the timeline layout must contain the time picker and the edit text.
            // Otherwise the cast or getText call fails, and nothing here catches it.
            String timeText = ((TextView) view.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
            tipp.setTime(dataTimeToMinutes(timeText));
            tipp.setDataTime(timeText);
            tipp.setContent(((EditText) view.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim());
            // timelinePaths must have an entry for each timeline child at the same index, since a
            // shorter list throws IndexOutOfBoundsException. The value "path" marks an item
            // without an image and is stored as an empty path.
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
            JSONArray ja = new JSONArray(tips);
            List<Tips> tipsList = new ArrayList<>();
            // If the tips text fails to parse, the existing tips stay. If a later item fails, the
            // existing list has already been cleared, or replaced by the partly filled new one.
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
            acpSingleFromExtract.getData().setNote(tipsStr);
        } catch (Exception e) {
            acpSingleFromExtract.getData().setNote("");
            e.printStackTrace();
        }

        return acpSingleFromExtract;
    }



    /**
     * 从不处理data:image开头的图片
     * 处理本地的图片
     */
    private List<String> filterEmulatedPaths(List<String> sourcePaths) {

        List<String> filterdList = new ArrayList<>();
        // Keeps only entries containing "emulated", i.e. local file paths. Every entry must be
        // non-null, and an empty list gives an empty result.
        for (int i = 0; i < sourcePaths.size(); i++) {
            if (sourcePaths.get(i).contains("emulated")
            ) {
                filterdList.add(sourcePaths.get(i));
            }
        }
        return filterdList;
    }


    private String getTimeLineData() {
        Log.d("AddacpActivity", "getTimeLineData 首次采集的原始图片list 埋点:" + timelinePaths.toString());
        List<String> localPaths = filterEmulatedPaths(timelinePaths);
        // When any local image remains, the upload is started and "x" is returned instead of
        // timeline JSON, so callers must not parse that result.
        if (localPaths.size() > 0) {
            uploadLocalPictures(localPaths);
            return "x";
        } else {
            return buildTimeLineJson();
        }
    }

}
