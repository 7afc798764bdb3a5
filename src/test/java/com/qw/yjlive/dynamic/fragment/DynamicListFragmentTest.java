/*
 * Tests the 动态 feed inside the home screen's 发现 tab. Posts are made through DynamicTestSupport
 * from other accounts before the app user signs in. The helpers walk from HomeActivity to
 * DiscoveryFragment's current page, then to DynamicFragment's current tab page and its
 * RecyclerView, and row() makes sure a view holder exists for the position asked. Time moves only
 * through advance and runClockUntil, and the connectivity shadow switches between WiFi and no
 * network. Assertions compare row texts from the texts helper, started intents, toasts and the
 * backend's stored posts.
 */
package com.qw.yjlive.dynamic.fragment;

import static com.qw.yjlive.home.HomeTestSupport.layout;
import static com.qw.yjlive.dynamic.DynamicTestSupport.png;
import static com.qw.yjlive.dynamic.DynamicTestSupport.posts;
import static com.qw.yjlive.dynamic.DynamicTestSupport.publish;
import static com.qw.yjlive.home.HomeTestSupport.tapInLatestDialog;
import static com.qw.yjlive.dynamic.DynamicTestSupport.upload;
import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.runClockUntil;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.ChatActivity;
import com.qw.commonutilslib.widget.SampleCoverVideo;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.AnchorAuthenticationActivity;
import com.qw.yjlive.ReportActivity;
import com.qw.yjlive.dynamic.ImageGalleryActivity;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.home.HomeTestSupport;
import com.qw.yjlive.home.fragment.DiscoveryFragment;
import com.qw.yjlive.home.fragment.DynamicFragment;
import com.qw.yjlive.widget.Multi2ImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.User;

/**
 * 发现 › 动态: the feed with paging, likes, the row actions, and its empty and offline states, from
 * the home screen as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicListFragmentTest {

    private User me;
    private User author;
    /**
     * This token is the author's own session on the backend. It lets posts be published from the
     * author's side while the app is signed in as the other user.
     */
    private String authorToken;

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startBackend();
        setOnline(true);
        // A woman's 发现 has no 闪聊 tab: 动态 is the first page.
        me = newUser("1", "小美");
        author = newUser("0", "阿强");
        authorToken = signIn(author);
    }

    /**
     * A null active network makes the app see the device as offline. Online means a connected WiFi
     * network.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private HomeActivity openFeed() {
        return HomeTestSupport.startHome(HomeActivity.TAB_DISCOVERY).get();
    }

    /** 发现's 动态 page: the four-tab feed. */
    private static DynamicFragment feed(HomeActivity home) {
        // The discovery fragment is found by the tag "home_tab_" plus the tab constant, and its
        // current page is cast to the feed. The cast holds only while 动态 is the page on show.
        DiscoveryFragment discovery = (DiscoveryFragment) home.getSupportFragmentManager()
                .findFragmentByTag("home_tab_" + HomeActivity.TAB_DISCOVERY);
        return (DynamicFragment) discovery.fragments.get(discovery.currentIndex);
    }

    /** The page of the feed's tab on screen. */
    private static View page(HomeActivity home) {
        DynamicFragment feed = feed(home);
        return feed.fragments.get(feed.currentIndex).getView();
    }

    /**
     * findViewHolderForAdapterPosition only sees positions that are bound. Laying out, scrolling
     * and laying out again binds the target row; without the second layout, a far position such as
     * 100 gives null.
     */
    private static View row(RecyclerView list, int position) {
        layout(list);
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The newest posts come first, 100 a page; pulling up brings the one left without skipping a
     * page; a like is kept by the server and counted on the row, and stays after pulling down.
     */
    @Test
    public void listsPostsPagesOnPullUpAndKeepsLikes() throws Exception {
        // 101 reviewed posts make one full page of 100 and leave one for the second page. 动态101 is
        // the newest post and 动态1 the oldest.
        for (int i = 1; i <= 101; i++) {
            publish(authorToken, "动态" + i, null, null, true);
        }
        signInApp(me);
        HomeActivity home = openFeed();
        RecyclerView list = page(home).findViewById(R.id.rv);
        runClockUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 100);
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("动态101|"));
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("阿强|"));

        SmartRefreshLayout refresh = feed(home).refreshLayout;
        // autoLoadMore triggers the pull-up load. advance runs inside the wait so that delayed
        // work keeps moving while the count is polled.
        refresh.autoLoadMore();
        runClockUntil("second page", () -> {
            advance(100);
            return list.getAdapter().getItemCount() == 101;
        });
        // Position 100 holds the only post on the second page. A count of exactly 101 with 动态1
        // last shows that no page was skipped or loaded twice.
        assertTrue(texts(row(list, 100)), texts(row(list, 100)).contains("动态1|"));

        row(list, 0).findViewById(R.id.itv_like).performClick();
        runClockUntil("like counted", () -> "1".contentEquals(((TextView) row(list, 0).findViewById(R.id.itv_like)).getText()));
        // posts() lists the backend's posts in stored order, so with 101 posts published oldest
        // first, index 100 is 动态101, the one just liked.
        JsonObject liked = posts().get(100);
        assertEquals("动态101", liked.get("text").getAsString());
        assertEquals(me.userId, liked.getAsJsonArray("likedBy").get(0).getAsLong());

        advance(2000);
        // The pull-down reloads page 1 from the server. The row must still read "动态101|1|", so the
        // like count comes from the backend and not only from the tapped view.
        refresh.autoRefresh();
        runClockUntil("page 1 again", () -> {
            advance(100);
            return list.getAdapter().getItemCount() == 100;
        });
        View first = row(list, 0);
        assertTrue(texts(first), texts(first).contains("动态101|1|"));
    }

    /**
     * A row opens its pictures in the gallery and its video in the preview, reports or blocks its
     * author, and on one's own post (shown while it waits for review) deletes it.
     */
    @Test
    public void rowActionsOpenPicturesAndVideoReportDeleteAndBlock() throws Exception {
        List<String> pictures = Arrays.asList(upload(authorToken, "p1.png", png(40, 30, 0x3366ff)),
                upload(authorToken, "p2.png", png(40, 30, 0xff6633)));
        publish(authorToken, "两张照片", pictures, null, true);
        String video = upload(authorToken, "clip.mp4", new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        publish(authorToken, "一段视频", null, video, true);
        // Passing false leaves this post unreviewed. It still appears in its author's own feed,
        // newest of the three, with the audit status icon showing.
        long mine = publish(signIn(me), "我的第一条动态", null, null, false);
        signInApp(me);

        HomeActivity home = openFeed();
        RecyclerView list = page(home).findViewById(R.id.rv);
        runClockUntil("three posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Newest first: my post (waiting for review), the video, the pictures.
        View own = row(list, 0);
        assertTrue(texts(own), texts(own).contains("我的第一条动态|"));
        assertEquals(View.VISIBLE, own.findViewById(R.id.ib_dynamic_audit_status).getVisibility());

        View pictureRow = row(list, 2);
        Multi2ImageView grid = pictureRow.findViewById(R.id.mi_images);
        layout(grid);
        // The grid's picture views are looked up by their URL's hashCode as id. Tapping the second
        // one must send the whole list to the gallery with position 1.
        grid.findViewById(pictures.get(1).hashCode()).performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(pictures, gallery.getSerializableExtra("list"));
        assertEquals(1, gallery.getIntExtra("position", -1));

        SampleCoverVideo player = row(list, 1).findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The start button in the row opens the preview screen with the post's video URL instead
        // of playing in the list.
        player.getStartButton().performClick();
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video, preview.getStringExtra("videoUrl"));

        // On someone else's post the more menu offers 举报. The report screen receives the author's
        // id under "extra_bundle".
        row(list, 1).findViewById(R.id.ib_more).performClick();
        tapInLatestDialog("举报");
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(author.userId, report.getLongExtra("extra_bundle", 0));

        // Row 0 is one's own post, so its menu offers 删除, confirmed with 确定. The list then drops
        // to two rows, and the backend no longer holds that id.
        row(list, 0).findViewById(R.id.ib_more).performClick();
        tapInLatestDialog("删除");
        tapInLatestDialog("确定");
        runClockUntil("own post deleted", () -> list.getAdapter().getItemCount() == 2);
        for (JsonObject post : posts()) {
            assertFalse(post.toString(), post.get("id").getAsLong() == mine);
        }
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("一段视频|"));

        // Blocking the author hides his posts from the next load.
        row(list, 0).findViewById(R.id.ib_more).performClick();
        // Row 0 is now the author's video post. Blocking the author from it must remove both of
        // the author's posts on the next load, leaving the list empty.
        tapInLatestDialog("拉黑");
        runClockUntil("blocked", () -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        advance(2000);
        feed(home).refreshLayout.autoRefresh();
        runClockUntil("no posts left", () -> {
            advance(100);
            return list.getAdapter().getItemCount() == 0;
        });
        // The empty feed shows its message in the same text view as the offline error.
        assertEquals("没有相关动态", ((TextView) page(home).findViewById(R.id.tv_error_text)).getText().toString());
    }

    /** A row's 私信 opens the chat with the post's author; one's own post shows none. */
    @Test
    public void rowMessageIconOpensTheChatWithTheAuthor() throws Exception {
        publish(authorToken, "来聊聊", null, null, true);
        publish(signIn(me), "我的动态", null, null, true);
        // The user object is part of the backend's shared state, so it is changed under the
        // store's lock, the same lock posts() takes to read.
        synchronized (BackendServer.store()) {
            // Past the certification gate of openChat.
            me.isAnchor = true;
        }
        signInApp(me);
        HomeActivity home = openFeed();
        RecyclerView list = page(home).findViewById(R.id.rv);
        runClockUntil("two posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 0 is one's own post, the newest. Its message icon is INVISIBLE, which hides it but
        // keeps its place in the row.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.icon_msg).getVisibility());

        View message = row(list, 1).findViewById(R.id.icon_msg);
        // isShown also requires every ancestor to be visible, so this checks that the icon really
        // appears on screen, not only its own visibility flag.
        assertTrue(message.isShown());
        message.performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(String.valueOf(author.userId), chat.getStringExtra("userId"));
    }

    /** Offline the feed shows "网络不好  请重试"; online with nothing to see, "没有相关动态". */
    @Test
    public void showsTheOfflineAndTheEmptyState() throws Exception {
        // The only post is left unreviewed, so once the device is back online the feed has nothing
        // to show this user.
        publish(authorToken, "还在审核", null, null, false);
        signInApp(me);
        setOnline(false);
        HomeActivity home = openFeed();
        // Half a second is enough for the offline error view to appear, without polling.
        advance(500);
        View error = page(home).findViewById(R.id.view_error);
        TextView errorText = page(home).findViewById(R.id.tv_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络不好  请重试", errorText.getText().toString());

        setOnline(true);
        SmartRefreshLayout refresh = feed(home).refreshLayout;
        refresh.autoRefresh();
        runClockUntil("empty state", () -> {
            advance(100);
            return "没有相关动态".contentEquals(errorText.getText());
        });
        assertEquals(View.VISIBLE, error.getVisibility());

        setOnline(false);
        // The clock moves on before the next pull-down, as it does before each later refresh in
        // this class, and then the offline message must come back.
        advance(2000);
        refresh.autoRefresh();
        runClockUntil("offline again", () -> {
            advance(100);
            return "网络不好  请重试".contentEquals(errorText.getText());
        });
    }

    /**
     * The feed's tabs: 视频 keeps the video posts, 最新 puts the newest first, 关注 keeps the posts
     * of the people followed. Its publish button sends a woman who is no anchor to certification.
     */
    @Test
    public void tabsFilterTheFeedAndPublishAsksForCertification() throws Exception {
        String video = upload(authorToken, "clip.mp4", new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        publish(authorToken, "一段视频", null, video, true);
        // A third user's text post is neither a video nor by a followed author. It should appear
        // only under 最新 and 推荐.
        publish(signIn(newUser("0", "阿明")), "别人的文字", null, null, true);
        synchronized (BackendServer.store()) {
            BackendServer.store().follow(me.userId, author.userId);
        }
        signInApp(me);
        HomeActivity home = openFeed();
        DynamicFragment feed = feed(home);
        assertEquals(Arrays.asList("推荐", "视频", "最新", "关注"), feed.titles);

        // Each entry gives a tab title, then the texts expected in its rows, newest first.
        // tab.length - 1 is the number of rows that tab must show.
        String[][] expected = {{"视频", "一段视频"}, {"最新", "别人的文字", "一段视频"}, {"关注", "一段视频"}};
        for (String[] tab : expected) {
            feed.tabLayout.getTabAt(feed.titles.indexOf(tab[0])).select();
            advance(100);
            RecyclerView list = page(home).findViewById(R.id.rv);
            runClockUntil(tab[0], () -> list.getAdapter() != null && list.getAdapter().getItemCount() == tab.length - 1);
            for (int i = 1; i < tab.length; i++) {
                assertTrue(tab[0] + ": " + texts(row(list, i - 1)), texts(row(list, i - 1)).contains(tab[i] + "|"));
            }
        }

        feed.tabLayout.getTabAt(0).select(); // back to 推荐, two pages away
        advance(100);
        assertTrue(texts(page(home)), texts(page(home)).contains("别人的文字|"));

        // The feed's searchButton acts as its publish button. For this user it opens a dialog
        // whose 去认证 starts AnchorAuthenticationActivity instead of the publish screen.
        feed.searchButton.performClick();
        tapInLatestDialog("去认证");
        assertEquals(AnchorAuthenticationActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
