/*
 * Tests UploadShortVideoActivity with the backend and a temporary album folder that the picker
 * reads from. setUp signs the user in and points the pick folder at the album; tearDown clears
 * that setting again. open builds the screen and waits for its loading dialog to close, which is
 * when the server's answer about my video has arrived. myVideos reads what the server stored. The
 * first test uploads, then reopens the screen before and after a review to follow the status; the
 * second checks that a file with no video in it is refused.
 */
package com.qw.yjlive;

import static com.qw.yjlive.dynamic.DynamicTestSupport.pickFolder;
import static com.qw.yjlive.home.HomeTestSupport.writeMp4;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.yjlive.dynamic.DynamicTestSupport;
import com.qw.yjlive.home.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.DynamicApi;
import backend.Store;
import backend.User;

/** 我的视频 (UploadShortVideoActivity): pick a short video, upload it, follow its review. */
@RunWith(RobolectricTestRunner.class)
public class UploadShortVideoActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private User me;
    /**
     * The folder the picker picks from; each test writes its file here.
     */
    private File album;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startBackend();
        me = newUser("1", "小雪");
        signInApp(me);
        // pickFolder makes the picker return files from this temporary folder.
        album = pickFolder(tmp.newFolder("album"));
    }

    @After
    public void tearDown() {
        // Clears the pick folder so later tests do not pick from this test's deleted folder.
        DynamicTestSupport.clearPickFolder();
    }

    /** Opens the screen and waits until it shows what the server says of my video. */
    private UploadShortVideoActivity open() throws Exception {
        UploadShortVideoActivity activity = Robolectric.buildActivity(UploadShortVideoActivity.class).setup().get();
        // The dialog must exist and be hidden; checking only isShowing would pass before the
        // dialog was created and the server had answered.
        runClockUntil("my video state", () -> activity.loadingDialog != null && !activity.loadingDialog.isShowing());
        return activity;
    }

    /**
     * Returns deep copies of the user's stored videos, taken under the store's lock, so later
     * server writes cannot change what the test inspects.
     */
    private static List<JsonObject> myVideos(User u) {
        Store store = BackendServer.store();
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : store.shortVideos) {
                if (v.get("userId").getAsLong() == u.userId) out.add(v.deepCopy());
            }
            return out;
        }
    }

    /** Picks a video, submits it, and the screen then shows it waiting for review, then passed. */
    @Test
    public void uploadsThePickedVideoAndShowsItsReview() throws Exception {
        // The clip is the only file in the album, so it is what the picker returns.
        File clip = writeMp4(new File(album, "clip.mp4"), 5);
        UploadShortVideoActivity activity = open();
        Button confirm = activity.findViewById(R.id.btn_confirm);
        assertEquals("提交审核", confirm.getText().toString());
        // Before a pick the button already reads 提交审核 but cannot be clicked.
        assertFalse("nothing to submit yet", confirm.isClickable());

        activity.findViewById(R.id.iv_big_action).performClick();
        // Picking is asynchronous; selectedImage is set once the screen has the file, and its path
        // must be the clip's.
        runClockUntil("video picked", () -> activity.selectedImage != null);
        assertEquals(clip.getAbsolutePath(), activity.selectedImage.path);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_delete).getVisibility());
        assertTrue(confirm.isClickable());

        confirm.performClick();
        runClockUntil("uploaded", activity::isFinishing);
        List<JsonObject> videos = myVideos(me);
        assertEquals(1, videos.size());
        // A new upload is stored with status "0"; reopened, the screen shows it as 已提交 with the
        // button disabled.
        assertEquals("0", videos.get(0).get("status").getAsString());
        // Reads the stored file back through its server URL; equal byte counts show the whole clip
        // arrived.
        try (java.io.InputStream in = new URL(videos.get(0).get("video_url").getAsString()).openStream()) {
            assertEquals(clip.length(), in.readAllBytes().length);
        }

        UploadShortVideoActivity again = open();
        runClockUntil("waiting for review", () -> "已提交".contentEquals(again.confirmButton.getText()));
        assertFalse(again.confirmButton.isClickable());

        // The test requires review to return true; once passed, pendingStatus becomes 2 and the
        // button reads 提交审核 again, with the delete icon shown.
        assertTrue(DynamicApi.review(videos.get(0).get("id").getAsLong(), true));
        UploadShortVideoActivity passed = open();
        runClockUntil("passed", () -> passed.pendingStatus == 2);
        assertEquals("提交审核", passed.confirmButton.getText().toString());
        assertEquals(View.VISIBLE, passed.findViewById(R.id.iv_delete).getVisibility());
    }

    /** A file the server cannot recognise as a video is refused as a banned video. */
    @Test
    public void refusesAFileThatIsNoVideo() throws Exception {
        // The file has a .mp4 name but only plain text inside.
        File fake = new File(album, "fake.mp4");
        try (OutputStream out = new FileOutputStream(fake)) {
            out.write("no video at all".getBytes("UTF-8"));
        }
        UploadShortVideoActivity activity = open();
        activity.findViewById(R.id.iv_big_action).performClick();
        runClockUntil("video picked", () -> activity.selectedImage != null);
        activity.confirmButton.performClick();
        // The server refuses it with 禁止上传违规视频; the screen stays open and nothing is stored for me.
        runClockUntil("refused", () -> "禁止上传违规视频".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(myVideos(me).isEmpty());
    }
}
