/*
 * Stand-in for the keep-alive library com.sdk.keepbackground (not available here): its small
 * preference store, kept in the app's SharedPreferences file "keep_background".
 */
package com.sdk.keepbackground.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.keepbackground.work.DaemonEnv;

public final class SpManager {

    private static final SpManager INSTANCE = new SpManager();

    private SpManager() {
    }

    public static SpManager getInstance() {
        return INSTANCE;
    }

    /** false when unset, or before DaemonEnv.init gave a context. */
    public boolean getBoolean(String key) {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = DaemonEnv.getContext();
        return context == null ? null : context.getSharedPreferences("keep_background", Context.MODE_PRIVATE);
    }
}
