/*
 * Exercises 问题反馈, opened from the Mine tab's menu: a label, a description and a picture are sent,
 * and an empty description is refused. The page is reached by clicking the menu row and building
 * the intent home started; the test then picks a tag, types text, adds a picture and confirms, and
 * reads the report the server stored under the store's lock.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.mine_setting.MineTestSupport.pickablePng;
import static com.qw.yjlive.mine_setting.MineTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import backend.User;

/** 问题反馈, opened from the Mine tab: a label, a description and a picture reach the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    User me;

    @Before
    public void setUp() throws Exception {
        startBackend();
        me = newUser("0", "阿明", 26);
        signInApp(me);
    }

    private static FeedBackActivity openFromMineTab() throws Exception {
        // The Mine tab fills its menu asynchronously, so the test waits for rows before clicking
        // one.
        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        RecyclerView menu = home.findViewById(R.id.rv);
        idleUntil("menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        row(menu, "问题反馈").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
    }

    /**
     * Counts the reports the server has stored, read under the store's lock.
     */
    private static int reports() {
        synchronized (BackendServer.store()) {
            return BackendServer.store().reports.size();
        }
    }

    @Test
    public void sendsLabelDescriptionAndPicture() throws Exception {
        // The picture file is prepared in a fresh temporary directory before the page opens.
        File picture = pickablePng(new File(Files.createTempDirectory("pick").toFile(), "screen.png"));
        FeedBackActivity page = openFromMineTab();
        RecyclerView tags = page.findViewById(R.id.recycler_tags);
        row(tags, "BUG反馈").findViewById(R.id.text_tag).performClick();
        ((EditText) page.findViewById(R.id.content_input)).setText("视频通话时偶尔没有声音");
        // The counter shows typed characters out of 240; the description is 11 characters long.
        assertEquals("11/240", ((android.widget.TextView) page.findViewById(R.id.text_word_num)).getText().toString());

        LinearLayout pictures = page.findViewById(R.id.layout_images);
        // Child 0 is the add-picture slot; after a pick there are two children, the picture and
        // the slot, and the image counter reads 1 of 4.
        pictures.getChildAt(0).findViewById(R.id.item_view_image).performClick();
        idleUntil("picture picked", () -> pictures.getChildCount() == 2);
        assertEquals("1/4", ((android.widget.TextView) page.findViewById(R.id.text_img_num)).getText().toString());

        page.findViewById(R.id.btn_confirm).performClick();
        // The page finishes once the server accepts the report.
        idleUntil("sent", page::isFinishing);
        assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        JsonObject report;
        synchronized (BackendServer.store()) {
            report = BackendServer.store().reports.get(0);
        }
        assertEquals(me.userId, report.get("userId").getAsLong());
        // A report about no other user carries reportUserId 0.
        assertEquals(0, report.get("reportUserId").getAsLong());
        assertEquals("BUG反馈", report.get("reportType").getAsString());
        assertEquals("视频通话时偶尔没有声音", report.get("description").getAsString());
        String url = report.getAsJsonArray("reportImgs").get(0).getAsString();
        // The picture is uploaded first, and the report carries its server URL under files/.
        assertTrue(url, url.startsWith(BackendServer.baseUrl() + "files/"));
        assertTrue(picture.exists());
    }

    /** Without a description nothing is sent. */
    @Test
    public void emptyDescriptionIsRefused() throws Exception {
        FeedBackActivity page = openFromMineTab();
        page.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        // An always-true condition just gives pending work its turn before the server's reports
        // are counted.
        idleUntil("settled", () -> true);
        assertFalse(page.isFinishing());
        assertEquals(0, reports());
    }
}
