package com.mob;

/**
 * Stand-in for the Mob SDK core (not available here): the answer of an SDK call.
 */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public void onFailure(Throwable t) {
    }
}
