/*
 * Binds BindDeviceByNoFragment to its layout. The device-number field is assigned to the fragment.
 * The bind button, title back image and scan icon get debouncing listeners that all call the
 * fragment's onClick. Those three views have no fragment field, so this object keeps them in order
 * to detach the listeners in unbind, which throws if run twice.
 */
package com.dalrafen.smartkitchen.fragment.device;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class BindDeviceByNoFragment_ViewBinding implements Unbinder {
    private BindDeviceByNoFragment target;
    private View bindButtonView;
    private View titleBackView;
    private View scanButtonView;

    @UiThread
    public BindDeviceByNoFragment_ViewBinding(final BindDeviceByNoFragment target, View source) {
        this.target = target;
        // Throws at bind time with the given description if the layout lacks the id or the view is
        // not an EditText.
        target.deviceNo = Utils.findRequiredViewAsType(source, R.id.et_bind_device_no, "field 'deviceNo'", EditText.class);
        // The description names only the method because no field receives this view.
        View bindView = Utils.findRequiredView(source, R.id.btn_device_bind, "method 'onClick'");
        bindButtonView = bindView;
        bindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View titleBackView = Utils.findRequiredView(source, R.id.id_img_title_back, "method 'onClick'");
        this.titleBackView = titleBackView;
        titleBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View scanButton = Utils.findRequiredView(source, R.id.iv_search_scan, "method 'onClick'");
        scanButtonView = scanButton;
        scanButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindDeviceByNoFragment fragment = target;
        // target is cleared before the listeners, so a second unbind takes this branch and throws.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            fragment.deviceNo = null;
            // Removing the listeners drops the references to the fragment that the anonymous
            // listener classes hold.
            bindButtonView.setOnClickListener(null);
            bindButtonView = null;
            titleBackView.setOnClickListener(null);
            titleBackView = null;
            scanButtonView.setOnClickListener(null);
            scanButtonView = null;
        }
    }
}
