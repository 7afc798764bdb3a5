package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's orientation helper (GSYVideoPlayer is not served here): reports how
 * the activity is turned; it follows no sensor and turns nothing by itself.
 */
public class OrientationUtils {

    private Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    /**
     * ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) while the activity is shown in landscape,
     * SCREEN_ORIENTATION_PORTRAIT (1) otherwise and after releaseListener.
     */
    public int getScreenType() {
        if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Lets go of the activity.
     */
    public void releaseListener() {
        activity = null;
    }
}
