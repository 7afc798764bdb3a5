/*
 * Drives the app's sign-in screens under Robolectric against a local BackendServer, checking which
 * screen each path starts and what the server and UserManager hold afterwards. Each test builds
 * its first screen itself and then follows the app: started() advances the main looper and drains
 * the started-activity queue until the wanted class appears, and open() builds that intent's
 * activity and records its controller so closeScreens() can end it. setUp clears the server, the
 * API client, the saved token and secretaryId, SecVerify and WXStandInClient before every test.
 * Users are made directly in the server's Store under its lock, and a token issued there is put
 * into UserManager to act as a saved session.
 */
package com.qw.yjlive.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.ChatActivity;
import com.mob.secverify.SecVerify;
import com.mob.secverify.ui.AuthPageActivity;
import com.qw.yjlive.GuidanceActivity;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.qw.yjlive.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXStandInClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ApiClient;
import app.api.PrefsStore;
import app.api.UserManager;
import backend.BackendServer;
import backend.Store;
import backend.User;

/** The start and the three ways to sign in, through the screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The Robolectric application; its shadow holds the queue of activities started by any screen,
     * which started() reads.
     */
    private Application app;
    /**
     * JUnit makes a new instance for each test, so this list holds only the current test's
     * controllers.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // start() returns the base URL the app's UserManager calls; reset() then gives each test
        // an empty server store.
        UserManager.baseUrl = BackendServer.start();
        BackendServer.reset();
        ApiClient.getInstance().initClient();
        // An empty token is how the app sees no saved session; phoneSignInWithSmsCode checks it
        // stays empty after a wrong code.
        UserManager.getInstance().setUserToken("");
        UserManager.getInstance().setSecretaryId(0); // as on a fresh start; an earlier test's sign-in set it
        SecVerify.reset();
        WXStandInClient.reset();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock, so work posted
        // by a click has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (timers and network) until the app starts the given screen; returns its intent. */
    private Intent started(Class<? extends Activity> cls) throws Exception {
        // Up to 600 rounds of 50 ms looper time (30 s in all), each with a 10 ms real sleep so
        // background network threads can answer.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The whole queue is drained each round, so intents for other classes are discarded
            // and cannot be found by a later call.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    return next;
                }
            }
            Thread.sleep(10);
        }
        // fail() throws, so the return below is never reached; the latest toast usually gives the
        // app's reason for not moving on.
        fail("not started: " + cls.getSimpleName() + ", last toast: " + ShadowToast.getTextOfLatestToast());
        return null;
    }

    private <T extends Activity> T open(Class<T> cls) throws Exception {
        // Built from the intent the app itself sent, so its extras reach the screen; setup() takes
        // it through create, start and resume.
        ActivityController<T> screen = Robolectric.buildActivity(cls, started(cls)).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The screens a test opened end with it, so none answers the next test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Makes the app start with a stored session for a user with a phone and the given sex; the
     * store is locked because the server's threads use it too.
     */
    private User signedInUser(String sex) {
        Store store = BackendServer.store();
        synchronized (store) {
            User u = store.newUser();
            store.bindPhone(u, "13700000001");
            u.sex = sex;
            UserManager.getInstance().setUserToken(store.issueToken(u));
            return u;
        }
    }

    /** A user who has chosen her sex ("1"), with the one-tap page's phone. */
    private static User oneTapUser() {
        Store store = BackendServer.store();
        synchronized (store) {
            User u = store.newUser();
            // Bound to the phone the one-tap page reports, so the one-tap sign-in lands on this
            // user; unlike signedInUser, no token is given to the app.
            store.bindPhone(u, SecVerify.DEFAULT_PHONE);
            u.sex = "1";
            return u;
        }
    }

    @Test
    public void firstStartShowsGuidanceThenOneTapSignIn() throws Exception {
        // The splash is not recorded in opened; with show_guidance unset it starts
        // GuidanceActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        open(GuidanceActivity.class).findViewById(R.id.btn_guidance_start).performClick();
        // Pressing start stores show_guidance as true, so later starts skip the guidance.
        assertTrue(PrefsStore.getDefault().getBoolean("show_guidance", false));

        open(LoginChooseMobActivity.class);
        AuthPageActivity page = open(AuthPageActivity.class);
        idle();
        // The one-tap login button is found by its tag on the page's decor view.
        page.getWindow().getDecorView().findViewWithTag(AuthPageActivity.TAG_LOGIN).performClick();
        open(SexSelectActivity.class);
        assertEquals("13800138000", UserManager.getInstance().getUserInfo().getPhonenumber());
        // Request log entries read as method, path, arrow and status.
        assertTrue(BackendServer.requestLog().contains("POST login -> 200"));
    }

    @Test
    public void startRoutesBySessionAndSex() throws Exception {
        // With the guidance marked seen, the splash routes by session: no token opens the choose
        // screen, sex "2" opens sex selection and sex "1" opens home; each signedInUser call
        // replaces the token.
        PrefsStore.getDefault().putBoolean("show_guidance", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(LoginChooseMobActivity.class);

        signedInUser("2");
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(SexSelectActivity.class);

        signedInUser("1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(HomeActivity.class);
    }

    @Test
    public void refusedSessionOpensOneSignInScreen() throws Exception {
        User user = signedInUser("1");
        PrefsStore.getDefault().putBoolean("show_guidance", true);
        synchronized (BackendServer.store()) {
            // A second token for the same user makes the server refuse the token the app holds.
            BackendServer.store().issueToken(user); // signed in on another phone
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        open(LoginChooseMobActivity.class);
        // 60 rounds of 50 ms are three seconds of looper time.
        for (int i = 0; i < 60; i++) { // past the splash's two seconds
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                // Any further screen whose class name contains ".login.Login" fails the test, so
                // the refusal must not open a second sign-in screen.
                assertFalse(next.getComponent().getClassName(), next.getComponent().getClassName().contains(".login.Login"));
            }
        }
        // Exactly one toast reports the refused session.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void phoneSignInWithSmsCode() throws Exception {
        // Built directly and not added to opened, so closeScreens does not end it.
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13912345678");
        screen.findViewById(R.id.tv_get_code).performClick();
        // Polls up to 500 rounds until the screen stores the server's answer to the code request.
        for (int i = 0; i < 500 && screen.smsResult == null; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull("no SMS code answer", screen.smsResult);

        ((EditText) screen.findViewById(R.id.et_verify_code)).setText("000000".equals(BackendServer.lastSmsCode("13912345678")) ? "111111" : "000000");
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserManager.getInstance().getUserToken());

        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(BackendServer.lastSmsCode("13912345678"));
        screen.findViewById(R.id.btn_login).performClick();
        open(SexSelectActivity.class);
        assertEquals("13912345678", UserManager.getInstance().getUserInfo().getPhonenumber());
    }

    @Test
    public void weChatSignInFromLoginScreen() throws Exception {
        // Registering a package under WeChat's package name makes the package manager report
        // WeChat as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        WXStandInClient.setAccount("oWx001", "小红", "http://127.0.0.1/a.png");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        idle();
        login.get().findViewById(R.id.cl_wx).performClick();
        open(WXEntryActivity.class);
        // WXEntryActivity returns its result by starting LoginActivity, and newIntent delivers it
        // to the existing login screen.
        login.newIntent(started(LoginActivity.class));
        open(SexSelectActivity.class);
        assertEquals("小红", UserManager.getInstance().getUserInfo().getNickName());
    }

    @Test
    public void weChatSignInAfterLogoutSendsOneLogin() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        WXStandInClient.setAccount("oWx002", "小兰", "http://127.0.0.1/b.png");
        oneTapUser();
        ActivityController<LoginChooseMobActivity> first = Robolectric.buildActivity(LoginChooseMobActivity.class).setup();
        AuthPageActivity page = open(AuthPageActivity.class);
        idle();
        page.getWindow().getDecorView().findViewWithTag(AuthPageActivity.TAG_LOGIN).performClick();
        // The bit test checks that home was started with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((started(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        first.pause().stop().destroy(); // the cleared task ends the first one-tap page

        // Logging out from settings leads back to the choose screen, whose auth page opens next.
        Robolectric.buildActivity(MineSettingActivity.class).setup().get().findViewById(R.id.button_logout).performClick();
        open(LoginChooseMobActivity.class);
        page = open(AuthPageActivity.class);
        idle();
        // On this page the button found by id, not the one-tap tag, leads into WeChat sign-in.
        page.findViewById(R.id.btn_login).performClick();
        open(WXEntryActivity.class);
        open(SexSelectActivity.class);
        // An extra second of looper time lets a late duplicate login request reach the log before
        // counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two successful logins: the one-tap one and the WeChat one, with none repeated.
        assertEquals(2, Collections.frequency(BackendServer.requestLog(), "POST login -> 200"));
        assertEquals("小兰", UserManager.getInstance().getUserInfo().getNickName());
    }

    /** Right after a one-tap sign-in, 消息 → 在线客服 opens the chat with the user's secretaryId. */
    @Test
    public void oneTapSignInThenCustomerServiceOpensTheServiceChat() throws Exception {
        User known = oneTapUser();
        // Built here rather than through started(), so it is added to opened by hand.
        opened.add(Robolectric.buildActivity(LoginChooseMobActivity.class).setup());
        AuthPageActivity page = open(AuthPageActivity.class);
        idle();
        page.getWindow().getDecorView().findViewWithTag(AuthPageActivity.TAG_LOGIN).performClick();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup();
        opened.add(home);
        home.get().findViewById(R.id.tv_home_tab_msg).performClick();
        idle();
        home.get().findViewById(R.id.rl_customer).performClick();
        // The chat screen's userId extra is the user's secretaryId as a string; setUp set it to 0,
        // so the value comes from this sign-in.
        assertEquals(String.valueOf(known.secretaryId), started(ChatActivity.class).getStringExtra("userId"));
    }

    @Test
    public void sexSelectionSavesSexAndOpensHome() throws Exception {
        // Sex "2" sends the splash to sex selection.
        User user = signedInUser("2");
        PrefsStore.getDefault().putBoolean("show_guidance", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        SexSelectActivity screen = open(SexSelectActivity.class);
        screen.findViewById(R.id.ll_sex_female).performClick();
        screen.findViewById(R.id.btn_confirm).performClick();
        started(HomeActivity.class);
        // Picking female stores "1" both on the server's user and in the app's user info.
        assertEquals("1", user.sex);
        assertEquals("1", UserManager.getInstance().getUserInfo().getSex());
    }
}
