/*
 * Feeds a share sheet's grid from a list of ShareBean, building each cell in code rather than from
 * a layout: a vertical LinearLayout with a 48dp icon over a centred 12sp name. Cells are reused,
 * so the order of children set on the first build is what getView later reads back by index.
 */
package com.dalrafen.smartkitchen.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrafen.smartkitchen.bean.ShareBean;

import java.util.List;

/**
 * The cells of a share sheet's grid: each entry's icon with its name below.
 */
public class ShareMenuAdapter extends BaseAdapter {
    private final List<ShareBean> shareBeans;

    public ShareMenuAdapter(List<ShareBean> shareBeans) {
        this.shareBeans = shareBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return shareBeans == null ? 0 : shareBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return shareBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every recycled view is a cell built below, so the cast holds and children 0 and 1 are
        // the icon and the name.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            Context context = parent.getContext();
            // 48dp in pixels: at density 2.0 this is 96, and at 1.5 it is 72.
            int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(12);
            cell.addView(name);
        }
        ShareBean bean = shareBeans.get(position);
        ((ImageView) cell.getChildAt(0)).setImageResource(bean.getPictureId());
        ((TextView) cell.getChildAt(1)).setText(bean.getName());
        return cell;
    }
}
