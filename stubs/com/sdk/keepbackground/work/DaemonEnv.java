/*
 * Stand-in for the keep-alive library com.sdk.keepbackground (not available here): the members the
 * app calls. It starts the app's keep-alive service, asks the system to leave the app out of
 * battery optimisation, and tells the running service to stop through a broadcast.
 */
package com.sdk.keepbackground.work;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.sdk.keepbackground.utils.SpManager;

public final class DaemonEnv {

    /** The broadcast that tells the keep-alive service to stop (sendStopWorkBroadcast). */
    public static final String ACTION_STOP_WORK = "com.sdk.keepbackground.ACTION_STOP_WORK";

    /** The preference that whiteListMatters sets once the whitelist page was opened. */
    public static final String KEY_POWER_WHITE = "isDoPowerWhite";

    static Context app;
    static Class<? extends Service> serviceClass;

    private DaemonEnv() {
    }

    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    /** The application context given to init, or null before it. */
    public static Context getContext() {
        return app;
    }

    /** Starts the service; a start the system refuses (background limits) is ignored. */
    public static void startServiceSafelyWithData(Context context, Class<? extends Service> cls) {
        if (app == null) {
            init(context);
        }
        serviceClass = cls;
        try {
            context.startService(new Intent(context, cls));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system page that lets the user leave this app out of battery optimisation, unless
     * it is left out already; remembers that it did (SpManager "isDoPowerWhite").
     */
    public static void whiteListMatters(Activity activity, String reason) {
        if (app == null) {
            init(activity);
        }
        String pkg = activity.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (pm == null || !pm.isIgnoringBatteryOptimizations(pkg)) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + pkg));
                try {
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                    // No such page on this device: open the app's details page instead.
                    Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
                    try {
                        activity.startActivity(details);
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
        SpManager.getInstance().putBoolean(KEY_POWER_WHITE, true);
    }

    /** Tells the running keep-alive service of this app to stop. */
    public static void sendStopWorkBroadcast(Context context) {
        Intent intent = new Intent(ACTION_STOP_WORK);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
