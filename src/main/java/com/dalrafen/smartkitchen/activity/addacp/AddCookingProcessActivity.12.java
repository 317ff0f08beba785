package com.dalrafen.smartkitchen.activity.addacp;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.utils.SpUtils;
import java.util.concurrent.CopyOnWriteArrayList;
import me.nereo.multi_image_selector.b_2;

/**
 * Form screen for adding a cooking step. The text in modeOnShow picks which of four command
 * layouts is shown, and each layout has its own temperature and time fields.
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {
    private static final String TAG = "AddacpActivity";

    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;


    @BindView(R.id.add_cp_link)
    EditText addCpLink;

    private b_2 imageSelector;

    // 存储的图片
    private static CopyOnWriteArrayList<PictureBean> pictureList = new CopyOnWriteArrayList<>();

    @BindView(R.id.add_cp_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    @BindView(R.id.add_cp_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;
    @BindView(R.id.add_cp_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;
    @BindView(R.id.add_cp_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;


    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;

    @BindView(R.id.add_cp_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;
    @BindView(R.id.add_cp_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;
    @BindView(R.id.add_cp_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;
    @BindView(R.id.add_cp_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cp_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cp_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;


    @BindView(R.id.add_cp_temperature)
    EditText acp_temperature;
    @BindView(R.id.add_cp_time)
    EditText acp_time;
    @BindView(R.id.add_cp_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cp_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;
    @BindView(R.id.add_cp_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cp_time_mwm_twomode_2)
    EditText mETtimemwtwo2;
    @BindView(R.id.add_cp_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cp_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cp_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cp_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cp_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    @BindView(R.id.add_acp_tag_et)
    EditText etACPTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pictureList is static, so every instance of this screen shares it. Clearing it here
        // keeps pictures from an earlier instance out of this one.
        pictureList.clear();
        (imageSelector = b_2.b())
                .g(null)
                .h(false)
                .a(1);

        closeInputMethod();

        // Each temperature field gets an input watcher plus a focus-loss check. Keep the pair
        // together when adding a field so both checks apply.
        acp_temperature.addTextChangedListener(inputWatch(acp_temperature));
        acp_temperature.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // This runs only when the field loses focus and is not empty. Integer.parseInt
                // expects the text to be a plain integer.
                if (!b&&!TextUtils.isEmpty(acp_temperature.getText().toString())) {
                    // Only the lower bound is checked on focus loss. A value under 50 is cleared
                    // rather than raised, so 45 becomes an empty field with a toast.
                    if (Integer.parseInt(acp_temperature.getText().toString())<50){
                        acp_temperature.setText("");
                        Toast.makeText(mContext,"请输入范围在50-260之间的整数",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtemperaturemwtwo2.addTextChangedListener(inputWatch(mETtemperaturemwtwo2));
        mETtemperaturemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&!TextUtils.isEmpty(mETtemperaturemwtwo2.getText().toString())) {
                    if (Integer.parseInt(mETtemperaturemwtwo2.getText().toString())<50){
                        mETtemperaturemwtwo2.setText("");
                        Toast.makeText(mContext,"请输入范围在50-260之间的整数",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtemperaturemwthree2.addTextChangedListener(inputWatch(mETtemperaturemwthree2));
        mETtemperaturemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&!TextUtils.isEmpty(mETtemperaturemwthree2.getText().toString())) {
                    if (Integer.parseInt(mETtemperaturemwthree2.getText().toString())<50){
                        mETtemperaturemwthree2.setText("");
                        Toast.makeText(mContext,"请输入范围在50-260之间的整数",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mETtemperaturemwthree3.addTextChangedListener(inputWatch(mETtemperaturemwthree3));
        mETtemperaturemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&!TextUtils.isEmpty(mETtemperaturemwthree3.getText().toString())) {
                    if (Integer.parseInt(mETtemperaturemwthree3.getText().toString())<50){
                        mETtemperaturemwthree3.setText("");
                        Toast.makeText(mContext,"请输入范围在50-260之间的整数",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Time fields use inputWatch2 instead of inputWatch, and their focus-loss check has no
        // number parsing.
        acp_time.addTextChangedListener(inputWatch2(acp_time));
        acp_time.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only the exact text "0" is rejected here. Any other text is left as typed, and
                // an empty field is left alone.
                if (!b&&"0".equals(acp_time.getText().toString())) {
                    acp_time.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwmw.addTextChangedListener(inputWatch2(mETtimemwmw));
        mETtimemwmw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwmw.getText().toString())) {
                    mETtimemwmw.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwtwo1.addTextChangedListener(inputWatch2(mETtimemwtwo1));
        mETtimemwtwo1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwtwo1.getText().toString())) {
                    mETtimemwtwo1.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwtwo2.addTextChangedListener(inputWatch2(mETtimemwtwo2));
        mETtimemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwtwo2.getText().toString())) {
                    mETtimemwtwo2.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwthree1.addTextChangedListener(inputWatch2(mETtimemwthree1));
        mETtimemwthree1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwthree1.getText().toString())) {
                    mETtimemwthree1.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwthree2.addTextChangedListener(inputWatch2(mETtimemwthree2));
        mETtimemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwthree2.getText().toString())) {
                    mETtimemwthree2.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });
        mETtimemwthree3.addTextChangedListener(inputWatch2(mETtimemwthree3));
        mETtimemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b&&"0".equals(mETtimemwthree3.getText().toString())) {
                    mETtimemwthree3.setText("");
                    Toast.makeText(mContext,"请输入范围在1-360之间的整数",Toast.LENGTH_LONG).show();
                }
            }
        });


        addCpLink.addTextChangedListener(inputWatch3(addCpLink));

        addCpEdittitle.addTextChangedListener(inputWatch_title(addCpEdittitle));
        addCpEdittitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // The token is read only to log whether one is stored. Only "<set>" or "<empty>" is
        // logged, never the value.
        String deviceToken1 = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
        // The token itself is not written to the log
        Log.d(TAG, "onCreate: token-------: "+(TextUtils.isEmpty(deviceToken1) ? "<empty>" : "<set>"));
        // The mode text alone decides which command layout is visible. Every branch sets all four
        // layouts, so exactly one ends up VISIBLE.
        modeOnShow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tmp = editable.toString();
                // Matches need the exact mode text, and some names share a prefix. "微蒸" and "微蒸烤"
                // are different branches, so equals must not be loosened to a prefix check.
                if ("微波".equals(tmp)){
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);

                }else if ("微蒸".equals(tmp)||"微烤".equals(tmp)||"微烘".equals(tmp)){
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                    // In the two-mode layout the first label is always microwave, and only the
                    // second label depends on the mode.
                    switch (tmp){
                        case "微烤":
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烧烤");
                            break;
                        case "微烘":
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烘焙");
                            break;
                        case "微蒸":
                            mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---普通蒸");
                            break;
                    }
                }else if ("微蒸烤".equals(tmp)||"微蒸烘".equals(tmp)){
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                    // In the three-mode layout the first two labels are always microwave and
                    // steam, and only the third depends on the mode.
                    switch (tmp){
                        case "微蒸烘":
                            mTVmwthreemode1.setText("模式---微波");
                            mTVmwthreemode2.setText("模式---普通蒸");
                            mTVmwthreemode3.setText("模式---烘培");
                            break;
                        case "微蒸烤":
                            mTVmwthreemode1.setText("模式---微波");
                            mTVmwthreemode2.setText("模式---普通蒸");
                            mTVmwthreemode3.setText("模式---烧烤");
                            break;
                    }
                }else {
                    mCommandLayoutSingle.setVisibility(View.VISIBLE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                }
            }
        });

        // Temperatures for microwave stages are chosen in a dialog instead of being typed, so
        // these are TextViews with click handlers.
        mTVtemperaturemwmw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMwMwTempDialog(mTVtemperaturemwmw);
            }
        });
        mTVtemperaturemwtwo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMwMwTempDialog(mTVtemperaturemwtwo1);
            }
        });
        mTVtemperaturemwthree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMwMwTempDialog(mTVtemperaturemwthree1);
            }
        });

        // Tags load last, after every view listener is in place.
        loadTags();
    }
    /**
     * Toggles the tag input field. Showing it also focuses it and opens the soft keyboard, and
     * hiding it closes the keyboard.
     */
    @Override
    public void onDefineButtonClick() {
        if (etACPTag.getVisibility() == View.GONE) {
            etACPTag.setVisibility(View.VISIBLE);
            // The field is made focusable before requestFocus, because requestFocus has no effect
            // on a view that cannot take focus.
            etACPTag.setFocusable(true);
            etACPTag.setFocusableInTouchMode(true);
            etACPTag.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etACPTag, 0);
        } else {
            etACPTag.setVisibility(View.GONE);
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etACPTag.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is closed while the window still exists, before super.onDestroy tears the
        // activity down.
        closeInputMethod();
        super.onDestroy();
    }

    /**
     * 监听返回按钮是动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to back() and super is not called, so the default back handling in onKeyDown
        // never starts. Any other key falls through to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
