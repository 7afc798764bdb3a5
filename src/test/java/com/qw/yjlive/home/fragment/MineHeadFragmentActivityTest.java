/*
 * Tests for MineHeadFragmentActivity, whose tabs are visitors (0), fans (1) and follows (2). setUp
 * records one visit and one fan for me before anyone signs into the app, and each test then signs
 * in as me; a level set before signInApp decides whether he counts as VIP. openFromMineTab taps a
 * count in the Mine header, checks that the intent's "type" extra names the expected tab, and
 * builds the activity, and list waits for a fragment's rows. Without VIP, fan and visitor names
 * are masked and avatar taps bring up a tip dialog; with VIP, or for his own follows, avatars open
 * AnchorDetailActivity.
 */
package com.qw.yjlive.home.fragment;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.layout;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.mine_setting.MineTestSupport.find;
import static com.qw.yjlive.mine_setting.MineTestSupport.follow;
import static com.qw.yjlive.mine_setting.MineTestSupport.texts;
import static com.qw.yjlive.mine_setting.MineTestSupport.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageAttentionFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageFansFragment;
import com.qw.yjlive.home.fragment.mine_head_fragment.MinePageVisitorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.UserManager;
import backend.BackendServer;
import backend.User;

/** 访客 / 粉丝 / 关注, opened from the counts of the Mine tab, with the VIP gate of the lists. */
@RunWith(RobolectricTestRunner.class)
public class MineHeadFragmentActivityTest {

    /**
     * Reassigned in setUp, so each test gets fresh users with new ids.
     */
    User me;
    User visitor;
    User fan;
    User followed;

    @Before
    public void setUp() throws Exception {
        startBackend();
        me = newUser("0", "阿明", 26);
        visitor = newUser("1", "小雪", 22);
        fan = newUser("1", "小雨", 23);
        followed = newUser("1", "小云", 24);
        // One visit and one follow give the header a visitor count of 1 and a fan count of 1
        // before the app signs in.
        visit(signIn(visitor), me);

        follow(signIn(fan), me);
    }

    /** Opens the page from the Mine tab's count (id) as the app does. */
    private MineHeadFragmentActivity openFromMineTab(int countId, int tab) throws Exception {
        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        TextView count = home.findViewById(countId);
        // The fan count reaching "1" marks the header as loaded, whichever count is then tapped.
        idleUntil("counts shown", () -> "1".contentEquals(((TextView) home.findViewById(R.id.header_mine_tv_fan)).getText()));
        count.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MineHeadFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing "type" extra fail the check instead of matching tab 0.
        assertEquals(tab, intent.getIntExtra("type", -1));
        return Robolectric.buildActivity(MineHeadFragmentActivity.class, intent).setup().get();
    }

    /**
     * Waits until the fragment's list has an adapter with at least one row, since each tab loads
     * from the server on its own.
     */
    private static RecyclerView list(BaseFragment page, String what) throws Exception {
        RecyclerView list = page.rootView.findViewById(R.id.rv_list);
        idleUntil(what, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * A man without VIP: his fans and visitors are listed with masked names and their profiles are
     * refused with the VIP tip; his follows are listed by name and open the anchor's page.
     */
    @Test
    public void listsFansVisitorsFollowsAndGatesProfilesBehindVip() throws Exception {
        // The follow runs after signInApp because it uses the app's own token, so the follows tab
        // has 小云.
        signInApp(me);
        follow(UserManager.getInstance().getUserToken(), followed);
        MineHeadFragmentActivity page = openFromMineTab(R.id.header_mine_tv_fan, 1);
        assertEquals(1, page.getCurrentIndex());

        MinePageFansFragment fans = (MinePageFansFragment) page.fragments.get(1);
        RecyclerView fanList = list(fans, "fans listed");
        assertEquals(1, fanList.getAdapter().getItemCount());
        // A non-VIP sees the fan's name masked with ****.
        assertTrue(rowTexts(fanList).get(0), rowTexts(fanList).get(0).contains("****"));
        assertEquals(View.VISIBLE, fans.bottomTipsView.getVisibility());
        find(fanList.getChildAt(0), R.id.iv_head_pic).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(texts(tip.getWindow().getDecorView()), texts(tip.getWindow().getDecorView()).contains("成为VIP才可以查看粉丝资料"));
        // A null next intent proves the refused tap started no profile screen.
        assertNull(shadowOf(page).getNextStartedActivity());
        tip.dismiss();

        page.selectTab(0);
        MinePageVisitorFragment visitors = (MinePageVisitorFragment) page.fragments.get(0);
        RecyclerView visitorList = list(visitors, "visitors listed");
        assertEquals(1, visitorList.getAdapter().getItemCount());
        assertTrue(rowTexts(visitorList).get(0), rowTexts(visitorList).get(0).contains("****"));

        page.selectTab(2);
        MinePageAttentionFragment follows = (MinePageAttentionFragment) page.fragments.get(2);
        RecyclerView followList = list(follows, "follows listed");
        assertTrue(rowTexts(followList).get(0), rowTexts(followList).get(0).contains("小云"));
        find(followList.getChildAt(0), R.id.iv_head_pic).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The anchor's page receives the tapped user's id as the long extra anchor_id.
        assertEquals(followed.userId, detail.getLongExtra("anchor_id", 0));
    }

    /** With VIP the same fan is shown by name and the avatar opens the fan's page. */
    @Test
    public void vipOpensFanProfile() throws Exception {
        // level "2" makes me VIP, and it is set before sign-in so the app loads it.
        synchronized (BackendServer.store()) {
            me.level = "2";
        }
        signInApp(me);
        // The label beside the fan count opens the same fans tab (type 1).
        MineHeadFragmentActivity page = openFromMineTab(R.id.header_mine_tv_fan_text, 1);
        MinePageFansFragment fans = (MinePageFansFragment) page.fragments.get(1);
        RecyclerView fanList = list(fans, "fans listed");
        assertTrue(rowTexts(fanList).get(0), rowTexts(fanList).get(0).contains("小雨"));
        // The VIP tip under the list is hidden for VIP users.
        assertEquals(View.GONE, fans.bottomTipsView.getVisibility());
        find(fanList.getChildAt(0), R.id.iv_head_pic).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(fan.userId, detail.getLongExtra("anchor_id", 0));

        // Following the fan back, then the row bound again: the next tap unfollows. The page
        // loads the list once per visibility change; those answers land first.
        for (int i = 0; i < 50; i++) {
            // About 50 rounds of idling with 10 ms sleeps let the list loads that follow
            // visibility changes finish, so none of them rebinds the row after the follow below.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Following back must both record the follow on the server and show 关注成功.
        find(fanList.getChildAt(0), R.id.ib_right_attention).performClick();
        idleUntil("followed back", () -> following(me, fan) && "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is rebound and laid out again, so its button reflects the new follow before the
        // second tap unfollows.
        fanList.getAdapter().notifyItemChanged(0);
        layout(fanList);
        find(fanList.getChildAt(0), R.id.ib_right_attention).performClick();
        idleUntil("unfollowed", () -> !following(me, fan));
    }

    /**
     * Reads the follow record under the store's lock, as the tests do when changing users.
     */
    private static boolean following(User follower, User user) {
        synchronized (BackendServer.store()) {
            return BackendServer.store().isFollowing(follower.userId, user.userId);
        }
    }
}
