package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the Mob tools library (not available here): runs a callback on the main thread
 * with a message, always later (posted to the main looper), never inside the calling method.
 */
public class UIHandler {

    private static Handler handler;

    private UIHandler() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean sendEmptyMessage(final int what, final Handler.Callback callback) {
        return handler().post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = what;
                callback.handleMessage(msg);
            }
        });
    }
}
