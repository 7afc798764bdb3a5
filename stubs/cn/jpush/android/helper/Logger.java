package cn.jpush.android.helper;

import android.util.Log;

/**
 * Stand-in for the log helper of the JPush sample code that the app's legacy receiver calls:
 * writes to the Android log.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
