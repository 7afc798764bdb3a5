package com.tencent.mm.opensdk.openapi;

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
}
