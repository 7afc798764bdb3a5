package com.mob.secverify.pure.core.ope;

import com.mob.secverify.pure.exception.VerifyException;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the answer of an
 * operator's step.
 */
public interface InternalCallback<T> {

    void onSuccess(T result);

    void onFailure(VerifyException e);
}
