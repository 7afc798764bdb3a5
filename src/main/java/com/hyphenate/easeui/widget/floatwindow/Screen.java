package com.hyphenate.easeui.widget.floatwindow;

/**
 * Which screen side a ratio in FloatWindow.B (setX/setY/setWidth/setHeight) refers to.
 */
public class Screen {
    public static final int width = 0;
    public static final int height = 1;
}
