package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's player-to-view listener (GSYVideoPlayer is not served here): the
 * manager reports the media player's events to the view that plays through it.
 */
public interface GSYMediaPlayerListener {

    void onPrepared();

    /** The video played to its end. */
    void onAutoCompletion();

    /** The view's playback was ended from outside (another video took the player, or release). */
    void onCompletion();

    void onError(int what, int extra);

    void onVideoSizeChanged();

    /** The back key asked the full-screen copy of this view to close. */
    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);
}
