/*
 * Feeds each vendor push SDK's delivery entry points with a tapped chat notification and checks
 * that the app starts ChatActivity addressed to the sender, under Robolectric. setUp runs the
 * shared helpers startBackend, signInApp and newUser before every test. Each test builds a payload
 * whose "f" field holds the sender's IM account and then calls assertChatWithSenderOpened. The
 * vivo and HMS tests first deliver a registration id or token, then also check the push type and
 * token that EMPushHelper reports.
 */
package com.qw.yjlive.receiver;

import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.hms.support.api.push.HuaweiPush;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.User;

/**
 * The vendor push channels (Xiaomi, vivo, HMS) through the receivers the manifest registers: a
 * tapped notification of a chat message opens the chat with its sender.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {

    private Application app;
    /**
     * Created after sign-in; its imAccount goes into every payload and every assertion.
     */
    private User sender;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startBackend();
        signInApp(newUser("0", "阿明", 26));
        sender = newUser("1", "小雪", 22);
    }

    /** The chat the app opened: with the sender, and the screen comes up with that intent. */
    private void assertChatWithSenderOpened() throws Exception {
        // peekNextStartedActivity only looks without consuming, so the wait can poll it; the
        // intent is taken only on the next line.
        idleUntil("chat opened", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sender.imAccount, intent.getStringExtra("userId"));
        // Building the activity from the same intent checks that the screen itself reads the
        // userId extra, not only that the intent carries it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals(sender.imAccount, chat.getToChatUsername());
    }

    @Test
    public void tappedXiaomiNotificationOpensTheChat() throws Exception {
        // A bare JSON object whose "f" field names the sender.
        MiPushClient.deliverNotificationClicked(app, new MiPushMessage("{\"f\":\"" + sender.imAccount + "\"}", true));
        assertChatWithSenderOpened();
    }

    @Test
    public void tappedVivoNotificationOpensTheChat() throws Exception {
        // Delivered before the click so that the type and token assertions below have a
        // registration to check.
        PushClient.deliverRegId(app, "vivo-reg-1");
        PushClient.deliverNotificationClicked(app, new UPSNotificationMessage("小雪", "{\"f\":\"" + sender.imAccount + "\"}"));
        assertChatWithSenderOpened();
        assertEquals(EMPushType.VIVOPUSH, EMPushHelper.getInstance().getPushType());
        assertEquals("vivo-reg-1", EMPushHelper.getInstance().getPushToken());
    }

    @Test
    public void tappedHmsNotificationOpensTheChat() throws Exception {
        HuaweiPush.deliverToken(app, "hms-token-1");
        // Unlike the Xiaomi and vivo payloads, this one wraps the object in a JSON array.
        HuaweiPush.deliverNotificationOpened(app, "[{\"f\":\"" + sender.imAccount + "\"}]");
        assertChatWithSenderOpened();
        assertEquals(EMPushType.HMSPUSH, EMPushHelper.getInstance().getPushType());
        assertEquals("hms-token-1", EMPushHelper.getInstance().getPushToken());
    }
}
