/*
 * Exercises the publish screen against the backend. setUp signs a new user into the app and points
 * the album picker at a temporary folder, and tearDown forgets that folder again. Tests write
 * pictures or an MP4 into the folder, pick them through the grid's chooser dialog, tap 发布 and run
 * the clock until the activity finishes or a toast appears. Then they read back the posts the
 * backend holds and the uploaded bytes. The failure cases check that the screen stays open and
 * nothing was stored.
 */
package com.qw.yjlive.dynamic;

import static com.qw.yjlive.home.HomeTestSupport.layout;
import static com.qw.yjlive.dynamic.DynamicTestSupport.pickFolder;
import static com.qw.yjlive.dynamic.DynamicTestSupport.posts;
import static com.qw.yjlive.home.HomeTestSupport.tapInLatestDialog;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import backend.BackendServer;
import backend.User;

/** Publishing a post (PublishDynamicActivity): text with pictures or a video from the album; the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so album files never
     * carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private User me;
    private File album;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startBackend();
        me = newUser("0", "小明");
        signInApp(me);
        album = pickFolder(tmp.newFolder("album"));
    }

    /**
     * The picker folder lives in a JVM-wide system property. Clearing it stops a later test from
     * picking from this test's deleted folder.
     */
    @After
    public void tearDown() {
        DynamicTestSupport.clearPickFolder();
    }

    private PublishDynamicActivity open() {
        return Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
    }

    /** Taps the add cell of the picture grid and picks "相册" in the chooser. */
    private void pickFromAlbum(PublishDynamicActivity activity) throws Exception {
        RecyclerView photos = activity.findViewById(R.id.rv_photos);
        layout(photos);
        // The add cell is the grid's last child, after any picked pictures. The list is laid out
        // first so that its children exist and can be clicked.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        tapInLatestDialog("相册");
    }

    private void tapPublish(PublishDynamicActivity activity) {
        HomeTestSupport.findText(activity.getWindow().getDecorView(), "发布").performClick();
    }

    @Test
    public void publishesTextWithPicturesFromTheAlbum() throws Exception {
        // The modification times make b.png newer than a.png. The picker lists the newest first,
        // so b.png should become the post's first picture.
        writePng(new File(album, "a.png"), 60, 40, 0xff0000).setLastModified(1000_000L);
        writePng(new File(album, "b.png"), 60, 40, 0x00ff00).setLastModified(2000_000L);
        PublishDynamicActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_content)).setText("今天天气不错");

        pickFromAlbum(activity);
        // Picking completes only as the clock runs, so the test waits until the adapter holds both
        // files before counting grid cells.
        runClockUntil("two pictures picked", () -> activity.imageAdapter.getImages().size() == 2);
        RecyclerView photos = activity.findViewById(R.id.rv_photos);
        layout(photos);
        assertEquals("two pictures and the add cell", 3, photos.getChildCount());

        tapPublish(activity);
        runClockUntil("published", activity::isFinishing);

        assertEquals("动态发布成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<JsonObject> posts = posts();
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0);
        // Type "2" is the value DynamicTestSupport.publish sends for a post with pictures and no
        // video, so the screen classified this post the same way.
        assertEquals("2", post.get("dynamicType").getAsString());
        assertEquals("今天天气不错", post.get("text").getAsString());
        assertEquals(me.userId, post.get("userId").getAsLong());
        assertEquals("0", post.get("status").getAsString());
        JsonArray pictures = post.getAsJsonArray("dynamicAlbumList");
        assertEquals(2, pictures.size());
        // The newest picture of the album comes first; the stand-in serves what was uploaded.
        String first = pictures.get(0).getAsJsonObject().get("albumUrl").getAsString();
        // The URL must be served by the backend and keep the album file's name. The download is
        // then compared by length with b.png to show the bytes arrived whole.
        assertTrue(first, first.startsWith(BackendServer.baseUrl()) && first.endsWith("b.png"));
        try (java.io.InputStream in = new URL(first).openStream()) {
            assertEquals(new File(album, "b.png").length(), in.readAllBytes().length);
        }
    }

    @Test
    public void publishesAVideoFromTheAlbum() throws Exception {
        File clip = HomeTestSupport.writeMp4(new File(album, "clip.mp4"), 5);
        // What the phone's media framework reads from the file.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        // The bitrate registered above is what lets the compression step pass. The test without it
        // takes the failure path instead.
        PublishDynamicActivity activity = openWithTheVideo();
        tapPublish(activity);
        runClockUntil("published", activity::isFinishing);

        assertEquals("动态发布成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject post = posts().get(0);
        assertEquals("3", post.get("dynamicType").getAsString());
        assertEquals("看我的视频", post.get("text").getAsString());
        String url = post.get("videoUrl").getAsString();
        try (java.io.InputStream in = new URL(url).openStream()) {
            assertEquals(clip.length(), in.readAllBytes().length);
        }
    }

    /** The publish screen with a text and the album's video picked. */
    private PublishDynamicActivity openWithTheVideo() throws Exception {
        PublishDynamicActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_content)).setText("看我的视频");
        RecyclerView photos = activity.findViewById(R.id.rv_photos);
        layout(photos);
        // With nothing picked yet, the add cell is the grid's only child, so index 0 is it. This
        // time the chooser's video entry is used instead of 相册.
        photos.getChildAt(0).performClick();
        tapInLatestDialog("选择视频(小于15S)");
        runClockUntil("video picked", () -> activity.imageAdapter.hasSelectedImage());
        return activity;
    }

    @Test
    public void aVideoWithoutABitrateIsReportedAndTheScreenStaysUsable() throws Exception {
        // This is the same clip as in publishesAVideoFromTheAlbum, but no bitrate is registered
        // with the retriever shadow. Publishing therefore ends with the 压缩视频失败 toast.
        HomeTestSupport.writeMp4(new File(album, "clip.mp4"), 5);
        PublishDynamicActivity activity = openWithTheVideo();
        tapPublish(activity);
        runClockUntil("failure shown", () -> "压缩视频失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading dialog must be dismissed and the activity left open, and
        // the backend must hold no post.
        assertFalse(activity.loadingDialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(posts().isEmpty());
    }

    @Test
    public void refusesAnEmptyPostAndPicturesTheCheckRejects() throws Exception {
        PublishDynamicActivity activity = open();
        // With neither text nor pictures, the refusal and its toast come at once, without running
        // the clock.
        tapPublish(activity);
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A file that is no picture the server can read fails the content check.
        File broken = new File(album, "c.png");
        try (OutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        // The album holds only the text file named c.png, so the picker offers exactly that one
        // file.
        pickFromAlbum(activity);
        runClockUntil("one picture picked", () -> activity.imageAdapter.getImages().size() == 1);
        tapPublish(activity);
        runClockUntil("refused", () -> "禁止上传违规图片，请去除违规图片后再上传".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertTrue(posts().isEmpty());
        // The upload is refused before anything is posted, so the request log must not mention
        // user/dynamic/add at all.
        assertFalse(BackendServer.requestLog().toString(), BackendServer.requestLog().toString().contains("user/dynamic/add"));
    }
}
