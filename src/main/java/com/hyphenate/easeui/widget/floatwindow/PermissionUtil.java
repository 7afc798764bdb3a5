package com.hyphenate.easeui.widget.floatwindow;

import android.app.Activity;

import app.api.ActivityStackManager;
import app.api.PermissionHandler;
import app.api.listener.PermissionCallback;

/**
 * Asks the screen in front for runtime permissions (through its PermissionHandler, which shows
 * the rationale when the system wants one) and calls back once all of them are granted.
 */
public class PermissionUtil {

    public static void getPermission(final PermissionCallback callback, String rationale, String... permissions) {
        Activity activity = ActivityStackManager.getInstance().getActivity();
        if (!(activity instanceof PermissionHandler)) {
            return;
        }
        ((PermissionHandler) activity).requestPermissions2(new PermissionHandler.PermissionCallback() {
            @Override
            public void agreeAllPermission() {
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }, rationale, permissions);
    }
}
