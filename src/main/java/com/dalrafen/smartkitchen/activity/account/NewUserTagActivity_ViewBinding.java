/*
 * Connects the views of the new-user tag screen to fields of its activity and routes taps on five
 * of them to the activity's single onViewClicked handler. The constructor finds each view by id
 * under a root view, checks its type and stores it in the matching activity field. It keeps the
 * clickable views in its own fields so that unbind can later detach their listeners and clear
 * every field it filled.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class NewUserTagActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets this to null, which also marks the binding
   * as used up.
   */
  private NewUserTagActivity target;

  /**
   * These five fields hold the clickable views only so unbind can remove their listeners; the
   * views that are only displayed need no reference here.
   */
  private View viewTagStart;

  private View viewTagSkip;

  private View viewUserIcon;

  private View viewTagClose;

  private View viewYourNickname;

  @UiThread
  public NewUserTagActivity_ViewBinding(NewUserTagActivity target) {
    // With no explicit root, lookups search the activity window's decor view, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUserTagActivity_ViewBinding(final NewUserTagActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field, when the id is missing or the view has another
    // type, so a layout change fails at bind time instead of leaving a null field.
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.at_nut_rv_tag_recyclerview, "field 'rvTag'", RecyclerView.class);
    // A clickable view is found once, cast into its field, kept for unbind, then given a listener;
    // the description string names both the field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.at_nut_bt_tag_start, "field 'atNutBtTagStart' and method 'onViewClicked'");
    target.atNutBtTagStart = Utils.castView(view, R.id.at_nut_bt_tag_start, "field 'atNutBtTagStart'", Button.class);
    viewTagStart = view;
    // The debouncing listener ignores a repeat tap that arrives before the first tap's reset, so a
    // quick double tap on start reaches the handler once. All five listeners call the same
    // onViewClicked, which must tell them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_nut_tv_tag_skip, "field 'atNutTvTagSkip' and method 'onViewClicked'");
    target.atNutTvTagSkip = Utils.castView(view, R.id.at_nut_tv_tag_skip, "field 'atNutTvTagSkip'", TextView.class);
    viewTagSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_nut_image_usericon, "field 'atNutImageUsericon' and method 'onViewClicked'");
    target.atNutImageUsericon = Utils.castView(view, R.id.at_nut_image_usericon, "field 'atNutImageUsericon'", RoundedImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.atNutEtYourNickname = Utils.findRequiredViewAsType(source, R.id.at_nut_et_your_nickname, "field 'atNutEtYourNickname'", EditText.class);
    target.tvYourIcon = Utils.findRequiredViewAsType(source, R.id.at_nut_tv_your_icon, "field 'tvYourIcon'", TextView.class);
    // This field is read from the id constraintLayout10, so renaming that id in the layout means
    // changing it here as well.
    target.layoutNickName = Utils.findRequiredViewAsType(source, R.id.constraintLayout10, "field 'layoutNickName'", ConstraintLayout.class);
    target.tvYourNickName = Utils.findRequiredViewAsType(source, R.id.at_nut_tv_your_nickname, "field 'tvYourNickName'", TextView.class);
    target.tvIconHint = Utils.findRequiredViewAsType(source, R.id.at_nut_tv_icon_hint, "field 'tvIconHint'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.at_nut_bt_tag_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.at_nut_bt_tag_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.at_nut_bt_tag_close, "field 'imgClose'", ImageView.class);
    viewTagClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_nut_img_your_nickname, "field 'atNutImgYourNickname' and method 'onViewClicked'");
    target.atNutImgYourNickname = Utils.castView(view, R.id.at_nut_img_your_nickname, "field 'atNutImgYourNickname'", ImageView.class);
    viewYourNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserTagActivity target = this.target;
    // A second unbind fails here rather than reaching the listener views below, which are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding already counts as used up if a later step throws.
    this.target = null;

    target.rvTag = null;
    target.atNutBtTagStart = null;
    target.atNutTvTagSkip = null;
    target.atNutImageUsericon = null;
    target.atNutEtYourNickname = null;
    target.tvYourIcon = null;
    target.layoutNickName = null;
    target.tvYourNickName = null;
    target.tvIconHint = null;
    target.tvTitle = null;
    target.imgClose = null;
    target.atNutImgYourNickname = null;

    // Each listener is removed before its field is dropped, so the view no longer holds a listener
    // that references the activity.
    viewTagStart.setOnClickListener(null);
    viewTagStart = null;
    viewTagSkip.setOnClickListener(null);
    viewTagSkip = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewTagClose.setOnClickListener(null);
    viewTagClose = null;
    viewYourNickname.setOnClickListener(null);
    viewYourNickname = null;
  }
}
