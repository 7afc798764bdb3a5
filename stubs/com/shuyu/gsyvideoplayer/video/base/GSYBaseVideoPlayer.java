/*
 * Plays one url through a shared video manager and turns the manager's events into a small state
 * machine. setUp stores the url and resets to the normal state; startPlayLogic registers this view
 * as the manager's listener, adds the TextureView and prepares, and the manager's calls to
 * onPrepared, onAutoCompletion, onError and onCompletion then move mCurrentState, with
 * setStateAndUi keeping the thumb area and start button in step. Pause, resume, release and the
 * surface hand-off act on the manager only while this view is its current listener. Full screen
 * builds a copy of the same class, makes it the listener and links the pair through mFullPlayer
 * and mSourcePlayer; clearFullscreenLayout hands the listener and state back.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's video view (GSYVideoPlayer is not served here). The video plays
 * through getGSYVideoManager() into a TextureView; a layout from getLayoutId() is laid over it,
 * and with none the view builds plain controls: thumb area, back and title bar, a start button and
 * a full-screen button. A tap reports onClickBlank, a double tap calls touchDoubleUp (pause or
 * resume), a horizontal drag seeks and a vertical one changes the volume (right half) or the
 * brightness (left half), as touchSurfaceMoveFullLogic decides.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener, TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle = "";
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mCache;
    protected boolean mLooping;
    protected boolean mIsTouchWiget = true;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mRotateViewAuto;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation;
    protected boolean mNeedLockFull;
    protected boolean mPauseBeforePrepared;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected VideoAllCallBack mVideoAllCallBack;

    /** Set by touchSurfaceMoveFullLogic for the drag in progress. */
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    protected FrameLayout mSurfaceContainer;
    protected TextureView mTextureView;
    protected Surface mSurface;

    protected FrameLayout mThumbImageViewLayout;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ImageView mStartButton;
    protected ImageView mFullscreenButton;

    /** The full-screen copy opened from this view, or the view this copy was opened from. */
    protected GSYBaseVideoPlayer mFullPlayer;
    protected GSYBaseVideoPlayer mSourcePlayer;

    protected GestureDetector mGestureDetector;
    protected int mThreshold;
    protected float mDownX;
    protected float mDownY;
    protected long mDownPosition;
    protected long mSeekTimePosition;
    protected int mGestureDownVolume;
    protected float mDownBrightness;
    protected boolean mMoving;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout laid over the video; 0 for the built-in controls.
     */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mSurfaceContainer = new FrameLayout(context);
        addView(mSurfaceContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int layoutId = getLayoutId();
        // A layout from getLayoutId is inflated, but this stub looks up no control in it, unlike
        // the library, which binds its start button, title, back and full-screen buttons by id.
        // With a custom layout these fields stay null, so the taps wired in buildControls never
        // exist and the getters below hand out new views that are not in the layout.
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        } else {
            buildControls(context);
        }
        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
        updateControls();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void buildControls(Context context) {
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == CURRENT_STATE_NORMAL) {
                    callBack(true, "onClickStartThumb");
                    startPlayLogic();
                }
            }
        });

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        topBar.setPadding(pad, pad, pad, pad);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_media_previous);
        topBar.addView(mBackButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setPadding(pad, 0, 0, 0);
        topBar.addView(mTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(topBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSourcePlayer != null) {
                    mSourcePlayer.clearFullscreenLayout();
                }
            }
        });

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreenButton, new LayoutParams(dp(32), dp(32), Gravity.BOTTOM | Gravity.END));
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSourcePlayer != null) {
                    mSourcePlayer.clearFullscreenLayout();
                } else {
                    startWindowFullscreen(getContext(), true, true);
                }
            }
        });
    }

    /**
     * Start button: start, pause, resume or retry, by state.
     */
    protected void clickStartIcon() {
        switch (getCurrentState()) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                callBack(true, "onClickStartIcon");
                startPlayLogic();
                break;
            case CURRENT_STATE_ERROR:
                callBack(true, "onClickStartError");
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                callBack(true, mIfCurrentIsFullscreen ? "onClickStopFullscreen" : "onClickStop");
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                callBack(true, mIfCurrentIsFullscreen ? "onClickResumeFullscreen" : "onClickResume");
                onVideoResume(false);
                break;
            default:
                break;
        }
    }

    /**
     * Tap on the video: reported as onClickBlank; with built-in controls it also shows or hides the
     * start button while playing.
     */
    protected void onClickUiToggle() {
        callBack(true, mIfCurrentIsFullscreen ? "onClickBlankFullscreen" : "onClickBlank");
        if (mStartButton != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mStartButton.setVisibility(mStartButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    /**
     * Double tap: pause when playing, resume when paused.
     */
    public void touchDoubleUp() {
        int state = getCurrentState();
        if (state == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (state == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    /**
     * First move of a drag: a horizontal drag seeks, a vertical one changes the brightness (left
     * half) or the volume (right half). Only in full screen or with setIsTouchWiget(true).
     */
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (!mIfCurrentIsFullscreen && !mIsTouchWiget) {
            return;
        }
        if (absDeltaX >= mThreshold && absDeltaX > absDeltaY) {
            int state = getCurrentState();
            if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
            }
        } else if (absDeltaY >= mThreshold) {
            if (mDownX < getWidth() * 0.5f) {
                mBrightness = true;
                Activity activity = CommonUtil.scanForActivity(getContext());
                mDownBrightness = activity != null ? activity.getWindow().getAttributes().screenBrightness : -1f;
                if (mDownBrightness < 0) {
                    mDownBrightness = 0.5f;
                }
            } else {
                mChangeVolume = true;
                mGestureDownVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
    }

    private AudioManager getAudioManager() {
        return (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    protected void touchSurfaceMove(float deltaX, float deltaY) {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        if (mChangePosition) {
            long duration = getGSYVideoManager().getDuration();
            mSeekTimePosition = (long) (mDownPosition + deltaX * duration / width);
            mSeekTimePosition = Math.max(0, Math.min(duration, mSeekTimePosition));
            callBack(true, "onTouchScreenSeekPosition");
        } else if (mChangeVolume) {
            AudioManager audioManager = getAudioManager();
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = (int) (mGestureDownVolume - deltaY * 3 * max / height);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
            callBack(true, "onTouchScreenSeekVolume");
        } else if (mBrightness) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            if (activity != null) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = Math.max(0.01f, Math.min(1f, mDownBrightness - deltaY * 3 / height));
                activity.getWindow().setAttributes(lp);
            }
            callBack(true, "onTouchScreenSeekLight");
        }
    }

    protected void touchSurfaceUp() {
        if (mChangePosition) {
            getGSYVideoManager().seekTo(mSeekTimePosition);
        }
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
        mMoving = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mMoving && Math.max(Math.abs(deltaX), Math.abs(deltaY)) >= mThreshold) {
                    mMoving = true;
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                if (mMoving) {
                    touchSurfaceMove(deltaX, deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchSurfaceUp();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reports event name to the callback with (url, title, this).
     */
    protected void callBack(boolean withCallback, String event) {
        VideoAllCallBack cb = mVideoAllCallBack;
        if (!withCallback || cb == null) {
            return;
        }
        Object[] objects = new Object[]{mTitle, this};
        switch (event) {
            case "onStartPrepared": cb.onStartPrepared(mUrl, objects); break;
            case "onPrepared": cb.onPrepared(mUrl, objects); break;
            case "onClickStartIcon": cb.onClickStartIcon(mUrl, objects); break;
            case "onClickStartError": cb.onClickStartError(mUrl, objects); break;
            case "onClickStop": cb.onClickStop(mUrl, objects); break;
            case "onClickStopFullscreen": cb.onClickStopFullscreen(mUrl, objects); break;
            case "onClickResume": cb.onClickResume(mUrl, objects); break;
            case "onClickResumeFullscreen": cb.onClickResumeFullscreen(mUrl, objects); break;
            case "onAutoComplete": cb.onAutoComplete(mUrl, objects); break;
            case "onEnterFullscreen": cb.onEnterFullscreen(mUrl, objects); break;
            case "onQuitFullscreen": cb.onQuitFullscreen(mUrl, objects); break;
            case "onTouchScreenSeekVolume": cb.onTouchScreenSeekVolume(mUrl, objects); break;
            case "onTouchScreenSeekPosition": cb.onTouchScreenSeekPosition(mUrl, objects); break;
            case "onTouchScreenSeekLight": cb.onTouchScreenSeekLight(mUrl, objects); break;
            case "onPlayError": cb.onPlayError(mUrl, objects); break;
            case "onClickStartThumb": cb.onClickStartThumb(mUrl, objects); break;
            case "onClickBlank": cb.onClickBlank(mUrl, objects); break;
            case "onClickBlankFullscreen": cb.onClickBlankFullscreen(mUrl, objects); break;
            default: break;
        }
    }

    // ---- set-up and playback ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    /**
     * Sets the video the next startPlayLogic plays. If this view is playing another url, that
     * playback ends first. Returns false when url is already set up here.
     */
    public boolean setUp(String url, boolean cacheWithPlay, Map<String, String> mapHeadData, String title) {
        if (mapHeadData != null) {
            mMapHeadData = new HashMap<>(mapHeadData);
        }
        mTitle = title == null ? "" : title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
        // cacheWithPlay is only stored in this stub and never reaches prepare, while the library
        // plays such a url through its local cache when the flag is true.
        mCache = cacheWithPlay;
        if (TextUtils.equals(url, mUrl) && mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR) {
            return false;
        }
        if (isCurrentMediaListener() && mCurrentState != CURRENT_STATE_NORMAL) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
        }
        mUrl = url;
        removeTextureView();
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Opens the video set by setUp in the manager; playback starts once it is prepared.
     */
    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            callBack(true, "onPlayError");
            return;
        }
        GSYVideoBaseManager manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        mPauseBeforePrepared = false;
        addTextureView();
        callBack(true, "onStartPrepared");
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(getContext(), mUrl, mMapHeadData, mLooping);
        if (mSurface != null) {
            manager.setDisplay(mSurface);
        }
    }

    public boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    /**
     * The manager this view plays through; the shared one unless a subclass brings its own.
     */
    public GSYVideoBaseManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public int getCurrentState() {
        // a paused view resumed straight through its manager is playing again
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener() && getGSYVideoManager().isPlaying()) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        return mCurrentState;
    }

    public long getCurrentPositionWhenPlaying() {
        int state = getCurrentState();
        if ((state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE) && isCurrentMediaListener()) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return 0;
    }

    /**
     * Ends this view's playback and frees the player.
     */
    public void release() {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
            getGSYVideoManager().setListener(null);
        }
        removeTextureView();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        updateControls();
    }

    protected void updateControls() {
        boolean showingVideo = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setVisibility(showingVideo ? GONE : VISIBLE);
        }
        if (mStartButton != null) {
            boolean showStart = mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PREPAREING;
            mStartButton.setVisibility(showStart ? VISIBLE : GONE);
        }
    }

    // ---- GSYMediaPlayerListener ----

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        resizeTexture();
        callBack(true, "onPrepared");
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        callBack(true, "onAutoComplete");
    }

    @Override
    public void onCompletion() {
        removeTextureView();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onError(int what, int extra) {
        Debuger.printfError("play error " + what + "/" + extra + " " + mUrl);
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_ERROR);
        callBack(true, "onPlayError");
    }

    @Override
    public void onVideoSizeChanged() {
        resizeTexture();
    }

    @Override
    public void onBackFullscreen() {
        if (mSourcePlayer != null) {
            mSourcePlayer.clearFullscreenLayout();
        } else {
            clearFullscreenLayout();
        }
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || manager.isPlaying())) {
            manager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        // The seek argument is ignored in this stub; in the library, seek true first moves back to
        // the position saved at pause and then starts, so here onVideoResume() and
        // onVideoResume(false) act the same.
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    // ---- surface ----

    protected void addTextureView() {
        if (mTextureView != null) {
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        mSurfaceContainer.addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    protected void removeTextureView() {
        if (mTextureView != null) {
            mSurfaceContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    /**
     * Sizes the video inside the view by GSYVideoType's show type: whole video (default) or
     * filling the view and cropped (SCREEN_TYPE_FULL).
     */
    protected void resizeTexture() {
        if (mTextureView == null || !isCurrentMediaListener()) {
            return;
        }
        int videoWidth = getGSYVideoManager().getCurrentVideoWidth();
        int videoHeight = getGSYVideoManager().getCurrentVideoHeight();
        int width = mSurfaceContainer.getWidth();
        int height = mSurfaceContainer.getHeight();
        LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            float scale = GSYVideoType.getShowType() == GSYVideoType.SCREEN_TYPE_FULL
                    ? Math.max(width / (float) videoWidth, height / (float) videoHeight)
                    : Math.min(width / (float) videoWidth, height / (float) videoHeight);
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
        }
        params.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                resizeTexture();
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // ---- full screen ----

    /**
     * Shows a full-screen copy of this view over the activity's content; the video goes on playing
     * in it. statusBar true hides the status bar meanwhile. Returns the copy, or null without an
     * activity.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar is ignored in this stub; the library hides the activity's action bar while
        // full screen is shown when it is true. Only statusBar has an effect here, through
        // FLAG_FULLSCREEN.
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        GSYBaseVideoPlayer full = newFullscreenCopy(activity);
        full.setId(GSYVideoManager.FULLSCREEN_ID);
        full.mSourcePlayer = this;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        if (full.mTitleTextView != null) {
            full.mTitleTextView.setText(mTitle);
        }
        full.mMapHeadData = mMapHeadData;
        full.mLooping = mLooping;
        full.mCache = mCache;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mVideoAllCallBack = mVideoAllCallBack;
        mFullPlayer = full;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        content.addView(full, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (isCurrentMediaListener()) {
            manager.setLastListener(this);
            manager.setListener(full);
            full.addTextureView();
        }
        full.setStateAndUi(mCurrentState);
        full.callBack(true, "onEnterFullscreen");
        return full;
    }

    private GSYBaseVideoPlayer newFullscreenCopy(Context context) {
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            return constructor.newInstance(context, true);
        } catch (Exception e) {
            try {
                GSYBaseVideoPlayer player = getClass().getConstructor(Context.class).newInstance(context);
                player.mIfCurrentIsFullscreen = true;
                return player;
            } catch (Exception e2) {
                throw new IllegalStateException(getClass().getName() + " has no (Context, Boolean) or (Context) constructor", e2);
            }
        }
    }

    /**
     * Closes the full-screen copy; the video goes on playing in this view.
     */
    protected void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        mFullPlayer = null;
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (manager.listener() == full) {
            manager.setListener(this);
            manager.setLastListener(null);
            if (mSurface != null) {
                manager.setDisplay(mSurface);
            }
            setStateAndUi(full.mCurrentState);
        }
        full.removeTextureView();
        callBack(true, "onQuitFullscreen");
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /**
     * The full-screen copy while it is shown, else this view.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    // ---- controls and options ----

    public TextView getTitleTextView() {
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(getContext());
        }
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        if (mBackButton == null) {
            mBackButton = new ImageView(getContext());
        }
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(getContext());
        }
        return mFullscreenButton;
    }

    public View getStartButton() {
        if (mStartButton == null) {
            mStartButton = new ImageView(getContext());
        }
        return mStartButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * Whether drags seek and change volume or brightness outside full screen.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag == null ? "" : playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /**
     * This setter and the four below only store their flag in this stub and no code here reads
     * them, while in the library they steer automatic rotation, the landscape lock, full screen
     * chosen by video size, the full-screen animation and the lock button.
     */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }
}
