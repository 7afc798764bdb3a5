package com.mob.secverify.utils;

import com.mob.secverify.exception.VerifyException;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the code and message of a
 * failure, for reports.
 */
public class ErrorUtils {

    private ErrorUtils() {
    }

    public static int getErrorCode(VerifyException e) {
        return e == null ? 0 : e.getCode();
    }

    public static String getErrorMessage(VerifyException e) {
        return e == null ? null : e.getMessage();
    }
}
