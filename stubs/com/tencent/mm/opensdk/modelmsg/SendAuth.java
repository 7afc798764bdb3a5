package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK (not available here): a sign-in (authorisation) request.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        /** e.g. "snsapi_userinfo". */
        public String scope;
        /** Echoed back with the answer. */
        public String state;
    }
}
