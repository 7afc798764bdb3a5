package com.qw.yjlive.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.hyphenate.easeui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's tab bar: tabs shown and hidden by a tap and by the "extra_bundle" extra. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startBackend();
        HomeTestSupport.signInApp(HomeTestSupport.newUser("0", "阿明", 25));
    }

    private static boolean shown(HomeActivity home, int tab) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(home.tabTag(tab));
        return fragment != null && !fragment.isHidden();
    }

    @Test
    public void tabsSwitchByTapAndByExtra() {
        ActivityController<HomeActivity> controller = HomeTestSupport.startHome(HomeActivity.TAB_MSG);
        HomeActivity home = controller.get();
        assertTrue(home.isMessageTabSelected());

        home.findViewById(R.id.tv_home_tab_mine).performClick();
        assertFalse(home.isMessageTabSelected());
        assertTrue(shown(home, HomeActivity.TAB_MINE));

        controller.newIntent(new Intent(home, HomeActivity.class).putExtra(HomeActivity.EXTRA_BUNDLE, HomeActivity.TAB_RECOMMEND));
        assertTrue(shown(home, HomeActivity.TAB_RECOMMEND));
        assertFalse(shown(home, HomeActivity.TAB_MINE));
    }

    /** Leaving home after opening every tab ends its pages without a crash. */
    @Test
    public void leavingHomeEndsItsPages() {
        ActivityController<HomeActivity> controller = HomeTestSupport.startHome(HomeActivity.TAB_RECOMMEND);
        for (int tab : new int[]{R.id.tv_home_tab_discovery, R.id.tv_home_tab_msg, R.id.tv_home_tab_mine}) {
            controller.get().findViewById(tab).performClick();
        }
        HomeTestSupport.advance(500);
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
