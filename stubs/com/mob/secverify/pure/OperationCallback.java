package com.mob.secverify.pure;

import com.mob.secverify.pure.exception.VerifyException;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the answer of a call of the
 * UI-less API (com.mob.secverify.pure.core.PureVerifier).
 */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(VerifyException e);
}
