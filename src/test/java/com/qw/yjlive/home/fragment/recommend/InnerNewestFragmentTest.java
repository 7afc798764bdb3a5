/*
 * Checks that the third recommend tab, 最新, loads when opened and lists users by sign-up time,
 * newest first. One user is created before the home screen starts and one after it, so the
 * expected order and count show the list is fetched when the tab is clicked.
 */
package com.qw.yjlive.home.fragment.recommend;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 首页 › 最新: the newest sign-ups first. */
@RunWith(RobolectricTestRunner.class)
public class InnerNewestFragmentTest {

    @Before
    public void setUp() {
        startBackend();
    }

    /** A woman who has just signed up heads the third tab, 最新, of a man's home screen. */
    @Test
    public void listsANewlySignedUpAnchorFirst() throws Exception {
        newUser("1", "小雪", 23);
        signInApp(newUser("0", "阿明", 26));
        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        // Created after the home screen is up; the list can only include 小云 if it is fetched on
        // the tab click.
        newUser("1", "小云", 21);

        TabLayout.Tab newest = ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2);
        // The tab label carries a space on each side, so the match includes them.
        assertTrue(texts(newest.view), texts(newest.view).contains(" 最新 "));
        newest.view.performClick();
        RecyclerView list = home.findViewById(R.id.newAnchorsTabContentView);
        // Two rows, both sex "1"; the sex "0" viewer is not among them.
        idleUntil("newest list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // 阿明's sex "0" reads as female (UserManager.isFemale), so one column, as on 推荐.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        List<String> rows = rowTexts(list);
        // The '|' after the name ends the match at the name's field in the row text.
        assertTrue(rows.get(0), rows.get(0).contains("小云|"));
        assertTrue(rows.get(1), rows.get(1).contains("小雪|"));
    }
}
