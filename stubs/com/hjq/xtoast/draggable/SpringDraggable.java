package com.hjq.xtoast.draggable;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * Stand-in for XToast's SpringDraggable (com.hjq:xtoast, not served by Maven): the floating view
 * follows the finger, and on release it springs to the nearer side of the screen. A touch that
 * does not move stays a tap.
 */
public class SpringDraggable {
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;

    @SuppressLint("ClickableViewAccessibility")
    public void start(View root, WindowManager windowManager, WindowManager.LayoutParams params) {
        int touchSlop = ViewConfiguration.get(root.getContext()).getScaledTouchSlop();
        root.setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    params.gravity = Gravity.TOP | Gravity.START;
                    startX = location[0];
                    startY = location[1];
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    dragging |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                    if (dragging) {
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        windowManager.updateViewLayout(view, params);
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                    if (!dragging) {
                        return false;
                    }
                    int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                    // The view jumps straight to the nearer edge with no animation, whereas
                    // XToast's SpringDraggable slides it there.
                    params.x = params.x + view.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - view.getWidth();
                    windowManager.updateViewLayout(view, params);
                    return true;
                default:
                    return dragging;
            }
        });
    }
}
