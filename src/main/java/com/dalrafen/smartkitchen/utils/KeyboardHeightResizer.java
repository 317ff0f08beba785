/*
 * Resizes an activity's content to the visible window height whenever a global layout changes that
 * height. It shrinks the content when more than a quarter of the screen is covered and restores
 * full height otherwise. assistActivity must run after the content view is set, since the
 * constructor takes child 0 of android.R.id.content and casts its params to
 * FrameLayout.LayoutParams. The layout listener keeps the instance alive.
 */
package com.dalrafen.smartkitchen.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightResizer {
    private FrameLayout.LayoutParams contentLayoutParams;
    private View contentView;
    private int previousHeight;

    private KeyboardHeightResizer(Activity activity) {
        FrameLayout myContentFrame = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = myContentFrame.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                KeyboardHeightResizer.this.possiblyResizeContent();
            }
        });
        this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new KeyboardHeightResizer(activity);
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void possiblyResizeContent() {
        // previousHeight starts at 0, so the first layout always applies. E.g. screen 2000 px,
        // visible 1200: hidden 800 exceeds 500, so height becomes 1200; visible 1900: hidden 100,
        // so height is set to 2000.
        int newVisibleHeight = computeVisibleHeight();
        if (newVisibleHeight != this.previousHeight) {
            int screenHeight = this.contentView.getRootView().getHeight();
            int hiddenHeight = screenHeight - newVisibleHeight;
            if (hiddenHeight > screenHeight / 4) {
                this.contentLayoutParams.height = screenHeight - hiddenHeight;
            } else {
                this.contentLayoutParams.height = screenHeight;
            }
            this.contentView.requestLayout();
            this.previousHeight = newVisibleHeight;
        }
    }
}
