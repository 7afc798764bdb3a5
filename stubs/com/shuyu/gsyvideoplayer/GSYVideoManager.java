package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * Stand-in for GSYVideoPlayer's shared manager (GSYVideoPlayer is not served here): the one player
 * every video view uses unless it brings its own manager, so starting a video ends the previous
 * one. The static calls act on the view currently playing.
 */
public class GSYVideoManager extends GSYVideoBaseManager {

    /** View id of the full-screen copy of a player, added to the activity's content view. */
    public static final int FULLSCREEN_ID = 0x0f5e0001;

    private static GSYVideoManager videoManager;

    private GSYVideoManager() {
        init();
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * Ends the current video: its view goes back to its start state and the player is freed.
     */
    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener() != null) {
            instance().listener().onVideoResume();
        }
    }

    public static void onResume(boolean seek) {
        if (instance().listener() != null) {
            instance().listener().onVideoResume(seek);
        }
    }

    /**
     * Closes the full-screen copy shown in the activity of context; false when there is none.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null || !isFullState(activity)) {
            return false;
        }
        CommonUtil.hideNavKey(context);
        View full = activity.findViewById(Window.ID_ANDROID_CONTENT).findViewById(FULLSCREEN_ID);
        if (full instanceof GSYMediaPlayerListener) {
            // the copy hands the video back to the view it was opened from
            ((GSYMediaPlayerListener) full).onBackFullscreen();
        }
        return true;
    }

    /**
     * Whether a full-screen copy of a player is shown in activity.
     */
    public static boolean isFullState(Activity activity) {
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (content == null) {
            return false;
        }
        View full = content.findViewById(FULLSCREEN_ID);
        return full != null;
    }
}
