/*
 * Wires the search screen's views into a SearchFragment and later releases them. The constructor
 * looks up each required view in source by id and casts it to the expected class. It stores each
 * view in the fragment's matching field. For the search button, the clear-history icon and the
 * three recent-item use buttons, it also installs a click listener that forwards to the fragment's
 * single onClick. Those five views are kept here as well, so unbind can detach their listeners
 * after clearing the fragment's fields.
 */
package com.dalrafen.smartkitchen.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.dalrafen.smartkitchen.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the bindings; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private SearchFragment target;

  /**
   * Clickable views are remembered privately so unbind can still reach them after the fragment's
   * own fields have been cleared.
   */
  private View viewTvSearch;

  private View viewIvClearHistory;

  private View viewTvAcpUse;

  private View viewTvAcpUse1;

  private View viewTvAcpUse2;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // For views that also get a handler, the view is fetched untyped first so the same reference
    // can be cast into the field, remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewTvSearch = view;
    // The debouncing listener drops clicks that arrive while an earlier one is still being
    // handled. It passes the clicked view to onClick, which must tell all five sources apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleHistory = Utils.findRequiredViewAsType(source, R.id.tv_title_history, "field 'tvTitleHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_history, "field 'ivClearHistory' and method 'onClick'");
    target.ivClearHistory = Utils.castView(view, R.id.iv_clear_history, "field 'ivClearHistory'", ImageView.class);
    viewIvClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idLabelsHistory = Utils.findRequiredViewAsType(source, R.id.id_labels_history, "field 'idLabelsHistory'", LabelsView.class);
    target.layoutSearchHistory = Utils.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", AutoRelativeLayout.class);
    target.idLabelsHot = Utils.findRequiredViewAsType(source, R.id.id_labels_hot, "field 'idLabelsHot'", LabelsView.class);
    target.layoutSearchHot = Utils.findRequiredViewAsType(source, R.id.layout_search_hot, "field 'layoutSearchHot'", AutoLinearLayout.class);
    target.layoutAcp = Utils.findRequiredViewAsType(source, R.id.layout_acp, "field 'layoutAcp'", AutoLinearLayout.class);
    target.tVNoRecentlyAcp = Utils.findRequiredViewAsType(source, R.id.tv_norecentlyacp, "field 'tVNoRecentlyAcp'", TextView.class);
    // The three recent-item rows (no suffix, 1, 2) each bind the same set: row layout, name,
    // rating bar, score, count, device, temperature, time and use button. Only the id suffix
    // differs, so adding a row means repeating the whole block here and in unbind.
    target.acpRecently0 = Utils.findRequiredViewAsType(source, R.id.search_recently_0, "field 'acpRecently0'", AutoRelativeLayout.class);
    target.tvAcpName = Utils.findRequiredViewAsType(source, R.id.tv_acp_name, "field 'tvAcpName'", TextView.class);
    target.barAcpStar = Utils.findRequiredViewAsType(source, R.id.bar_acp_star, "field 'barAcpStar'", SimpleRatingBar.class);
    target.tvAcpScore = Utils.findRequiredViewAsType(source, R.id.tv_acp_score, "field 'tvAcpScore'", TextView.class);
    target.tvAcpCount = Utils.findRequiredViewAsType(source, R.id.tv_acp_count, "field 'tvAcpCount'", TextView.class);
    target.tvAcpDevice = Utils.findRequiredViewAsType(source, R.id.tv_acp_device, "field 'tvAcpDevice'", TextView.class);
    target.tvAcpTemp = Utils.findRequiredViewAsType(source, R.id.tv_acp_temp, "field 'tvAcpTemp'", TextView.class);
    target.tvAcpTime = Utils.findRequiredViewAsType(source, R.id.tv_acp_time, "field 'tvAcpTime'", TextView.class);
    // The use button of each row is the only view in that row wired to onClick.
    view = Utils.findRequiredView(source, R.id.tv_acp_use, "field 'tvAcpUse' and method 'onClick'");
    target.tvAcpUse = Utils.castView(view, R.id.tv_acp_use, "field 'tvAcpUse'", TextView.class);
    viewTvAcpUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.acpRecently1 = Utils.findRequiredViewAsType(source, R.id.search_recently_1, "field 'acpRecently1'", AutoRelativeLayout.class);
    target.tvAcpName1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_name1, "field 'tvAcpName1'", TextView.class);
    target.barAcpStar1 = Utils.findRequiredViewAsType(source, R.id.bar_acp_star1, "field 'barAcpStar1'", SimpleRatingBar.class);
    target.tvAcpScore1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_score1, "field 'tvAcpScore1'", TextView.class);
    target.tvAcpCount1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_count1, "field 'tvAcpCount1'", TextView.class);
    target.tvAcpDevice1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_device1, "field 'tvAcpDevice1'", TextView.class);
    target.tvAcpTemp1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_temp1, "field 'tvAcpTemp1'", TextView.class);
    target.tvAcpTime1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_time1, "field 'tvAcpTime1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_acp_use1, "field 'tvAcpUse1' and method 'onClick'");
    target.tvAcpUse1 = Utils.castView(view, R.id.tv_acp_use1, "field 'tvAcpUse1'", TextView.class);
    viewTvAcpUse1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.acpRecently2 = Utils.findRequiredViewAsType(source, R.id.search_recently_2, "field 'acpRecently2'", AutoRelativeLayout.class);
    target.tvAcpName2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_name2, "field 'tvAcpName2'", TextView.class);
    target.barAcpStar2 = Utils.findRequiredViewAsType(source, R.id.bar_acp_star2, "field 'barAcpStar2'", SimpleRatingBar.class);
    target.tvAcpScore2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_score2, "field 'tvAcpScore2'", TextView.class);
    target.tvAcpCount2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_count2, "field 'tvAcpCount2'", TextView.class);
    target.tvAcpDevice2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_device2, "field 'tvAcpDevice2'", TextView.class);
    target.tvAcpTemp2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_temp2, "field 'tvAcpTemp2'", TextView.class);
    target.tvAcpTime2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_time2, "field 'tvAcpTime2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_acp_use2, "field 'tvAcpUse2' and method 'onClick'");
    target.tvAcpUse2 = Utils.castView(view, R.id.tv_acp_use2, "field 'tvAcpUse2'", TextView.class);
    viewTvAcpUse2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is cleared, so the nulling below still
    // reaches the fragment while this object already reports itself unbound.
    SearchFragment target = this.target;
    // A second call finds target null and throws, so unbind may be called only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field drops the fragment's hold on the view hierarchy; from here on any
    // access to these fields yields null.
    target.etSearch = null;
    target.tvSearch = null;
    target.tvTitleHistory = null;
    target.ivClearHistory = null;
    target.idLabelsHistory = null;
    target.layoutSearchHistory = null;
    target.idLabelsHot = null;
    target.layoutSearchHot = null;
    target.layoutAcp = null;
    target.tVNoRecentlyAcp = null;
    target.acpRecently0 = null;
    target.tvAcpName = null;
    target.barAcpStar = null;
    target.tvAcpScore = null;
    target.tvAcpCount = null;
    target.tvAcpDevice = null;
    target.tvAcpTemp = null;
    target.tvAcpTime = null;
    target.tvAcpUse = null;
    target.acpRecently1 = null;
    target.tvAcpName1 = null;
    target.barAcpStar1 = null;
    target.tvAcpScore1 = null;
    target.tvAcpCount1 = null;
    target.tvAcpDevice1 = null;
    target.tvAcpTemp1 = null;
    target.tvAcpTime1 = null;
    target.tvAcpUse1 = null;
    target.acpRecently2 = null;
    target.tvAcpName2 = null;
    target.barAcpStar2 = null;
    target.tvAcpScore2 = null;
    target.tvAcpCount2 = null;
    target.tvAcpDevice2 = null;
    target.tvAcpTemp2 = null;
    target.tvAcpTime2 = null;
    target.tvAcpUse2 = null;

    // Removing the listeners breaks the path from each view back to the fragment through the
    // anonymous listener that captured target. The views are then forgotten here too.
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewIvClearHistory.setOnClickListener(null);
    viewIvClearHistory = null;
    viewTvAcpUse.setOnClickListener(null);
    viewTvAcpUse = null;
    viewTvAcpUse1.setOnClickListener(null);
    viewTvAcpUse1 = null;
    viewTvAcpUse2.setOnClickListener(null);
    viewTvAcpUse2 = null;
  }
}
