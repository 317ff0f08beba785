package com.dalrafen.smartkitchen.activity.cookbook;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCookBookActivity extends BaseActivity implements OnItemDeleteListener {


    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    /**
     * Indexed by digit value, 0 to 9.
     */
    private static String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Index 0 is empty, so the lowest position within a group gets no unit suffix.
     */
    private static String[] SMALL_UNITS = new String[]{"", "十", "百", "千"};
    /**
     * Index 0 is empty. 万 and 亿 stand for 10^4 and 10^8.
     */
    private static String[] LARGE_UNITS = new String[]{"", "万", "亿"};
    private static String beanKey = "BEAN_KEY";
    /**
     * Starts at -1 and is passed unchanged to publishCookbook.
     */
    int acpId = -1;

    // 2: new cookbook, 3: editing an existing cookbook
    private int editMode = 2;
    /**
     * Request codes tell activity results apart, so every code must stay distinct from the others.
     */
    private final int REQUEST_CODE_COVER = 111, REQUEST_CODE_STEP_IMAGE = 114;
    private final int REQUEST_CODE_INGREDIENT = 112, REQUEST_CODE_TAG = 113;
    private final int REQUEST_CODE_ACP = 121;
    private final int REQUEST_CODE_VIDEO = 125;

    Gson gson = new Gson();
    private CookbookAcpBean cookbookAcp = new CookbookAcpBean();

    @BindView(R.id.header_tv_draft)
    View header_tv_draft;

    @BindView(R.id.add_cp_back)
    View add_cp_back;
    @BindView(R.id.add_cookbook_btn_public)
    View add_cookbook_btn_public;
    @BindView(R.id.add_cookbook_btn_draft)
    View add_cookbook_btn_draft;


    /* 时序列表 */
    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;
    TimelineAdapter.TimeLineVH timeLineHolder;
    IngredientsAdapter.IngredientHolder ingredientHolder;

    //发布 还是保存
    private boolean publishing = true;

    private CookbookBean cookbook;
    /**
     * Holds uploads that have not finished yet. onUploadFinished removes each one as it completes.
     */
    private List pendingUploads = new ArrayList<>();
    /**
     * Any entry here makes onUploadFinished abort the submit once pendingUploads is empty.
     */
    private List failedUploads = new ArrayList<>();

    private boolean isPosting = false;
    private String shareId = "";
    boolean acpUnbound = true;

    @BindView(R.id.add_cp_edittitle)
    EditText add_cp_edittitle;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;
    @BindView(R.id.add_cookbook_cover_changeButton)
    ImageView add_cookbook_cover_changeButton;
    @BindView(R.id.add_cookbook_cover_reselect)
    ImageView imgCoverReselect;
    @BindView(R.id.add_cookbook_cover_check)
    ImageView add_cookbook_coverCheck;
    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView add_cp_devicetype_deviceonshow;
    @BindView(R.id.add_cp_tips)
    EditText add_cp_tips;

    @BindView(R.id.add_cb_time)
    EditText add_cp_time;
    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;
    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;

    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText add_cp_editfoodmaterial;
    @BindView(R.id.et_desc)
    EditText et_desc;

    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;
    @BindView(R.id.ingredients_listview)
    RecyclerView ingredients_listview;

    @BindView(R.id.add_cp_devicetype_layout)
    View add_cp_devicetype_layout;
    @BindView(R.id.add_cp_devicemode_layout)
    View add_cp_devicemode_layout;
    @BindView(R.id.add_step)
    View add_step;
    @BindView(R.id.add_ingredients)
    View add_ingredients;
    @BindView(R.id.move_ingredients)
    TextView tvMoveIngredient;
    @BindView(R.id.add_cp_next_step_tv)
    TextView tvNextStep;
    @BindView(R.id.multiple_add_step)
    View multiple_add_step;
    @BindView(R.id.add_cp_tags_rv)
    RecyclerView tagRv;
    @BindView(R.id.add_cp_tag_et)
    EditText etTag;
    @BindView(R.id.acp_tv_link)
    TextView tvLinkAcp;
    @BindView(R.id.add_cb_acp_content_layout)
    LinearLayout layoutAcpContent;
    @BindView(R.id.add_cb_acp_bind_layout)
    LinearLayout layoutAcpBind;

    @BindView(R.id.add_cp_bottom_layout)
    LinearLayout layoutBottom;


    @BindView(R.id.add_cookbook_acp_add)
    View add_cookbook_acp_add;
    @BindView(R.id.scrollView)
    ScrollView scrollView;


    private ren.perry.perry.b_2 loadingDialog;

    private com.example.zhouwei.library.b_2 progressDialogA;
    private com.example.zhouwei.library.b_2 progressDialogB;

    @BindView(R.id.add_cb_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;
    @BindView(R.id.add_cb_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode1)
    TextView mTVmwthreemode1;
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode2)
    TextView mTVmwthreemode2;
    @BindView(R.id.add_cb_commandlayoutmw_threemode_mode3)
    TextView mTVmwthreemode3;

    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode1)
    TextView mTVmwtwomode1;
    @BindView(R.id.add_cb_commandlayoutmw_twomode_mode2)
    TextView mTVmwtwomode2;

    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;
    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;
    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;
    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;
    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;
    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cb_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    @BindView(R.id.add_cb_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;
    @BindView(R.id.add_cb_temperature_mwmw)
    TextView mTVtemperaturemwmw;
    @BindView(R.id.add_cb_temperature_mwm_threemode_1)
    TextView mTVtemperaturemwthree1;
    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;
    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;
    @BindView(R.id.add_cb_temperature_mwm_twomode_1)
    TextView mTVtemperaturemwtwo1;
    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;


    PictureSelectionModel pictureSelectionModel;

    com.bumptech.glide.t.i_2 glideRequestOptions;
    ItemDragHelper dragHelper;
    boolean hasPendingChanges = false;


    /**
     * Validates the cookbook, shows the loading dialog and either sends the cookbook directly or
     * starts the media uploads first.
     */
    private void publicCb() {
        Log.d(TAG, "publicCb: 菜谱信息" + cookbook.toMap().toString());
        // Checks run in this order and stop at the first failure, each with its own toast. isEmpty
        // does not trim, so a title made only of spaces passes.
        if (cookbook.getTitle() == null || cookbook.getTitle().isEmpty()) {
            Toast.makeText(context, "请填写菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cookbook.getContent() == null || cookbook.getContent().isEmpty()) {
            Toast.makeText(context, "请填写简介", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cookbook.getIngredientsList() == null || cookbook.getIngredientsList().size() == 0) {
            Toast.makeText(context, "请填写材料", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cookbook.getStepsList() == null || cookbook.getStepsList().size() == 0) {
            Toast.makeText(context, "请填写步骤", Toast.LENGTH_SHORT).show();
            return;
        }

        // The network check comes before the loading dialog is shown, so every early return leaves
        // no dialog open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(context, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.b("正在发布，请稍等...");
        loadingDialog.show();


        // With no cover file and no step files, the cookbook is sent straight away. Otherwise
        // uploadMedia runs first and the request is sent later from onUploadFinished.
        // getStepFiles() is dereferenced here, so it must not return null.
        if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0) {
            // Only modes 2 and 3 send a request. Unlike onUploadFinished, mode 2 here ignores
            // acpUnbound and always calls both publishCookbook and saveAsPublic.
            if (editMode == 2) {
                Log.d(TAG, "removeUploadList  新建菜谱数据 ：" + cookbook.toMap().toString());
                KitchenApi.uploadCookbook(new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String result) {
                        try {
                            int cookbook_id = new JSONObject(result).getJSONObject("data").getInt("cookbook_id");
                            publishCookbook(cookbook_id + "", acpId);
                            saveAsPublic();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        // On error the dialog is closed so the user can try again. A JSONException
                        // in result leaves the dialog open.
                        loadingDialog.cancel();
                        Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                }, cookbook);
            } else if (editMode == 3) {
                Log.d(TAG, "-----removeUploadList  修改菜谱数据 ：" + cookbook.toMap().toString());
                KitchenApi.editCookbook(new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                            // The title and albums_thumbnail values are discarded. Because
                            // getString throws JSONException when a key is absent, publishCookbook
                            // is reached only when both keys are present.
                            object.getJSONObject("data").getString("title");
                            object.getJSONObject("data").getString("albums_thumbnail");
                            publishCookbook(cookbook_id + "", acpId);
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

            }
        } else {
            uploadMedia();
        }

    }

    // Called when one upload is done; once none is pending, publishes or saves the draft
    private void onUploadFinished(Object pic) {
        // Each finished upload, failed or not, must come through here exactly once. Once the list
        // is empty, every further call sends the cookbook or draft request again, because the size
        // check runs even when remove finds nothing.
        pendingUploads.remove(pic);
        if (pendingUploads.size() == 0) {
            // A single failed upload stops the whole submit. The dialog is closed here without a
            // message and no cookbook or draft request is sent.
            if (failedUploads.size() > 0) {
                loadingDialog.cancel();
                return;
            }
            // publishing picks between publishing the cookbook and saving a draft; editMode then
            // picks between creating and editing.
            if (publishing) {
                Log.d(TAG, "removeUploadList: mark");
                if (editMode == 2) {
                    Log.d(TAG, "removeUploadList case2 新建菜谱数据 ：" + cookbook.toMap().toString());
                    KitchenApi.uploadCookbook(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                                // While acpUnbound is true, the returned id, title and thumbnail
                                // are copied into both cookbook and cookbookAcp, and saveAsPublic
                                // runs instead of publishCookbook. shareId is set only on this
                                // path.
                                if (acpUnbound) {
                                    shareId = cookbook_id + "";
                                    String title = object.getJSONObject("data").getString("title");
                                    String cookbook_image = object.getJSONObject("data").getString("albums_thumbnail");

                                    cookbookAcp.setCookbook_image(cookbook_image);
                                    cookbook.setId(cookbook_id + "");
                                    cookbookAcp.setCookbook_id(cookbook_id + "");
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);
                                    saveAsPublic();
                                } else {
                                    publishCookbook(cookbook_id + "", acpId);
                                }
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
                } else if (editMode == 3) {
                    Log.d(TAG, "removeUploadList case3 修改菜谱数据 ：" + cookbook.toMap().toString());
                    KitchenApi.editCookbook(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                                String title = object.getJSONObject("data").getString("title");
                                String cookbook_image = object.getJSONObject("data").getString("albums_thumbnail");

                                cookbookAcp.setCookbook_image(cookbook_image);
                                cookbookAcp.setCookbook_id(cookbook_id + "");

                                cookbook.setTitle(title);
                                cookbookAcp.setCookbook_title(title);
                                // saveDraft runs before cookbook receives the returned id, so it
                                // still sees the id cookbook had before this call.
                                saveDraft(cookbookAcp.getId());
                                cookbook.setId(cookbook_id + "");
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

                }

            } else {
                if (editMode == 3) {
                    Log.d(TAG, "result: draftDelById" + cookbook.getId());
                    // When editing, the old draft is deleted by its id first, and addDraft runs
                    // only after that delete succeeds. If the delete fails, the old draft stays
                    // and nothing new is added.
                    KitchenApi.deleteDraftById(new KitchenApi.ResultCallback() {
                        @Override
                        public void onError() {
                            loadingDialog.cancel();
                            Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void result(Object result) {
                            Log.d(TAG, "result: draftDelById" + result);
                            KitchenApi.addDraft(new KitchenApi.ResultCallback<String>() {
                                @Override
                                public void result(String result) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // Only code 0 copies the returned fields and calls
                                        // saveDraft. Any other code falls through with no message.
                                        if (object.getInt("code") == 0) {
                                            int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                                            String title = object.getJSONObject("data").getString("title");
                                            String cookbook_image = object.getJSONObject("data").getString("albums_thumbnail");

                                            cookbookAcp.setCookbook_image(cookbook_image);
                                            cookbook.setId(cookbook_id + "");
                                            cookbookAcp.setCookbook_id(cookbook_id + "");
                                            cookbook.setTitle(title);
                                            cookbookAcp.setCookbook_title(title);

                                            saveDraft();

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError() {
                                    loadingDialog.cancel();
                                    Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }, cookbook);

                        }
                    }, cookbook.getId());
                } else {
                    // A new cookbook has no earlier draft to remove, so addDraft is called
                    // directly.
                    KitchenApi.addDraft(new KitchenApi.ResultCallback<String>() {
                        @Override
                        public void result(String result) {


                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getInt("code") == 0) {
                                    int cookbook_id = object.getJSONObject("data").getInt("cookbook_id");
                                    String title = object.getJSONObject("data").getString("title");
                                    String cookbook_image = object.getJSONObject("data").getString("albums_thumbnail");

                                    cookbookAcp.setCookbook_image(cookbook_image);
                                    cookbook.setId(cookbook_id + "");
                                    cookbookAcp.setCookbook_id(cookbook_id + "");
                                    cookbook.setTitle(title);
                                    cookbookAcp.setCookbook_title(title);


                                    saveDraft();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError() {
                            loadingDialog.cancel();
                            Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }, cookbook);

                }
            }
        }
    }



    /**
     * Delegates to postCookbook with false.
     */
    private void saveAsPublic() {
        postCookbook(false);
    }
}
