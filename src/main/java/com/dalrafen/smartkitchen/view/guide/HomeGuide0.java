/*
 * Supplies the first home guide overlay. A tap only logs, so closing the guide is left to whatever
 * shows it. The vertical offset scales with the screen height stored on MainActivity's static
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

public class HomeGuide0 implements Component {
    private static final String TAG = "HomeGuide0";


    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_page_0, null);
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
        // Takes 4% of the height, truncated, adds 10 above 2248 and subtracts 15 below 1300, then
        // negates. For example, 1920 gives 76 (from 76.8) and returns -76; 1280 gives 51 - 15 = 36
        // and returns -36.
        int offset = new Double(height * 0.04).intValue();
        if(height > 2248)offset +=10;
        if(height < 1300)offset -=15;
        Log.d(TAG, "getYOffset: "+offset);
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
