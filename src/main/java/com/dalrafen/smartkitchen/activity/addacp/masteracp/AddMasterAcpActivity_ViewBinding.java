/*
 * Binds the views of an activity's layout to fields of that activity and routes clicks on thirteen
 * of them to its onViewClicked(View). The constructor looks each id up under a root view and casts
 * it to the field's type before storing it in the target. For clickable views it also keeps the
 * view and attaches a debounced listener. unbind() reverses this: it nulls every bound field,
 * detaches each listener and drops the target, after which the instance is spent. Binding must
 * happen after the layout is in place, and unbind must be called once, when the views are no
 * longer needed.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

/**
 * Implements Unbinder so the owner can release all bindings with one unbind() call.
 */
public class AddMasterAcpActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; unbind() sets it to null, which is how a second unbind() is
   * detected.
   */
  private AddMasterAcpActivity target;

  /**
   * This field and the other view fields below keep only the views that were given click
   * listeners, so unbind() can detach exactly those; views bound without a handler are not kept
   * here.
   */
  private View viewBack;

  private View viewPushbutton;

  private View viewBtdevice;

  private View viewDevicetypeLayout;

  private View viewDevicemodeLayout;

  private View viewDevicemode1Layout;

  private View viewImageDelete;

  private View viewDevicemode2Layout;

  private View viewImageDelete2;

  private View viewAddcommand;

  private View viewTimelineHide;

  private View viewTimelineAddItem;

  private View viewRemoveBt;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set, or the required lookups fail.
   */
  @UiThread
  public AddMasterAcpActivity_ViewBinding(AddMasterAcpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup below is required: a missing id or a view of the wrong class throws
   * IllegalStateException, and the message names the field given as the third argument.
   */
  @UiThread
  public AddMasterAcpActivity_ViewBinding(final AddMasterAcpActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view across its lookup, cast and listener
    // setup.
    View view;
    // Clickable views are found untyped first, so the same View object can be both cast into the
    // field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.add_mtacp_back, "field 'addMtacpBack' and method 'onViewClicked'");
    target.addMtacpBack = Utils.castView(view, R.id.add_mtacp_back, "field 'addMtacpBack'", ImageView.class);
    viewBack = view;
    // The listener captures the final target parameter, which keeps the activity reachable from
    // the view until unbind() removes it; DebouncingOnClickListener drops further taps that arrive
    // before clicks are re-enabled after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All thirteen clickable views call this same handler, which has to tell them apart by the
        // view passed in, such as by its id.
        target.onViewClicked(p0);
      }
    });
    // As with the back button, the push button's click is forwarded unchanged; the handler, not
    // this class, decides what each tap does.
    view = Utils.findRequiredView(source, R.id.add_mtacp_pushbutton, "field 'addMtacpPushbutton' and method 'onViewClicked'");
    target.addMtacpPushbutton = Utils.castView(view, R.id.add_mtacp_pushbutton, "field 'addMtacpPushbutton'", Button.class);
    viewPushbutton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use the combined find-and-cast call and are not kept for
    // unbinding.
    target.addMtacpTopLayout = Utils.findRequiredViewAsType(source, R.id.add_mtacp_topLayout, "field 'addMtacpTopLayout'", ConstraintLayout.class);
    target.addMtacpTitle = Utils.findRequiredViewAsType(source, R.id.add_mtacp_title, "field 'addMtacpTitle'", EditText.class);
    target.addMtacpMaterial = Utils.findRequiredViewAsType(source, R.id.add_mtacp_material, "field 'addMtacpMaterial'", EditText.class);
    target.addMtacpWeight = Utils.findRequiredViewAsType(source, R.id.add_mtacp_weight, "field 'addMtacpWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_mtacp_btdevice, "field 'addMtacpBtdevice' and method 'onViewClicked'");
    target.addMtacpBtdevice = Utils.castView(view, R.id.add_mtacp_btdevice, "field 'addMtacpBtdevice'", ImageView.class);
    viewBtdevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addMtacpDeviceType = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_type, "field 'addMtacpDeviceType'", TextView.class);
    target.addMtacpDeviceImage = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_image, "field 'addMtacpDeviceImage'", ImageView.class);
    // The device type row layout is clickable as a whole, not just the text or image inside it.
    view = Utils.findRequiredView(source, R.id.add_mtacp_devicetype_layout, "field 'addMtacpDevicetypeLayout' and method 'onViewClicked'");
    target.addMtacpDevicetypeLayout = Utils.castView(view, R.id.add_mtacp_devicetype_layout, "field 'addMtacpDevicetypeLayout'", ConstraintLayout.class);
    viewDevicetypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addMtacpDeviceMode = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_mode, "field 'addMtacpDeviceMode'", TextView.class);
    target.addMtacpDeviceImage2 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_image2, "field 'addMtacpDeviceImage2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_mt_devicemode_layout, "field 'addmtDevicemodeLayout' and method 'onViewClicked'");
    target.addmtDevicemodeLayout = Utils.castView(view, R.id.add_mt_devicemode_layout, "field 'addmtDevicemodeLayout'", ConstraintLayout.class);
    viewDevicemodeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Temperature, time and mode views come in three sets (unsuffixed, 1 and 2), each set beside
    // its own clickable mode layout.
    target.addMtacpTemperature = Utils.findRequiredViewAsType(source, R.id.add_mtacp_temperature, "field 'addMtacpTemperature'", EditText.class);
    target.addMtacpTime = Utils.findRequiredViewAsType(source, R.id.add_mtacp_time, "field 'addMtacpTime'", EditText.class);
    target.addMtacpDeviceMode1 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_mode1, "field 'addMtacpDeviceMode1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_mt_devicemode1_layout, "field 'addMtDevicemode1Layout' and method 'onViewClicked'");
    target.addMtDevicemode1Layout = Utils.castView(view, R.id.add_mt_devicemode1_layout, "field 'addMtDevicemode1Layout'", ConstraintLayout.class);
    viewDevicemode1Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addMtacpTemperature1 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_temperature1, "field 'addMtacpTemperature1'", EditText.class);
    // The delete image is clickable and kept for unbinding, unlike the temperature and time inputs
    // around it.
    view = Utils.findRequiredView(source, R.id.add_mtacp_image_delete, "field 'addMtacpImageDelete' and method 'onViewClicked'");
    target.addMtacpImageDelete = Utils.castView(view, R.id.add_mtacp_image_delete, "field 'addMtacpImageDelete'", ImageView.class);
    viewImageDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addMtacpTime1 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_time1, "field 'addMtacpTime1'", EditText.class);
    target.addMtacpStep2Layout = Utils.findRequiredViewAsType(source, R.id.add_mtacp_step2_layout, "field 'addMtacpStep2Layout'", LinearLayout.class);
    // This field is filled from an id of a different form from its neighbours; lookups match by
    // id, so the layout must use exactly this one.
    target.addMtacpDeviceMode2 = Utils.findRequiredViewAsType(source, R.id.add_mt_deviceMode_modeonshow2, "field 'addMtacpDeviceMode2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_mt_devicemode2_layout, "field 'addMtDevicemode2Layout' and method 'onViewClicked'");
    target.addMtDevicemode2Layout = Utils.castView(view, R.id.add_mt_devicemode2_layout, "field 'addMtDevicemode2Layout'", ConstraintLayout.class);
    viewDevicemode2Layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addMtacpTemperature2 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_temperature2, "field 'addMtacpTemperature2'", EditText.class);
    // The second delete image follows the same pattern as the first and is kept separately, so
    // both can be detached.
    view = Utils.findRequiredView(source, R.id.add_mtacp_image_delete2, "field 'addMtacpImageDelete2' and method 'onViewClicked'");
    target.addMtacpImageDelete2 = Utils.castView(view, R.id.add_mtacp_image_delete2, "field 'addMtacpImageDelete2'", ImageView.class);
    viewImageDelete2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addMtacpTime2 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_time2, "field 'addMtacpTime2'", EditText.class);
    target.addMtacpStep3Layout = Utils.findRequiredViewAsType(source, R.id.add_mtacp_step3_layout, "field 'addMtacpStep3Layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_mtacp_addcommand, "field 'addMtacpAddcommand' and method 'onViewClicked'");
    target.addMtacpAddcommand = Utils.castView(view, R.id.add_mtacp_addcommand, "field 'addMtacpAddcommand'", TextView.class);
    viewAddcommand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A whole ConstraintLayout is the click target here, bound as its layout class rather than as
    // a plain View.
    view = Utils.findRequiredView(source, R.id.add_mtacp_timeline_hide, "field 'addMtacpTimelineHide' and method 'onViewClicked'");
    target.addMtacpTimelineHide = Utils.castView(view, R.id.add_mtacp_timeline_hide, "field 'addMtacpTimelineHide'", ConstraintLayout.class);
    viewTimelineHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mtacp_timeline_additem, "field 'mtAcpTimeLineAddItem' and method 'onViewClicked'");
    target.mtAcpTimeLineAddItem = Utils.castView(view, R.id.mtacp_timeline_additem, "field 'mtAcpTimeLineAddItem'", ImageView.class);
    viewTimelineAddItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views up to the scroll view are plain typed lookups with no listener; they are
    // cleared in unbind() but need no detaching.
    target.mtacpTimelineParentlayout = Utils.findRequiredViewAsType(source, R.id.mtacp_timeline_parentlayout, "field 'mtacpTimelineParentlayout'", LinearLayout.class);
    target.imageView8 = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'imageView8'", ImageView.class);
    target.addMtacpReadyEdittext = Utils.findRequiredViewAsType(source, R.id.add_mtacp_ready_edittext, "field 'addMtacpReadyEdittext'", EditText.class);
    target.constraintLayout4 = Utils.findRequiredViewAsType(source, R.id.constraintLayout4, "field 'constraintLayout4'", ConstraintLayout.class);
    // Check boxes are bound without listeners, so no change events reach onViewClicked through
    // this class.
    target.checkBoxReady = Utils.findRequiredViewAsType(source, R.id.checkBox_ready, "field 'checkBoxReady'", CheckBox.class);
    target.addMtacpPreheatEdittext = Utils.findRequiredViewAsType(source, R.id.add_mtacp_preheat_edittext, "field 'addMtacpPreheatEdittext'", EditText.class);
    target.constraintLayout5 = Utils.findRequiredViewAsType(source, R.id.constraintLayout5, "field 'constraintLayout5'", ConstraintLayout.class);
    target.checkBoxPreheat = Utils.findRequiredViewAsType(source, R.id.checkBox_preheat, "field 'checkBoxPreheat'", CheckBox.class);
    target.addMtacpTimelineOutlayout = Utils.findRequiredViewAsType(source, R.id.add_mtacp_timeline_outlayout, "field 'addMtacpTimelineOutlayout'", LinearLayout.class);
    target.addMtacpTipstv = Utils.findRequiredViewAsType(source, R.id.add_mtacp_tipstv, "field 'addMtacpTipstv'", TextView.class);
    target.addMtacpTipsEt = Utils.findRequiredViewAsType(source, R.id.add_mtacp_tips_et, "field 'addMtacpTipsEt'", EditText.class);
    target.addMtacpBindcb = Utils.findRequiredViewAsType(source, R.id.add_mtacp_bindcb, "field 'addMtacpBindcb'", LinearLayout.class);
    target.addCookbookScrollview = Utils.findRequiredViewAsType(source, R.id.add_cookbook_scrollview, "field 'addCookbookScrollview'", ScrollView.class);
    // This is the last clickable view, and its lookup has to succeed like the others, or the
    // constructor throws before finishing.
    view = Utils.findRequiredView(source, R.id.add_mtacp_remove_bt, "field 'addMtAcpRemoveBt' and method 'onViewClicked'");
    target.addMtAcpRemoveBt = Utils.castView(view, R.id.add_mtacp_remove_bt, "field 'addMtAcpRemoveBt'", TextView.class);
    viewRemoveBt = view;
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
    // Copied to a local first because the field is nulled before the clean-up that still needs the
    // activity.
    AddMasterAcpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so from here on any further unbind() fails at the check
    // above.
    this.target = null;

    // Nulls every bound field on the activity so it no longer references these views; activity
    // code that uses them after unbind() sees null.
    target.addMtacpBack = null;
    target.addMtacpPushbutton = null;
    target.addMtacpTopLayout = null;
    target.addMtacpTitle = null;
    target.addMtacpMaterial = null;
    target.addMtacpWeight = null;
    target.addMtacpBtdevice = null;
    target.addMtacpDeviceType = null;
    target.addMtacpDeviceImage = null;
    target.addMtacpDevicetypeLayout = null;
    target.addMtacpDeviceMode = null;
    target.addMtacpDeviceImage2 = null;
    target.addmtDevicemodeLayout = null;
    target.addMtacpTemperature = null;
    target.addMtacpTime = null;
    target.addMtacpDeviceMode1 = null;
    target.addMtDevicemode1Layout = null;
    target.addMtacpTemperature1 = null;
    target.addMtacpImageDelete = null;
    target.addMtacpTime1 = null;
    target.addMtacpStep2Layout = null;
    target.addMtacpDeviceMode2 = null;
    target.addMtDevicemode2Layout = null;
    target.addMtacpTemperature2 = null;
    target.addMtacpImageDelete2 = null;
    target.addMtacpTime2 = null;
    target.addMtacpStep3Layout = null;
    target.addMtacpAddcommand = null;
    target.addMtacpTimelineHide = null;
    target.mtAcpTimeLineAddItem = null;
    target.mtacpTimelineParentlayout = null;
    target.imageView8 = null;
    target.addMtacpReadyEdittext = null;
    target.constraintLayout4 = null;
    target.checkBoxReady = null;
    target.addMtacpPreheatEdittext = null;
    target.constraintLayout5 = null;
    target.checkBoxPreheat = null;
    target.addMtacpTimelineOutlayout = null;
    target.addMtacpTipstv = null;
    target.addMtacpTipsEt = null;
    target.addMtacpBindcb = null;
    target.addCookbookScrollview = null;
    target.addMtAcpRemoveBt = null;

    // Detaching listeners breaks the path from each view back to the activity through the captured
    // target, and the kept view fields are nulled as well.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPushbutton.setOnClickListener(null);
    viewPushbutton = null;
    viewBtdevice.setOnClickListener(null);
    viewBtdevice = null;
    viewDevicetypeLayout.setOnClickListener(null);
    viewDevicetypeLayout = null;
    viewDevicemodeLayout.setOnClickListener(null);
    viewDevicemodeLayout = null;
    viewDevicemode1Layout.setOnClickListener(null);
    viewDevicemode1Layout = null;
    viewImageDelete.setOnClickListener(null);
    viewImageDelete = null;
    viewDevicemode2Layout.setOnClickListener(null);
    viewDevicemode2Layout = null;
    viewImageDelete2.setOnClickListener(null);
    viewImageDelete2 = null;
    viewAddcommand.setOnClickListener(null);
    viewAddcommand = null;
    viewTimelineHide.setOnClickListener(null);
    viewTimelineHide = null;
    viewTimelineAddItem.setOnClickListener(null);
    viewTimelineAddItem = null;
    // This is the last detach; after it every field of the binding is null, and the instance
    // cannot be reused.
    viewRemoveBt.setOnClickListener(null);
    viewRemoveBt = null;
  }
}
