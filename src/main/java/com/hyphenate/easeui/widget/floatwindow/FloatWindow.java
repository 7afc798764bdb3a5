package com.hyphenate.easeui.widget.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Float windows above the app and the desktop, each kept under a tag:
 * FloatWindow.with(context).setView(view)...setTag(tag).build(), then FloatWindow.get(tag).show()
 * and FloatWindow.destroy(tag). Use them on the main thread.
 */
public class FloatWindow {

    public static final String DEFAULT_TAG = "default_float_window_tag";

    private static final Map<String, IFloatWindow> mFloatWindowMap = new HashMap<>();

    private FloatWindow() {
    }

    public static IFloatWindow get() {
        return get(DEFAULT_TAG);
    }

    /**
     * The window built under this tag, or null.
     */
    public static IFloatWindow get(String tag) {
        return mFloatWindowMap.get(tag);
    }

    public static B with(Context applicationContext) {
        return new B(applicationContext);
    }

    public static void destroy() {
        destroy(DEFAULT_TAG);
    }

    /**
     * Removes the window of this tag from the screen and forgets it; nothing happens for an
     * unknown tag.
     */
    public static void destroy(String tag) {
        IFloatWindow window = mFloatWindowMap.remove(tag);
        if (window instanceof IFloatWindowImpl) {
            ((IFloatWindowImpl) window).dismiss();
        }
    }

    public static class B {
        Context mApplicationContext;
        View mView;
        int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int xOffset;
        int yOffset;
        boolean mShow = true;
        Class<?>[] mActivities;
        int mMoveType = MoveType.fixed;
        int mSlideLeftMargin;
        int mSlideRightMargin;
        long mDuration = 300;
        TimeInterpolator mInterpolator;
        String mTag = DEFAULT_TAG;
        boolean mDesktopShow;
        ViewStateListener mViewStateListener;

        B(Context applicationContext) {
            mApplicationContext = applicationContext.getApplicationContext() != null
                    ? applicationContext.getApplicationContext() : applicationContext;
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return this;
        }

        /**
         * Distance of the window's left edge from the screen's left edge, in px.
         */
        public B setX(int x) {
            xOffset = x;
            return this;
        }

        /**
         * Distance of the top edge from the screen's top as a part of the screen's width
         * ({@link Screen#width}) or height ({@link Screen#height}), e.g. (Screen.height, 0.3f).
         */
        public B setY(int screenType, float ratio) {
            int size = screenType == Screen.width
                    ? mApplicationContext.getResources().getDisplayMetrics().widthPixels
                    : mApplicationContext.getResources().getDisplayMetrics().heightPixels;
            yOffset = (int) (size * ratio);
            return this;
        }

        /**
         * One of {@link MoveType}; for slide, the gaps kept to the left and right screen edges.
         */
        public B setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            mMoveType = moveType;
            mSlideLeftMargin = slideLeftMargin;
            mSlideRightMargin = slideRightMargin;
            return this;
        }

        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        /**
         * show true: the window shows only on these screens (and their subclasses); false: it
         * shows on every screen but these.
         */
        public B setFilter(boolean show, Class<?>... activities) {
            mShow = show;
            mActivities = activities;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            mViewStateListener = listener;
            return this;
        }

        /**
         * Whether the window stays on screen while the app is in the background.
         */
        public B setDesktopShow(boolean show) {
            mDesktopShow = show;
            return this;
        }

        public B setTag(String tag) {
            mTag = tag;
            return this;
        }

        public void build() {
            if (mView == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            if (mFloatWindowMap.containsKey(mTag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            mFloatWindowMap.put(mTag, new IFloatWindowImpl(this));
        }
    }
}
