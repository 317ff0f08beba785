package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for AutoLayout's AutoRelativeLayout (com.zhy:autolayout, not served by Maven): a plain RelativeLayout.
 * AutoLayout also scaled pixel sizes to the screen; here sizes are taken as written.
 */
public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
