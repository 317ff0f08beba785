/*
 * Shows a list of ScalesHisItem entries in a RecyclerView, one row per item with weight, food and
 * time text. Each view holder looks up its three text views once, when its row is created. Binding
 * then copies the item's strings at each position into those views.
 */
package com.dalrafen.smartkitchen.activity.btscales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;

import java.util.List;

public class ScalesHistoryAdapter extends RecyclerView.Adapter<ScalesHistoryAdapter.HistoryViewHolder> {
    Context context;
    List<ScalesHisItem> itemList;

    public ScalesHistoryAdapter(Context context, List<ScalesHisItem> itemList) {
        this.context = context;
        // Keeps the list passed in, not a copy, so items later added to it show once the adapter
        // is notified.
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        holder.weightView.setText(itemList.get(position).getWeight());
        holder.foodView.setText(itemList.get(position).getFood());
        holder.timeView.setText(itemList.get(position).getTime());
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params, but with attachToRoot false
        // because RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_bt_scales_history_rv, parent, false);
        return new HistoryViewHolder(inflate);
    }

    /**
     * Caches the three text views so binding does not repeat findViewById for every position.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView weightView;
        TextView foodView;
        TextView timeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            weightView = itemView.findViewById(R.id.item_bt_scales_history_weight);
            foodView = itemView.findViewById(R.id.item_bt_scales_history_food);
            timeView = itemView.findViewById(R.id.item_bt_scales_history_time);
        }
    }
}
