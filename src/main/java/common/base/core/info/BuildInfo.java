/*
 * Reads the version name of the installed app through the package manager, with "" as the
 * fallback.
 */
package common.base.core.info;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qw.commonutilslib.Utils;

/**
 * The installed app's version, read from the package manager.
 */
public class BuildInfo {

    /**
     * 已安装版本名, 例如 "1.2.0"; 读不到时为 ""
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // A missing PackageInfo or a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 上报给服务端的应用版本, 即版本名
     */
    public static String getAppVersion() {
        return getVersionName();
    }

    private static PackageInfo getPackageInfo() {
        // Without an application context no lookup is possible, so the caller sees "".
        if (Utils.getContext() == null) {
            return null;
        }
        try {
            // Flag 0 asks for no extra package details; only the basic fields are needed.
            return Utils.getContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
