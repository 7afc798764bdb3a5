/*
 * Follows one video call from an anchor's detail page, through the call screen, to the rating
 * screen and the call log. CallTestSupport's helpers make the users, capture started intents and
 * tap views. The IM SDK's call manager is driven by the test: peerAnswers makes the far side pick
 * up. Coins come from the backend store through coins(), and each state change is awaited with
 * idleUntil because charges and call state arrive asynchronously.
 */
package com.hyphenate.easeui.hx;

import static com.hyphenate.easeui.hx.CallTestSupport.get;
import static com.hyphenate.easeui.hx.CallTestSupport.newUser;
import static com.hyphenate.easeui.hx.CallTestSupport.nextStarted;
import static com.hyphenate.easeui.hx.CallTestSupport.signInApp;
import static com.hyphenate.easeui.hx.CallTestSupport.tap;
import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.coins;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.ChatResultEvaluationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.AnchorApi;
import backend.BackendServer;
import backend.User;

/**
 * A video call from an anchor's page: ringing, the anchor answers, the minute is charged, the
 * camera is switched and a gift is sent during the call, and the call is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    /**
     * The per-minute price of a video call; the first minute is charged when the anchor answers.
     */
    private static final long PRICE = AnchorApi.VIDEO_PRICE;

    @Before
    public void setUp() {
        CallTestSupport.startBackend();
    }

    @Test
    public void videoCallFromAnAnchorsPageWithCameraSwitchAndGift() throws Exception {
        // 1000 coins, VIP, not an anchor; the anchor starts at 0 coins, so its balance afterwards
        // equals what it earned.
        User me = newUser("0", "阿明", 1000, true, false);
        User anchor = newUser("1", "小雪", 0, false, true);
        // The anchor is signed in on the backend, and only my account is signed in to the app.
        signIn(anchor);
        signInApp(me);

        Intent page = new Intent(RuntimeEnvironment.getApplication(), AnchorDetailActivity.class);
        page.putExtra("anchor_id", anchor.userId);
        AnchorDetailActivity detail = Robolectric.buildActivity(AnchorDetailActivity.class, page).setup().get();
        // Lets the detail page load before its video button is tapped.
        advance(500);
        tap(detail, R.id.tv_video);
        // The call screen's intent names the anchor by userId as the username extra; isComingCall
        // defaults to true here, so a missing extra fails the check.
        Intent intent = nextStarted(VideoCallActivity.class.getName());
        assertEquals(String.valueOf(anchor.userId), intent.getStringExtra("username"));
        assertFalse(intent.getBooleanExtra("isComingCall", true));

        VideoCallActivity call = Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
        // CONNECTED is the state the test waits on as ringing at the anchor, reached before anyone
        // answers.
        idleUntil("ringing at the anchor", () -> EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.CONNECTED);
        EMCallSession session = EMClient.getInstance().callManager().getCurrentCallSession();
        assertEquals(EMCallSession.Type.VIDEO, session.getType());
        assertEquals(anchor.imAccount, session.getRemoteName());
        assertEquals("小雪", call.nickTextView.getText().toString());
        assertEquals(View.VISIBLE, call.tvWaitAccept.getVisibility());

        // Once the anchor answers, the first minute is charged at once: 1000 - PRICE for me and
        // PRICE for the anchor.
        assertTrue(EMClient.getInstance().callManager().peerAnswers());
        idleUntil("first minute paid", () -> coins(me) == 1000 - PRICE);
        assertEquals(PRICE, coins(anchor));
        assertEquals(call.getString(R.string.In_the_call), call.callStateTextView.getText().toString());
        assertEquals(View.GONE, call.tvWaitAccept.getVisibility());
        assertEquals(View.VISIBLE, call.localSurface.getVisibility());

        // Switch camera: the SDK's camera turns to the back one.
        assertTrue(EMClient.getInstance().callManager().isFrontCamera());
        // The tap switches the SDK's camera, so isFrontCamera turns from true to false.
        tap(call, R.id.btn_switch_camera);
        assertFalse(EMClient.getInstance().callManager().isFrontCamera());

        // A gift from the panel: paid on the server, sent to the anchor as a gift message.
        tap(call, R.id.btn_gift);
        assertEquals(View.VISIBLE, call.giftView.getVisibility());
        // The gift pages are built after the list loads, so the wait covers the list view and at
        // least one page.
        idleUntil("gift list", () -> call.giftView.giftListView != null && call.giftView.giftListView.pageViews != null
                && !call.giftView.giftListView.pageViews.isEmpty());
        GridView grid = (GridView) call.giftView.giftListView.pageViews.get(0);
        // getView with no convertView builds a fresh row, which the item click needs; the click
        // makes it selectedGift.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        assertNotNull(call.giftView.selectedGift);
        // The selected gift's currencyNumber is its price; my balance must then drop to 1000 -
        // PRICE - giftPrice.
        long giftPrice = (long) call.giftView.selectedGift.getCurrencyNumber();
        call.giftView.givingButton.performClick();
        idleUntil("gift paid", () -> coins(me) == 1000 - PRICE - giftPrice);
        idleUntil("gift message sent", () -> {
            // The gift message is sent in the conversation keyed by the anchor's IM account, not
            // by its userId.
            EMConversation c = EMClient.getInstance().chatManager().getConversation(anchor.imAccount);
            return c != null && c.getAllMsgCount() > 0;
        });
        EMMessage gift = EMClient.getInstance().chatManager().getConversation(anchor.imAccount).getLastMessage();
        assertEquals("[礼物消息]", ((EMTextMessageBody) gift.getBody()).getMessage());
        // After the gift is sent, its body is a fixed text and the gift panel is hidden again.
        assertEquals(View.GONE, call.giftView.getVisibility());

        // Hang up; the 1200 ms advance lets the screen start the rating screen and finish.
        tap(call, R.id.btn_refuse_call);
        advance(1200);
        Intent rating = nextStarted(ChatResultEvaluationActivity.class.getName());
        // extra_chat_type is true for video (the voice test expects false), and one charged minute
        // is passed on.
        assertTrue(rating.getBooleanExtra("extra_chat_type", false));
        assertEquals(1, rating.getIntExtra("extra_chat_cost_count", 0));
        assertTrue(call.isFinishing());
        // The call log is written asynchronously; callType "2" marks video, and the remark carries
        // the single minute's price.
        idleUntil("the call in the call log", () -> get("business/callLog/list?pageNum=1&pageSize=10")
                .getAsJsonObject("data").get("total").getAsInt() == 1);
        JsonObject row = get("business/callLog/list?pageNum=1&pageSize=10").getAsJsonObject("data")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("2", row.get("callType").getAsString());
        assertEquals("消费" + PRICE + "聊币", row.get("remark").getAsString());
        synchronized (BackendServer.store()) {
            // Exactly one entry in giftLog, for the gift sent during the call.
            assertEquals(1, BackendServer.store().giftLog.size());
        }
    }
}
