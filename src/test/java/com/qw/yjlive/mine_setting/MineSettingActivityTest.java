/*
 * Exercises the settings screen end to end against the in-process backend and Robolectric shadows.
 * It covers binding a phone by SMS code, binding a WeChat account, the push switch, cache size and
 * clearing, the keep-alive entry, logout and account cancellation. Each test seeds users in the
 * backend store, signs in, opens the screen through openSettings, taps rows and then checks both
 * the row texts and the store. Results and intents passing between activities are handed on by
 * hand through the shadows. Because AppUtils caches the channel in a static field, the @After step
 * clears it so one test's channel cannot leak into the next.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.MineTestSupport.findText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageButton;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.widget.ListItemView;
import com.qw.yjlive.KeepLiveService;
import com.qw.yjlive.login.LoginChooseMobActivity;
import com.qw.yjlive.login.PhoneLoginActivity;
import com.qw.yjlive.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXOpenApiStandIn;
import com.tencent.mm.opensdk.openapi.WXStandInClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import app.api.UserManager;
import app.device.AppUtils;
import backend.BackendServer;
import backend.Store;
import backend.User;

/** 设置: binding phone and WeChat, push, cache, keep-alive, logout and account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingActivityTest {

    User me;

    @Before
    public void setUp() {
        startBackend();
        // The user exists on the backend before any sign-in; the tests call signInApp themselves
        // because some seed bindings first.
        me = newUser("0", "阿明", 26);
    }

    /** The settings screen as the Mine tab's "设置" row opens it. */
    private static ActivityController<MineSettingActivity> openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineSettingActivity.class);
        // setup() runs create, start and resume, so the rows have read the signed-in user's state
        // before the test inspects them.
        return Robolectric.buildActivity(MineSettingActivity.class, intent).setup();
    }

    private static String rightTitle(Activity activity, int id) {
        // Each row is a ListItemView, and its right-hand title holds the state: 未绑定, 已绑定, a phone
        // number or a cache size.
        return ((ListItemView) activity.findViewById(id)).rightTitleView.getText().toString();
    }

    /** A WeChat account binds a phone through the SMS code screen, then a phone account binds WeChat. */
    @Test
    public void bindsPhoneThroughSmsCodeAndWeChatThroughItsSignIn() throws Exception {
        // Binding an open id makes this a WeChat account with no phone, hence 未绑定 for phone and
        // 已绑定 for WeChat.
        synchronized (BackendServer.store()) {
            BackendServer.store().bindOpenId(me, "oWxAming");
        }
        signInApp(me);
        MineSettingActivity settings = openSettings().get();
        assertEquals("未绑定", rightTitle(settings, R.id.item_bind_mob));
        assertEquals("已绑定", rightTitle(settings, R.id.item_bind_wc));

        settings.findViewById(R.id.item_bind_mob).performClick();
        // The phone row opens the phone-login screen, and the test builds that screen from the
        // same intent so the request matches the later result.
        Intent request = shadowOf(settings).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), request.getComponent().getClassName());
        PhoneLoginActivity phoneLogin = Robolectric.buildActivity(PhoneLoginActivity.class, request).setup().get();
        ((EditText) phoneLogin.findViewById(2131296594)).setText("13912345678");
        phoneLogin.findViewById(2131297419).performClick();
        // A phone number is typed and a code requested; the wait ends once the screen records the
        // server's answer, after which the code the backend logged for that number is typed and
        // submitted.
        idleUntil("code sent", () -> phoneLogin.smsResult != null);
        ((EditText) phoneLogin.findViewById(2131296600)).setText(BackendServer.lastSmsCode("13912345678"));
        phoneLogin.findViewById(2131296436).performClick();
        // The login screen finishes once the server accepts the code, and the store's user then
        // carries the number.
        idleUntil("bound", phoneLogin::isFinishing);
        assertEquals("13912345678", me.phonenumber);
        // Robolectric does not hand one built activity's result to another, so the login screen's
        // result code and intent are passed to settings here.
        shadowOf(settings).receiveResult(request, shadowOf(phoneLogin).getResultCode(), shadowOf(phoneLogin).getResultIntent());
        assertEquals("13912345678", rightTitle(settings, R.id.item_bind_mob));
        settings.findViewById(R.id.item_bind_mob).performClick();
        // Once a number is bound, the row only shows a toast and starts nothing, which the
        // following null check confirms.
        assertEquals("您已绑定手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Another account, signed up by phone, binds the WeChat signed in on the phone.
        User other = newUser("1", "小雪", 22);
        // The second user gets a phone binding, so the WeChat row starts out 未绑定.
        synchronized (BackendServer.store()) {
            BackendServer.store().bindPhone(other, "13800000001");
        }
        signInApp(other);
        WXOpenApiStandIn.start();
        WXStandInClient.reset();
        // The WeChat sign-in the app triggers will answer with this open id, nickname and avatar.
        WXStandInClient.setAccount("oWxXiaoxue", "小雪的微信", "https://example.invalid/wx/xx.png");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The WeChat package is registered with the shadow package manager so the app finds WeChat
        // installed and takes the sign-in path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ActivityController<MineSettingActivity> controller = openSettings();
        MineSettingActivity otherSettings = controller.get();
        assertEquals("未绑定", rightTitle(otherSettings, R.id.item_bind_wc));
        otherSettings.findViewById(R.id.item_bind_wc).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // WeChat's answer arrives as an activity start on the application, not on the settings
        // screen, so the application shadow is polled.
        idleUntil("WeChat answers", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent wxAnswer = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wxAnswer).setup().get();
        // The entry activity fetches the WeChat profile from the backend and then starts the
        // settings screen again.
        idleUntil("profile fetched", () -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(MineSettingActivity.class.getName(), back.getComponent().getClassName());
        // Delivering the new intent to the existing settings instance and resuming it is how the
        // bind result reaches the already-open screen.
        controller.newIntent(back);
        controller.resume();
        idleUntil("WeChat bound", () -> "小雪的微信".equals(rightTitle(otherSettings, R.id.item_bind_wc)));
        synchronized (BackendServer.store()) {
            assertEquals(other.userId, BackendServer.store().userByOpenId("oWxXiaoxue").userId);
        }
        // The bind also sets the user's WeChat flag in the store.
        assertTrue(other.isWx);
    }

    /** Push switch, cache size and clearing, and the keep-alive entry. */
    @Test
    public void switchesPushClearsCacheAndStartsKeepAlive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 2048-byte file in the cache directory gives a known size: 2048/1024 = 2.0, shown as
        // "2.0KB".
        File cached = new File(app.getCacheDir(), "picture.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        signInApp(me);
        MineSettingActivity settings = openSettings().get();
        // Opening the screen sends the push state to the server, which sets isPopup; the switch is
        // then expected to show on.
        idleUntil("push state sent", () -> me.isPopup);
        ImageButton push = settings.findViewById(R.id.item_push);
        assertEquals(R.drawable.icon_switch_on, shadowOf(push.getDrawable()).getCreatedFromResId());
        push.performClick();
        // The drawable's source resource tells the switch state; the tap sends the off state and
        // the icon changes once the server answers.
        idleUntil("push off", () -> shadowOf(push.getDrawable()).getCreatedFromResId() == R.drawable.icon_switch_off);
        assertFalse(me.isPopup);

        assertTrue(rightTitle(settings, R.id.item_cache), rightTitle(settings, R.id.item_cache).startsWith("2.0KB"));
        settings.findViewById(R.id.item_cache).performClick();
        assertFalse(cached.exists());
        // Clearing deletes the cache file and the row's size falls to "0.0B".
        assertEquals("0.0B", rightTitle(settings, R.id.item_cache));

        settings.findViewById(R.id.item_back_run).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(KeepLiveService.class.getName(), service.getComponent().getClassName());
        Intent whitelist = shadowOf(settings).getNextStartedActivity();
        // The first tap starts the keep-alive service and asks to be exempted from battery
        // optimisation.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, whitelist.getAction());
        // Once the whitelist page was shown, the entry leads to the auto-start settings instead.
        settings.findViewById(R.id.item_back_run).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        // The second tap still opens a screen, but no longer the battery-optimisation request.
        assertFalse(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(next.getAction()));
    }

    /** Logout ends the session on the server, stops the keep-alive service and returns to sign-in. */
    @Test
    public void logoutEndsSessionAndReturnsToSignIn() throws Exception {
        signInApp(me);
        String token = UserManager.getInstance().getUserToken();
        // The keep-alive service is created and started directly, so the test can later check that
        // logout made it stop itself.
        ServiceController<KeepLiveService> keepAlive = Robolectric.buildService(KeepLiveService.class).create().startCommand(0, 1);
        MineSettingActivity settings = openSettings().get();

        settings.findViewById(R.id.button_logout).performClick();
        // Logout finishes with a start of the login-choice screen, so the first started activity
        // marks the end of the asynchronous sign-out.
        idleUntil("signed out", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginChooseMobActivity.class.getName(), next.getComponent().getClassName());
        // Signing out leaves the store's user with online status "1".
        assertEquals("1", me.userOnlineStatus);
        synchronized (BackendServer.store()) {
            // The server no longer knows the old token, and the client has cleared its own copy to
            // "".
            assertNull(BackendServer.store().userByToken(token));
        }
        assertEquals("", UserManager.getInstance().getUserToken());
        // The service stops on its own after logout, so the test polls its shadow rather than
        // asserting right away.
        idleUntil("keep-alive stopped", () -> shadowOf(keepAlive.get()).isStoppedBySelf());
    }

    /** Sets the app's channel (its CHANNEL meta-data) and forgets the one AppUtils read before. */
    private static void setChannel(String channel) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's internal package info is mutable, so the channel meta-data can be
        // changed after installation.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;

        // With no meta-data yet, a new Bundle is needed before putString.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("CHANNEL", channel);
        Field cached = AppUtils.class.getDeclaredField("channel");
        cached.setAccessible(true);
        // Clearing AppUtils' static channel makes its next read take the new meta-data instead of
        // a value cached earlier.
        cached.set(null, null);
    }

    /**
     * The cached channel is static and outlives the test, so it is cleared after every test.
     */
    @After
    public void forgetChannel() throws Exception {
        Field cached = AppUtils.class.getDeclaredField("channel");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** On the "oppo" channel the account can be cancelled: the server drops it, the app its data. */
    @Test
    public void cancelledAccountIsGoneAndAppReturnsToSignIn() throws Exception {
        setChannel("oppo");
        signInApp(me);
        MineSettingActivity settings = openSettings().get();
        // The cancel-account entry only shows on the channel set above.
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.tv_setting).getVisibility());

        settings.findViewById(R.id.tv_setting).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in the dialog (仍然注销) sends the cancellation.
        findText(confirm.getWindow().getDecorView(), "仍然注销").performClick();
        idleUntil("cancelled", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginChooseMobActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.store()) {
            // Cancellation removes the user from the store and clears the app's token.
            assertNull(BackendServer.store().user(me.userId));
        }
        assertEquals("", UserManager.getInstance().getUserToken());
    }

}
