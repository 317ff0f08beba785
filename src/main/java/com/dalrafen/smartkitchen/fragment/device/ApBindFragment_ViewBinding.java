/*
 * Connects an ApBindFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, casts it to the type of the matching fragment field and assigns it. The
 * Wi-Fi name text, password toggle, back image and bind button also get a debouncing click
 * listener that forwards to the fragment's single onClick method. Those four clickable views are
 * kept in this object so unbind can detach their listeners, and unbind may run only once after the
 * constructor because a second call throws.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ApBindFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value here marks the bindings as already released.
     */
    private ApBindFragment target;
    private View wifiNameView;
    private View wifiPasswordView;
    private View backButtonView;
    private View bindButtonView;

    @UiThread
    public ApBindFragment_ViewBinding(final ApBindFragment target, View source) {
        this.target = target;
        // findRequiredView throws with this description if the layout lacks the id, so a missing
        // view fails at bind time instead of showing up later as a null field.
        View nameView =
            Utils.findRequiredView(source, R.id.tv_device_wifi_name, "field 'tvDeviceWifiName' and method 'onClick'");
        target.tvDeviceWifiName =
            Utils.castView(nameView, R.id.tv_device_wifi_name, "field 'tvDeviceWifiName'", TextView.class);
        wifiNameView = nameView;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread runs, so a rapid double tap reaches onClick once.
        nameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The container and the password field get no listener, so they are only assigned to the
        // fragment and not kept here.
        target.layoutDeviceWifi =
            Utils.findRequiredViewAsType(source, R.id.layout_device_wifi, "field 'layoutDeviceWifi'",
            AutoLinearLayout.class);
        target.tvDeviceWifiPassword =
            Utils.findRequiredViewAsType(source, R.id.tv_device_wifi_password, "field 'tvDeviceWifiPassword'",
            EditText.class);
        View passwordView =
            Utils.findRequiredView(source, R.id.cb_wifi_password, "field 'cbWifiPassword' and method 'onClick'");
        target.cbWifiPassword =
            Utils.castView(passwordView, R.id.cb_wifi_password, "field 'cbWifiPassword'", CheckedTextView.class);
        wifiPasswordView = passwordView;
        passwordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View backView = Utils.findRequiredView(source, R.id.id_img_back, "field 'idImgBack' and method 'onClick'");
        target.idImgBack = Utils.castView(backView, R.id.id_img_back, "field 'idImgBack'", ImageView.class);
        backButtonView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View bindView = Utils.findRequiredView(source, R.id.btn_ap_bind, "field 'btnApBind' and method 'onClick'");
        target.btnApBind = Utils.castView(bindView, R.id.btn_ap_bind, "field 'btnApBind'", Button.class);
        bindButtonView = bindView;
        bindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApBindFragment fragment = target;
        // target is nulled before anything else, so any later call takes this branch and throws.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            fragment.tvDeviceWifiName = null;
            fragment.layoutDeviceWifi = null;
            fragment.tvDeviceWifiPassword = null;
            fragment.cbWifiPassword = null;
            fragment.idImgBack = null;
            fragment.btnApBind = null;
            // Listeners are removed before the references are dropped, so the views no longer
            // reach the fragment through the anonymous listener classes.
            wifiNameView.setOnClickListener(null);
            wifiNameView = null;
            wifiPasswordView.setOnClickListener(null);
            wifiPasswordView = null;
            backButtonView.setOnClickListener(null);
            backButtonView = null;
            bindButtonView.setOnClickListener(null);
            bindButtonView = null;
        }
    }
}
