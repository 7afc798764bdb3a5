/*
 * Each level method formats its message with String.format and writes it to android.util.Log; if
 * formatting throws, the raw format string is logged instead.
 */
package com.mob.secverify.log;

import android.util.Log;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the SDK's log, written to
 * android.util.Log under the tag "SecVerify".
 */
public class VerifyLog {

    private static final String TAG = "SecVerify";
    private static final VerifyLog INSTANCE = new VerifyLog();

    private VerifyLog() {
    }

    public static void prepare() {
    }

    public static VerifyLog getInstance() {
        return INSTANCE;
    }

    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public void d(Throwable t, String format, Object... args) {
        Log.d(TAG, format(format, args), t);
    }

    public void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public void i(Throwable t, String format, Object... args) {
        Log.i(TAG, format(format, args), t);
    }

    public void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public void w(Throwable t, String format, Object... args) {
        Log.w(TAG, format(format, args), t);
    }
}
