/*
 * Tests ShortVideoListActivity opened by a long press in the 推荐 list. Two anchors upload short
 * videos through the backend, and the app's user opens the home tab. Each video URL is then
 * registered with ShadowMediaPlayer so the pages can play it. The test checks that the opened page
 * belongs to the pressed anchor, that two taps close the guide and store key_guide_pic as false,
 * and that a sideways drag finishes the activity.
 */
package com.qw.yjlive;

import static com.qw.yjlive.dynamic.DynamicTestSupport.send;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.home.HomeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.api.PrefsStore;
import app.api.UserManager;
import backend.User;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Short videos (ShortVideoListActivity): one page per anchor, the first-run guide, swipe to leave. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs the backend running before users are created.
        HomeTestSupport.startBackend();
    }

    /** An anchor uploads her short video from her phone (system/user/myVideoUpload). */
    private static String uploadShortVideo(User anchor) throws Exception {
        // Signs the anchor in on the backend only, not in the app; her token authorises the
        // upload.
        String token = signIn(anchor);
        // A short fixed byte array is sent as the file's content, under a name built from the
        // anchor's id.
        byte[] mp4 = {0, 0, 0, 8, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'};
        // Width and height go as form fields beside the file part, giving a 720 by 1280 portrait
        // video.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("width", "720")
                .addFormDataPart("height", "1280")
                .addFormDataPart("file", anchor.userId + ".mp4", RequestBody.create(MediaType.parse("video/mp4"), mp4))
                .build();
        JsonObject answer = send(token, "system/user/myVideoUpload", body);
        // The server's whole answer is the failure message, so a refused upload shows its reason.
        assertEquals(answer.toString(), "200", answer.get("code").getAsString());
        return token;
    }

    /**
     * A long press on an anchor's picture in the 推荐 list opens on her video with the guide; the
     * guide goes after two taps and does not come back; a sideways swipe leaves the screen.
     */
    @Test
    public void showsThePickedAnchorsVideoAndTheGuide() throws Exception {
        User first = newUser("1", "小雪");
        User second = newUser("1", "小云");
        uploadShortVideo(first);
        uploadShortVideo(second);
        User me = newUser("0", "阿明");
        signInApp(me);

        // A long press on the second anchor's picture in the 推荐 list.
        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Loading is asynchronous, so the clock runs until exactly the two anchors are listed.
        runClockUntil("anchor list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<AnchorDetailBean> anchors = UserManager.getInstance().getAnchorDetails();
        for (AnchorDetailBean anchor : anchors) {
            // ShadowMediaPlayer has to know each data source in advance; each video gets a 15000
            // ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(anchor.getVideoUrl()),
                    new ShadowMediaPlayer.MediaInfo(15000, 0));
        }
        // Index 1 is the second row, the one long-pressed below.
        AnchorDetailBean picked = anchors.get(1);
        // The result is unused; the call is here so the list's rows exist before getChildAt(1).
        rowTexts(list);
        // performLongClick returns true only if a listener handled the press.
        assertTrue(list.getChildAt(1).findViewById(R.id.niv_anchor_pic).performLongClick());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShortVideoListActivity.class.getName(), intent.getComponent().getClassName());
        ShortVideoListActivity activity = Robolectric.buildActivity(ShortVideoListActivity.class, intent).setup().get();
        RecyclerView pages = activity.findViewById(R.id.rv_short_video);
        runClockUntil("page shown", () -> pages.getChildCount() > 0);
        View page = pages.getChildAt(0);
        // The visible page sits at adapter position 1, so the screen starts on the pressed anchor
        // and not on the first one.
        assertEquals(1, pages.getChildAdapterPosition(page));
        assertTrue(texts(page), texts(page).contains(picked.getNickName() + "|"));

        View guide = activity.findViewById(R.id.layout_short_video_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        activity.findViewById(R.id.iv_short_video_guide).performClick();
        activity.findViewById(R.id.iv_short_video_guide).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // The flag is read with a default of true, so only a stored false passes; that stored
        // value keeps the guide from coming back.
        assertFalse(PrefsStore.getDefault().getBoolean("key_guide_pic", true));

        // All three events share one down time; the pointer moves 500 px right and 10 px down
        // within 100 ms, a mostly horizontal swipe.
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 405, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 600, 410, 0));
        // No clock advance is needed: the swipe finishes the activity while the events are
        // handled.
        assertTrue(activity.isFinishing());
    }
}
