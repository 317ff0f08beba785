/*
 * Connects AcpSearchActivity to its layout: each view is looked up by id in a source view, cast to
 * the field's type and assigned on the activity. The back, edit-box, search and history-delete
 * views also get click listeners that call the matching activity method. Those four views are kept
 * here so unbind can detach their listeners. unbind nulls every field the constructor set and may
 * run once; a second call throws.
 */
package com.dalrafen.smartkitchen.activity.addacp;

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

import com.donkingliang.labels.LabelsView;
import com.dalrafen.smartkitchen.R;

public class AcpSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses that null to detect a repeated call.
   */
  private AcpSearchActivity target;

  private View asBackView;

  private View asEditKeyView;

  private View asButtonSearchView;

  private View historyDeleteView;

  @UiThread
  public AcpSearchActivity_ViewBinding(AcpSearchActivity target) {
    // With no explicit source, the window's decor view is searched, so the activity's content view
    // must already be in place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AcpSearchActivity_ViewBinding(final AcpSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from this description when the id is absent from
    // the source, so a layout that drops one of these ids breaks binding at once.
    view = Utils.findRequiredView(source, R.id.as_back, "field 'asBack' and method 'onAsBackClicked'");
    target.asBack = Utils.castView(view, R.id.as_back, "field 'asBack'", ImageView.class);
    asBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on back
    // reaches onAsBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAsBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.as_edit_key, "field 'asEditKey' and method 'onAsEditKeyClicked'");
    target.asEditKey = Utils.castView(view, R.id.as_edit_key, "field 'asEditKey'", EditText.class);
    asEditKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAsEditKeyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.as_button_search, "field 'asButtonSearch' and method 'onAsButtonSearchClicked'");
    target.asButtonSearch = Utils.castView(view, R.id.as_button_search, "field 'asButtonSearch'", Button.class);
    asButtonSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAsButtonSearchClicked();
      }
    });
    // Views without a click handler are found and cast in one call and not kept here, since unbind
    // only needs to null their fields.
    target.asRecyclerview = Utils.findRequiredViewAsType(source, R.id.as_recyclerview, "field 'asRecyclerview'", RecyclerView.class);
    target.idLabelsHistoryReEdit = Utils.findRequiredViewAsType(source, R.id.id_labels_history_reedit, "field 'idLabelsHistoryReEdit'", LabelsView.class);
    target.historySearchTv = Utils.findRequiredViewAsType(source, R.id.acp_search_history_tv, "field 'historySearchTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acp_search_history_delete, "field 'historyDeleteImage' and method 'onViewClicked'");
    target.historyDeleteImage = Utils.castView(view, R.id.acp_search_history_delete, "field 'historyDeleteImage'", ImageView.class);
    historyDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.idLabelsHotReEdit = Utils.findRequiredViewAsType(source, R.id.id_labels_hot_reedit, "field 'idLabelsHotReEdit'", LabelsView.class);
    target.acpSearchHot = Utils.findRequiredViewAsType(source, R.id.acp_search_hot, "field 'acpSearchHot'", TextView.class);
    // line2 is declared as a plain View, so it is taken without a cast.
    target.line2 = Utils.findRequiredView(source, R.id.acp_line2, "field 'line2'");
    target.hotAndHistoryLayout = Utils.findRequiredViewAsType(source, R.id.as_hotandhistorylayout, "field 'hotAndHistoryLayout'", ConstraintLayout.class);
    target.asRecyclerviewRc = Utils.findRequiredViewAsType(source, R.id.acp_search_recommandrv, "field 'asRecyclerviewRc'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcpSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.asBack = null;
    target.asEditKey = null;
    target.asButtonSearch = null;
    target.asRecyclerview = null;
    target.idLabelsHistoryReEdit = null;
    target.historySearchTv = null;
    target.historyDeleteImage = null;
    target.idLabelsHotReEdit = null;
    target.acpSearchHot = null;
    target.line2 = null;
    target.hotAndHistoryLayout = null;
    target.asRecyclerviewRc = null;

    // Detaching the listeners drops their references to the activity, which each anonymous
    // listener holds through the captured target.
    asBackView.setOnClickListener(null);
    asBackView = null;
    asEditKeyView.setOnClickListener(null);
    asEditKeyView = null;
    asButtonSearchView.setOnClickListener(null);
    asButtonSearchView = null;
    historyDeleteView.setOnClickListener(null);
    historyDeleteView = null;
  }
}
