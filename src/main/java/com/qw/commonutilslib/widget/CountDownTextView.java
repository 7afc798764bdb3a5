/*
 * Drives a TextView through a CountDownTimer: startCountDown converts the count to milliseconds,
 * runCountDown starts the timer and locks the view, each tick rounds the time left up to whole
 * units and shows it via showRemaining, and onFinish restores the normal text and taps. With
 * closeKeepCountDown the end time is stored in shared preferences under the view id;
 * onAttachedToWindow restarts from it and clearSaved removes it on finish. Configure with the
 * chained setters before startCountDown and before the view is attached, since both read the flags
 * at that point.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Text button with a countdown: startCountDown(n) counts n interval units down, showing
 * prefix + remaining + suffix (or h:mm:ss with setShowFormatTime(true)), then shows the normal
 * text again. While counting, taps are taken only with setCountDownClickable(true). With
 * setCloseKeepCountDown(true) a countdown still running when the view goes away is taken up
 * again by the next view with the same id.
 */
public class CountDownTextView extends AppCompatTextView {

    /**
     * Preference file shared by every instance of this view.
     */
    private static final String PREFS = "CountDownTextView";

    private String normalText = "";
    private String countDownPrefix = "";
    private String countDownSuffix = "";
    private boolean closeKeepCountDown;
    private boolean countDownClickable;
    private boolean showFormatTime;
    private TimeUnit intervalUnit = TimeUnit.SECONDS;
    private OnCountDownStartListener startListener;
    private OnCountDownTickListener tickListener;
    private OnCountDownFinishListener finishListener;
    /**
     * Non-null only while a countdown runs; setNormalText and onAttachedToWindow check it to tell
     * whether one is in progress.
     */
    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnCountDownStartListener {
        void onStart();
    }

    public interface OnCountDownTickListener {
        /** time: the interval units left. */
        void onTick(long time);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    public CountDownTextView setNormalText(String normalText) {
        // During a countdown only the field changes; onFinish or a detach shows the new text
        // later.
        this.normalText = normalText == null ? "" : normalText;
        if (timer == null) {
            setText(this.normalText);
        }
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        countDownPrefix = prefix == null ? "" : prefix;
        countDownSuffix = suffix == null ? "" : suffix;
        return this;
    }

    public CountDownTextView setCloseKeepCountDown(boolean closeKeepCountDown) {
        this.closeKeepCountDown = closeKeepCountDown;
        return this;
    }

    public CountDownTextView setCountDownClickable(boolean countDownClickable) {
        this.countDownClickable = countDownClickable;
        return this;
    }

    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        this.showFormatTime = showFormatTime;
        return this;
    }

    /**
     * Read once per run for the tick length but on every display, so change it only when no
     * countdown runs.
     */
    public CountDownTextView setIntervalUnit(TimeUnit intervalUnit) {
        this.intervalUnit = intervalUnit;
        return this;
    }

    public CountDownTextView setOnCountDownStartListener(OnCountDownStartListener listener) {
        startListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownTickListener(OnCountDownTickListener listener) {
        tickListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    /**
     * Counts time interval units down from now, replacing a countdown in progress.
     */
    public void startCountDown(long time) {
        // Zero or negative counts are ignored and leave any running countdown as it is.
        if (time <= 0) {
            return;
        }
        runCountDown(intervalUnit.toMillis(time));
    }

    private void runCountDown(long millis) {
        // Cancelling first means the old timer's onFinish never fires, so its finish listener is
        // skipped.
        cancelTimer();
        final long intervalMillis = intervalUnit.toMillis(1);
        if (closeKeepCountDown) {
            // Stores an absolute end time, so a later attach can work out how much is left however
            // long the view was gone.
            prefs().edit().putLong(prefsKey(), System.currentTimeMillis() + millis).apply();
        }
        setClickable(countDownClickable);
        // Both flags follow countDownClickable, so by default taps are refused until onFinish
        // turns them back on.
        setEnabled(countDownClickable);
        // Shows the full count at once; integer division gives whole units, e.g. 60000 ms at
        // one-second steps shows 60.
        showRemaining(millis / intervalMillis);
        if (startListener != null) {
            startListener.onStart();
        }
        timer = new CountDownTimer(millis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // rounded up, so the first tick shows the full count
                long units = (millisUntilFinished + intervalMillis - 1) / intervalMillis;
                // Example for seconds: 59998 ms left gives (59998 + 999) / 1000 = 60 units, and
                // 1200 ms left gives 2.
                showRemaining(units);
                if (tickListener != null) {
                    tickListener.onTick(units);
                }
            }

            @Override
            public void onFinish() {
                // Cleared first so setNormalText and a later attach see no countdown running.
                timer = null;
                clearSaved();
                setClickable(true);
                setEnabled(true);
                setText(normalText);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }.start();
    }

    private void showRemaining(long units) {
        String value;
        if (showFormatTime) {
            // Converts units to seconds before splitting, e.g. 3725 seconds show as 1:02:05 and 65
            // as 01:05; with a sub-second unit the seconds truncate toward zero.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(intervalUnit.toMillis(units));
            long h = seconds / 3600;
            long m = seconds % 3600 / 60;
            long s = seconds % 60;
            // Locale.US keeps ASCII digits whatever the device locale.
            value = h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
        } else {
            value = String.valueOf(units);
        }
        setText(countDownPrefix + value + countDownSuffix);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private SharedPreferences prefs() {
        return getContext().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String prefsKey() {
        // getId gives View.NO_ID for a view without an id, so all such views share one key.
        return "end_" + getId();
    }

    private void clearSaved() {
        if (closeKeepCountDown) {
            prefs().edit().remove(prefsKey()).apply();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (closeKeepCountDown && timer == null) {
            // A missing entry reads as 0, giving a negative left, so nothing restarts; an end time
            // already past likewise does nothing.
            long left = prefs().getLong(prefsKey(), 0) - System.currentTimeMillis();
            if (left > 0) {
                // Resumes with the exact milliseconds left, not whole units.
                runCountDown(left);
            }
        }
    }

    /**
     * The countdown stops with the view; with closeKeepCountDown its end time stays saved.
     */
    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped without onFinish, so the finish listener does not fire; the view is
        // reset to its idle text and taps here instead.
        if (timer != null) {
            cancelTimer();
            setClickable(true);
            setEnabled(true);
            setText(normalText);
        }
        super.onDetachedFromWindow();
    }
}
