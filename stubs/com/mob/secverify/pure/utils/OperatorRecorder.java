package com.mob.secverify.pure.utils;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): remembers the operator
 * last detected.
 */
public class OperatorRecorder {

    private static final OperatorRecorder INSTANCE = new OperatorRecorder();

    private volatile String operator;

    private OperatorRecorder() {
    }

    public static OperatorRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String operatorName) {
        operator = operatorName;
    }

    public String getOperator() {
        return operator;
    }
}
