/*
 * Records the grant result of each permission from the system's permission callback in one shared
 * map, logging each result.
 */
package com.hyphenate.easeui.hx;

import android.content.pm.PackageManager;

import app.api.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest grant result of each runtime permission the chat screens asked for, as
 * reported by onRequestPermissionsResult.
 */
public class PermissionsManager {

    public static PermissionsManager instance;

    /**
     * Maps a permission name to whether it was granted; a permission never reported has no entry,
     * and a newer result replaces the older one.
     */
    public final Map<String, Boolean> results = new HashMap<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null || results == null) return;
        // Pairs are matched by index only up to the shorter array, so two permissions with one
        // result store only the first permission.
        int size = Math.min(permissions.length, results.length);
        for (int i = 0; i < size; i++) {
            boolean granted = results[i] == PackageManager.PERMISSION_GRANTED;
            this.results.put(permissions[i], granted);
            LogUtils.log("PermissionsManager " + permissions[i] + (granted ? " granted" : " denied"));
        }
    }
}
