package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for AutoLayout's AutoLinearLayout (com.zhy:autolayout, not served by Maven): a plain LinearLayout.
 * AutoLayout also scaled pixel sizes to the screen; here sizes are taken as written.
 */
public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
