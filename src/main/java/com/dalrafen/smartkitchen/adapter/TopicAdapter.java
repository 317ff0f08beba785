/*
 * Builds the topic picker's rows once, in the constructor, by merging the last-used and hot lists
 * into one list. getView then shows each topic as a padded 15sp text row. getTopics hands out that
 * same list, so a change a caller makes to it shows after notifyDataSetChanged.
 */
package com.dalrafen.smartkitchen.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrafen.smartkitchen.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics a diary can be tagged with: first those the user used last, then the hot ones not
 * among them. A row shows the topic's text, e.g. "#烘焙#".
 */
public class TopicAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<TopicBean> topics = new ArrayList<>();

    public TopicAdapter(Activity activity, List<TopicBean> last, List<TopicBean> hot) {
        this.activity = activity;
        if (last != null) {
            topics.addAll(last);
        }
        // Hot topics are checked by topic_id against everything already added, so a hot topic that
        // was also used last keeps its place among the last ones. Repeats within last itself are
        // kept.
        if (hot != null) {
            for (TopicBean topic : hot) {
                if (!contains(topic)) {
                    topics.add(topic);
                }
            }
        }
    }

    /**
     * Compares ids only, not text: for example, last [3] and hot [5, 3] give rows 3, 5.
     */
    private boolean contains(TopicBean topic) {
        for (TopicBean known : topics) {
            if (known.getTopic_id() == topic.getTopic_id()) {
                return true;
            }
        }
        return false;
    }

    /** The topics in row order. */
    public List<TopicBean> getTopics() {
        return topics;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(activity);
            // 10dp of padding, for example 20px at density 2.0.
            int padding = Math.round(10 * activity.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(15);
        }
        row.setText(topics.get(position).getTopic_content());
        return row;
    }
}
