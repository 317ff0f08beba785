/*
 * Supplies the home screen's apply guide overlay with fixed placement values. The tap handler only
 * logs, so dismissing the guide is left to the code that shows it, and the layout has no other
 * behavior here.
 */
package com.dalrafen.smartkitchen.view.guide;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.dalrafen.smartkitchen.R;

public class HomeGuideApply implements Component {
    private static final String TAG = "HomeGuideApply";

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the guide library supplies the container that shows this
        // view.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_home_apply, null);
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
        return 5;
    }

    @Override
    public int getYOffset() {
        return 50;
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
