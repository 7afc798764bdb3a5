/*
 * Drives the chat screen under Robolectric against an in-process backend. Each test signs a user
 * in and reaches the chat through the message tab with openChatFromMessageTab. It then works the
 * real views and checks two things: the IM conversation with the peer, and the balance kept on the
 * backend store. The static helpers balance, openChatFromMessageTab, messagesWith and chatTexts
 * are also used by GiftDemandTest. Reads and writes of store-held users are made inside
 * synchronized(BackendServer.store()), so they use the store object's lock.
 */
package com.hyphenate.easeui.hx;

import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.collectTexts;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.awaitImSignIn;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.deliver;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.layout;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.positionOf;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.rowAt;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.textFrom;
import static com.qw.yjlive.mine_setting.MineTestSupport.pickablePng;
import static com.qw.yjlive.mine_setting.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.api.ChatCallManager;
import app.api.UserManager;
import backend.AnchorApi;
import backend.BackendServer;
import backend.User;

/** The chat screen, opened from the message tab: text, pictures and voice, each paid per message. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Holds the album pictures that pickablePng creates; JUnit deletes the folder after each test,
     * so no picture leaks into the next one.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The backend must be running before anything signs in or opens a screen, since every step
        // below sends requests to it.
        startBackend();
        // The peer kept from an earlier test would stand for a user of the same id here.
        ChatCallManager.getInstance().setUserInfo(null);
    }

    /**
     * Reads the coin count under the store's lock; the tests call it repeatedly inside idleUntil
     * conditions, because charges land some time after the tap that causes them.
     */
    static long balance(User u) {
        synchronized (BackendServer.store()) {
            return u.currencyNumber;
        }
    }

    /**
     * Opens the chat with the peer from the message tab, after the peer's message (shown in the
     * list as listedText) arrived; a paying user's chat waits for the peer's prices.
     */
    static ChatActivity openChatFromMessageTab(User peer, EMMessage firstMessage, String listedText) throws Exception {
        // Opens the home screen on the message tab, which is where the conversation row will
        // appear.
        HomeActivity home = startHome(HomeActivity.TAB_MSG).get();
        // The IM sign-in is awaited before delivering, so the message reaches a signed-in client
        // and is listed under the peer.
        awaitImSignIn();
        deliver(firstMessage);
        EaseConversationList list = home.findViewById(R.id.list);
        // The conversation list fills asynchronously, so this polls until a row showing listedText
        // exists; positionOf is negative while no such row is present.
        idleUntil("conversation listed", () -> positionOf(list, listedText) >= 0);
        int position = positionOf(list, listedText);
        // Clicking the row makes the home screen start the chat, and Robolectric records the
        // intent instead of launching it.
        list.performItemClick(rowAt(list, position), position, list.getItemIdAtPosition(position));
        // The recorded intent must carry the peer's numeric id as the string extra "userId", the
        // extra the chat screen is built from below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(String.valueOf(peer.userId), intent.getStringExtra("userId"));
        // setup() runs the activity through create, start and resume, so the chat fragment and its
        // views exist once this returns.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Only a non-anchor user pays, so only then is the chat price awaited as well. In
        // GiftDemandTest's first test the signed-in user is the anchor, and this part of the
        // condition is skipped.
        boolean paying = !UserManager.getInstance().getUserInfo().isIsAnchor();
        idleUntil("chat shown", () -> chat.chatFragment != null && chat.findViewById(R.id.list) != null
                && (!paying || UserManager.getInstance().getChatPrice() != null));
        return chat;
    }

    /**
     * The short form builds the peer's received text message itself and looks for the same string
     * in the list.
     */
    static ChatActivity openChatFromMessageTab(User peer, String firstMessage) throws Exception {
        return openChatFromMessageTab(peer, textFrom(peer, firstMessage), firstMessage);
    }

    /**
     * The conversation is keyed by the peer's user id as a string; the tests treat the last
     * element of the returned list as the newest message.
     */
    static List<EMMessage> messagesWith(User peer) {
        EMConversation c = EMClient.getInstance().chatManager().getConversation(String.valueOf(peer.userId));
        return c.getAllMessages();
    }

    /**
     * Lays out the list first so its rows exist as child views, then gathers the texts of the rows
     * currently laid out; the checks below expect each text to be followed by "|".
     */
    static String chatTexts(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.list);
        layout(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collectTexts(list.getChildAt(i), sb);
        }
        return sb.toString();
    }

    /**
     * Down time and event time are both the current uptime at (10, 10). An event built after
     * advance() therefore carries the later time, so the ACTION_UP below comes 2100 ms after its
     * ACTION_DOWN.
     */
    static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    @Test
    public void sendsAndReceivesTextPictureAndVoiceEachCharged() throws Exception {
        User me = newUser("0", "阿明", 26);
        User xue = newUser("1", "小雪", 22);
        // Level "2" is what this file treats as VIP; the picture test without it is refused. With
        // 100 coins the user can pay the text, picture and voice prices in turn.
        synchronized (BackendServer.store()) {
            me.level = "2";
            me.currencyNumber = 100;
            xue.isAnchor = true;
        }
        signInApp(me);
        ChatActivity chat = openChatFromMessageTab(xue, "在吗");
        // The opening message is already in the chat when it opens, so the chat shows history and
        // not only what is sent here.
        assertTrue(chatTexts(chat), chatTexts(chat).contains("在吗|"));
        TextView balanceView = chat.findViewById(R.id.tv_balance);

        // Text: sent to the peer, and the server takes the peer's text price from my balance.
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好呀");
        chat.findViewById(R.id.btn_send).performClick();
        // Expected balance after the text, e.g. 100 minus TEXT_PRICE. The wait covers both the
        // store and the label, because the label changes only after the charge has gone through.
        long afterText = 100 - AnchorApi.TEXT_PRICE;
        idleUntil("text charged", () -> balance(me) == afterText
                && balanceView.getText().toString().equals("我的聊币：" + afterText));
        // The newest message of the conversation must be the one just sent: outgoing, carrying the
        // typed text, and addressed to the peer's id.
        EMMessage text = messagesWith(xue).get(messagesWith(xue).size() - 1);
        assertEquals(EMMessage.Direct.SEND, text.direct());
        assertEquals("你好呀", ((EMTextMessageBody) text.getBody()).getMessage());
        assertEquals(String.valueOf(xue.userId), text.getTo());
        assertTrue(chatTexts(chat).contains("你好呀|"));

        // Picture: the newest picture of the album goes out and is charged at the picture price.
        File picture = pickablePng(new File(tmp.getRoot(), "album/p1.png"));
        // The picture button sends the picture created just above; the image body's text must
        // contain that file's name, which ties the message to that file.
        chat.findViewById(R.id.btn_picture).performClick();
        // The picture price is taken from what was left after the text, so each charge is checked
        // against the one before it.
        long afterPicture = afterText - AnchorApi.IMAGE_PRICE;
        idleUntil("picture charged", () -> balance(me) == afterPicture);
        EMMessage image = messagesWith(xue).get(messagesWith(xue).size() - 1);
        assertEquals(EMMessage.Type.IMAGE, image.getType());
        assertTrue(image.getBody().toString(), image.getBody().toString().contains(picture.getName()));

        // Voice: hold to talk for two seconds, release on the button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Voice mode shows the hold-to-talk button; RECORD_AUDIO was granted just above, before
        // the recording starts.
        chat.findViewById(R.id.btn_voice_mode).performClick();
        View speak = chat.findViewById(R.id.btn_press_to_speak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        // The button is held across a 2100 ms advance of the test clock, then released on the
        // button itself, so the recording is sent rather than dropped.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        advance(2100);
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // After three sends the balance is 100 minus TEXT_PRICE, IMAGE_PRICE and
        // VOICE_MESSAGE_PRICE, and the label must show the same figure.
        long afterVoice = afterPicture - AnchorApi.VOICE_MESSAGE_PRICE;
        idleUntil("voice charged", () -> balance(me) == afterVoice
                && balanceView.getText().toString().equals("我的聊币：" + afterVoice));
        EMMessage voice = messagesWith(xue).get(messagesWith(xue).size() - 1);
        assertEquals(EMMessage.Type.VOICE, voice.getType());

        // A reply arrives while the chat is open: shown and read at once.
        deliver(textFrom(xue, "收到啦"));
        // The reply is delivered from outside, so the chat's rows are polled until its text
        // appears.
        idleUntil("reply shown", () -> chatTexts(chat).contains("收到啦|"));
        // With the chat open and in front, the arrived reply is marked read at once, so no unread
        // count is left.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(String.valueOf(xue.userId)).getUnreadMsgCount());
        // Five messages: the opening message, the text, the picture, the voice message and the
        // reply.
        assertEquals(5, messagesWith(xue).size());
    }

    /**
     * The charge rule's refusal: with a balance below the price, a text or a picture opens the
     * recharge offer; nothing goes out and nothing is charged.
     */
    @Test
    public void tooLowBalanceOpensTheRechargeOfferAndSendsNothing() throws Exception {
        User me = newUser("0", "阿明", 26);
        User xue = newUser("1", "小雪", 22);
        synchronized (BackendServer.store()) {
            me.level = "2";
            // One coin below the text price, so the server refuses the charge; level "2" means the
            // picture later fails on balance and not on VIP.
            me.currencyNumber = AnchorApi.TEXT_PRICE - 1;
            xue.isAnchor = true;
        }
        signInApp(me);
        ChatActivity chat = openChatFromMessageTab(xue, "在吗");

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好呀");
        chat.findViewById(R.id.btn_send).performClick();
        // Gives the refused charge time to return and the offer dialog time to show.
        advance(500);
        // ShadowDialog keeps the latest dialog shown, which must be the recharge offer and still
        // on screen.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer != null && offer.isShowing());
        assertTrue(texts(offer.getWindow().getDecorView()), texts(offer.getWindow().getDecorView()).contains("您的聊币余额不足，请充值|"));
        // The text stays in the input.
        assertEquals("你好呀", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
        // The offer is dismissed so that the picture's refusal has to open a dialog of its own,
        // checked below as a different instance.
        offer.dismiss();

        // A picture must exist for the picture button to have something to send; the refusal must
        // still come from the balance.
        pickablePng(new File(tmp.getRoot(), "album/p1.png"));
        chat.findViewById(R.id.btn_picture).performClick();
        advance(500);
        Dialog second = ShadowDialog.getLatestDialog();
        // A new dialog instance proves the picture opened its own offer and did not reuse the
        // first one.
        assertTrue(second != offer && second.isShowing());
        assertTrue(texts(second.getWindow().getDecorView()), texts(second.getWindow().getDecorView()).contains("您的聊币余额不足，请充值|"));

        // Only the opening message is in the conversation, so neither the text nor the picture
        // went out.
        assertEquals(1, messagesWith(xue).size());
        // The balance is exactly what the test set, so nothing was taken for either refused send.
        assertEquals(AnchorApi.TEXT_PRICE - 1, balance(me));
        // No entry was written to the store's callLog for the refused sends.
        synchronized (BackendServer.store()) {
            assertTrue(BackendServer.store().callLog.isEmpty());
        }
    }

    /** Pictures are for VIP: a user without VIP is offered it, and the picture does not go out. */
    @Test
    public void pictureWithoutVipOpensTheVipOfferAndSendsNothing() throws Exception {
        User me = newUser("0", "阿明", 26);
        User xue = newUser("1", "小雪", 22);
        synchronized (BackendServer.store()) {
            // No level is set, so the user is not VIP; 100 coins would cover the price, so only
            // the VIP rule can refuse here.
            me.currencyNumber = 100;
            xue.isAnchor = true;
        }
        signInApp(me);
        ChatActivity chat = openChatFromMessageTab(xue, "在吗");

        pickablePng(new File(tmp.getRoot(), "album/p1.png"));
        chat.findViewById(R.id.btn_picture).performClick();
        advance(500);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip != null && vip.isShowing());
        assertTrue(texts(vip.getWindow().getDecorView()), texts(vip.getWindow().getDecorView()).contains("成为VIP才可以发送图片"));
        // Still only the opening message, and the 100 coins are untouched.
        assertEquals(1, messagesWith(xue).size());
        assertEquals(100, balance(me));
    }

    /** A peer whose info cannot be had: the server's answer is shown and the screen closes. */
    @Test
    public void aPeerTheServerDoesNotKnowClosesTheChatWithItsAnswer() throws Exception {
        signInApp(newUser("0", "阿明", 26));
        // No user with id 987654 was created in this backend, so the chat's request for the peer's
        // info fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "987654");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The screen finishes itself after the failed lookup; idleUntil polls until isFinishing
        // becomes true.
        idleUntil("closed", chat::isFinishing);
        // The toast shows the server's own message for the missing user.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
