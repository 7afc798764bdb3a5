package app.video.player;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import app.media.VideoPlayer;

/**
 * Ends video playback for a screen that goes away.
 */
public class VideoPlayerUtils {

    /**
     * Ends the video playing through the shared player.
     */
    public static void releaseAll() {
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Ends every video playing through its own keyed player (the grid previews).
     */
    public static void release() {
        List<String> keys = new ArrayList<>(VideoPlayer.playerMap.keySet());
        for (String key : keys) {
            VideoPlayer.release(key);
        }
    }
}
