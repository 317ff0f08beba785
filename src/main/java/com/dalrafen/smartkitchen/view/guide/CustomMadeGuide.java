/*
 * Supplies a guide overlay on the device screen. It inflates its layout, makes a tap dismiss the
 * guide through DeviceFragment's static instance, and returns fixed offsets, anchor and fit
 * values.
 */
package com.dalrafen.smartkitchen.view.guide;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.fragment.device.DeviceFragment;

public class CustomMadeGuide implements Component {
    private static final String TAG = "CustomMadeGuide";

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_custom_made, null);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // Any exception, including a null DeviceFragment.instance, is caught and logged,
                // so the tap never crashes; the guide then stays visible.
                try {
                    DeviceFragment.instance.dismissGuide();
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d(TAG, "onClick: "+e.getMessage());
                }

            }
        });
        return ll;
    }

    @Override
    public int getYOffset() {
        return -40;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }
}
