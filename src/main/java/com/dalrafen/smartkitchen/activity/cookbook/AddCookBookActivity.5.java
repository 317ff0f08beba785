package com.dalrafen.smartkitchen.activity.cookbook;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.network.KitchenApi;
import java.util.Collections;
import java.util.Comparator;

/**
 * Form screen for a cookbook; loadAcpData2 fills it from the ACP record fetched for the current
 * cookbook's id.
 */
public class AddCookBookActivity extends BaseActivity implements CookbookCallback {
    private static final String TAG = AddCookBookActivity.class.getSimpleName();

    @BindView(R.id.add_cp_edittitle)
    EditText add_cp_edittitle;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;


    @BindView(R.id.add_cp_editfoodmaterial)
    EditText add_cp_editfoodmaterial;
    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;
    /**
     * Bound to the add_cb_ view id even though the field uses the add_cp_ prefix; keep both names
     * as they are when renaming.
     */
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;
    /**
     * The mwmw, twomode and threemode views are used only by device models 11 to 16 of "微蒸烤一体机".
     * Those models hide the single-command layout and show one of these layouts instead.
     */
    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;
    /**
     * The first step of each multi-step layout is a read-only TextView showing a heat-level label,
     * while later steps use EditTexts holding raw numbers.
     */
    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cb_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cb_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;
    @BindView(R.id.add_cb_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    @BindView(R.id.add_cb_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;
    @BindView(R.id.add_cb_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;
    @BindView(R.id.add_cb_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    @BindView(R.id.add_cp_tips)
    EditText add_cp_tips;

    /**
     * Index i holds the Chinese numeral for digit i, so valid indexes are 0 to 9.
     */
    private static String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五",
            "六", "七", "八", "九"};
    /**
     * Must be set before loadAcpData2 runs, because its id is read both for the log line and for
     * the request.
     */
    private CookbookBean cookbook;
    /**
     * Holds the latest fetched record. It is replaced on every successful result and is left
     * unchanged when the request fails.
     */
    private CookbookAcpBean cookbookAcp;



    /**
     * Requests the ACP record for the current cookbook. On success it sorts the timeline and fills
     * the title, foods, weight, device, mode, command and note fields. On failure it only logs, so
     * whatever the form already shows stays.
     */
    private void loadAcpData2() {
        Log.d(TAG, "loadAcpData: 抓取"+cookbook.getId());
        KitchenApi.getAcpForCookbook(new KitchenApi.ResultCallback<CookbookAcpBean>() {
            @Override
            public void result(CookbookAcpBean acp) {
                cookbookAcp = acp;
                // The result must be non-null here, because the record is dereferenced before any
                // field is filled.
                Log.d(TAG, "loadAcpData: 抓取"+cookbookAcp.getCookbook_id());
                //排序
                Collections.sort(cookbookAcp.getTimelineList(), new Comparator<CookbookAcpBean.CookbookAcpBeanTimeLine>() {
                    @Override
                    public int compare(CookbookAcpBean.CookbookAcpBeanTimeLine lhs, CookbookAcpBean.CookbookAcpBeanTimeLine rhs) {
                       // Orders entries ascending by data time using its natural compareTo. Every
                       // entry needs a non-null data time.
                       return lhs.getDataTime().compareTo(rhs.getDataTime());
                    }
                });
                // The RecyclerView must already have an adapter when the result arrives, because
                // it is read without a check.
                cp_rv_timeline.getAdapter().notifyDataSetChanged();
                add_cp_edittitle.setText(acp.getName());
                add_cp_editfoodmaterial.setText(acp.getFoods());
                add_cp_weight.setText(acp.getWeight());
                add_cp_devicetype_deviceonshow.setText(cookbookAcp.getDevice_name());
                // The device name is matched against exact literal strings, and a null name throws
                // in a string switch. A name that matches no case leaves the mode label unchanged.
                switch (cookbookAcp.getDevice_name()) {
                        case "蒸箱":
                            add_cp_deviceMode_modeonshow.setText("普通蒸");
                            break;
                        case "烤箱":
                            // Model codes are compared as strings, so "01" does not match "1". An
                            // unlisted code leaves the mode label showing its previous text. The
                            // same code maps to different labels for different devices.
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
                            // Codes 1 to 8 mirror the oven table above in position, but the labels
                            // differ per device.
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
                                // Single-step microwave command. The first command's setTemp is a
                                // heat-level code, not degrees.
                                case "11": {
                                    add_cp_deviceMode_modeonshow.setText("微波");
                                    mCommandLayoutSingle.setVisibility(View.GONE);
                                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                                    String temperature = "";
                                    // Codes 101 to 105 map, in order, to the five heat-level
                                    // labels. Any other value shows an empty label.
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
                                    // Comparing the string form with "0" is the same as testing
                                    // for a nonzero value. A zero time leaves the field blank
                                    // instead of showing 0.
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(0).getSetTime()))) {
                                        // Integer division by 60 truncates, so 150 shows as 2 and
                                        // any value from 1 to 59 shows as 0.
                                        mETtimemwmw.setText("" + cookbookAcp.getCommand().get(0).getSetTime() / 60);
                                    }
                                }
                                break;
                                // Two-step modes 12 to 14 read commands 0 and 1, so the command
                                // list must hold at least two entries. Step one is a heat-level
                                // label and step two is a raw temperature.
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

                                    // The second step's temperature is shown as the raw number
                                    // without a heat-level mapping. Zero leaves the field blank.
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTemp()))) {
                                        mETtemperaturemwtwo2.setText("" + cookbookAcp.getCommand().get(1).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(1).getSetTime()))) {
                                        mETtimemwtwo2.setText("" + cookbookAcp.getCommand().get(1).getSetTime() / 60);
                                    }
                                }
                                break;
                                // Same two-step fill as model 12. Only the mode label differs.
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
                                // Same two-step fill as model 12. Only the mode label differs.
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
                                // Three-step modes 15 and 16 read commands 0, 1 and 2, so the
                                // command list must hold at least three entries. Only step one is
                                // mapped to a heat-level label.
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
                                    // The third step follows the same rules as the second. A zero
                                    // temperature or time leaves its field blank, and the time is
                                    // divided by 60 with truncation.
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(2).getSetTemp()))) {
                                        mETtemperaturemwthree3.setText("" + cookbookAcp.getCommand().get(2).getSetTemp());
                                    }
                                    if (!"0".equals(String.valueOf(cookbookAcp.getCommand().get(2).getSetTime()))) {
                                        mETtimemwthree3.setText("" + cookbookAcp.getCommand().get(2).getSetTime() / 60);
                                    }
                                }
                                break;
                                // Same three-step fill as model 15. Only the mode label differs.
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
                                // Models 17 to 20 only set the label and keep the single-command
                                // layout.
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

                // Fills the single-command fields only when there is exactly one command. Two or
                // three commands are handled by the microwave branches above, and a null list
                // skips this block. Model 11 with one command also fills these fields, even though
                // that branch hid their layout.
                if (acp.getCommand() != null && acp.getCommand().size() == 1) {
                    // As above, a zero temperature or time leaves its field empty.
                    if (!"0".equals(String.valueOf(acp.getACommand().getSetTemp()))) {
                        add_cp_temperature.setText(String.valueOf(acp.getACommand().getSetTemp()));
                    }
                    if (!"0".equals(String.valueOf(acp.getACommand().getSetTime()))) {
                        // The time is shown divided by 60 with truncation, so 90 shows as 1.
                        add_cp_time.setText(String.valueOf(acp.getACommand().getSetTime() / 60));
                    }
                }

                add_cp_tips.setText(acp.getNote());
            }

            @Override
            public void onError() {
                // Logs under a fixed tag rather than TAG, and nothing in the form is reset or
                // changed.
                Log.d("RetrofitTask", "acpGet error: ");

            }
        }, cookbook.getId());
    }






}
