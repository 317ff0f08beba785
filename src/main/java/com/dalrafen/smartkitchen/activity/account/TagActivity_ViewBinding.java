/*
 * ButterKnife unbinder for TagActivity. The constructor looks each view up under source, stores it
 * in the target's fields, and sends taps on the back image and the twelve tag pictures to
 * target.onViewClicked through debouncing listeners. The clicked views are also kept in this
 * object's own fields, because unbind nulls the target's fields first and still has to detach
 * those listeners afterwards. Create it once, after the activity's content view is set, and call
 * unbind at most once.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.smartkitchen.R;

/**
 * Binds the tag pictures, texts and button of TagActivity and sends the back and picture taps
 * to onViewClicked; unbind undoes both.
 */
public class TagActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how a second unbind call is
   * detected.
   */
  private TagActivity target;

  /**
   * This and the other *View fields exist only so that unbind can remove click listeners. The
   * button and the two texts have no such field because they get no listener.
   */
  private View tagBackView;

  private View tagImageViewView;

  private View tagImageView1View;

  private View tagImageView2View;

  private View tagImageView3View;

  private View tagImageView4View;

  private View tagImageView5View;

  private View tagImageView6View;

  private View tagImageView7View;

  private View tagImageView8View;

  private View tagImageView9View;

  private View tagImageView10View;

  private View tagImageView11View;

  @UiThread
  public TagActivity_ViewBinding(TagActivity target) {
    // Searches the window's decor view, so the content view must already be set; a missing id
    // makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagActivity_ViewBinding(final TagActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the id is missing from the
    // layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tag_back, "field 'tagBack' and method 'onViewClicked'");
    // castView checks that the view really is an ImageView, so a layout change to another widget
    // type fails here rather than at first use.
    target.tagBack = Utils.castView(view, R.id.tag_back, "field 'tagBack'", ImageView.class);
    tagBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores further taps on any debounced view until the
    // main thread has re-enabled it, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The unnumbered tagImageView is bound like tagImageView1 to tagImageView11, and all twelve
    // share onViewClicked, which has to tell them apart by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.tag_imageView, "field 'tagImageView' and method 'onViewClicked'");
    target.tagImageView = Utils.castView(view, R.id.tag_imageView, "field 'tagImageView'", ImageView.class);
    tagImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView1, "field 'tagImageView1' and method 'onViewClicked'");
    target.tagImageView1 = Utils.castView(view, R.id.tag_imageView1, "field 'tagImageView1'", ImageView.class);
    tagImageView1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView2, "field 'tagImageView2' and method 'onViewClicked'");
    target.tagImageView2 = Utils.castView(view, R.id.tag_imageView2, "field 'tagImageView2'", ImageView.class);
    tagImageView2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView3, "field 'tagImageView3' and method 'onViewClicked'");
    target.tagImageView3 = Utils.castView(view, R.id.tag_imageView3, "field 'tagImageView3'", ImageView.class);
    tagImageView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView4, "field 'tagImageView4' and method 'onViewClicked'");
    target.tagImageView4 = Utils.castView(view, R.id.tag_imageView4, "field 'tagImageView4'", ImageView.class);
    tagImageView4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView5, "field 'tagImageView5' and method 'onViewClicked'");
    target.tagImageView5 = Utils.castView(view, R.id.tag_imageView5, "field 'tagImageView5'", ImageView.class);
    tagImageView5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView6, "field 'tagImageView6' and method 'onViewClicked'");
    target.tagImageView6 = Utils.castView(view, R.id.tag_imageView6, "field 'tagImageView6'", ImageView.class);
    tagImageView6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView7, "field 'tagImageView7' and method 'onViewClicked'");
    target.tagImageView7 = Utils.castView(view, R.id.tag_imageView7, "field 'tagImageView7'", ImageView.class);
    tagImageView7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView8, "field 'tagImageView8' and method 'onViewClicked'");
    target.tagImageView8 = Utils.castView(view, R.id.tag_imageView8, "field 'tagImageView8'", ImageView.class);
    tagImageView8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView9, "field 'tagImageView9' and method 'onViewClicked'");
    target.tagImageView9 = Utils.castView(view, R.id.tag_imageView9, "field 'tagImageView9'", ImageView.class);
    tagImageView9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView10, "field 'tagImageView10' and method 'onViewClicked'");
    target.tagImageView10 = Utils.castView(view, R.id.tag_imageView10, "field 'tagImageView10'", ImageView.class);
    tagImageView10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last of twelve pictures. Adding a picture takes a field in TagActivity, a block
    // like this one, and a matching null-and-detach pair in unbind.
    view = Utils.findRequiredView(source, R.id.tag_imageView11, "field 'tagImageView11' and method 'onViewClicked'");
    target.tagImageView11 = Utils.castView(view, R.id.tag_imageView11, "field 'tagImageView11'", ImageView.class);
    tagImageView11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call. These three views are
    // not clickable through this binding, so nothing is kept for unbind to detach.
    target.tagButton = Utils.findRequiredViewAsType(source, R.id.tag_button, "field 'tagButton'", Button.class);
    target.tagTextViewTop = Utils.findRequiredViewAsType(source, R.id.tag_textView_top, "field 'tagTextViewTop'", TextView.class);
    target.tagTextViewBottom = Utils.findRequiredViewAsType(source, R.id.tag_textView_bottom, "field 'tagTextViewBottom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagActivity target = this.target;
    // A second unbind call finds target already null and throws, instead of silently nulling views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, TagActivity code that reads these fields, such as a late onViewClicked,
    // sees null.
    target.tagBack = null;
    target.tagImageView = null;
    target.tagImageView1 = null;
    target.tagImageView2 = null;
    target.tagImageView3 = null;
    target.tagImageView4 = null;
    target.tagImageView5 = null;
    target.tagImageView6 = null;
    target.tagImageView7 = null;
    target.tagImageView8 = null;
    target.tagImageView9 = null;
    target.tagImageView10 = null;
    target.tagImageView11 = null;
    target.tagButton = null;
    target.tagTextViewTop = null;
    target.tagTextViewBottom = null;

    // Each anonymous listener holds the final target, so detaching them stops a view that outlives
    // unbind from keeping the activity reachable.
    tagBackView.setOnClickListener(null);
    tagBackView = null;
    tagImageViewView.setOnClickListener(null);
    tagImageViewView = null;
    tagImageView1View.setOnClickListener(null);
    tagImageView1View = null;
    tagImageView2View.setOnClickListener(null);
    tagImageView2View = null;
    tagImageView3View.setOnClickListener(null);
    tagImageView3View = null;
    tagImageView4View.setOnClickListener(null);
    tagImageView4View = null;
    tagImageView5View.setOnClickListener(null);
    tagImageView5View = null;
    tagImageView6View.setOnClickListener(null);
    tagImageView6View = null;
    tagImageView7View.setOnClickListener(null);
    tagImageView7View = null;
    tagImageView8View.setOnClickListener(null);
    tagImageView8View = null;
    tagImageView9View.setOnClickListener(null);
    tagImageView9View = null;
    tagImageView10View.setOnClickListener(null);
    tagImageView10View = null;
    tagImageView11View.setOnClickListener(null);
    tagImageView11View = null;
  }
}
