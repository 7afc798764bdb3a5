/*
 * Wraps the platform frame animation with a main-thread poll that reports when playback has
 * reached its last frame. start() begins the animation, schedules a tick one interval later and
 * calls onStart; each tick reschedules itself until the current drawable is the final frame, then
 * finish() notifies onFinish and removes pending ticks. stop() cancels the poll without calling
 * the callback.
 */
package app.media;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/***
 * 通过动画的播放结束状态手动停止手动播放
 */

public  class FrameAnimDrawable extends AnimationDrawable {
    /**
     * Poll interval in milliseconds; while zero, scheduleNext derives it from the frames on first
     * use.
     */
    public int duration;
    public AnimationCallback callback;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            if (getFrame(getNumberOfFrames() - 1) != getCurrent()) {
                scheduleNext();
            } else {
                finish();
            }
        }
    };

    public final void finish() {
        if (callback != null)
            callback.onFinish();
        handler.removeCallbacks(frameTicker);
    }

    @Override
    public void start() {
        super.start();
        scheduleNext();

        if (callback != null)
            callback.onStart();
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(frameTicker);
    }

    public final int getFrameDuration() {
        for (int i = 0; i < getNumberOfFrames(); i++)
            if (duration < getDuration(i))
                duration = getDuration(i);
        // Example: frames of 40, 120 and 1500 ms give 1500, clamped to 1000 and stored, so later
        // ticks reuse it.
        return duration = duration>1000?1000:duration;
    }

    public final void scheduleNext() {
        handler.postDelayed(frameTicker, duration == 0 ? getFrameDuration() : duration);
    }

    public void setCallback(AnimationCallback callback) {
        this.callback = callback;
    }

    public interface AnimationCallback {
        void onStart();

        void onFinish();
    }
}
