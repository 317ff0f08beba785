/*
 * Connects the ingredient input layout to fields of MaterialsInputActivity and sends clicks on the
 * add, cancel and confirm views to its onViewClicked. The constructor does the lookups and casts,
 * and it throws if an id is missing or the view has the wrong type. It remembers the three
 * clickable views so that unbind can detach their listeners. unbind nulls the activity's bound
 * fields, clears those listeners and may run only once.
 */
package com.dalrafen.smartkitchen.activity.btscales;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class MaterialsInputActivity_ViewBinding implements Unbinder {
    private MaterialsInputActivity target;

    /**
     * Kept only so unbind can remove the listeners after the activity's own fields have been
     * nulled.
     */
    private View addItemView;
    private View cancelView;
    private View confirmView;

    @UiThread
    public MaterialsInputActivity_ViewBinding(MaterialsInputActivity target) {
        // Searches from the decor view, which covers the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaterialsInputActivity_ViewBinding(final MaterialsInputActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mi_at_text_add_item, "field 'miAtTextAddItem' and method 'onViewClicked'");
        target.miAtTextAddItem = Utils.castView(view, R.id.mi_at_text_add_item, "field 'miAtTextAddItem'", TextView.class);
        addItemView = view;
        // All three listeners call the same onViewClicked, which branches on the view id; quick
        // repeated taps are debounced before they reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mi_at_text_add_cancle, "field 'miAtTextAddCancle' and method 'onViewClicked'");
        target.miAtTextAddCancle = Utils.castView(view, R.id.mi_at_text_add_cancle, "field 'miAtTextAddCancle'", Button.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mi_at_text_add_confirm, "field 'miAtTextAddConfirm' and method 'onViewClicked'");
        target.miAtTextAddConfirm = Utils.castView(view, R.id.mi_at_text_add_confirm, "field 'miAtTextAddConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The row container and the scroll view take no clicks, so they are only found and cast.
        target.miAtTextItemOutLayout = Utils.findRequiredViewAsType(source, R.id.mi_at_text_item_out_layout, "field 'miAtTextItemOutLayout'", LinearLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialsInputActivity target = this.target;
        // A repeat unbind is detected through the target field, which is cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.miAtTextAddItem = null;
        target.miAtTextAddCancle = null;
        target.miAtTextAddConfirm = null;
        target.miAtTextItemOutLayout = null;
        target.nestedScrollView = null;

        // Detaching matters because each listener holds the activity, which would otherwise stay
        // reachable from the views.
        addItemView.setOnClickListener(null);
        addItemView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
