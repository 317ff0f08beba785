package com.hjq.xtoast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.hjq.xtoast.draggable.SpringDraggable;

/**
 * Stand-in for XToast (com.hjq:xtoast, not served by Maven): a view floating over every screen of
 * the app, in an overlay window at the given gravity and vertical offset, optionally draggable.
 * An overlay needs the "display over other apps" permission; without it nothing is shown.
 */
public class XToast<X extends XToast<?>> {
    private static final String TAG = "XToast";

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentView;
    private SpringDraggable draggable;

    public XToast(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // The window is always an app overlay, so it needs the overlay permission even when given
        // an Activity. XToast given an Activity shows within that Activity's window and needs no
        // such permission.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    public X setView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return self();
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return self();
    }

    public X setYOffset(int yOffset) {
        params.y = yOffset;
        return self();
    }

    public X setDraggable(SpringDraggable draggable) {
        this.draggable = draggable;
        return self();
    }

    public <V extends View> X setOnClickListener(int id, OnClickListener<V> listener) {
        V view = contentView.findViewById(id);
        view.setOnClickListener(v -> listener.onClick(this, view));
        return self();
    }

    public X show() {
        if (contentView.getParent() != null) {
            return self();
        }
        try {
            windowManager.addView(contentView, params);
            if (draggable != null) {
                draggable.start(contentView, windowManager, params);
            }
        } catch (WindowManager.BadTokenException | SecurityException e) {
            Log.w(TAG, "cannot show a floating view: " + e);
        }
        return self();
    }
}
