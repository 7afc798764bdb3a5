package com.mob.secverify.exception;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): a failed call, with a code
 * (see the constants) and a message.
 */
public class VerifyException extends Exception {

    /** The user has not granted the Mob privacy policy. */
    public static final int CODE_POLICY_NOT_GRANTED = 6119001;
    /** No SIM card (or none with a number known to the operator). */
    public static final int CODE_NO_SIM = 6119002;
    /** Cellular data is switched off. */
    public static final int CODE_CELLULAR_DISABLED = 6119003;
    /** The SIM's operator is not supported. */
    public static final int CODE_UNSUPPORTED_OPERATOR = 6119004;
    /** The operator's configuration could not be had. */
    public static final int CODE_OPERATOR_CONFIG = 6119005;
    /** The operator gave no access token. */
    public static final int CODE_ACCESS_TOKEN = 6119006;
    /** The auth page could not be opened. */
    public static final int CODE_PAGE_OPEN = 6119007;

    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public VerifyException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "VerifyException{code=" + code + ", message=" + getMessage() + "}";
    }
}
