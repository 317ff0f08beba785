/*
 * Shows a grid of food tags for the user to pick and, on first entry, also collects a nickname and
 * an avatar. If the intent carries a "from" extra, initViews switches fromPage to "setting" and
 * hides the profile fields; otherwise the current profile is fetched to prefill them. The full tag
 * list loads asynchronously into tagItemList, the list the grid adapter also holds, and in setting
 * mode the user's saved tags are fetched next and marked checked. Pressing start either saves the
 * tags directly, or checks the nickname, compresses and uploads any picked image, saves the
 * profile and only then saves the tags, closing the screen on success.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.bean.ChangUserBackBean;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.userData.UserPersonalData;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.FileUploadHelper;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class NewUserTagActivity extends BaseActivity {

    private static final String TAG = "NewUserTagActivity";

    @BindView(R.id.at_nut_bt_tag_start)
    Button atNutBtTagStart;
    @BindView(R.id.at_nut_rv_tag_recyclerview)
    RecyclerView rvTag;
    @BindView(R.id.at_nut_bt_tag_title)
    TextView tvTitle;
    @BindView(R.id.at_nut_bt_tag_close)
    ImageView imgClose;
    @BindView(R.id.at_nut_tv_tag_skip)
    TextView atNutTvTagSkip;
    @BindView(R.id.at_nut_img_your_nickname)
    ImageView atNutImgYourNickname;
    @BindView(R.id.at_nut_image_usericon)
    RoundedImageView atNutImageUsericon;
    @BindView(R.id.at_nut_et_your_nickname)
    EditText atNutEtYourNickname;
    @BindView(R.id.at_nut_tv_icon_hint)
    TextView tvIconHint;
    @BindView(R.id.at_nut_tv_your_nickname)
    TextView tvYourNickName;
    @BindView(R.id.at_nut_tv_your_icon)
    TextView tvYourIcon;
    @BindView(R.id.constraintLayout10)
    ConstraintLayout layoutNickName;
    /**
     * Either "unknown" (first-entry flow) or "setting"; it is set in initViews before any click,
     * and both the start click and the tag-list callback branch on it.
     */
    private String fromPage;
    /**
     * The adapter receives this same list instance, so adding or checking items here and then
     * calling notifyDataSetChanged is how the grid updates.
     */
    TagRvAdapter tagAdapter;
    List<TagItem> tagItemList;
    /**
     * Read once, at field initialisation, from the "device_token" preference, with an empty string
     * as the default; every server call in this class sends it.
     */
    public String userToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    public String open_id = UserSession.getPublicOpenId(KitchenDiaryApplication.getInstance());

    Gson gson = new Gson();
    private me.nereo.multi_image_selector.MultiImageSelector multiImageSelector;
    /**
     * Request code for the avatar picker, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 0x19;
    private String uploadedImageUrl = " ";
    /**
     * Stays empty until an image is picked; the start click uses that emptiness to choose between
     * uploading an image and saving the profile with no image.
     */
    private String localImagePath = "";
    private Picasso picasso;

    private UserPersonalData userPersonalData;
    /**
     * Single-image picker with no camera entry, which crops to a 1:1 square output of 200 by 200.
     */
    private com.yuyh.library.imgsel.config.ISListConfig imageSelectConfig = new com.yuyh.library.imgsel.config
            .ISListConfig.Builder()
            .multiSelect(false)
            .rememberSelected(false)
            .btnBgColor(0xFF888888)
            .btnTextColor(0xFF0000FF)
            .statusBarColor(Color.parseColor("#3F51B5"))
            .title("选择头像")
            .titleColor(0xFFFFFFFF)
            .titleBgColor(Color.parseColor("#3F51B5"))
            .cropSize(1, 1, 200, 200)
            .needCrop(true)
            .needCamera(false)
            .maxNum(1)
            .build();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_tag;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @OnClick({R.id.at_nut_bt_tag_close, R.id.at_nut_tv_tag_skip, R.id.at_nut_bt_tag_start,
            R.id.at_nut_image_usericon, R.id.at_nut_img_your_nickname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Close and skip both leave without saving anything.
            case R.id.at_nut_bt_tag_close:
            case R.id.at_nut_tv_tag_skip:
                finish();
                break;
            case R.id.at_nut_bt_tag_start:
                Logger.d(tagItemList);
                // Setting mode saves only the tags. The "[]" check works because Gson serialises
                // an empty integer list as exactly "[]".
                if (!fromPage.equals("unknown")) {
                    if ("[]".equals(getSelectedTagIdsJson())) {
                        Toast.makeText(context, "请至少选择一个标签", Toast.LENGTH_SHORT).show();
                    } else {
                        saveUserTags(getSelectedTagIdsJson(), userToken);
                    }
                    return;
                } else {
                    // The nickname must be 1 to 7 characters with no ASCII space; length counts
                    // UTF-16 units, so five Chinese characters pass, while "my chef" fails on its
                    // space.
                    String userNameNew = atNutEtYourNickname.getText().toString();
                    if (userNameNew.length() > 7) {
                        ToastUtil.makeText("用户名不能超过7个字").show();
                        return;
                    }
                    if (userNameNew.length() < 1) {
                        ToastUtil.makeText("用户名不能为空").show();
                        return;
                    }
                    if (userNameNew.contains(" ")) {
                        ToastUtil.makeText("用户名不能包含空格").show();
                        return;
                    }
                    // With no picked image the profile is saved with an empty image path.
                    // Otherwise the chain compressAndUpload, then uploadImage, then saveUserInfo
                    // runs with the uploaded URL, and saveUserTags runs last.
                    if (localImagePath.isEmpty()) {
                        saveUserInfo("");
                    } else {
                        compressAndUpload(localImagePath);
                    }
                }
                break;
            case R.id.at_nut_image_usericon:
                // The chosen path comes back through onActivityResult under REQUEST_IMAGE.
                com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(NewUserTagActivity.this,
                        imageSelectConfig, REQUEST_IMAGE);
                break;
            case R.id.at_nut_img_your_nickname:
                // The clear icon empties the nickname and hides itself.
                atNutEtYourNickname.setText("");
                atNutImgYourNickname.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The list exists before the adapter and before loadTagList, so the callbacks always have
        // a list to fill.
        tagItemList = new ArrayList<>();
        tagAdapter = new TagRvAdapter(this, (ArrayList<TagItem>) tagItemList);
        GridSpacingItemDecoration item_decoration = new GridSpacingItemDecoration(10);
        rvTag.setLayoutManager(new GridLayoutManager(this, 3));
        rvTag.addItemDecoration(item_decoration);
        rvTag.setAdapter(tagAdapter);
        Intent intent = getIntent();
        // Any non-null "from" extra, whatever its value, selects setting mode.
        fromPage = "unknown";
        try {
            String intent_string = intent.getStringExtra("from");
            if (intent_string != null) {
                fromPage = "setting";
                Log.d(TAG, "onCreateNext: From Setting Page");
                // Setting mode hides the avatar and nickname UI, relabels start as a confirm
                // button, hides skip, and shows the close icon and the title.
                tvYourIcon.setVisibility(View.GONE);
                layoutNickName.setVisibility(View.GONE);
                tvYourNickName.setVisibility(View.GONE);
                tvIconHint.setVisibility(View.GONE);
                atNutImageUsericon.setVisibility(View.GONE);
                atNutBtTagStart.setText("确定");
                atNutTvTagSkip.setVisibility(View.INVISIBLE);
                imgClose.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadTagList();
        // The profile is fetched only for first entry, since setting mode hides the fields it
        // would fill.
        if (fromPage.equals("unknown")) {
            loadUserInfo();
        }


    }

    private void loadTagList() {
        // Each item in "data" becomes an unchecked TagItem; the server's saved choices are applied
        // later by loadUserTags.
        KitchenApi.getUserTags("tmp_user", new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                Logger.json(result);
                try {
                    JSONObject reader = new JSONObject(result);
                    JSONArray dataArray = reader.getJSONArray("data");
                    for (int n = 0; n < dataArray.length(); n++) {
                        JSONObject dataItemObject = dataArray.getJSONObject(n);
                        TagItem tagItem = new TagItem(dataItemObject.getInt("id"),
                                dataItemObject.getString("name"),
                                dataItemObject.getString("image"),
                                false);
                        tagItemList.add(tagItem);
                    }
                    tagAdapter.notifyDataSetChanged();
                    // The user's picked tags are requested only after the full list has been
                    // filled, because loadUserTags marks existing items and marks nothing while
                    // the list is empty.
                    if (!fromPage.equals("unknown")) {//加载已选标签
                        loadUserTags(userToken);
                    }
                } catch (JSONException e) {
                    // If parsing fails partway, the items added before the failure stay in the
                    // list, but the adapter is not notified and the picked tags are not loaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void loadUserInfo() {
        KitchenApi.getUserInfoNew2(open_id, userToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                Log.d(TAG, "用户信息");
                Logger.json(result);
                Gson gson = new Gson();
                userPersonalData = gson.fromJson(result, UserPersonalData.class);
                // The avatar loads only when the URL is longer than 5 characters, and the nickname
                // is prefilled only when it is longer than 1 character, so a one-character
                // nickname leaves the field blank.
                if (userPersonalData.getData().getHeadimgurl() != null && userPersonalData.getData().getHeadimgurl().length() > 5) {
                    Picasso.with(NewUserTagActivity.this).load(userPersonalData.getData().getHeadimgurl()).resize(200, 200).into(atNutImageUsericon);
                }
                if (userPersonalData.getData().getNickname() != null && userPersonalData.getData().getNickname().length() > 1) {
                    atNutEtYourNickname.setText(userPersonalData.getData().getNickname());
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "用户信息获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadUserTags(String userToken) {
        KitchenApi.getUserPickedTags(userToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                Logger.json(result);
                List<TagItem> mUserPickedLists = new ArrayList<>(); //用户已选标签
                try {
                    JSONObject josnObject = new JSONObject(result);
                    JSONArray data_array = josnObject.getJSONArray("data");
                    for (int m = 0; m < data_array.length(); m++) {
                        JSONObject data_array_object = data_array.getJSONObject(m);
                        TagItem tagItemPicked = new TagItem(data_array_object.getInt("id"),
                                data_array_object.getString("name"),
                                data_array_object.getString("image"), false);
                        mUserPickedLists.add(tagItemPicked);
                    }
                    Log.d(TAG, "mUserPickedLists: " + mUserPickedLists.toString());
                    // Picked entries are matched to list items by id, and each picked id checks
                    // every item with that id. For example, picked ids [2, 5] against list ids 1
                    // to 6 check items 2 and 5.
                    if (tagItemList != null && tagItemList.size() > 0) {
                        List<Integer> pickedListID = new ArrayList<>();
                        for (int n = 0; n < mUserPickedLists.size(); n++) {
                            pickedListID.add(mUserPickedLists.get(n).getId());
                        }
                        Log.d(TAG, "pickedListID: " + pickedListID.toString());
                        for (int m = 0; m < pickedListID.size(); m++) {
                            for (int i = 0; i < tagItemList.size(); i++) {
                                if (tagItemList.get(i).getId() == pickedListID.get(m)) {
                                    tagItemList.get(i).setChecked(true);
                                }
                            }
                        }
                        Log.d(TAG, "mTagItemList: " + tagItemList.toString());
                    }
                    // The grid refresh is posted with a 300 ms delay rather than run at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tagAdapter.notifyDataSetChanged();
                        }
                    }, 300);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void compressAndUpload(String pathlocal) {
        // Upload goes ahead whether compression succeeds or fails, using whatever file each
        // callback supplies.
        FileUploadHelper.compress(NewUserTagActivity.this, new File
                (pathlocal), new FileUploadHelper.FileCallback() {
            @Override
            public void onSuccess(File file) {
                uploadImage(0, file);

            }

            @Override
            public void onFailure(File file) {
                uploadImage(0, file);
            }

        });
    }

    private void uploadImage(int operationType, File imageFile) {
        KitchenApi.uploadImage(operationType, imageFile,
                new KitchenApi.ResultCallback<PictureBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void result(PictureBean pictureBean) {
                        // The returned URL becomes the image path sent by saveUserInfo.
                        uploadedImageUrl = pictureBean.getUrl();
                        Log.d(TAG, "result: pathYun" + uploadedImageUrl);
                        saveUserInfo(uploadedImageUrl);
                    }

                    @Override
                    public void onError() {
                        // A failed upload posts 0 on the EventBus under "upload_error"; the
                        // profile and tags are not saved and the screen stays open.
                        EventBus.getDefault().post(0, "upload_error");

                    }
                });
    }

    private void saveUserInfo(String imagepath) {
        // The nickname is read again here, after any upload has finished, so the text in the field
        // at this moment is what gets saved.
        String userNameNew = atNutEtYourNickname.getText().toString();
        // Only the token, nickname and image path carry values; the four remaining fields are sent
        // as empty strings.
        KitchenApi.changeUserData(userToken, userNameNew, imagepath, "", "", "", "",
                new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String result) {
                        Gson gson = new Gson();
                        ChangUserBackBean be = gson.fromJson(result,
                                ChangUserBackBean.class);
                        // Tags are saved only when the response code is 0; any other code ends the
                        // flow with no message.
                        if (be.getCode() == 0) {
                            saveUserTags(getSelectedTagIdsJson(), userToken);
                            Log.d(TAG, "result: " + result);
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(context, "修改失败 请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void saveUserTags(String tagIDList, String userToken) {
        KitchenApi.createUserTag(tagIDList, userToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String result) {
                Logger.json(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCodeServer = jsonObject.getInt("code");
                    if (resultCodeServer == 0) {
                        // runOnUiThread lets the toast and finish run on the main thread,
                        // whichever thread delivered the callback. On success the screen closes;
                        // otherwise it stays open for a retry.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "保存失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "result: ", e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Collects the ids of checked items in list order as a JSON array. For example, checked ids 4
     * and 9 give "[4,9]", and nothing checked gives "[]".
     */
    private String getSelectedTagIdsJson() {
        List<Integer> selectedTags = new ArrayList<>();
        for (int n = 0; n < tagItemList.size(); n++) {
            if (tagItemList.get(n).isChecked()) {
                selectedTags.add(tagItemList.get(n).getId());
            }
        }
        return gson.toJson(selectedTags);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the avatar picker that carries data is handled.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("result"); // 默认拿第0个即可
            // The picker allows one image, so the first path is the chosen one.
            localImagePath = paths.get(0);
            // The preview is a centre-cropped square half the screen width; a 1080 px wide screen
            // gives 540 by 540.
            picasso
                    .load(new File(localImagePath))
                    .resize(ScreenUtils.getScreenWidth(context) / 2, ScreenUtils.getScreenWidth(context) / 2)
                    .centerCrop()
                    .into(atNutImageUsericon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picasso = Picasso.with(context);
        multiImageSelector = me.nereo.multi_image_selector.MultiImageSelector.create();
        multiImageSelector.origin(null).showCamera(false).count(1);

        //初始化加载图片的类
        com.yuyh.library.imgsel.ISNav.getInstance()
                .init(new com.yuyh.library.imgsel.common.ImageLoader() {
                    @Override
                    public void displayImage(Context context, String path, ImageView imageView) {
                        Picasso.with(context)
                                .load(new File(path))
                                .resize(200, 200)
                                .into(imageView);
                    }
                });

    }
}
