/*
 * Supplies a guide overlay for the cookbook share step. It inflates its layout, makes a tap close
 * the guide through FullWebActivity's static instance, and returns fixed offsets, anchor and fit
 * values for placement.
 */
package com.dalrafen.smartkitchen.view.guide;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.FullWebActivity;

public class CookBookShareGuide implements Component {
    private static final String TAG = "CookBookShareGuide";

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_cookbook_share, null);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // Relies on FullWebActivity.sFullWebActivity being set. Unlike CustomMadeGuide,
                // nothing is caught, so a null instance makes the tap throw.
                FullWebActivity.sFullWebActivity.dismissGuideCookBookShare();
            }
        });
        return ll;
    }

    @Override
    public int getXOffset() {
        return 200;
    }

    @Override
    public int getYOffset() {
        return 30;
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
