package com.dalrafen.smartkitchen.adapter;

import android.net.wifi.ScanResult;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the Wi-Fi drop-down: one network name each. The list is read live, so the owner
 * refills it and calls notifyDataSetChanged.
 */
public class WifiListAdapter extends BaseAdapter {
    private final List<ScanResult> scanResults;

    public WifiListAdapter(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
    }

    @Override
    public int getCount() {
        return scanResults == null ? 0 : scanResults.size();
    }

    @Override
    public Object getItem(int position) {
        return scanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            // 12dp of padding, for example 36px at density 3.0.
            int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(16);
            // One line keeps a long network name from making the row taller.
            row.setSingleLine(true);
        }
        row.setText(scanResults.get(position).SSID);
        return row;
    }

    /** Told which row of the list was picked. */
    public interface WifiItemListener {
        void onItemSelected(int position);
    }
}
