// Stand-in for the Hyphenate IM SDK class EasyUtils: isSingleActivity counts the app's live
// activities (tracked from EMClient.init through Application.ActivityLifecycleCallbacks), falling
// back to ActivityManager's task list; no network, no media.
package com.hyphenate.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class EasyUtils {

    private static Application trackedApp;
    private static int liveActivities;

    /** Starts counting the activities of app (created and not yet destroyed); once per app. */
    public static synchronized void trackActivities(Application app) {
        if (app == null || app == trackedApp) {
            return;
        }
        trackedApp = app;
        liveActivities = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                count(app, 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                count(app, -1);
            }
        });
    }

    private static synchronized void count(Application app, int delta) {
        if (app == trackedApp) {
            liveActivities = Math.max(0, liveActivities + delta);
        }
    }

    /** True when the calling activity is the only one the app has open. */
    @SuppressWarnings("deprecation")
    public static boolean isSingleActivity(Context context) {
        synchronized (EasyUtils.class) {
            if (trackedApp != null && context != null && context.getApplicationContext() == trackedApp) {
                return liveActivities <= 1;
            }
        }
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).numActivities == 1;
    }
}
