/*
 * Edits the signed-in user's profile: avatar, nickname, sex, birthday, profession and description.
 * initData fetches the current profile from the server and fills the form; the avatar view opens a
 * single-image picker whose result is shown in place. Saving checks the nickname, asks for
 * confirmation, then either saves with the existing avatar URL or first compresses and uploads the
 * new picture and saves with the returned URL. avatarUrl and localPath are the shared state that
 * decides which path is taken, and a successful save posts a refresh event and closes the screen.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.bean.ChangUserBackBean;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.userData.UserPersonalData;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.FileUploadHelper;
import com.dalrafen.smartkitchen.utils.ScreenUtils;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.dalrafen.smartkitchen.utils.ToastUtil;
import com.google.gson.Gson;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class PersonalDataActivity extends BaseActivity {

    private static final String TAG = "PersonalDataActivity";

    /**
     * Read from shared preferences once, when the activity is constructed; it is sent both to load
     * and to save the profile, and an empty string is used if none is stored.
     */
    public String userToken = (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");

    /**
     * Identifies the user whose profile loadUserInfo fetches.
     */
    public String open_id = UserSession.getPublicOpenId(KitchenDiaryApplication.getInstance());

    private me.nereo.multi_image_selector.MultiImageSelector imageSelector;

    @BindView(R.id.ps_data_edit_username)
    EditText editUserName;

    @BindView(R.id.ps_data__image_usericon)
    ImageView iVUserIcon;

    @BindView(R.id.ps_data_tv_chosesex)
    TextView tVUserSex;

    @BindView(R.id.ps_data_tv_birthday)
    TextView tVUserBirthday;

    @BindView(R.id.ps_data_edit_profession)
    EditText eTUserProfessioin;

    @BindView(R.id.ps_data_edit_Profile)
    EditText eTUserProfile;

    @BindView(R.id.ps_data_image_back)
    ImageView iVBack;

    @BindView(R.id.ps_data_bt_save)
    TextView tVave;

    @BindView(R.id.ps_data_maxlength)
    TextView deslength;


    /**
     * Created once; no date pick ever writes to it, so the birthday dialog always opens at the
     * date held here, the moment the activity was built.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Compared with avatarUrl in submitProfile. loadUserInfo sets both to the same server URL, and
     * a picked image replaces only this one, which is what triggers an upload.
     */
    private String localPath = " ";
    private String uploadedUrl = " ";
    private String avatarUrl = "";
    private UserPersonalData userData;
    private Picasso picasso;
    private static final int REQUEST_IMAGE_PICK = 23;
    /**
     * Picker set-up: one image only, no camera, and a square crop at 1:1 scaled to 200 by 200.
     */
    private com.yuyh.library.imgsel.config.ISListConfig imageSelectConfig = new com.yuyh.library.imgsel.config.ISListConfig.Builder().multiSelect(false).rememberSelected(false).btnBgColor(Color.GRAY).btnTextColor(Color.BLUE).statusBarColor(Color.parseColor("#3F51B5")).title("选择头像").titleColor(Color.WHITE).titleBgColor(Color.parseColor("#3F51B5")).cropSize(1, 1, 200, 200).needCrop(true).needCamera(false).maxNum(1).build();

    @Override
    protected void onDestroy() {
        // Closing the keyboard here and in onPause keeps the input method from staying up after
        // the screen goes away.
        closeInputMethod();
        super.onDestroy();

    }

    @Override
    protected View getCustomView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The profile request is asynchronous, so the form fields fill in later, when its callback
        // runs.
        loadUserInfo();
        // Registers the loader on the picker's shared instance before any pick can start; it
        // decodes local file paths at 200 by 200 for the picker's own list.
        com.yuyh.library.imgsel.ISNav.getInstance().init(new com.yuyh.library.imgsel.common.ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Picasso.with(context).load(new File(path)).resize(200, 200).into(imageView);
            }
        });

        eTUserProfile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current description length against 80; for example, 12 characters
                // shows "12/80". Nothing here stops the text from going past 80.
                int length = s.toString().length();
                deslength.setText(length + "/80");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.ps_data__image_usericon, R.id.ps_data_image_back, R.id.ps_data_tv_chosesex, R.id.ps_data_tv_birthday, R.id.ps_data_bt_save})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ps_data__image_usericon:
                // choose image from gallery if user clicked on the the image view.
                com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(this, imageSelectConfig, REQUEST_IMAGE_PICK);
                break;

            case R.id.ps_data_image_back:
                closeInputMethod();
                finish();
                break;

            case R.id.ps_data_tv_chosesex:
                createChickDialog();
                break;

            case R.id.ps_data_tv_birthday:
                showDatePickerDialog(this, 0, tVUserBirthday, calendar);
                break;

            case R.id.ps_data_bt_save:
                // Checks run in this order and the first failure shows a toast and returns: more
                // than 7 characters, then empty, then any space character. For example, "ab cd"
                // passes both length checks and is rejected for the space. Lengths count Java
                // chars.
                String tmpUserName = editUserName.getText().toString();

                if (tmpUserName.length() > 7) {
                    ToastUtil.makeText("用户名不能超过7个字").show();
                    return;
                }

                if (tmpUserName.length() < 1) {
                    ToastUtil.makeText("用户名不能为空").show();
                    return;
                }

                if (tmpUserName.contains(" ")) {
                    ToastUtil.makeText("用户名不能包含空格").show();
                    return;
                }

                // Passing names do not save at once; the confirmation dialog's confirm button
                // starts submitProfile.
                createCheckSaveDialog();
                break;
        }
    }


    @Override
    protected void onPause() {
        closeInputMethod();
        super.onPause();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker request started by the avatar tap, finished with RESULT_OK and carrying
        // data, is handled; other results leave the form unchanged.
        if (requestCode == REQUEST_IMAGE_PICK && resultCode == RESULT_OK && null != data) {
            ArrayList<String> mPath = data.getStringArrayListExtra("result");
            // The picker returns its selected paths under "result"; with maxNum 1 the first entry
            // is the chosen file, and assigning it here is what makes submitProfile upload it.
            localPath = mPath.get(0);

            // Uses the Picasso instance made in onCreate; the preview is a square half the screen
            // width, for example 540 by 540 on a 1080-pixel-wide screen, center-cropped.
            picasso
                    .load(new File(localPath))
                    .resize(ScreenUtils.getScreenWidth(this.context) / 2, ScreenUtils.getScreenWidth(
                            this.context) / 2)
                    .centerCrop()
                    .into(iVUserIcon);
        }
    }


    /**
     * 上传图片
     */
    private void uploadImage(int aid, final File file) {
        // Second step of a save with a new picture: a successful upload passes the returned URL
        // straight to saveUserInfo.
        KitchenApi.uploadImage(aid, file, new KitchenApi.ResultCallback<PictureBean>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void result(PictureBean data) {
                uploadedUrl = data.getUrl();
                Log.d(TAG, "result: pathYun" + uploadedUrl);
                saveUserInfo(uploadedUrl);
            }

            @Override
            public void onError() {
                // A failed upload posts 0 under the "upload_error" tag and does not save the
                // profile.
                EventBus.getDefault().post(0, "upload_error");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // picasso is created here and used later by onActivityResult to show the picked
        // image.
        picasso = Picasso.with(this.context);
        imageSelector = me.nereo.multi_image_selector.MultiImageSelector.create();
        imageSelector.origin(null).showCamera(false).count(1);
    }

    private void submitProfile() {
        // Null-safe equality: when the shown picture is still the server's, the profile is saved
        // with the existing URL and no upload; otherwise the local file goes through compress,
        // upload and save.
        if (localPath == null ? avatarUrl == null : localPath.equals(avatarUrl)) {
            saveUserInfo(avatarUrl);
        } else {
            processLocalImage(localPath);
        }
    }

    private void saveUserInfo(String avatarUrl) {
        String username = editUserName.getText().toString();
        // Sex is sent as text: "1" when the label reads "男", which the sex dialog's man button
        // sets, and "2" for any other label text.
        String usersex = String.valueOf("男".equals(tVUserSex.getText().toString()) ? 1 : 2);
        String userbir;
        // When the birthday label still reads exactly " 选择生日", leading space included, an empty
        // birthday is sent; otherwise the label text, as written by the date picker or the server,
        // is sent.
        if (" 选择生日".equals(tVUserBirthday.getText().toString())) {
            userbir = "";
        } else {
            userbir = tVUserBirthday.getText().toString();
        }

        String userpro = eTUserProfessioin.getText().toString();

        String userprofile = eTUserProfile.getText().toString();

        KitchenApi.changeUserData(userToken, username, avatarUrl, userbir, userprofile, usersex, userpro, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                ChangUserBackBean tmp = new Gson().fromJson(data, ChangUserBackBean.class);
                // Only code 0 counts as saved: it shows a toast, posts the "refreshMyPage" event
                // so listeners can reload, and finishes. Any other code keeps the screen open with
                // no message, and onError shows a retry toast.
                if (tmp.getCode() == 0) {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("", "refreshMyPage");
                    finish();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "修改失败 请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Static so any activity can reuse it; the picked date is written into tv, not into calendar.
     */
    public static void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // 更新控件日期
                tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long now = System.currentTimeMillis();
        // Dates after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(now);
        datePickerDialog.show();
    }

    private void loadUserInfo() {
        KitchenApi.getUserInfoNew2(open_id, userToken, new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                Gson gson = new Gson();
                userData = gson.fromJson(data, UserPersonalData.class);
                // The server picture is loaded only when its URL is longer than 5 characters, so
                // empty or very short values leave the default image.
                if (!(userData.getData().getHeadimgurl() == null) && userData.getData().getHeadimgurl().length() > 5) {

                    Picasso.with(PersonalDataActivity.this)
                            .load(userData.getData().getHeadimgurl())
                            .resize(200, 200)
                            .into(iVUserIcon);
                }

                // A nickname of one character or less is not shown. The description and birthday
                // below use the same more-than-one-character rule, while profession is set
                // whenever it is not null.
                if (!(userData.getData().getNickname() == null) && userData.getData().getNickname().length() > 1) {
                    editUserName.setText(userData.getData().getNickname());
                }

                // Both fields get the server URL, even when it is null, so submitProfile treats
                // the avatar as unchanged until a new picture is picked.
                avatarUrl = userData.getData().getHeadimgurl();
                localPath = avatarUrl;

                // Gender 0 leaves the label as it is; 1 shows "男" and any other value shows "女",
                // the two texts saveUserInfo turns back into 1 and 2.
                if (!(userData.getData().getGender() == 0)) {
                    tVUserSex.setText(userData.getData().getGender() == 1 ? "男" : "女");
                }

                if (!(userData.getData().getDesc() == null) && userData.getData().getDesc().length() > 1) {
                    eTUserProfile.setText(userData.getData().getDesc());
                }

                if (!(userData.getData().getBirthday() == null) && userData.getData().getBirthday().length() > 1) {
                    tVUserBirthday.setText(userData.getData().getBirthday());
                }

                if (!(userData.getData().getProfession() == null)) {
                    eTUserProfessioin.setText(userData.getData().getProfession());
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "用户信息获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void processLocalImage(String path) {
        // Compression result and failure both go on to upload, using whichever file the helper
        // passes back.
        FileUploadHelper.compress(PersonalDataActivity.this, new File(path), new FileUploadHelper.FileCallback() {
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

    //保存改变对话框
    public void createCheckSaveDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_checksavechange, null);
        dialog.setView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the dialog layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Width is four fifths of the screen, for example 864 pixels on a 1080-pixel screen, and
        // the height fits the content. Tapping outside does not close the dialog, so only its two
        // buttons do.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);


        Button btnConfirm = dialogView.findViewById(R.id.btn_savechange_confirm);
        Button btnCancel = dialogView.findViewById(R.id.btn_savechange_cancel);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the save chain; the dialog is dismissed at once while the network calls
                // finish later.
                submitProfile();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    public void createChickDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_checksex, null);
        dialog.setView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);


        Button btnConfirm = dialogView.findViewById(R.id.btn_dialogcheck_man);
        Button btnCancel = dialogView.findViewById(R.id.btn_dialogcheck_woman);

        // The two buttons only set the sex label; nothing is sent until the profile is saved.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tVUserSex.setText("男");
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tVUserSex.setText("女");
                dialog.dismiss();
            }
        });
    }

}
