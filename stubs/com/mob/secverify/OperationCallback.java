package com.mob.secverify;

import com.mob.secverify.exception.VerifyException;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the answer of a call such
 * as preVerify, delivered on the main thread.
 */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(VerifyException e);
}
