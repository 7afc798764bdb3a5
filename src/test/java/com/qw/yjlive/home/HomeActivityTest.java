package com.qw.yjlive.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.hyphenate.easeui.R;
import com.qw.yjlive.login.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.PrefsStore;
import app.dialog.UpgradeDialog;
import backend.BackendServer;

/**
 * The home screen's tab bar: tabs shown and hidden by a tap and by the "extra_bundle" extra; the
 * upgrade offered when it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.startBackend();
        HomeTestSupport.signInApp(HomeTestSupport.newUser("0", "阿明", 25));
    }

    /**
     * A tab counts as shown only if a fragment sits under its tag and is not hidden, so a tab
     * never opened gives false.
     */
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

        // newIntent hands the intent to the running activity instead of creating another one, so
        // the extra must switch the tab in place and hide the mine fragment the tap showed.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra(HomeActivity.EXTRA_BUNDLE, HomeActivity.TAB_RECOMMEND));
        assertTrue(shown(home, HomeActivity.TAB_RECOMMEND));
        assertFalse(shown(home, HomeActivity.TAB_MINE));
    }

    /** With a newer version on the server, the home screen that the start opens offers the upgrade. */
    @Test
    public void newerVersionOnTheServerShowsTheUpgradeDialog() throws Exception {
        // The store is locked as the other helpers lock it, because the server answers requests on
        // other threads.
        synchronized (BackendServer.store()) {
            BackendServer.store().appVersion.appVersion = "1.0.1";
        }
        PrefsStore.getDefault().putBoolean("show_guidance", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // The clock is run on rather than only idled, so delayed posts from the splash can fire;
        // peek leaves the intent for the next line to take.
        HomeTestSupport.runClockUntil("home opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next.toString(), next.getComponent().getClassName().equals(HomeActivity.class.getName()));

        // Home starts from the exact intent the splash built, so any extras the splash adds reach
        // it.
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Leaving home after opening every tab ends its pages without a crash. */
    @Test
    public void leavingHomeEndsItsPages() {
        ActivityController<HomeActivity> controller = HomeTestSupport.startHome(HomeActivity.TAB_RECOMMEND);
        // Starting on 推荐 and tapping the other three creates every tab's fragment before teardown.
        for (int tab : new int[]{R.id.tv_home_tab_discovery, R.id.tv_home_tab_msg, R.id.tv_home_tab_mine}) {
            controller.get().findViewById(tab).performClick();
        }
        HomeTestSupport.advance(500);
        // The lifecycle goes pause, stop, destroy in the device's order, so each page's teardown
        // runs in sequence.
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
