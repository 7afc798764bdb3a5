package com.qw.yjlive;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.mine_setting.MineTestSupport.findText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import backend.Store;
import backend.User;

/**
 * What the anchor page, gift, report, greeting and template tests share: the anchor page opened
 * as the lists open it, and the dialogs the screens put up.
 */
public final class AnchorTestSupport {

    private AnchorTestSupport() {
    }

    /** The anchor page as the home lists open it (extra "anchor_id"), data loaded. */
    public static AnchorDetailActivity openAnchorPage(User anchor) throws Exception {
        return anchorPage(anchor).get();
    }

    public static ActivityController<AnchorDetailActivity> anchorPage(User anchor) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnchorDetailActivity.class);
        intent.putExtra("anchor_id", anchor.userId);
        intent.putExtra("anchor_avatar", anchor.avatar);
        ActivityController<AnchorDetailActivity> controller = Robolectric.buildActivity(AnchorDetailActivity.class, intent).setup();
        AnchorDetailActivity page = controller.get();
        idleUntil("anchor page loaded", () -> page.findViewById(com.hyphenate.easeui.R.id.btn_attention).getVisibility() == View.VISIBLE);
        return controller;
    }

    /**
     * A view of the page outside its scrolling profile (the bottom bar, the title bar): the
     * profile's gift rows hold views with the same ids (iv_gift).
     */
    public static View pageButton(AnchorDetailActivity page, int id) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof NestedScrollView) {
                continue;
            }
            View found = child.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog shown last, when it is still showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the view showing exactly this text in the dialog shown last. */
    public static void tapInDialog(String text) throws Exception {
        idleUntil("a dialog with " + text, () -> shownDialog() != null && findText(shownDialog().getWindow().getDecorView(), text) != null);
        View view = findText(shownDialog().getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    /** A copy of the records of a list of the store (under its lock). */
    public static List<JsonObject> records(List<JsonObject> list) {
        Store store = BackendServer.store();
        synchronized (store) {
            List<JsonObject> copy = new java.util.ArrayList<>();
            for (JsonObject o : list) {
                copy.add(o.deepCopy());
            }
            return copy;
        }
    }

    /** The activity the screen started last, as the app asked for it. */
    public static Intent nextStarted(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
