/*
 * Lets the user build a list of ingredient rows, each with a name field and a weight field, and
 * returns them to the caller as an activity result. Tapping add inflates a numbered row into the
 * container layout, and each row's delete icon removes that row and renumbers the rest. Confirm
 * first checks that every row has both fields filled. It then reads all rows into
 * FoodMaterialsItem objects, puts the list under the extra "fmList" with RESULT_OK and finishes.
 * Cancel finishes without setting a result, and the window is widened to the display width at
 * creation.
 */
package com.dalrafen.smartkitchen.activity.btscales;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.ToastUtil;

import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialsInputActivity extends AppCompatActivity {

    @BindView(R.id.mi_at_text_add_item)
    TextView miAtTextAddItem;
    @BindView(R.id.mi_at_text_add_cancle)
    Button miAtTextAddCancle;
    @BindView(R.id.mi_at_text_add_confirm)
    Button miAtTextAddConfirm;
    @BindView(R.id.mi_at_text_item_out_layout)
    LinearLayout miAtTextItemOutLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Filled by saveMaterials from the current rows and sent as the result extra, so its element
     * type must stay Serializable.
     */
    List<FoodMaterialsItem> materialsList = new ArrayList<>();

    /**
     * 判断输入是否完成
     *
     * @return true 数据完整 false 数据缺失
     */
    private boolean isInputComplete() {
        // An empty container passes this check, so confirming with no rows returns an empty list.
        int count = miAtTextItemOutLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = miAtTextItemOutLayout.getChildAt(i);
            String foodStr;
            String weightStr;
            EditText foodEt = (EditText) childAt.findViewById(R.id.item_materials_input_dialog_food);
            EditText weightEt = (EditText) childAt.findViewById(R.id.item_materials_input_dialog_weight);
            foodStr = foodEt.getText().toString().trim();
            weightStr = weightEt.getText().toString().trim();
            // Whitespace-only input counts as empty because of the trim above.
            if (foodStr.isEmpty()) {
                return false;
            }
            if (weightStr.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 收集输入的食材并作为结果返回
     */
    private void saveMaterials() {
        // If reading a row throws, for example because a row lacks one of the EditText ids, the
        // list is cleared. The result is still set and the activity still finishes, so the caller
        // gets an empty list.
        try {
            int count = miAtTextItemOutLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = miAtTextItemOutLayout.getChildAt(i);
                String foodStr;
                String weightStr;
                EditText foodEt = (EditText) childAt.findViewById(R.id.item_materials_input_dialog_food);
                EditText weightEt = (EditText) childAt.findViewById(R.id.item_materials_input_dialog_weight);
                foodStr = foodEt.getText().toString().trim();
                weightStr = weightEt.getText().toString().trim();
                FoodMaterialsItem foodMaterialsItem = new FoodMaterialsItem(foodStr, weightStr);
                materialsList.add(foodMaterialsItem);
            }
        } catch (Exception e) {
            ToastUtil.makeText("请检查数据").show();
            materialsList.clear();
            e.printStackTrace();
        }
        Logger.d(materialsList);

        Intent intent = new Intent();
        intent.putExtra("fmList", (Serializable) materialsList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 添加条目
     */
    private void addItemView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_materials_input_dialog, null);
        TextView info = inflate.findViewById(R.id.item_materials_input_dialog_num);
        // The number is the current row count plus one, read before the row is added; with two
        // rows present, the new row shows 3.
        info.setText("" + (miAtTextItemOutLayout.getChildCount() + 1));
        ImageView delete = inflate.findViewById(R.id.item_materials_input_dialog_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures its own row, so a click removes exactly that row wherever
                // it now sits, then renumbers because the rows after it shifted up.
                miAtTextItemOutLayout.removeView(inflate);
                refreshItemNumbers();
            }
        });
        miAtTextItemOutLayout.addView(inflate);
        // Scrolls to the bottom so the newly added row is brought into view.
        nestedScrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * 窗口宽度铺满屏幕
     */
    private void setDialogWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width is changed; the other window attributes are written back as they were.
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
    }

    /**
     * 刷新条目序号
     */
    private void refreshItemNumbers() {
        int itemSize = miAtTextItemOutLayout.getChildCount();
        for (int i = 0; i < itemSize; i++) {
            View childAt = miAtTextItemOutLayout.getChildAt(i);
            TextView infoView = childAt.findViewById(R.id.item_materials_input_dialog_num);
            // Numbers follow child order starting at 1; deleting row 2 of three leaves the old row
            // 3 showing 2.
            infoView.setText(i + 1 + "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_input);
        // Binding must follow setContentView because it looks the annotated ids up in that layout;
        // a missing id throws here.
        ButterKnife.bind(this);
        setDialogWidth();
    }

    @OnClick({R.id.mi_at_text_add_cancle, R.id.mi_at_text_add_confirm, R.id.mi_at_text_add_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel finishes without calling setResult, so the caller sees the default canceled
            // result.
            case R.id.mi_at_text_add_cancle:
                finish();
                break;
            case R.id.mi_at_text_add_confirm:
                // Incomplete rows only produce a toast and keep the screen open, so nothing is
                // returned until every row is filled.
                if (isInputComplete()) {
                    saveMaterials();
                } else {
                    ToastUtil.makeText("请输入完整数据").show();
                }
                break;
            case R.id.mi_at_text_add_item:
                addItemView();
                break;
            default:
                break;
        }
    }
}
