/*
 * Binds AcpExtractActivity's views to its fields and routes clicks on the web view, floating
 * button and back arrow to onViewClicked. The constructor looks up each required view under a root
 * view and keeps the three clickable views. unbind nulls the target's fields and detaches those
 * listeners, and it may run only once.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.shuyu.action.web.CustomActionWebView;

public class AcpExtractActivity_ViewBinding implements Unbinder {
    private AcpExtractActivity target;

    private View viewAcpExtractWebview;

    private View viewAcpExtractFloatbutton;

    private View viewAcpExtractBack;

    /**
     * Uses the activity window's decor view as the root for all view lookups.
     */
    @UiThread
    public AcpExtractActivity_ViewBinding(AcpExtractActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AcpExtractActivity_ViewBinding(final AcpExtractActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing under the root; the description string
        // names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.acp_extract_webview, "field 'acpExtractWb' and method 'onViewClicked'");
        target.acpExtractWb = Utils.castView(view, R.id.acp_extract_webview, "field 'acpExtractWb'", CustomActionWebView.class);
        viewAcpExtractWebview = view;
        // A debouncing listener ignores further clicks posted before the current one is handled,
        // then forwards the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.acpExtractWebProgress = Utils.findRequiredViewAsType(source, R.id.acp_extract_progress, "field 'acpExtractWebProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.acp_extract_floatbutton, "field 'acpExtractFloatbutton' and method 'onViewClicked'");
        target.acpExtractFloatbutton = Utils.castView(view, R.id.acp_extract_floatbutton, "field 'acpExtractFloatbutton'", FrameLayout.class);
        viewAcpExtractFloatbutton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.acpExtractRoundMesTv = Utils.findRequiredViewAsType(source, R.id.acp_extract_round_mes_tv, "field 'acpExtractRoundMesTv'", TextView.class);
        target.acpExtractRoundMesBg = Utils.findRequiredViewAsType(source, R.id.acp_extract_round_mes_bg, "field 'acpExtractRoundMesBg'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.acp_extract_back, "field 'acpExtractBack' and method 'onViewClicked'");
        target.acpExtractBack = Utils.castView(view, R.id.acp_extract_back, "field 'acpExtractBack'", ImageView.class);
        viewAcpExtractBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AcpExtractActivity target = this.target;
        // A cleared target marks the binding as already released, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.acpExtractWb = null;
        target.acpExtractWebProgress = null;
        target.acpExtractFloatbutton = null;
        target.acpExtractRoundMesTv = null;
        target.acpExtractRoundMesBg = null;
        target.acpExtractBack = null;

        // Removes each stored click listener so the views no longer call back into the activity.
        viewAcpExtractWebview.setOnClickListener(null);
        viewAcpExtractWebview = null;
        viewAcpExtractFloatbutton.setOnClickListener(null);
        viewAcpExtractFloatbutton = null;
        viewAcpExtractBack.setOnClickListener(null);
        viewAcpExtractBack = null;
    }
}
