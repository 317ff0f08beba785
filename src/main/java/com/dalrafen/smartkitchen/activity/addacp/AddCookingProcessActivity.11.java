package com.dalrafen.smartkitchen.activity.addacp;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.bean.CookBookIdback.CookBookIdBack;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.bean.acpsearchdata.AdaptAcpData;
import com.dalrafen.smartkitchen.utils.ScreenUtils2;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import f.a.a.a_2;
import f.m.a.t;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 添加菜谱
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {
    private t requestManager;

    /**
     * These lists are static. They are shared by every instance of this activity and outlive a
     * single screen.
     */
    private static CopyOnWriteArrayList<PictureBean> pictureList = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<PictureBean> pictures = new CopyOnWriteArrayList<>();
    private static List<String> imagePaths = new ArrayList<>();

    /**
     * acp详细json转bean
     */
    public AcpSingle acpSingleFromExtract;
    /**
     * acpId
     */
    private String acpId = "";
    /**
     * These stay "" until a linked cookbook lookup succeeds.
     */
    private String cookBookTitle = "";
    private String cookBookThumbnail = "";
    /**
     * 关联菜谱的 cookbookid
     */
    private String cookbookId = "";
    @BindView(R.id.textView7)
    TextView textView7;
    /**
     * 名称输入框
     */
    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;
    /**
     * 食材
     */
    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;
    /**
     * 食材重量
     */
    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;
    /**
     * 菜谱图片
     */
    @BindView(R.id.add_cookbook_cookbookimage)
    RoundedImageView addCookbookCookbookimage;
    /**
     * 菜谱标题
     */
    @BindView(R.id.add_cookbook_cookbooktitle)
    TextView addCookbookCookbooktitle;
    /**
     * 创建时间
     */
    @BindView(R.id.add_cookbook_cookbookcreatetime)
    TextView addCookbookCookbookcreatetime;
    /**
     * 是否展示 未关联至菜单，点击去关联
     */
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * 展示关联的菜谱（已关联）
     */
    @BindView(R.id.add_cookbook_linklayout)
    ConstraintLayout addCookbookLinklayout;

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

    /**
     * 温度输入框
     */
    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    /**
     * 时间输入框
     */
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    /**
     * 小贴士
     */
    @BindView(R.id.add_cp_tips)
    EditText addCpTips;
    /**
     * 设备名称
     */
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;
    /**
     * 设备模式
     */
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;

    @BindView(R.id.add_cp_adapt)
    TextView tvAdapt;

    //action type
    String actionType = "normal";

    // 创建烤箱模式选择
    public void createOvenModeDialog() {
        // Mode picker. Tapping an option copies its visible label into modeOnShow; no mode code is
        // stored, only the text.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View ovenChoice = LayoutInflater.from(this).inflate(R.layout.dialog_ovenmode, null);
        dialog.setView(ovenChoice);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); //设置点击对话框以外的部分,对话框消失

        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置透明背景
        //设置宽高
        dialog.getWindow().setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnCancel = ovenChoice.findViewById(R.id.btn_dialogoven_cancel);
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Each option's displayed text becomes the mode, so renaming a label in the layout changes
        // what gets shown.
        TextView ovenMode0 = ovenChoice.findViewById(R.id.oven_mode_0);
        ovenMode0.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Same picker pattern for the steam oven. The labels come from dialog_steamovenmode rather
        // than the oven layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View ovenChoice = LayoutInflater.from(this).inflate(R.layout.dialog_steamovenmode, null);
        dialog.setView(ovenChoice);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true); //设置点击对话框以外的部分,对话框消失

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));//设置透明背景
        //设置宽高
        dialog.getWindow().setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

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


    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent extraIntent = getIntent();
        actionType = extraIntent.getStringExtra("action");

        requestManager = t.E(context);


        // A switch on a String throws when actionType is null, so callers must pass an "action"
        // extra. Values other than "edit" and "acpExtract" load nothing.
        switch (actionType) {
            case "edit":
                // Edit mode hides the adapt entry and textView7 before any details load.
                tvAdapt.setVisibility(View.GONE);
                textView7.setVisibility(View.GONE);
                //模式为修改控制指令，请求获的acpid并请求服务器
                if (extraIntent.getStringExtra("acpid") != null) {
                    acpId = extraIntent.getStringExtra("acpid");
                    Log.d("AddacpActivity", "onCreate:  reEdit acpid:" + acpId);
                    loadAcpDetails(acpId);
                } else {
                    Log.d("AddacpActivity", "onCreate: acpid lost");
                }
                break;
            case "acpExtract":
                String acpJson = extraIntent.getStringExtra("acp");
                // When the "acp" extra is missing, Gson returns null here, and that null is passed
                // on as it is.
                acpSingleFromExtract = new Gson().fromJson(acpJson, AcpSingle.class);
                showAcpDetail(acpSingleFromExtract);
                break;
        }
    }

    /**
     * 温度输入：去掉开头的0，超过260时清空
     *
     * @param input
     * @return
     */
    public TextWatcher inputWatch(final EditText input) {
        TextWatcher watcher = new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (!TextUtils.isEmpty(value)) {
                    // The text must be a plain decimal integer; parseInt throws otherwise, for
                    // example on "-" or on "3000000000".
                    int v = Integer.parseInt(value);
                    // Only the upper limit is checked while typing: 261 clears the field, but 40
                    // stays.
                    if (v > 260) {
                        Toast.makeText(context, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                        // setText here runs this watcher again with empty text, and the isEmpty
                        // check stops that second pass from parsing.
                        input.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Editable.replace calls this watcher again, so leading zeros come off one per
                // pass: "007" becomes "07" and then "7". A lone "0" is kept because the length
                // must exceed 1.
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
                    // Only the upper limit is checked while typing: 361 clears the field, but 0
                    // stays until afterTextChanged handles leading zeros.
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
        TextWatcher watcher = new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the add button and hides the link prompt; empty text does
                // the reverse.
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
        TextWatcher watcher = new TextWatcher() {
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                // Only text that is exactly one space is cleared, as when a space is typed into
                // the empty field. " a" pasted in passes.
                if (!TextUtils.isEmpty(value) && " ".equals(value)) {
                    // This clears addCpEdittitle directly, whichever EditText the watcher was
                    // attached to.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 178 returns picked images; other codes are handled by the blocks below.
        if (requestCode == 178 && resultCode == RESULT_OK) {
            upImageListData(data);
        }

        // 接收改编数据并展示
        if (resultCode == RESULT_OK && requestCode == 111) {
            Log.d("AddacpActivity", "onActivityResult: acp 改编数据回流" + data.toString());
            AdaptAcpData adaptBack = new Gson().fromJson(data.getStringExtra("acpdata"), AdaptAcpData.class);
            // Only the first command is displayed, and the list needs at least one entry for
            // get(0).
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
                // Values above 60 are divided by 60 with integer division, so 150 shows as "2" and
                // the remainder is dropped; a value of 60 or less leaves the time field as it was.
                acp_time.setText(aCommand.getSetTime() / 60 + "");
            }

            // 设备重量
            String acpWeigth = String.valueOf(adaptBack.getWeight());
            // 说明
            String acpTip = adaptBack.getNote();


            addCpEdittitle.setText(acpSetName);
            addCpEditfoodmaterial.setText(acpFoods);
            deviceOnShow.setText(acpDeviceName);
            String tips = adaptBack.getTips();

            // acpDeviceName must not be null, because a switch on a String dereferences it. An
            // unknown device name leaves modeOnShow unchanged.
            switch (acpDeviceName) {
                case "烤箱":
                    // The model is compared as text made by String.valueOf, so only "1" to "8"
                    // match; any other code leaves the previous mode label in place.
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
                // The steam box has a single label whatever the model code is.
                case "蒸箱":
                    modeOnShow.setText("普通蒸");
                    break;
                default:
                    break;
            }

            // Temperature comes from String.valueOf, so it is set without range checks; the
            // temperature watcher, if attached, checks it as the text changes.
            acp_temperature.setText(acpDeviceTemp);
            addCpWeight.setText(acpWeigth);
            // The note is shown in the tips field.
            addCpTips.setText(acpTip);

        }


        // 关联菜谱返回值
        if (requestCode == 119 && resultCode == RESULT_OK) {
            // This block is last in the method, so returning only skips the cookbook handling.
            if (data == null) {
                return;
            }
            // The "not linked" prompt is hidden before the request. The linked card appears only
            // in the success callback, so after an error neither view is visible.
            linearLayout.setVisibility(View.GONE);
            // cookbookId is kept even if the lookup below fails.
            cookbookId = data.getStringExtra("cookBookId");
            // 通过cookbook id 请求菜谱详情
            KitchenApi.getCookbookById(new KitchenApi.ResultCallback<String>() {
                @Override
                public void result(String data) {
                    CookBookIdBack cookBookById = a_2.O(data, CookBookIdBack.class);
                    addCookbookLinklayout.setVisibility(View.VISIBLE);
                    t.E(AddCookingProcessActivity.this).s(cookBookById.getData().getAlbums()).x(200, 120).m(addCookbookCookbookimage);
                    addCookbookCookbooktitle.setText(cookBookById.getData().getTitle());
                    Date dateTime = cookBookById.getData().getCreate_date();
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.getInstance uses the device's default time zone, so the displayed
                    // day follows the phone's zone.
                    calendar.setTime(dateTime);
                    // Title and thumbnail are kept in fields besides being shown.
                    cookBookTitle = cookBookById.getData().getTitle();
                    cookBookThumbnail = cookBookById.getData().getAlbums_thumbnail();
                    // Calendar.MONTH is zero-based, hence the +1: month index 2 shows as 3. Parts
                    // are not zero-padded, so day 5 shows as "5".
                    addCookbookCookbookcreatetime.setText(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH));
                }

                @Override
                public void onError() {
                    Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }, cookbookId);
        }
    }
}
