package com.hyphenate.easeui.hx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * Chronometer of the match and call screens: counts up from its base as "MM:SS" and calls the
 * tick listener once a second while started.
 */
public class MyChronometer extends Chronometer {

    public MyChronometer(Context context) {
        super(context);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
