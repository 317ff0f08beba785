package com.dalrafen.smartkitchen.activity.cookbook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AddCookBookActivity extends BaseActivity implements CookbookCallback {


    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;///模式

    @BindView(R.id.add_cp_tag_et)
    EditText etTag;

    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;

    @BindView(R.id.add_cb_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cb_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    private boolean publishing;
    private ren.perry.perry.b_2 loadingDialog;

    CookbookPresenter dragHelper;

    private static String beanKey = "BEAN_KEY";

    Gson gson;

    private CookbookAcpBean cookbookAcp;
    private CookbookBean cookbook;

    private String shareId;

    /**
     * The index equals the digit value.
     */
    private static String[] chineseDigits = new String[]{"零", "一", "二", "三", "四",
            "五", "六", "七", "八", "九"};

    /**
     * Place units within a four-digit section, indexed by digit position from the right.
     */
    private static String[] SMALL_UNITS = new String[]{"", "十", "百", "千"};

    /**
     * Section units, indexed by four-digit section from the right.
     */
    private static String[] LARGE_UNITS = new String[]{"", "万", "亿"};


    /**
     * Builds the device commands from the on-screen mode and fire-level labels. Microwave combos
     * always keep the first command at model 11 with a fire code of 101 to 105; other device types
     * write one command whose device_model string equals its model number. A mode label matched by
     * no case leaves device_model and the model unchanged.
     */
    private void applyDeviceSettings() {

        switch (add_cp_deviceMode_modeonshow.getText().toString()) {
            case "微波":
                ///default 101
                String codemwmw = "105";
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
                        // Any unmatched fire label sends 101, so the initial 105 is always
                        // overwritten.
                        codemwmw = "101";
                        break;
                }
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
                // The second stage's model depends on the mode: steam 1, grill 4, bake 7, paired
                // with device_model 12, 13 and 14.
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
                cookbookAcp.getACommand().setTemp(codemwtwo1);
                cookbookAcp.getACommand().setTimeString(mETtimemwtwo1.getText().toString());
                cookbookAcp.getACommand().setModel(11);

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
                CookbookAcpBean.Command mwm_acp_threemode2 = new CookbookAcpBean.Command();
                // In the three-stage modes the second stage is always steam (model 1), and the
                // third stage is grill (4) or bake (7).
                mwm_acp_threemode2.setModel(1);
                mwm_acp_threemode2.setTemp(mETtemperaturemwthree2.getText().toString().trim());
                mwm_acp_threemode2.setTimeString(mETtimemwthree2.getText().toString().trim());
                cookbookAcp.addCommand(mwm_acp_threemode2);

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
                // Non-microwave types read temperature and time from the generic fields, with no
                // fire-level mapping.
                cookbookAcp.getACommand().setTemp(add_cp_temperature.getText().toString().trim());
                cookbookAcp.getACommand().setTimeString(add_cp_time.getText().toString().trim());
                String deviceModel = add_cp_devicetype_deviceonshow.getText().toString();
                switch (deviceModel) {
                    case "微蒸烤一体机":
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
                        cookbookAcp.setDevice_model("1");
                        cookbookAcp.getACommand().setModel(1);
                        break;

                }
                break;
        }

    }

    /**
     * Converts a non-negative int by four-digit sections, each followed by its LARGE_UNITS entry.
     * Int values reach at most three sections, so 亿 is the largest unit needed. Negative input
     * skips the loop and returns an empty string.
     */
    public static String numberToChinese(int num) {
        if (num == 0) {
            return "零";
        }
        String str = "";
        int count = 0;
        boolean flag = false;

        while (num > 0) {
            int chinese = num % 10000;
            // A lower section that is nonzero but below 1000 needs a 零 before it once a higher
            // section is added. For 10005 the sections are 5 and 1, giving 一万零五.
            if (flag) {
                str = chineseDigits[0] + str;
            }

            String chstr = sectionTrans(chinese);

            // A zero section gets no unit, so 100000005 becomes 一亿零五 rather than carrying 万.
            if (chinese != 0) {
                chstr = chstr + LARGE_UNITS[count];
            }
            str = chstr + str;
            flag = chinese < 1000 && chinese > 0;

            num = num / 10000;
            count++;
        }

        // Drops the leading 一 that spoken Chinese omits: 10 gives 十 and 15 gives 十五. The indexOf
        // check below also covers longer results, such as 150000 giving 十五万.
        if (str.length() == 2 || str.length() == 3) {
            if (str.contains("一十")) {
                str = str.substring(1, str.length());
            }
        }

        if (str.indexOf("一十") == 0) {
            str = str.replaceFirst("一十", "十");
        }

        return str;
    }

    /**
     * Converts one four-digit section (0 to 9999) to Chinese, reading digits from lowest to
     * highest. The flag starts true so trailing zeros add nothing, and a run of inner zeros adds
     * one 零; 1010 gives 一千零一十 and 0 gives an empty string. Values of 10000 or more would run past
     * SMALL_UNITS.
     */
    public static String sectionTrans(int chinese) {
        StringBuilder section = new StringBuilder();
        int count = 0;
        boolean flag = true;

        while (chinese > 0) {
            int v = chinese % 10;
            if (v == 0) {
                if (flag == false) {
                    flag = true;
                    section.insert(0, chineseDigits[0]);
                }
            } else {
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
     * Replaces the cookbook's tags with the selected tag items plus the custom field. Each tag is
     * wrapped in literal double quotes. The custom text is not trimmed and is used only while its
     * field is visible and non-empty.
     */
    private void collectTags() {
        ArrayList<String> tags = new ArrayList<>();
        if (dragHelper != null && dragHelper.getTagItems() != null) {
            ArrayList<TagItem> items = dragHelper.getTagItems();
            tags.remove("自定义");
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) tags.add("\"" + items.get(i).getName() + "\"");
            }
        }
        if (etTag.getVisibility() == View.VISIBLE && !etTag.getText().toString().isEmpty())
            tags.add("\"" + etTag.getText().toString() + "\"");
        cookbook.setTags(tags);

        Log.d(TAG, "catchTagsData: " + tags.toString());
    }

    /**
     * Expects "HH:MM": two hour digits, a separator at index 2, then minutes. "01:30" gives 90.
     * Strings shorter than 3 characters throw StringIndexOutOfBoundsException, and non-digits
     * throw NumberFormatException.
     */
    private int toMinutes(String timeString) {

        Integer timeHour = Integer.valueOf(timeString.substring(0, 2));
        Integer timeMin = Integer.valueOf(timeString.substring(3, timeString.length()));

        return timeHour * 60 + timeMin;
    }

    /**
     * An entry counts as empty only when it has no content, an empty path and no file. An empty
     * list counts as complete. getPath() must not return null here.
     */
    private Boolean isTimelineComplete() {
        for (int i = 0; i < cookbookAcp.getTimelineList().size(); i++) {
            if (TextUtils.isEmpty(cookbookAcp.getTimelineList().get(i).getContent()) && cookbookAcp.getTimelineList().get(i).getPath().isEmpty() && cookbookAcp.getTimelineList().get(i).getFile() == null)
                return false;
        }
        return true;
    }


    /**
     * The id list is sent as a JSON array string; id 42 is sent as [42].
     */
    private void publishCookbook(String cookBookId, int acpIdInt) {

        String deviceToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");

        List<Integer> acpIds = new ArrayList<>();
        acpIds.add(acpIdInt);
        KitchenApi.publishAcp(deviceToken, cookBookId, gson.toJson(acpIds), new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                f.i.a.j_2.h(data);
                try {
                    JSONObject object = new JSONObject(data);
                    // Only code 0 counts as success. A response that is not JSON, or has no code,
                    // falls into the catch and is reported as a failure.
                    if (object.getInt("code") == 0) {
                        Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
                        // shareId must be non-null here. The share dialog opens only when an id
                        // exists and the main activity instance is set.
                        if (!shareId.isEmpty() && MainActivity.sMainActivity != null)
                            MainActivity.sMainActivity.sharePopDialogCookBook(shareId);
                        // These event tags let other screens refresh and react to the new cookbook
                        // before this screen closes.
                        EventBus.getDefault().post("", "refreshSmartKitchenPage");
                        EventBus.getDefault().post("", "refreshMyPage");
                        EventBus.getDefault().post("", "cookBookCreated");
                        // The dialog is not cancelled on success because the activity finishes.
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
     * Every result reply is treated as success, whatever its body holds.
     */
    private void saveDraft(String cookbookId) {

        KitchenApi.saveAcp(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                loadingDialog.cancel();
                Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post("", "refreshSmartKitchenPage");
                EventBus.getDefault().post("", "refreshMyPage");
                finish();
            }

            @Override
            public void onError() {
                loadingDialog.cancel();
                // The publishing flag decides whether the failure is reported as a draft save or
                // as a publish.
                if (!publishing)
                    Toast.makeText(activity, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }, cookbookAcp, cookbookId);


    }

    /**
     * isRedit is only put into the intent when a cookbook is given.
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
     * Replaces cookbookAcp asynchronously when the reply arrives. Code that reads the field before
     * then still sees the old value. cookbook must be non-null when this is called.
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
     * Album video is checked before the steps. The album path, the step list and each step path
     * must all be non-null.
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
}
