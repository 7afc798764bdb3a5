/*
 * Writes messages to the Android log under a fixed tag or a given one, with many alias names that
 * forward to debug, info, warn or error.
 */
package app.api;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "yjlive";

    private LogUtils() {
    }

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so a null never reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        log(msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
