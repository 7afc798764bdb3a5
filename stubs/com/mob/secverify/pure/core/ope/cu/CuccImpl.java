package com.mob.secverify.pure.core.ope.cu;

import com.mob.secverify.pure.core.ope.OperatorImpl;

import java.util.HashMap;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the CUCC operator.
 */
public class CuccImpl extends OperatorImpl {

    public CuccImpl(HashMap config) {
        super("CUCC", config);
    }
}
