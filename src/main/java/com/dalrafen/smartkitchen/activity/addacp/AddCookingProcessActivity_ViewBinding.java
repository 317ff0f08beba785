/*
 * Connects AddCookingProcessActivity to its layout: the constructor looks up each view by resource
 * id, stores it in the activity's fields, and sends clicks on the interactive ones to the
 * activity's single onViewClick handler. Lookups use Butter Knife's Utils helpers, which throw
 * IllegalStateException when a required id is missing or the view has the wrong class, so a layout
 * change that drops or retypes a view fails at bind time rather than later. The binder also keeps
 * its own references to every clickable view. This lets unbind, which must run once and only after
 * construction, clear the activity's fields and detach those listeners.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implements Butter Knife's Unbinder, so the activity can keep the instance as an Unbinder and
 * later call unbind to release views and listeners without depending on this class directly.
 */
public class AddCookingProcessActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is non-null from construction until unbind sets it to null, and
   * unbind uses that null to detect a second call.
   */
  private AddCookingProcessActivity target;

  /**
   * Each of these fields holds a view that received a click listener. They are kept only so unbind
   * can call setOnClickListener(null) on exactly the views that the constructor wired.
   */
  private View deviceTypeLayoutView;
  private View deviceModeLayoutView;
  private View timeLineLayoutView;
  private View cookbookImageView;
  private View cookbookTitleView;
  private View cookbookChangeView;
  private View gotoMasterAcpCreateView;
  private View topBackView;
  private View textView28View;
  private View adaptView;
  private View addTimeLineShowView;
  private View textView18View;
  private View addCpCheckButtonView;
  private View addCpGotoCreateView;
  private View addCpUnbindCbView;
  private View addCpPushButtonView;
  private View acpTimelineAddItemView;

  /**
   * Convenience constructor that searches the activity's whole window.
   */
  @UiThread
  public AddCookingProcessActivity_ViewBinding(AddCookingProcessActivity target) {
    // The decor view is the root of the window, so this only finds the ids once the activity has
    // inflated its content view, for example after setContentView; any earlier call would throw
    // for the first missing id.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view, which can be any ancestor that contains all of the listed
   * ids.
   */
  @UiThread
  public AddCookingProcessActivity_ViewBinding(final AddCookingProcessActivity target,
      View source) {
    // Stored first so that unbind can later reach the same activity even though the local
    // parameter is gone.
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id cannot be found,
    // naming both the field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.add_cp_devicetype_layout, "field 'deviceTypeLayout' and method 'onViewClick'");
    // castView checks the found view against ConstraintLayout and throws with the field name if
    // the layout declares another class; the shared local view keeps the untyped reference for the
    // listener.
    target.deviceTypeLayout = Utils.castView(view, R.id.add_cp_devicetype_layout, "field 'deviceTypeLayout'", ConstraintLayout.class);
    // Kept so unbind can remove the listener registered just below.
    deviceTypeLayoutView = view;
    // DebouncingOnClickListener in Butter Knife uses one enabled flag shared by every instance and
    // re-enables it by posting to the main thread, so a second tap on any of these views before
    // that post runs is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views go to the same handler, which receives the clicked view and must
        // tell them apart, for example by its id.
        target.onViewClick(p0);
      }
    });
    // Views that only need a field and no listener are found and type-checked in one call and are
    // not kept by the binder, so unbind only nulls their activity fields.
    target.mCommandLayoutSingle = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutsingle, "field 'mCommandLayoutSingle'", LinearLayout.class);
    target.mCommandLayoutmwmw = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmwmw, "field 'mCommandLayoutmwmw'", LinearLayout.class);
    target.mTVtemperaturemwmw = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwmw, "field 'mTVtemperaturemwmw'", TextView.class);
    target.mETtimemwmw = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwmw, "field 'mETtimemwmw'", EditText.class);
    target.mCommandLayoutmwtwomode = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_twomode, "field 'mCommandLayoutmwtwomode'", LinearLayout.class);
    target.mTVmwtwomode1 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_twomode_mode1, "field 'mTVmwtwomode1'", TextView.class);
    target.mTVtemperaturemwtwo1 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_twomode_1, "field 'mTVtemperaturemwtwo1'", TextView.class);
    target.mETtimemwtwo1 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_twomode_1, "field 'mETtimemwtwo1'", EditText.class);
    target.mTVmwtwomode2 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_twomode_mode2, "field 'mTVmwtwomode2'", TextView.class);
    target.mETtemperaturemwtwo2 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_twomode_2, "field 'mETtemperaturemwtwo2'", EditText.class);
    target.mETtimemwtwo2 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_twomode_2, "field 'mETtimemwtwo2'", EditText.class);
    target.mCommandLayoutmwthreemode = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_threemode, "field 'mCommandLayoutmwthreemode'", LinearLayout.class);
    target.mTVmwthreemode1 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_threemode_mode1, "field 'mTVmwthreemode1'", TextView.class);
    target.mTVtemperaturemwthree1 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_threemode_1, "field 'mTVtemperaturemwthree1'", TextView.class);
    target.mETtimemwthree1 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_threemode_1, "field 'mETtimemwthree1'", EditText.class);
    target.mTVmwthreemode2 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_threemode_mode2, "field 'mTVmwthreemode2'", TextView.class);
    target.mETtemperaturemwthree2 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_threemode_2, "field 'mETtemperaturemwthree2'", EditText.class);
    target.mETtimemwthree2 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_threemode_2, "field 'mETtimemwthree2'", EditText.class);
    target.mTVmwthreemode3 = Utils.findRequiredViewAsType(source, R.id.add_cp_commandlayoutmw_threemode_mode3, "field 'mTVmwthreemode3'", TextView.class);
    target.mETtemperaturemwthree3 = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature_mwm_threemode_3, "field 'mETtemperaturemwthree3'", EditText.class);
    target.mETtimemwthree3 = Utils.findRequiredViewAsType(source, R.id.add_cp_time_mwm_threemode_3, "field 'mETtimemwthree3'", EditText.class);
    // Follows the same pattern as the device-type layout: field assignment, stored reference and a
    // debounced click that is sent to onViewClick.
    view = Utils.findRequiredView(source, R.id.add_cp_devicemode_layout, "field 'deviceModeLayout' and method 'onViewClick'");
    target.deviceModeLayout = Utils.castView(view, R.id.add_cp_devicemode_layout, "field 'deviceModeLayout'", ConstraintLayout.class);
    deviceModeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_cp_timelinelayout, "field 'timeLineLayout' and method 'onViewClick'");
    target.timeLineLayout = Utils.castView(view, R.id.add_cp_timelinelayout, "field 'timeLineLayout'", ConstraintLayout.class);
    timeLineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Lookups here follow the same order as the fields they feed. Any missing id stops binding at
    // that point, so fields after it stay unassigned.
    target.addCookbookLinklayout = Utils.findRequiredViewAsType(source, R.id.add_cookbook_linklayout, "field 'addCookbookLinklayout'", ConstraintLayout.class);
    // Found as a plain View, with no castView check, so any view class at R.id.view is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // Typed as RoundedImageView from the makeramen library; a plain ImageView at this id would
    // fail the cast check.
    view = Utils.findRequiredView(source, R.id.add_cookbook_cookbookimage, "field 'addCookbookCookbookimage' and method 'onViewClick'");
    target.addCookbookCookbookimage = Utils.castView(view, R.id.add_cookbook_cookbookimage, "field 'addCookbookCookbookimage'", RoundedImageView.class);
    cookbookImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_cookbook_cookbooktitle, "field 'addCookbookCookbooktitle' and method 'onViewClick'");
    target.addCookbookCookbooktitle = Utils.castView(view, R.id.add_cookbook_cookbooktitle, "field 'addCookbookCookbooktitle'", TextView.class);
    cookbookTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.addCookbookCookbookcreatetime = Utils.findRequiredViewAsType(source, R.id.add_cookbook_cookbookcreatetime, "field 'addCookbookCookbookcreatetime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_cookbook_cookbookchange, "field 'addCookbookCookbookchange' and method 'onViewClick'");
    target.addCookbookCookbookchange = Utils.castView(view, R.id.add_cookbook_cookbookchange, "field 'addCookbookCookbookchange'", TextView.class);
    cookbookChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The target field name and the id differ here, so the description string reports the field
    // name tvGotoMasterAcpCreate.
    view = Utils.findRequiredView(source, R.id.tv_master_acpcreate, "field 'tvGotoMasterAcpCreate' and method 'onViewClick'");
    target.tvGotoMasterAcpCreate = Utils.castView(view, R.id.tv_master_acpcreate, "field 'tvGotoMasterAcpCreate'", TextView.class);
    gotoMasterAcpCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Display-only text views with no click wiring, unlike the two layouts whose ids share their
    // prefix.
    target.deviceOnShow = Utils.findRequiredViewAsType(source, R.id.add_cp_devicetype_deviceonshow, "field 'deviceOnShow'", TextView.class);
    target.modeOnShow = Utils.findRequiredViewAsType(source, R.id.add_cp_deviceMode_modeonshow, "field 'modeOnShow'", TextView.class);
    // The back image also goes through onViewClick rather than a dedicated handler, so navigation
    // for it depends on that method's id handling.
    view = Utils.findRequiredView(source, R.id.add_cp_back, "field 'topBack' and method 'onViewClick'");
    target.topBack = Utils.castView(view, R.id.add_cp_back, "field 'topBack'", ImageView.class);
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Plain edit fields; the binder attaches no text listeners to them, so reading or checking
    // their input is left to the activity.
    target.acp_temperature = Utils.findRequiredViewAsType(source, R.id.add_cp_temperature, "field 'acp_temperature'", EditText.class);
    target.acp_time = Utils.findRequiredViewAsType(source, R.id.add_cp_time, "field 'acp_time'", EditText.class);
    // Clickable like the layouts above, even though it is typed as a TextView.
    view = Utils.findRequiredView(source, R.id.textView28, "field 'textView28' and method 'onViewClick'");
    target.textView28 = Utils.castView(view, R.id.textView28, "field 'textView28'", TextView.class);
    textView28View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The field name constraintLayout does not match the id add_cp_topLayout; the description
    // string uses the field name.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.add_cp_topLayout, "field 'constraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.add_cp_adapt, "field 'tvAdapt' and method 'onViewClick'");
    target.tvAdapt = Utils.castView(view, R.id.add_cp_adapt, "field 'tvAdapt'", TextView.class);
    adaptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // A run of labels, edit fields and images that are bound only for access from the activity;
    // none of them gets a listener.
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.textView10 = Utils.findRequiredViewAsType(source, R.id.textView10, "field 'textView10'", TextView.class);
    target.addCpEdittitle = Utils.findRequiredViewAsType(source, R.id.add_cp_edittitle, "field 'addCpEdittitle'", EditText.class);
    target.textView11 = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'textView11'", TextView.class);
    target.addCpEditfoodmaterial = Utils.findRequiredViewAsType(source, R.id.add_cp_editfoodmaterial, "field 'addCpEditfoodmaterial'", EditText.class);
    target.textView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.textView13 = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'textView13'", TextView.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
    target.textView14 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'textView14'", TextView.class);
    target.textView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'textView15'", TextView.class);
    target.textView16 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'textView16'", TextView.class);
    target.addCpWeight = Utils.findRequiredViewAsType(source, R.id.add_cp_weight, "field 'addCpWeight'", EditText.class);
    target.textView17 = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'textView17'", TextView.class);
    // The field name iVAddTimeLineShow differs from its id and from the binder's field
    // addTimeLineShowView; all three refer to the same view.
    view = Utils.findRequiredView(source, R.id.acp_timeline_imageview_show, "field 'iVAddTimeLineShow' and method 'onViewClick'");
    target.iVAddTimeLineShow = Utils.castView(view, R.id.acp_timeline_imageview_show, "field 'iVAddTimeLineShow'", ImageView.class);
    addTimeLineShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView18, "field 'textView18' and method 'onViewClick'");
    target.textView18 = Utils.castView(view, R.id.textView18, "field 'textView18'", TextView.class);
    textView18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.addCpTips = Utils.findRequiredViewAsType(source, R.id.add_cp_tips, "field 'addCpTips'", EditText.class);
    target.textView21 = Utils.findRequiredViewAsType(source, R.id.textView21, "field 'textView21'", TextView.class);
    target.textView23 = Utils.findRequiredViewAsType(source, R.id.textView23, "field 'textView23'", TextView.class);
    target.addCpLink = Utils.findRequiredViewAsType(source, R.id.add_cp_link, "field 'addCpLink'", EditText.class);
    // Typed as Button, so the layout must declare a Button or a subclass at this id.
    view = Utils.findRequiredView(source, R.id.add_cp_checkbutton, "field 'addCpCheckbutton' and method 'onViewClick'");
    target.addCpCheckbutton = Utils.castView(view, R.id.add_cp_checkbutton, "field 'addCpCheckbutton'", Button.class);
    addCpCheckButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_cp_gotocreate, "field 'addCpGotocreate' and method 'onViewClick'");
    target.addCpGotocreate = Utils.castView(view, R.id.add_cp_gotocreate, "field 'addCpGotocreate'", TextView.class);
    addCpGotoCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The id add_cookbook_unbindcb belongs to the cookbook group, but it is stored in the field
    // addCpunbindcb.
    view = Utils.findRequiredView(source, R.id.add_cookbook_unbindcb, "field 'addCpunbindcb' and method 'onViewClick'");
    target.addCpunbindcb = Utils.castView(view, R.id.add_cookbook_unbindcb, "field 'addCpunbindcb'", TextView.class);
    addCpUnbindCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    // A second Button that is also sent to onViewClick; the handler distinguishes it from the
    // check button only by the view it receives.
    view = Utils.findRequiredView(source, R.id.add_cp_pushbutton, "field 'addCpPushbutton' and method 'onViewClick'");
    target.addCpPushbutton = Utils.castView(view, R.id.add_cp_pushbutton, "field 'addCpPushbutton'", Button.class);
    addCpPushButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.addCpCookexample = Utils.findRequiredViewAsType(source, R.id.add_cp_cookexample, "field 'addCpCookexample'", TextView.class);
    target.acpTimelineParentlayout = Utils.findRequiredViewAsType(source, R.id.acp_timeline_parentlayout, "field 'acpTimelineParentlayout'", LinearLayout.class);
    // The add-item image is the last clickable view bound, and unbind also detaches it last.
    view = Utils.findRequiredView(source, R.id.acp_timeline_additem, "field 'acpTimelineAdditem' and method 'onViewClick'");
    target.acpTimelineAdditem = Utils.castView(view, R.id.acp_timeline_additem, "field 'acpTimelineAdditem'", ImageView.class);
    acpTimelineAddItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The remaining containers and the tag list are bound without listeners. Any adapter, layout
    // manager or item handling for the RecyclerView must be set up by the activity after binding.
    target.acpTimelineOutlayout = Utils.findRequiredViewAsType(source, R.id.acp_timeline_outlayout, "field 'acpTimelineOutlayout'", LinearLayout.class);
    target.tagACPRv = Utils.findRequiredViewAsType(source, R.id.add_acp_tags_rv, "field 'tagACPRv'", RecyclerView.class);
    target.etACPTag = Utils.findRequiredViewAsType(source, R.id.add_acp_tag_et, "field 'etACPTag'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local variable so the activity's fields can still be cleared after this.target
    // is nulled.
    AddCookingProcessActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once, typically
    // at the end of the activity's lifecycle.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call is detected even if a later step fails.
    this.target = null;

    // Nulls every bound activity field, clickable or not, so any access after unbind causes a
    // NullPointerException.
    target.deviceTypeLayout = null;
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
    target.deviceModeLayout = null;
    target.timeLineLayout = null;
    target.addCookbookLinklayout = null;
    target.view = null;
    target.addCookbookCookbookimage = null;
    target.addCookbookCookbooktitle = null;
    target.addCookbookCookbookcreatetime = null;
    target.addCookbookCookbookchange = null;
    target.tvGotoMasterAcpCreate = null;
    target.deviceOnShow = null;
    target.modeOnShow = null;
    target.topBack = null;
    target.acp_temperature = null;
    target.acp_time = null;
    target.textView28 = null;
    target.constraintLayout = null;
    target.tvAdapt = null;
    target.textView7 = null;
    target.textView10 = null;
    target.addCpEdittitle = null;
    target.textView11 = null;
    target.addCpEditfoodmaterial = null;
    target.textView12 = null;
    target.imageView5 = null;
    target.textView13 = null;
    target.imageView6 = null;
    target.textView14 = null;
    target.textView15 = null;
    target.textView16 = null;
    target.addCpWeight = null;
    target.textView17 = null;
    target.iVAddTimeLineShow = null;
    target.textView18 = null;
    target.addCpTips = null;
    target.textView21 = null;
    target.textView23 = null;
    target.addCpLink = null;
    target.addCpCheckbutton = null;
    target.addCpGotocreate = null;
    target.addCpunbindcb = null;
    target.linearLayout = null;
    target.addCpPushbutton = null;
    target.addCpCookexample = null;
    target.acpTimelineParentlayout = null;
    target.acpTimelineAdditem = null;
    target.acpTimelineOutlayout = null;
    target.tagACPRv = null;
    // Last activity field cleared; after this the activity no longer holds any view that was bound
    // here.
    target.etACPTag = null;

    // Listeners are removed through the binder's own references because the activity fields are
    // already null. Removing them also lets the views drop their link to the activity through the
    // anonymous listener.
    deviceTypeLayoutView.setOnClickListener(null);
    deviceTypeLayoutView = null;
    deviceModeLayoutView.setOnClickListener(null);
    deviceModeLayoutView = null;
    timeLineLayoutView.setOnClickListener(null);
    timeLineLayoutView = null;
    cookbookImageView.setOnClickListener(null);
    cookbookImageView = null;
    cookbookTitleView.setOnClickListener(null);
    cookbookTitleView = null;
    cookbookChangeView.setOnClickListener(null);
    cookbookChangeView = null;
    gotoMasterAcpCreateView.setOnClickListener(null);
    gotoMasterAcpCreateView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    textView28View.setOnClickListener(null);
    textView28View = null;
    adaptView.setOnClickListener(null);
    adaptView = null;
    addTimeLineShowView.setOnClickListener(null);
    addTimeLineShowView = null;
    textView18View.setOnClickListener(null);
    textView18View = null;
    addCpCheckButtonView.setOnClickListener(null);
    addCpCheckButtonView = null;
    addCpGotoCreateView.setOnClickListener(null);
    addCpGotoCreateView = null;
    addCpUnbindCbView.setOnClickListener(null);
    addCpUnbindCbView = null;
    addCpPushButtonView.setOnClickListener(null);
    addCpPushButtonView = null;
    acpTimelineAddItemView.setOnClickListener(null);
    // After this, every field of the binder is null and the instance cannot bind again.
    acpTimelineAddItemView = null;
  }
}
