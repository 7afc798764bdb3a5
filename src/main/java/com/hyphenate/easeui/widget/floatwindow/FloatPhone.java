/*
 * Puts the float view in an overlay window of its own through WindowManager. setSize, setGravity
 * and setView only record values in one LayoutParams, and init adds the view with them. The
 * position calls write into the same LayoutParams and push it to the window only while it is
 * added. mAdded ties these together, and dismiss clears it so a later init can add the view again.
 */
package com.hyphenate.easeui.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.api.LogUtils;

/**
 * The float window as a window of its own above other apps (WindowManager overlay). It needs the
 * "draw over other apps" permission: without it nothing is added and {@link #isAdded()} stays
 * false.
 */
class FloatPhone extends FloatView {

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;
    private View mView;
    private boolean mAdded;

    FloatPhone(Context applicationContext) {
        mContext = applicationContext;
        mWindowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        // From Android O an overlay must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and touches outside its bounds pass to what lies
        // beneath, so the app or desktop behind stays usable.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mLayoutParams.windowAnimations = 0;
    }

    @Override
    public void setSize(int width, int height) {
        mLayoutParams.width = width;
        mLayoutParams.height = height;
    }

    @Override
    public void setView(View view) {
        mView = view;
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mLayoutParams.gravity = gravity;
        mLayoutParams.x = xOffset;
        mLayoutParams.y = yOffset;
    }

    /**
     * Adds the view to the screen, once; false when the permission is missing or the system
     * refuses the window.
     */
    @Override
    public void init() {
        // Returning when already added keeps repeated show calls from adding the view twice.
        if (mAdded || mView == null) {
            return;
        }
        // Settings.canDrawOverlays exists only from Android M on, so older versions skip the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            LogUtils.log("FloatWindow: no permission to draw over other apps");
            return;
        }
        try {
            mWindowManager.addView(mView, mLayoutParams);
            mAdded = true;
        } catch (RuntimeException e) {
            LogUtils.log("FloatWindow: window refused: " + e.getMessage());
        }
    }

    boolean isAdded() {
        return mAdded;
    }

    @Override
    public void dismiss() {
        if (mAdded) {
            try {
                mWindowManager.removeViewImmediate(mView);
            } catch (RuntimeException e) {
                LogUtils.log("FloatWindow: remove failed: " + e.getMessage());
            }
            // This is cleared even when removal threw, so the state never claims a window that may
            // be gone.
            mAdded = false;
        }
    }

    @Override
    public void updateXY(int x, int y) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        // Before init only the params change, and the stored x and y take effect when the view is
        // added.
        if (mAdded) {
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        }
    }

    @Override
    public void updateX(int x) {
        updateXY(x, mLayoutParams.y);
    }

    @Override
    public void updateY(int y) {
        updateXY(mLayoutParams.x, y);
    }

    @Override
    public int getX() {
        return mLayoutParams.x;
    }

    @Override
    public int getY() {
        return mLayoutParams.y;
    }

    static int defaultGravity() {
        return Gravity.TOP | Gravity.START;
    }
}
