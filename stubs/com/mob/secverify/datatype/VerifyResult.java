package com.mob.secverify.datatype;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): what a sign-in on the auth
 * page yields. The app sends it to its own server, which turns the token into the phone number.
 */
public class VerifyResult {

    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    /** The operator's access token. */
    public String getOpToken() {
        return opToken;
    }

    /** The sign-in token the app's server exchanges for the phone number. */
    public String getToken() {
        return token;
    }

    /** "CMCC", "CUCC" or "CTCC". */
    public String getOperator() {
        return operator;
    }

    @Override
    public String toString() {
        return "VerifyResult{operator=" + operator + ", opToken=" + opToken + ", token=" + token + "}";
    }
}
