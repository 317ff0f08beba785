/*
 * Loads the unbound acp entries for the stored device token, shows each one as a row in a vertical
 * list, and returns the entry the user picks. initViews attaches the adapter and then calls
 * loadAcpList. The load callback parses the response, keeps the raw array in acpList and appends
 * one AcpBindItem per element to acpItems, the list the adapter was built over. The adapter
 * reports taps through pickPosition, which stores selectedPosition. Confirm then reads acpList at
 * that index, which works because item i is built from array element i in order.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.activity.addacp.masteracp.DeviceModeUtil;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.Data;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for picking one unbound acp. Confirm returns the chosen entry's raw JSON as the
 * "bindAcpData" extra, with result code RESULT_OK.
 */
public class AddCBBindAcpActivity extends BaseActivity implements AcpBindAdapter.PickListener {
    private static final String TAG = "AddCBBindAcpActivity";
    /**
     * Raw server array, kept so the result carries the entry's full JSON rather than the trimmed
     * row item; it stays null until a load succeeds.
     */
    JSONArray acpList;
    Gson gson = new Gson();
    List<AcpBindItem> acpItems = new ArrayList<>();
    /**
     * Built over acpItems itself, so appending to that list and calling notifyDataSetChanged is
     * enough to refresh the rows.
     */
    AcpBindAdapter adapter = new AcpBindAdapter(this, acpItems, this);

    @BindView(R.id.bindacp_cp_back)
    ImageView bindacpCpBack;
    @BindView(R.id.bindacp_recyclerview)
    RecyclerView bindacpRecyclerview;
    @BindView(R.id.bindacp_confirm)
    Button bindacpConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_c_b_bind_acp;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    private void loadAcpList() {
        // The token is read from SpUtils under "device_token", with "" as the fallback when
        // nothing is stored.
        KitchenApi.getUnboundAcp((String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", ""), new KitchenApi.ResultCallback<String>() {
            @Override
            public void result(final String data) {
                com.orhanobut.logger.Logger.json(data);
                JSONObject object = null;
                try {
                    object = new JSONObject(data);
                    // Rows are built only when code is 0 and count is positive; any other response
                    // leaves the list empty and acpList unset.
                    if (object.getInt("code") == 0 && object.getInt("count") > 0) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        acpList = jsonArray;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AcpBindItem item;
                            Data acp = gson.fromJson(jsonArray.get(i).toString(), Data.class);
                            // Only the first command is shown, and its time is divided by 60 with
                            // integer division, so 150 becomes "2min" and 59 becomes "0min".
                            item = new AcpBindItem(acp.getId(), acp.getName(), DeviceModeUtil.toModeName(acp.getDevice_type(), Integer.parseInt(acp.getDevice_model())), acp.getCommand().get(0).getSetTemp() + "℃", (acp.getCommand().get(0).getSetTime() / 60) + "min", false);
                            acpItems.add(item);
                        }
                        com.orhanobut.logger.Logger.d(acpItems);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });

    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The adapter is attached before the load starts, so the callback's notifyDataSetChanged
        // reaches a list that is already showing.
        bindacpRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        bindacpRecyclerview.setAdapter(adapter);
        loadAcpList();
    }


    @OnClick({R.id.bindacp_cp_back, R.id.bindacp_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindacp_cp_back:
                finish();
                break;
            case R.id.bindacp_confirm:
                // -1 means no row has been picked, so confirm does nothing and the screen stays
                // open.
                if (selectedPosition != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("bindAcpData", getPickedAcpData());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    int selectedPosition = -1;

    @Override
    public void pickPosition(int position) {
        Log.d(TAG, "pickPosition: " + position);
        this.selectedPosition = position;
    }

    /**
     * Returns "" when acpList has no value at the index, because JSONArray.get then throws
     * JSONException.
     */
    private String getPickedAcpData() {
        String data = "";
        try {
            Log.d(TAG, "pickAcpData: " + acpList.get(selectedPosition).toString());
            data = acpList.get(selectedPosition).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
