/*
 * Feeds a list of Bluetooth devices into a RecyclerView. onCreateViewHolder inflates one
 * bt_device_item row per holder, onBindViewHolder fills the row's name and address from the device
 * at that position, and a tap on a row passes the row's adapter position to the
 * OnItemClickListener given at construction. The adapter reads the caller's list directly, so
 * additions or removals there appear only after the usual RecyclerView notify calls.
 */
package com.dalrafen.smartkitchen.activity.addacp.masteracp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    Context context;
    List<BluetoothDevice> devices;
    OnItemClickListener listener;

    public DeviceListAdapter(Context context, List<BluetoothDevice> devices, OnItemClickListener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // A device with no name shows the fixed placeholder text instead of a blank row.
        if (this.devices.get(position).getName() != null) {
            holder.nameView.setText(this.devices.get(position).getName());
        } else {
            holder.nameView.setText("未知");
        }
        holder.addressView.setText(this.devices.get(position).getAddress());
    }

    @Override
    @NonNull
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.bt_device_item, parent, false));
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView addressView;
        TextView nameView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.item_name);
            this.addressView = (TextView) itemView.findViewById(R.id.item_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is
                    // being removed, and the listener receives that value unchanged.
                    DeviceListAdapter.this.listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
