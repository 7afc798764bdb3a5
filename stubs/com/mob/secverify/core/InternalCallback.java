package com.mob.secverify.core;

import com.mob.secverify.exception.VerifyException;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the answer of an internal
 * step (configuration, token).
 */
public interface InternalCallback<T> {

    void onSuccess(T result);

    void onFailure(VerifyException e);
}
