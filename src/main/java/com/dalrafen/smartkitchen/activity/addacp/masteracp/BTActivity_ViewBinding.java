/*
 * Sets BTActivity's annotated fields to views found by id under a root view, and routes bt_back
 * clicks to onViewClicked through a debouncing listener. The one-argument constructor uses the
 * window's decor view as root. Every view is required, so a missing id or a wrong view type throws
 * during binding. unbind nulls the fields and removes the click listener; a second call throws
 * IllegalStateException.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class BTActivity_ViewBinding implements Unbinder {
    private BTActivity target;
    /**
     * Kept so unbind can detach the click listener set on it.
     */
    private View backView;

    @UiThread
    public BTActivity_ViewBinding(BTActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        BTActivity target = this.target;
        // A null target means unbind already ran once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btBack = null;
        target.btLinkedTv = null;
        target.btRecyclerview = null;
        target.btImageLinked = null;
        target.btChangeCanlink = null;
        target.pairLayout = null;

        backView.setOnClickListener(null);
        backView = null;

    }

    @UiThread
    public BTActivity_ViewBinding(final BTActivity target, View rootView) {
        this.target=target;
        View view;
        view = Utils.findRequiredView(rootView, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
        target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
        backView = view;
        // The debouncing listener drops clicks that arrive in quick succession before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });


        target.btLinkedTv = Utils.findRequiredViewAsType(rootView, R.id.bt_linked_tv, "field 'btLinkedTv'",TextView.class);
        target.btRecyclerview = Utils.findRequiredViewAsType(rootView, R.id.bt_recyclerview, "field 'btRecyclerview'",RecyclerView.class);
        target.btImageLinked = Utils.findRequiredViewAsType(rootView, R.id.bt_image_linked, "field 'btImageLinked'",ImageView.class);
        target.btChangeCanlink = Utils.findRequiredViewAsType(rootView, R.id.bt_change_canlink, "field 'btChangeCanlink'", ImageView.class);
        target.pairLayout = Utils.findRequiredViewAsType(rootView, R.id.bt_layout_pair, "field 'pairLayout'",LinearLayout.class);

    }
}
