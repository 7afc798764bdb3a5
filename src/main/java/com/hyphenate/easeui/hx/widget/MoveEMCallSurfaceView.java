/*
 * Draggable call video view that follows a finger inside its parent and turns a short, almost
 * still touch into a click. onMeasure caches the view size, the view's first position and the
 * parent size, using the screen size when the parent has none yet, and onTouchEvent clamps each
 * move with those values. Each gesture relies on ACTION_DOWN storing the touch point and start
 * position, which the later move and up events compare against.
 */
package com.hyphenate.easeui.hx.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.hyphenate.media.EMCallSurfaceView;

/**
 * des : 环信视频通话画面显示,可拖动
 */
public class MoveEMCallSurfaceView extends EMCallSurfaceView {

    public float lastX,lastY;
    public long downTime;
    public long upTime;
    /**
     * Touch point at ACTION_DOWN in view-local coordinates. The view moves with the finger, so
     * each move's offset from this point is the step to apply.
     */
    public float downX,downY;
    public float startX,startY;

    //measuredWidth:控件宽度
    //measuredHeight:控件高度
    public int mMeasuredWidth,mMeasuredHeight;

    //parentWidth:父控件的宽度
    //parentHeigth:父控件的高度
    public int parentWidth,parentHeigth;

    // 记录初始位置，在recoverOriginalLocation中恢复
    public int startLeft = 0;
    public int startTop = 0;

    /**
     * When false, moves are ignored but down and up still run, so taps still click.
     */
    public boolean mIsDrag = true;

    public MoveEMCallSurfaceView(Context context) {
        this(context, null);
    }

    public MoveEMCallSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveEMCallSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取控件宽度
        mMeasuredWidth = getMeasuredWidth();
        //获取控件高度
        mMeasuredHeight = getMeasuredHeight();

        // The position is kept from the first measure only, so drags do not overwrite the position
        // that recoverOriginalLocation restores.
        if(startLeft == 0 && startTop == 0) {
            startLeft = (int) getX();
            startTop = (int) getY();
        }

        ViewGroup parentView = (ViewGroup) getParent();
        if(null != parentView) {
            parentWidth = parentView.getWidth();
            parentHeigth = parentView.getHeight();
        }

        // A parent that has not been laid out yet reports 0, so the display size is used as the
        // drag bounds instead.
        if (0 == parentWidth || 0 == parentHeigth) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            parentWidth = dm.widthPixels;
            parentHeigth = dm.heightPixels;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startX = getX();
                startY = getY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDrag) {
                    break;
                }
                // Example: the finger went down 20 px into the view and is now at 35, so the view
                // moves 15 px from where it is.
                float x = getX() + (event.getX() - downX);
                float y = getY() + (event.getY() - downY);
                float left = x;
                float top = y;
                float right = x + mMeasuredWidth;
                float bottom = y + mMeasuredHeight;

                if (left < 0) {
                    left = 0;
                }
                if (top < 0) {
                    top = 0;
                }

                // The right and bottom checks run last and win. With a parent 1080 wide, a view
                // 300 wide and x at 900, right is 1200, so left becomes 780.
                if (right > parentWidth) {
                    left = parentWidth - mMeasuredWidth;
                }
                if (bottom > parentHeigth) {
                    top = parentHeigth - mMeasuredHeight;
                }

                setX(left);
                setY(top);
                break;
            case MotionEvent.ACTION_UP:
                lastX = getX();
                lastY = getY();

                upTime = System.currentTimeMillis();
                long totalTime = upTime - downTime;
                // A tap lasts under 150 ms and moves under 5 px from the start position. Anything
                // longer or farther counts as a drag and gets no click.
                if(totalTime < 150
                        && Math.abs(lastX - startX) < 5
                        && Math.abs(lastY - startY) < 5) {
                    performClick();
                }
                break;
        }
        return true;
    }

    public void recoverOriginalLocation() {
        if(startLeft >= 0 && startTop >= 0) {
            setX(startLeft);
            setY(startTop);
        }
    }

    public void setIsDrag(boolean isDrag) {
        mIsDrag = isDrag;
    }
}
