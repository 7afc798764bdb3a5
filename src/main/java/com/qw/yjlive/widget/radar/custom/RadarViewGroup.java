package com.qw.yjlive.widget.radar.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qw.commonutilslib.bean.AnchorDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达扫描布局
 * <br>
 * A RadarView with one CircleView per anchor on top of it. setData hands the anchors to the radar;
 * each anchor's circle appears when the sweep line reaches it (RadarView.ScanningListener), at the
 * sweep's angle and at a distance from the centre that grows with the anchor's fDistance, between
 * the first and the outer ring. A tap on a circle reports the anchor's index.
 */
public class RadarViewGroup extends ViewGroup implements RadarView.ScanningListener {

    public RadarView radarView;

    public List<AnchorDetailBean> anchors = new ArrayList<>();

    public List<CircleView> circleViews = new ArrayList<>();

    public RadarClickListener iRadarClickListener;

    /**
     * The largest fDistance of the current anchors: the anchor this far away sits on the outer
     * ring.
     */
    public float maxDistance;

    public RadarViewGroup(Context context) {
        this(context, null);
    }

    public RadarViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radarView = new RadarView(context);
        radarView.setScanningListener(this);
        addView(radarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setiRadarClickListener(RadarClickListener iRadarClickListener) {
        this.iRadarClickListener = iRadarClickListener;
    }

    /**
     * Replaces the anchors on the radar and scans them again from the first one. A null list
     * clears the radar.
     */
    public void setData(List<AnchorDetailBean> list) {
        for (CircleView circleView : circleViews) {
            removeView(circleView);
        }
        circleViews.clear();
        anchors = list == null ? new ArrayList<AnchorDetailBean>() : new ArrayList<>(list);
        maxDistance = 0;
        for (AnchorDetailBean anchor : anchors) {
            maxDistance = Math.max(maxDistance, anchor.getfDistance());
        }
        for (int i = 0; i < anchors.size(); i++) {
            AnchorDetailBean anchor = anchors.get(i);
            CircleView circleView = new CircleView(getContext());
            circleView.setProportion(maxDistance > 0 ? anchor.getfDistance() / maxDistance : 1f);
            if (!TextUtils.isEmpty(anchor.getAvatar())) {
                circleView.setUrl(anchor.getAvatar());
            }
            circleView.setVisibility(View.GONE);
            final int index = i;
            circleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iRadarClickListener != null) {
                        iRadarClickListener.onRadarClick(index);
                    }
                }
            });
            circleViews.add(circleView);
            addView(circleView);
        }
        // The radar counts its scanned items once per instance, so a new list starts the count
        // again.
        radarView.scannedCount = 0;
        radarView.tickCount = 0;
        radarView.setMaxScanItemCount(anchors.size());
        radarView.startScanning();
    }

    @Override
    public void onScanItem(int index, float angle) {
        if (index < 0 || index >= circleViews.size()) {
            return;
        }
        CircleView circleView = circleViews.get(index);
        circleView.setAngle(angle);
        circleView.setVisibility(View.VISIBLE);
        requestLayout();
    }

    @Override
    public void onScanFinished() {
        // Every anchor is on the radar; the sweep keeps turning.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square like the radar: the side comes from the width.
        radarView.measure(widthMeasureSpec, widthMeasureSpec);
        int size = radarView.getMeasuredWidth();
        for (CircleView circleView : circleViews) {
            circleView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = Math.min(r - l, b - t);
        radarView.layout(0, 0, size, size);
        float centre = size / 2f;
        float innerRadius = size * RadarView.ringRatios[1];
        float outerRadius = size * RadarView.ringRatios[5];
        for (CircleView circleView : circleViews) {
            if (circleView.getVisibility() == View.GONE) {
                continue;
            }
            float distance = innerRadius + (outerRadius - innerRadius) * circleView.getProportion();
            double radians = Math.toRadians(circleView.getAngle());
            float disX = (float) (distance * Math.cos(radians));
            float disY = (float) (distance * Math.sin(radians));
            circleView.setDisX(disX);
            circleView.setDisY(disY);
            int width = circleView.getMeasuredWidth();
            int height = circleView.getMeasuredHeight();
            int left = (int) (centre + disX - width / 2f);
            int top = (int) (centre + disY - height / 2f);
            circleView.layout(left, top, left + width, top + height);
        }
    }

    /**
     * The anchors on the radar, in the order given to setData.
     */
    public List<AnchorDetailBean> getData() {
        return anchors;
    }

    public interface RadarClickListener {
        /**
         * @param pos index of the tapped anchor in the list given to setData
         */
        void onRadarClick(int pos);
    }
}
