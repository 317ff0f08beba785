/*
 * Publishes a diary or shared recipe from the extras of each start request, handling requests one
 * at a time on the IntentService worker thread. When there are images, each path is compressed
 * through FileUploadHelper, and uploadPicture uploads the resulting file into a list owned by that
 * request. Once all uploads have returned, the list is placed in
 * KitchenDiaryApplication.list_yun_pictures_path and postDiary sends the text, links and topic
 * ids. Without images, that field is set to an empty list and postDiary runs at once. The outcome
 * goes out on EventBus under the tag upload_complete or upload_error, with the post type as
 * payload.
 */
package com.dalrafen.smartkitchen.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.TopicBean;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.FileUploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 发布动态的后台服务类
 */
public class UpDiaryService extends IntentService {


    public UpDiaryService() {
        // The name passed to super names the worker thread that runs onHandleIntent.
        super("UpDiaryService");
    }

    /**
     * Uploads one image and adds its result to the request's shared list. length is the total
     * image count for the request, and i is passed to uploadImage unchanged, so the list fills in
     * the order uploads finish rather than by index.
     */
    private void uploadPicture(final int i, final File file, final int diaryOrRecipe, final boolean isLinkRecipe, final String recipe_url, final String article_link, final String content, final List<TopicBean> selectTopicList, final int length, final List<PictureBean> pictures) {
        KitchenApi.uploadImage(i, file, new KitchenApi.ResultCallback<PictureBean>() {
            @Override
            public void result(PictureBean object) {
                pictures.add(object);
                // The diary is posted only when every picture has returned. With 3 images it goes
                // out on the third successful result, counted in completion order. If any upload
                // fails, upload_error is posted and the count never reaches length, so no diary is
                // sent. The shared list is set to this batch just before posting, where it is read.
                if (pictures.size() == length) {
                    KitchenDiaryApplication.list_yun_pictures_path = pictures;
                    postDiary(diaryOrRecipe, isLinkRecipe, recipe_url, article_link, content, selectTopicList);
                }
            }

            @Override
            public void onError() {
                // Each failed image posts its own event, so two failed uploads out of three give
                // two upload_error events and no upload_complete.
                EventBus.getDefault().post(diaryOrRecipe, "upload_error");
            }
        });
    }

    /**
     * Builds the form sent to publishDiary. type 1 counts as a cookbook message only when
     * isLinkRecipe is true, and otherwise as a diary. A type other than 1 or 2 leaves out msg_type
     * and article_link altogether.
     */
    private void postDiary(final int type, boolean isLinkRecipe, String recipe_url, String article_link, String content, List<TopicBean> selectTopicList) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("openid", UserSession.getPublicOpenId(KitchenDiaryApplication.getInstance()));
        if (type == 2) {
            //1分享菜谱 2是分享日记
            parms.put("msg_type", "diary");
        } else if (type == 1) {
            if (isLinkRecipe) {
                parms.put("msg_type", "cookbook");
            } else {
                parms.put("msg_type", "diary");
            }
        }

        // A null or empty content is sent as an empty msg rather than left out.
        if (!TextUtils.isEmpty(content)) {
            parms.put("msg", content);
        } else {
            parms.put("msg", "");
        }
        parms.put("head_url", UserSession.getHeadUrl(KitchenDiaryApplication.getInstance()));
        parms.put("nickname", UserSession.getNickname(KitchenDiaryApplication.getInstance()));

        // A diary sends the article link from the intent. A linked recipe sends recipe_url as
        // article_link, and an unlinked recipe sends an empty link.
        if (type == 2) {
            parms.put("article_link", article_link);
        } else if (type == 1) {
            if (isLinkRecipe) {
                parms.put("article_link", recipe_url);
            } else {
                parms.put("article_link", "");
            }
        }

        // topic_id lists, joined by commas, the ids of selected topics whose topic_content does
        // not appear in content. With topics of ids 5, 7 and 9, where content already contains
        // topic 7's text, the loop appends "5,", then nothing, then "9", giving "5,9".
        if (selectTopicList.isEmpty()) {
            parms.put("topic_id", "");
        } else {
            StringBuilder topic = new StringBuilder();
            for (int i = 0; i < selectTopicList.size(); i++) {
                // Only the last topic is appended without a trailing comma.
                if (i == selectTopicList.size() - 1) {
                    if (!content.contains(selectTopicList.get(i).getTopic_content())) {
                        topic.append(selectTopicList.get(i).getTopic_id());
                    }
                } else {
                    if (!content.contains(selectTopicList.get(i).getTopic_content())) {
                        topic.append(selectTopicList.get(i).getTopic_id() + ",");
                    }
                }

            }
            parms.put("topic_id", topic.toString().trim());
        }
        parms.put("lang", AppConfig.getInstance().getLanguage());
        Log.d(TAG, "postDiaryNoPic: " + parms);
        // On success the post type is sent under upload_complete, so a subscriber can tell a diary
        // from a recipe.
        KitchenApi.publishDiary(parms, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String object) {
                EventBus.getDefault().post(type, "upload_complete");
            }

            @Override
            public void onError() {
                EventBus.getDefault().post(type, "upload_error");
            }
        });
    }


    private static final String TAG = "UpDiaryService";

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A missing diaryOrRecipe extra defaults to 2, so the request is treated as a diary.
        int diaryOrRecipe = intent.getIntExtra("diaryOrRecipe", 2);
        final boolean isLinkRecipe = intent.getBooleanExtra("islink_recipe", false);
        final String recipe_url = intent.getStringExtra("recipe_url");
        // article_link and content are turned into empty strings when missing, while recipe_url
        // stays null when absent.
        final String article_link = TextUtils.isEmpty(intent.getStringExtra("article_link")) ? "" : intent.getStringExtra("article_link");
        final List<String> imgPathList = intent.getStringArrayListExtra("images");
        final List<TopicBean> selectTopicList = intent.getParcelableArrayListExtra("topic_list");
        final String content = TextUtils.isEmpty(intent.getStringExtra("content")) ? "" : intent.getStringExtra("content");
        // This request's uploaded pictures are collected in a list of its own, so a post asked for
        // while another's pictures are still uploading neither clears nor joins that batch.
        final List<PictureBean> pictures = new ArrayList<>();

        if (imgPathList != null && imgPathList.size() > 0) {
            int length = imgPathList.size();
            //有配图时，先上传配图才能发布图文
            for (int i = 0; i < imgPathList.size(); i++) {
                File file = new File(imgPathList.get(i));
                final int finalI = i;
                final int finalI1 = length;
                // diaryOrRecipe is not final, so it and the other values are copied into finals
                // that the anonymous callback can capture.
                final int finalDiaryOrRecipe = diaryOrRecipe;
                final String finalArticle_link = article_link;
                // Compression reports back through a callback, so this loop only starts the work;
                // the uploads and the final post happen when those callbacks run.
                FileUploadHelper.compress(UpDiaryService.this, file, new FileUploadHelper.FileCallback() {
                    @Override
                    public void onSuccess(File file) {
                        uploadPicture(finalI, file, finalDiaryOrRecipe, isLinkRecipe, recipe_url, finalArticle_link, content, selectTopicList, finalI1, pictures);
                    }

                    // If compression fails, the file handed to onFailure is uploaded instead, so the
                    // post still goes ahead.
                    @Override
                    public void onFailure(File file) {
                        uploadPicture(finalI, file, finalDiaryOrRecipe, isLinkRecipe, recipe_url, finalArticle_link, content, selectTopicList, finalI1, pictures);
                    }
                });
            }

        } else {
            // The empty list replaces any pictures that an earlier post left in the shared field
            // before this post goes out.
            KitchenDiaryApplication.list_yun_pictures_path = pictures;
            postDiary(diaryOrRecipe, isLinkRecipe, recipe_url, article_link, content, selectTopicList);
        }
    }
}
