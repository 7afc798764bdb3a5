package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.findAll;
import static com.qw.yjlive.home.HomeTestSupport.latestDialogView;
import static com.qw.yjlive.home.HomeTestSupport.tapInLatestDialog;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/**
 * What the profile and verification tests share besides HomeTestSupport: the app's screens started
 * from the intents the app sends, and taps in dialogs and pickers.
 */
public final class ProfileTestSupport {

    private ProfileTestSupport() {
    }

    /** The activity the intent starts, created and resumed as Android would. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next activity this one started (for a result or not); fails when there is none. */
    public static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Hands the finished activity's result back to the activity that started it for a result. */
    public static void deliverResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }




    /**
     * In the picker dialog shown last, turns each wheel (left to right) to the entry with the given
     * text, as a finger would, then taps 确定.
     */
    public static void pick(String... values) {
        View decor = latestDialogView();
        List<NumberPicker> wheels = findAll(decor, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            List<String> shown = Arrays.asList(wheel.getDisplayedValues());
            int index = shown.indexOf(values[i]);
            assertTrue(values[i] + " is not on wheel " + i + ": " + shown, index >= 0);
            int old = wheel.getValue();
            wheel.setValue(index);
            NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
            if (listener != null && old != index) {
                listener.onValueChange(wheel, old, index);
            }
        }
        tapInLatestDialog("确定");
    }

    /** Copies of the store's records of one list, taken under its lock. */
    public static <T> T withStore(java.util.function.Function<Store, T> read) {
        Store store = BackendServer.store();
        synchronized (store) {
            return read.apply(store);
        }
    }
}
