package com.dalrafen.smartkitchen.activity.addacp;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookPresenter;
import com.dalrafen.smartkitchen.activity.cookbook.TagItem;
import java.util.ArrayList;
import java.util.List;

public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {

    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    @BindView(R.id.add_acp_tag_et)
    EditText etACPTag;
    CookbookPresenter presenter;
    private List<String> timelinePaths = new ArrayList<>();

    private String catchTagsData() {
        List<String> tagsResult = new ArrayList<>();
        // 获取系统标签
        if (presenter != null && presenter.getTagList() != null){
            List<TagItem> tagList = presenter.getTagList();
            tagsResult.remove("自定义");
            for (int i = 0; i < tagList.size(); i++) {
                TagItem item = tagList.get(i);
                if (item.isChecked()) {
                    tagsResult.add("\"" + tagList.get(i).getTagName() + "\"");
                }
            }
        }
        // 获取自定义标签
        if (etACPTag.getVisibility() == View.VISIBLE && !etACPTag.getText().toString().isEmpty()){
            tagsResult.add("\"" + etACPTag.getText().toString() + "\"");
        }
        Log.d("AddacpActivity", "catchTagsData: " + tagsResult.toString());
        // Returns the list's toString of quoted names, e.g. checked Soup plus custom Quick gives
        // ["Soup", "Quick"]; with nothing selected it gives [].
        return tagsResult.toString();
    }

    // Converts an "HH:mm" string into minutes
    private int timeStringToMinutes(String timeString){
        // Hours are the first two characters and minutes everything from index 3 on, so "01:30"
        // gives 90; a shorter string or non-digits throw.
        int time = Integer.valueOf(timeString.substring(0, 2)) * 60
                + Integer.valueOf(timeString.substring(3, timeString.length()));
        return time;
    }

    /**
     * Same rule as timeStringToMinutes: "12:05" gives 12*60+5 = 725.
     */
    private int dataTimeToMinutes(String dataTime){
        String HHformat = dataTime.substring(0, 2);
        int HH = Integer.parseInt(HHformat);
        String mmformat = dataTime.substring(3);
        int mm = Integer.parseInt(mmformat);
        Log.d("AddacpActivity", "changeTimeData: String :" + HHformat + "：" +  mmformat);
        Log.d("AddacpActivity", "changeTimeData: int :" + HH + "---" + mm);
        int time = HH*60 + mm;
        Log.d("AddacpActivity", "changeTimeData: time" + time);

        return time;
    }

    // A timeline item of type "path" must have its text filled in
    private boolean isTimelineComplete(){
        // A hidden timeline, or one with no children, counts as complete.
        if (acpTimelineParentlayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < acpTimelineParentlayout.getChildCount(); i++) {
                View view = acpTimelineParentlayout.getChildAt(i);
                TextView etHashtag = view.findViewById(R.id.acp_timeline_item_edittext);

                // timelinePaths is read by child index, so it needs at least one entry per child,
                // in the same order.
                if (TextUtils.isEmpty(etHashtag.getText().toString()) && "path".equals(timelinePaths.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

}
