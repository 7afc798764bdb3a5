package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat open SDK (not available here). The channel it makes checks for the
 * WeChat client ("com.tencent.mm") with the package manager; a request is only recorded in
 * SENT_REQUESTS (the WeChat protocol itself is not reproduced) and counts as sent when the client
 * is installed and the app id was registered.
 */
public final class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final List<BaseReq> SENT_REQUESTS = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return id != null && id.length() > 0;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req == null || registeredAppId == null || !isWXAppInstalled()) {
                    return false;
                }
                SENT_REQUESTS.add(req);
                return true;
            }
        };
    }
}
