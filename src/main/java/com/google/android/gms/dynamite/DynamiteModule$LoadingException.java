/*
 * Checked exception for a failed dynamite module load, holding a message and optional cause; the
 * overloads taking a b_2 delegate to the plain constructors.
 */
package com.google.android.gms.dynamite;

import d.g.a.c.e.b_2;

/**
 * Exception thrown when the dynamite module cannot be loaded.
 *
 */
public class DynamiteModule$LoadingException extends Exception {

    public DynamiteModule$LoadingException(String str) {
        super(str);
    }

    /**
     * Keeps th as the cause, so getCause returns the underlying failure.
     */
    public DynamiteModule$LoadingException(String str, Throwable th) {
        super(str, th);
    }

    public DynamiteModule$LoadingException(String str, b_2 marker) {
        this(str);
    }

    public DynamiteModule$LoadingException(String str, Throwable th, b_2 marker) {
        this(str, th);
    }
}
