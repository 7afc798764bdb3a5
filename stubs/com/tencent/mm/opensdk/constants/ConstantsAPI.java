package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat open SDK (not available here): the kinds of request and answer.
 */
public final class ConstantsAPI {

    public static final int COMMAND_UNKNOWN = 0;
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
