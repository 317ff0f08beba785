/*
 * Shows search results of cooking procedures in a RecyclerView and passes one back to the screen
 * that opened the search. Each row gets the item name and a summary line with the device name, a
 * mode label, the temperature and the minutes, all taken from the item's first command. A tap
 * inside AcpSearchActivity returns that item as JSON under "acpdata" with RESULT_OK and closes the
 * activity. setData swaps the whole result set and redraws every row.
 */
package com.dalrafen.smartkitchen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.addacp.AcpSearchActivity;
import com.dalrafen.smartkitchen.bean.acpsearchdata.AcpSearchData;
import com.google.gson.GsonBuilder;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class AcpSearchAdapter extends RecyclerView.Adapter<AcpSearchAdapter.AcpSearchViewHolder> {
    /**
     * getData() must return a non-null list, since getItemCount and onBindViewHolder call size and
     * get on it without a check.
     */
    AcpSearchData data;

    public AcpSearchAdapter(AcpSearchData data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.getData().size();
    }

    @Override
    public void onBindViewHolder(@NonNull AcpSearchViewHolder holder, final int position) {
        holder.nameView.setText(data.getData().get(position).getName());
        // Only the first command is read, so each item needs at least one command; Model becomes a
        // string to match the string cases below, e.g. 3 becomes "3".
        String command = String.valueOf(data.getData().get(position).getCommand().get(0).getModel());
        String device_type = data.getData().get(position).getDevice_name();
        String model = "";
        // A null device_name makes this String switch throw. For the first device name, Model
        // values 1 to 8 pick a label and any other value leaves model empty. The next two names
        // share one fixed label, and any other name shows no label.
        switch (device_type) {
            case "烤箱":
                switch (command) {
                    case "1":
                        model = "快热";
                        break;
                    case "2":
                        model = "风焙烤";
                        break;
                    case "3":
                        model = "焙烤";
                        break;
                    case "4":
                        model = "底加热";
                        break;
                    case "5":
                        model = "风扇烤";
                        break;
                    case "6":
                        model = "烧烤";
                        break;
                    case "7":
                        model = "强烧烤";
                        break;
                    case "8":
                        model = "增强烧烤";
                        break;
                }
                break;
            case "蒸箱":
            case "蒸烤箱":
                model = "普通蒸";
                break;
            default:
                break;
        }
        // SetTime is divided by 60 with integer division. SetTemp 200 and SetTime 1800 end the
        // line with "200℃     30min", and a SetTime of 90 would show as 1min.
        String message = device_type + "     "+model +"     "
                + data.getData().get(position).getCommand().get(0).getSetTemp() + "℃     "
                + (data.getData().get(position).getCommand().get(0).getSetTime())/60 + "min";

        holder.infoView.setText(message);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside an AcpSearchActivity the tap does nothing, which keeps the cast below
                // from failing.
                if (AcpSearchActivity.class.isInstance(v.getContext())) {
                    AcpSearchActivity activity = (AcpSearchActivity) v.getContext();
                    Intent intent = new Intent();
                    intent.putExtra("acpdata", new GsonBuilder().create().toJson(data.getData().get(position)));//序列化
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            }
        });
    }

    @NonNull
    @Override
    public AcpSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View layout = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.acpsearch_itemlayout, parent, false);
        return new AcpSearchViewHolder(layout);

    }

    public void setData(AcpSearchData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class AcpSearchViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, infoView;
        SimpleRatingBar ratingBar;
        ConstraintLayout itemLayout;

        public AcpSearchViewHolder(View layout) {
            super(layout);
            nameView = layout.findViewById(R.id.acpsearch_item_name);
            infoView = layout.findViewById(R.id.acpsearch_item_info);
            ratingBar = layout.findViewById(R.id.bar_acp_star);
            // Indicator mode makes the bar display-only, so touches don't change it.
            ratingBar.setIndicator(true);
            itemLayout = layout.findViewById(R.id.acpadapt_item_layout);
        }
    }

}
