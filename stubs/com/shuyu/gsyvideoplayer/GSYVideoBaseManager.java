package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's player manager (GSYVideoPlayer is not served here): owns one player
 * kernel at a time and reports its events to the view that plays through it (listener); the view
 * it took over from is kept as lastListener while a full-screen copy plays.
 */
public class GSYVideoBaseManager implements IPlayerManager.Listener {

    protected GSYMediaPlayerListener listener;
    protected GSYMediaPlayerListener lastListener;
    protected IPlayerManager playerManager;
    protected Handler mainHandler;
    protected Surface surface;
    protected String playTag = "";
    protected int playPosition = -22;
    protected boolean needMute;
    protected int currentVideoWidth;
    protected int currentVideoHeight;

    public void init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The kernel a new video plays through; subclasses may return another one.
     */
    public IPlayerManager getPlayManager() {
        return new SystemPlayerManager();
    }

    /**
     * Releases the current kernel and opens url in a new one; its events go to listener().
     */
    public void prepare(Context context, String url, Map<String, String> headers, boolean looping) {
        releasePlayer();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        surface = null;
        playerManager = getPlayManager();
        playerManager.setNeedMute(needMute);
        playerManager.initVideoPlayer(context.getApplicationContext(), url, headers, looping, this);
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (playerManager != null) {
            playerManager.showDisplay(surface);
        }
    }

    public void start() {
        if (playerManager != null) {
            playerManager.start();
        }
    }

    public void pause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    public void seekTo(long time) {
        if (playerManager != null) {
            playerManager.seekTo(time);
        }
    }

    public boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying();
    }

    public long getCurrentPosition() {
        return playerManager != null ? playerManager.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return playerManager != null ? playerManager.getDuration() : 0;
    }

    /**
     * Frees the kernel and forgets the tag and position of the video it played.
     */
    public void releaseMediaPlayer() {
        releasePlayer();
        surface = null;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        playTag = "";
        playPosition = -22;
    }

    private void releasePlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }

    /**
     * The kernel of the current video, null before the first prepare and after a release.
     */
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (playerManager != null) {
            playerManager.setNeedMute(needMute);
        }
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public void onPrepared() {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion() {
        if (listener != null) {
            listener.onAutoCompletion();
        }
    }

    @Override
    public void onError(int what, int extra) {
        if (listener != null) {
            listener.onError(what, extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        currentVideoWidth = width;
        currentVideoHeight = height;
        if (listener != null) {
            listener.onVideoSizeChanged();
        }
    }
}
