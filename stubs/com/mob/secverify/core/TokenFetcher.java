package com.mob.secverify.core;

import com.mob.secverify.SecVerify;
import com.mob.secverify.exception.VerifyException;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): trades the operator's
 * answer for the sign-in token. The token stands for the SIM's number ("onetap-" + number), which
 * the app's server (the backend stand-in) turns back into the phone number. Answers at once, on
 * the calling thread.
 */
public class TokenFetcher {

    /** Prefix of the tokens; the backend stand-in reads the number after it. */
    public static final String TOKEN_PREFIX = "onetap-";

    public void fetchToken(boolean fromCache, InternalCallback<String> callback) {
        if (callback == null) {
            return;
        }
        String phone = SecVerify.getSimPhone();
        if (phone == null || phone.length() == 0) {
            callback.onFailure(new VerifyException(VerifyException.CODE_NO_SIM, "No SIM card"));
            return;
        }
        callback.onSuccess(TOKEN_PREFIX + phone);
    }
}
