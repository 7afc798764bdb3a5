package common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.qw.commonutilslib.Utils;

import app.api.ActivityStackManager;

import java.util.List;

/**
 * The app's top activity, and ending the app's process (after closing its activities).
 */
public class ProcessKiller {

    /**
     * The activity on top of the app's stack, or null when none is shown.
     */
    public static Activity getTopActivity() {
        return ActivityStackManager.getInstance().getActivity();
    }

    /**
     * Same as getTopActivity, for callers that need an activity context (e.g. a dialog).
     */
    public static Context getContext() {
        return getTopActivity();
    }

    /**
     * Ends the process named packageName + processSuffix ("" = the app's main process). For this
     * process the activities are closed first; another process of the app is killed directly.
     */
    public static void killProcess(String packageName, String processSuffix) {
        String processName = (packageName == null ? "" : packageName) + (processSuffix == null ? "" : processSuffix);
        Context context = Utils.getContext();
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        boolean isThisProcess = context == null || TextUtils.equals(context.getPackageName(), processName);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (TextUtils.equals(info.processName, processName) && info.pid != Process.myPid()) {
                    Process.killProcess(info.pid);
                    return;
                }
                isThisProcess |= TextUtils.equals(info.processName, processName);
            }
        }
        if (isThisProcess) {
            ActivityStackManager.getInstance().finishAllActivities();
            Process.killProcess(Process.myPid());
        }
    }
}
