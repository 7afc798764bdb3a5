package com.mob.secverify.pure.exception;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the failures of the UI-less
 * API, with the codes of com.mob.secverify.exception.VerifyException.
 */
public enum VerifyErr {
    C_NO_SIM(6119002, "No SIM card"),
    C_CELLULAR_DISABLED(6119003, "Cellular data is off"),
    C_UNSUPPORTED_OPERATOR(6119004, "Unsupported operator"),
    C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR(6119005, "Could not get the operator configuration"),
    C_RESPONSE_DATA_ABNORMAL(6119008, "Abnormal response data"),
    C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR(6119006, "Could not get the operator access token");

    private final int code;
    private final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
