/*
 * Feeds JPush messages and notifications into the app through JPushInterface's delivery calls and
 * checks what the app's receivers do with them. A custom message becomes the JPushTopView banner
 * on the screen in front, a notification's tap starts an activity, and the alias is set at phone
 * sign-in and cleared at logout. Whether the app counts as in front is set by giving the
 * ActivityManager shadow one process entry for the app's package. Receivers run on the main
 * looper, so tests idle it or wait on a condition, and dropped pushes are detected through log
 * lines read by logged.
 */
package com.qw.yjlive.jpush;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.widget.JPushTopView;
import com.qw.yjlive.CallRecordActivity;
import com.qw.yjlive.LittleHelperActivity;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.login.PhoneLoginActivity;
import com.qw.yjlive.login.SplashActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

import app.api.PrefsStore;
import app.api.UserManager;
import backend.BackendServer;
import backend.User;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * JPush through the receivers the manifest registers: a custom message shown as the in-app banner,
 * a notification whose tap opens the screen it names, and the alias bound at sign-in and removed
 * at logout.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushTest {

    private Application app;
    private User peer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        startBackend();
        // The sender named in every push built by extras, which reads its id, IM account and
        // nickname.
        peer = newUser("1", "小雪", 22);
    }

    /** The push's extras as the server sends them: {"jPushVo": "<JPushVo as JSON text>"}. */
    private String extras(String pushType) {
        JsonObject vo = new JsonObject();
        vo.addProperty("pushType", pushType);
        vo.addProperty("userId", peer.userId);
        vo.addProperty("imAccount", peer.imAccount);
        vo.addProperty("nickName", peer.nickName);
        vo.addProperty("age", 22);
        vo.addProperty("content", "想和你聊聊");
        JsonObject extras = new JsonObject();
        // The inner object goes in as a string value, so the extras hold escaped JSON inside JSON,
        // for example {"jPushVo":"{\"pushType\":\"1\",...}"}.
        extras.addProperty("jPushVo", vo.toString());
        return extras.toString();
    }

    /**
     * Looks only at the direct children of the screen's decor view and returns the first
     * JPushTopView among them, or null when none has been added.
     */
    private static JPushTopView banner(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof JPushTopView) {
                return (JPushTopView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Replaces the shadow's process list with one entry named after the app's package, with
     * importance FOREGROUND or CACHED, so a check of the app's own process sees the chosen state.
     */
    private static void setForeground(Context context, boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = context.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    /**
     * A custom message that arrives while the app is in front shows the sender in the top banner of
     * the screen in front (push types 1 and 4).
     */
    @Test
    public void customMessageInFrontShowsTheBanner() throws Exception {
        signInApp(newUser("0", "阿明", 26));
        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        // Set after the home screen starts and before delivery, so the message counts as arriving
        // while the app is in front.
        setForeground(app, true);

        JPushInterface.deliverMessage(app, new CustomMessage("", extras("1")));
        // The banner can be added and shown after delivery returns, so the wait checks both that
        // it exists and that it is visible.
        idleUntil("banner shown", () -> banner(home) != null && banner(home).getVisibility() == View.VISIBLE);
        JPushTopView banner = banner(home);
        // Name and age come from the jPushVo fields built in extras.
        assertEquals("小雪", banner.nickNameView.getText().toString());
        assertEquals("22", banner.ageView.getText().toString());

        // A second screen started on top becomes the screen in front, so the type 4 banner must
        // appear on it and not on home.
        CallRecordActivity records = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        JPushInterface.deliverMessage(app, new CustomMessage("", extras("4")));
        idleUntil("banner on the screen in front", () -> banner(records) != null && banner(records).getVisibility() == View.VISIBLE);
        assertEquals("小雪", banner(records).nickNameView.getText().toString());
    }

    /**
     * A notification is shown in the status bar; its extras reach the app's receiver on arrival,
     * and a tap opens the screen the notification names, or the launcher when it names none.
     */
    @Test
    public void tappedNotificationOpensTheScreenItNamesOrTheLauncher() throws Exception {
        signInApp(newUser("0", "阿明", 26));
        // The target screen travels as an intent: URI string inside the notification message.
        String helper = new Intent(app, LittleHelperActivity.class).toUri(Intent.URI_INTENT_SCHEME);
        int id = JPushInterface.deliverNotification(app, new NotificationMessage("小助手", "你有一条新通知", null, helper));
        // Idling the main looper lets the receiver post the notification before it is looked up by
        // id.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(id);
        assertNotNull(shown);
        assertEquals("你有一条新通知", shadowOf(shown).getContentText().toString());

        // Sending the content intent plays the part of the user's tap.
        shown.contentIntent.send();
        idleUntil("screen opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LittleHelperActivity.class.getName(), opened.getComponent().getClassName());
        // After the tap the notification is gone from the status bar.
        assertNull(shadowOf(nm).getNotification(id));

        // No target this time, so the tap falls back to the launcher screen, SplashActivity.
        int plain = JPushInterface.deliverNotification(app, new NotificationMessage("小雪", "想和你聊聊", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(nm).getNotification(plain).contentIntent.send();
        idleUntil("launcher opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The alias is the IM account of the user who signed in, and logout removes it. */
    @Test
    public void aliasIsBoundAtSignInAndRemovedAtLogout() throws Exception {
        // Cleared first so that no log line from before this sign-in can satisfy the alias-result
        // wait.
        ShadowLog.clear();
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13912345678");
        login.findViewById(R.id.tv_get_code).performClick();
        // The code must be requested and answered before the backend can return it below.
        idleUntil("code sent", () -> login.smsResult != null);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(BackendServer.lastSmsCode("13912345678"));
        // With the code the backend last sent to this number typed in, the login click completes
        // sign-in.
        login.findViewById(R.id.btn_login).performClick();
        // Both conditions are awaited together, so the alias is compared only once sign-in has
        // produced one.
        idleUntil("signed in", () -> UserManager.getInstance().getUserInfo() != null
                && JPushInterface.getAlias() != null);
        assertEquals(UserManager.getInstance().getUserInfo().getImAccount(), JPushInterface.getAlias());
        // The push service's answer went through PushMessageReceiver to the result handler.
        idleUntil("alias result", () -> logged("TagAliasResult", "alias result"));

        // Logout runs from the settings screen, started on its own for this step.
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        settings.findViewById(R.id.button_logout).performClick();
        idleUntil("alias removed", () -> JPushInterface.getAlias() == null);
    }

    /** Custom messages while the app is behind, and every push once the user turned pushes off, are dropped. */
    @Test
    public void pushesAreDroppedBehindOrWhenSwitchedOff() throws Exception {
        signInApp(newUser("0", "阿明", 26));
        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();

        // In the background a custom message is still received and logged, so the wait is on the
        // [onMessage] log line rather than on a banner.
        setForeground(app, false);
        JPushInterface.deliverMessage(app, new CustomMessage("", extras("1")));
        idleUntil("message handled", () -> logged("HZL", "[onMessage]"));
        // Idling again runs anything the handler posted, so a missing banner cannot just be one
        // still waiting in the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(banner(home));

        setForeground(app, true);
        // With the key_vibrator_allowed preference off, a notification arriving in front with type
        // 1 extras must not produce a banner.
        PrefsStore.getDefault().putBoolean("key_vibrator_allowed", false);
        try {
            JPushInterface.deliverNotification(app, new NotificationMessage("小雪", "想和你聊聊", extras("1"), null));
            idleUntil("notification handled", () -> logged("HZL", "[onNotifyMessageArrived]"));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(banner(home));
        } finally {
            // Set back in finally, so the preference is restored even when an assertion above
            // fails.
            PrefsStore.getDefault().putBoolean("key_vibrator_allowed", true);
        }
    }

    /**
     * True when any log entry under the tag starts with the given text; entries with a null
     * message are skipped.
     */
    private static boolean logged(String tag, String start) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        for (ShadowLog.LogItem item : items) {
            if (item.msg != null && item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
