package com.mob;

import android.content.Context;

/**
 * Stand-in for the Mob SDK core (not available here): holds the app context and the user's answer
 * to the Mob privacy policy. The one-tap sign-in stand-in (com.mob.secverify.SecVerify) refuses to
 * work until the policy is granted. Nothing is sent anywhere.
 */
public class MobSDK {

    private static Context context;
    private static volatile boolean policyGranted;
    private static volatile boolean policySubmitted;

    private MobSDK() {
    }

    /** Optional: the stand-in finds the application itself when this was not called. */
    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** The application context (from init, else the running application, looked up each time). */
    public static Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Throwable ignored) {
            // no running application
        }
        return null;
    }

    /**
     * Records the user's answer to the privacy policy; the callback, if any, hears that the answer
     * was taken.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        policySubmitted = true;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }

    /** Whether an answer to the policy was submitted at all. */
    public static boolean isPolicySubmitted() {
        return policySubmitted;
    }

    /** Whether the SDK is banned for this app: never in the stand-in. */
    public static boolean isForb() {
        return false;
    }

    /** Whether this is the Mob build of the SDK: always. */
    public static boolean isMob() {
        return true;
    }
}
