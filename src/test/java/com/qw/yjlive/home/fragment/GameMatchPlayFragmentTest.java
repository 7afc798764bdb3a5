/*
 * Checks the games page on home's discovery tab and the matching screen it opens. The test selects
 * the second tab, taps the second of three games and expects a GameMatchingActivity intent naming
 * that game. It then builds that activity from the intent and lets its chronometer run. Last, it
 * cancels and ends it.
 */
package com.qw.yjlive.home.fragment;

import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.easeui.R;
import com.qw.yjlive.GameMatchingActivity;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.User;

/** 发现 › 游戏: the games to play, and the matching screen a game opens. */
@RunWith(RobolectricTestRunner.class)
public class GameMatchPlayFragmentTest {

    @Before
    public void setUp() {
        startBackend();
    }

    @Test
    public void aGameOpensMatchingWhichCountsUpUntilCancelled() throws Exception {
        User me = newUser("0", "阿明", 26);
        signInApp(me);
        HomeActivity home = startHome(HomeActivity.TAB_DISCOVERY).get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The tab is picked by index 1, and its custom view's label, spaces included, confirms it
        // is 游戏.
        TabLayout.Tab games = tabs.getTabAt(1);
        assertEquals(" 游戏 ", ((TextView) games.getCustomView().findViewById(R.id.tv_tab_text)).getText().toString());
        games.view.performClick();
        // Time is moved on 500 ms so the tab switch and the list load can complete on the main
        // looper.
        advance(500);

        RecyclerView list = home.findViewById(R.id.recycle_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // Specs of 0 mean UNSPECIFIED; a list that has been measured and laid out makes its view
        // holders, which findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        // Row 1 is the game that must reach the matching screen as "game_name".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GameMatchingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("英雄联盟", intent.getStringExtra("game_name"));

        ActivityController<GameMatchingActivity> controller = Robolectric.buildActivity(GameMatchingActivity.class, intent).setup();
        GameMatchingActivity matching = controller.get();
        // The matching screen shows the signed-in user's nickname.
        assertEquals("阿明", ((TextView) matching.findViewById(R.id.tv_nickname)).getText().toString());
        // Robolectric leaves the window hidden; on a device it shows, and the chronometer runs.
        matching.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Of 2100 ms, about two seconds pass after the window is shown, so the chronometer reads
        // 00:01 or 00:02 depending on when its first tick lands.
        advance(2100);
        String status = ((TextView) matching.findViewById(R.id.tv_status)).getText().toString();
        assertTrue(status, status.startsWith("玩中"));
        String time = matching.timer.getText().toString();
        assertTrue(time, time.matches("00:0[12]"));

        matching.findViewById(R.id.tv_cancel).performClick();
        assertTrue(matching.isFinishing());
        // The cancel tap only marks the activity finishing, so the lifecycle is ended here.
        controller.pause().stop().destroy();
    }
}
