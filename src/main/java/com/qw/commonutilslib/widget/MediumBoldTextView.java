/*
 * Draws text heavier than its font by stroking each glyph's outline as well as filling it. The
 * stroke width comes from the text_strokeWidth styled attribute, defaulting to 1.0. It is read
 * once in the constructor and applied to the view's own paint just before each draw.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.api.Styleables;

public class MediumBoldTextView extends AppCompatTextView {

    /**
     * Read once at construction; changing it later takes effect at the next onDraw.
     */
    public float strokeWidth;

    public MediumBoldTextView(Context context) {
        this(context, null);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediumBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MediumBoldTextView, defStyleAttr, 0);
        strokeWidth = a.getFloat(Styleables.MediumBoldTextView_text_strokeWidth, 1.00f);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        // Set on every draw because the paint belongs to the TextView; FILL_AND_STROKE thickens
        // each glyph outline by this width.
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}
