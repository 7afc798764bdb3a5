/*
 * Checks the 闪聊 page on home's discovery tab: a radar of online women near the device, then a grid
 * of matched women. The first test places four users on one latitude, signs one of them out, and
 * gives the device a position. It then waits in turn for the position fix, the radar's data, and
 * the grid that replaces the radar, and repeats the match with 换一批. The second test starts with no
 * one online, then signs a woman in and expects 换一批 to match her. The waits advance time 200 ms
 * per poll, because the page moves on through delayed posts.
 */
package com.qw.yjlive.home.fragment;

import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.post;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.sendPosition;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.home.HomeTestSupport.uploadVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.widget.radar.custom.CircleView;
import com.qw.yjlive.widget.radar.custom.RadarViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.api.UserManager;
import app.media.VideoPlayer;
import backend.User;

/**
 * 发现 › 闪聊: the radar shows the online women nearest to the device, then the matched women come
 * as a grid of video previews; 换一批 matches again.
 */
@RunWith(RobolectricTestRunner.class)
public class LightningChatFragmentTest {

    @Before
    public void setUp() {
        startBackend();
    }

    @Test
    public void radarShowsNearbyOnlineWomenThenTheMatchesComeAsAGrid() throws Exception {
        // All positions share one latitude, and the device will be at longitude 112.9388. The man
        // is 0.0001 away, 离线的 0.0002, 近的 0.0010 and 中间 0.0100. So the radar, by its expected
        // order, must skip the man and the signed-out woman and list 近的 before 中间.
        User me = newUser("0", "阿明", 26);
        User near = newUser("1", "近的", 22);
        User middle = newUser("1", "中间", 23);
        User offline = newUser("1", "离线的", 24);
        User man = newUser("0", "阿强", 30);
        String nearToken = signIn(near);
        sendPosition(nearToken, 112.9398, 28.2282, "长沙市");
        // Only 近的 uploads a video; 中间 is matched without one.
        uploadVideo(nearToken);
        sendPosition(signIn(middle), 112.9488, 28.2282, "长沙市");
        sendPosition(signIn(man), 112.9389, 28.2282, "长沙市");
        String gone = signIn(offline);
        sendPosition(gone, 112.9390, 28.2282, "长沙市");
        // 离线的 signs out after reporting her position, so her stored position alone must not put
        // her on the radar.
        post(gone, "logout", new JsonObject());
        signInApp(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The device's fix is set before home starts, so the 推荐 tab can take it.
        LocationClient.setDevicePosition(112.9388, 28.2282, "长沙市", "湖南省长沙市芙蓉区");

        // The home page takes the device's position (推荐 › 附近), then the user opens 发现.
        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        // A nonzero longitude in UserManager shows the fix was stored before discovery asks for
        // nearby users.
        idleUntil("a position fix", () -> UserManager.getInstance().longitude != 0);
        home.findViewById(R.id.tv_home_tab_discovery).performClick();
        advance(100);
        // The discovery fragment is looked up by the literal tag "home_tab_" plus the tab number.
        View discovery = home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_DISCOVERY).getView();
        TabLayout tabs = discovery.findViewById(R.id.tab_layout);
        assertEquals(" 闪聊 ", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_text)).getText().toString());

        RadarViewGroup radar = home.findViewById(R.id.radar_view);
        // Two entries: 近的 and 中间, nearest first.
        idleUntil("radar data", () -> radar.getData().size() == 2);
        assertEquals("近的", radar.getData().get(0).getNickName());
        assertEquals("中间", radar.getData().get(1).getNickName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_matched).getVisibility());

        RecyclerView grid = home.findViewById(R.id.anchor_grid);
        idleUntil("match grid", () -> {
            advance(200);
            return grid.getAdapter().getItemCount() == 2 && home.findViewById(R.id.fl_layout).getVisibility() == View.VISIBLE;
        });
        // Once the grid shows, the radar is made INVISIBLE, yet its circles keep their own
        // visibility, counted below.
        assertEquals(View.INVISIBLE, radar.getVisibility());
        int shown = 0;
        for (CircleView circle : radar.circleViews) {
            shown += circle.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("the swept anchors on the radar", 2, shown);
        Set<String> matched = new HashSet<>();
        for (String row : rowTexts(grid)) {
            // Each row is reduced to the nickname it contains, and rows are compared as a set,
            // because the grid's order is not asserted.
            matched.add(row.contains("近的") ? "近的" : row.contains("中间") ? "中间" : row);
        }
        assertEquals(new HashSet<>(Arrays.asList("近的", "中间")), matched);
        // Each cell previews its video through its own keyed player.
        assertTrue(VideoPlayer.playerMap.keySet().containsAll(
                Arrays.asList("MatchChatGridViewHolder0", "MatchChatGridViewHolder1")));
        advance(200);
        // Playing previews must leave the audio mode at MODE_NORMAL, the mode outside calls.
        assertEquals("a preview is no call", AudioManager.MODE_NORMAL,
                ((AudioManager) home.getSystemService(Context.AUDIO_SERVICE)).getMode());

        // 换一批 has to bring back the matched label and hide fl_layout at once, before the new
        // answer arrives.
        home.findViewById(R.id.tv_refresh).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_matched).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.fl_layout).getVisibility());
        idleUntil("matched again", () -> {
            advance(200);
            return home.findViewById(R.id.fl_layout).getVisibility() == View.VISIBLE;
        });
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** With nobody online the grid is empty but 换一批 stays; a woman who signs in then is matched. */
    @Test
    public void noOneOnlineLeavesTheEmptyGridAndMatchingAgainFindsNewcomers() throws Exception {
        // 晚到的 exists but has not signed in, so the first match finds nobody online.
        User me = newUser("0", "阿明", 26);
        User later = newUser("1", "晚到的", 22);
        signInApp(me);
        HomeActivity home = startHome(HomeActivity.TAB_DISCOVERY).get();
        RecyclerView grid = home.findViewById(R.id.anchor_grid);
        idleUntil("the empty grid", () -> {
            advance(200);
            return home.findViewById(R.id.fl_layout).getVisibility() == View.VISIBLE;
        });
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_refresh).getVisibility());

        // Signing in on another device makes her online, so the next 换一批 has to match her alone.
        signIn(later);
        home.findViewById(R.id.tv_refresh).performClick();
        idleUntil("the newcomer", () -> {
            advance(200);
            return grid.getAdapter().getItemCount() == 1;
        });
        assertTrue(rowTexts(grid).get(0).contains("晚到的"));
    }
}
