package com.qw.commonutilslib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.List;

import app.api.ActivityStackManager;

/**
 * Holds the application set at start (YJApplication) and answers the app-wide context questions.
 */
public final class Utils {

    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Context getContext() {
        return app;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    /** The activity on top of the app's stack, or null when none is shown. */
    public static Activity getTopActivity() {
        return ActivityStackManager.getInstance().getActivity();
    }

    public static boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(app.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** The app's own folder on external storage, or its files folder when there is none. */
    public static String getRootDir() {
        File dir = app.getExternalFilesDir(null);
        return (dir != null ? dir : app.getFilesDir()).getAbsolutePath();
    }

    /** A popup over the app can be shown: the app is in front and an activity is on top. */
    public static boolean canShowPopup() {
        Activity top = getTopActivity();
        return top != null && !top.isFinishing() && isAppInForeground();
    }
}
