package com.hyphenate.easeui.widget.floatwindow;

/**
 * What happens to a float window: it moved, was shown, hidden or removed, its slide to the screen
 * edge started or ended, or the app went to the background while the window stays on the desktop.
 */
public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
