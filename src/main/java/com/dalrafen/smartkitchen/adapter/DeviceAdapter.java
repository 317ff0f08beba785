/*
 * Lists device MAC addresses in a ListView with one radio button per row and lets only one be
 * selected. Selection is kept in checkedMap, keyed by the MAC string rather than by row, and each
 * bind redraws the radio from that map. A radio click clears every entry, marks its own MAC and
 * redraws the list. It then reports the row position to the optional listener.
 */
package com.dalrafen.smartkitchen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrafen.smartkitchen.R;

import java.util.HashMap;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private List<String> macList;
    private Context context;
    /**
     * A MAC with no entry counts as unchecked. Because the key is the string, two rows with the
     * same MAC are checked and unchecked together.
     */
    private HashMap<String, Boolean> checkedMap = new HashMap<>();

    private OnItemSelectListener listener;

    public DeviceAdapter(Context context, List<String> macList) {
        this.context = context;
        this.macList = macList;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return macList.size();
    }

    @Override
    public Object getItem(int position) {
        return macList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device, null);
            holder = new DeviceViewHolder();
            holder.macView = (TextView) convertView.findViewById(R.id.tv_device_mac);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_device_radio);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        holder.macView.setText(macList.get(position));
        Boolean checked = checkedMap.get(macList.get(position));
        // The radio is set on every bind, in both directions, because a recycled row would
        // otherwise keep the state of the row it last showed.
        if (checked != null && checked) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        Log.d("DeviceAdapter", "getView: " + position + "," + macList.get(position)
                + ",isChecked;" + (checked == null ? false : checked));

        // The listener is set again on each bind so that it captures this row's position rather
        // than the position of the row the view last held.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String mac : macList) {
                    checkedMap.put(mac,false);
                }
                checkedMap.put(macList.get(position), true);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });

        return convertView;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    static class DeviceViewHolder {
        TextView macView;
        RadioButton radioButton;
    }

}
