/*
 * Converts density-independent pixels to whole pixels, rounded to the nearest pixel, through
 * several aliases of the same conversion, and reads a view's position on screen.
 */
package app.device;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** The view's position on screen: {x, y}. */
    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
}
