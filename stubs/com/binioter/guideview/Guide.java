package com.binioter.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for GuideView's Guide (com.binioter:guideview, not served by Maven): a dark mask over
 * the whole Activity with the target view cut out, and the components laid out around that hole.
 * The mask takes every touch; only the components' own click listeners react.
 */
public class Guide {
    private final GuideBuilder builder;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        if (mask != null) {
            return;
        }
        mask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            mask.addView(component.getView(inflater));
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    @SuppressLint("ViewConstructor")
    private class MaskView extends ViewGroup {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final float density;

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            density = context.getResources().getDisplayMetrics().density;
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            hole.setEmpty();
            View target = builder.targetView;
            if (target != null) {
                int[] at = new int[2];
                int[] own = new int[2];
                target.getLocationInWindow(at);
                getLocationInWindow(own);
                float padding = builder.paddingDp * density;
                hole.set(at[0] - own[0] - padding, at[1] - own[1] - padding,
                        at[0] - own[0] + target.getWidth() + padding, at[1] - own[1] + target.getHeight() + padding);
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = builder.components.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                switch (component.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        x = hole.left - w;
                        y = fit(component.getFitPosition(), hole.top, hole.bottom, h);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = hole.right;
                        y = fit(component.getFitPosition(), hole.top, hole.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        x = fit(component.getFitPosition(), hole.left, hole.right, w);
                        y = hole.top - h;
                        break;
                    case Component.ANCHOR_BOTTOM:
                        x = fit(component.getFitPosition(), hole.left, hole.right, w);
                        y = hole.bottom;
                        break;
                    default:
                        x = hole.centerX() - w / 2f;
                        y = hole.centerY() - h / 2f;
                        break;
                }
                int left = Math.round(x + component.getXOffset() * density);
                int top = Math.round(y + component.getYOffset() * density);
                child.layout(left, top, left + w, top + h);
            }
        }

        private float fit(int fitPosition, float start, float end, int size) {
            if (fitPosition == Component.FIT_START) {
                return start;
            }
            if (fitPosition == Component.FIT_END) {
                return end - size;
            }
            return (start + end - size) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!hole.isEmpty()) {
                float corner = builder.cornerDp * density;
                path.addRoundRect(hole, corner, corner, Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouchEvent(MotionEvent event) {
            // Takes every touch and never dismisses, unlike the library, where by default a tap on
            // the mask dismisses the guide; here only dismiss() removes it.
            return true;
        }
    }
}
