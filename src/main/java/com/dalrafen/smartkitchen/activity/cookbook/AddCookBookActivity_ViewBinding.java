/*
 * Connects the cookbook editor's views to fields of AddCookBookActivity by id and sets them all
 * back to null in unbind. The views fall into these groups: the command layouts for a single mode
 * and for mwmw, two-mode and three-mode setups, the cover image controls, name and description,
 * the ingredient, step and timeline lists, the device type and mode pickers, temperature, time and
 * weight fields, the acp link area, and tags. No click listeners are attached here, unlike in the
 * pick screen's binding. Clicks on these views are therefore not wired by this class, and unbind
 * has only fields to clear.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class AddCookBookActivity_ViewBinding implements Unbinder {
  private AddCookBookActivity target;

  @UiThread
  public AddCookBookActivity_ViewBinding(AddCookBookActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCookBookActivity_ViewBinding(AddCookBookActivity target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id, or a view whose class differs from the one
    // given, makes the constructor throw, so layout edits must keep these ids and view types.
    target.mCommandLayoutSingle = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutsingle, "field 'mCommandLayoutSingle'", LinearLayout.class);
    // The mwmw block pairs a temperature TextView with a time EditText.
    target.mCommandLayoutmwmw = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmwmw, "field 'mCommandLayoutmwmw'", LinearLayout.class);
    target.mTVtemperaturemwmw = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwmw, "field 'mTVtemperaturemwmw'", TextView.class);
    target.mETtimemwmw = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwmw, "field 'mETtimemwmw'", EditText.class);
    // In the two-mode block the first stage's temperature is bound as a TextView and the second's
    // as an EditText; both time fields are EditTexts.
    target.mCommandLayoutmwtwomode = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_twomode, "field 'mCommandLayoutmwtwomode'", LinearLayout.class);
    target.mTVmwtwomode1 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_twomode_mode1, "field 'mTVmwtwomode1'", TextView.class);
    target.mTVtemperaturemwtwo1 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_twomode_1, "field 'mTVtemperaturemwtwo1'", TextView.class);
    target.mETtimemwtwo1 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_twomode_1, "field 'mETtimemwtwo1'", EditText.class);
    target.mTVmwtwomode2 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_twomode_mode2, "field 'mTVmwtwomode2'", TextView.class);
    target.mETtemperaturemwtwo2 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_twomode_2, "field 'mETtemperaturemwtwo2'", EditText.class);
    target.mETtimemwtwo2 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_twomode_2, "field 'mETtimemwtwo2'", EditText.class);
    // The three-mode block follows the same pattern: the first stage's temperature is a TextView,
    // and the second and third are EditTexts.
    target.mCommandLayoutmwthreemode = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_threemode, "field 'mCommandLayoutmwthreemode'", LinearLayout.class);
    target.mTVmwthreemode1 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_threemode_mode1, "field 'mTVmwthreemode1'", TextView.class);
    target.mTVtemperaturemwthree1 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_threemode_1, "field 'mTVtemperaturemwthree1'", TextView.class);
    target.mETtimemwthree1 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_threemode_1, "field 'mETtimemwthree1'", EditText.class);
    target.mTVmwthreemode2 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_threemode_mode2, "field 'mTVmwthreemode2'", TextView.class);
    target.mETtemperaturemwthree2 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_threemode_2, "field 'mETtemperaturemwthree2'", EditText.class);
    target.mETtimemwthree2 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_threemode_2, "field 'mETtimemwthree2'", EditText.class);
    target.mTVmwthreemode3 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_threemode_mode3, "field 'mTVmwthreemode3'", TextView.class);
    target.mETtemperaturemwthree3 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_threemode_3, "field 'mETtemperaturemwthree3'", EditText.class);
    target.mETtimemwthree3 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_threemode_3, "field 'mETtimemwthree3'", EditText.class);
    // The form's ScrollView, bound from the id scrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Bound as a plain View with no cast, so any widget with this id passes. The same holds for
    // header_tv_draft, add_ingredients, add_step, multiple_add_step, the two device layouts,
    // add_cookbook_acp_add and both bottom buttons.
    target.add_cp_back = Utils.findRequiredView(source, R.id.add_cp_back, "field 'add_cp_back'");
    target.header_tv_draft = Utils.findRequiredView(source, R.id.header_tv_draft, "field 'header_tv_draft'");
    // Cover controls: the id add_cookbook_cover_check feeds add_cookbook_coverCheck, and
    // add_cookbook_cover_reselect feeds imgCoverReselect.
    target.add_cookbook_cover = Utils.findRequiredViewAsType(source, R.id.add_cookbook_cover, "field 'add_cookbook_cover'", ImageView.class);
    target.add_cookbook_coverCheck = Utils.findRequiredViewAsType(source, R.id.add_cookbook_cover_check, "field 'add_cookbook_coverCheck'", ImageView.class);
    target.add_cookbook_cover_changeButton = Utils.findRequiredViewAsType(source, R.id.add_cookbook_cover_changeButton, "field 'add_cookbook_cover_changeButton'", ImageView.class);
    target.imgCoverReselect = Utils.findRequiredViewAsType(source, R.id.add_cookbook_cover_reselect, "field 'imgCoverReselect'", ImageView.class);
    // The recipe name field comes from the bare id R.id.name, and the description from et_desc.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.add_ingredients = Utils.findRequiredView(source, R.id.add_ingredients, "field 'add_ingredients'");
    target.add_step = Utils.findRequiredView(source, R.id.add_step, "field 'add_step'");
    target.multiple_add_step = Utils.findRequiredView(source, R.id.multiple_add_step, "field 'multiple_add_step'");
    target.add_cp_edittitle = Utils.findRequiredViewAsType(source, R.id.add_cp_edittitle, "field 'add_cp_edittitle'", EditText.class);
    target.add_cp_editfoodmaterial = Utils.findRequiredViewAsType(source, R.id.add_cp_editfoodmaterial, "field 'add_cp_editfoodmaterial'", EditText.class);
    // The device type and mode rows are bound twice: once as clickable layouts typed as View, and
    // once for the TextView that shows the current choice.
    target.add_cp_devicetype_layout = Utils.findRequiredView(source, R.id.add_cp_devicetype_layout, "field 'add_cp_devicetype_layout'");
    target.add_cp_devicetype_deviceonshow = Utils.findRequiredViewAsType(source, R.id.add_cp_devicetype_deviceonshow, "field 'add_cp_devicetype_deviceonshow'", TextView.class);
    target.add_cp_devicemode_layout = Utils.findRequiredView(source, R.id.add_cp_devicemode_layout, "field 'add_cp_devicemode_layout'");
    target.add_cp_deviceMode_modeonshow = Utils.findRequiredViewAsType(source, R.id.add_cp_deviceMode_modeonshow, "field 'add_cp_deviceMode_modeonshow'", TextView.class);
    // Field names and ids differ here: add_cp_temperature and add_cp_time are bound to
    // add_cb_temperature and add_cb_time, so searching the layout by field name will not find
    // them.
    target.add_cp_temperature = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature, "field 'add_cp_temperature'", EditText.class);
    target.add_cp_time = Utils.findRequiredViewAsType(source, R.id.add_cb_time, "field 'add_cp_time'", EditText.class);
    target.add_cp_weight = Utils.findRequiredViewAsType(source, R.id.add_cp_weight, "field 'add_cp_weight'", EditText.class);
    target.add_cookbook_acp_add = Utils.findRequiredView(source, R.id.add_cookbook_acp_add, "field 'add_cookbook_acp_add'");
    target.add_cp_tips = Utils.findRequiredViewAsType(source, R.id.add_cp_tips, "field 'add_cp_tips'", EditText.class);
    target.add_cookbook_btn_draft = Utils.findRequiredView(source, R.id.add_cookbook_btn_draft, "field 'add_cookbook_btn_draft'");
    target.add_cookbook_btn_public = Utils.findRequiredView(source, R.id.add_cookbook_btn_public, "field 'add_cookbook_btn_public'");
    // Ingredients, steps and the timeline each get their own RecyclerView.
    target.ingredients_listview = Utils.findRequiredViewAsType(source, R.id.ingredients_listview, "field 'ingredients_listview'", RecyclerView.class);
    target.steps_listview = Utils.findRequiredViewAsType(source, R.id.steps_listview, "field 'steps_listview'", RecyclerView.class);
    target.cp_rv_timeline = Utils.findRequiredViewAsType(source, R.id.cp_rv_timeline, "field 'cp_rv_timeline'", RecyclerView.class);
    // Acp link area: the ids acp_tv_link, add_cb_acp_content_layout and add_cb_acp_bind_layout
    // feed tvLinkAcp, layoutAcpContent and layoutAcpBind.
    target.tvLinkAcp = Utils.findRequiredViewAsType(source, R.id.acp_tv_link, "field 'tvLinkAcp'", TextView.class);
    target.layoutAcpContent = Utils.findRequiredViewAsType(source, R.id.add_cb_acp_content_layout, "field 'layoutAcpContent'", LinearLayout.class);
    target.layoutAcpBind = Utils.findRequiredViewAsType(source, R.id.add_cb_acp_bind_layout, "field 'layoutAcpBind'", LinearLayout.class);
    // The next-step label and the bottom bar come from add_cp_next_step_tv and
    // add_cp_bottom_layout.
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.add_cp_next_step_tv, "field 'tvNextStep'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.add_cp_bottom_layout, "field 'layoutBottom'", LinearLayout.class);
    // The tag list and tag input come from add_cp_tags_rv and add_cp_tag_et; move_ingredients
    // feeds tvMoveIngredient as a TextView.
    target.tagRv = Utils.findRequiredViewAsType(source, R.id.add_cp_tags_rv, "field 'tagRv'", RecyclerView.class);
    target.etTag = Utils.findRequiredViewAsType(source, R.id.add_cp_tag_et, "field 'etTag'", EditText.class);
    target.tvMoveIngredient = Utils.findRequiredViewAsType(source, R.id.move_ingredients, "field 'tvMoveIngredient'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCookBookActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected even if the activity object outlives its
    // layout.
    target.mCommandLayoutSingle = null;
    target.mCommandLayoutmwmw = null;
    target.mTVtemperaturemwmw = null;
    target.mETtimemwmw = null;
    target.mCommandLayoutmwtwomode = null;
    target.mTVmwtwomode1 = null;
    target.mTVtemperaturemwtwo1 = null;
    target.mETtimemwtwo1 = null;
    target.mTVmwtwomode2 = null;
    target.mETtemperaturemwtwo2 = null;
    target.mETtimemwtwo2 = null;
    target.mCommandLayoutmwthreemode = null;
    target.mTVmwthreemode1 = null;
    target.mTVtemperaturemwthree1 = null;
    target.mETtimemwthree1 = null;
    target.mTVmwthreemode2 = null;
    target.mETtemperaturemwthree2 = null;
    target.mETtimemwthree2 = null;
    target.mTVmwthreemode3 = null;
    target.mETtemperaturemwthree3 = null;
    target.mETtimemwthree3 = null;
    target.scrollView = null;
    target.add_cp_back = null;
    target.header_tv_draft = null;
    target.add_cookbook_cover = null;
    target.add_cookbook_coverCheck = null;
    target.add_cookbook_cover_changeButton = null;
    target.imgCoverReselect = null;
    target.name = null;
    target.et_desc = null;
    target.add_ingredients = null;
    target.add_step = null;
    target.multiple_add_step = null;
    target.add_cp_edittitle = null;
    target.add_cp_editfoodmaterial = null;
    target.add_cp_devicetype_layout = null;
    target.add_cp_devicetype_deviceonshow = null;
    target.add_cp_devicemode_layout = null;
    target.add_cp_deviceMode_modeonshow = null;
    target.add_cp_temperature = null;
    target.add_cp_time = null;
    target.add_cp_weight = null;
    target.add_cookbook_acp_add = null;
    target.add_cp_tips = null;
    target.add_cookbook_btn_draft = null;
    target.add_cookbook_btn_public = null;
    target.ingredients_listview = null;
    target.steps_listview = null;
    target.cp_rv_timeline = null;
    target.tvLinkAcp = null;
    target.layoutAcpContent = null;
    target.layoutAcpBind = null;
    target.tvNextStep = null;
    target.layoutBottom = null;
    target.tagRv = null;
    target.etTag = null;
    // Keep this list in step with the constructor: a field bound there but not cleared here keeps
    // pointing at its old view.
    target.tvMoveIngredient = null;
  }
}
