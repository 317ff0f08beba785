package com.dalrafen.smartkitchen.activity.cookbook;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.b_2;
import com.qmuiteam.qmui.widget.dialog.c_2;

public class AddCookBookActivity extends BaseActivity implements CookbookCallback {
    private static String BEAN_KEY = "BEAN_KEY";
    private static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七",
            "八", "九"};
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature ;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow ;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow ;
    @BindView(R.id.add_cb_time)
    EditText add_cp_time ;


    //微蒸双段//
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1 ;
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2 ;
    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2 ;

    //微蒸三段//
    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1 ;
    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2 ;
    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2 ;
    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3 ;
    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3 ;
    //微波//
    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw ;

    private final int requestCode;

    private CookbookAcpBean cookbookAcp;


    private boolean isEditMode;

    /**
     * Returns true only when the command list is non-empty and every field shown for the current
     * device and mode holds a valid number. At the first bad field it shows one toast and returns
     * false, so the user is told about one field at a time, in screen order.
     */
    private boolean validateInputs(boolean isShowError) {
        // An empty command list is refused before any field is read, with its own message.
        if (cookbookAcp.getCommand().size() > 0){
            // Branches on the exact label text in the device TextView, so these strings must match
            // what is written there. Any other device label goes on to the mode checks below.
            if (add_cp_devicetype_deviceonshow.getText().toString().equals("烤箱")||add_cp_devicetype_deviceonshow.getText().toString().equals("蒸箱")||add_cp_devicetype_deviceonshow.getText().toString().equals("蒸烤箱")) {
                /********************** 烤箱 / 蒸箱 / 蒸烤箱 ****************************/
                /******************* 获取温度 **********************/
                if (add_cp_temperature.getText() == null || add_cp_temperature.getText().length() < 1) {
                    ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Relies on the emptiness check above running first, since Integer.parseInt throws
                // NumberFormatException on an empty field. The bound is inclusive: 50 passes and
                // 49 is refused.
                if (add_cp_temperature.getText() == null || Integer.parseInt(add_cp_temperature.getText().toString()) < 50) {
                    ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                    return false;
                }
                /******************* 获取时间 **********************/
                if (add_cp_time.getText() == null || add_cp_time.getText().length() < 1) {
                    ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Time must be at least 1, so 0 and negative values get the "cannot be 0" message.
                if (add_cp_time.getText() == null || Integer.parseInt(add_cp_time.getText().toString()) < 1) {
                    ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                /********************** 其他设备 ****************************/
                if (add_cp_deviceMode_modeonshow.getText().toString().equals("微波")) {
                    /****************** 获取时间 **********************/
                    if (mETtimemwmw.getText() == null || mETtimemwmw.getText().length() < 1){
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwmw.getText() == null || Integer.parseInt(mETtimemwmw.getText().toString()) < 1){
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸")||add_cp_deviceMode_modeonshow.getText().toString().equals("微烤")||add_cp_deviceMode_modeonshow.getText().toString().equals("微烘")){
                    /****************** 获取时间 **********************/
                    if (mETtimemwtwo1.getText() == null || mETtimemwtwo1.getText().length() < 1){
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwtwo1.getText() == null || Integer.parseInt(mETtimemwtwo1.getText().toString()) < 1){
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /****************** 获取温度 **********************/
                    if (mETtemperaturemwtwo2.getText() == null || mETtemperaturemwtwo2.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtemperaturemwtwo2.getText() == null || Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50) {
                        ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /******************* 获取时间 **********************/
                    if (mETtimemwtwo2.getText() == null || mETtimemwtwo2.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwtwo2.getText() == null || Integer.parseInt(mETtimemwtwo2.getText().toString()) < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else if (add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸烤")||add_cp_deviceMode_modeonshow.getText().toString().equals("微蒸烘")){
                    /****************** 获取时间 **********************/
                    if (mETtimemwthree1.getText() == null || mETtimemwthree1.getText().length() < 1){
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwthree1.getText() == null || Integer.parseInt(mETtimemwthree1.getText().toString()) < 1){
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /****************** 获取温度 **********************/
                    if (mETtemperaturemwthree2.getText() == null || mETtemperaturemwthree2.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtemperaturemwthree2.getText() == null || Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50) {
                        ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /******************* 获取时间 **********************/
                    if (mETtimemwthree2.getText() == null || mETtimemwthree2.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwthree2.getText() == null || Integer.parseInt(mETtimemwthree2.getText().toString()) < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /****************** 获取温度 **********************/
                    if (mETtemperaturemwthree3.getText() == null || mETtemperaturemwthree3.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtemperaturemwthree3.getText() == null || Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50) {
                        ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /******************* 获取时间 **********************/
                    if (mETtimemwthree3.getText() == null || mETtimemwthree3.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (mETtimemwthree3.getText() == null || Integer.parseInt(mETtimemwthree3.getText().toString()) < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    /******************* 获取温度 **********************/
                    if (add_cp_temperature.getText() == null || add_cp_temperature.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写温度", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (add_cp_temperature.getText() == null || Integer.parseInt(add_cp_temperature.getText().toString()) < 50) {
                        ToastUtil.makeTextWithDuration(mContext, "温度必须大于等于50℃", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    /******************* 获取时间 **********************/
                    if (add_cp_time.getText() == null || add_cp_time.getText().length() < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "请填写时间", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (add_cp_time.getText() == null || Integer.parseInt(add_cp_time.getText().toString()) < 1) {
                        ToastUtil.makeTextWithDuration(mContext, "时间不能为0", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }else {
            ToastUtil.makeText("请补充烹饪程序数据").show();
            return false;
        }
        return  true;
    }
    /**
     * Leaves the screen. When something has been typed, it first asks whether to keep the recipe
     * as a draft.
     */
    private void back() {
        if (isEditMode) {// 编辑模式
            finish();
        }
        if (!isInputEmpty()) {// 已经有输入时
            // Only built when isInputEmpty() is false. With no input the screen closes directly in
            // the else branch.
            final b_2 dialog = new b_2.h_2(this)
                    .L("是否将菜谱存为草稿？")
                    .h("不保存草稿", new c_2.b_2() {
                        @Override
                        public void a(b_2 dialog, int index) {
                            // Declining the draft cancels the dialog before finishing the
                            // activity.
                            dialog.cancel();
                            finish();
                        }
                    })
                    .h("保存草稿", new c_2.b_2() {
                        @Override
                        public void a(b_2 dialog, int index) {
                            // This listener only calls saveAsDraft(). It neither dismisses the
                            // dialog nor finishes the activity itself.
                            saveAsDraft();
                        }
                    })
                    .i();
            // 设置底部按钮的颜色
            ViewGroup group = (ViewGroup) dialog.getWindow().getDecorView().findViewById(R.id.dialog);
            // The buttons are found by position in the view tree. The second child of the
            // R.id.dialog view is taken as the button row, and its children at 1 and 2 are cast to
            // Button. Any change to the dialog's layout order breaks these casts or yields null
            // children.
            ViewGroup bottomGroup = (ViewGroup) group.getChildAt(1);
            Button nbtn = (Button) bottomGroup.getChildAt(1);
            Button pbtn = (Button) bottomGroup.getChildAt(2);
            nbtn.setTextColor(Color.parseColor("#B1B1B1"));
            pbtn.setTextColor(Color.parseColor("#FF5A22"));
            dialog.show();
        } else {
            finish();
        }
    }
}
