package com.mob.commons.dialog;

/**
 * Stand-in for the Mob SDK core (not available here): the user has not granted the privacy policy.
 */
public class PolicyThrowable extends Throwable {

    public PolicyThrowable() {
        super("The privacy policy has not been granted");
    }
}
