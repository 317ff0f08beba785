/*
 * Supplies the home screen's collect guide overlay. A tap asks MainActivity's static instance to
 * dismiss it, and fixed offsets, anchor and fit values place it.
 */
package com.dalrafen.smartkitchen.view.guide;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.MainActivity;

public class HomeGuideCollect implements Component {
    private static final String TAG = "HomeGuideCollect";

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_home_collect, null);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // Nothing is caught here, unlike HomeGuide, so a null sMainActivity makes the tap
                // throw.
                MainActivity.sMainActivity.dismissGuideViewCollect();

            }
        });
        return ll;
    }

    @Override
    public int getXOffset() {
        return  -10;
    }

    @Override
    public int getYOffset() {
        return  10;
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
