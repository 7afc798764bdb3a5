/*
 * Draws two arcs on one oval each frame: the background ring in full, then the progress arc whose
 * sweep is current out of MAX; setCurrent clamps the value and redraws.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring progress: a faint full ring with the part current/max drawn over it, clockwise from the
 * top. max is 100.
 */
public class RoundProgressView extends View {

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 3dp converted to pixels for the screen density, so the ring keeps its
        // thickness across devices.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps on the progress arc only; the full ring has no ends to cap.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5C8D"));
    }

    /**
     * Progress from 0 to 100; values outside are clamped.
     */
    public void setCurrent(int current) {
        // Example: -5 stores 0 and 150 stores 100.
        this.current = Math.max(0, Math.min(MAX, current));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the stroke stays inside the view; e.g. 100x80
        // with a 6px stroke gives size 80 and an oval from 13 to 87 across and 3 to 77 down.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Starts at -90 degrees, the top; current 25 sweeps 90 degrees to the right-hand side.
        canvas.drawArc(oval, -90, 360f * current / MAX, false, progressPaint);
    }
}
