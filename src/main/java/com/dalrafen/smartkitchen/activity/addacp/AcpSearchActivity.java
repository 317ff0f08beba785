/*
 * Search screen for programs: the user types a keyword or taps a hot or history label, and the
 * keyword goes to KitchenApi.searchAcpPrograms along with a device token. The JSON reply is parsed
 * with Gson into AcpSearchData and shown in a list that takes the place of the hot-and-history
 * area. initView wires the keyboard search action and the label listeners, then fills the fixed
 * hot labels, the history labels read from KeyDatabaseManager, and a recommendation list from a
 * second request. Typed searches are stored in that database, and the delete icon clears it.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.adapter.AcpSearchAdapter;
import com.dalrafen.smartkitchen.bean.acpsearchdata.AcpSearchData;
import com.dalrafen.smartkitchen.database.bean.Key;
import com.dalrafen.smartkitchen.manager.KeyDatabaseManager;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AcpSearchActivity extends BaseActivity implements LabelsView.OnLabelClickListener {
    private static final String TAG = "AcpSearchActivity";

    @BindView(R.id.as_back)
    ImageView asBack;
    @BindView(R.id.as_edit_key)
    EditText asEditKey;
    @BindView(R.id.as_button_search)
    Button asButtonSearch;
    @BindView(R.id.as_recyclerview)
    RecyclerView asRecyclerview;
    @BindView(R.id.id_labels_history_reedit)
    LabelsView idLabelsHistoryReEdit;
    @BindView(R.id.acp_search_history_tv)
    TextView historySearchTv;
    @BindView(R.id.acp_search_history_delete)
    ImageView historyDeleteImage;
    @BindView(R.id.id_labels_hot_reedit)
    LabelsView idLabelsHotReEdit;
    @BindView(R.id.acp_search_hot)
    TextView acpSearchHot;
    @BindView(R.id.acp_line2)
    View line2;
    @BindView(R.id.as_hotandhistorylayout)
    ConstraintLayout hotAndHistoryLayout;
    @BindView(R.id.acp_search_recommandrv)
    RecyclerView asRecyclerviewRc;

    /**
     * Backing lists handed to the two LabelsView widgets; each is cleared before it is refilled,
     * so loading again does not duplicate labels.
     */
    private ArrayList<String> hotLabels = new ArrayList<>();
    private ArrayList<String> historyLabels = new ArrayList<>();
    /**
     * Replaced by a new adapter on each search that returns results, while recommendAdapter is set
     * at most once, only when the recommendation reply has entries.
     */
    AcpSearchAdapter searchAdapter;
    AcpSearchAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_acp_search;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The keyboard search key takes the same path as the search button; returning true
        // consumes that action, and any other action is left to default handling.
        asEditKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                closeInputMethod();
                searchFromInput();
                return true;
            }
            return false;
        });

        // Both label views share this activity as listener, so a tap on a hot label or a history
        // label ends up in onLabelClick.
        idLabelsHotReEdit.setOnLabelClickListener(this);
        idLabelsHistoryReEdit.setOnLabelClickListener(this);
        loadHotLabels();
        loadHistoryLabels();
        loadRecommendations();
    }

    @OnClick(R.id.as_back)
    public void onAsBackClicked() {
        finish();
    }

    @OnClick(R.id.as_edit_key)
    public void onAsEditKeyClicked() {
    }

    @OnClick(R.id.as_button_search)
    public void onAsButtonSearchClicked() {
        closeInputMethod();
        searchFromInput();
    }

    /**
     * Reads the trimmed text, and an empty or whitespace-only entry only shows a toast and sends
     * nothing. Otherwise the key is saved to KeyDatabaseManager before the request, so it lands in
     * history even if the search fails; the history labels on screen are not reloaded here.
     */
    private void searchFromInput() {

        if (TextUtils.isEmpty(asEditKey.getText().toString().trim())) {
            Toast.makeText(context, "请输入关键字", Toast.LENGTH_SHORT).show();
        } else {
            String key = asEditKey.getText().toString().trim();
            KeyDatabaseManager.getInstance().saveKey(key);
            Log.d(TAG, "onAsButtonSearchClicked: key ----" + key);
            // The last argument is the device_token value read through SpUtils, with visitor_user
            // passed as its default.
            KitchenApi.searchAcpPrograms(new KitchenApi.ResultCallback<String>() {
                @Override
                public void result(String r) {
                    Log.d(TAG, "提取: " + r);
                    try {
                        Gson gson = new Gson();

                        AcpSearchData acpSearchData = gson.fromJson(r, AcpSearchData.class);

                        // A count above zero shows the results list and hides the hot-and-history
                        // layout, while a count of zero leaves the screen as it is and only shows
                        // a toast.
                        if (acpSearchData.getCount() > 0) {
                            asRecyclerview.setVisibility(View.VISIBLE);
                            hotAndHistoryLayout.setVisibility(View.GONE);
                            searchAdapter = new AcpSearchAdapter(acpSearchData);
                            asRecyclerview.setAdapter(searchAdapter);
                            asRecyclerview.setLayoutManager(new LinearLayoutManager(AcpSearchActivity.this, LinearLayoutManager.VERTICAL, false));
                        } else {
                            Toast.makeText(AcpSearchActivity.this, "暂无相关程序", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is caught here and reported with the same toast that
                        // onError uses for a failed request.
                        e.printStackTrace();
                        Toast.makeText(AcpSearchActivity.this.context, "搜索失败 请重试", Toast.LENGTH_SHORT).show();
                    }

                    Log.d(TAG, "result: " + r);
                }

                @Override
                public void onError() {
                    Toast.makeText(AcpSearchActivity.this.context, "搜索失败 请重试", Toast.LENGTH_SHORT).show();
                }
            }, key, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user"));
        }
    }

    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        searchKeyword(label.getText().toString());
    }

    /**
     * Puts the keyword in the edit box with the cursor after its last character, then runs the
     * same request and result handling as searchFromInput. Unlike that path, it does not save the
     * keyword to history.
     */
    private void searchKeyword(String keyword) {
        asEditKey.setText(keyword);
        asEditKey.setSelection(keyword.length());
        closeInputMethod();
        String key = keyword;
        Log.d(TAG, "onAsButtonSearchClicked: key ----" + key);
        KitchenApi.searchAcpPrograms(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String r) {
                Log.d(TAG, "提取: " + r);
                try {
                    Gson gson = new Gson();
                    AcpSearchData acpSearchData = gson.fromJson(r, AcpSearchData.class);
                    if (acpSearchData.getCount() > 0) {
                        asRecyclerview.setVisibility(View.VISIBLE);
                        hotAndHistoryLayout.setVisibility(View.GONE);
                        searchAdapter = new AcpSearchAdapter(acpSearchData);
                        asRecyclerview.setAdapter(searchAdapter);
                        asRecyclerview.setLayoutManager(new LinearLayoutManager(AcpSearchActivity.this, LinearLayoutManager.VERTICAL, false));
                    } else {
                        Toast.makeText(AcpSearchActivity.this, "暂无相关程序", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Toast.makeText(AcpSearchActivity.this.context, "搜索失败 请重试", Toast.LENGTH_SHORT).show();
                }
                Log.d(TAG, "result: " + r);
            }

            @Override
            public void onError() {
                Toast.makeText(AcpSearchActivity.this.context, "搜索失败 请重试", Toast.LENGTH_SHORT).show();
            }
        }, key, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user"));
    }

    /**
     * Six fixed labels; the list is rebuilt rather than appended to, so a second call still shows
     * six.
     */
    private void loadHotLabels() {
        hotLabels.clear();
        hotLabels.add("面包");
        hotLabels.add("鸡肉");
        hotLabels.add("蛋糕");
        hotLabels.add("鱼");
        hotLabels.add("饼干");
        hotLabels.add("牛肉");
        idLabelsHotReEdit.setLabels(hotLabels);
    }

    /**
     * Fills the lower recommendation list from getRecommendedAcpPrograms. An empty reply, a parse
     * error or a request error leaves that list untouched and tells the user nothing. The raw
     * reply is logged after the try, whether or not parsing worked.
     */
    private void loadRecommendations() {
        KitchenApi.getRecommendedAcpPrograms(new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(String r) {
                try {
                    Gson gson = new Gson();
                    AcpSearchData acpSearchData = gson.fromJson(r, AcpSearchData.class);
                    if (acpSearchData.getCount() > 0) {
                        recommendAdapter = new AcpSearchAdapter(acpSearchData);
                        asRecyclerviewRc.setAdapter(recommendAdapter);
                        asRecyclerviewRc.setLayoutManager(new LinearLayoutManager(AcpSearchActivity.this, LinearLayoutManager.VERTICAL, false));

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                Logger.json(r);
            }

            @Override
            public void onError() {
            }
        }, (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user"));
    }

    private void loadHistoryLabels() {
        List<Key> keys = KeyDatabaseManager.getInstance().queryAllKeys();
        // The history labels, their title, the delete icon and line2 are shown together only when
        // at least one key exists, and are hidden together otherwise.
        idLabelsHistoryReEdit.setVisibility(keys != null && keys.size() > 0 ? View.VISIBLE : View.GONE);
        historySearchTv.setVisibility(keys != null && keys.size() > 0 ? View.VISIBLE : View.GONE);
        historyDeleteImage.setVisibility(keys != null && keys.size() > 0 ? View.VISIBLE : View.GONE);
        line2.setVisibility(keys != null && keys.size() > 0 ? View.VISIBLE : View.GONE);
        if (keys != null && keys.size() > 0) {
            historyLabels.clear();
            // Newest keys first, at most ten of them
            Collections.reverse(keys);
            // With 15 stored keys the reversed list is cut to its first 10, and with 7 keys all 7
            // are used, so the row never holds more than ten labels.
            if (keys.size() > 9) {
                for (Key k : keys.subList(0, 10)) {
                    historyLabels.add(k.getKey());
                }
            } else {
                for (Key k : keys) {
                    historyLabels.add(k.getKey());
                }
            }
            idLabelsHistoryReEdit.setLabels(historyLabels);
        }
    }

    @OnClick(R.id.acp_search_history_delete)
    public void onViewClicked() {
        KeyDatabaseManager.getInstance().deleteAllKeys();
        historyLabels.clear();
        idLabelsHistoryReEdit.setVisibility(View.GONE);
        historySearchTv.setVisibility(View.GONE);
        historyDeleteImage.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

}
