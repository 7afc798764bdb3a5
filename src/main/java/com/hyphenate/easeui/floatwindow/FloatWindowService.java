/*
 * Shows a small floating window for an ongoing voice or video call and brings the call screen back
 * from it. The window is built through the FloatWindow builder and kept under TAG_VOICE or
 * TAG_VIDEO. A client binds with EXTRA_CALL_TAG; onBind stores that tag in callTag, creates the
 * state listener and registers the service for app foreground/background events. Each show method
 * stores the call state in MyFwViewStateListener before showing, so the window's onShow callback
 * can pass that state to updateVoiceFloatWindow or updateVideoFloatWindow, chosen by callTag.
 * Tapping the window, or the app returning to the foreground, reopens the matching call activity;
 * dismissFloatWindow destroys the window named by callTag.
 */
package com.hyphenate.easeui.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.CallActivity;
import com.hyphenate.easeui.hx.VideoCallActivity;
import com.hyphenate.easeui.hx.VoiceCallActivity;
import com.hyphenate.easeui.widget.floatwindow.FloatWindow;
import com.hyphenate.easeui.widget.floatwindow.IFloatWindow;
import com.hyphenate.media.EMCallSurfaceView;
import com.superrtc.sdk.VideoView;

import app.base.support.lifecycle.AppLifecycleMonitor;
import app.api.UserManager;
import app.device.AppUtils;
import app.device.DensityUtils;
import app.device.ScreenUtils;

import java.lang.ref.WeakReference;

/**
 * As an AppStatusListener, the service reopens the call screen in onForeground, and its destroy()
 * clears callTag.
 */
public class FloatWindowService extends Service implements AppLifecycleMonitor.AppStatusListener {
    public static final String TAG = "FloatWindowService";
    public static final String EXTRA_ACCEPT = "isAccept";
    public static final String EXTRA_DURATION = "duration";
    /**
     * Read once in onBind. Only TAG_VOICE or TAG_VIDEO make onShow, onHide and onForeground act;
     * any other value leaves those callbacks idle.
     */
    public static final String EXTRA_CALL_TAG = "call_tag";
    public static final String TAG_VIDEO = "float_window_tag_video";
    public static final String TAG_VOICE = "float_window_tag_voice";

    /**
     * The same binder instance is returned from every onBind.
     */
    public FloatWindowBinder mBinder = new FloatWindowBinder();
    /**
     * Stays null until onBind runs, and both show methods dereference it, so a client must bind
     * before calling them; onDestroy sets it back to null.
     */
    public MyFwViewStateListener mViewStateListener;
    /**
     * Selects which window dismissFloatWindow, onShow, onHide, onBackToDesktop and onForeground
     * act on; set in onBind, cleared in onDestroy and destroy().
     */
    public String callTag;

    /**
     * Each method forwards to the service. Both dismiss methods destroy the window named by
     * callTag, whatever their own names say.
     */
    public class FloatWindowBinder extends Binder {
        public void showVoiceFloatWindow(boolean isAccept, long duration) {
            FloatWindowService.this.showVoiceFloatWindow(isAccept, duration);
        }

        public void updateVoiceFloatWindow(boolean isAccept, long duration) {
            FloatWindowService.this.updateVoiceFloatWindow(isAccept, duration);
        }


        public void showVideoFloatWindow(boolean isCloseOppositeCamera, boolean closeLocalCamera) {
            FloatWindowService.this.showVideoFloatWindow(isCloseOppositeCamera, closeLocalCamera);
        }

        public void updateVideoFloatWindow(boolean isCloseOppositeCamera, boolean closeLocalCamera){
            FloatWindowService.this.updateVideoFloatWindow(isCloseOppositeCamera, closeLocalCamera);
        }

        public void dismissVideoFloatWindow() {
            FloatWindowService.this.dismissFloatWindow();
        }

        public void dismissVoiceFloatWindow() {
            FloatWindowService.this.dismissFloatWindow();
        }

        /**
         * Only clears callTag: the window stays up, but onForeground no longer reopens a call
         * screen.
         */
        public void onDestroy() {
            FloatWindowService.this.destroy();
        }
    }

    /**
     * The first call builds the window and attaches the tap handler; later calls only show the
     * existing one. X is the screen width minus the window width minus a 10dp margin; at density 3
     * on a 1080px screen that is 1080 - 246 - 30 = 804px.
     */
    private void showVideoFloatWindow(boolean isCloseOppositeCamera, boolean closeLocalCamera) {
        // 保存好数据，不然在下面显示float window的回调里不能及时更新
        mViewStateListener.setData(isCloseOppositeCamera, closeLocalCamera);
        if (FloatWindow.get(TAG_VIDEO) == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_float_window_video, null);
            FloatWindow
                    .with(getApplicationContext())
                    .setView(contentView)
                    .setWidth(DensityUtils.dpToPx(this, 82f))
                    .setHeight(DensityUtils.dpToPx(this, 108f))
                    .setX(ScreenUtils.getMetricsWidth() - DensityUtils.dpToPx(this, 82f) - DensityUtils.dpToPx(this, 10f))
                    .setY(1, 0.3f)
                    .setMoveType(3, DensityUtils.dpToPx(this, 10f), DensityUtils.dpToPx(this, 10f))
                    .setMoveStyle(300L, new BounceInterpolator())
                    .setFilter(false, CallActivity.class)
                    .setViewStateListener(mViewStateListener)
                    .setDesktopShow(true)
                    .setTag(TAG_VIDEO)
                    .build();
            // Shown straight after build, so onShow can fire right away with the data stored
            // above.
            FloatWindow.get(TAG_VIDEO).show();
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before reopening the call screen, because updateVideoFloatWindow
                    // hides this window while vipPopupShown and videoCallInFront are both
                    // true.
                    UserManager.vipPopupShown = false;
                    // Reopens the video call screen from the floating window.
                    AppUtils.restartApp(getApplicationContext(), VideoCallActivity.class);
                }
            });
        } else {
            FloatWindow.get(TAG_VIDEO).show();
        }
    }


    /**
     * Same build-or-reuse flow as the video window, with a 63dp square and 15dp margins; at
     * density 3 on a 1080px screen x = 1080 - 189 - 45 = 846px.
     */
    private void showVoiceFloatWindow(boolean isAccept, long duration) {
        // 保存好数据，不然在下面显示float window的回调里不能及时更新
        mViewStateListener.setData(isAccept, duration);
        if (FloatWindow.get(TAG_VOICE) == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_float_window_voice, null);
            FloatWindow
                    .with(getApplicationContext())
                    .setView(contentView)
                    .setWidth(DensityUtils.dpToPx(this, 63f))
                    .setHeight(DensityUtils.dpToPx(this, 63f))
                    .setX(ScreenUtils.getMetricsWidth() - DensityUtils.dpToPx(this, 63f) - DensityUtils.dpToPx(this, 15f))
                    .setY(1, 0.3f)
                    .setMoveType(3, DensityUtils.dpToPx(this, 15f), DensityUtils.dpToPx(this, 15f))
                    .setMoveStyle(300L, new BounceInterpolator())
                    .setFilter(false, CallActivity.class)
                    .setViewStateListener(mViewStateListener)
                    .setDesktopShow(true)
                    .setTag(TAG_VOICE)
                    .build();
            FloatWindow.get(TAG_VOICE).show();
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reopens the voice call screen from the floating window.
                    AppUtils.restartApp(getApplicationContext(), VoiceCallActivity.class);
                }
            });
        } else {
            FloatWindow.get(TAG_VOICE).show();
        }
    }


    /**
     * Does nothing unless the voice window exists and is showing. For an accepted call the base is
     * set so the Chronometer reads the elapsed time: duration 65000 ms gives a base 65 s in the
     * past, so it shows 01:05 and counts on. Otherwise it stops the timer and blanks the text.
     */
    private void updateVoiceFloatWindow(boolean isAccept, long duration) {
        IFloatWindow fw = FloatWindow.get(TAG_VOICE);
        if (fw != null && fw.isShowing()) {
            final View fwView = fw.getView();
            if (fwView == null) {
                return;
            }
            Chronometer durationView = fwView.findViewById(R.id.tv_voice_duration);
            if (isAccept) {
                durationView.setBase(SystemClock.elapsedRealtime() - duration);
                durationView.start();
            } else {
                durationView.stop();
                durationView.setText("");
            }
        }
    }

    /**
     * Does nothing unless the video window exists and is showing. It chooses what the single
     * surface shows: remote video when the opposite camera is on, local video when only the
     * opposite camera is off, and the closed-camera text when both are off.
     */
    public void updateVideoFloatWindow(boolean isCloseOppositeCamera, boolean closeLocalCamera) {
        IFloatWindow fw = FloatWindow.get(TAG_VIDEO);
        if (fw != null && fw.isShowing()) {
            View fwView = fw.getView();
            if (fwView == null) {
                return;
            }

            // Both flags must be set for the window to be hidden; the tap handler clears
            // vipPopupShown before reopening the call screen.
            if (UserManager.vipPopupShown && UserManager.videoCallInFront) {
                fwView.setVisibility(View.GONE);
                return;
            }
            fwView.setVisibility(View.VISIBLE);

            final EMCallSurfaceView oppositeSurface = fwView.findViewById(R.id.opposite_surface);
            oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
            // Z-order settings make the video surface draw above the window's other views instead
            // of behind them.
            oppositeSurface.setZOrderMediaOverlay(true);
            oppositeSurface.setZOrderOnTop(true);
            TextView closeCameraView = fwView.findViewById(R.id.tv_close_camera);
            // Reset on every update, so the text is visible only in the both-cameras-closed case
            // below.
            closeCameraView.setVisibility(View.GONE);
            if (!isCloseOppositeCamera){
                // The second argument is the remote surface, the same order FloatingWindowService
                // uses with (localSurface, oppositeSurface).
                EMClient.getInstance().callManager().setSurfaceView(null, oppositeSurface);
            }else {
                if (!closeLocalCamera){
                    // With the remote camera off and the local one on, the same surface shows the
                    // local video instead.
                    EMClient.getInstance().callManager().setSurfaceView(oppositeSurface, null);
                }else {
                    closeCameraView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Called from onHide for voice calls. It stops the timer without clearing its text; the next
     * onShow sets a new base from the stored duration.
     */
    private void hideVoiceFloatWindow() {
        IFloatWindow fw = FloatWindow.get(TAG_VOICE);
        if (fw == null) {
            return;
        }
        final View fwView = fw.getView();
        if (fwView == null) {
            return;
        }
        Chronometer durationView = fwView.findViewById(R.id.tv_voice_duration);
        durationView.stop();
    }

    /**
     * Uses the same monitor as onForeground's synchronized block, so a dismiss and a restart never
     * interleave.
     */
    public synchronized void dismissFloatWindow() {
        if (FloatWindow.get(callTag) == null){
            return;
        }
        FloatWindow.destroy(callTag);
    }

    /**
     * Only the default behaviour; all work is driven through binding.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each onBind replaces the tag and the listener. A missing extra leaves callTag null, so
        // onShow, onHide and onForeground do nothing.
        callTag = intent.getStringExtra(EXTRA_CALL_TAG);
        mViewStateListener = new MyFwViewStateListener(this);
        // Registration is undone by AppLifecycleMonitor.onTerminate in onDestroy.
        AppLifecycleMonitor.init(this, this);
        return mBinder;
    }


    @Override
    public void onDestroy() {
        // The window goes first, while callTag still names it (onTerminate clears it through
        // destroy()); then the service is unregistered so no onForeground restart fires while it
        // is being torn down.
        dismissFloatWindow();
        AppLifecycleMonitor.onTerminate(this);
        callTag = null;
        // clearData also drops the listener's weak reference, so any window callback that arrives
        // later returns early.
        mViewStateListener.clearData();
        mViewStateListener = null;

        super.onDestroy();
    }

    /**
     * Leaves the window in place; it only stops the tag-driven callbacks and the foreground
     * restart.
     */
    @Override
    public void destroy() {
        this.callTag = null;
    }

    /**
     * Holds the service only weakly, so the window library's reference to this listener does not
     * keep the service reachable. Every callback checks the reference first.
     */
    public static class MyFwViewStateListener extends FwViewStateListener {
        public WeakReference<FloatWindowService> mReference;

        public MyFwViewStateListener(FloatWindowService service) {
            mReference = new WeakReference<>(service);
        }

        /**
         * Only voice calls react to hiding, by stopping the duration timer.
         */
        @Override
        public void onHide() {
            if (mReference != null && mReference.get() != null) {
                if (TAG_VOICE.equals(mReference.get().callTag)) {
                    mReference.get().hideVoiceFloatWindow();
                }
            }
        }

        /**
         * Passes back the state saved by the show methods, routed by callTag rather than by which
         * window fired.
         */
        @Override
        public void onShow() {
            if (mReference != null && mReference.get() != null) {
                if (TAG_VOICE.equals(mReference.get().callTag)) {
                    mReference.get().updateVoiceFloatWindow(isAccept(), getDuration());
                } else if (TAG_VIDEO.equals(mReference.get().callTag)) {
                    mReference.get().updateVideoFloatWindow(isCloseOppositeCamera(), isCloseLocalCamera());
                }
            }
        }

        /**
         * Hides the current call's window only when the app is not in the foreground.
         */
        @Override
        public void onBackToDesktop() {
            super.onBackToDesktop();
            if (mReference != null && mReference.get() != null && !AppUtils.isAppForeground(mReference.get())) {
                if (FloatWindow.get(mReference.get().callTag) != null) {
                    FloatWindow.get(mReference.get().callTag).hide();
                }
            }
        }

        /**
         * After this, mReference is null and every callback above returns without acting.
         */
        @Override
        public void clearData() {
            super.clearData();
            mReference.clear();
            mReference = null;
        }
    }

    /**
     * Reopens the call screen matching callTag whenever the app comes back to the foreground; with
     * callTag cleared, nothing restarts.
     */
    @Override
    public void onForeground() {

        synchronized (this) {
            if (FloatWindowService.TAG_VOICE.equals(callTag)) {
                AppUtils.restartApp(getApplicationContext(), VoiceCallActivity.class);
            } else if (FloatWindowService.TAG_VIDEO.equals(callTag)) {
                AppUtils.restartApp(getApplicationContext(), VideoCallActivity.class);
            }

        }
    }

    /**
     * Going to the background needs no action here.
     */
    @Override
    public void onBackground() {

    }

}
