/*
 * Bridges an operator's verify result to token fetching: a non-null VerifyResult goes with a
 * TokenCallback to the owner's TokenFetcher, while a null result or an operator failure goes
 * straight to the caller's failure path. Each outcome reports a verify event.
 */
package com.mob.secverify.pure.core;

import com.mob.secverify.core.EventReporter;
import com.mob.secverify.pure.OperationCallback;
import com.mob.secverify.pure.core.ope.InternalCallback;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.exception.VerifyErr;
import com.mob.secverify.pure.exception.VerifyException;
import com.mob.secverify.pure.utils.VerifyUtils;

public class VerifyCallback2 implements InternalCallback<VerifyResult> {

    public final PureVerifier owner;
    public final OperationCallback callback;

    public VerifyCallback2(PureVerifier verifier, OperationCallback callback) {
        this.owner = verifier;
        this.callback = callback;
    }




    public void onSuccess(VerifyResult int_result) {
        if (int_result != null) {
            // The success event is reported right after the token request starts, not when the
            // token arrives; TokenCallback reports no event.
            PureVerifier.getCore(owner).fetchToken(false, new TokenCallback(this, int_result));
            EventReporter.getInstance().report("verify", false, null, null);
        } else {
            // A null result is treated as a failure to obtain the access token.
            VerifyException int_t = new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR);
            PureVerifier.failCallback(owner, callback, int_t);
            EventReporter.getInstance().report("verify", true, VerifyUtils.getErrorCode(int_t), VerifyUtils.getErrorMessage(int_t));
        }

    }



    public void onFailure(VerifyException int_t) {
        PureVerifier.failCallback(owner, callback, int_t);
        EventReporter.getInstance().report("verify", true, VerifyUtils.getErrorCode(int_t), VerifyUtils.getErrorMessage(int_t));
    }

}
