/*
 * Lets the user toggle twelve image tiles on and off, and saves the chosen set as JSON in shared
 * preferences through SpUtils. initData reloads any saved selection, paints the chosen tiles with
 * tag_fore and installs the button listener. onViewClicked flips single tiles and their images in
 * memory only. The button's current label decides whether a press resets everything or saves and
 * then closes the screen after two seconds. The twelve selectedN fields and the tile images must
 * stay in step, and every branch that changes one also updates the other.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.utils.ClickUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagActivity extends BaseActivity {
    boolean selectedFlag = false;
    //控制状态的布尔值
    boolean selected0 = false;
    boolean selected1 = false;
    boolean selected2 = false;
    boolean selected3 = false;
    boolean selected4 = false;
    boolean selected5 = false;
    boolean selected6 = false;
    boolean selected7 = false;
    boolean selected8 = false;
    boolean selected9 = false;
    boolean selected10 = false;
    boolean selected11 = false;
    //一个保存控制状态集合
    private List<Boolean> tagStates = new ArrayList<>();
    /**
     * Saving fills this map with Integer keys 0 to 11. After a load it is replaced by what Gson
     * parsed into a raw HashMap, which holds String keys.
     */
    private HashMap<Integer, Boolean> stateMap = new HashMap<>();
    private String savedText = "";


    @BindView(R.id.tag_back)
    ImageView tagBack;
    @BindView(R.id.tag_imageView)
    ImageView tagImageView;
    @BindView(R.id.tag_imageView1)
    ImageView tagImageView1;
    @BindView(R.id.tag_imageView2)
    ImageView tagImageView2;
    @BindView(R.id.tag_imageView3)
    ImageView tagImageView3;
    @BindView(R.id.tag_imageView4)
    ImageView tagImageView4;
    @BindView(R.id.tag_imageView5)
    ImageView tagImageView5;
    @BindView(R.id.tag_imageView6)
    ImageView tagImageView6;
    @BindView(R.id.tag_imageView7)
    ImageView tagImageView7;
    @BindView(R.id.tag_imageView8)
    ImageView tagImageView8;
    @BindView(R.id.tag_imageView9)
    ImageView tagImageView9;
    @BindView(R.id.tag_imageView10)
    ImageView tagImageView10;
    @BindView(R.id.tag_imageView11)
    ImageView tagImageView11;
    @BindView(R.id.tag_button)
    Button tagButton;
    @BindView(R.id.tag_textView_top)
    TextView tagTextViewTop;
    @BindView(R.id.tag_textView_bottom)
    TextView tagTextViewBottom;


    /**
     * One Gson instance serves both the load in initData and the save in the button listener.
     */
    Gson gson = new Gson();

    @Override
    protected View getTitleView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag;
    }

    /**
     * Restores saved flags, repaints the selected tiles, sets the button label from those flags
     * and installs the button listener, in that order, because the label must reflect the restored
     * flags.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        //提前加载数据
        String savedData = (String) SpUtils.get(TagActivity.this, "TagActivityData", "");
        //获取保存的数据
        if (!savedData.isEmpty()) {
            // JSON object names always come back as strings, so the flags are read with the keys
            // "0" to "11" even though they were written with Integer keys. Gson turns true and
            // false into Boolean values. Each of the twelve keys must be present, because unboxing
            // a missing value into a boolean throws NullPointerException.
            stateMap = gson.fromJson(savedData, HashMap.class);
            selected0 = stateMap.get("0");
            selected1 = stateMap.get("1");
            selected2 = stateMap.get("2");
            selected3 = stateMap.get("3");
            selected4 = stateMap.get("4");
            selected5 = stateMap.get("5");
            selected6 = stateMap.get("6");
            selected7 = stateMap.get("7");
            selected8 = stateMap.get("8");
            selected9 = stateMap.get("9");
            selected10 = stateMap.get("10");
            selected11 = stateMap.get("11");
            //加载完成后就更改之前此页面的样式
        }
        // Only selected tiles are repainted; unselected ones keep whatever image the layout gives
        // them.
        if (selected0) tagImageView.setImageResource(R.drawable.tag_fore);
        if (selected1) tagImageView1.setImageResource(R.drawable.tag_fore);
        if (selected2) tagImageView2.setImageResource(R.drawable.tag_fore);
        if (selected3) tagImageView3.setImageResource(R.drawable.tag_fore);
        if (selected4) tagImageView4.setImageResource(R.drawable.tag_fore);
        if (selected5) tagImageView5.setImageResource(R.drawable.tag_fore);
        if (selected6) tagImageView6.setImageResource(R.drawable.tag_fore);
        if (selected7) tagImageView7.setImageResource(R.drawable.tag_fore);
        if (selected8) tagImageView8.setImageResource(R.drawable.tag_fore);
        if (selected9) tagImageView9.setImageResource(R.drawable.tag_fore);
        if (selected10) tagImageView10.setImageResource(R.drawable.tag_fore);
        if (selected11) tagImageView11.setImageResource(R.drawable.tag_fore);
        // The label doubles as the mode flag: "重置标签" when any tile is selected, otherwise
        // "生成我的标签". For example, a saved map with only "3" true gives the first label.
        if (selected0 || selected1 || selected2 || selected3 || selected4 || selected5 || selected6 || selected7 || selected8 || selected9 || selected10 || selected11) {
            tagButton.setText("重置标签");
        } else {
            tagButton.setText("生成我的标签");
        }

        //绑定点击事件 更换图片
        tagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ClickUtils.isSlowClick() returns false, the press only shows a toast and
                // changes no state.
                if (!ClickUtils.isSlowClick()) {
                    Toast.makeText(getApplicationContext(), "请勿重复点击", Toast.LENGTH_SHORT).show();
                } else {
                    // The branch is picked by comparing the label text, so every place that sets
                    // the label must use exactly these literals.
                    if (tagButton.getText().toString().equals("重置标签")) {
                        //清空集合内的状态对象
                        stateMap.clear();
                        //删除存好的状态的对象
                        SpUtils.remove(TagActivity.this, "TagActivityData");


                        //控制图片重置
                        tagImageView.setImageResource(R.drawable.tag_pic0);
                        tagImageView1.setImageResource(R.drawable.tag_pic1);
                        tagImageView2.setImageResource(R.drawable.tag_pic2);
                        tagImageView3.setImageResource(R.drawable.tag_pic3);
                        tagImageView4.setImageResource(R.drawable.tag_pic4);
                        tagImageView5.setImageResource(R.drawable.tag_pic5);
                        tagImageView6.setImageResource(R.drawable.tag_pic6);
                        tagImageView7.setImageResource(R.drawable.tag_pic7);
                        tagImageView8.setImageResource(R.drawable.tag_pic8);
                        tagImageView9.setImageResource(R.drawable.tag_pic9);
                        tagImageView10.setImageResource(R.drawable.tag_pic10);
                        tagImageView11.setImageResource(R.drawable.tag_pic11);
                        //控制状态重置
                        selected0 = false;
                        selected1 = false;
                        selected2 = false;
                        selected3 = false;
                        selected4 = false;
                        selected5 = false;
                        selected6 = false;
                        selected7 = false;
                        selected8 = false;
                        selected9 = false;
                        selected10 = false;
                        selected11 = false;
                        // Switching the label sends the next press to the save branch.
                        tagButton.setText("生成我的标签");
                    } else {
                        // Saving is refused while all twelve flags are false.
                        if (!(selected0 || selected1 || selected2 || selected3 || selected4 || selected5 || selected6 || selected7 || selected8 || selected9 || selected10 || selected11)) {
                            Toast.makeText(getApplicationContext(), "请至少选择一个标签", Toast.LENGTH_SHORT).show();
                        } else {
                            // Integer keys are written by Gson as the JSON names "0" to "11",
                            // which are exactly the string keys the load path reads.
                            stateMap.put(0, selected0);
                            stateMap.put(1, selected1);
                            stateMap.put(2, selected2);
                            stateMap.put(3, selected3);
                            stateMap.put(4, selected4);
                            stateMap.put(5, selected5);
                            stateMap.put(6, selected6);
                            stateMap.put(7, selected7);
                            stateMap.put(8, selected8);
                            stateMap.put(9, selected9);
                            stateMap.put(10, selected10);
                            stateMap.put(11, selected11);

                            String json = gson.toJson(stateMap);
                            SpUtils.put(TagActivity.this, "TagActivityData", json);
                            Log.d("tag_catch", "onViewClicked: 状态" + stateMap.toString());
                            Log.d("tag_catch", "onViewClicked: 保存 \n" + selected0 + "\n" + selected1 + "\n" + selected2 + "\n" + selected3 + "\n" + selected4 + "\n" + selected5 + "\n" + selected6 + "\n" + selected7 + "\n" + selected8 + "\n" + selected9 + "\n" + selected10 + "\n" + selected11);



                            Toast.makeText(getApplicationContext(), "请稍等个性化标签正在生成", Toast.LENGTH_LONG).show();
                            //2s 后更新按钮并关闭页面
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    tagButton.setText("重置标签");
                                    finish();
                                }
                            }, 2000);
                        }

                    }
                }
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and connects onViewClicked to the ids listed in its
        // @OnClick annotation.
        ButterKnife.bind(this);
    }

    /**
     * Handles the back arrow and all twelve tiles; the button is not listed here because initData
     * gives it its own listener.
     */
    @OnClick({R.id.tag_back, R.id.tag_imageView, R.id.tag_imageView1, R.id.tag_imageView10, R.id.tag_imageView11, R.id.tag_imageView2, R.id.tag_imageView3, R.id.tag_imageView4, R.id.tag_imageView5, R.id.tag_imageView6, R.id.tag_imageView7, R.id.tag_imageView8, R.id.tag_imageView9})
    public void onViewClicked(View view) {
        // Toggling only changes the in-memory flag and the image; nothing is saved until the
        // button's save branch runs. Example: tapping tag_imageView3 while selected3 is false sets
        // it to true and shows tag_fore; a second tap sets it to false and shows tag_pic3 again.
        switch (view.getId()) {

            case R.id.tag_back:
                // Leaves without saving, so toggles made since the last save are lost on the next
                // launch.
                finish();
                break;
            case R.id.tag_imageView:
                // The same flip-and-repaint pattern repeats for every tile below, each using its
                // own flag and its own tag_picN image.
                if (!selected0) {
                    selected0 = true;
                    tagImageView.setImageResource(R.drawable.tag_fore);
                } else {
                    selected0 = false;
                    tagImageView.setImageResource(R.drawable.tag_pic0);
                }

                break;
            case R.id.tag_imageView1:
                if (!selected1) {
                    selected1 = true;
                    tagImageView1.setImageResource(R.drawable.tag_fore);
                } else {
                    selected1 = false;
                    tagImageView1.setImageResource(R.drawable.tag_pic1);
                }
                break;
            case R.id.tag_imageView2:
                if (!selected2) {
                    selected2 = true;
                    tagImageView2.setImageResource(R.drawable.tag_fore);
                } else {
                    selected2 = false;
                    tagImageView2.setImageResource(R.drawable.tag_pic2);
                }
                break;
            case R.id.tag_imageView3:
                if (!selected3) {
                    selected3 = true;
                    tagImageView3.setImageResource(R.drawable.tag_fore);
                } else {
                    selected3 = false;
                    tagImageView3.setImageResource(R.drawable.tag_pic3);
                }
                break;
            case R.id.tag_imageView4:
                if (!selected4) {
                    selected4 = true;
                    tagImageView4.setImageResource(R.drawable.tag_fore);
                } else {
                    selected4 = false;
                    tagImageView4.setImageResource(R.drawable.tag_pic4);
                }
                break;
            case R.id.tag_imageView5:
                if (!selected5) {
                    selected5 = true;
                    tagImageView5.setImageResource(R.drawable.tag_fore);
                } else {
                    selected5 = false;
                    tagImageView5.setImageResource(R.drawable.tag_pic5);
                }
                break;
            case R.id.tag_imageView6:
                if (!selected6) {
                    selected6 = true;
                    tagImageView6.setImageResource(R.drawable.tag_fore);
                } else {
                    selected6 = false;
                    tagImageView6.setImageResource(R.drawable.tag_pic6);
                }
                break;
            case R.id.tag_imageView7:
                if (!selected7) {
                    selected7 = true;
                    tagImageView7.setImageResource(R.drawable.tag_fore);
                } else {
                    selected7 = false;
                    tagImageView7.setImageResource(R.drawable.tag_pic7);
                }
                break;
            case R.id.tag_imageView8:
                if (!selected8) {
                    selected8 = true;
                    tagImageView8.setImageResource(R.drawable.tag_fore);
                } else {
                    selected8 = false;
                    tagImageView8.setImageResource(R.drawable.tag_pic8);
                }
                break;
            case R.id.tag_imageView9:
                if (!selected9) {
                    selected9 = true;
                    tagImageView9.setImageResource(R.drawable.tag_fore);
                } else {
                    selected9 = false;
                    tagImageView9.setImageResource(R.drawable.tag_pic9);
                }
                break;
            case R.id.tag_imageView10:
                if (!selected10) {
                    selected10 = true;
                    tagImageView10.setImageResource(R.drawable.tag_fore);
                } else {
                    selected10 = false;
                    tagImageView10.setImageResource(R.drawable.tag_pic10);
                }
                break;
            // An id added to the @OnClick list without a matching case here falls through the
            // switch and is ignored.
            case R.id.tag_imageView11:
                if (!selected11) {
                    selected11 = true;
                    tagImageView11.setImageResource(R.drawable.tag_fore);
                } else {
                    selected11 = false;
                    tagImageView11.setImageResource(R.drawable.tag_pic11);
                }
                break;
        }
    }
}
