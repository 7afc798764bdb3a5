/*
 * A plain View that creates a GestureController on construction and relays that controller's four
 * callbacks to an optional outside listener. Every constructor calls initDetector, so the detector
 * is always set once construction finishes. The relay reads the listener field on each event, so
 * the listener can be set or swapped at any time. Events that arrive while it is null are dropped.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.media.GestureController;

/**
 * 自定义的View
 */
public class GestureView extends View {

    public GestureController detector;
    /**
     * Null until setOnGestureListener is called; each relayed callback checks it first.
     */
    public GestureListener listener = null;

    /**
     *手势的回调接口
     */
    public interface GestureListener {
        void onStart();

        void onMove(float rawX, float rawY);

        void onEnd();

        void onDoubleTap();
    }

    public GestureView(Context context) {
        super(context);
        initDetector();
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetector();
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDetector();
    }

    public void setOnGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the constructors, so it is final and subclasses cannot override it while the
     * object is still being built.
     */
    public final void initDetector() {
        detector = new GestureController(getContext(), this);
        // An inner relay is passed rather than the outside listener itself, so a listener set
        // later still receives events without rebuilding the detector.
        detector.setListener(new GestureListener() {
            @Override
            public void onMove(float rawX, float rawY) {
                if (listener != null) {
                    listener.onMove(rawX, rawY);
                }
            }

            @Override
            public void onEnd() {
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onDoubleTap() {
                if (listener != null){
                    listener.onDoubleTap();
                }
            }

            @Override
            public void onStart() {
                if (listener != null){
                    listener.onStart();
                }
            }
        });
    }
}
