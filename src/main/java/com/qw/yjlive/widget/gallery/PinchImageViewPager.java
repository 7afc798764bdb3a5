package com.qw.yjlive.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 查看大图的 ViewPager：页面里的图片可以双指缩放。
 * A two-finger gesture on a page can end with a pointer index that ViewPager no longer knows
 * (IllegalArgumentException "pointerIndex out of range"); such an event is dropped here instead of
 * crashing the gallery. Page changes go to the one listener set with setOnPageChangeListener.
 */
public class PinchImageViewPager extends ViewPager {

    /**
     * 翻页回调
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private ViewPager.OnPageChangeListener pageListener;

    public PinchImageViewPager(@NonNull Context context) {
        super(context);
    }

    public PinchImageViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the listener set before; null removes it.
     */
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        if (pageListener != null) {
            removeOnPageChangeListener(pageListener);
            pageListener = null;
        }
        if (listener == null) {
            return;
        }
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        addOnPageChangeListener(pageListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 多指缩放时的指针索引越界
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
