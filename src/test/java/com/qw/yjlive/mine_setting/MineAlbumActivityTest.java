/*
 * Drives the 我的相册 screen against the in-process backend, checking both the app's grid and the
 * server's album list after each step. setUp starts the backend, creates the user and points the
 * photo picker at a temporary folder. serverPhoto seeds photos and album() snapshots the store,
 * both under the store's lock. The screen is opened through open(), which waits for an expected
 * cell count, and cells(), which lays the grid out so its children exist. Within a test the order
 * matters: the backend is seeded and the user signed in before the screen opens.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.writePng;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.nextStarted;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.start;
import static com.qw.yjlive.home.HomeTestSupport.tapInLatestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.yjlive.PreViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.ProfileApi;
import backend.Store;
import backend.User;

/** 我的相册: photos added from the phone's album, uploaded and saved, deleted and previewed. */
@RunWith(RobolectricTestRunner.class)
public class MineAlbumActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private User me;
    private File pickFolder;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before newUser, which registers the user in its store.
        startBackend();
        me = newUser("1", "小雪");
        pickFolder = tmp.newFolder("DCIM");
        // The picker reads its folder from this system property, so pictures written into
        // pickFolder are what the screen offers.
        System.setProperty("yjlive.pickDir", pickFolder.getAbsolutePath());
    }

    /** A photo the server already holds for the user. */
    private long serverPhoto(String status) {
        // The store is shared with the server's request handling, so reads and writes happen
        // inside a lock on it.
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject photo = new JsonObject();
            long id = store.nextId();
            photo.addProperty("id", id);
            photo.addProperty("userId", me.userId);
            // The upload is saved under "old<id>.png" with one byte, enough for a URL the app can
            // load.
            photo.addProperty("albumUrl", store.saveUpload("old" + id + ".png", new byte[]{1}));
            photo.addProperty("status", status);
            store.albums.add(photo);
            return id;
        }
    }

    /**
     * Each entry is deep-copied inside the lock, so later assertions read a snapshot the server
     * cannot change underneath them.
     */
    private static List<JsonObject> album() {
        Store store = BackendServer.store();
        synchronized (store) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject o : store.albums) {
                copy.add(o.deepCopy());
            }
            return copy;
        }
    }

    private static MineAlbumActivity open(int cells) throws Exception {
        MineAlbumActivity activity = start(MineAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineAlbumActivity.class)).get();
        // The grid is re-laid out on every poll because the adapter fills asynchronously; the wait
        // ends once the cell count matches.
        runClockUntil(cells + " cells", () -> cells(activity).getAdapter().getItemCount() == cells);
        return activity;
    }

    private static RecyclerView cells(MineAlbumActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // An exact 1080×4000 measure and layout make the RecyclerView create its child views;
        // without a layout pass getChildAt would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    @Test
    public void addsPhotosUploadsAndSavesThemThenDeletesAndPreviews() throws Exception {
        // The server already holds one approved photo, which becomes index 0 of the saved album.
        serverPhoto(ProfileApi.PASSED);
        signInApp(me);
        writePng(new File(pickFolder, "a.png"), 60, 40, 0xff0000).setLastModified(1000_000L);
        writePng(new File(pickFolder, "b.png"), 60, 40, 0x00ff00).setLastModified(2000_000L);

        MineAlbumActivity activity = open(2);
        RecyclerView grid = cells(activity);
        grid.getChildAt(1).performClick();
        // One server photo gives 2 cells and three photos give 4, so the grid always shows one
        // cell more than its photos; tapping child 1, the cell after the photo, picks and uploads
        // both pictures.
        runClockUntil("two photos uploaded", () -> cells(activity).getAdapter().getItemCount() == 4);

        activity.findViewById(R.id.btn_confirm).performClick();
        // The screen closes itself once the save succeeds, so isFinishing is the signal to stop
        // waiting.
        runClockUntil("saved", activity::isFinishing);
        assertEquals("相册保存成功，请耐心等待审核", ShadowToast.getTextOfLatestToast());
        List<JsonObject> saved = album();
        // The 1 existing photo plus 2 new ones gives 3; the new ones follow it at indexes 1 and 2
        // and await review.
        assertEquals(3, saved.size());
        List<String> added = new ArrayList<>();
        for (JsonObject photo : saved.subList(1, 3)) {
            assertEquals(ProfileApi.WAITING, photo.get("status").getAsString());
            String url = photo.get("albumUrl").getAsString();
            // The last five characters of the URL name the source file, e.g. "…/a.png" gives
            // "a.png".
            added.add(url.substring(url.length() - 5));
            try (InputStream in = new URL(url).openStream()) {
                // The bytes downloaded from the server must match the picked file's size, which
                // shows the whole file was uploaded.
                assertEquals(new File(pickFolder, url.substring(url.length() - 5)).length(), in.readAllBytes().length);
            }
        }
        assertTrue(added.toString(), added.contains("a.png") && added.contains("b.png"));

        // Reopening with 4 cells means the three saved photos plus the extra cell.
        MineAlbumActivity again = open(4);
        cells(again).getChildAt(0).performClick();
        tapInLatestDialog("预览");
        Intent preview = nextStarted(again);
        assertEquals(PreViewActivity.class.getName(), preview.getComponent().getClassName());
        // Cell 0 is the oldest photo, so the preview extra must carry the server photo's URL.
        assertTrue(preview.getStringExtra("preVideo").contains(saved.get(0).get("albumUrl").getAsString()));

        cells(again).getChildAt(0).performClick();
        tapInLatestDialog("删除");
        // Deleting cell 0 removes the old photo on both sides: the server keeps 2 and the grid
        // drops to 3 cells.
        runClockUntil("deleted", () -> album().size() == 2 && cells(again).getAdapter().getItemCount() == 3);
        // After the delete, the first remaining entry is the first photo added in this test.
        assertEquals(saved.get(1).get("id").getAsLong(), album().get(0).get("id").getAsLong());
    }

    /** An anchor keeps at least four photos: with five or fewer cells she cannot open a photo's options. */
    @Test
    public void anchorCannotTouchPhotosOfASmallAlbum() throws Exception {
        // The user object is shared with the server, so its anchor flag is set under the store's
        // lock.
        synchronized (BackendServer.store()) {
            me.isAnchor = true;
        }
        for (int i = 0; i < 4; i++) {
            serverPhoto(ProfileApi.PASSED);
        }
        signInApp(me);
        // Four photos plus the extra cell gives 5 cells, which is within the limit that blocks the
        // options.
        MineAlbumActivity activity = open(5);
        // The dialog count before the tap lets the test show that no options dialog opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        cells(activity).getChildAt(0).performClick();
        assertEquals("如果主播认证通过，那么相片删除后，保留相片不能少于4张", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());
        assertEquals(4, album().size());
    }
}
