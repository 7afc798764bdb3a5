/*
 * Measures the horizontal speed of each touch gesture from finger down to finger up and keeps it
 * for callers through getSpeed. Every event is still passed to the normal ViewPager handling
 * unchanged.
 */
package com.qw.yjlive.widget.radar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public long downTime;

    public float downX;

    public float speed;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float upX = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = upX;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                break;

            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                // Signed pixels per second, positive for a rightward swipe: down at x = 100 and up
                // at x = 400 after 150 ms gives 300 * 1000 / 150 = 2000. The division is in float,
                // so a zero duration gives infinity or NaN, not an exception.
                speed = (upX - downX) * 1000 / (upTime - downTime);//像素每秒
                break;
        }

        return super.dispatchTouchEvent(ev);

    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
