package com.mob.secverify.pure.exception;

import com.mob.commons.ForbThrowable;
import com.mob.commons.dialog.PolicyThrowable;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): a failure of the UI-less
 * API, with a code.
 */
public class VerifyException extends Exception {

    /** The SDK is banned for the app. */
    public static final int CODE_FORBIDDEN = 6119000;
    public static final int CODE_UNKNOWN = 6119099;

    private final int code;

    public VerifyException(VerifyErr err) {
        super(err.getMessage());
        this.code = err.getCode();
    }

    public VerifyException(VerifyErr err, Throwable cause) {
        super(err.getMessage(), cause);
        this.code = err.getCode();
    }

    public VerifyException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        if (cause instanceof ForbThrowable) {
            code = CODE_FORBIDDEN;
        } else if (cause instanceof PolicyThrowable) {
            code = com.mob.secverify.exception.VerifyException.CODE_POLICY_NOT_GRANTED;
        } else if (cause instanceof com.mob.secverify.exception.VerifyException) {
            code = ((com.mob.secverify.exception.VerifyException) cause).getCode();
        } else {
            code = CODE_UNKNOWN;
        }
    }

    public int getCode() {
        return code;
    }
}
