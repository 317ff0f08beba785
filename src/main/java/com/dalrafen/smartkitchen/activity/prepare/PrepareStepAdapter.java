/*
 * Lists preparation steps, numbered from 1, with their name and description. When the static
 * showUnit flag is on, some rows also show an arrow and the description of the entry at the same
 * index in changedSteps. These are rows whose description contains g, ml or 克 and is a whole
 * number once those units are removed. changedSteps is read by position, so it must hold at least
 * as many entries as steps.
 */
package com.dalrafen.smartkitchen.activity.prepare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrepareStepAdapter extends RecyclerView.Adapter<PrepareStepAdapter.PrepareStepViewHolder> {

    Context context;
    List<PrepareStep> steps;
    /**
     * Static, so one value covers every instance of this adapter; rows reflect a change only when
     * they are next bound.
     */
    public static boolean showUnit = false;
    List<PrepareStep> changedSteps;

    public PrepareStepAdapter(Context context, List<PrepareStep> steps, List<PrepareStep> changedSteps) {
        this.context = context;
        this.steps = steps;
        this.changedSteps = changedSteps;
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    public boolean isDigits(String strString) {
        // The pattern must match the whole string, so any sign, decimal point or space makes the
        // result false.
        Pattern patternString = Pattern.compile("[0-9]*");
        Matcher matcherStr = patternString.matcher(strString);
        if (matcherStr.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull PrepareStepViewHolder holder, int position) {
        // Adding 1 before the string concatenation gives a one-based step number.
        holder.stepNumView.setText(position + 1 + "");
        holder.nameView.setText(steps.get(position).getName());
        holder.desView.setText(steps.get(position).getDes());

        if (!showUnit) {
            holder.arrowsView.setVisibility(View.GONE);
            holder.desChangeView.setVisibility(View.GONE);
        } else {
            // Examples: 250g becomes 250 and shows the converted amount; 1.5ml becomes 1.5 and
            // stays hidden because of the point; a description with none of the units never shows
            // it.
            if (steps.get(position).getDes().contains("g") || steps.get(position).getDes().contains("ml") || steps.get(position).getDes().contains("克")) {


                // Show the converted amount only when the rest is a plain number
                if (isDigits(steps.get(position).getDes().replace("g", "").replace("克", "").replace("ml",""))) {
                    holder.arrowsView.setVisibility(View.VISIBLE);
                    holder.desChangeView.setVisibility(View.VISIBLE);
                    holder.desChangeView.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.desChangeView.setText(changedSteps.get(position).getDes());

                } else {
                    // Every path sets both views, since a recycled row may still show them from an
                    // earlier position.
                    holder.arrowsView.setVisibility(View.GONE);
                    holder.desChangeView.setVisibility(View.GONE);
                }
            } else {
                holder.arrowsView.setVisibility(View.GONE);
                holder.desChangeView.setVisibility(View.GONE);
            }
        }

    }

    @NonNull
    @Override
    public PrepareStepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pre_rv_withoutbt_item, parent, false);
        return new PrepareStepViewHolder(itemView);
    }

    class PrepareStepViewHolder extends RecyclerView.ViewHolder {

        TextView stepNumView;
        TextView nameView;
        TextView desView;
        ImageView arrowsView;
        TextView desChangeView;

        public PrepareStepViewHolder(View itemView) {
            super(itemView);
            stepNumView = itemView.findViewById(R.id.pre_rv_wobt_item_stepnum);
            nameView = itemView.findViewById(R.id.pre_rv_wobt_item_name);
            desView = itemView.findViewById(R.id.pre_rv_wobt_item_des);
            arrowsView = itemView.findViewById(R.id.pre_rv_wobt_item_arrows_image);
            desChangeView = itemView.findViewById(R.id.pre_rv_wobt_item_deschange);
        }
    }
}
