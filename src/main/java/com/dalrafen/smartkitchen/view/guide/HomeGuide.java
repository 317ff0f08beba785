/*
 * Supplies the home screen's add-step guide overlay. A tap asks MainActivity's static instance to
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

public class HomeGuide implements Component {
    private static final String TAG = "HomeGuide";

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_page_3, null);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // Exceptions, such as a null sMainActivity, are caught and printed, so a tap
                // cannot crash the app.
                try {
                    MainActivity.sMainActivity.dismissHomeAddGuideView();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        return ll;

    }

    @Override
    public int getXOffset() {
        return 188;
    }

    @Override
    public int getYOffset() {
       return 0;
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
