package com.mob.tools.utils;

import android.content.Context;

/**
 * Stand-in for the Mob tools library (not available here): resource helpers.
 */
public class ResHelper {

    private ResHelper() {
    }

    /** dp to pixels with the context's display density (rounded). */
    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
