package com.dalrafen.smartkitchen.activity.cookbook;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.api.upload.RetrofitClientKt;
import com.dalrafen.smartkitchen.utils.NetworkUtils;
import com.dalrafen.smartkitchen.utils.FileUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCookBookActivity extends BaseActivity implements CookbookCallback {


    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    private static String beanKey = "BEAN_KEY";


    /**
     * Mode 3 means an existing draft is being edited again; saveAsDraft checks for it.
     */
    private int editMode = 2;
    private CookbookBean cookbook;


    private ren.perry.perry.b_2 loadingDialog;
    private String shareId;
    private boolean publishing;
    /**
     * Holds local paths (String) and timeline beans together, one entry per upload started.
     */
    private List pendingUploads;
    /**
     * Keys of uploads that failed in the current uploadMedia round.
     */
    private List failedUploads;


    private CookbookAcpBean cookbookAcp;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.add_cb_time)
    EditText add_cp_time;

    @BindView(R.id.steps_listview)
    RecyclerView steps_listview;


    /**
     * Timeline files are uploaded only when this is true.
     */
    boolean acpUnbound;

    private final int REQUEST_CODE_COVER;


    /**
     * Index i holds the Chinese numeral for digit i, 0 through 9.
     */
    private static String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};


    private void postCookbook(final boolean isDraft) {

        KitchenApi.addAcp(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                loadingDialog.cancel();


                // The publishing flag, not isDraft, decides which message is shown. saveAsDraft
                // sets it to false before posting.
                if (!publishing) {//保存草稿成功
                    ToastUtil.makeText("保存成功").show();
                } else {
                    Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();

                    // The share dialog opens only when a shareId exists and MainActivity is still
                    // alive.
                    if (!shareId.isEmpty()) {
                        if (MainActivity.sMainActivity != null)
                            MainActivity.sMainActivity.sharePopDialogCookBook(shareId);
                    }

                    //发送刷新页面事件
                    EventBus.getDefault().post("", "refreshSmartKitchenPage");
                    EventBus.getDefault().post("", "refreshMyPage");
                    EventBus.getDefault().post("", "cookBookCreated");

                }
                // The activity closes only on success. On error it stays open with its input
                // intact so the user can retry.
                finish();

            }

            @Override
            public void onError() {
                loadingDialog.cancel();
                if (!publishing) {//保存草稿失败
                    Toast.makeText(context, "保存草稿失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "发布失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }
        }, cookbookAcp, isDraft);
    }


    private void saveDraft() {
        postCookbook(true);
    }

    private void confirmSaveDraft() {
        if (!isInputEmpty()) {
            final QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("将菜谱存为草稿？")
                    .addAction("取消", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {

                            dialog.cancel();
                        }
                    })
                    .addAction("保存草稿", new QMUIDialogAction.ActionListener() {
                        @Override
                        public void onClick(QMUIDialog dialog, int index) {
                            saveAsDraft();
                        }
                    })
                    .create();

            // Styles the buttons by their position in QMUI's dialog layout: the action row is
            // child 1 of the dialog root, and the two buttons are children 1 and 2 of that row. A
            // layout change in QMUI would break these casts.
            ViewGroup dialogRoot =
                    (ViewGroup) qmuiDialog.getWindow().getDecorView().findViewById(R.id.dialog);
            ViewGroup actionParent = (ViewGroup) dialogRoot.getChildAt(1);

            Button actionNegative = (Button) actionParent.getChildAt(1);
            Button actionPositive = (Button) actionParent.getChildAt(2);
            actionNegative.setTextColor(Color.parseColor("#B1B1B1"));
            actionPositive.setTextColor(Color.parseColor("#FF5A22"));

            // Colors are applied after create() and before show().
            qmuiDialog.show();
        } else {

            // No dialog is offered when nothing has been entered.
            ToastUtil.makeText("请填充内容后再进行保存").show();
        }
    }


    private void saveAsDraft() {
        // removeAll of the list with itself empties it in place, keeping the same list object
        // inside cookbookAcp.
        cookbookAcp.getCommand().removeAll(cookbookAcp.getCommand());

        applyDeviceSettings();

        // Returning here leaves publishing unchanged and shows no loading dialog.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(context, "当前网络离线，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        publishing = false;

        // A cover counts as present if there is either a local file or an already uploaded albums
        // URL.
        if (TextUtils.isEmpty(cookbook.getFile()) && TextUtils.isEmpty(cookbook.getAlbums())) {
            Toast.makeText(context, "保存草稿必须包含封面图和菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(cookbook.getTitle())) {
            Toast.makeText(context, "保存草稿必须包含封面图和菜谱名", Toast.LENGTH_SHORT).show();
            return;
        }

        loadingDialog.b("正在保存，请稍等...");
        loadingDialog.show();

        // Uploading is skipped only when nothing local needs it: no cover file, no step files and
        // no timeline files. Otherwise uploadMedia runs first.
        if (TextUtils.isEmpty(cookbook.getFile()) && cookbook.getStepFiles().size() == 0 && cookbookAcp.getTimelineFiles().size() == 0) {

            //直接保存草稿
            if (editMode == 3) {//编辑草稿重新编辑保存的
                Log.d(TAG, "result: draftDelById" + cookbook.getId());
                //先删除原来草稿
                KitchenApi.deleteDraftById(new KitchenApi.ResultCallback() {
                    @Override
                    public void result(Object data) {
                        Log.d(TAG, "result: draftDelById" + data);
                        //再插入新增菜谱草稿
                        KitchenApi.addDraft(new KitchenApi.ResultCallback<String>() {
                            @Override
                            public void result(String data) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    if (object.getInt("code") == 0) {
                                        // The server returns a new cookbook_id. Both cookbook and
                                        // cookbookAcp take it, along with the title and thumbnail,
                                        // before saveDraft, so the program is posted against the
                                        // new draft.
                                        int cookbookid = object.getJSONObject("data").getInt("cookbook_id");
                                        String title = object.getJSONObject("data").getString("title");
                                        String albums_thumbnailReturnToServer = object.getJSONObject("data").getString("albums_thumbnail");
                                        cookbookAcp.setCookbook_image(albums_thumbnailReturnToServer);
                                        cookbook.setId(String.valueOf(cookbookid));
                                        cookbookAcp.setCookbook_id(String.valueOf(cookbookid));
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

                            }
                        }, cookbook);
                    }

                    @Override
                    public void onError() {

                    }
                }, cookbook.getId());
            } else {//普通新建菜谱草稿

                KitchenApi.addDraft(new KitchenApi.ResultCallback<String>() {
                    @Override
                    public void result(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("code") == 0) {
                                // Same id, title and thumbnail hand-off as the re-save path.
                                // saveDraft is called only when the response code is 0.
                                int cookbookid = object.getJSONObject("data").getInt("cookbook_id");
                                String title = object.getJSONObject("data").getString("title");
                                String albums_thumbnailReturnToServer = object.getJSONObject("data").getString("albums_thumbnail");
                                cookbook.setId(String.valueOf(cookbookid));
                                cookbookAcp.setCookbook_id(String.valueOf(cookbookid));
                                cookbook.setTitle(title);
                                cookbookAcp.setCookbook_title(title);
                                cookbookAcp.setCookbook_image(albums_thumbnailReturnToServer);

                                saveDraft();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, cookbook);

            }

        } else {

            uploadMedia();
        }
    }

    private void scrollToLastStep() {
        steps_listview.requestFocus();
        // Targets the index of the last step in the list.
        steps_listview.smoothScrollToPosition(cookbook.getSteps().size() - 1);
    }


    /**
     * Every upload adds its key to pendingUploads before the request starts and calls
     * onUploadFinished with the same key when it ends, whether it succeeded or failed. A failure
     * also adds the key to failedUploads, which is cleared here so only this round's failures
     * count.
     */
    private void uploadMedia() {
        failedUploads.clear();
        Log.d(TAG, "upload: 菜谱信息" + cookbook.toMap().toString());

        if (!TextUtils.isEmpty(cookbook.getFile())) {

            final String a = cookbook.getFile();
            pendingUploads.add(a);

            // The index passed is the size of pendingUploads after this add, so it is 1-based. It
            // reflects how many uploads were queued so far in this and earlier rounds.
            KitchenApi.uploadImage(pendingUploads.size(), new File(a), new KitchenApi.ResultCallback<PictureBean>() {
                @Override
                public void result(PictureBean data) {
                    String url = data.getUrl();
                    Log.d(TAG, "result: 封面图上传完成" + url);
                    cookbook.setAlbums(url);
                    // The same uploaded URL serves as both the album image and its thumbnail.
                    cookbook.setAlbums_thumbnail(url);
                    onUploadFinished(a);
                }

                @Override
                public void onError() {
                    Log.d(TAG, "onError: 封面图上传失败");
                    failedUploads.add(a);
                    onUploadFinished(a);
                }
            });
        }

        if (!TextUtils.isEmpty(cookbook.getAlbum_videoLocalPath())) {//封面视频本地地址不为空
            final String a = cookbook.getAlbum_videoLocalPath();//封面视频本地地址
            pendingUploads.add(a);

            RetrofitClientKt.getApiService()
                    .uploadVideo(
                            "http://cloud.53iq.com/other/video/upload/",
                            FileUtils.createUploadBody(this, a))
            .enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                    //封面视频上传失败
                    failedUploads.add(a);
                    onUploadFinished(a);
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String body = response.body();
                    Log.d(TAG, "onResponse: 封面---" + body);
                    JSONObject object = null;
                    // Any exception here counts as a failed upload: a body that is not JSON, or a
                    // response without a "data" string. The key is still reported through
                    // onUploadFinished so the pending count can close.
                    try {
                        object = new JSONObject(body);
                        Log.d(TAG, "upload video cover onResponse: " + object.toString());
                        String url = object.getString("data");
                        Log.d(TAG, "onResponse: 封面视频上传完成" + url);
                        cookbook.setAlbum_video(url);
                        onUploadFinished(a);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failedUploads.add(a);
                        onUploadFinished(a);
                        Toast.makeText(AddCookBookActivity.this.context, "封面视频上传失败，请稍候重试", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        if (cookbook.getStepsList().size() > 0) {//步骤

            for (final CookbookBean.StepBean bean : cookbook.getStepsList()) {//大步骤项内子项---图片

                if (!TextUtils.isEmpty(bean.getFile())) {

                    pendingUploads.add(bean.getFile());
                    KitchenApi.uploadImage(pendingUploads.size(), new File(bean.getFile()), new KitchenApi.ResultCallback<PictureBean>() {
                        @Override
                        public void result(PictureBean data) {
                            Log.d(TAG, "result: 菜谱步骤单个图片子项上传完成");
                            bean.setImage(data.getUrl());
                            onUploadFinished(bean.getFile());
                        }

                        @Override
                        public void onError() {
                            Log.d(TAG, "result: 菜谱步骤单个图片子项上传失败");
                            failedUploads.add(bean.getFile());
                            onUploadFinished(bean.getFile());

                        }
                    });
                }
            }


            // Runs after the image loop, so a step with both a local image and a local video
            // queues two separate uploads.
            for (final CookbookBean.StepBean bean : cookbook.getStepsList()) {//大步骤项内子项---视频
                if (!TextUtils.isEmpty(bean.getStep_videoLocalPath())) {//步骤视频本地地址不为空

                    pendingUploads.add(bean.getStep_videoLocalPath());

                    RetrofitClientKt.getApiService()
                            .uploadVideo(
                                    "http://cloud.53iq.com/other/video/upload/",
                                    FileUtils.createUploadBody(this, bean.getStep_videoLocalPath()))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                            //菜谱步骤子项视频上传失败
                            failedUploads.add(bean.getStep_videoLocalPath());
                            onUploadFinished(bean.getStep_videoLocalPath());
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            Log.d(TAG, "onResponse: code" + response.code());
                            Log.d(TAG, "onResponse: code" + response.message());
                            Log.d(TAG, "onResponse: code" + response.errorBody());
                            String body = response.body();
                            Log.d(TAG, "onResponse: 步骤---" + body);
                            JSONObject object = null;
                            // Same handling as the cover video. An unparsable body or a missing
                            // "data" key is recorded as a failure and still finishes the pending
                            // entry.
                            try {
                                object = new JSONObject(body);
                                Log.d(TAG, "upload video step onResponse: " + object.toString());
                                String url = object.getString("data");
                                Log.d(TAG, "onResponse: 菜谱步骤子项视频上传完成" + url);
                                bean.setVideo(url);
                                onUploadFinished(bean.getStep_videoLocalPath());
                            } catch (Exception e) {
                                e.printStackTrace();
                                //菜谱步骤子项视频上传失败
                                failedUploads.add(bean.getStep_videoLocalPath());
                                onUploadFinished(bean.getStep_videoLocalPath());
                                Toast.makeText(AddCookBookActivity.this.context, "菜谱步骤视频上传失败，请稍候重试", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }


        if (acpUnbound && cookbookAcp.getTimelineList().size() > 0) {//上传时间线文件
            for (final CookbookAcpBean.CookbookAcpBeanTimeLine line : cookbookAcp.getTimelineList()) {
                if (!TextUtils.isEmpty(line.getFile())) {

                    // Unlike the other uploads, the key stored here is the timeline bean itself
                    // rather than a file path. onUploadFinished therefore receives that object,
                    // not a String.
                    pendingUploads.add(line);
                    KitchenApi.uploadImage(pendingUploads.size(), new File(line.getFile()), new KitchenApi.ResultCallback<PictureBean>() {
                        @Override
                        public void result(PictureBean data) {
                            line.setPath(data.getUrl());
                            onUploadFinished(line);
                        }

                        @Override
                        public void onError() {
                            failedUploads.add(line);
                            onUploadFinished(line);
                        }
                    });
                }
            }
        }
    }

    private boolean validateCookbook(boolean isDraft) {

        // The checks run in this order, so only the first unmet requirement is reported.
        if (TextUtils.isEmpty(cookbook.getFile()) && TextUtils.isEmpty(cookbook.getAlbums())) {
            ToastUtil.makeText("请选择菜谱封面").show();
            return false;
        } else if (TextUtils.isEmpty(cookbook.getTitle())) {
            ToastUtil.makeText("请输入菜谱名称").show();
            return false;
        } else if (cookbook.getTitle().trim().isEmpty()) {
            ToastUtil.makeText("请输入菜谱名称").show();
            return false;
        } else if (TextUtils.isEmpty(cookbook.getContent())) {
            ToastUtil.makeText("请输入菜谱简介").show();
            return false;
        } else if (cookbook.getContent().trim().isEmpty()) {
            ToastUtil.makeText("请输入菜谱简介").show();
            return false;
        } else if (cookbook.getIngredientsList().size() < 1) {
            ToastUtil.makeText("食材必填一组").show();
            return false;
        } else if (!cookbook.validIngredientsList()) {
            ToastUtil.makeText("食材填写不完整").show();
            return false;
        } else if (cookbookAcp.getName().trim().isEmpty()) {
            ToastUtil.makeText("标题不能为空").show();
            return false;
        } else if (cookbook.getStepsList().size() > 0) {
            for (CookbookBean.StepBean bean : cookbook.getStepsList()) {
                // Each step needs some media (a local file, an uploaded image or a video URL) and
                // also a description.
                if ((TextUtils.isEmpty(bean.getFile()) && TextUtils.isEmpty(bean.getImage())&& TextUtils.isEmpty(bean.getVideo())) || TextUtils.isEmpty(bean.getDesc())) {
                    ToastUtil.makeText("步骤图、步骤说明，均为必填项").show();
                    return false;
                }
            }
        }

        // Runs after the chain above, so it also applies when steps are present.
        if (TextUtils.isEmpty(cookbookAcp.getName())) {
            ToastUtil.makeText("请输入烹饪程序标题").show();
            return false;
        }
        if (cookbookAcp.getTimelineList().size() > 0) {
            int maxTime = 0;
            for (CookbookAcpBean.CookbookAcpBeanTimeLine line : cookbookAcp.getTimelineList()) {
                // dataTime must hold two integers separated by a colon. Each line's value is first
                // * 60 + second, so "2:30" gives 150. The largest value is compared directly with
                // the integer typed into add_cp_time.
                String[] timeArr = line.getDataTime().split(":");
                String timeStr1 = timeArr[0];
                String timeStr2 = timeArr[1];
                int time1 = Integer.valueOf(timeStr1) * 60 + Integer.valueOf(timeStr2);
                if (time1 > maxTime) {
                    maxTime = time1;
                }
            }
            String sumTimeStr = add_cp_time.getText().toString();
            if (TextUtils.isEmpty(sumTimeStr)) {
                ToastUtil.makeText("请输入烹饪时间").show();
                return false;
            }
            if (maxTime > Integer.valueOf(sumTimeStr)) {
                ToastUtil.makeText("时间线不得大于烹饪程序总时间").show();
                // Moves to the bottom of the form after the timeline check fails.
                scrollView.scrollTo(0, scrollView.getMeasuredHeight());
                return false;
            }
        }
        return true;
    }
}
