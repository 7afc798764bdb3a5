package com.mob.secverify.pure.utils;

import com.mob.MobSDK;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the state of the Mob
 * privacy policy: 0 granted, 1 not answered, 2 refused.
 */
public class PolicyUtils {

    private PolicyUtils() {
    }

    public static int getPolicyState() {
        if (MobSDK.isPolicyGranted()) {
            return 0;
        }
        return MobSDK.isPolicySubmitted() ? 2 : 1;
    }
}
