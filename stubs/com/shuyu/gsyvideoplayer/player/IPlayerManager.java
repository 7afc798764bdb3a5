package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's player kernel interface (GSYVideoPlayer is not served here).
 */
public interface IPlayerManager {

    /** Player events, delivered on the thread that called initVideoPlayer. */
    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    /** Opens url (with the request headers) and starts preparing it. */
    void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, Listener listener);

    void showDisplay(Surface surface);

    void setNeedMute(boolean needMute);

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long time);

    int getVideoWidth();

    int getVideoHeight();
}
