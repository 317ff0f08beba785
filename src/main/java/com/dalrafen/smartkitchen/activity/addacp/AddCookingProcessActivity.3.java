package com.dalrafen.smartkitchen.activity.addacp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.utils.FileUtils2;
import com.dalrafen.smartkitchen.utils.TimePickerDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// Handling of the cooking timeline: the time picker for each step, the image picker
// for each step, and the removal of a step from the timeline.
public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {

    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.view)
    View view;


    private List<String> timelinePaths = new ArrayList<>();
    private int currentImagePosition =0;


    private void showTimePicker(final TextView timeText) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        // An empty or unparsable text opens the picker at 0:0.
        int hour = 0, min = 0;
        if (!timeText.getText().toString().isEmpty()){
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(timeText.getText().toString()));
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                min = calendar.get(Calendar.MINUTE);
                calendar.get(Calendar.SECOND);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        TimePickerDialog.show(this, true, "请选择时间", hour, min, true, new TimePickerDialog.TimePickerListener() {
            @Override
            public void onTimeSet(int hour, int minute) {
                // 00:00 is rejected with a toast and the text keeps its old value.
                if (hour == 0 && minute == 0) {
                    Toast.makeText(AddCookingProcessActivity.this, "时间不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pads each part to two digits, e.g. 5 and 7 become "05:07", 12 and 30 become
                // "12:30".
                if (hour < 10) {
                    if (minute < 10) {
                        timeText.setText("0" + hour + ":0" + minute);
                    } else {
                        timeText.setText("0" + hour + ":" + minute);
                    }
                } else {
                    if (minute < 10) {
                        timeText.setText(hour + ":0" + minute);
                    } else {
                        timeText.setText(hour + ":" + minute);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Rebinds every step's label and listeners by its current index. Run it again whenever
     * children are added or removed.
     */
    private void refreshTimelineItems() {
        for (int i=0;i<acpTimelineParentlayout.getChildCount();i++){
            final View childAt = acpTimelineParentlayout.getChildAt(i);
            ImageView deleteicon = (ImageView)childAt.findViewById(R.id.acp_timeline_item_delete);
            TextView number =(TextView) childAt.findViewById(R.id.acp_timeline_item_number);
            // Captured per child. It only stays correct until the next refresh.
            final int position=i;
            // Labels are 1-based: the first child shows "#1".
            number.setText("#"+(i+1));
            final TextView timePickText = childAt.findViewById(R.id.acp_timeline_item_timepick);
            timePickText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   showTimePicker(timePickText);
                }
            });

            ImageView imagePick = (ImageView)childAt.findViewById(R.id.acp_timeline_item_imagepick);
            imagePick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picked image comes back later through the activity result, so this
                    // records which step it belongs to.
                    currentImagePosition = position;
                    // 178: request code for picking the image of a step
                    PictureSelector.create(AddCookingProcessActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(FileUtils2.createImageEngine())
                            .maxSelectNum(1)
                            .isCamera(false)
                            .isSingleDirectReturn(true)
                            .forResult(178);

                }
            });

            deleteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acpTimelineParentlayout.removeView(childAt);
                    // The int overload removes by index, not by value, so timelinePaths must stay
                    // index-aligned with the child views.
                    timelinePaths.remove(position);
                    // Removing a child shifts every later index, so the numbers and captured
                    // positions are rebound from scratch after each delete.
                    refreshTimelineItems();
                }
            });
        }
    }

}
