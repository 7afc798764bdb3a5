package com.mob.secverify;

import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.exception.VerifyException;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the answer of verify(),
 * delivered on the main thread: the sign-in result, a failure, the user leaving the auth page, or
 * the user choosing another way to sign in.
 */
public abstract class VerifyCallback {

    public abstract void onComplete(VerifyResult result);

    public abstract void onFailure(VerifyException e);

    public abstract void onOtherLogin();

    public abstract void onUserCanceled();
}
