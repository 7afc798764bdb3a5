package com.mob.secverify.pure.core.ope;

import com.mob.secverify.SecVerify;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.pure.exception.VerifyErr;
import com.mob.secverify.pure.exception.VerifyException;

import java.util.HashMap;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): one operator's part of the
 * sign-in, for the SIM card that SecVerify models. preVerify answers the masked number, verify the
 * operator's access token; both at once, on the calling thread.
 */
public abstract class OperatorImpl {

    private final String operator;
    private final HashMap config;
    private static long tokenCount;

    protected OperatorImpl(String operator, HashMap config) {
        this.operator = operator;
        this.config = config;
    }

    public String getOperator() {
        return operator;
    }

    private boolean simMatches() {
        return SecVerify.getSimPhone() != null && operator.equals(SecVerify.getSimOperator());
    }

    public void preVerify(InternalCallback<PreVerifyResult> callback) {
        if (!simMatches()) {
            callback.onFailure(new VerifyException(VerifyErr.C_UNSUPPORTED_OPERATOR));
            return;
        }
        callback.onSuccess(new PreVerifyResult(SecVerify.getMaskedPhone(), operator));
    }

    public void verify(InternalCallback<VerifyResult> callback) {
        if (!simMatches() || config == null) {
            callback.onFailure(new VerifyException(VerifyErr.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR));
            return;
        }
        long n;
        synchronized (OperatorImpl.class) {
            n = ++tokenCount;
        }
        callback.onSuccess(new VerifyResult("op-" + operator.toLowerCase() + "-" + config.get("appId") + "-" + n, operator));
    }
}
