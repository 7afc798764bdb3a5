/*
 * Returns device facts, each falling back to "" when unset, and a device id that prefers
 * ANDROID_ID and otherwise uses a UUID generated once and kept in PrefsStore.
 */
package common.base.core.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import app.api.PrefsStore;

/**
 * Facts about the device: brand, model, OS version and a stable device id.
 */
public class DeviceInfo {

    private static final String KEY_DEVICE_UUID = "key_device_uuid";

    /**
     * 手机品牌, 例如 "Xiaomi"
     */
    public static String getBrand() {
        // Each Build field may be null, and the getters turn that into "".
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    /**
     * 手机型号, 例如 "M2011K2C"
     */
    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 系统版本, 例如 "11"
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * 设备唯一识别码: ANDROID_ID; 取不到时用首次生成并保存的 UUID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = null;
        if (context != null) {
            // A null context skips ANDROID_ID, so the id comes from the stored UUID.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // 9774d56d682e549c 是部分早期设备共用的 ANDROID_ID, 不能区分设备
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        // The UUID is saved on first use and read back afterwards, so the fallback id stays the
        // same on every later call.
        String uuid = PrefsStore.getDefault().getString(KEY_DEVICE_UUID);
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID with its four dashes removed gives 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            PrefsStore.getDefault().putString(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
