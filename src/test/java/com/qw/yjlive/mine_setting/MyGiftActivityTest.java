/*
 * Robolectric tests that drive the gift list the way a user reaches it. setUp starts the backend
 * and creates a man and a woman. The test sends gifts through the backend as the man, signs each
 * user in to the app, and opens the screen by tapping the 我的礼物 row on the Mine tab.
 * openFromMineTab takes the intent the home screen fires and builds the gift activity from it, so
 * each test also checks which activity the row starts. The woman should see the received side and
 * the man the sent side.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.mine_setting.MineTestSupport.row;
import static com.qw.yjlive.mine_setting.MineTestSupport.sendGift;
import static com.qw.yjlive.mine_setting.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.User;

/** 我的礼物, opened from the Mine tab: gifts received by a woman, gifts sent by a man. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {

    User man;
    User woman;

    @Before
    public void setUp() throws Exception {
        startBackend();
        man = newUser("0", "阿明", 26);
        woman = newUser("1", "小雪", 22);
        // The balance is changed under the store's lock, the same lock these tests hold around
        // every read or write of backend records.
        synchronized (BackendServer.store()) {
            man.currencyNumber = 1000;
        }
    }

    private static MyGiftActivity openFromMineTab() throws Exception {
        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        RecyclerView menu = home.findViewById(R.id.rv);
        // The menu fills in asynchronously; row() could find nothing to click until the adapter
        // has items.
        idleUntil("menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        row(menu, "我的礼物").performClick();
        // Robolectric records started activities instead of launching them, so the gift screen is
        // built by hand from this intent, keeping whatever extras the home screen added.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyGiftActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyGiftActivity.class, next).setup().get();
    }

    @Test
    public void womanSeesGiftsReceivedAndManGiftsSent() throws Exception {
        String manToken = signIn(man);
        sendGift(manToken, woman, "玫瑰", 3);
        sendGift(manToken, woman, "巧克力", 1);
        sendGift(manToken, woman, "玫瑰", 2);

        signInApp(woman);
        MyGiftActivity received = openFromMineTab();
        RecyclerView grid = received.findViewById(R.id.recycler_view);
        // Three sends arrive as two cells because both 玫瑰 sends share a cell.
        idleUntil("gifts", () -> grid.getAdapter().getItemCount() == 2);
        assertTrue(texts(received.findViewById(R.id.common_head_view)), texts(received.findViewById(R.id.common_head_view)).contains("收到礼物"));
        String cells = rowTexts(grid).toString();
        // "5" is the 玫瑰 total, 3 + 2.
        assertTrue(cells, cells.contains("玫瑰") && cells.contains("5") && cells.contains("巧克力"));

        // Signing in again switches the app's user, and a fresh home screen is started for him.
        signInApp(man);
        MyGiftActivity sent = openFromMineTab();
        RecyclerView sentGrid = sent.findViewById(R.id.recycler_view);
        idleUntil("gifts", () -> sentGrid.getAdapter().getItemCount() == 2);
        assertTrue(texts(sent.findViewById(R.id.common_head_view)).contains("送出礼物"));
    }

    /** Nobody sent anything: the empty view says so. */
    @Test
    public void noGiftsShowsTheEmptyView() throws Exception {
        signInApp(woman);
        MyGiftActivity page = openFromMineTab();
        // The empty view only becomes visible once the server's empty answer arrives, so the test
        // waits for it before reading its text.
        idleUntil("answer", () -> page.findViewById(R.id.rl_empty_view).getVisibility() == View.VISIBLE);
        assertTrue(texts(page.findViewById(R.id.rl_empty_view)).contains("您当前还没有任何礼物信息"));
    }
}
