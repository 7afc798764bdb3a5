/*
 * Wraps the SDK's LocationClient. The constructor creates it, registers this object as the
 * listener, sets GPS on, gcj02 coordinates, full address data and a scan interval, then registers
 * BaiduSDKReceiver for two error actions. The caller starts it with startLocation or with
 * requestPermissionAndStart, which first asks for location permissions from Android 6.0 on. Fixes
 * arrive in onReceiveLocation, which passes them to the callback and stores the coordinates in
 * UserManager. destroy stops the client and unregisters the receiver.
 */
package com.qw.yjlive.manage;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.hyphenate.easeui.R;

import app.api.UserManager;

import java.util.List;

/**
 * 定位管理器
 * <br>
 * 建议调用{@link StartLocationManager#destroy()}销毁
 */

public class StartLocationManager implements BDLocationListener {
    /**
     * 上下文
     */
    public Context context;
    /**
     * 定位回调
     */
    public LocationCallback callback;
    /**
     * 百度定位
     */
    public LocationClient locationClient;
    /**
     * 百度SDK错误广播接收器
     */
    public BaiduSDKReceiver receiver;

    public StartLocationManager(Context context, LocationCallback l) {
        // The two-argument form is a single request.
        this(context, l, true);
    }

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param l             回调
     * @param singleRequest 是否单次请求，true：单次请求   false：周期性请求
     */
    public StartLocationManager(Context context, LocationCallback l, boolean singleRequest) {
        this.context = context;
        this.callback = l;
        //初始化定位，注册监听
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);

        LocationClientOption option = new LocationClientOption();
        // 打开gps
        option.setOpenGps(true);
        // 设置坐标系为gcj02
        option.setCoorType("gcj02");
        // 设置定位的时间间隔，单次请求为0
        option.setScanSpan(singleRequest ? 0 : 3 * 1000);//单位ms
        // 需要地址信息
        option.setAddrType("all");

        locationClient.setLocOption(option);
        //注册SDK广播监听
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        receiver = new BaiduSDKReceiver();
        // The receiver is tied to this context, and destroy unregisters it from the same context.
        context.registerReceiver(receiver, iFilter);
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 开始定位，不申请权限
     */
    public void startLocation() {
        if (locationClient != null) {
            locationClient.start();
        }
    }

    public boolean isLocationStarted() {
        if (locationClient == null) {
            return false;
        }
        return locationClient.isStarted();
    }

    /**
     * 开始定位，Android 6.0 及以上先申请定位权限
     */
    public void requestPermissionAndStart() {
        locationClient.registerLocationListener(this);
        // Below Android 6.0, permissions are granted at install time, so the client starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            permissionUtils.rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                    // The request goes on after the rationale, but the callback is also told of
                    // failure now. A later grant can therefore deliver a location after
                    // onLocationFailed.
                    shouldRequest.again(true);
                    callback.onLocationFailed();
                }
            });
            permissionUtils.callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    //执行定位SDK,启动定位
                    locationClient.start();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    // A denial is reported through onLocationFailed.
                    callback.onLocationFailed();
                }
            });
            permissionUtils.request();
        } else {
            //执行定位SDK,启动定位
            locationClient.start();
        }
    }

    public interface LocationCallback {
        void onLocationReceived(BDLocation location);

        void onLocationFailed();
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // result defaults to the network error text, and a permission check error replaces it.
            // Either way it is only logged and never reaches the callback.
            String result = context.getResources().getString(R.string.network_error);
            if (s.equals("permission check error")) {
                result = context.getResources().getString(R.string.request_permissions_rationale);
                Log.e("LocationManager", "onReceive: "+result);
            } else if (s.equals("network error")) {
                Log.e("LocationManager", "onReceive: "+result);
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            Log.d("LocationManager", "onReceiveLocation: " + location.getLongitude() + "," + location.getLatitude());
            // A longitude equal to Double.MIN_VALUE is treated as no fix and is not passed to the
            // callback.
            if (location.getLongitude() != Double.MIN_VALUE) {
                callback.onLocationReceived(location);
            }
            //保留用户经纬度
            UserManager.getInstance().longitude = location.getLongitude();
            UserManager.getInstance().latitude = location.getLatitude();
        }
    }

    /**
     * 反注册广播接收器，并停止定位服务
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so a
        // repeated destroy is caught here and only logged.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
