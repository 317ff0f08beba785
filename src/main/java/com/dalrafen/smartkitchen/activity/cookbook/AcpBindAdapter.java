/*
 * Lists bind items as rows showing name, mode, temperature and time with a checkbox, and lets the
 * user pick one row at a time. A click on a row ticks it in both its item and its checkbox. It
 * reports the position through PickListener, clears the flag on the item picked before, and
 * rebinds all rows so the old box is redrawn empty. checkedPosition is the only state kept between
 * clicks, and it starts at -1 whatever the items' own checked flags say.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;

import java.util.List;

public class AcpBindAdapter extends RecyclerView.Adapter<AcpBindAdapter.AcpBindViewHolder> {
    Context context;
    List<AcpBindItem> items;
    PickListener pickListener;
    /**
     * Position of the last clicked row, or -1 before any click; it indexes items, so the list must
     * not shrink below it between clicks.
     */
    int checkedPosition = -1;

    public AcpBindAdapter(Context context, List<AcpBindItem> items,PickListener pickListener) {
        this.context = context;
        this.items = items;
        this.pickListener = pickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AcpBindViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.modeView.setText(items.get(position).getMode());
        holder.temperatureView.setText(items.get(position).getTemperature());
        holder.timeView.setText(items.get(position).getTime());
        holder.checkBox.setChecked(items.get(position).isChecked());
        // The listener captures the position this row was bound at; notifyDataSetChanged rebinds
        // every row, so each listener is replaced with a current one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a first click on row 2 ticks it, reports 2 and sets checkedPosition to
                // 2. A click on row 5 then ticks 5, reports 5 and unticks item 2. Clicking row 5
                // again does nothing, so a pick cannot be undone here.
                if (position != checkedPosition) {
                    if (!holder.checkBox.isChecked()) {
                        items.get(position).setChecked(true);
                        holder.checkBox.setChecked(true);
                        pickListener.pickPosition(position);

                        if (checkedPosition != -1) {
                            items.get(checkedPosition).setChecked(false);
                        }
                        notifyDataSetChanged();
                    }
                    // A row whose box was already ticked from its data is only recorded here, with
                    // no listener call and no refresh.
                    checkedPosition = position;
                }
            }
        });
    }

    @NonNull
    @Override
    public AcpBindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_at_addcb_bindacp_layout, parent, false);
        return new AcpBindViewHolder(itemView);
    }

    interface PickListener{
        void pickPosition(int position);
    }

    class AcpBindViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView modeView;
        TextView temperatureView;
        TextView timeView;
        CheckBox checkBox;

        public AcpBindViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_bindacp_name);
            modeView = itemView.findViewById(R.id.item_bindacp_mdoe);
            temperatureView = itemView.findViewById(R.id.item_bindacp_temperature);
            timeView = itemView.findViewById(R.id.item_bindacp_time);
            checkBox = itemView.findViewById(R.id.item_bindacp_checkbox);
        }
    }

}
