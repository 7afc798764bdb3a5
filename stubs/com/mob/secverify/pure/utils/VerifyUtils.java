package com.mob.secverify.pure.utils;

import com.mob.secverify.SecVerify;
import com.mob.secverify.pure.exception.VerifyException;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the operator of the SIM
 * card that SecVerify models.
 */
public class VerifyUtils {

    private VerifyUtils() {
    }

    /** -1 no SIM, -2 cellular data off, 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other. */
    public static int getOperatorType() {
        if (SecVerify.getSimPhone() == null) {
            return -1;
        }
        if (!SecVerify.isMobileDataEnabled()) {
            return -2;
        }
        String operator = SecVerify.getSimOperator();
        if ("CMCC".equals(operator)) {
            return 1;
        } else if ("CUCC".equals(operator)) {
            return 2;
        } else if ("CTCC".equals(operator)) {
            return 3;
        }
        return 0;
    }

    /** Which operators are switched off for this app: [0] CTCC, [1] CUCC, [2] CMCC (1 = off); none here. */
    public static int[] getOperatorDisableFlags() {
        return new int[]{0, 0, 0};
    }

    public static int getErrorCode(VerifyException e) {
        return e == null ? 0 : e.getCode();
    }

    public static String getErrorMessage(VerifyException e) {
        return e == null ? null : e.getMessage();
    }
}
