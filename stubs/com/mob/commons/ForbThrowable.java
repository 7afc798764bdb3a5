package com.mob.commons;

/**
 * Stand-in for the Mob SDK core (not available here): the SDK is banned for this app.
 */
public class ForbThrowable extends Throwable {

    public ForbThrowable() {
        super("The SDK is forbidden for this app");
    }
}
