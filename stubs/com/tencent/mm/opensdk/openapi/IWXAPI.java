package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK (not available here): the app's channel to the WeChat client.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Whether the WeChat client is installed on the device. */
    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);

    /**
     * Reads WeChat's answer from the Intent that opened the app's entry screen and hands it to
     * the handler; false when the Intent holds none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
