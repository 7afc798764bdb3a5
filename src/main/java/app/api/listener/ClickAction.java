package app.api.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a click within MIN_CLICK_INTERVAL ms of the last one
 * that was passed on is ignored, so a double tap runs onAction once.
 */
public abstract class ClickAction implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onAction();
    }

    public abstract void onAction();
}
