/*
 * Implements ViewStateListener with empty callbacks and stores the call state that subclasses read
 * back when the window reports a state change. It holds voice state (accepted, duration) and video
 * state (opposite and local camera closed). The two setData overloads are told apart by the type
 * of the second argument: setData(true, 0) widens the int 0 to long and sets voice state, while
 * setData(true, false) sets the camera flags. clearData resets all four fields to their defaults.
 */
package com.hyphenate.easeui.floatwindow;

import com.hyphenate.easeui.widget.floatwindow.ViewStateListener;

public class FwViewStateListener implements ViewStateListener {
    public boolean isAccept;
    /**
     * Elapsed call time in milliseconds, as consumed by the voice window's Chronometer base.
     */
    public long duration;

    public boolean closeOppositeCamera;
    public boolean closeLocalCamera;

    public FwViewStateListener() {
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isAccept() {
        return isAccept;
    }

    public long getDuration() {
        return duration;
    }

    public FwViewStateListener(boolean isAccept, long duration) {
        this.isAccept = isAccept;
        this.duration = duration;
    }

    /**
     * Leaves the camera flags untouched.
     */
    public void setData(boolean isAccept, long duration) {
        this.isAccept = isAccept;
        this.duration = duration;
    }

    /**
     * Leaves the voice fields untouched.
     */
    public void setData(boolean isCloseOppositeCamera, boolean isCloseLocalCamera) {
        this.closeOppositeCamera = isCloseOppositeCamera;
        this.closeLocalCamera = isCloseLocalCamera;
    }

    /**
     * Resets all four fields, so a later read sees a call that is not accepted, at zero duration,
     * with both cameras open.
     */
    public void clearData() {
        isAccept = false;
        duration = 0;
        closeOppositeCamera = false;
        closeLocalCamera = false;
    }

    public boolean isCloseOppositeCamera() {
        return closeOppositeCamera;
    }

    public boolean isCloseLocalCamera() {
        return closeLocalCamera;
    }

    /**
     * Each callback is a no-op here; subclasses override the ones they need.
     */
    @Override
    public void onPositionUpdate(int x, int y) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onMoveAnimStart() {

    }

    @Override
    public void onMoveAnimEnd() {

    }

    @Override
    public void onBackToDesktop() {

    }
}
