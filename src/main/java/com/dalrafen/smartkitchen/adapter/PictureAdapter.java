/*
 * Backs a picture grid in which each entry of paths is a file path and the string "-1" marks a
 * final tile that shows an add icon. updatePaths keeps that marker at the end while fewer than
 * nine pictures are held; at nine or more it trims the list to nine and adds no marker. Each photo
 * tile has a close button. Its click removes that entry by position and then calls
 * updatePaths(null) to restore the marker.
 */
package com.dalrafen.smartkitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.utils.ScreenUtils;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PictureAdapter extends BaseAdapter {

    private List<String> paths;
    private Context context;
    private Picasso imageLoader;

    public PictureAdapter(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;
        imageLoader = Picasso.with(context);
    }

    public List<String> getPaths() {
        return paths;
    }

    /**
     * Null or empty input only re-normalizes the current list. Any other input clears the held
     * list in place and refills it, so the list object given to the constructor changes too.
     */
    public void updatePaths(List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            if (this.paths.contains("-1")) {
                this.paths.remove("-1");
            }
            // Example: three photos plus the marker lose one photo to a close click, leaving two
            // photos and the marker. The marker is removed above and added back here, so it stays
            // last.
            if(this.paths.size() >= 9) {
                // subList returns a view of the first nine entries, and from here on the adapter
                // holds that view.
                this.paths = this.paths.subList(0,9);
            }else {
                this.paths.add("-1");
            }
            notifyDataSetChanged();
            return;
        }
        this.paths.clear();
        if (this.paths.contains("-1")) {
            this.paths.remove("-1");
        }
        this.paths.addAll(paths);
        if(this.paths.size() >= 9) {
            this.paths = this.paths.subList(0,9);
        }else {
            this.paths.add("-1");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public String getItem(int i) {
        return paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.picture_adapter_layout, parent, false);
            holder = new PictureViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.id_img_picture_adapter_photo);
            holder.closeView = (ImageView) convertView.findViewById(R.id.id_img_picture_adapter_close);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }
        // The close button's tag carries the position that its click handler reads back.
        holder.photoView.setTag(position);
        holder.closeView.setTag(position);
        if (paths.get(position).equals("-1")) {
            //is last icon
            holder.photoView.setImageResource(R.drawable.add);
            holder.closeView.setVisibility(View.GONE);
        } else {
            holder.closeView.setVisibility(View.VISIBLE);
            // Both size arguments are a third of ScreenUtils.getScreenWidth; for example, 1080
            // gives 360 by 360.
            imageLoader.load(new File(paths.get(position)))
                    .resize(ScreenUtils.getScreenWidth(context) / 3,
                            ScreenUtils.getScreenWidth(context) / 3)
                    .centerCrop()
                    .into(holder.photoView);
        }
        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intValue makes this call List.remove(int), which removes by index. Passing the
                // Integer would pick remove(Object), which looks for an equal element instead.
                paths.remove(((Integer)v.getTag()).intValue());
                updatePaths(null);
            }
        });
        return convertView;
    }

    class PictureViewHolder {
        private ImageView photoView;
        private ImageView closeView;
    }

}
