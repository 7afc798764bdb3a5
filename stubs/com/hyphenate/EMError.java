// Stand-in for the Hyphenate IM SDK class EMError: the error codes the stand-in reports through
// EMCallBack.onError and HyphenateException; no network, no media.
package com.hyphenate;

public class EMError {

    public static final int EM_NO_ERROR = 0;
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int SERVER_NOT_REACHABLE = 300;
    public static final int MESSAGE_INVALID = 500;
    public static final int CALL_INVALID_ID = 800;
    public static final int CALL_BUSY = 801;
    public static final int CALL_NO_ACTIVE = 802;
}
