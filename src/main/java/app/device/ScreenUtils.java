/*
 * Reads display dimensions from the default display through the app-wide WindowManager, either as
 * the real physical size or through DisplayMetrics. getScreenWidth and getScreenHeight just read
 * from getRealScreenSize, while the metrics-based methods can report a smaller area where system
 * decorations are excluded. isLongScreen caches its answer in two static volatile flags, so the
 * ratio is computed once per process.
 */
package app.device;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.api.LogUtils;

import com.qw.commonutilslib.Utils;

public final class ScreenUtils {

    /**
     * Returns (0, 0) if the WindowManager lookup or the display query throws, because the
     * exception is only printed and the empty Point is returned. From KitKat on it uses
     * getRealSize, which does not subtract system decorations; older releases fall back to
     * getSize.
     */
    @NonNull
    public static Point getRealScreenSize() {
        Point point = new Point();
        try {
            Display display = ((WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                display.getRealSize(point);
            } else {
                display.getSize(point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    public static int getScreenHeight() {
        Point realScreenSize = getRealScreenSize();
        return realScreenSize.y;
    }

    public static int getScreenWidth() {
        return getRealScreenSize().x;
    }
    public static int getMetricsWidth() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        return width;
    }

    /**
     * Returns the shorter side in pixels whatever the orientation, e.g. 1080 for both a 1080x2340
     * portrait and a 2340x1080 landscape display; equal sides return that value.
     */
    public static int getMinScreenSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        return width > height ? height: width;
    }

    public static volatile boolean isLongScreen=false;
    public static volatile boolean isLongScreenValue = false;

    /**
     * 判断手机是否是长屏手机：屏幕长边与短边之比不小于1.97即判定为长屏，结果只计算一次
     */
    public static boolean isLongScreen(Context context) {
        if (isLongScreen)
            return isLongScreenValue;
        // The flag is set before computing, so a pre-Lollipop device or a null WindowManager
        // leaves false cached for all later calls.
        isLongScreen = true;
        isLongScreenValue = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                float screenLength;
                // Divides the longer side by the shorter so orientation does not matter: 1080x2340
                // gives 2340/1080 ≈ 2.17, which counts as long; 1080x1920 gives about 1.78, which
                // does not.
                if (point.x < point.y) {
                    screenLength = point.y / (float) point.x;
                } else {
                    screenLength = point.x / (float) point.y;
                }
                if (screenLength >= 1.97f) {
                    isLongScreenValue = true;
                }
            }
        }
        return isLongScreenValue;

    }

    public static DisplayMetrics displayMetrics;

    /**
     * Returns the static displayMetrics when it is non-null. Otherwise it queries the default
     * display of the given context and logs width, height and density on each such call.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics != null)
            return displayMetrics;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        LogUtils.info("screen width=" + metrics.widthPixels + "px, screen height=" + metrics.heightPixels + "px, densityDpi=" + metrics.densityDpi + ", density=" + metrics.density);
        return metrics;
    }

}
