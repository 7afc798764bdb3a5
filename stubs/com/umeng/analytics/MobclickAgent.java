package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng analytics agent (not available here). Nothing is sent anywhere: each
 * call is only recorded in EVENTS, e.g. "onResume:HomeActivity" or "onProfileSignIn:1001".
 */
public class MobclickAgent {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        EVENTS.add("onResume:" + nameOf(context));
    }

    public static void onPause(Context context) {
        EVENTS.add("onPause:" + nameOf(context));
    }

    public static void onProfileSignIn(String userId) {
        EVENTS.add("onProfileSignIn:" + userId);
    }

    private static String nameOf(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
