/*
 * Last step of verify: stores the token fetched by TokenFetcher into the operator's VerifyResult
 * and completes the caller through the owning verifier, while a failure is rewrapped as the pure
 * package's VerifyException.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.core.InternalCallback;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.pure.entity.VerifyResult;

public class TokenCallback implements InternalCallback<String> {
    public final VerifyCallback2 outer;
    public final VerifyResult result;


    public TokenCallback(VerifyCallback2 outer, VerifyResult result) {
        this.outer = outer;
        this.result = result;
    }
    public void onSuccess(String token) {
        result.setToken(token);
        PureVerifier.successCallback(outer.owner, outer.callback, result);
    }

    public void onFailure(VerifyException int_t) {
        PureVerifier.failCallback(outer.owner, outer.callback, new com.mob.secverify.pure.exception.VerifyException(int_t));
    }
}
