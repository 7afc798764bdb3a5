/*
 * Defines the swipe package's Mode enum with two values, Single and Multiple.
 */
package com.hyphenate.easeui.widget.swipe;

public class Attributes {

    public enum Mode {
        Single, Multiple;
    }
}
