/*
 * Shows Wi-Fi scan results as a focusable drop-down sized to its anchor. Tapping a row dismisses
 * the popup, then reports that row's position to the listener. updateScanResults refills the list
 * held since construction in place and notifies the adapter. showAsDropDown only opens the popup
 * when that list has entries.
 */
package com.dalrafen.smartkitchen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.adapter.WifiListAdapter;

import java.util.List;

public class WifiListPopupWindow extends PopupWindow{
    private List<ScanResult> scanResults;
    private ListView listView;
    private WifiListAdapter adapter;
    private Context context;
    private WifiListAdapter.WifiItemListener clickListener;

    public WifiListPopupWindow(Context context, List<ScanResult>scanResults, WifiListAdapter.WifiItemListener onClickListener) {
        super(context);
        this.context = context;
        this.scanResults = scanResults;
        this.clickListener = onClickListener;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View dropDownViews =  LayoutInflater.from(context).inflate(R.layout.layout_wifi_list, null);
        setContentView(dropDownViews);
        // A non-null background together with outside-touch lets touches outside the popup dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        listView = (ListView) dropDownViews.findViewById(R.id.list_wifi);
        adapter = new WifiListAdapter(scanResults);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup is dismissed first, then the UI thread pauses 50 ms before the
                // listener receives the position, which indexes the scan list.
                dismiss();
                try {
                    Thread.sleep(50);
                }catch (InterruptedException e) {
                }
                if(clickListener != null) {
                    clickListener.onItemSelected(position);
                }
            }
        });
    }

    /**
     * The held list must be mutable. If the argument is that same list, clear() empties it and
     * nothing is re-added.
     */
    public void updateScanResults(List<ScanResult> scanResults) {
        this.scanResults.clear();
        for(ScanResult result:scanResults) {
            this.scanResults.add(result);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // With no results the call does nothing. Otherwise the first row is measured and the
        // height is capped at five rows: a 48-px row with 8 results gives 240, and with 3 results
        // gives 144. A measured height of 0 falls back to 300.
        if(scanResults.size() > 0){
            View view = adapter.getView(0, null, listView);
            view.measure(0,0);
            int height = view.getMeasuredHeight();
            int totalHeight;
            if(scanResults.size() >= 5) {
                totalHeight = height * 5;
            }else {
                totalHeight = height * scanResults.size();
            }
            setWidth(anchor.getWidth());
            setHeight(totalHeight == 0 ? 300:totalHeight);
            super.showAsDropDown(anchor, 0, 0);
        }
    }
}
