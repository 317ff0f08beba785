/*
 * Draws a round arrow in the app's main colour and spins it through the view's property animator.
 * The constructor fixes the paint once. onMeasure asks for 32 dp square, and onDraw scales the arc
 * and the arrow head to whatever size the layout gives.
 */
package com.dalrafen.smartkitchen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalrafen.smartkitchen.R;

/**
 * A "scan again" icon, drawn as a circular arrow. refresh(turns) spins it that many turns while a
 * scan runs.
 */
public class RefreshView extends View {
    /**
     * Time for one full turn, so refresh(3) runs for 1800 ms up to 1080 degrees.
     */
    private static final long TURN_MILLIS = 600;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final Path arrow = new Path();

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.main_color));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setClickable(true);
    }

    /** Spins the icon the given number of full turns. */
    public void refresh(int turns) {
        // Cancelling and resetting to 0 first stops a second call from adding onto a spin still in
        // progress.
        animate().cancel();
        setRotation(0);
        animate().rotation(360f * turns).setDuration(TURN_MILLIS * turns).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32 dp, which is 96 px at density 3; resolveSize keeps that unless the parent's
        // spec is exact or smaller.
        int size = Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Insets by two strokes so the arrow head stays inside the view. At 96 px with a 9 px
        // stroke, the radius is 48 - 18 = 30.
        float radius = size / 2 - 2 * stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The style is set before each draw because the same paint fills the arrow later in this
        // pass and would otherwise fill the arc on the next frame.
        paint.setStyle(Paint.Style.STROKE);
        // Starts at -60 degrees and sweeps 300 degrees clockwise, which leaves a gap at the top
        // between 240 and 300.
        canvas.drawArc(arc, -60, 300, false, paint);
        // The arrow head sits at the open end of the arc, at the top right, pointing along it.
        float endX = cx + radius * (float) Math.cos(Math.toRadians(-60));
        float endY = cy + radius * (float) Math.sin(Math.toRadians(-60));
        arrow.reset();
        // The triangle is sized in strokes so it grows with the line: with a 9 px stroke its
        // corners sit 18 to 22.5 px from the arc's end on each axis.
        arrow.moveTo(endX - 2 * stroke, endY - 2 * stroke);
        arrow.lineTo(endX + 2 * stroke, endY + 2 * stroke);
        arrow.lineTo(endX - 2.5f * stroke, endY + 2.5f * stroke);
        arrow.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(arrow, paint);
    }
}
