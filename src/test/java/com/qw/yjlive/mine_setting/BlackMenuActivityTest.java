/*
 * Exercises 黑名单, opened through settings: the list loads the users blacklisted in setUp, a release
 * removes a row and the server entry, and a release the server refuses keeps the row. setUp signs
 * in one user and blacklists two others through MineTestSupport with that token; blacklisted()
 * then reads the server's store directly under its lock to check what the server holds.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.post;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.MineTestSupport.blacklist;
import static com.qw.yjlive.mine_setting.MineTestSupport.find;
import static com.qw.yjlive.mine_setting.MineTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.UserManager;
import backend.BackendServer;
import backend.MineApi;
import backend.User;

/** 黑名单, opened from the settings: the users blacklisted before, released one by one. */
@RunWith(RobolectricTestRunner.class)
public class BlackMenuActivityTest {

    User me;
    User first;
    User second;

    @Before
    public void setUp() throws Exception {
        startBackend();
        me = newUser("0", "阿明", 26);
        first = newUser("1", "小雪", 22);
        second = newUser("1", "小雨", 23);
        signInApp(me);
        // Blacklisted in this order; the list shows the later entry first, so the second user
        // fills row 0.
        blacklist(UserManager.getInstance().getUserToken(), first);
        blacklist(UserManager.getInstance().getUserToken(), second);
    }

    private static BlackMenuActivity openFromSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineSettingActivity.class);
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.item_black_list).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackMenuActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BlackMenuActivity.class, next).setup().get();
    }

    /**
     * Asks the server's store directly, independent of what the screen shows.
     */
    private static boolean blacklisted(User owner, User user) {
        synchronized (BackendServer.store()) {
            return MineApi.isBlacklisted(BackendServer.store(), owner.userId, user.userId);
        }
    }

    @Test
    public void listsBlacklistedUsersAndReleasesOne() throws Exception {
        BlackMenuActivity page = openFromSettings();
        RecyclerView list = page.findViewById(R.id.recycler);
        // The list loads asynchronously, so the test waits for both rows.
        idleUntil("list", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(rowTexts(list).get(0), rowTexts(list).get(0).contains("小雨"));
        assertTrue(rowTexts(list).get(1), rowTexts(list).get(1).contains("小雪"));

        // The row is found by the text it shows, then its release button is clicked.
        find(row(list, "小雪"), R.id.btn_release).performClick();
        idleUntil("released", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("解除拉黑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(blacklisted(me, first));
        assertTrue(blacklisted(me, second));
        assertTrue(rowTexts(list).get(0), rowTexts(list).get(0).contains("小雨"));
    }

    /** A release the server refuses (released on another device meanwhile) keeps the row and says why. */
    @Test
    public void refusedReleaseKeepsTheRow() throws Exception {
        BlackMenuActivity page = openFromSettings();
        RecyclerView list = page.findViewById(R.id.recycler);
        idleUntil("list", () -> list.getAdapter().getItemCount() == 2);
        // Row 1 is the first user's entry; its id is removed on the server behind the screen's
        // back, so the screen still shows it.
        long entry = page.blackList.get(1).getId();
        JsonObject body = new JsonObject();
        body.addProperty("id", entry);
        post(UserManager.getInstance().getUserToken(), "business/blacklist/remove", body);

        find(row(list, "小雪"), R.id.btn_release).performClick();
        idleUntil("refused", () -> "该用户不在您的黑名单中".equals(ShadowToast.getTextOfLatestToast()));
        // The refused release leaves both rows in place.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
