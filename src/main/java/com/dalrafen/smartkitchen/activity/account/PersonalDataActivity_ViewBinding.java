/*
 * Connects the profile-editing screen's views to fields of its activity and sends taps on five of
 * them to the activity's onViewClick handler. The constructor finds each view by id under a root
 * view, checks its type and assigns the field, keeping the clickable ones so unbind can detach
 * their listeners and null every field it set.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind nulls it, so a second unbind is rejected.
   */
  private PersonalDataActivity target;

  /**
   * Kept only so unbind can remove the click listeners; these match the ids in the activity's
   * OnClick list.
   */
  private View viewUserIcon;

  private View viewUserSex;

  private View viewUserBirthday;

  private View viewBack;

  private View viewSave;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // Defaults the root to the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, naming the field, instead of leaving a
    // null for later code.
    target.editUserName = Utils.findRequiredViewAsType(source, R.id.ps_data_edit_username, "field 'editUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ps_data__image_usericon, "field 'iVUserIcon' and method 'onViewClick'");
    target.iVUserIcon = Utils.castView(view, R.id.ps_data__image_usericon, "field 'iVUserIcon'", ImageView.class);
    viewUserIcon = view;
    // Debounced, so a fast double tap reaches onViewClick once; every clickable view goes to that
    // one method, which picks an action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ps_data_tv_chosesex, "field 'tVUserSex' and method 'onViewClick'");
    target.tVUserSex = Utils.castView(view, R.id.ps_data_tv_chosesex, "field 'tVUserSex'", TextView.class);
    viewUserSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ps_data_tv_birthday, "field 'tVUserBirthday' and method 'onViewClick'");
    target.tVUserBirthday = Utils.castView(view, R.id.ps_data_tv_birthday, "field 'tVUserBirthday'", TextView.class);
    viewUserBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // These two edit fields are bound without listeners; the activity only reads them or watches
    // their text.
    target.eTUserProfessioin = Utils.findRequiredViewAsType(source, R.id.ps_data_edit_profession, "field 'eTUserProfessioin'", EditText.class);
    target.eTUserProfile = Utils.findRequiredViewAsType(source, R.id.ps_data_edit_Profile, "field 'eTUserProfile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ps_data_image_back, "field 'iVBack' and method 'onViewClick'");
    target.iVBack = Utils.castView(view, R.id.ps_data_image_back, "field 'iVBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ps_data_bt_save, "field 'tVave' and method 'onViewClick'");
    target.tVave = Utils.castView(view, R.id.ps_data_bt_save, "field 'tVave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.deslength = Utils.findRequiredViewAsType(source, R.id.ps_data_maxlength, "field 'deslength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    // Throws on a repeated unbind before touching the views, which would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUserName = null;
    target.iVUserIcon = null;
    target.tVUserSex = null;
    target.tVUserBirthday = null;
    target.eTUserProfessioin = null;
    target.eTUserProfile = null;
    target.iVBack = null;
    target.tVave = null;
    target.deslength = null;

    // Listeners are cleared before each reference is dropped, so the views stop holding listeners
    // that reference the activity.
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewUserSex.setOnClickListener(null);
    viewUserSex = null;
    viewUserBirthday.setOnClickListener(null);
    viewUserBirthday = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
