/*
 * Connects the views of the scales screen layout to fields of BtScalesActivity and sends clicks on
 * five of them to its onViewClicked. The constructor looks each view up by id under a source view
 * and casts it to the field's type. For each clickable view it also installs a debouncing listener
 * that calls back into the activity. It remembers those five views in its own fields so that
 * unbind can later null every activity field, detach the listeners and drop its reference to the
 * activity. Construction needs the activity's layout in place, and unbind may run only once.
 */
package com.dalrafen.smartkitchen.activity.btscales;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class BtScalesActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private BtScalesActivity target;

    /**
     * The views that were given click listeners, kept so unbind can remove those listeners after
     * the activity's own fields are already cleared.
     */
    private View titleView;
    private View backView;
    private View linkStateView;
    private View gotoInputView;
    private View inputDoneView;

    @UiThread
    public BtScalesActivity_ViewBinding(BtScalesActivity target) {
        // Uses the window's decor view as the search root, so every required id must be present
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BtScalesActivity_ViewBinding(final BtScalesActivity target, View source) {
        this.target = target;

        View view;
        // The lookup throws, with this description in its message, if the id is absent, rather
        // than leaving the field null; the text names both the field and the click method.
        view = Utils.findRequiredView(source, R.id.scales_at_title, "field 'scalesAtTitle' and method 'onViewClicked'");
        target.scalesAtTitle = Utils.castView(view, R.id.scales_at_title, "field 'scalesAtTitle'", TextView.class);
        titleView = view;
        // Every clickable view forwards to the same onViewClicked, which must tell views apart by
        // id; the debouncing wrapper drops repeat clicks that arrive before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_at_back, "field 'scalesAtBack' and method 'onViewClicked'");
        target.scalesAtBack = Utils.castView(view, R.id.scales_at_back, "field 'scalesAtBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_at_link_state, "field 'scalesAtLinkState' and method 'onViewClicked'");
        target.scalesAtLinkState = Utils.castView(view, R.id.scales_at_link_state, "field 'scalesAtLinkState'", TextView.class);
        linkStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only views are found and cast in one step and get no listener, so they need no
        // entry among the fields kept for unbind.
        target.scalesAtLinkStateWeight = Utils.findRequiredViewAsType(source, R.id.scales_at_link_state_weight, "field 'scalesAtLinkStateWeight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scales_at_goto_input_tv, "field 'scalesAtGotoInputTv' and method 'onViewClicked'");
        target.scalesAtGotoInputTv = Utils.castView(view, R.id.scales_at_goto_input_tv, "field 'scalesAtGotoInputTv'", TextView.class);
        gotoInputView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.scalesAtRvHistory = Utils.findRequiredViewAsType(source, R.id.scales_at_rv_history, "field 'scalesAtRvHistory'", RecyclerView.class);
        target.mFoodMHistoryBottomLayout = Utils.findRequiredViewAsType(source, R.id.scales_at_food_history_bottom_layout, "field 'mFoodMHistoryBottomLayout'", ConstraintLayout.class);
        target.bgLayout = Utils.findRequiredViewAsType(source, R.id.scales_bt_weight_bg_layout, "field 'bgLayout'", ConstraintLayout.class);
        target.mFoodMInputBottomOutLayout = Utils.findRequiredViewAsType(source, R.id.scales_at_fm_weight_out_layout, "field 'mFoodMInputBottomOutLayout'", ConstraintLayout.class);
        target.scalesAtFmWeightInputLayout = Utils.findRequiredViewAsType(source, R.id.scales_at_fm_weight_input_layout, "field 'scalesAtFmWeightInputLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.scales_at_weight_input_done, "field 'scalesAtWeightInputDone' and method 'onViewClicked'");
        target.scalesAtWeightInputDone = Utils.castView(view, R.id.scales_at_weight_input_done, "field 'scalesAtWeightInputDone'", Button.class);
        inputDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.scalesAtWeightLastTime = Utils.findRequiredViewAsType(source, R.id.scales_at_weight_last_time, "field 'scalesAtWeightLastTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local so the field can be nulled before the activity's fields are
        // cleared.
        BtScalesActivity target = this.target;
        // A null target means unbind already ran; a second call throws instead of touching cleared
        // fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scalesAtTitle = null;
        target.scalesAtBack = null;
        target.scalesAtLinkState = null;
        target.scalesAtLinkStateWeight = null;
        target.scalesAtGotoInputTv = null;
        target.scalesAtRvHistory = null;
        target.mFoodMHistoryBottomLayout = null;
        target.bgLayout = null;
        target.mFoodMInputBottomOutLayout = null;
        target.scalesAtFmWeightInputLayout = null;
        target.scalesAtWeightInputDone = null;
        target.scalesAtWeightLastTime = null;

        // Removing the listeners matters because each anonymous listener holds the activity, so a
        // view that outlives it would keep the activity reachable.
        titleView.setOnClickListener(null);
        titleView = null;
        backView.setOnClickListener(null);
        backView = null;
        linkStateView.setOnClickListener(null);
        linkStateView = null;
        gotoInputView.setOnClickListener(null);
        gotoInputView = null;
        inputDoneView.setOnClickListener(null);
        inputDoneView = null;
    }
}
