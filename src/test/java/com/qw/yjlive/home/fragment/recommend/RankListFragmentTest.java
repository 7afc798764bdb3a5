/*
 * Opens the 排行榜 tab under 发现 and reads its podium and list against gifts logged in the backend.
 * setUp signs in a viewer who gave nothing and logs five gifts from two sex "0" users to four sex
 * "1" users, all at the current time. Today's totals are therefore 小雪 500, 小雨 400, 小云 100 and 小月
 * 50 for 魅力榜, and 大方哥 750 and 阿强 300 for 财富榜. The second test adds older gifts and compares the
 * day list with the week list.
 */
package com.qw.yjlive.home.fragment.recommend;

import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.giftSent;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.easeui.R;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.home.HomeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import backend.User;

/** 发现 › 排行榜: 魅力榜 and 财富榜 by day and week, from the gift log; the podium, the rest, the rules. */
@RunWith(RobolectricTestRunner.class)
public class RankListFragmentTest {

    private User me;
    private User w1;
    private User w2;
    private User w3;
    private User w4;
    private User m1;
    private User m2;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        startBackend();
        me = newUser("0", "阿明", 26);
        w1 = newUser("1", "小雪", 22);
        w2 = newUser("1", "小雨", 23);
        w3 = newUser("1", "小云", 24);
        w4 = newUser("1", "小月", 25);
        m1 = newUser("0", "大方哥", 30);
        m2 = newUser("0", "阿强", 31);
        // One timestamp for all five gifts, so they fall on the same day and week whichever list
        // reads them.
        long now = System.currentTimeMillis();
        giftSent(m1, w1, 300, now);
        giftSent(m2, w1, 200, now);
        giftSent(m1, w2, 400, now);
        giftSent(m2, w3, 100, now);
        giftSent(m1, w4, 50, now);
        signInApp(me);
    }

    /**
     * Starts home on the discovery tab, takes its last tab and checks by the custom label that it
     * is 排行榜 before clicking it, then gives the switch 500 ms.
     */
    private void openRankTab() {
        home = startHome(HomeActivity.TAB_DISCOVERY).get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        TabLayout.Tab rank = tabs.getTabAt(tabs.getTabCount() - 1);
        assertEquals("排行榜", ((TextView) rank.getCustomView().findViewById(R.id.tv_tab_text)).getText().toString());
        rank.view.performClick();
        advance(500);
    }

    /**
     * Reads a TextView of the current home screen, so openRankTab must have set home first.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Today's 魅力榜 puts the three women given the most on the podium and the rest below; 财富榜
     * ranks the men by what they gave; a man opens a woman of the 魅力榜 from the podium.
     */
    @Test
    public void charmAndWealthListsRankTheGiftLog() throws Exception {
        openRankTab();
        RecyclerView rest = home.findViewById(R.id.rank_list_view);
        // The podium is awaited by its first name, since the ranks load only after the tab opens.
        idleUntil("charm podium", () -> "小雪".equals(text(R.id.first_nickname)));
        assertEquals("500", text(R.id.first_value));
        assertEquals("小雨", text(R.id.second_nickname));
        assertEquals("400", text(R.id.second_value));
        assertEquals("小云", text(R.id.third_nickname));
        assertEquals("100", text(R.id.third_value));
        List<String> rows = rowTexts(rest);
        // Four women received gifts, so three go on the podium and one row is left for the list
        // below it.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("小月") && rows.get(0).contains("50"));

        // Tapping the first avatar opens the detail screen with that woman's user id as anchor_id.
        home.findViewById(R.id.first_avatar).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(AnchorDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(w1.userId, detail.getLongExtra("anchor_id", 0));

        home.findViewById(R.id.rich_tab).performClick();
        idleUntil("wealth podium", () -> "大方哥".equals(text(R.id.first_nickname)));
        // 大方哥 gave 300 + 400 + 50 = 750 and 阿强 200 + 100 = 300; only two users gave, so third
        // place stays blank and no rows follow.
        assertEquals("750", text(R.id.first_value));
        assertEquals("阿强", text(R.id.second_nickname));
        assertEquals("300", text(R.id.second_value));
        assertEquals("", text(R.id.third_nickname));
        assertEquals(0, rowTexts(rest).size());
        // A man does not open the men of the 财富榜.
        home.findViewById(R.id.first_avatar).performClick();
        // The earlier detail intent was already taken off the queue, so null here means this tap
        // started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** 日榜 counts today's gifts, 周榜 those since Monday; the question mark shows the rules. */
    @Test
    public void dayAndWeekCountTheirOwnGiftsAndTheRulesOpen() throws Exception {
        // Midnight today in the default time zone, the boundary the two extra gifts are placed
        // against.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        // On a Monday the week starts today, so a gift one minute before midnight falls in the
        // previous week.
        boolean yesterdayThisWeek = startOfDay.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY;
        // 1000 from 阿强 to 小月 one minute before today: outside the day list, and inside the week
        // list unless today is Monday.
        giftSent(m2, w4, 1000, startOfDay.getTimeInMillis() - 60000);
        // 5000 to 小云 eight days back is earlier than any Monday of the past seven days, so it
        // counts in neither list; otherwise 小云 would top the week.
        giftSent(m2, w3, 5000, startOfDay.getTimeInMillis() - 8L * 24 * 3600 * 1000);

        openRankTab();
        idleUntil("day list", () -> "小雪".equals(text(R.id.first_nickname)));
        home.findViewById(R.id.week_button).performClick();
        if (yesterdayThisWeek) {
            // 小月 leads the week with 50 + 1000 = 1050, and 小雪 follows with 500.
            idleUntil("week list", () -> "小月".equals(text(R.id.first_nickname)));
            assertEquals("1050", text(R.id.first_value));
            assertEquals("小雪", text(R.id.second_nickname));
        } else {
            // On a Monday the week's leader is the day's leader already on screen, so the clock is
            // advanced first to let the week load arrive before the wait passes.
            advance(1000);
            idleUntil("week list", () -> "小雪".equals(text(R.id.first_nickname)));
        }
        home.findViewById(R.id.day_button).performClick();
        // Checking the value as well makes the wait hold until 小雪 leads again with the day total
        // of 500.
        idleUntil("day list again", () -> "小雪".equals(text(R.id.first_nickname)) && "500".equals(text(R.id.first_value)));

        // The button with id close_button opens the rules dialog; its texts are gathered to find
        // the title 榜单说明.
        home.findViewById(R.id.close_button).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertNotNull(rules);
        assertTrue(rules.isShowing());
        StringBuilder texts = new StringBuilder();
        HomeTestSupport.collectTexts(rules.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("榜单说明"));
    }
}
