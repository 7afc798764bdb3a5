package com.github.chrisbanes.photoview;

/**
 * Stand-in for PhotoView (not served here): hears each change of the zoom made by a pinch.
 */
public interface OnScaleChangedListener {

    /**
     * @param scaleFactor the factor of this step (above 1 zooms in)
     * @param focusX      the pinch's focus in view pixels
     * @param focusY      the pinch's focus in view pixels
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
