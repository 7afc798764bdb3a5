/*
 * Tests the ID-card verification screen against the local backend, covering the upload and the
 * review states shown on reopening. setUp grants camera and storage permissions and signs in one
 * woman. pickSide plays the user's part: it taps a side's checkbox, chooses the album, then
 * answers the ACTION_PICK request with a file URI. runClockUntil then advances until the
 * activity's URL field for that side is set. The main test walks the request stored in the
 * backend's realNames list through waiting, refused by ProfileApi.reviewRealName(false), and
 * passed, opening a new activity at each step.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static com.qw.yjlive.home.HomeTestSupport.writePng;
import static com.qw.yjlive.home.HomeTestSupport.latestDialogView;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.start;
import static com.qw.yjlive.home.HomeTestSupport.tapInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;
import backend.ProfileApi;
import backend.User;

/** 实名认证: both sides of the ID card picked, uploaded and submitted; the review state on reopening. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthenticationActivityTest {

    /**
     * Gives each test fresh picture files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private User me;

    @Before
    public void setUp() throws Exception {
        startBackend();
        // Permissions are granted before any screen opens, so no runtime permission request stands
        // between the checkbox tap and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me = newUser("1", "小雪");
        signInApp(me);
    }

    private static RealNameAuthenticationActivity open() {
        return start(RealNameAuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationActivity.class)).get();
    }

    /** Taps a side's checkbox, chooses 相册 and picks the picture in the phone's album. */
    private static void pickSide(RealNameAuthenticationActivity activity, int checkbox, File picture) {
        activity.findViewById(checkbox).performClick();
        tapInLatestDialog("相册");
        // The album intent is only recorded, not run; receiveResult below hands back the picked
        // file as the album would.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private JsonObject request() {
        synchronized (BackendServer.store()) {
            // deepCopy keeps the test's copy from changing when the store is later edited. The
            // result is null when nothing was submitted, which the refusal test relies on.
            return BackendServer.store().realNames.isEmpty() ? null : BackendServer.store().realNames.get(0).deepCopy();
        }
    }

    @Test
    public void bothSidesAreUploadedAndSubmittedAndTheReviewShowsOnReopening() throws Exception {
        // Two small PNGs in different colours, so the front and back files are distinct pictures.
        File front = writePng(tmp.newFile("front.png"), 90, 60, 0xdddddd);
        File back = writePng(tmp.newFile("back.png"), 90, 60, 0x999999);
        RealNameAuthenticationActivity activity = open();
        pickSide(activity, R.id.checkbox_positive, front);
        runClockUntil("front uploaded", () -> activity.positiveUrl != null);
        pickSide(activity, R.id.checkbox_anti, back);
        runClockUntil("back uploaded", () -> activity.antiUrl != null);

        activity.findViewById(R.id.btn_confirm).performClick();
        runClockUntil("submitted", activity::isFinishing);
        JsonObject sent = request();
        assertEquals(ProfileApi.WAITING, sent.get("status").getAsString());
        // A download the same length as the local file shows the server stored the uploaded
        // picture whole.
        try (InputStream in = new URL(sent.get("positiveUrl").getAsString()).openStream()) {
            assertEquals(front.length(), in.readAllBytes().length);
        }
        try (InputStream in = new URL(sent.get("antiUrl").getAsString()).openStream()) {
            assertEquals(back.length(), in.readAllBytes().length);
        }

        // Waiting: the notice, and 我知道了 leaves.
        RealNameAuthenticationActivity waiting = open();
        runClockUntil("waiting notice", () -> texts(latestDialogView()).contains("您的资料已提交审核"));
        tapInLatestDialog("我知道了");
        assertTrue(waiting.isFinishing());

        // Refused: the notice, then new pictures can be chosen and sent.
        assertTrue(ProfileApi.reviewRealName(me.userId, false));
        RealNameAuthenticationActivity refused = open();
        runClockUntil("refused notice", () -> texts(latestDialogView()).contains("认证不通过"));
        tapInLatestDialog("重新认证");
        assertFalse(refused.isFinishing());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.btn_confirm).getVisibility());
        // Only the front is chosen again: the back goes as the server has it.
        String firstFront = sent.get("positiveUrl").getAsString();
        pickSide(refused, R.id.checkbox_positive, writePng(tmp.newFile("front2.png"), 90, 60, 0xcccccc));
        runClockUntil("front uploaded again", () -> refused.positiveUrl != null && !refused.positiveUrl.equals(firstFront));
        refused.findViewById(R.id.btn_confirm).performClick();
        runClockUntil("submitted again", refused::isFinishing);
        // Only the front was picked again, so the back URL submitted must equal the first
        // request's.
        assertEquals(sent.get("antiUrl").getAsString(), request().get("antiUrl").getAsString());

        // Passed: nothing to submit any more.
        assertTrue(ProfileApi.reviewRealName(me.userId, true));
        RealNameAuthenticationActivity passed = open();
        runClockUntil("passed", () -> passed.findViewById(R.id.btn_confirm).getVisibility() == View.GONE);
        assertFalse(passed.findViewById(R.id.checkbox_positive).isClickable());
        // The passed review sets isRealname on the backend user; it is read under the store's
        // lock.
        synchronized (BackendServer.store()) {
            assertEquals("1", me.isRealname);
        }
    }

    @Test
    public void submitWithoutBothSidesIsRefused() throws Exception {
        RealNameAuthenticationActivity activity = open();
        pickSide(activity, R.id.checkbox_positive, writePng(tmp.newFile("front.png"), 90, 60, 0xdddddd));
        runClockUntil("front uploaded", () -> activity.positiveUrl != null);
        activity.findViewById(R.id.btn_confirm).performClick();
        // The refusal shows only as a toast, so its text is what the test waits for. No request
        // may reach the store.
        runClockUntil("refused", () -> "请上传身份证正反面照片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(request());
    }
}
