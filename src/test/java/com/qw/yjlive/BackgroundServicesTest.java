package com.qw.yjlive;

import static com.qw.yjlive.AnchorTestSupport.openAnchorPage;
import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.yjlive.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.UserManager;
import backend.AnchorApi;
import backend.BackendServer;
import backend.User;

/**
 * The app's background services while it runs: the global service fetches the animation frames of
 * the gifts the gift panel listed, and the keep-alive service stops when the app goes back to the
 * sign-in screen. Native graphics: the saved frames are decoded again when they are added to the
 * device's pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundServicesTest {

    private Application app;
    private User woman;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startBackend();
        woman = newUser("1", "小雪", 22);
        synchronized (BackendServer.store()) {
            woman.isAnchor = true;
        }
        signInApp(newUser("0", "阿明", 26));
    }

    /** The starts of the global service that the gift panel's two lists asked for; the VIP list's (extra_bundle 2). */
    private Intent vipGiftService() throws Exception {
        List<Intent> started = new ArrayList<>();
        idleUntil("both lists handed to the service", () -> {
            for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
                started.add(i);
            }
            return started.size() >= 2;
        });
        for (Intent i : started) {
            assertEquals(AppGlobalService.class.getName(), i.getComponent().getClassName());
            if (i.getIntExtra("extra_bundle", -1) == 2) {
                return i;
            }
        }
        throw new AssertionError("no start for the VIP gift list: " + started);
    }

    @Test
    public void globalServiceFetchesTheFramesOfTheListedGifts() throws Exception {
        AnchorDetailActivity page = openAnchorPage(woman);
        page.findViewById(R.id.iv_gift).performClick();
        Intent start = vipGiftService();

        Robolectric.buildService(AppGlobalService.class, start).create().startCommand(0, 1);
        List<GiftComboItemBean> vipGifts = UserManager.getInstance().getGiftComboList(2);
        assertEquals(4, vipGifts.size());
        // In the app's own storage: shared storage stays removed, as Robolectric starts it.
        File frames = new File(app.getFilesDir(), "frames");
        // Picasso delivers finished downloads in batches 200 ms apart: the clock has to run.
        idleUntil("frames saved", () -> {
            advance(250);
            for (GiftComboItemBean gift : vipGifts) {
                for (int i = 0; i < AnchorApi.GIFT_FRAMES; i++) {
                    if (!new File(frames, gift.getId() + "/" + gift.getId() + "_" + i + ".png").isFile()) {
                        return false;
                    }
                }
            }
            return true;
        });
        // The normal gifts were not asked for by this start.
        assertFalse(new File(frames, "27").exists());
    }

    @Test
    public void keepAliveStopsWhenTheSignInScreenShows() throws Exception {
        ServiceController<KeepLiveService> keepAlive = Robolectric.buildService(KeepLiveService.class).create().startCommand(0, 1);

        Robolectric.buildActivity(LoginActivity.class).setup();
        idleUntil("keep-alive stopped", () -> shadowOf(keepAlive.get()).isStoppedBySelf());
    }
}
