package app.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.qw.commonutilslib.Utils;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import app.api.FileTailReader;
import app.api.LogUtils;
import app.api.PrefsStore;

/**
 * 应用信息: 渠道、版本、安装来源, and starting the app's screens.
 * <p>
 * The channel and the install source are written at the end of the APK (the zip comment), in the
 * block FileTailReader reads: either a plain channel name, or a JSON object with "channel" and,
 * for an install from a share link, "superiorId" and "groupId". Without such a block the channel
 * comes from the manifest meta-data CHANNEL (or UMENG_CHANNEL), else it is {@link #COMMON_CHANNEL}.
 */
public class AppUtils {

    /** 官方渠道: the app's own download, not an app store. */
    public static final String COMMON_CHANNEL = "common";

    private static String channel;
    private static JSONObject apkInfo;
    private static boolean apkInfoRead;

    /**
     * 获取渠道名
     */
    public static String getChannel() {
        if (channel == null) {
            String value = null;
            JSONObject info = getApkInfo();
            if (info != null) {
                value = info.optString("channel", null);
            }
            if (TextUtils.isEmpty(value)) {
                value = getMetaData("CHANNEL");
            }
            if (TextUtils.isEmpty(value)) {
                value = getMetaData("UMENG_CHANNEL");
            }
            channel = TextUtils.isEmpty(value) ? COMMON_CHANNEL : value.trim();
        }
        return channel;
    }

    /**
     * 是否官方渠道
     */
    public static boolean isCommonChannel() {
        return TextUtils.equals(COMMON_CHANNEL, getChannel());
    }

    /**
     * 是否允许应用内升级: app stores update their own copies, so only the official channel does.
     */
    public static boolean hasChannelUpgrade() {
        return isCommonChannel();
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 当前版本是否低于 version, compared number by number ("1.2.10" is above "1.2.9"); an empty
     * version gives false.
     */
    public static boolean isVersionLower(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        return compareVersion(getVersionName(Utils.getContext()), version) < 0;
    }

    public static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? leadingNumber(pa[i]) : 0;
            long vb = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /**
     * 保存安装来源 (the inviter and group of a share-link install) when none is saved yet; the
     * login screens send them with the registration.
     */
    public static void saveInstallInfo() {
        JSONObject info = getApkInfo();
        if (info == null) {
            return;
        }
        PrefsStore store = PrefsStore.getDefault();
        String superiorId = info.optString("superiorId", "");
        String groupId = info.optString("groupId", "");
        if (!TextUtils.isEmpty(superiorId) && TextUtils.isEmpty(store.getString("key_install_superior_id"))) {
            store.putString("key_install_superior_id", superiorId);
        }
        if (!TextUtils.isEmpty(groupId) && TextUtils.isEmpty(store.getString("key_install_group_id"))) {
            store.putString("key_install_group_id", groupId);
        }
    }

    /**
     * 安装APK
     */
    public static void installApk(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            LogUtils.error("installApk: no file " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.error("installApk: " + e.getMessage());
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (TextUtils.equals(info.processName, context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 将应用切到前台: the app's task moves to the front, or the app is launched when it has none.
     */
    public static void bringToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks != null && !tasks.isEmpty()) {
                tasks.get(0).moveToFront();
                return;
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }

    /**
     * 回到指定页面: the running instance of the screen comes to the front (a new one starts when
     * there is none).
     */
    public static void restartApp(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    private static String getMetaData(String key) {
        try {
            Context context = Utils.getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The block at the end of the APK as JSON ({"channel": name} for a plain name), or null.
     */
    private static synchronized JSONObject getApkInfo() {
        if (!apkInfoRead) {
            apkInfoRead = true;
            try {
                String apkPath = Utils.getContext().getApplicationInfo().sourceDir;
                String tail = TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile()
                        ? null : FileTailReader.readTailString(apkPath);
                if (tail != null) {
                    tail = tail.trim();
                    if (tail.startsWith("{")) {
                        apkInfo = new JSONObject(tail);
                    } else if (tail.matches("[A-Za-z0-9_\\-]{1,32}")) {
                        apkInfo = new JSONObject().put("channel", tail);
                    }
                }
            } catch (Exception e) {
                LogUtils.error("read apk info: " + e.getMessage());
            }
        }
        return apkInfo;
    }
}
