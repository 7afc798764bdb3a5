/*
 * Draws a filled circle with a radius fixed at creation, optionally overlaid with a portrait
 * bitmap, and sizes itself to that circle's bounding square. The portrait comes either from a
 * drawable resource decoded at once, or from a URL that Glide loads asynchronously and crops round
 * before a redraw. The distance, angle and proportion fields only hold values for callers, and
 * setting them does not redraw.
 */
package com.qw.yjlive.widget.radar.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.api.BitmapUtils;
import app.device.DensityUtils;

public class CircleView extends View {

    /**
     * Field initializers run after the View constructor, so getContext() is already usable here;
     * init() later adds a random extra on top of this base.
     */
    public float radius = DensityUtils.dp2px(getContext(), 10f);  //圆半径

    public String url;

    public Paint paint;

    public Bitmap portrait;

    public float disX;

    public float disY;

    public float angle;

    public float proportion;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(com.hyphenate.easeui.R.color.base_color_blue_5));
        paint.setAntiAlias(true);
        // Math.random() * 5 + 1 lies in [1, 6), so the cast gives 1 to 5 dp. The final radius is
        // 11 to 15 dp, e.g. 10 + 3 = 13 dp, and both measuring and drawing read it.
        radius = radius + DensityUtils.dp2px(getContext(),(int)((Math.random() * 5) + 1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The centre is at (radius, radius), so the circle fills the 2r square that
        // measureDimension requests from the top-left corner.
        canvas.drawCircle(radius, radius, radius, paint);
        if(portrait != null){
            // The cast applies before doubling: a radius of 39.6 gives a 78 px square.
            canvas.drawBitmap(portrait, null, new Rect(0,0,(int)radius * 2,(int)radius * 2), paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec));
    }

    /**
     * 获取移动位置距离
     */
    public float getDisX() {
        return disX;
    }

    public void setDisX(float disX) {
        this.disX = disX;
    }

    public float getDisY() {
        return disY;
    }

    public void setDisY(float disY) {
        this.disY = disY;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * 设置颜色
     */
    public void setPaintColor(int color){
        this.paint.setColor(color);
        invalidate();
    }

    /**
     * 设置头像
     */
    public void setPortraitIcon(int id){
        // Decoded synchronously and used as is, without the round crop that setUrl applies.
        Bitmap source = BitmapFactory.decodeResource(getResources(), id);
        this.portrait = source;
        invalidate();
    }

    /**
     * 相对于最小的比例
     */
    public float getProportion() {
        return proportion;
    }

    /**
     * 设置相对于最小的比例
     */
    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        // Until the callback stores the round bitmap and redraws, the previous portrait stays in
        // place.
        Glide.with(getContext()).asBitmap().load(url).centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                portrait = BitmapUtils.toCircleBitmap(resource);
                invalidate();
            }
        });
    }

    public final int measureDimension(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        result = size;
        // A radius of 39 px under AT_MOST 60 gives min(78, 60) = 60, and under UNSPECIFIED gives
        // 78.
        if (mode != MeasureSpec.EXACTLY) {
            result = (int) (radius * 2);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

}
