/*
 * Plays one audio URL at a time through a single shared MediaPlayer, requesting transient audio
 * focus while playing and abandoning it afterwards. play() stops whatever is playing, or only
 * stops when the same URL is passed again. It then resets the player, attaches completion,
 * prepared and error handlers and prepares asynchronously, and playback begins in the prepared
 * handler. Natural completion, error, exception and stop() each clear currentUrl, release focus
 * and call the caller's completion listener before clearing it. The player is built with a
 * reflection step that installs a subtitle controller on KitKat and later.
 */
package app.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述：    音频播放管理器
 */
public class VoicePlayerManager {
    public static VoicePlayerManager instance;
    public MediaPlayer mediaPlayer;
    public Context context;

    /**
     * 当前播放的URL，可用于与传入的URL比对，当播放的是同一个url，就执行stop
     */
    public String currentUrl="";

    /**
     * MediaPlayer.stop() is only valid after preparation, so stop() checks this before calling it.
     */
    private boolean prepared;

    /**
     * 获取单例
     */
    public static VoicePlayerManager getInstance(Context context){
        if(instance==null){
            synchronized(VoicePlayerManager.class){
                if(instance==null){
                    // The application context is kept so the singleton never holds an activity.
                    instance=new VoicePlayerManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public MediaPlayer.OnCompletionListener completionListener;

    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public MediaPlayer.OnPreparedListener preparedListener;

    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public VoicePlayerManager(){
    }

    public VoicePlayerManager(Context context){
        this.context=context;
        AudioManager audioMgr = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        initPlayer();
    }

    //播放音频
    public void play(MediaSource url, MediaPlayer.OnCompletionListener onCompletionListener){
        // The player is null after the no-argument constructor; that instance also has no context,
        // so focus calls are skipped.
        if(mediaPlayer==null)initPlayer();
        // A URL still preparing is not yet playing, so it skips this branch and the reset below
        // discards the pending preparation.
        if(mediaPlayer.isPlaying()){
            //当前播放的是同一个url
            if(url.getUrl().equals(currentUrl)){
                // Passing the URL that is currently playing acts as a toggle: playback stops and
                // nothing new starts.
                stop();
                return;
            }
            //停止上个url
            stop();
        }
        pauseMusic(true);
        currentUrl=url.getUrl();
        // Replaces any previous listener; the stop() above has already fired and cleared the old
        // one.
        this.completionListener=onCompletionListener;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url.getUrl());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.i(TAGC, "onCompletion: mediaPlayer");
                    // stop() clears currentUrl too; stop() then releases focus and fires the
                    // caller's listener.
                    currentUrl="";
                    stop();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    Log.i(TAGC, "onPrepared: mediaPlayer.start()");
                    prepared=true;
                    // Playback can only start here, once asynchronous preparation has finished.
                    VoicePlayerManager.this.mediaPlayer.start();
                    if(preparedListener!=null)preparedListener.onPrepared(mp);
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAGC, "onError:PLMediaPlayer OnErrorListener,what="
                            + what);
                    currentUrl="";
                    prepared=false;
                    pauseMusic(false);
                    if(completionListener!=null)completionListener.onCompletion(mp);
                    completionListener=null;
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // its completion listener.
                    return true;
                }
            });
        } 
        catch (Exception e){
            Log.e(TAGC, "play: MediaPlayer Exception");
            e.printStackTrace();
            currentUrl="";
            pauseMusic(false);
            if(completionListener!=null)completionListener.onCompletion(mediaPlayer);
            completionListener=null;
        }
    }
    //停止播放
    public void stop(){
        // The completion listener is cleared after it is called, so it fires only once per play().
        currentUrl="";
        // reset() is valid in any state, so it always runs and returns the player to idle for the
        // next data source.
        if(prepared)mediaPlayer.stop();
        prepared=false;
        mediaPlayer.reset();
        pauseMusic(false);
        if(completionListener!=null)completionListener.onCompletion(mediaPlayer);
        else Log.d(TAGC, "stop: onCompletionListener is null");
        completionListener=null;
    }

    private static final String TAGC = "VoiceMediaPlayerManage";
    /**
     * Only logs focus changes; losing focus to another app does not pause this player.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {

        @Override
        public void onAudioFocusChange(int focusChange)
        {
            Log.d(TAGC, "onAudioFocusChange focusChange = " + focusChange);
        }
    };

    /**
     * true requests transient focus so other music pauses; false abandons it. The result is only
     * logged.
     */
    public void pauseMusic(boolean bMute)

    {
        if(context==null)return;
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int result = 0;
        if (bMute)

            result = audioManager.requestAudioFocus(

                    audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        else result = audioManager.abandonAudioFocus(audioFocusListener);

        // Abandoning focus reports success with the same constant, so the logged flag means
        // success in both directions.
        boolean mute = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

        Log.i(TAGC, "pauseMusic bMute=" + bMute + " result=" + mute);
    }





    public void initPlayer(){
        synchronized(this){
            mediaPlayer=getMediaPlayer(context);
        }
    }


    /**
     * Below KitKat, and when the field write is refused, the player returns before any audio
     * attributes or stream type are set.
     */
    public final MediaPlayer getMediaPlayer(Context context){
            MediaPlayer player=new MediaPlayer();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return player;
            }
        try {

                   // These platform classes are not public API, so they are reached by name; a
                   // controller with a Handler on the current thread is created and attached to
                   // the player.
                   Class MediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
                           Class SubtitleController = Class.forName("android.media.SubtitleController");
                           Class SubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
                           Class SubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

                           Constructor constructor = SubtitleController.getConstructor(new Class[] { Context.class, MediaTimeProvider, SubtitleControllerListener });
                           Object subtitleInstance = constructor.newInstance(context, null, null);

                           Field f = SubtitleController.getDeclaredField("mHandler");

                           f.setAccessible(true);
                           try {
                                   // A Handler needs a looper on this thread; without one the
                                   // runtime exception falls to the outer catch, which only logs.
                                   f.set(subtitleInstance, new Handler());
                               } catch (IllegalAccessException e) {
                                   return player;
                               } finally {
                                   f.setAccessible(false);
                               }

                           Method setsubtitleanchor = player.getClass().getMethod("setSubtitleAnchor", SubtitleController, SubtitleControllerAnchor);
                           setsubtitleanchor.invoke(player, subtitleInstance, null);
                       } catch (Exception e) {
                           Log.d(TAGC, "getMediaPlayer crash ,exception = "+e);
                       }
                       // Android N and later describe the stream with media-usage, music-content
                       // attributes; older versions select the music stream type.
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                           player.setAudioAttributes(new AudioAttributes.Builder()
                                                             .setUsage(AudioAttributes.USAGE_MEDIA)
                                                             .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                             .build());
                       } else {
                           player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                       }

            return player;
        }

}
