package com.mob.secverify.pure.core.ope.ct;

import com.mob.secverify.pure.core.ope.OperatorImpl;

import java.util.HashMap;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the CTCC operator.
 */
public class CtccImpl extends OperatorImpl {

    public CtccImpl(HashMap config) {
        super("CTCC", config);
    }
}
