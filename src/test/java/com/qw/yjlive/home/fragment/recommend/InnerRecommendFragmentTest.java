/*
 * Exercises the first recommend tab, 推荐, through its SmartRefreshLayout: pulling down reloads page
 * 1, pulling up appends the next page, and with no active network the page shows its offline
 * state. Connectivity is switched by setting the active network on the ConnectivityManager shadow.
 * Each load is awaited by advancing the clock inside the wait, so the refresh layout's animation
 * and request can finish. Which users are listed, and in how many columns, depends on the
 * signed-in user's sex value.
 */
package com.qw.yjlive.home.fragment.recommend;

import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import backend.User;

/** 首页 › 推荐: the anchor list with pull-down refresh, pull-up paging, and its offline state. */
@RunWith(RobolectricTestRunner.class)
public class InnerRecommendFragmentTest {

    @Before
    public void setUp() {
        startBackend();
    }

    /**
     * Online means a connected Wi-Fi NetworkInfo as the active network; offline means no active
     * network at all, that is null.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * A man sees the women, online first, 100 a page: pulling up brings the next page, pulling down
     * starts again from page 1 with whoever signed up or in meanwhile.
     */
    @Test
    public void listsWomenOnlineFirstAndPagesOnPullUpAndRefreshesOnPullDown() throws Exception {
        User me = newUser("0", "阿明", 26);
        // 102 sex "1" users plus 小雪 make 103, so the first page holds 100 and the page pulled up
        // holds just 3.
        for (int i = 1; i <= 102; i++) {
            newUser("1", "女生" + i, 20 + i % 10);
        }
        User online = newUser("1", "小雪", 23);
        // Only 小雪 and 阿强 are signed in before the list loads, so 小雪 is the one online woman and
        // heads the list.
        signIn(online);
        User otherMan = newUser("0", "阿强", 30);
        signIn(otherMan);
        signInApp(me);

        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        idleUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 100);
        List<String> rows = rowTexts(list);
        assertTrue(rows.get(0), rows.get(0).contains("小雪") && rows.get(0).contains("60聊币/分钟"));
        // The '|' keeps 女生1 from also matching 女生10 to 女生19; the users who are not online follow
        // in the order they were created.
        assertTrue(rows.get(1), rows.get(1).contains("女生1|"));

        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        idleUntil("second page", () -> {
            // Each poll advances the clock 100 ms so the load-more animation and its request can
            // complete.
            advance(100);
            return list.getAdapter().getItemCount() == 103;
        });
        // Index 102 is the last of the 103 rows.
        assertTrue(rowTexts(list).get(102).contains("女生102|"));

        User newcomer = newUser("1", "小云", 21);
        // 小云 signs up and in after the pages were loaded, so page 1 must be fetched anew to
        // contain her.
        signIn(newcomer);
        advance(2000);
        refresh.autoRefresh();
        idleUntil("page 1 again", () -> {
            advance(100);
            // Back to 100 rows: the refresh replaces all 103 rows with page 1 instead of appending
            // to them.
            return list.getAdapter().getItemCount() == 100;
        });
        rows = rowTexts(list);
        assertTrue(rows.get(0), rows.get(0).contains("小雪"));
        // Both online users now lead, 小雪 first and then the newcomer 小云.
        assertTrue(rows.get(1), rows.get(1).contains("小云"));
        for (String row : rows) {
            // 阿强 is sex "0" like the viewer, so no row may carry his name even though he is
            // online.
            assertTrue(row, !row.contains("阿强"));
        }
    }

    /** Offline the page shows "网络不好  请重试"; back online, pulling down loads the list. */
    @Test
    public void offlineShowsTheNetworkStateUntilAPullDownOnline() throws Exception {
        User me = newUser("0", "阿明", 26);
        User anchor = newUser("1", "小雪", 23);
        signIn(anchor);
        signInApp(me);
        // Taken offline before the home screen starts, so its first load already finds no network.
        setOnline(false);

        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        advance(500);
        View offline = home.findViewById(R.id.layout_empty);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // The expected text has two spaces between its two parts.
        assertEquals("网络不好  请重试", ((TextView) home.findViewById(R.id.text_view)).getText().toString());
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The adapter exists but holds no rows while offline.
        assertEquals(0, list.getAdapter().getItemCount());

        setOnline(true);
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        idleUntil("list after reconnecting", () -> {
            advance(100);
            return list.getAdapter().getItemCount() == 1;
        });
        // A successful load hides the offline view again.
        assertEquals(View.GONE, offline.getVisibility());
    }

    /** A woman sees the men who chose their sex, in two columns, and never the other women. */
    @Test
    public void aWomanSeesTheMenInTwoColumns() throws Exception {
        // This sex "1" viewer gets the sex "0" users; 小雨 with sex "1" and 还没选 with sex "2" are
        // left out.
        User me = newUser("1", "小雪", 22);
        newUser("0", "阿明", 26);
        newUser("1", "小雨", 23);
        newUser("2", "还没选", 20);
        User online = newUser("0", "阿强", 30);
        signIn(online);
        signInApp(me);

        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        idleUntil("the men", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        List<String> rows = rowTexts(list);
        // The online 阿强 comes before 阿明, who never signed in.
        assertTrue(rows.get(0), rows.get(0).contains("阿强"));
        assertTrue(rows.get(1), rows.get(1).contains("阿明"));
    }
}
