/*
 * Builds the common request parameters when constructed. It gathers the network IP, OS version,
 * brand, model, app version name and device ID, and adds each under its key only when it is
 * non-empty. It then always adds osType, and the inherited sorted map hands everything back
 * through build().
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import common.base.core.info.BuildInfo;
import common.base.core.info.DeviceInfo;
import app.api.network.NetworkUtils;

public class ParamCommomBase extends RequestParamBuilder{

    public ParamCommomBase() {
        // IP地址
        String ip = NetworkUtils.getIpAddress(Utils.getApp());
        // TextUtils.isEmpty is true for both null and "", so a missing value leaves its key out
        // entirely instead of sending an empty string.
        if (!TextUtils.isEmpty(ip)) {
            super.add("ip",ip);
        }

        // 操作系统版本
        String osVersion = DeviceInfo.getOsVersion();
        if (!TextUtils.isEmpty(osVersion)) {
            super.add("osVersion",osVersion);
        }

        // 手机品牌
        String brand = DeviceInfo.getBrand();
        if (!TextUtils.isEmpty(brand)) {
            super.add("brand", brand);
        }

        // 手机型号
        String model = DeviceInfo.getModel();
        if (!TextUtils.isEmpty(model)) {
            super.add("deviceModel",model);
        }

        // 应用版本
        String versionName = BuildInfo.getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            super.add("appVersion", versionName);
        }

        // 设备唯一识别码 DeviceID
        String uniqueDeviceId = DeviceInfo.getDeviceId(Utils.getApp());
        if (!TextUtils.isEmpty(uniqueDeviceId)) {
            super.add("deviceId", uniqueDeviceId);
        }

        // 操作系统类型
        super.add("osType","ANDROID");
    }
}
