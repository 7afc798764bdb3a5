/*
 * Builds and launches an intent for a brand-specific auto-start or background-launch settings
 * screen, chosen by matching the lowercased Build.BRAND against fixed package and activity names.
 * openAutoStartSettings is the entry point: it asks getAutoStartIntent for the target, and if
 * starting that throws, it opens the app's details settings instead. Brands with no entry get the
 * general system settings screen. The is* helpers answer single-brand checks on the same
 * Build.BRAND value and return false when it is null.
 */
package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.PermissionUtils;

public class AutoStartUtils {

    /**
     * Any launch failure, including a vendor screen that is not installed, falls through to
     * PermissionUtils.launchAppDetailsSettings().
     */
    public static void openAutoStartSettings(Context context) {
        try {
            // Whether the component exists is only found out here, at launch time:
            // getAutoStartIntent never checks for it, so a missing screen shows up only as the
            // exception caught below.
            context.startActivity(getAutoStartIntent());
        } catch (Exception e) {
            PermissionUtils.launchAppDetailsSettings();
        }
    }

    /**
     * Each brand check lowercases Build.BRAND and compares the whole string for equality, so a
     * brand with extra characters returns false. This one accepts either of two brand strings, the
     * same pair that share one case in getAutoStartIntent.
     */
    public static boolean isHuawei() {
        if (Build.BRAND == null) {
            return false;
        } else {
            if (Build.BRAND.toLowerCase().equals("huawei")||Build.BRAND.toLowerCase().equals("honor")) {
                return true;
            } else {
                return false;
            }

        }
    }
    public static boolean isOppo() {
        if (Build.BRAND == null) {
            return false;
        } else {
            if (Build.BRAND.toLowerCase().equals("oppo")) {
                return true;
            } else {
                return false;
            }

        }
    }
    public static boolean isSamsung() {
        if (Build.BRAND == null) {
            return false;
        } else {
            if (Build.BRAND.toLowerCase().equals("samsung")) {
                return true;
            } else {
                return false;
            }

        }
    }
    public static boolean isVivo() {
        if (Build.BRAND == null) {
            return false;
        } else {
            if (Build.BRAND.toLowerCase().equals("vivo")) {
                return true;
            } else {
                return false;
            }

        }
    }
    public static boolean isXiaomi() {
        if (Build.BRAND == null) {
            return false;
        } else {
            if (Build.BRAND.toLowerCase().equals("xiaomi")) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * The case labels are lowercase, so lowercasing first lets brand strings that differ only in
     * letter case reach the same entry. A brand without a case leaves componentName null.
     */
    public static Intent getAutoStartIntent() {
        String brand = Build.BRAND.toLowerCase();
        ComponentName componentName = null;
        switch (brand) {
            case "xiaomi":
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case "vivo":
                // For this brand the target depends on the OS level: API 23 (M) and above uses one
                // package, and older releases use another.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    componentName = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                } else {
                    componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.SoftwareManagerActivity");
                }
                break;
            case "meizu":
                componentName = new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
                break;
            // These two brand strings fall through to the same system-manager screen.
            case "huawei":
            case "honor":
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                break;
            case "oneplus":
                componentName = new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity");
                break;
            case "oppo":
                componentName = new ComponentName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
                break;
            case "360":
                componentName = new ComponentName("com.yulong.android.coolsafe", "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
                break;
            case "meitu":
                componentName = new ComponentName("com.meitu.mobile.security.autorun", "com.meitu.mobile.security.autorun.AutorunActivity");
                break;
            case "samsung":
                componentName = new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity");
                break;
        }

        Intent intent = new Intent();
        intent.addFlags(268435456);
        // Exactly one of component or action is set: an explicit component when the brand matched,
        // otherwise Settings.ACTION_SETTINGS. Either way the returned intent has a target to
        // resolve.
        if (componentName != null) {
            intent.setComponent(componentName);
        } else {
            intent.setAction(Settings.ACTION_SETTINGS);
        }

        return intent;
    }


}
