package com.hyphenate.easeui.widget.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Follows the app's screens for one float window: each resumed screen decides by the filter
 * whether the window shows on it, and when the last started screen stops the app has gone to the
 * background (the desktop).
 */
class FloatLifecycle implements Application.ActivityLifecycleCallbacks {

    interface Callback {
        /** A screen came to the front; show says whether the window belongs on it. */
        void onScreenResumed(boolean show);

        /** No screen of the app is started any more. */
        void onBackToDesktop();
    }

    private final Application mApplication;
    private final boolean mShowOnFiltered;
    private final Class<?>[] mActivities;
    private final Callback mCallback;
    private final Set<Activity> mStarted = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());

    FloatLifecycle(Context applicationContext, boolean showOnFiltered, Class<?>[] activities, Callback callback) {
        mApplication = (Application) applicationContext.getApplicationContext();
        mShowOnFiltered = showOnFiltered;
        mActivities = activities;
        mCallback = callback;
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    void unregister() {
        mApplication.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Without a filter the window shows everywhere. With one, the listed screens (and their
     * subclasses) get "show" and every other screen the opposite.
     */
    boolean needShow(Activity activity) {
        if (mActivities == null || mActivities.length == 0) {
            return true;
        }
        for (Class<?> c : mActivities) {
            if (c.isInstance(activity)) {
                return mShowOnFiltered;
            }
        }
        return !mShowOnFiltered;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCallback.onScreenResumed(needShow(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted.add(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted.remove(activity);
        // Screens started before this window was built are not in the set; the next screen of the
        // app starts before the last one stops, so an empty set means none is left.
        if (mStarted.isEmpty() && !activity.isChangingConfigurations()) {
            mCallback.onBackToDesktop();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
