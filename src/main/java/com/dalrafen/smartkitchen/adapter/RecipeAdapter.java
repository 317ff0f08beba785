/*
 * Shows recipes in a RecyclerView with a checkbox per row and tracks at most one selected row in
 * selectedPosition, which the host reads through getSelectedPosition. Each bind sets the row's
 * title, loads its image from the URL and checks the box only for the selected position.
 */
package com.dalrafen.smartkitchen.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.bean.RecipeResponse;
import com.dalrafen.smartkitchen.utils.ImageLoadUtil;

import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {

    private List<RecipeResponse.Recipe> recipes;
    /**
     * -1 means nothing is selected. The value is a row index, so if the list contents change, the
     * selection stays on the same index.
     */
    private int selectedPosition = -1;

    public RecipeAdapter(List<RecipeResponse.Recipe> recipes) {
        this.recipes = recipes;
    }

    @Override
    public int getItemCount() {
        return recipes != null ? recipes.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeViewHolder holder, final int position) {
        Log.d("RecipeAdapter", "onBindViewHolder: " + position + "," + selectedPosition);
        // Rows out of range are skipped. A null list gives a count of zero, so no bind reaches
        // this size call.
        if (position < 0 || position >= recipes.size()) {
            return;
        }
        holder.setName(recipes.get(position).getTitle());
        holder.loadImage(recipes.get(position).getImg_url());
        holder.setChecked(selectedPosition == position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears the selection, and tapping another row moves it
                // there: with row 2 selected, tapping 2 gives -1 and tapping 0 gives 0. The full
                // redraw then resets every checkbox from selectedPosition, undoing the box's own
                // toggle where needed.
                if (selectedPosition != position) {
                    selectedPosition = position;
                } else {
                    selectedPosition = -1;
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecipeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecipeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe, parent, false));
    }

    static class RecipeViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private CheckBox checkBox;
        private TextView nameView;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_recipe_name);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_recipe);
            checkBox = (CheckBox) itemView.findViewById(R.id.rb_recipe_radio);
        }

        private void setChecked(boolean isChecked) {
            checkBox.setChecked(isChecked);
        }

        private void setName(String name) {
            nameView.setText(name);
        }

        public void loadImage(String img_url) {
            ImageLoadUtil.loadUrlWithTransform(imageView, img_url);
        }

    }

}
