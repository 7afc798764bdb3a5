package com.hyphenate.easeui.widget.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.api.ActivityStackManager;

/**
 * One float window: its overlay, its place on the screen and dragging, and its visibility as the
 * app's screens come and go. show() marks the window as wanted; it is then visible on the screens
 * the filter allows (and on the desktop when desktopShow is set), hidden on the others.
 */
class IFloatWindowImpl implements IFloatWindow, FloatLifecycle.Callback {

    private final FloatWindow.B mB;
    private final FloatPhone mFloatView;
    private final FloatLifecycle mLifecycle;
    /** show() was called: the window belongs on screen where the filter allows it. */
    private boolean mWanted;
    /** Visible now. */
    private boolean mShowing;
    /** Whether the screen in front allows the window; null while no screen was seen. */
    private Boolean mScreenAllows;
    /** The app has no started screen (it is on the desktop). */
    private boolean mOnDesktop;
    private ValueAnimator mAnimator;

    IFloatWindowImpl(FloatWindow.B b) {
        mB = b;
        mFloatView = new FloatPhone(b.mApplicationContext);
        mFloatView.setSize(b.mWidth, b.mHeight);
        mFloatView.setGravity(FloatPhone.defaultGravity(), b.xOffset, b.yOffset);
        mFloatView.setView(b.mView);
        mLifecycle = new FloatLifecycle(b.mApplicationContext, b.mShow, b.mActivities, this);
        Activity top = ActivityStackManager.getInstance().getActivity();
        if (top != null && !top.isFinishing()) {
            mScreenAllows = mLifecycle.needShow(top);
        }
        initTouchEvent();
    }

    @Override
    public void show() {
        mWanted = true;
        apply();
    }

    @Override
    public void hide() {
        if (!mShowing) {
            return;
        }
        mB.mView.setVisibility(View.INVISIBLE);
        mShowing = false;
        if (mB.mViewStateListener != null) {
            mB.mViewStateListener.onHide();
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public View getView() {
        return mB.mView;
    }

    /**
     * Shows the wanted window where it may be, hides it elsewhere. The listener hears onShow each
     * time the window is (re)shown, so it can refresh the content.
     */
    private void apply() {
        if (!mWanted) {
            return;
        }
        boolean allowed = mOnDesktop ? mB.mDesktopShow : (mScreenAllows == null || mScreenAllows);
        if (!allowed) {
            hide();
            return;
        }
        mFloatView.init();
        if (!mFloatView.isAdded()) {
            return;
        }
        mB.mView.setVisibility(View.VISIBLE);
        mShowing = true;
        if (mB.mViewStateListener != null) {
            mB.mViewStateListener.onShow();
        }
    }

    @Override
    public void onScreenResumed(boolean show) {
        mOnDesktop = false;
        mScreenAllows = show;
        if (show) {
            apply();
        } else {
            hide();
        }
    }

    @Override
    public void onBackToDesktop() {
        mOnDesktop = true;
        if (!mB.mDesktopShow) {
            hide();
            return;
        }
        apply();
        if (mB.mViewStateListener != null) {
            mB.mViewStateListener.onBackToDesktop();
        }
    }

    void dismiss() {
        cancelAnimator();
        mLifecycle.unregister();
        mFloatView.dismiss();
        mShowing = false;
        mWanted = false;
        if (mB.mViewStateListener != null) {
            mB.mViewStateListener.onDismiss();
        }
    }

    /**
     * Dragging for the active and slide types: a touch that moves less than the touch slop is a
     * click on the view; a slide window then glides to the nearer screen edge.
     */
    private void initTouchEvent() {
        if (mB.mMoveType == MoveType.fixed) {
            return;
        }
        final int touchSlop = ViewConfiguration.get(mB.mApplicationContext).getScaledTouchSlop();
        mB.mView.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY, lastX, lastY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX = event.getRawX();
                        downY = lastY = event.getRawY();
                        moved = false;
                        cancelAnimator();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < touchSlop) {
                            break;
                        }
                        moved = true;
                        int x = (int) (mFloatView.getX() + event.getRawX() - lastX);
                        int y = (int) (mFloatView.getY() + event.getRawY() - lastY);
                        mFloatView.updateXY(x, y);
                        if (mB.mViewStateListener != null) {
                            mB.mViewStateListener.onPositionUpdate(x, y);
                        }
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            v.performClick();
                        } else if (mB.mMoveType == MoveType.slide) {
                            slideToEdge();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (moved && mB.mMoveType == MoveType.slide) {
                            slideToEdge();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void slideToEdge() {
        int screenWidth = mB.mApplicationContext.getResources().getDisplayMetrics().widthPixels;
        int viewWidth = mB.mView.getWidth() > 0 ? mB.mView.getWidth() : Math.max(mB.mWidth, 0);
        int startX = mFloatView.getX();
        int endX = startX * 2 + viewWidth > screenWidth
                ? screenWidth - viewWidth - mB.mSlideRightMargin
                : mB.mSlideLeftMargin;
        mAnimator = ValueAnimator.ofInt(startX, endX);
        mAnimator.setDuration(mB.mDuration);
        if (mB.mInterpolator != null) {
            mAnimator.setInterpolator(mB.mInterpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int) animation.getAnimatedValue();
                mFloatView.updateX(x);
                if (mB.mViewStateListener != null) {
                    mB.mViewStateListener.onPositionUpdate(x, mFloatView.getY());
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mB.mViewStateListener != null) {
                    mB.mViewStateListener.onMoveAnimStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (mB.mViewStateListener != null) {
                    mB.mViewStateListener.onMoveAnimEnd();
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        mAnimator = null;
    }
}
