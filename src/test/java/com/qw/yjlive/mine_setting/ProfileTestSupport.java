package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.findAll;
import static com.qw.yjlive.home.HomeTestSupport.findText;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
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

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The decor view of the dialog shown last. */
    public static View latestDialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        assertTrue("the latest dialog is closed", dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        layout(decor);
        return decor;
    }

    /** Taps the entry with this text in the dialog shown last. */
    public static void tapInLatestDialog(String text) {
        TextView entry = findText(latestDialogView(), text);
        assertNotNull("no \"" + text + "\" in the dialog: " + texts(latestDialogView()), entry);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** A small MP4 file as a phone camera writes it: "ftyp", a movie header of the given length, media data. */
    public static File writeMp4(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
            out.write("ftypisom".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{0, 0, 2, 0});
            out.write("isommp41".getBytes(StandardCharsets.ISO_8859_1));
            // moov { mvhd version 0: flags, creation, modification, timescale 1000, duration }
            out.write(new byte[]{0, 0, 0, 36});
            out.write("moov".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{0, 0, 0, 28});
            out.write("mvhd".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x03, (byte) 0xe8});
            int ms = seconds * 1000;
            out.write(new byte[]{(byte) (ms >>> 24), (byte) (ms >>> 16), (byte) (ms >>> 8), (byte) ms});
            out.write(new byte[]{0, 0, 0, 16});
            out.write("mdat".getBytes(StandardCharsets.ISO_8859_1));
            out.write(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        }
        return file;
    }

    /** Copies of the store's records of one list, taken under its lock. */
    public static <T> T withStore(java.util.function.Function<Store, T> read) {
        Store store = BackendServer.store();
        synchronized (store) {
            return read.apply(store);
        }
    }
}
