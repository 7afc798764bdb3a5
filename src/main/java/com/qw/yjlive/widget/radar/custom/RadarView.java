/*
 * Renders a radar with five concentric rings, a rotating translucent sweep, and the current user's
 * avatar in a white disc at the centre. A self-reposting task turns the sweep by rotateStep
 * degrees every 130 ms and redraws, so the animation runs from construction on. After
 * startScanning sets the flag, the same task reports items to a ScanningListener at fixed sweep
 * intervals, passing the sweep angle, and then reports completion. All radii are fractions of the
 * measured square side.
 */
package com.qw.yjlive.widget.radar.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.api.BitmapUtils;
import app.api.UserManager;
import app.device.DensityUtils;

/**
 * 雷达View
 */

public class RadarView extends View {

    public Paint ringPaint;

    public Paint centerPaint;

    public Paint sweepPaint;

    public static float ringDivisor = 13.0F;

    /**
     * Index 0 sizes the avatar and indexes 1 to 5 size the rings. With a side of 1040 px the rings
     * have radii 160, 240, 320, 400 and 480 px and the avatar 80 px. The largest ring's diameter,
     * 12/13 of the side, stays inside the view.
     */
    public static float[] ringRatios = new float[6];

    static {
        ringRatios[0] = 1f / ringDivisor;
        ringRatios[1] = 2f / ringDivisor;
        ringRatios[2] = 3f / ringDivisor;
        ringRatios[3] = 4f / ringDivisor;
        ringRatios[4] = 5f / ringDivisor;
        ringRatios[5] = 6f / ringDivisor;
    }

    // 扫描到的Item数量
    public int scannedCount;

    // 最大Item扫描数量
    public int maxScanItemCount;

    /**
     * Every step is added to this matrix, so drawing through it turns the sweep by the total angle
     * so far.
     */
    public Matrix rotateMatrix = new Matrix();

    // 扫描线的角度
    public int sweepAngle;

    // 旋转步长
    public int rotateStep = 5;

    public int tickCount;

    public Shader sweepShader;

    // 自己的头像
    public Bitmap avatarBitmap;

    // 默认的头像
    public Bitmap defaultAvatar;

    // 是否开始扫描
    public boolean scanning = false;

    public int size;

    public int height;

    public ScanningListener scanningListener;

    /**
     * Stays true while a load is pending, after it succeeds, or when no URL exists. This stops the
     * drawCenter call on each frame from starting a new request.
     */
    public boolean avatarRequested = false;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // rotateTask reposts itself on every run, so this one post starts an endless loop.
        post(rotateTask);
    }

    public final void init() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(getResources().getColor(com.hyphenate.easeui.R.color.base_color_white_20));
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 1f));
        ringPaint.setStyle(Paint.Style.STROKE);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.WHITE);
        centerPaint.setAntiAlias(true);

        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        defaultAvatar = BitmapFactory.decodeResource(getResources(),
                UserManager.getInstance().isFemale() ? com.sdk.keepbackground.R.drawable.icon_default_man : com.sdk.keepbackground.R.drawable.icon_default_woman);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The call order sets the layering: the sweep is painted over the rings, and the avatar
        // over both.
        drawRings(canvas);
        drawSweep(canvas);
        drawCenter(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, so the view is measured square.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(widthMeasureSpec));
        size = getMeasuredWidth();
        height = getMeasuredHeight();
        size = Math.min(size, height);
        height = Math.min(size, height);

        // Colour grows with angle around the centre, from transparent to the ring colour, giving a
        // wedge that fades out behind its bright edge. It is rebuilt on each measure because its
        // centre depends on the size.
        sweepShader =
                new SweepGradient(size / 2, height / 2, new int[]{0x00000000, getResources().getColor(com.hyphenate.easeui.R.color.base_color_white_20)}, null);
    }

    public final void drawRings(Canvas canvas) {
        canvas.drawCircle(size / 2, height / 2, size * ringRatios[1], ringPaint);
        canvas.drawCircle(size / 2, height / 2, size * ringRatios[2], ringPaint);
        canvas.drawCircle(size / 2, height / 2, size * ringRatios[3], ringPaint);
        canvas.drawCircle(size / 2, height / 2, size * ringRatios[4], ringPaint);
        canvas.drawCircle(size / 2, height / 2, size * ringRatios[5], ringPaint);
    }

    public final void drawSweep(Canvas canvas) {
        canvas.save();
        sweepPaint.setShader(sweepShader);
        canvas.concat(rotateMatrix);
        // The sweep covers 5/13 of the side, one ring short of the outermost.
        canvas.drawCircle(size / 2, height / 2, size * ringRatios[4], sweepPaint);
        canvas.restore();
    }

    public final void drawCenter(Canvas canvas) {
        if (avatarBitmap == null && !avatarRequested){
            // rotateTask redraws every 130 ms, so once onLoadFailed clears the flag a failed load
            // is retried on a later frame.
            loadAvatar();
        }
        Bitmap avatar = avatarBitmap == null ? defaultAvatar : avatarBitmap;
        // The white disc is 2 dp wider than the avatar, which leaves a rim.
        canvas.drawCircle(size / 2, height / 2, size*ringRatios[0]+DensityUtils.dp2px(getContext(), 2f),centerPaint);
        canvas.drawBitmap(avatar, null,
                new Rect((int) (size / 2 - size * ringRatios[0]), (int) (height / 2 - size * ringRatios[0]), (int) (size / 2 + size * ringRatios[0]),
                        (int) (height / 2 + size * ringRatios[0])), centerPaint);
    }

    public Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // Tracks the matrix rotation modulo 360, so listeners get 0 to 355 in steps of
            // rotateStep.
            sweepAngle = (sweepAngle + rotateStep) % 360;
            rotateMatrix.postRotate(rotateStep, size / 2, height / 2);
            invalidate();
            // At 5 degrees per 130 ms a full turn takes 72 ticks, about 9.4 s.
            postDelayed(rotateTask, 130);
            // Ticks 0 to 72 are scanned, with an item every fifth tick, so at most 15 items. If
            // more are requested, onScanFinished is never reached. Once the count is met, it is
            // called once and scanning stops.
            if (scanning && tickCount <= (360 / rotateStep)) {
                // With the default step, every fifth tick is 25 degrees of sweep between items.
                if (scanningListener != null && (tickCount % rotateStep == 0) && scannedCount < maxScanItemCount) {
                    scanningListener.onScanItem(scannedCount, sweepAngle);
                    scannedCount++;
                } else if (scanningListener != null && scannedCount == maxScanItemCount) {
                    scanningListener.onScanFinished();
                    scanning = false;
                }
                tickCount++;
            }
        }
    };

    public void setMaxScanItemCount(int maxScanItemCount) {
        this.maxScanItemCount = maxScanItemCount;
    }

    public void setScanningListener(ScanningListener scanningListener) {
        this.scanningListener = scanningListener;
    }

    public final int measureSize(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        result = size;
        if (mode != MeasureSpec.EXACTLY) {
            // Without an exact size the radar asks for 300 px, cut to the parent's limit under
            // AT_MOST.
            result = 300;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    public void startScanning() {
        scanning = true;
    }

    public final void loadAvatar() {
        avatarRequested = true;
        // With no user info or an empty avatar URL no request is made, and avatarRequested stays
        // true, so the default avatar is drawn from then on.
        if (UserManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getAvatar())) {
            Glide.with(getContext()).asBitmap().load(UserManager.getInstance().getUserInfo().getAvatar()).centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // There is no invalidate here, because the next rotation tick, at most 130 ms
                    // later, redraws with this bitmap.
                    avatarBitmap = BitmapUtils.toCircleBitmap(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    avatarRequested = false;
                }
            });
        }
    }

    /**
     * Both callbacks run on the UI thread from rotateTask, because it is scheduled with View.post.
     */
    public interface ScanningListener {

        /**
         * 扫描结束后回调
         */
        void onScanFinished();

        /**
         * 扫描每一个目标回调
         *
         * @param index 目标索引
         * @param angle 扫描线当前的角度
         */
        void onScanItem(int index, float angle);
    }

}
