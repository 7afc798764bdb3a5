// Stand-in for the Hyphenate call SDK class com.superrtc.sdk.VideoView: a plain SurfaceView that
// keeps its scale mode and mirror flag; no media is rendered.
package com.superrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

    public enum EMCallViewScaleMode {
        EMCallViewScaleModeAspectFit,
        EMCallViewScaleModeAspectFill
    }

    /** The view's renderer; dispose() releases it (nothing is drawn by the stand-in). */
    public static class Renderer {
        private boolean disposed;

        public synchronized void dispose() {
            disposed = true;
        }

        public synchronized boolean isDisposed() {
            return disposed;
        }
    }

    private final Renderer renderer = new Renderer();
    private EMCallViewScaleMode scaleMode = EMCallViewScaleMode.EMCallViewScaleModeAspectFit;
    private boolean mirror;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleMode(EMCallViewScaleMode mode) {
        this.scaleMode = mode == null ? EMCallViewScaleMode.EMCallViewScaleModeAspectFit : mode;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public Renderer getRenderer() {
        return renderer;
    }
}
