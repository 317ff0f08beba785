package com.dalrafen.smartkitchen.activity.addacp;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.FullWebActivity;
import com.dalrafen.smartkitchen.activity.cookbook.CookbookCallback;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddCookingProcessActivity extends BaseActivity implements CookbookCallback {
    @BindView(R.id.acp_timeline_parentlayout)
    LinearLayout acpTimelineParentlayout;
    private String cookbookId = "";

    private void addTimelineItem() {
        View parent = View.inflate(this, R.layout.acp_timeline_item_layout, null);
        // The last child is read before the new view is added, because afterwards the last child
        // would be the new item itself.
        if (acpTimelineParentlayout.getChildCount() > 0) {
            TextView lastTimeTV = (TextView) acpTimelineParentlayout.getChildAt(acpTimelineParentlayout.getChildCount() - 1).findViewById(R.id.acp_timeline_item_timepick);
            final TextView currentTimeTV = (TextView) parent.findViewById(R.id.acp_timeline_item_timepick);
            // A blank or unparseable previous time leaves the new item's time blank, and so does
            // the very first item.
            if (!lastTimeTV.getText().toString().isEmpty()) {
                // The new item starts one minute after the last one
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(sdf.parse(lastTimeTV.getText().toString()));
                    // Only hours and minutes are kept, so "08:30" becomes "08:31" and "23:59"
                    // wraps to "00:00".
                    calendar.add(Calendar.MINUTE, 1);
                    currentTimeTV.setText(sdf.format(calendar.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        acpTimelineParentlayout.addView(parent);
    }

    private void openMenuDetail() {
        // The default empty id never opens the page.
        if (null != cookbookId && cookbookId.length() > 1) {
            Intent intent = new Intent(AddCookingProcessActivity.this, FullWebActivity.class);
            intent.putExtra("url", String.format("https://kitchen.example/static/list/index.html#/menu_detail?token=tmp_user&cookbook_id=%s&action=lock", cookbookId));
            intent.putExtra("flag", 7);
            startActivity(intent);
        }
    }
}
