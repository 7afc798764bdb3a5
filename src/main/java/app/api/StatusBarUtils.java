package app.api;

import android.app.Activity;
import android.content.Context;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Status bar helpers built on ImmersionBar.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Height of the system status bar in px. */
    public static int getStatusBarHeight(Context context) {
        return ImmersionBar.getStatusBarHeight(context);
    }

    /** Transparent status bar with dark icons; the content is drawn under it. */
    public static void setupStatusBar(Activity activity) {
        ImmersionBar.with(activity)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /** Full-screen pages such as the image gallery: the status bar is hidden. */
    public static void initStatusBar(Activity activity) {
        ImmersionBar.with(activity)
                .transparentStatusBar()
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
    }
}
