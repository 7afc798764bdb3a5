package app.base.support.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qw.commonutilslib.Utils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the whole app comes to the foreground (its first screen starts) and goes
 * to the background (its last started screen stops), from the activity lifecycle of the
 * application.
 */
public final class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    public interface AppStatusListener {
        void onForeground();

        void onBackground();

        /**
         * The listener was taken off by {@link #onTerminate(AppStatusListener)}.
         */
        void destroy();
    }

    private static AppLifecycleMonitor sMonitor;
    private static Application sApplication;

    private final List<AppStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private final Set<Activity> mStarted = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    private boolean mForeground;

    private AppLifecycleMonitor() {
    }

    /**
     * Adds the listener (once) and starts following the app, which counts as in the foreground
     * when the system says so at that moment.
     */
    public static synchronized void init(Context context, AppStatusListener listener) {
        Application app = (Application) context.getApplicationContext();
        if (sMonitor == null || sApplication != app) {
            sMonitor = new AppLifecycleMonitor();
            sMonitor.mForeground = Utils.isAppInForeground();
            sApplication = app;
            app.registerActivityLifecycleCallbacks(sMonitor);
        }
        if (listener != null && !sMonitor.mListeners.contains(listener)) {
            sMonitor.mListeners.add(listener);
        }
    }

    public static synchronized void onTerminate(AppStatusListener listener) {
        if (sMonitor != null && listener != null && sMonitor.mListeners.remove(listener)) {
            listener.destroy();
        }
    }

    public static synchronized boolean isForeground() {
        return sMonitor != null && sMonitor.mForeground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted.add(activity);
        if (!mForeground) {
            mForeground = true;
            for (AppStatusListener l : mListeners) {
                l.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted.remove(activity);
        // Screens started before the monitor began are not in the set; the next screen starts
        // before the previous one stops, so an empty set means the app has no screen left.
        if (mStarted.isEmpty() && mForeground && !activity.isChangingConfigurations()) {
            mForeground = false;
            for (AppStatusListener l : mListeners) {
                l.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
