/*
 * Binds the publish-diary fragment's views by looking each one up in the inflated source view and
 * storing it in the fragment's fields, and it routes clicks on the connect and recipe-link text
 * views to the fragment's onViewClick. The constructor does all lookups at once. unbind() reverses
 * them by nulling the fields and detaching both click listeners. After that, the binding can't be
 * used again.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class PublishDiaryFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(). unbind() uses null here to detect a
     * second call.
     */
    private PublishDiaryFragment target;

    /**
     * Kept so that unbind() can remove the click listeners it installed. The fragment's fields are
     * nulled there, so they can't be used for that.
     */
    private View connectView;
    private View recipeLinkView;

    @UiThread
    public PublishDiaryFragment_ViewBinding(final PublishDiaryFragment target, View source) {
        this.target = target;

        // Throws if the layout lacks this id. The description string names the field and method in
        // that error, so a missing view fails at bind time rather than later as a null.
        View connectView = Utils.findRequiredView(source, R.id.id_tv_capture_activity_connect, "field 'idImgCaptureActivityConnect' and method 'onViewClick'");
        target.idImgCaptureActivityConnect = Utils.castView(connectView, R.id.id_tv_capture_activity_connect, "field 'idImgCaptureActivityConnect'", TextView.class);
        this.connectView = connectView;
        // The debouncing listener drops rapid repeat clicks before onViewClick sees them. Both
        // clickable views share one handler, which tells them apart by the view passed in.
        this.connectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.idGvCaptureActivityPictures = Utils.findRequiredViewAsType(source, R.id.id_gv_capture_activity_pictures, "field 'idGvCaptureActivityPictures'", GridView.class);
        target.listViewTopic = Utils.findRequiredViewAsType(source, R.id.id_lv_capture_activity_topics, "field 'listViewTopic'", ListView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.id_et_capture_activity_content, "field 'editText'", EditText.class);
        View recipeLinkView = Utils.findRequiredView(source, R.id.id_id_tv_recipe_link, "field 'idIdTvRecipeLink' and method 'onViewClick'");
        target.idIdTvRecipeLink = Utils.castView(recipeLinkView, R.id.id_id_tv_recipe_link, "field 'idIdTvRecipeLink'", TextView.class);
        this.recipeLinkView = recipeLinkView;
        this.recipeLinkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.cbIsselected_Link_recipe = Utils.findRequiredViewAsType(source, R.id.id_cb_link_recipe, "field 'cbIsselected_Link_recipe'", CheckBox.class);
        target.idLlRecipeLink = Utils.findRequiredViewAsType(source, R.id.id_ll_recipe_link, "field 'idLlRecipeLink'", LinearLayout.class);
        target.idLlKitchenDiary = Utils.findRequiredViewAsType(source, R.id.id_ll_kitchen_Diary, "field 'idLlKitchenDiary'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishDiaryFragment target = this.target;
        // Reading target into a local and nulling the field first makes a second call fail here
        // instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idImgCaptureActivityConnect = null;
        target.idGvCaptureActivityPictures = null;
        target.listViewTopic = null;
        target.editText = null;
        target.idIdTvRecipeLink = null;
        target.cbIsselected_Link_recipe = null;
        target.idLlRecipeLink = null;
        target.idLlKitchenDiary = null;

        // Removing the listeners drops the anonymous listeners' references to the fragment, so the
        // views don't keep it reachable after unbinding.
        connectView.setOnClickListener(null);
        connectView = null;
        recipeLinkView.setOnClickListener(null);
        recipeLinkView = null;
    }
}
