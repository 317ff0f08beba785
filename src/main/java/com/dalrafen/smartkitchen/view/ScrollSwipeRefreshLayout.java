/*
 * Lets a refresh layout hand its can-scroll-up check to a view given through setViewGroup, which
 * may sit deeper than its direct child.
 */
package com.dalrafen.smartkitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.smtt.sdk.WebView;

/**
 * A SwipeRefreshLayout that asks the given view, rather than its direct child, whether the content
 * can still scroll up, so pulling down refreshes only when that view is at its top. An X5 web view
 * keeps its scroll position in its inner view, read through getWebScrollY.
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    private View viewGroup;

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(View viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        if (viewGroup instanceof WebView) {
            // Any offset above zero means the page is not at its top, so a pull scrolls the page
            // and does not refresh.
            return ((WebView) viewGroup).getWebScrollY() > 0;
        }
        if (viewGroup != null) {
            return viewGroup.canScrollVertically(-1);
        }
        // Before setViewGroup is called, or with null, the layout checks its direct child as
        // usual.
        return super.canChildScrollUp();
    }
}
