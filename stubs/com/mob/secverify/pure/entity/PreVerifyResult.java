package com.mob.secverify.pure.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the masked number fetched
 * ahead of the auth page.
 */
public class PreVerifyResult {

    private final String securityPhone;
    private final String operator;

    public PreVerifyResult(String securityPhone, String operator) {
        this.securityPhone = securityPhone;
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public String toJson() {
        try {
            return new JSONObject().put("securityPhone", securityPhone).put("operator", operator).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
