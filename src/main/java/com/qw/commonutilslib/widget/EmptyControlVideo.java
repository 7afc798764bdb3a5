/*
 * A video player view that uses its own layout and turns off several touch gestures of the
 * standard player. A double tap does nothing, and in full-screen swipe handling the superclass
 * first decides which gesture a swipe starts, after which the seek, volume and brightness flags
 * are all cleared, so that decision is overridden.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import app.api.ResourceLayout;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return ResourceLayout.empty_control_video;
    }

    @Override
    public void touchDoubleUp() {
        //不需要双击暂停
    }

    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The superclass runs first so that the three flags cleared below are the last values
        // written for this move.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }
}
