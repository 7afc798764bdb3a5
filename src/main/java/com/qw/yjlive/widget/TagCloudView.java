/*
 * rebuild asks the adapter for each tag view, wraps it in a SpherePoint added to the
 * SphereLayout's point list and adds the view as a child. onSizeChanged derives the radius from
 * the view's size and lays the points out. onLayout places each child at its projected point,
 * scales and fades it by depth, and records drawOrder for getChildDrawingOrder.
 * onInterceptTouchEvent takes the gesture once a move passes the touch slop, onTouchEvent turns
 * move deltas into angles for rotateBy, and the inertia runnable keeps turning with falling speed
 * after release. pointsLaidOut holds back layout and rotation until the sphere has a real radius.
 */
package com.qw.yjlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.ui.widget.BaseTagAdapter;
import app.ui.widget.NullTagAdapter;
import app.ui.widget.SphereLayout;
import app.ui.widget.SpherePoint;

import java.util.List;

/**
 * 3D 标签云：适配器的每个标签放在一个球面上（SphereLayout 计算位置、旋转和投影），
 * 近处的标签更大更清晰并画在前面。手指拖动转动球体，松手后按惯性慢慢停下。
 * 点击标签会切换它的选中状态，再回调 OnTagClickListener。
 */
public class TagCloudView extends ViewGroup {

    /**
     * position is the adapter index the tag view was created for.
     */
    public interface OnTagClickListener {
        void onTagClick(ViewGroup parent, View tagView, int position);
    }

    /** 拖动 1px 转动的角度（度）。 */
    private static final float DEGREES_PER_PIXEL = 0.3f;
    /** 惯性每帧衰减的比例。 */
    private static final float INERTIA_DECAY = 0.92f;
    /**
     * One inertia step every 16 ms, about 60 steps a second.
     */
    private static final long FRAME_MS = 16;

    /**
     * Never null: setAdapter puts a NullTagAdapter in place of null, so rebuild and onLayout call
     * it without checks.
     */
    private BaseTagAdapter adapter = new NullTagAdapter();
    private OnTagClickListener onTagClickListener;
    /**
     * Replaced on each rebuild; onSizeChanged only changes its radius.
     */
    private SphereLayout sphere = new SphereLayout();
    /**
     * Zero until the first onSizeChanged that gives a positive size.
     */
    private int radius;
    /**
     * Until true, onLayout and rotateBy return at once, so children stay unplaced and drags do
     * nothing.
     */
    private boolean pointsLaidOut;
    /** Child indices from far to near, as last laid out. */
    private int[] drawOrder;

    private final int touchSlop;
    /**
     * down values anchor the slop check; last values hold the previous event for per-move deltas.
     */
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    /**
     * Angles in degrees per step; the last drag step becomes the starting speed of the inertia.
     */
    private float speedX, speedY;

    private final Runnable inertia = new Runnable() {
        @Override
        public void run() {
            // Speeds decay before use: from 3 degrees a step, 3 × 0.92^n first reaches 0.1 or
            // below after 41 steps.
            speedX *= INERTIA_DECAY;
            speedY *= INERTIA_DECAY;
            // The runnable stops, without posting itself again, only once both axes are at 0.1 or
            // below.
            if (Math.abs(speedX) <= 0.1f && Math.abs(speedY) <= 0.1f) {
                return;
            }
            rotateBy(speedX, speedY);
            postDelayed(this, FRAME_MS);
        }
    };

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Near tags are scaled up to 1.1, so they may draw past the view's bounds.
        setClipChildren(false);
        // Without this, getChildDrawingOrder is never called and the far-to-near order has no
        // effect.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(BaseTagAdapter adapter) {
        this.adapter = adapter == null ? new NullTagAdapter() : adapter;
        rebuild();
    }

    public BaseTagAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** 重新向适配器要全部标签视图。 */
    public void rebuild() {
        // Stops any running inertia, which would otherwise turn the new sphere.
        removeCallbacks(inertia);
        removeAllViews();
        drawOrder = null;
        // Max with 1 gives the sphere a positive radius even before the first size; the points are
        // laid out later in that case.
        sphere = new SphereLayout(Math.max(1, radius));
        pointsLaidOut = false;
        List<SpherePoint> points = sphere.getPoints();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.createView(getContext(), i, this);
            // A skipped null view leaves a gap, so child index and adapter position can differ;
            // each listener keeps its own position.
            if (tagView == null) {
                continue;
            }
            final int position = i;
            SpherePoint point = new SpherePoint(i);
            point.setView(tagView);
            points.add(point);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter marks a selected tag on its text inside the item, so the state
                    // is read from the whole item and then set on all of it.
                    setSelectedDeep(v, !isAnySelected(v));
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(TagCloudView.this, v, position);
                    }
                }
            });
            addView(tagView);
        }
        // Before the view has a size, the layout waits for onSizeChanged.
        if (radius > 0) {
            sphere.layoutPoints(true);
            pointsLaidOut = true;
        }
        requestLayout();
    }

    /** setSelected on a group only passes a change of its own state on, so each view is set. */
    private static void setSelectedDeep(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setSelectedDeep(group.getChildAt(i), selected);
            }
        }
    }

    private static boolean isAnySelected(View view) {
        if (view.isSelected()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isAnySelected(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the spec's size for EXACTLY, the smaller of 300dp and the spec for
        // AT_MOST, and 300dp for UNSPECIFIED.
        int fallback = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        // Children are measured without limits, so each takes its wanted size.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The projection puts a point up to about 1.15 radii from the centre; this keeps the
        // tags inside the view with room for their own size.
        int newRadius = (int) (Math.min(w, h) / 2f * 0.7f / 1.16f);
        // Example: a 600×800 view gives 300 × 0.7 / 1.16 = 181. The points are laid out again only
        // when the radius changes to a positive value.
        if (newRadius != radius && newRadius > 0) {
            radius = newRadius;
            sphere.setRadius(radius);
            sphere.layoutPoints(true);
            pointsLaidOut = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!pointsLaidOut) {
            return;
        }
        List<SpherePoint> points = sphere.getPoints();
        // The smallest and largest point scales map each point's depth onto 0..1.
        float minScale = Float.MAX_VALUE;
        float maxScale = -Float.MAX_VALUE;
        for (SpherePoint p : points) {
            minScale = Math.min(minScale, p.getScale());
            maxScale = Math.max(maxScale, p.getScale());
        }
        int centerX = (r - l) / 2;
        int centerY = (b - t) / 2;
        // The sphere keeps its points sorted far to near; drawing the children in that order puts
        // the near ones on top (and gives them touches first).
        drawOrder = new int[points.size()];
        for (int i = 0; i < points.size(); i++) {
            SpherePoint p = points.get(i);
            // indexOfChild gives -1 for a view that is not a child; getChildDrawingOrder then
            // falls back to the natural order.
            drawOrder[i] = indexOfChild(p.getView());
            View view = p.getView();
            // When all points share one scale (for example a single tag), every point is treated
            // as nearest.
            float depth = maxScale > minScale ? (p.getScale() - minScale) / (maxScale - minScale) : 1f;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            // Screen coordinates are relative to the centre; the child is centred on its projected
            // point.
            int left = centerX + (int) p.getScreenX() - w / 2;
            int top = centerY + (int) p.getScreenY() - h / 2;
            view.layout(left, top, left + w, top + h);
            // Depth 0 gives scale 0.6 and alpha 0.35; depth 1 gives scale 1.1 and alpha 1.0.
            float scale = 0.6f + 0.5f * depth;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(0.35f + 0.65f * depth);
            // The adapter gets the adapter index, not the child index, with the depth.
            adapter.bindView(view, p.getIndex(), depth);
        }
        // Redraws so the new draw order and the new positions show.
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // A stale array (child count changed) or a -1 entry falls back to the natural order.
        if (drawOrder != null && drawOrder.length == childCount && drawOrder[drawingPosition] >= 0) {
            return drawOrder[drawingPosition];
        }
        return drawingPosition;
    }

    /** Turns the sphere by these angles (degrees) about the X and Y axes. */
    private void rotateBy(float degreesX, float degreesY) {
        if (!pointsLaidOut) {
            return;
        }
        // The angles are handed to the sphere for this step; requestLayout makes onLayout place
        // the children at their new positions.
        sphere.setRotationX(degreesX);
        sphere.setRotationY(degreesY);
        sphere.refreshRotation();
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops the inertia so the finger catches the sphere.
                removeCallbacks(inertia);
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                // Down is not intercepted, so a tap still reaches the tag's click listener.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    // Stops a scrolling parent from taking the drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(inertia);
                speedX = 0;
                speedY = 0;
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                // Returning true keeps the rest of the gesture when the down lands on empty space.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                // A horizontal drag turns the sphere about the Y axis, a vertical one about X.
                speedX = -dy * DEGREES_PER_PIXEL;
                // Dragging 10px right gives speedY = 3 degrees; dragging 10px down gives speedX =
                // -3.
                speedY = dx * DEGREES_PER_PIXEL;
                rotateBy(speedX, speedY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // Inertia starts from the last move's speeds; after a touch without moves the
                // speeds are 0 and the runnable stops on its first run.
                postDelayed(inertia, FRAME_MS);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the runnable from posting itself on a detached view.
        removeCallbacks(inertia);
        super.onDetachedFromWindow();
    }
}
