/*
 * Connects SearchNearbyFragment's annotated fields to views found in the inflated layout, and
 * sends clicks on the back icon, the Wi-Fi scan icon and the Bluetooth button to the fragment's
 * single onClick. ButterKnife.bind constructs it and hands it back as the fragment's Unbinder, and
 * unbind undoes both the field assignments and the listeners. Each listener is a
 * DebouncingOnClickListener, which ignores further clicks until the main thread has finished with
 * the current one.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.view.RefreshView;

public class SearchNearbyFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, which marks this binding as used up.
     */
    private SearchNearbyFragment target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View imgBackView;
    private View wifiScanView;
    private View btButtonView;

    @UiThread
    public SearchNearbyFragment_ViewBinding(final SearchNearbyFragment target, View source) {
        this.target = target;

        // The required lookups throw IllegalStateException with the quoted description if the id
        // is missing from the layout or the view has a different type.
        target.searchDeviceFragment = Utils.findRequiredViewAsType(source, R.id.iv_search_device_fragment, "field 'searchDeviceFragment'", ImageView.class);
        target.rvScan = Utils.findRequiredViewAsType(source, R.id.rv_scan, "field 'rvScan'", ListView.class);
        // One lookup serves both the field and the click listener, so the same view object is
        // stored and wired.
        View view = Utils.findRequiredView(source, R.id.id_img_back, "field 'idImgBack' and method 'onClick'");
        target.idImgBack = Utils.castView(view, R.id.id_img_back, "field 'idImgBack'", ImageView.class);
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wifi_scan, "field 'ivWifiScan' and method 'onClick'");
        target.ivWifiScan = Utils.castView(view, R.id.iv_wifi_scan, "field 'ivWifiScan'", RefreshView.class);
        wifiScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.layoutBluetoothLayout = Utils.findRequiredViewAsType(source, R.id.sn_frag_bluetooth_layout, "field 'layoutBluetoothLayout'", ConstraintLayout.class);
        target.iVScan = Utils.findRequiredViewAsType(source, R.id.sn_frag_scan_iv, "field 'iVScan'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.sn_frag_tips_bt_button, "field 'toSearchBtButton' and method 'onClick'");
        target.toSearchBtButton = Utils.castView(view, R.id.sn_frag_tips_bt_button, "field 'toSearchBtButton'", Button.class);
        btButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchNearbyFragment target = this.target;
        // A second unbind finds target already null and throws, because the field is cleared
        // before the views are released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field, so the fragment no longer holds views from its destroyed
        // layout.
        target.searchDeviceFragment = null;
        target.rvScan = null;
        target.idImgBack = null;
        target.ivWifiScan = null;
        target.lottieAnimationView = null;
        target.layoutBluetoothLayout = null;
        target.iVScan = null;
        target.toSearchBtButton = null;

        // Detaches the listeners, whose closures reference the fragment, so the views no longer
        // call back into it.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        wifiScanView.setOnClickListener(null);
        wifiScanView = null;
        btButtonView.setOnClickListener(null);
        btButtonView = null;
    }
}
