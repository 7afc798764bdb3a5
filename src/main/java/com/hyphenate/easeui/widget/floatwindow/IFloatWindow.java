package com.hyphenate.easeui.widget.floatwindow;

import android.view.View;

/**
 * A float window built by {@link FloatWindow.B#build()} and found again by its tag.
 */
public interface IFloatWindow {
    /**
     * Makes the window visible (it is added to the screen the first time).
     */
    void show();

    /**
     * Hides the window; it keeps its place and content for the next show().
     */
    void hide();

    boolean isShowing();

    /**
     * The content view given to the builder.
     */
    View getView();
}
