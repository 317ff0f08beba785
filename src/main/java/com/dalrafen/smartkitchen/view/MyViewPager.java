/*
 * Wraps ViewPager's touch interception so that one failing event is not intercepted and the pager
 * keeps working for the next event.
 */
package com.dalrafen.smartkitchen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the image previews. A zoomed picture inside it can make ViewPager's touch handling
 * throw "pointerIndex out of range" on a two-finger gesture; such a touch is dropped instead.
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child, so the gesture reaches the zoomed
            // picture instead of ending the screen.
            return false;
        }
    }
}
