package com.mob.secverify;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the app's own views that
 * the next auth page shows over its layout (each keeps its layout params, for a RelativeLayout).
 */
public class CustomUIRegister {

    private static final List<View> views = new ArrayList<View>();
    private static CustomViewClickListener listener;

    private CustomUIRegister() {
    }

    /** Replaces the views of earlier calls; a click on one of them reaches the listener. */
    public static synchronized void addCustomizedUi(List<View> customViews, CustomViewClickListener clickListener) {
        views.clear();
        if (customViews != null) {
            views.addAll(customViews);
        }
        listener = clickListener;
    }

    public static synchronized List<View> getCustomizedUi() {
        return Collections.unmodifiableList(new ArrayList<View>(views));
    }

    public static synchronized CustomViewClickListener getCustomViewClickListener() {
        return listener;
    }
}
