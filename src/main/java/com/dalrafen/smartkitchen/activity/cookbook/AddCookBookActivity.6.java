package com.dalrafen.smartkitchen.activity.cookbook;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.ScreenUtils2;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import ren.perry.perry.LoadingDialog;

public class AddCookBookActivity extends BaseActivity implements TagSelectionListener {
    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    @BindView(R.id.add_cp_tags_rv)
    RecyclerView tagRv;
    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;
    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;
    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    TagAdapter dragHelper;
    private LoadingDialog loadingDialog;
    private CookbookBean cookbook;
    private int editMode = 2;
    private final int firstRequestCode;
    private final int secondRequestCode;
    private CookbookAcpBean cookbookAcp;
    /**
     * Index i holds the Chinese character for digit i.
     */
    private static String[] chineseDigits = new String[]{"零","一","二","三","四","五","六","七","八","九"};
    private boolean publishing = false;

    private void loadTags() {
        KitchenApi.getCookbookTags(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                // The grid and adapter are set up on every successful callback. Tag data is only
                // filled in when the response code is 0.
                tagRv.setLayoutManager(new GridLayoutManager(AddCookBookActivity.this,3));
                dragHelper = new TagAdapter();
                dragHelper.setListener(AddCookBookActivity.this);
                tagRv.setAdapter(dragHelper);
                List<TagItem> datas = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TagItem tagItem = new TagItem(jsonArray.getJSONObject(i).getString("name"),false);
                            datas.add(tagItem);
                        }
                        // The 自定义 entry always comes after the server tags and is the only one
                        // built with true.
                        datas.add(new TagItem("自定义", true));
                        dragHelper.setData(datas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private boolean isInputEmpty() {
        if (!TextUtils.isEmpty(cookbook.getTitle())) {
            return false;
        } else if (!TextUtils.isEmpty(cookbook.getContent())) {
            return false;
        } else if (!TextUtils.isEmpty(cookbook.getFile())) {
            return false;
        } else if (!cookbook.toString().equals("CookbookBean{id='', file='', albums='', albums_thumbnail='', title='', content=''}")) {
            return false;
        } else if (!cookbookAcp.toString().equals("CookbookAcpBean{cookbook_id='', id='', cookbook_title='', name='', foods='', cookbook_image='', device_type='11', device_model='1', device_name='烤箱', command=[], weight='', note=''}")) {
            return false;
        }
        // Once the string checks pass, every remaining branch reports the input as empty, whatever
        // the ingredients hold.
        if (cookbook.getIngredients().size() == 0) {
            return true;
        } else if (cookbook.getIngredients().get(0) != null && cookbook.getIngredients().get(0).getName() != null && TextUtils.isEmpty(cookbook.getIngredients().get(0).getName())) {
            return true;
        }
        else if( cookbook.getSteps().get(0).getDesc() != null &&  cookbook.getSteps().get(0).getDesc().isEmpty()){

        }
        return true;
    }

    /**
     * Lookup is by exact name: listed weighed ingredients get "g", listed counted items get "个",
     * and anything else, including empty input, gets "".
     */
    private String getIngredientUnit(String string) {
        if (string.isEmpty()) {
            return "";
        }
        String[] inArray1 = {"低筋面粉", "可可粉", "花生油", "白砂糖", "食盐", "奶油", "饼干碎", "玉米油", "蜜糖", "高粉", "酵母", "沙拉酱", "玉米淀粉", "芝麻粉", "燕麦片", "面包粉", "黄油", "糯米粉", "全麦粉", "芝麻", "枣泥", "椰蓉", "转化糖浆", "碱水", "蔓越莓", "瓜子仁", "花生", "水", "肉", "红糖", "蜂蜜"};
        for (String inArray11 : inArray1) {
            if (inArray11.equals(string)) {
                return "g";
            }
        }
        String[] array = {"萝卜", "鸡蛋", "紫薯", "鸡腿", "蛋黄", "甜玉米", "肉肠", "土豆", "南瓜", "洋葱", "火腿", "茄子"};
        for (String anArray : array) {
            if (anArray.equals(string)) {
                return "个";
            }
        }
        return "";
    }

    private void publish() {
        try {
            // The weight must parse as a whole number of at least 1. Text such as "1.5" throws
            // NumberFormatException and gets the same toast as an empty field.
            if (add_cp_weight.getText()==null||add_cp_weight.getText().toString().isEmpty()||Integer.parseInt(add_cp_weight.getText().toString()) < 1) {
                ToastUtil.makeTextWithDuration(context, "请填写重量", Toast.LENGTH_SHORT).show();
                return;
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            ToastUtil.makeTextWithDuration(context, "请填写重量", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG, "publicCb: 菜谱信息"+cookbook.toMap().toString());
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(context, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // This is set before validation, so it is already true if validateCookbook rejects the
        // cookbook.
        publishing = true;
        if (!validateCookbook(true)) {
            return;
        }
        // removeAll with the list itself clears the command list in place, keeping the same list
        // object, before applyDeviceSettings runs.
        cookbookAcp.getCommand().removeAll(cookbookAcp.getCommand());
        applyDeviceSettings();
        collectTags();
        if (isTimelineComplete()) {
            if (!validateInputs(true)) return;
            loadingDialog.setMessage("正在发布，请稍等...");
            loadingDialog.show();
            // Any media (cover file, step files or timeline files) sends publishing through
            // uploadMedia. Only media-free cookbooks are sent straight from here.
            if (!TextUtils.isEmpty(cookbook.getFile()) || cookbook.getStepFiles().size() != 0  || cookbookAcp.getTimelineFiles().size() != 0  ) {
                uploadMedia();
            } else {
                // Mode 2 is the default and creates a cookbook; mode 3 edits one. Other values
                // send no request.
                switch (editMode) {
                    case 2:
                        Log.d(TAG, "publicCb  case2  新建菜谱数据 ："+cookbook.toMap().toString());
                        KitchenApi.uploadCookbook(new KitchenApi.ResultCallback<String>() {
                            @Override
                            public void result(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    // The server's id, title and thumbnail are copied into both
                                    // beans, so cookbookAcp points at the saved cookbook before
                                    // saveAsPublic.
                                    int cookbookId = json.getJSONObject("data").getInt("cookbook_id");
                                    String title = json.getJSONObject("data").getString("title");
                                    String coverImage = json.getJSONObject("data").getString("albums_thumbnail");
                                    cookbookAcp.setCookbook_image(coverImage);
                                    cookbook.setId(String.valueOf(cookbookId));
                                    cookbookAcp.setCookbook_id(String.valueOf(cookbookId));
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);
                                    saveAsPublic();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {
                                loadingDialog.cancel();
                                Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        }, cookbook);
                        break;
                    case 3:
                        Log.d(TAG, "publicCb  case3  修改菜谱数据 ："+cookbook.toMap().toString());
                        KitchenApi.editCookbook(new KitchenApi.ResultCallback<String>() {
                            @Override
                            public void result(String result) {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    int cookbookId = json.getJSONObject("data").getInt("cookbook_id");
                                    String title = json.getJSONObject("data").getString("title");
                                    String coverImage = json.getJSONObject("data").getString("albums_thumbnail");
                                    cookbookAcp.setCookbook_image(coverImage);
                                    cookbookAcp.setCookbook_id(String.valueOf(cookbookId));
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);
                                    // saveDraft runs before cookbook's id is replaced with the
                                    // returned cookbook_id, so it still sees the previous id.
                                    saveDraft(cookbookAcp.getId());
                                    cookbook.setId(String.valueOf(cookbookId));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError() {
                                loadingDialog.cancel();
                                Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                            }
                        }, cookbook);
                        break;
                }
            }
        } else {
            Toast.makeText(context, "时间线图片与文字必填一项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one step per file path, then refreshes the adapter once after all are added.
     */
    public void addMultipleStep(List<String> list) {
        for (String string : list) {
            CookbookBean.StepBean stepBean = new CookbookBean.StepBean();
            stepBean.setFile(string);
            cookbook.getStepsList().add(stepBean);
        }
        steps_listview.getAdapter().notifyDataSetChanged();
    }

    public void createDeviceTypeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_devicetype, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog is sized after show() because the window layout is applied on show. The width
        // is 4/7 of the screen, e.g. 1080 px gives 617 px, and -2 is WRAP_CONTENT height.
        dialog.getWindow().setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7, -2);

        ((Button) view.findViewById(R.id.btn_dialogdevice_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView textView = (TextView) view.findViewById(R.id.device_mode_0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option sets the shown device name, a default mode label, and the
                // device_type code and name sent with the cookbook. This one is oven 11 with mode
                // 快热; the others are 20, 21 and 30 with 普通蒸.
                AddCookBookActivity.this.add_cp_devicetype_deviceonshow.setText(textView.getText().toString());
                AddCookBookActivity.this.add_cp_deviceMode_modeonshow.setText("快热");
                cookbookAcp.setDevice_type("11");
                cookbookAcp.setDevice_name("烤箱");
                dialog.dismiss();
            }
        });
        TextView textView2 = (TextView) view.findViewById(R.id.device_mode_1);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookBookActivity.this.add_cp_devicetype_deviceonshow.setText(textView2.getText().toString());
                AddCookBookActivity.this.add_cp_deviceMode_modeonshow.setText("普通蒸");
                cookbookAcp.setDevice_type("20");
                cookbookAcp.setDevice_name("蒸箱");
                dialog.dismiss();
            }
        });
        TextView textView3 = (TextView) view.findViewById(R.id.device_mode_2);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookBookActivity.this.add_cp_devicetype_deviceonshow.setText(textView3.getText().toString());
                AddCookBookActivity.this.add_cp_deviceMode_modeonshow.setText("普通蒸");
                cookbookAcp.setDevice_type("21");
                cookbookAcp.setDevice_name("蒸烤箱");
                dialog.dismiss();
            }
        });
        TextView textView4 = (TextView) view.findViewById(R.id.device_mode_3);
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookBookActivity.this.add_cp_devicetype_deviceonshow.setText(textView4.getText().toString());
                AddCookBookActivity.this.add_cp_deviceMode_modeonshow.setText("普通蒸");
                cookbookAcp.setDevice_type("30");
                cookbookAcp.setDevice_name("微蒸烤一体机");
                dialog.dismiss();
            }
        });

    }

}
