/*
 * Fills MainActivity's view fields from its layout and clears them again. The fields are the four
 * tab buttons and their group, the fragment container, the guide button, and the top bar with its
 * scan, add and favorites icons and labels and the search field. Each lookup throws if the id is
 * missing or the view has the wrong type. unbind clears every field and may run only once.
 */
package com.dalrafen.smartkitchen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Binds the tab buttons, the top bar and the container of MainActivity; unbind clears them.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the decor view, so the activity's content must be set before this binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // The four tab buttons are bound one by one; the group that holds them is bound separately
    // below.
    target.idMainActivityAcp = Utils.findRequiredViewAsType(source, R.id.id_main_activity_acp, "field 'idMainActivityAcp'", RadioButton.class);
    target.idMainActivityKitchen = Utils.findRequiredViewAsType(source, R.id.id_main_activity_kitchen, "field 'idMainActivityKitchen'", RadioButton.class);
    target.idMainActivityRecipe = Utils.findRequiredViewAsType(source, R.id.id_main_activity_recipe, "field 'idMainActivityRecipe'", RadioButton.class);
    target.idMainActivityOwn = Utils.findRequiredViewAsType(source, R.id.id_main_activity_own, "field 'idMainActivityOwn'", RadioButton.class);
    // The group, not the buttons, is where a checked-change listener can see which tab was picked.
    target.idRgMainActivityGroup = Utils.findRequiredViewAsType(source, R.id.id_rg_main_activity_group, "field 'idRgMainActivityGroup'", RadioGroup.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.id_main_activity_container, "field 'mainContainer'", RelativeLayout.class);
    target.buttonGuide = Utils.findRequiredViewAsType(source, R.id.main_button_guide, "field 'buttonGuide'", Button.class);
    target.idMainActivityscantop = Utils.findRequiredViewAsType(source, R.id.id_device_scan_top, "field 'idMainActivityscantop'", ImageView.class);
    target.idMainActivityadd = Utils.findRequiredViewAsType(source, R.id.id_device_add, "field 'idMainActivityadd'", ImageView.class);
    target.idMainActivityscantv = Utils.findRequiredViewAsType(source, R.id.id_device_scantv, "field 'idMainActivityscantv'", TextView.class);
    target.idMainActivityaddtv = Utils.findRequiredViewAsType(source, R.id.id_device_addtv, "field 'idMainActivityaddtv'", TextView.class);
    target.idMainActivitymycollect = Utils.findRequiredViewAsType(source, R.id.id_device_mycollect, "field 'idMainActivitymycollect'", ImageView.class);
    target.idMainActivityfavoritytv = Utils.findRequiredViewAsType(source, R.id.id_device_favoritytv, "field 'idMainActivityfavoritytv'", TextView.class);
    // The top bar is an AutoRelativeLayout, so the layout must declare that exact type or the
    // lookup throws.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.id_device_toplayout_new, "field 'topLayout'", AutoRelativeLayout.class);
    // This search field is bound like any other view; nothing here gives it or takes away focus.
    target.editTextsearchunfocus = Utils.findRequiredViewAsType(source, R.id.id_device_acp_search_unfocus, "field 'editTextsearchunfocus'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, so the activity must not use these views after unbind.
    target.idMainActivityAcp = null;
    target.idMainActivityKitchen = null;
    target.idMainActivityRecipe = null;
    target.idMainActivityOwn = null;
    target.idRgMainActivityGroup = null;
    target.mainContainer = null;
    target.buttonGuide = null;
    target.idMainActivityscantop = null;
    target.idMainActivityadd = null;
    target.idMainActivityscantv = null;
    target.idMainActivityaddtv = null;
    target.idMainActivitymycollect = null;
    target.idMainActivityfavoritytv = null;
    target.topLayout = null;
    target.editTextsearchunfocus = null;
  }
}
