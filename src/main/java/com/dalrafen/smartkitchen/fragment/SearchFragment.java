/*
 * Drives the search screen, which shows a history of past keywords, a server list of hot keywords
 * (some flagged as promoted) and up to three recently used recipes. Any search, whether typed or
 * from a tapped label, is saved to the keyword database. It then opens DeviceControlActivity on a
 * web list page and finishes the host activity. Recent-recipe "use" buttons open a detail page for
 * the matching entry in recentAcpData, which the async recent-recipe callback fills. Views are
 * bound in onCreateView and nulled in onDestroyView, so late callbacks check key views for null
 * before touching them.
 */
package com.dalrafen.smartkitchen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.donkingliang.labels.LabelsView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.bean.ACPBean;
import com.dalrafen.smartkitchen.bean.acpsearchdata.AcpSearchData;
import com.dalrafen.smartkitchen.bean.acpsearchdata.AdaptAcpData;
import com.dalrafen.smartkitchen.database.bean.Key;
import com.dalrafen.smartkitchen.manager.KeyDatabaseManager;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment implements LabelsView.OnLabelClickListener {

    private static final String TAG = "SearchFragment";

    @BindView(R.id.search_recently_0)
    AutoRelativeLayout acpRecently0;
    @BindView(R.id.layout_acp)
    AutoLinearLayout layoutAcp;
    @BindView(R.id.layout_search_history)
    AutoRelativeLayout layoutSearchHistory;
    @BindView(R.id.layout_search_hot)
    AutoLinearLayout layoutSearchHot;

    @BindView(R.id.tv_title_history)
    TextView tvTitleHistory;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.id_labels_history)
    LabelsView idLabelsHistory;
    @BindView(R.id.id_labels_hot)
    LabelsView idLabelsHot;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_acp_time)
    TextView tvAcpTime;
    @BindView(R.id.tv_acp_use)
    TextView tvAcpUse;
    @BindView(R.id.iv_clear_history)
    ImageView ivClearHistory;
    @BindView(R.id.tv_acp_temp2)
    TextView tvAcpTemp2;
    @BindView(R.id.tv_acp_time2)
    TextView tvAcpTime2;
    @BindView(R.id.tv_norecentlyacp)
    TextView tVNoRecentlyAcp;
    @BindView(R.id.search_recently_1)
    AutoRelativeLayout acpRecently1;
    @BindView(R.id.tv_acp_use1)
    TextView tvAcpUse1;
    @BindView(R.id.search_recently_2)
    AutoRelativeLayout acpRecently2;
    @BindView(R.id.tv_acp_use2)
    TextView tvAcpUse2;
    @BindView(R.id.tv_acp_temp1)
    TextView tvAcpTemp1;
    @BindView(R.id.tv_acp_time1)
    TextView tvAcpTime1;
    @BindView(R.id.tv_acp_device)
    TextView tvAcpDevice;
    @BindView(R.id.tv_acp_device1)
    TextView tvAcpDevice1;
    @BindView(R.id.tv_acp_device2)
    TextView tvAcpDevice2;
    @BindView(R.id.bar_acp_star)
    SimpleRatingBar barAcpStar;
    @BindView(R.id.tv_acp_score)
    TextView tvAcpScore;
    @BindView(R.id.bar_acp_star1)
    SimpleRatingBar barAcpStar1;
    @BindView(R.id.tv_acp_score1)
    TextView tvAcpScore1;
    @BindView(R.id.bar_acp_star2)
    SimpleRatingBar barAcpStar2;
    @BindView(R.id.tv_acp_score2)
    TextView tvAcpScore2;
    @BindView(R.id.tv_acp_name)
    TextView tvAcpName;
    @BindView(R.id.tv_acp_count)
    TextView tvAcpCount;
    @BindView(R.id.tv_acp_temp)
    TextView tvAcpTemp;
    @BindView(R.id.tv_acp_name1)
    TextView tvAcpName1;
    @BindView(R.id.tv_acp_count1)
    TextView tvAcpCount1;
    @BindView(R.id.tv_acp_name2)
    TextView tvAcpName2;
    @BindView(R.id.tv_acp_count2)
    TextView tvAcpCount2;

    Unbinder unbinder;
    /**
     * Set by the recent-recipe callback and read later by onClick to get the id of the tapped row.
     * It stays null until the server has answered.
     */
    private AcpSearchData recentAcpData;

    private ACPBean acpBean;

    /**
     * Shown in the hot-labels view. Its index positions must line up with specialHotIndexes, so it
     * is cleared before each reload.
     */
    private ArrayList<String> hotKeywords = new ArrayList<>();
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /**
     * Positions within hotKeywords whose entries the server flagged as promoted. The label
     * provider reads them to style those labels and prefix them.
     */
    private HashSet<Integer> specialHotIndexes = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        reloadHotKeywords();
        loadSearchHistory();
        loadRecentAcp();
        setListeners();
    }

    @OnClick({R.id.iv_clear_history, R.id.tv_search,
            R.id.tv_acp_use, R.id.tv_acp_use1, R.id.tv_acp_use2})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_clear_history) {
            // Clears both the stored keys and the in-memory list, so the history stays empty until
            // new searches are saved.
            KeyDatabaseManager.getInstance().deleteAllKeys();
            historyKeywords.clear();
            layoutSearchHistory.setVisibility(View.GONE);

        } else if (i == R.id.tv_search) {
            search(etSearch.getText().toString().trim());

        } else if (i == R.id.tv_acp_use) {
            if (acpRecently0.getVisibility() != View.GONE) {
                Log.d(TAG, "onClick: getAcp_id" + recentAcpData.getData().get(0).getid());
                // The token falls back to "visitor_user" when no device token is stored. The
                // cook_id is the first recent recipe's id, so this needs recentAcpData to have
                // been loaded.
                String url = String.format("https://oven.example/static/list/index.html#/new_acp_detail?token=%s&cook_id=%s&start_acp=show",
                        SpUtils.get(activity, "device_token", "visitor_user"),
                        recentAcpData.getData().get(0).getid());
                Log.d(TAG, "onClick: recent acp1 " + recentAcpData.getData().get(0).getid());
                Intent intent = new Intent(activity, DeviceControlActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }

        } else if (i == R.id.tv_acp_use1) {
            // acpRecently1 is made visible only by bindSecondAcp, which runs only when at least
            // two recent items arrived. A visible row therefore means index 1 exists.
            if (acpRecently1.getVisibility() != View.GONE) {
                String url = String.format("https://oven.example/static/list/index.html#/new_acp_detail?token=%s&cook_id=%s&start_acp=show",
                        SpUtils.get(activity, "device_token", "visitor_user"),
                        recentAcpData.getData().get(1).getid());
                Log.d(TAG, "onClick: recent acp2 " + recentAcpData.getData().get(1).getid());
                Intent intent = new Intent(activity, DeviceControlActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }

        } else if (i == R.id.tv_acp_use2) {
            // acpRecently2 is made visible only by bindThirdAcp, which requires exactly three
            // recent items. This makes get(2) valid whenever the row is shown.
            if (acpRecently2.getVisibility() != View.GONE) {
                String url = String.format("https://oven.example/static/list/index.html#/new_acp_detail?token=%s&cook_id=%s&start_acp=show",
                        SpUtils.get(activity, "device_token", "visitor_user"),
                        recentAcpData.getData().get(2).getid());
                Log.d(TAG, "onClick: recent acp3" + recentAcpData.getData().get(2).getid());
                Intent intent = new Intent(activity, DeviceControlActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Kept so that onDestroyView can null every @BindView field. Later async callbacks test
        // those fields against null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setListeners() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for other actions
                // leaves them to the default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        search(etSearch.getText().toString().trim());
                        return true;
                }
                return false;
            }
        });
        idLabelsHistory.setOnLabelClickListener(this);
        idLabelsHot.setOnLabelClickListener(this);
    }

    /*
     * 加载搜索历史关键字
     */
    private void loadSearchHistory() {
        // Visibility is decided from the raw query result, so the history block is hidden when
        // there are no stored keys. The label view then keeps whatever it last showed.
        List<Key> keys = KeyDatabaseManager.getInstance().queryAllKeys();
        if (keys != null && keys.size() > 0) {
            layoutSearchHistory.setVisibility(View.VISIBLE);
        } else {
            layoutSearchHistory.setVisibility(View.GONE);
        }
        if (keys != null && keys.size() > 0) {
            historyKeywords.clear();
            // Reversing puts the last stored key first. The list returned by queryAllKeys is reordered
            // in place.
            Collections.reverse(keys);
            //最多加载十个
            if (keys.size() > 9) {
                // Caps history at ten entries. For example, with 15 stored keys the list is
                // reversed, and then subList(0, 10) keeps the ten that were last in stored order.
                // With exactly 9 keys, the else branch adds all of them.
                for (Key key : keys.subList(0, 10)) {
                    historyKeywords.add(key.getKey());
                }
            } else {
                for (Key key : keys) {
                    historyKeywords.add(key.getKey());
                }
            }
            if (idLabelsHistory != null && historyKeywords != null) {
                idLabelsHistory.setLabels(historyKeywords);
            }
        }
    }

    /*
    * 加载最近菜谱
    */
    private void loadRecentAcp() {
        try {
            // The same stored token, with the "visitor_user" default, is used in every URL this
            // fragment builds.
            String token = (String) SpUtils.get(activity, "device_token", "visitor_user");
            KitchenApi.getRecentAcp(token, new KitchenApi.ResultCallback<String>() {
                @Override
                public void result(String s) {
                    Logger.json(s);
                    Log.d(TAG, "result: recently acp:" + s);
                    Gson gson = new Gson();
                    // The parsed result is stored in the field before the code check, so onClick
                    // can read it later. Code 0 is treated as success, and a null layoutAcp means
                    // the view was already destroyed.
                    recentAcpData = gson.fromJson(s, AcpSearchData.class);
                    if (recentAcpData.getCode() == 0 && layoutAcp != null) {
                        bindRecentAcpList(recentAcpData);
                    }

                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            Log.d(TAG, "initData: recent error" + e);
            e.printStackTrace();
        }

    }

    private void bindRecentAcpList(AcpSearchData acpRecent) {
        // Binds one row per item for sizes 1 to 3. Any other size, including 0 or more than 3,
        // matches no case, so nothing is bound and the rows keep their layout state.
        switch (acpRecent.getData().size()) {
            case 1: {
                layoutAcp.setVisibility(View.VISIBLE);
                bindFirstAcp(acpRecent.getData().get(0));
                break;
            }
            case 2: {
                layoutAcp.setVisibility(View.VISIBLE);
                bindFirstAcp(acpRecent.getData().get(0));
                bindSecondAcp(acpRecent.getData().get(1));
                break;
            }
            case 3: {
                layoutAcp.setVisibility(View.VISIBLE);
                bindFirstAcp(acpRecent.getData().get(0));
                bindSecondAcp(acpRecent.getData().get(1));
                bindThirdAcp(acpRecent.getData().get(2));
                break;
            }
        }
    }

    /**
     * Hides the "no recent recipe" text, because a first item exists. The second and third binders
     * only reveal their own rows.
     */
    private void bindFirstAcp(AdaptAcpData acpBean) {
        layoutAcp.setVisibility(View.VISIBLE);
        tVNoRecentlyAcp.setVisibility(View.GONE);
        tvAcpName.setText(acpBean.getName());
        String pointAvg = acpBean.getPoint().getAvg();
        // A missing average defaults to 10. A parsed value is truncated, not rounded: for example,
        // "8.7" becomes 8, shown as "8分" with a rating of 8.
        double average = 10;
        if (null != pointAvg) {
            average = Double.parseDouble(pointAvg);
        }
        tvAcpScore.setText(String.format(Locale.getDefault(), "%d分", (int) average));
        barAcpStar.setRating((int) average);
        barAcpStar.setIndicator(true);
        tvAcpCount.setText(String.format(Locale.getDefault(), "%d人做过", acpBean.getMake_count()));
        tvAcpDevice.setText(acpBean.getDevice_name());
        tvAcpTemp.setText(String.format(Locale.getDefault(), "%d℃", acpBean.getCommand().get(0).getSetTemp()));
        // Only the first command's settings are shown. The set time is in seconds and is divided
        // by 60 using integer division, so 1500 shows "25min" and 90 shows "1min".
        tvAcpTime.setText(String.format(Locale.getDefault(), "%dmin", acpBean.getCommand().get(0).getSetTime() / 60));
    }

    private void bindSecondAcp(AdaptAcpData acpBean) {
        acpRecently1.setVisibility(View.VISIBLE);
        tvAcpName1.setText(acpBean.getName());
        // Same scoring as the first row: it defaults to 10 when the average is missing, and a
        // parsed value is truncated to an int for both the text and the star rating.
        String pointAvg = acpBean.getPoint().getAvg();
        double average = 10;
        if (null != pointAvg) {
            average = Double.parseDouble(pointAvg);
        }
        tvAcpScore1.setText(String.format(Locale.getDefault(), "%d分", (int) average));
        barAcpStar1.setRating((int) average);
        barAcpStar1.setIndicator(true);
        tvAcpCount1.setText(String.format(Locale.getDefault(), "%d人做过", acpBean.getMake_count()));
        tvAcpDevice1.setText(acpBean.getDevice_name());
        tvAcpTemp1.setText(String.format(Locale.getDefault(), "%d℃", acpBean.getCommand().get(0).getSetTemp()));
        // As in the first row, only the first command is shown, with the time converted from
        // seconds to whole minutes.
        tvAcpTime1.setText(String.format(Locale.getDefault(), "%dmin", acpBean.getCommand().get(0).getSetTime() / 60));
    }

    private void bindThirdAcp(AdaptAcpData acpBean) {
        acpRecently2.setVisibility(View.VISIBLE);
        tvAcpName2.setText(acpBean.getName());
        // Same scoring and default as the other rows. Only the views with suffix 2 differ.
        String pointAvg = acpBean.getPoint().getAvg();
        double average = 10;
        if (null != pointAvg) {
            average = Double.parseDouble(pointAvg);
        }
        tvAcpScore2.setText(String.format(Locale.getDefault(), "%d分", (int) average));
        barAcpStar2.setRating((int) average);
        barAcpStar2.setIndicator(true);
        tvAcpCount2.setText(String.format(Locale.getDefault(), "%d人做过", acpBean.getMake_count()));
        tvAcpDevice2.setText(acpBean.getDevice_name());
        tvAcpTemp2.setText(String.format(Locale.getDefault(), "%d℃", acpBean.getCommand().get(0).getSetTemp()));
        // As in the first row, this shows only the first command, and the seconds are shown as
        // whole minutes.
        tvAcpTime2.setText(String.format(Locale.getDefault(), "%dmin", acpBean.getCommand().get(0).getSetTime() / 60));
    }

    //从服务器获取推广词条
    private void loadHotKeywords() {

        // onError does nothing, so a network failure leaves the hot labels empty. Only a failure
        // while parsing a received response reaches the built-in fallback list below.
        KitchenApi.getHotSearchWords(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String string) {
                Logger.json(string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // The index i is recorded for promoted items. It equals the keyword's
                        // position in hotKeywords only because reloadHotKeywords cleared the list
                        // before this loop appended to it.
                        hotKeywords.add(object.getString("keyword"));
                        // getBoolean throws when "is_special" is missing, which sends the whole
                        // response to the fallback branch.
                        Boolean aBoolean = Boolean.valueOf(object.getBoolean("is_special"));
                        if (aBoolean) {
                            specialHotIndexes.add(i);
                        }
                    }

                    idLabelsHot.setLabels(hotKeywords, new LabelsView.LabelTextProvider<String>() {

                        @Override
                        public CharSequence getLabelText(TextView label, int position, String data) {

                            // Promoted labels get the theme colour, a special background and an
                            // HTML prefix. Html.fromHtml renders this as the text "推广 | keyword",
                            // and search() later strips that prefix.
                            if (specialHotIndexes.contains(position)) {
                                String data1 = "<font color=\"#F34F1A\"><small>" + "推广" + "</small></font> | " + hotKeywords.get(position);
                                label.setTextColor(getResources().getColor(R.color.app_theme));
                                label.setBackground(getResources().getDrawable(R.drawable.label_bg_sp));

                                return Html.fromHtml(data1);
                            } else {
                                return hotKeywords.get(position);
                            }
                        }
                    });
                } catch (Exception e) {
                    Logger.e("get hotacp error", e);
                    // Any keywords parsed before the failure stay in the list. These seven
                    // built-in category names are appended after them.
                    hotKeywords.add(AppConfig.getInstance().getString(R.string.recipe_tab_bread));
                    hotKeywords.add(AppConfig.getInstance().getString(R.string.recipe_tab_tart));
                    hotKeywords.add(AppConfig.getInstance().getString(R.string.recipe_tab_cookie));
                    hotKeywords.add(AppConfig.getInstance().getString(R.string.recipe_tab_ribs));
                    hotKeywords.add(AppConfig.getInstance().getString(R.string.recipe_tab_egg));
                    hotKeywords.add(AppConfig.getInstance().getString(R.string.recipe_tab_noodle));
                    hotKeywords.add(AppConfig.getInstance().getString(R.string.recipe_tab_bun));

                    if (idLabelsHot != null && hotKeywords != null) {
                        idLabelsHot.setLabels(hotKeywords);
                    }

                }
            }

            @Override
            public void onError() {

            }
        });

    }

    private void reloadHotKeywords() {
        // Clearing first keeps hotKeywords indexes aligned with the loop index in loadHotKeywords.
        hotKeywords.clear();
        loadHotKeywords();
    }

    //搜索
    private void search(String k) {
        // The caller passes trimmed text, so an empty or all-space query does nothing.
        if (!TextUtils.isEmpty(k)) {
            // promoted labels carry a "推广 | " prefix
            if (k.startsWith("推广 | ")) {
                // The prefix is five characters (two characters, space, bar, space). For example,
                // "推广 | 蛋糕" becomes "蛋糕", so the saved key and the search URL hold only the
                // keyword.
                k = k.substring(5);
            }
            KeyDatabaseManager.getInstance().saveKey(k);
            String url = String.format("https://oven.example/static/list/index.html#/acp_list?token=%s&search_key=%s",
                    SpUtils.get(activity, "device_token", "visitor_user"),
                    k);
            Intent intent = new Intent(activity, DeviceControlActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            // Finishing the host activity means the search screen is not returned to when the
            // results page is left.
            activity.finish();
        }
    }

    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        // The displayed text is used rather than data. For promoted labels, this is why search()
        // must remove the rendered prefix.
        search(label.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The 500 ms delay lets the view settle before focusing the field and forcing the soft
        // keyboard. The null check covers the view being unbound before the delay ends.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    if (etSearch != null) {
                        etSearch.requestFocus();//获取焦点 光标出现
                        InputMethodManager imm = (InputMethodManager) etSearch.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
}
