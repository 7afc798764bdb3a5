package com.mob.secverify.pure.entity;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the operator's access token
 * and, once fetched, the sign-in token.
 */
public class VerifyResult {

    private final String opToken;
    private final String operator;
    private String token;

    public VerifyResult(String opToken, String operator) {
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
