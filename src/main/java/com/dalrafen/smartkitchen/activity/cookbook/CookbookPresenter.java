/*
 * Adapter for the tag grid. It keeps its own list, whose contents setTags replaces, and builds
 * every cell in code as a pill-shaped TextView coloured from main_color. A tap on an ordinary tag
 * flips checked on that TagItem and redraws only that cell. A tap on the custom entry only calls
 * the optional callback. The setListener, setData and getTagItems aliases forward to the main
 * methods, so both names behave the same.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag grid of the program and cookbook editors. Tapping a tag ticks or unticks it; tapping the
 * custom entry tells the callback instead. The editors read the ticked tags back from the list.
 */
public class CookbookPresenter extends RecyclerView.Adapter<CookbookPresenter.TagHolder> {
    /**
     * Holds the same TagItem objects the caller passed to setTags, in a separate list, so ticks
     * change the caller's items while later changes to the caller's list do not reach the grid.
     */
    private final ArrayList<TagItem> tags = new ArrayList<>();
    private CookbookCallback callback;

    public void setCallback(CookbookCallback callback) {
        this.callback = callback;
    }

    /** The same as setCallback. */
    public void setListener(TagSelectionListener listener) {
        setCallback(listener);
    }

    /**
     * An empty list empties the grid; a null list makes addAll throw a NullPointerException after
     * the old tags are already cleared.
     */
    public void setTags(List<TagItem> items) {
        tags.clear();
        tags.addAll(items);
        notifyDataSetChanged();
    }

    /** The same as setTags. */
    public void setData(List<TagItem> items) {
        setTags(items);
    }

    /**
     * Returns the live internal list, not a copy; changes made through it skip
     * notifyDataSetChanged, so the grid will not redraw by itself.
     */
    public List<TagItem> getTagList() {
        return tags;
    }

    /** The same list as getTagList. */
    public ArrayList<TagItem> getTagItems() {
        return tags;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are given in dp and scaled by density: at density 2.0, the 6 dp padding becomes 12
        // px and the 4 dp margin 8 px.
        float density = parent.getResources().getDisplayMetrics().density;
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setPadding(0, Math.round(6 * density), 0, Math.round(6 * density));
        // MATCH_PARENT width makes each pill fill the column width that the layout manager gives
        // it.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = Math.round(4 * density);
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        return new TagHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull final TagHolder holder, int position) {
        TagItem item = tags.get(position);
        int mainColor = ContextCompat.getColor(holder.name.getContext(), R.color.main_color);
        // A new drawable is made on each bind because fill and text colour depend on the bound
        // item; sharing one drawable would recolour every cell.
        GradientDrawable background = new GradientDrawable();
        // The corner radius is 14 dp, for example 42 px at density 3, so single-line pills look
        // rounded at both ends.
        background.setCornerRadius(holder.name.getResources().getDisplayMetrics().density * 14);
        // The stroke is 1 dp rounded to whole pixels: density 1.5 gives Math.round(1.5) = 2 px.
        background.setStroke(Math.round(holder.name.getResources().getDisplayMetrics().density), mainColor);
        // A ticked tag is filled; the custom entry and unticked tags are outlined.
        background.setColor(item.isChecked() ? mainColor : Color.WHITE);
        holder.name.setBackground(background);
        holder.name.setTextColor(item.isChecked() ? Color.WHITE : mainColor);
        holder.name.setText(item.getName());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time. It is NO_POSITION while the item is being
                // removed or the grid is waiting for layout, and the tap is then ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                TagItem tapped = tags.get(index);
                // The custom entry is never toggled here, so it stays outlined; what happens next
                // is left entirely to the callback, and with no callback the tap does nothing.
                if (tapped.isCustom()) {
                    if (callback != null) {
                        callback.onDefineButtonClick();
                    }
                } else {
                    // Only the tapped cell is redrawn, which rebuilds its drawable with the new
                    // fill.
                    tapped.setChecked(!tapped.isChecked());
                    notifyItemChanged(index);
                }
            }
        });
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TagHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
