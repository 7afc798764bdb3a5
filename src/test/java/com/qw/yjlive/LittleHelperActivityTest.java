/*
 * Drives the helper screen end to end against the backend started in setUp. A server notice and a
 * profile visit are created for the signed-in user, and the message tab's header click must launch
 * LittleHelperActivity, which the test then builds from the captured intent. It checks the listed
 * rows, the unread count the server reports afterwards, and that tapping the visit row starts
 * ChatActivity for the visitor.
 */
package com.qw.yjlive;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.mine_setting.MineTestSupport.get;
import static com.qw.yjlive.mine_setting.MineTestSupport.row;
import static com.qw.yjlive.mine_setting.MineTestSupport.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.ChatActivity;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.ChatCallManager;
import app.api.UserManager;
import backend.ChatApi;
import backend.User;

/** 小助手, opened from the header of the message tab: the server's notices and what they open. */
@RunWith(RobolectricTestRunner.class)
public class LittleHelperActivityTest {

    @Before
    public void setUp() {
        startBackend();
        // The peer kept from an earlier test would stand for a user of the same id here.
        ChatCallManager.getInstance().setUserInfo(null);
    }

    @Test
    public void helperListsTheServersNoticesAndOpensTheChatOfAVisitor() throws Exception {
        User me = newUser("1", "小雪", 22);
        User ming = newUser("0", "阿明", 26);
        signInApp(me);
        // signIn(ming) gives ming's server token, and visit records ming looking at me; the test
        // expects this visit as the second row, "阿明看了你的主页".
        visit(signIn(ming), me);
        // A server notice for me; with the visit it makes the two rows the list waits for below.
        ChatApi.addNews(me.userId, "7", "您的主播认证未通过，请重新认证", null, 0);

        HomeActivity home = startHome(HomeActivity.TAB_MSG).get();
        home.findViewById(R.id.rl_helper).performClick();
        // Robolectric records activities started from home instead of launching them, so the
        // helper screen is built by hand from this intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LittleHelperActivity.class.getName(), open.getComponent().getClassName());

        LittleHelperActivity helper = Robolectric.buildActivity(LittleHelperActivity.class, open).setup().get();
        RecyclerView list = helper.findViewById(R.id.recycler_view);
        // The notices load asynchronously, so the looper is idled until both rows are in the
        // adapter; checking earlier would see an empty list.
        idleUntil("notices listed", () -> list.getAdapter().getItemCount() == 2);
        List<String> rows = rowTexts(list);
        // The expected strings assume rowTexts ends each text of a row with "|", so the notice is
        // followed by its "重新认证" action in that order.
        assertTrue(rows.get(0), rows.get(0).contains("您的主播认证未通过，请重新认证|重新认证|"));
        assertTrue(rows.get(1), rows.get(1).contains("阿明看了你的主页|赶紧去撩他吧|"));
        // The cards fill the list's width.
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        // Listing them read them all.
        String unread = get(UserManager.getInstance().getUserToken(), "business/news/unreadCount");
        // A zero unread count after the list loaded shows that opening the helper marked every
        // notice read.
        assertTrue(unread, unread.contains("\"data\":0"));

        row(list, "赶紧去撩他吧").findViewById(R.id.ll_left_content).performClick();
        Intent chat = shadowOf(helper).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the visitor's id as a string extra under "userId", not as a
        // long.
        assertEquals(String.valueOf(ming.userId), chat.getStringExtra("userId"));
    }
}
