/*
 * Composes either a diary post or a recipe-link post from text, chosen images and hot topics, then
 * hands it to an upload service. The intent extra publish (2 for diary, which is the default, 1
 * for recipe) decides the visible sections, the initial text and the hint. The image grid's path
 * list starts with the marker "-1" for the add-image cell, and each use of the paths strips that
 * marker. Topics fetched from the server are toggled into both the text and selectedTopics, and
 * publishDiary drops topics whose text no longer appears before starting the service.
 */
package com.dalrafen.smartkitchen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.adapter.PictureAdapter;
import com.dalrafen.smartkitchen.adapter.TopicAdapter;
import com.dalrafen.smartkitchen.bean.TopicBean;
import com.dalrafen.smartkitchen.bean.WechatTopic;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.service.UpDiaryService;
import com.dalrafen.smartkitchen.utils.DialogUtils;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.PermissionUtils;
import com.trycatch.mysnackbar.Prompt;
import com.trycatch.mysnackbar.TSnackbar;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.simple.eventbus.EventBus;

/**
 * 类说明：发表心情
 */
public class PublishDiaryFragment extends BaseFragment {

    /**
     * Request code passed to the image selector so its result can be recognised.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    @BindView(R.id.id_gv_capture_activity_pictures)
    GridView idGvCaptureActivityPictures;
    @BindView(R.id.id_lv_capture_activity_topics)
    ListView listViewTopic;
    @BindView(R.id.id_et_capture_activity_content)
    EditText editText;
    @BindView(R.id.id_tv_capture_activity_connect)
    TextView idImgCaptureActivityConnect;
    @BindView(R.id.id_ll_kitchen_Diary)
    LinearLayout idLlKitchenDiary;
    @BindView(R.id.id_ll_recipe_link)
    LinearLayout idLlRecipeLink;
    @BindView(R.id.id_id_tv_recipe_link)
    TextView idIdTvRecipeLink;
    @BindView(R.id.id_cb_link_recipe)
    CheckBox cbIsselected_Link_recipe;
    private PictureAdapter imageAdapter;
    private TopicAdapter topicAdapter;
    private MultiImageSelector imageSelector;
    private List<String> imagePaths;
    private String topic;
    private int publishType;
    private String recipeTitle;
    private String recipeUrl;
    private String recipeKeywords;
    /**
     * Time of the last handled grid tap, used to ignore taps within 500 ms of it.
     */
    private long lastClickTime;
    /**
     * Created in setupImageGrid, so the topic click handler and publishDiary need initView to have
     * run first.
     */
    private List<TopicBean> selectedTopics;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publishdiary_layout;
    }

    private boolean isValidUrl(String str_url) {
        if (TextUtils.isEmpty(str_url)) {
            return true;
        }
        if (Patterns.WEB_URL.matcher(str_url).matches() || URLUtil.isValidUrl(str_url)) {
            return true;
        } else {
            return false;
        }
    }

    private void loadTopics() {
        // On success, rebuilds the topic adapter, sizes the list to show every row and installs
        // the click handler. onError does nothing, so a failure leaves the list unchanged.
        KitchenApi.getHotTopics(UserSession.getPublicOpenId(KitchenDiaryApplication.getInstance()), new KitchenApi.ResultCallback<WechatTopic>() {

            @Override
            public void result(WechatTopic topics) {
                topicAdapter = new TopicAdapter(activity, topics.getLast(), topics.getData());
                listViewTopic.setAdapter(topicAdapter);
                setListViewHeight(listViewTopic);
                listViewTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Ignores id -1 and positions at or past the topic count, so only real
                        // topic rows react.
                        if (id != -1 && topicAdapter.getTopics() != null) {
                            if (position < topicAdapter.getTopics().size()) {
                                TopicBean topic = topicAdapter.getTopics().get(position);
                                String string = "";
                                // An empty text box means earlier selections were erased, so the
                                // list is reset before toggling.
                                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                                    selectedTopics.clear();
                                }
                                // Tapping a new topic appends its text to the trimmed content.
                                // Tapping a selected one removes it and deletes every occurrence
                                // of its text. For example, "hi" with topic "#a#" becomes "hi#a#",
                                // and a second tap gives "hi" again.
                                if (!selectedTopics.contains(topic)) {
                                    selectedTopics.add(topic);
                                    string = editText.getText().toString().trim() + topic.getTopic_content();
                                } else {
                                    selectedTopics.remove(topic);
                                    string = editText.getText().toString().trim().replace(topic.getTopic_content(), "");
                                }
                                editText.setText(string);
                                // Puts the cursor at the end of the rewritten text.
                                editText.setSelection(editText.getText().length());
                            }
                        }
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
    }

    private void setupImageGrid() {
        // Runs first because it sets publishType and may fill the text box.
        readIntentExtras();
        imagePaths = new ArrayList<>();
        selectedTopics = new ArrayList<>();

        imageSelector = MultiImageSelector.create();
        imageSelector.origin(null);

        // The "-1" marker stands for the add-image cell; with no images chosen it is the only
        // entry.
        imagePaths.add("-1");
        imageAdapter = new PictureAdapter(activity, imagePaths);
        idGvCaptureActivityPictures.setAdapter(imageAdapter);
        idGvCaptureActivityPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                // The timestamp is updated only for taps that pass this check, so a burst of taps
                // counts as one.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (!imageAdapter.getPaths().get(position).equals("-1")) {
                        // When the marker is present, the last entry is cut off before previewing.
                        // Image cells come before it, so the position still matches.
                        if (imageAdapter.getPaths().contains("-1")) {
                            DialogUtils.showImagePreview(activity, position, imageAdapter.getPaths().subList(0, imageAdapter.getPaths().size() - 1));
                        } else {
                            DialogUtils.showImagePreview(activity, position, imageAdapter.getPaths());
                        }
                    } else {
                        if (imageAdapter.getPaths() != null) {
                            // The images already chosen are passed to the selector as its starting
                            // selection, without the marker; an empty list is passed as null.
                            ArrayList<String> originPaths = new ArrayList<>();
                            originPaths.addAll(imageAdapter.getPaths());
                            if (originPaths.contains("-1")) {
                                originPaths.remove("-1");
                            }
                            if (originPaths.size() > 0) {
                                imageSelector.origin(originPaths);
                            } else {
                                imageSelector.origin(null);
                            }
                        }
                        //已经获得读权限
                        if (PermissionUtils.hasStoragePermission()) {
                            imageSelector.start(activity, REQUEST_CODE_PICK_IMAGE);
                        } else {
                            //读权限未获得
                            DialogUtils.showPermissionDialog(activity, 177);
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = activity.getIntent();
        if (intent != null) {
            // A missing extra is treated as diary mode, and a missing intent leaves publishType at
            // 0, so none of the mode branches run.
            publishType = intent.getIntExtra("publish", 2);
            if (publishType == 2) {
                topic = intent.getStringExtra("topic");
                if (!TextUtils.isEmpty(topic)) {
                    editText.setText(topic);
                }
                editText.setSelection(editText.getText().length());
            } else if (publishType == 1) {
                recipeTitle = intent.getStringExtra("title");
                recipeUrl = intent.getStringExtra("url");
                recipeKeywords = intent.getStringExtra("keywords");
            }
        }
        if (publishType == 2) {
            idLlKitchenDiary.setVisibility(View.VISIBLE);
            idLlRecipeLink.setVisibility(View.GONE);
        } else if (publishType == 1) {
            // The recipe link row is made visible only when a title was given; otherwise its
            // visibility is left as the layout sets it.
            if (!TextUtils.isEmpty(recipeTitle)) {
                idIdTvRecipeLink.setText(recipeTitle);
                idLlRecipeLink.setVisibility(View.VISIBLE);
            }
            idLlKitchenDiary.setVisibility(View.GONE);
        }
        if (publishType == 2) {
            editText.setHint(R.string.say_tip);
        } else if (publishType == 1) {
            // In recipe mode the keywords, if any, replace the text box content.
            if (!TextUtils.isEmpty(recipeKeywords)) {
                editText.setText(recipeKeywords);
            }
            editText.setHint(R.string.publish_recipe_hint);
        }
    }

    /**
     * Each row is measured without constraints (measure(0, 0) passes UNSPECIFIED specs), and the
     * list height becomes the sum of the rows plus one divider between each pair. For example, 3
     * rows of 40 px with 1 px dividers give 120 + 2 = 122 px, so the list shows every row without
     * scrolling inside its parent.
     */
    private void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public void onImagesSelected(Intent data) {
        // Takes the select_result list from the selector's result intent and gives it to the
        // adapter.
        ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
        imageAdapter.updatePaths(pathList);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setupImageGrid();
    }

    @OnClick({R.id.id_tv_capture_activity_connect, R.id.id_id_tv_recipe_link})
    public void onViewClick(View view) {
        // Both actions need a network; offline, checkNetwork is called instead. Topics are loaded
        // only on this tap, not at startup.
        switch (view.getId()) {
            case R.id.id_tv_capture_activity_connect:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadTopics();
                } else {
                    checkNetwork();
                }
                break;
            case R.id.id_id_tv_recipe_link:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    startFunction(recipeUrl, 0);
                } else {
                    checkNetwork();
                }
                break;
        }
    }

    /**
     * Needs either text or at least one image; with neither, it shows an error snackbar and stays
     * on screen.
     */
    public void publishDiary() {
        closeInputMethod2();
        String content = editText.getText().toString().trim();
        //提交数据
        List<String> originPaths = new ArrayList<>();
        originPaths.addAll(imageAdapter.getPaths());
        // remove(Object) drops only the first "-1" entry.
        originPaths.remove("-1");
        int imageCount = originPaths.size();
        if (TextUtils.isEmpty(content) && imageCount == 0) {
            TSnackbar.make(getRootView(), getResources().getString(R.string.public_content_tip), -1, 0)
                    .setPromptThemBackground(Prompt.ERROR).show();
        } else {
            Intent uploadService = new Intent(activity, UpDiaryService.class);
            // recipe_url is null in diary mode, because only recipe mode reads it from the intent.
            uploadService.putExtra("diaryOrRecipe", publishType);
            uploadService.putExtra("islink_recipe", cbIsselected_Link_recipe.isChecked());
            uploadService.putExtra("recipe_url", recipeUrl);
            uploadService.putStringArrayListExtra("images", (ArrayList<String>) originPaths);
            List<TopicBean> topicRemove = new ArrayList<>();
            // Topics whose text was edited out of the content are dropped, so only topics still
            // present in the text are sent.
            for (TopicBean topic : selectedTopics) {
                if (!content.contains(topic.getTopic_content())) {
                    topicRemove.add(topic);
                }
            }
            if (topicRemove.size() > 0) selectedTopics.removeAll(topicRemove);
            // The cast relies on selectedTopics being the ArrayList created in setupImageGrid.
            uploadService.putParcelableArrayListExtra("topic_list", (ArrayList<? extends Parcelable>) selectedTopics);
            uploadService.putExtra("content", content);
            activity.startService(uploadService);
            // After the service starts, upload_start is posted with the mode, the main screen is
            // opened and the host activity finishes.
            EventBus.getDefault().post(publishType, "upload_start");
            startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
