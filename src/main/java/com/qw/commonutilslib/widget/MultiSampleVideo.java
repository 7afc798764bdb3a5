package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Map;

import app.media.VideoPlayer;

/**
 * Player that plays through its own manager, keyed by play tag and position (VideoPlayer), so
 * several of them can play at once, e.g. the cells of a grid. VideoPlayer.pauseAll/resumeAll act on
 * all of them.
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {

    /**
     * The manager of the key this view was last set up with.
     */
    private GSYVideoBaseManager boundManager;

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * e.g. "MatchChatGridViewHolder3" for tag MatchChatGridViewHolder at position 3.
     */
    public String getKey() {
        return getPlayTag() + getPlayPosition();
    }

    @Override
    public GSYVideoBaseManager getGSYVideoManager() {
        return VideoPlayer.getPlayer(getKey());
    }

    /**
     * A view rebound to another key first stops what it played under the old one.
     */
    @Override
    public boolean setUp(String url, boolean cacheWithPlay, Map<String, String> mapHeadData, String title) {
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (boundManager != null && boundManager != manager && boundManager.listener() == this) {
            boundManager.releaseMediaPlayer();
            boundManager.setListener(null);
            mCurrentState = CURRENT_STATE_NORMAL;
        }
        boundManager = manager;
        return super.setUp(url, cacheWithPlay, mapHeadData, title);
    }
}
