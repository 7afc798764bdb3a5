package com.mob.secverify.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): the SDK's usage events,
 * only recorded in EVENTS ("preVerify:ok", "verify:error:6119002:No SIM card").
 */
public class EventReporter {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String method, boolean error, Integer code, String message) {
        EVENTS.add(method + (error ? ":error:" + code + ":" + message : ":ok"));
    }
}
