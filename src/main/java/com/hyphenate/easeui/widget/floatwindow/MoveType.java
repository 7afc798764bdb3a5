package com.hyphenate.easeui.widget.floatwindow;

/**
 * How a float window follows the finger: fixed does not move; active moves and stays where it is
 * dropped; slide moves and then slides to the nearer left or right edge.
 */
public class MoveType {
    public static final int fixed = 0;
    public static final int active = 2;
    public static final int slide = 3;
}
