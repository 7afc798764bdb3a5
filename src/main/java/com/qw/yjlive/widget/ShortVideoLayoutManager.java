/*
 * Turns a RecyclerView into a one-item-at-a-time pager for short videos by attaching a
 * PagerSnapHelper. When scrolling becomes idle, it reads the snapped item's position. Only a
 * change from currentPosition is reported, together with whether it is the last item. It also
 * keeps the sign of the last scroll delta. When the current item's view leaves the window, it
 * tells the listener whether the scroll was moving forward (dy >= 0) or backward.
 */
package com.qw.yjlive.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.OnSelectionChangeListener;

/**
 * 描述: 短视频RecyclerView布局管理器，
 * 1.选择中的index,2.不同方向的滑动，3.最后一条回调
 */

public class ShortVideoLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    public OnSelectionChangeListener pageChangeListener;
    /**
     * -1 means nothing is selected yet, so the first idle snap, even onto item 0, is reported.
     */
    public int currentPosition = -1;
    public int lastScrollDy;
    public PagerSnapHelper snapHelper = new PagerSnapHelper();

    public ShortVideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is allowed whatever orientation was passed to the constructor.
        return true;
    }

    /**
     * Syncs the selection without notifying the listener, so a later snap to this position is not
     * reported.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Removing first keeps a re-attach from registering this listener twice.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        int position = getPosition(view);

    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int position = getPosition(view);
        if (position == currentPosition) {
            // dy >= 0 counts as forward, including a zero delta, so the callback gets true. A
            // negative delta gives false.
            if (lastScrollDy >= 0) {
                if (pageChangeListener != null) {
                    pageChangeListener.onAllSelectionChanged(true, getPosition(view));
                }

            } else {

                if (pageChangeListener != null) {
                    pageChangeListener.onAllSelectionChanged(false, getPosition(view));
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            // With no snapped view, the old position is kept, so no change is reported.
            int position = snapView != null ? getPosition(snapView) : currentPosition;
            if (position != currentPosition) {
                currentPosition = position;
                if (pageChangeListener != null) {
                    // The second argument is true only for the last adapter item, so callers can
                    // tell when the end of the list is reached.
                    pageChangeListener.onItemSelectionChanged(position, position == getItemCount() - 1);
                }
            }
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before scrolling so the detach callback above can tell which way the list was
        // moving.
        lastScrollDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public void setPageChangeListener(OnSelectionChangeListener f) {
        this.pageChangeListener = f;
    }
}
