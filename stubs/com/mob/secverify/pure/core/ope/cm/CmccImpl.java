package com.mob.secverify.pure.core.ope.cm;

import com.mob.secverify.pure.core.ope.OperatorImpl;

import java.util.HashMap;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the CMCC operator.
 */
public class CmccImpl extends OperatorImpl {

    public CmccImpl(HashMap config) {
        super("CMCC", config);
    }
}
