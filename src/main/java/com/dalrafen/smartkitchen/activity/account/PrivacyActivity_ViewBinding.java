/*
 * Looks up the privacy screen's views in a given root view and assigns them to PrivacyActivity's
 * fields. It also wires the back image to onViewClicked through a debouncing click listener.
 * unbind reverses this once; the target is cleared, so a second call throws.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.github.iielse.switchbutton.SwitchView;

public class PrivacyActivity_ViewBinding implements Unbinder {
    private PrivacyActivity target;

    private View backView;

    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set when
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
        this.target = target;

        View view;
        target.aSwitch_change = Utils.findRequiredViewAsType(source, R.id.privacy_set_switch, "field 'aSwitch_change'", SwitchView.class);
        view = Utils.findRequiredView(source, R.id.privacyset_title_back, "field 'backImage' and method 'onViewClicked'");
        target.backImage = Utils.castView(view, R.id.privacyset_title_back, "field 'backImage'", ImageView.class);
        // Kept so unbind can remove the listener after target.backImage has been cleared.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final PrivacyActivity target = this.target;
        // Guards against a second unbind, since target is set to null right after this check.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aSwitch_change = null;
        target.backImage = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
