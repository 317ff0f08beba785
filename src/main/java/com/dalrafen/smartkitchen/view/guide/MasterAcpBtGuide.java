/*
 * Supplies a guide overlay for the add-master screen. A tap asks AddMasterAcpActivity's static
 * instance to close the guide. Its anchor and fit values (1 and 32) differ from the 4 and 48
 * returned by the home guides.
 */
package com.dalrafen.smartkitchen.view.guide;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.AddMasterAcpActivity;

public class MasterAcpBtGuide implements Component {
    private static final String TAG = "MtAcpBtGuide";


    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_mtacp_bt_image, null);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ");
                // Requires AddMasterAcpActivity.sAddMTAcpActivity to be set; no exception is
                // caught, so a null instance makes the tap throw.
                AddMasterAcpActivity.sAddMTAcpActivity.closeGuide();
            }
        });
        return ll;
    }

    @Override
    public int getXOffset() {
        return -10;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getAnchor() {
        return 1;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }
}
