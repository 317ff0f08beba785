/*
 * Fills FullWebActivity's view fields from its layout and clears them again. The one-argument
 * constructor searches the window's decor view. Each lookup throws if the id is missing or the
 * view has the wrong type, so layout and fields must stay in step. unbind may be called only once.
 */
package com.dalrafen.smartkitchen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;
import com.airbnb.lottie.LottieAnimationView;
import com.dalrafen.smartkitchen.view.CommunityWebView;

/**
 * Binds the web view, title bar, progress bar and guide button of FullWebActivity; unbind
 * clears them.
 */
public class FullWebActivity_ViewBinding implements Unbinder {
  private FullWebActivity target;

  @UiThread
  public FullWebActivity_ViewBinding(FullWebActivity target) {
    // Searches the whole window, so setContentView must already have run when this binding is
    // built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullWebActivity_ViewBinding(final FullWebActivity target, View source) {
    this.target = target;

    // The text in quotes names the field in the exception thrown when the view is missing or of
    // another type.
    target.idCwRecipeWeb = Utils.findRequiredViewAsType(source, R.id.full_web_webview, "field 'idCwRecipeWeb'", CommunityWebView.class);
    target.fullWebTop = Utils.findRequiredViewAsType(source, R.id.full_web_top, "field 'fullWebTop'", View.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.tv_full_web_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_full_web_title, "field 'tvTitle'", TextView.class);
    target.fullWebProgress = Utils.findRequiredViewAsType(source, R.id.full_web_progress, "field 'fullWebProgress'", ProgressBar.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_full_web_title_bar, "field 'layoutTitleBar'", ConstraintLayout.class);
    target.lottieNonetMain = Utils.findRequiredViewAsType(source, R.id.lottie_nonet_cookbook, "field 'lottieNonetMain'", LottieAnimationView.class);
    target.buttonGuide = Utils.findRequiredViewAsType(source, R.id.web_button_guide, "field 'buttonGuide'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullWebActivity target = this.target;
    // A second unbind throws here, because the target reference was dropped by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity once unbind
    // returns.
    this.target = null;

    // Every field is nulled, so the activity must not touch these views after unbind.
    target.idCwRecipeWeb = null;
    target.fullWebTop = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.fullWebProgress = null;
    target.layoutTitleBar = null;
    target.lottieNonetMain = null;
    target.buttonGuide = null;
  }
}
