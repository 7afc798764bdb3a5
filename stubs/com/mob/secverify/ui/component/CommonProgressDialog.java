package com.mob.secverify.ui.component;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the progress dialog the
 * auth page shows while it fetches the sign-in token. Only one is shown at a time.
 */
public class CommonProgressDialog {

    private static ProgressDialog dialog;

    private CommonProgressDialog() {
    }

    public static synchronized void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("正在登录...");
            dialog.setCancelable(false);
            dialog.show();
        } catch (RuntimeException e) {
            dialog = null;
        }
    }

    public static synchronized boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static synchronized void dismissProgressDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException ignored) {
                // its window is already gone
            }
            dialog = null;
        }
    }
}
