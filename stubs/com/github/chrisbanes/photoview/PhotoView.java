package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView (not served here), with the members the app calls: an ImageView that a
 * pinch zooms between 1x and 3x around the pinch's focus (the whole view is scaled, the picture
 * keeps its scale type), setScale to set the zoom, and a listener for each change.
 */
public class PhotoView extends AppCompatImageView {

    public static final float MIN_SCALE = 1.0f;
    public static final float MAX_SCALE = 3.0f;

    private final ScaleGestureDetector scaleDetector;
    private OnScaleChangedListener scaleChangeListener;
    private float scale = 1.0f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = target / scale;
                if (factor != 1f) {
                    applyScale(target, detector.getFocusX(), detector.getFocusY());
                    if (scaleChangeListener != null) {
                        scaleChangeListener.onScaleChange(factor, detector.getFocusX(), detector.getFocusY());
                    }
                }
                return true;
            }
        });
    }

    /** The current zoom (1 = not zoomed). */
    public float getScale() {
        return scale;
    }

    /** Sets the zoom around the view's centre, kept between MIN_SCALE and MAX_SCALE. */
    public void setScale(float scale) {
        applyScale(Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale)), getWidth() / 2f, getHeight() / 2f);
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        this.scaleChangeListener = listener;
    }

    private void applyScale(float value, float focusX, float focusY) {
        scale = value;
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(value);
        setScaleY(value);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
