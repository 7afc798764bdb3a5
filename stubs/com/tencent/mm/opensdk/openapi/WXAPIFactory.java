package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the WeChat open SDK (not available here). The channel it makes checks for the
 * WeChat client ("com.tencent.mm") with the package manager; a request is recorded in
 * SENT_REQUESTS and counts as sent when the client is installed and the app id was registered.
 * The stand-in WeChat client (WXStandInClient) answers sign-in requests to the app's entry screen.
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
                WXStandInClient.answer(context, registeredAppId, req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || handler == null || !extras.containsKey("_wxapi_command_type")) {
                    return false;
                }
                if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDAUTH) {
                    handler.onResp(new SendAuth.Resp(extras));
                    return true;
                }
                return false;
            }
        };
    }
}
