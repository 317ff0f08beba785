package com.dalrafen.smartkitchen.activity.addacp;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookPresenter;
import com.dalrafen.smartkitchen.activity.cookbook.TagItem;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpsearchdata.Tips;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.FileUploadHelper;
import com.dalrafen.smartkitchen.utils.ScreenUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for composing a cooking process: title, food material, weight, device and mode, tips,
 * link, a three-column tag grid and a timeline of steps. It receives CookbookPresenter callbacks
 * for the tag grid.
 */
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {

    private static final String TAG = "AddacpActivity";

    @BindView(R.id.add_cp_edittitle)
    EditText addCpEdittitle;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText addCpEditfoodmaterial;

    @BindView(R.id.add_cp_weight)
    EditText addCpWeight;

    @BindView(R.id.add_cp_devicetype_deviceonshow)
    TextView deviceOnShow;

    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView modeOnShow;

    @BindView(R.id.add_cp_tips)
    EditText addCpTips;

    @BindView(R.id.add_cp_link)
    EditText addCpLink;

    @BindView(R.id.add_acp_tags_rv)
    RecyclerView tagACPRv;

    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;

    /**
     * Static, so the list outlives this activity instance and is shared by every instance until
     * createClearDialog clears it. CopyOnWriteArrayList iterators work on a snapshot, so adding
     * while another loop iterates does not throw ConcurrentModificationException.
     */
    private static CopyOnWriteArrayList<PictureBean> pictures = new CopyOnWriteArrayList<>();
    /**
     * Static as well, and shared across instances in the same way as pictures.
     */
    private static List<String> imagePaths = new ArrayList<>();
    private List<String> tags = new ArrayList<>();
    /**
     * Parallel to the children of acpTimelineParentlayout: entry i belongs to timeline row i, and
     * "path" marks a row without a picture. Rows and entries must be added and removed together.
     */
    private List<String> timelinePaths = new ArrayList<>();
    CookbookPresenter presenter;

    /**
     * Starts one compression per path. Whichever callback fires, compressed or original, the file
     * goes to uploadAcpPictures with its own index and the total count. The count lets the upload
     * side tell when every picture is done. An empty list starts nothing.
     */
    private void uploadLocalPictures(final List<String> paths) {
        Log.d(TAG, "getTimeLineDataWithLocalPic:   总共本地图片数据：" + paths.size());
        for (int i = 0; i < paths.size(); i++) {
            // A final copy of the loop index, so each callback keeps the index it was started
            // with.
            final int position = i;
            FileUploadHelper.compressImage(this, new File(paths.get(i)), new FileUploadHelper.FileCallback() {
                @Override
                public void onCompressed(File file) {
                    Log.d(TAG, "acpPictureUpload: upPressed");
                    uploadAcpPictures(position, file, paths.size());
                }

                @Override
                public void onOriginal(File file) {
                    Log.d(TAG, "acpPictureUpload: upSrc");
                    uploadAcpPictures(position, file, paths.size());
                }
            });
        }
    }

    /**
     * Builds one Tips per timeline row, in row order. The returned text comes from List.toString,
     * which joins with ", ". Two rows give "[t0, t1]", and no rows give "[]". The bracketed
     * builder goes only to the log.
     */
    private String buildTimeLineJson() {
        StringBuilder timeLineData = new StringBuilder("[");
        List<String> timeLineDataList = new ArrayList<>();
        for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
            View childView = acpTimelineParentlayout.getChildAt(i);
            Tips tips = new Tips();
            String showTimeData = ((TextView) childView.findViewById(R.id.acp_timeline_item_timepick)).getText().toString();
            // Minutes come from the displayed time text. The text itself is kept too, as dataTime.
            int time = dataTimeToMinutes(showTimeData);
            tips.setTime(time);
            tips.setDataTime(showTimeData);
            tips.setContent(((EditText) childView.findViewById(R.id.acp_timeline_item_edittext)).getText().toString().trim());
            // Throws IndexOutOfBoundsException if timelinePaths holds fewer entries than there are
            // rows.
            String path = "path".equals(timelinePaths.get(i)) ? "" : timelinePaths.get(i);
            tips.setPath(path);
            if (i == 0) {
                timeLineData.append(tips.toString());
            } else {
                timeLineData.append("," + tips.toString());
            }
            timeLineDataList.add(tips.toString());
        }
        timeLineData.append("]");
        Log.d(TAG, "pickTimeLineData: timeLineData 无本地图片时间线数据 埋点" + timeLineData);
        return timeLineDataList.toString();
    }

    /**
     * True as soon as any entry exists, including "path" placeholders for rows without a picture.
     */
    private Boolean hasLocalPictures() {
        Boolean isLocal = timelinePaths.size() > 0;
        return isLocal;
    }

    /**
     * Fetches the tag list and fills the grid. On onError nothing is set, so the grid is left
     * without a layout manager or adapter.
     */
    private void loadTags() {
        KitchenApi.getCookbookTags(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String data) {
                // The layout manager and adapter are attached before parsing. So the grid exists
                // even when the code is non-zero or the JSON fails, and then it simply has no
                // tags.
                tagACPRv.setLayoutManager(new GridLayoutManager(AddCookingProcessActivity.this, 3));
                presenter = new CookbookPresenter();
                presenter.setCallback(AddCookingProcessActivity.this);
                tagACPRv.setAdapter(presenter);
                // A local list of TagItem. It is separate from the field tags, which holds
                // strings.
                final ArrayList<TagItem> tags = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(data);
                    int code = object.getInt("code");
                    if (code == 0) {
                        JSONArray array = object.getJSONArray("data");
                        for (int j = 0; j < array.length(); j++) {
                            tags.add(new TagItem(array.getJSONObject(j).getString("name"), false));
                        }
                        // The custom entry is always appended last and is the only one created
                        // with true.
                        tags.add(new TagItem("自定义", true));
                        presenter.setTags(tags);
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

    /**
     * matches() requires the whole input to fit the pattern, not just a part of it. The pattern is
     * compiled again on every call, and a null input throws NullPointerException from matcher().
     */
    private static boolean matchesRegex(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        boolean find = matcher.matches();
        return find;
    }

    /**
     * Confirm-to-leave dialog. Confirm finishes the activity without saving anything, and cancel
     * only closes the dialog. Outside taps are ignored, so one of the two buttons must be pressed.
     */
    public void createChickDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // A fully transparent window background, so only the inflated layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Sized after show(), when the window exists. Width is 4/5 of the screen, so 1080 px gives
        // 864. Multiplying before dividing keeps the int result from being 0.
        window.setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogcheck_confirm = view.findViewById(R.id.btn_dialogcheck_confirm);
        Button btn_dialogcheck_cancel = view.findViewById(R.id.btn_dialogcheck_cancel);
        btn_dialogcheck_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCookingProcessActivity.this.finish();

            }
        });
        btn_dialogcheck_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Clear dialog. Confirm empties every field, the timeline rows and their paths, the static
     * picture lists and the selected tags, then opens AcpSearchActivity. Its result comes back
     * with request code 111.
     */
    public void createClearDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clear, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogclear_confirm = view.findViewById(R.id.btn_dialogclear_confirm);
        Button btn_dialogclear_cancel = view.findViewById(R.id.btn_dialogclear_cancel);
        btn_dialogclear_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCpEditfoodmaterial.setText("");
                addCpWeight.setText("");
                addCpTips.setText("");
                addCpLink.setText("");
                addCpEdittitle.setText("");
                // Rows and timelinePaths are cleared together so the two stay parallel for
                // buildTimeLineJson.
                acpTimelineParentlayout.removeAllViews();
                timelinePaths.removeAll(timelinePaths);
                // These two lists are static, so clearing them also affects any other instance
                // holding them.
                pictures.clear();
                imagePaths.clear();
                tags.removeAll(tags);
                Intent intent = new Intent(AddCookingProcessActivity.this, AcpSearchActivity.class);
                startActivityForResult(intent, 111);
                dialog.dismiss();
            }
        });
        btn_dialogclear_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Device picker. Choosing a device also overwrites the mode, because a mode from the previous
     * device would no longer match. Option 0 sets "快热" and options 1 to 3 set "普通蒸".
     */
    public void createDeviceTypeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_devicetype, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 4/7 of the screen width with integer division: 1080 px gives 4320 / 7 = 617.
        window.setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogdevice_cacel = view.findViewById(R.id.btn_dialogdevice_cancel);
        btn_dialogdevice_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView device_mode_0 = view.findViewById(R.id.device_mode_0);
        device_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(device_mode_0.getText().toString());
                modeOnShow.setText("快热");
                dialog.dismiss();
            }
        });

        final TextView device_mode_1 = view.findViewById(R.id.device_mode_1);
        device_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(device_mode_1.getText().toString());
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });

        final TextView device_mode_2 = view.findViewById(R.id.device_mode_2);
        device_mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(device_mode_2.getText().toString());
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });

        final TextView device_mode_3 = view.findViewById(R.id.device_mode_3);
        device_mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOnShow.setText(device_mode_3.getText().toString());
                modeOnShow.setText("普通蒸");
                dialog.dismiss();
            }
        });
    }

    /**
     * Mode picker with options 0 to 19. Each option copies its own label into modeOnShow and
     * leaves the device text unchanged.
     */
    public void createMWSteamOvenModeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mwsteamovenmode, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogmwsteamoven_cacel = view.findViewById(R.id.btn_dialogmwsteamoven_cancel);
        btn_dialogmwsteamoven_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_0 = view.findViewById(R.id.mwsteamoven_mode_0);
        mwsteamoven_mode_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_0.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView mwsteamoven_mode_1 = view.findViewById(R.id.mwsteamoven_mode_1);
        mwsteamoven_mode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_1.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView mwsteamoven_mode_2 = view.findViewById(R.id.mwsteamoven_mode_2);
        mwsteamoven_mode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_2.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_3 = view.findViewById(R.id.mwsteamoven_mode_3);
        mwsteamoven_mode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_3.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_4 = view.findViewById(R.id.mwsteamoven_mode_4);
        mwsteamoven_mode_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_4.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_5 = view.findViewById(R.id.mwsteamoven_mode_5);
        mwsteamoven_mode_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_5.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_6 = view.findViewById(R.id.mwsteamoven_mode_6);
        mwsteamoven_mode_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_6.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_7 = view.findViewById(R.id.mwsteamoven_mode_7);
        mwsteamoven_mode_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_7.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_8 = view.findViewById(R.id.mwsteamoven_mode_8);
        mwsteamoven_mode_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_8.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_9 = view.findViewById(R.id.mwsteamoven_mode_9);
        mwsteamoven_mode_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_9.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_10 = view.findViewById(R.id.mwsteamoven_mode_10);
        mwsteamoven_mode_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_10.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_11 = view.findViewById(R.id.mwsteamoven_mode_11);
        mwsteamoven_mode_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_11.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_12 = view.findViewById(R.id.mwsteamoven_mode_12);
        mwsteamoven_mode_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_12.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_13 = view.findViewById(R.id.mwsteamoven_mode_13);
        mwsteamoven_mode_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_13.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_14 = view.findViewById(R.id.mwsteamoven_mode_14);
        mwsteamoven_mode_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_14.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_15 = view.findViewById(R.id.mwsteamoven_mode_15);
        mwsteamoven_mode_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_15.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_16 = view.findViewById(R.id.mwsteamoven_mode_16);
        mwsteamoven_mode_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_16.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_17 = view.findViewById(R.id.mwsteamoven_mode_17);
        mwsteamoven_mode_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_17.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_18 = view.findViewById(R.id.mwsteamoven_mode_18);
        mwsteamoven_mode_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_18.getText().toString());
                dialog.dismiss();
            }
        });


        final TextView mwsteamoven_mode_19 = view.findViewById(R.id.mwsteamoven_mode_19);
        mwsteamoven_mode_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeOnShow.setText(mwsteamoven_mode_19.getText().toString());
                dialog.dismiss();
            }
        });

    }

    /**
     * Temperature picker that writes the chosen label into the TextView passed in. This lets one
     * dialog serve any field. The caller decides which view is updated.
     */
    public void createMwMwTempDialog(final TextView textView) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_mwmwtemp, null);
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ScreenUtils2.getScreenWidth(this) * 4 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btn_dialogdevicemwmw_cacel = view.findViewById(R.id.btn_dialogdevicemwmw_cancel);
        btn_dialogdevicemwmw_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_0 = view.findViewById(R.id.device_mwmw_temp_0);
        device_mwmw_temp_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_0.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_1 = view.findViewById(R.id.device_mwmw_temp_1);
        device_mwmw_temp_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_1.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_2 = view.findViewById(R.id.device_mwmw_temp_2);
        device_mwmw_temp_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_2.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_3 = view.findViewById(R.id.device_mwmw_temp_3);
        device_mwmw_temp_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_3.getText().toString());
                dialog.dismiss();
            }
        });

        final TextView device_mwmw_temp_4 = view.findViewById(R.id.device_mwmw_temp_4);
        device_mwmw_temp_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(device_mwmw_temp_4.getText().toString());
                dialog.dismiss();
            }
        });

    }
}
