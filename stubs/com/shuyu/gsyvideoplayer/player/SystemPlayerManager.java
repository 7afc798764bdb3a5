package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's system kernel (GSYVideoPlayer is not served here): plays through
 * android.media.MediaPlayer. A source that cannot be opened is reported as an error, not thrown.
 */
public class SystemPlayerManager implements IPlayerManager {

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean needMute;

    /**
     * The library's system kernel is set up from a message, player options and a cache manager.
     * This stub instead opens url straight away and reports to the Listener it is given, with no
     * caching.
     */
    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping, final Listener listener) {
        release();
        mediaPlayer = new MediaPlayer();
        prepared = false;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                listener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(what, extra);
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                listener.onVideoSizeChanged(width, height);
            }
        });
        try {
            mediaPlayer.setLooping(looping);
            applyMute();
            if (headers != null && !headers.isEmpty()) {
                mediaPlayer.setDataSource(context, Uri.parse(url), headers);
            } else {
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Debuger.printfError("cannot open " + url + ": " + e);
            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void showDisplay(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        applyMute();
    }

    private void applyMute() {
        if (mediaPlayer != null) {
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer != null && prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer != null && prepared ? mediaPlayer.getVideoHeight() : 0;
    }
}
