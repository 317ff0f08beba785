/*
 * Tag grid over a list owned by the caller: the constructor stores the reference and does not copy
 * the list. A tap flips checked on the TagItem itself, so the caller's list always holds the
 * current choice and no callback is needed. If the caller adds or removes items, it must notify
 * this adapter itself.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalrafen.smartkitchen.R;

import java.util.ArrayList;

/** The tag grid: picture and name per tag; a tap picks or drops the tag (shown as selected). */
public class TagRvAdapter extends RecyclerView.Adapter<TagRvAdapter.TagHolder> {
    private final Context context;
    private final ArrayList<TagItem> tags;

    public TagRvAdapter(Context context, ArrayList<TagItem> tags) {
        this.context = context;
        this.tags = tags;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(context).inflate(R.layout.item_user_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TagHolder holder, int position) {
        // Captured by the listener below. The listener is reattached on every bind, so a recycled
        // holder always toggles the item it currently shows.
        final TagItem tag = tags.get(position);
        holder.name.setText(tag.getName());
        // Every bind starts a Glide load of the image string into the recycled ImageView,
        // replacing whatever picture the holder showed before.
        Glide.with(context).load(tag.getImage()).into(holder.image);
        // How a picked tag looks depends on item_user_tag reacting to the selected state; this
        // line only sets that state.
        holder.itemView.setSelected(tag.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.setChecked(!tag.isChecked());
                // Uses the holder's position at tap time rather than the bound position, which may
                // be stale if items moved since binding.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        TagHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_tag_image);
            name = itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
