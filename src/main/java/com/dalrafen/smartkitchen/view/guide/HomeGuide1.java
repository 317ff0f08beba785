/*
 * Supplies the second home guide overlay, using the same placement rules as HomeGuide0. A tap only
 * logs. The vertical offset scales with the screen height read from MainActivity's static
 * instance.
 */
package com.dalrafen.smartkitchen.view.guide;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.MainActivity;

public class HomeGuide1 implements Component {
    private static final String TAG = "HomeGuide1";
    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_page_1, null);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");

            }
        });
        return ll;
    }

    @Override
    public int getXOffset() {
        return 190;
    }

    @Override
    public int getYOffset() {
        // Requires MainActivity.sMainActivity to be set; otherwise this throws.
        int height = MainActivity.sMainActivity.screenHeight;
        // For example, 2340 × 0.04 = 93.6 truncates to 93, plus 10 for a height above 2248 gives
        // 103, returned as -103.
        int offset = new Double(height * 0.04).intValue();
        if (height > 2248) offset += 10;
        if (height < 1300) offset -= 15;
        Log.d(TAG, "getYOffset: " + offset);
        return -offset;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }
}
