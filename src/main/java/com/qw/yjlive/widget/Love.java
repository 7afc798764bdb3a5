/*
 * Draws a floating love image wherever this layout is touched, then animates it away and removes
 * it. Each call to onTouchEvent adds a fresh 300x300 px ImageView whose bottom-centre sits on the
 * touch point. It then starts one AnimatorSet in which every animator begins together, and their
 * separate start delays split the motion into phases. The static helpers build the linear
 * ObjectAnimators used here. No action check is made, so down, move and up events each spawn an
 * image.
 */
package com.qw.yjlive.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hyphenate.easeui.R;

import java.util.Random;

public class Love extends RelativeLayout {
    public Context context;




    // okay 我们进入 动画部分
    public static ObjectAnimator createAlphaAnimator(View target, float start, float end, long duration, long delay) {
        // Fades the target's alpha linearly from start to end, waiting delay ms before the
        // duration begins.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", start, end);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setStartDelay(delay);
        alpha.setDuration(duration);

        return alpha;
    }

    /**
     * Animates any float property by its setter name, such as scaleX or scaleY, so one helper
     * covers both axes.
     */
    public static ObjectAnimator createPropertyAnimator(View target, String prop, float start, float end, long duration, long delay) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, prop, start, end);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setStartDelay(delay);
        scaleXAnimator.setDuration(duration);

        return scaleXAnimator;

    }

    public static ObjectAnimator createTranslationYAnimator(View target, float start, float end, long duration, long delay) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", start, end);
        translationY.setInterpolator(new LinearInterpolator());
        translationY.setStartDelay(delay);
        translationY.setDuration(duration);


        return translationY;
    }

    public static ObjectAnimator createRotationAnimator(View target, long estimateTime, long delay, float... rotations) {
        // With a single rotation value, ObjectAnimator treats it as the end value and reads the
        // start from the view's current rotation.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", rotations);
        rotation.setDuration(estimateTime);
        rotation.setStartDelay(delay);
        // Returning input unchanged gives linear timing, the same as LinearInterpolator.
        rotation.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });

        return rotation;
    }


    public Love(Context context) {
        super(context);

        // 在这里也初始化一下
        setContext(context);
    }

    public Love(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
    }

    public Love(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        setContext(context);
    }

    public final void setContext(Context context){
        this.context = context;
    }

    // 我们开始重写 这个 view 的点击事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ImageView imageView = new ImageView(context);
        // The size is in raw pixels, not dp, so the image's on-screen size changes with display
        // density.
        LayoutParams layoutParams = new LayoutParams(300, 300);
        // Centres horizontally and puts the bottom edge on the touch point. For example, a touch
        // at (500, 800) gives margins 350 and 500, so the image spans x 350–650 and y 500–800.
        layoutParams.leftMargin = (int)event.getX()-300/2;
        layoutParams.topMargin = (int)event.getY()-300/1;

        // 设置一下 图片的路径
        int like = R.drawable.love;
        Drawable drawable = getResources().getDrawable(like);
        imageView.setImageDrawable(drawable);

        // 将他们添加到 这个 view

        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        // Every animator is attached with with(), so all start at once. The delays then give these
        // phases: 0–100 ms pop from 2.0x to 0.9x with fade-in and tilt, 150–200 ms settle to 1.0x,
        // and 400–1200 ms rise 600 px. From 400 ms the image also fades out by 700 ms and grows to
        // 3x by 1100 ms.
        AnimatorSet animatorSet = new AnimatorSet();

        // 每一个动画先执行的时候 都有一个动画的执行时间 和一个动画的执行的延迟 也就是 先等多久 再执行 自己
        // 首先是 交代安排的 时候 放大的变化的动画
        ObjectAnimator scaleXAnimator = createPropertyAnimator(imageView, "scaleX", 2.0f, 0.9f, 100, 0);
        ObjectAnimator scaleYAnimator = createPropertyAnimator(imageView, "scaleY", 2.0f, 0.9f, 100, 0);
        // 顺便 处理旋转
        ObjectAnimator rotationAnimator =
                createRotationAnimator(imageView, 0, 0, rotations[new Random().nextInt(rotations.length)]);

        // 以及处理透明度
        ObjectAnimator alpha2 = createAlphaAnimator(imageView, 0.0f, 1.0f, 100, 0);

        // 处理 恢复到原始大小
        ObjectAnimator scaleXAnimator2 = createPropertyAnimator(imageView, "scaleX", 0.9f, 1.0f, 50, 150);
        ObjectAnimator scaleYAnimator2 = createPropertyAnimator(imageView, "scaleY", 0.9f, 1.0f, 50, 150);


        // 处理 向上运动的这个属性
        ObjectAnimator translationYAnimator =
                createTranslationYAnimator(imageView, 0.0f,  -600f, 800, 400);
        // 处理透明度
        ObjectAnimator alpha = createAlphaAnimator(imageView, 1.0f, 0.0f, 300, 400);
        // 处理放大
        ObjectAnimator scaleXAnimator3 = createPropertyAnimator(imageView, "scaleX", 1.0f, 3.0f, 700, 400);
        ObjectAnimator scaleYAnimator3 = createPropertyAnimator(imageView, "scaleY", 1.0f, 3.0f, 700, 400);

        animatorSet.play(scaleXAnimator)
                .with(scaleYAnimator)
                .with(rotationAnimator)
                .with(alpha2)
                .with(scaleXAnimator2)
                .with(scaleYAnimator2)
                .with(translationYAnimator)
                .with(alpha)
                .with(scaleXAnimator3)
                .with(scaleYAnimator3);

        animatorSet.start();

        // The listener is added after start() but still fires when the set ends at about 1200 ms.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Takes the finished image out so repeated touches do not leave children behind.
                // removeViewInLayout skips the requestLayout that removeView would trigger.
                removeViewInLayout(imageView);
            }
        });

        return super.onTouchEvent(event);
    }

    /**
     * Tilt angles in degrees, picked at random for each new image.
     */
    public float[] rotations = {-30f, -20f, 0f, 20f, 30f};


}
