/*
 * Keeps one GSYVideoBaseManager subclass per string key in a static map, creating it on first
 * lookup, and relays lifecycle events to that player's listeners. pauseAll and resumeAll walk
 * every registered player and fire the per-key listener callbacks. release fires completion and
 * then releases the media player. handleBackPressed looks for the full-screen view id in the
 * activity's content view to decide whether back was consumed. Playback always goes through the
 * system player manager.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import app.api.IdRes2;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayer extends GSYVideoBaseManager {
    /**
     * Entries are only added: release leaves the key mapped to its player.
     */
    public static Map<String,VideoPlayer> playerMap=new HashMap<String, VideoPlayer>();

    public static final int smallViewId= IdRes2.custom_small_id;
    public static final int fullViewId= IdRes2.custom_full_id;

    public VideoPlayer(){
        super();
        init();
    }

    public static void release(String key){
            // getPlayer creates a player for an unknown key, so releasing a key never seen before
            // first registers a new player.
            if(getPlayer(key).listener()!=null)
                getPlayer(key).listener().onCompletion();
        getPlayer(key).releaseMediaPlayer();
    }

    public static void pauseAll(){
        if(playerMap.size()>0){
            for(Map.Entry<String, VideoPlayer> entry:playerMap.entrySet()){
                VideoPlayer playerV=entry.getValue();
                // pause and resume here only invoke listener callbacks, looking the player up
                // again by its key.
                playerV.pause(entry.getKey());
            }
        }
    }
    public static void resumeAll(){
        if(playerMap.size()>0){
            for(Map.Entry<String, VideoPlayer> entry:playerMap.entrySet()){
                VideoPlayer playerV=entry.getValue();
                playerV.resume(entry.getKey());
            }
        }
    }

    @Override
    public void setNeedMute(boolean b) {
        // The expression is true for both inputs, so mute is always requested.
        super.setNeedMute(!b?true:b);
    }

    public void resume(String key){
        if(getPlayer(key).listener()!=null)
        getPlayer(key).listener().onVideoResume();
    }

    @Override
    public IPlayerManager getPlayManager(){
        // Each call returns a fresh system player manager.
        return new SystemPlayerManager();
    }

    public static boolean handleBackPressed(Context context, String key) {
        boolean backHandle=false;
        ViewGroup vp = (CommonUtil.scanForActivity(context)).findViewById(Window.ID_ANDROID_CONTENT);
        // The full-screen view being attached to the content view is what marks the player as full
        // screen.
        View old = vp.findViewById(fullViewId);
        if (old != null) {
            backHandle=true;
            CommonUtil.hideNavKey(context);
            if(getPlayer(key).lastListener()!=null)
                getPlayer(key).lastListener().onBackFullscreen();
        }
        return backHandle;
    }

    public static synchronized VideoPlayer getPlayer(String key){
        // A null or empty key throws instead of creating an entry.
        if(TextUtils.isEmpty(key)){
            throw new IllegalStateException("key not be empty");
        }
        VideoPlayer video=playerMap.get(key);
        if(video==null){
            video=new VideoPlayer();
            playerMap.put(key,video);
        }
        return video;
    }
    public void pause(String key){
        if(getPlayer(key).listener()!=null)
        getPlayer(key).listener().onVideoPause();
    }
}
