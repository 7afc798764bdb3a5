/*
 * Exercises the voice call screen in both directions against the in-process backend. Outgoing
 * calls go through ChatCallManager.requestCall from a host screen. Incoming calls are injected
 * with the call manager's incomingCall, after which the app starts VoiceCallActivity with
 * isComingCall. The fields me and anchor are set by users(), which each test except the last calls
 * first, because callAnchor and incomingFromAnchor read them. After an answer, minutes are charged
 * on the backend and checked through coins(); each hang-up is followed by advance(1200) so the
 * screen can finish.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.floatwindow.FloatWindowService;
import com.hyphenate.easeui.widget.floatwindow.FloatWindow;
import com.hyphenate.easeui.widget.floatwindow.IFloatWindow;
import com.qw.yjlive.CallRecordActivity;
import com.qw.yjlive.ChatResultEvaluationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import app.api.ChatCallManager;
import app.api.UserManager;
import backend.AnchorApi;
import backend.BackendServer;
import backend.User;

/**
 * Voice calls: out from the app to an anchor and in through CallReceiver, each minute charged to
 * the paying side (a man's account), the controls of the call, the float window, and the rating
 * after the call.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {

    /**
     * The per-minute price of a voice call, charged to me as the paying side.
     */
    private static final long PRICE = AnchorApi.VOICE_PRICE;

    /**
     * Set by users(); null until a test calls it.
     */
    private User me;
    private User anchor;

    @Before
    public void setUp() {
        CallTestSupport.startBackend();
    }

    private void users(long coins, boolean vip) throws Exception {
        me = newUser("0", "阿明", coins, vip, false);
        anchor = newUser("1", "小雪", 0, false, true);
        signIn(anchor);
        signInApp(me);
    }

    /** A screen of the app in front (the call is made from it, or rings over it). */
    private ActivityController<CallRecordActivity> host() {
        // Builds and resumes a CallRecordActivity as the app's screen in front; the tests place
        // calls from it or ring over it.
        return Robolectric.buildActivity(CallRecordActivity.class).setup();
    }

    /** The call screen the app opened for a call to the anchor, ringing at the anchor. */
    private ActivityController<VoiceCallActivity> callAnchor(Activity from) throws Exception {
        // false and TYPE_VOICE request a voice call; the call screen's intent is captured by
        // nextStarted rather than launched, then built by hand.
        ChatCallManager.getInstance().requestCall(from, anchor.userId, anchor.imAccount, false, ChatCallManager.TYPE_VOICE);
        Intent intent = nextStarted(VoiceCallActivity.class.getName());
        assertEquals(anchor.imAccount, intent.getStringExtra("username"));
        ActivityController<VoiceCallActivity> controller = Robolectric.buildActivity(VoiceCallActivity.class, intent).setup();
        // CONNECTED with this side as caller is the ringing state; nobody has answered yet, so no
        // minute is charged.
        idleUntil("ringing at the anchor", () -> EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.CONNECTED);
        EMCallSession session = EMClient.getInstance().callManager().getCurrentCallSession();
        assertTrue(session.isCaller());
        assertEquals(anchor.imAccount, session.getRemoteName());
        assertEquals(EMCallSession.Type.VOICE, session.getType());
        return controller;
    }

    /** The anchor calls: the call screen CallReceiver opened, ringing. */
    private VoiceCallActivity incomingFromAnchor() throws Exception {
        // A host screen must be in front for the incoming call to open over; its controller is not
        // kept.
        host();
        // The ext JSON carries the caller's nickname shown on the call screen, and UserManager
        // keeps the string exactly as sent.
        String ext = "{\"nickName\":\"小雪\",\"platType\":\"1\"}";
        // incomingCall reports whether the call was delivered; CallReceiver then starts the call
        // screen, captured below.
        assertTrue(EMClient.getInstance().callManager().incomingCall(anchor.imAccount, "voice", ext));
        Intent intent = nextStarted(VoiceCallActivity.class.getName());
        assertTrue(intent.getBooleanExtra("isComingCall", false));
        assertEquals(ext, UserManager.getInstance().getIncomingCallExt());
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, intent).setup().get();
        // A ringing incoming call shows the answer button and the caller's nickname taken from
        // ext.
        assertEquals(View.VISIBLE, call.answerBtn.getVisibility());
        assertEquals("小雪", call.nickTextView.getText().toString());
        // The caller's prices, for the answer check of the paying side.
        idleUntil("the anchor's prices", () -> UserManager.getInstance().getChatPrice() != null);
        return call;
    }

    /**
     * Reads a TextView's text by id on any activity; the id must name a TextView or the cast
     * fails.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void outgoingCallIsChargedEachMinuteRecordedAndRated() throws Exception {
        // 100 coins and VIP, enough for two minutes in this test.
        users(100, true);
        ActivityController<VoiceCallActivity> controller = callAnchor(host().get());
        VoiceCallActivity call = controller.get();

        assertTrue(EMClient.getInstance().callManager().peerAnswers());
        // The answer charges the first minute at once; the chronometer shows only once the call is
        // running.
        idleUntil("first minute paid", () -> coins(me) == 100 - PRICE);
        assertEquals(PRICE, coins(anchor));
        assertEquals(call.getString(R.string.In_the_call), call.callStateTextView.getText().toString());
        Chronometer chronometer = call.findViewById(R.id.chronometer);
        assertEquals(View.VISIBLE, chronometer.getVisibility());
        // The app's cached user info must also show the lowered balance, not only the store.
        idleUntil("balance shown to the app", () -> UserManager.getInstance().getUserInfo().getCurrencyNumber() == 100 - PRICE);

        // 61 s after the answer crosses the one-minute mark, so a second minute is charged and
        // costCount reaches 2.
        advance(61 * 1000);
        idleUntil("second minute paid", () -> coins(me) == 100 - 2 * PRICE);
        idleUntil("second minute known to the app", () -> call.costCount == 2);
        // The call's time runs from the moment it was answered.
        assertEquals(61, (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);

        // Hang up; the 1200 ms advance lets the screen start the rating screen and finish.
        tap(call, R.id.btn_refuse_call);
        advance(1200);
        Intent rating = nextStarted(ChatResultEvaluationActivity.class.getName());
        assertTrue(call.isFinishing());
        // Two charged minutes, voice type (false), and 61 s formatted as "01:01"; the SDK has no
        // call session left.
        assertEquals(2, rating.getIntExtra("extra_chat_cost_count", 0));
        assertFalse(rating.getBooleanExtra("extra_chat_type", true));
        assertEquals("01:01", rating.getStringExtra("extra_chat_time"));
        assertNull(EMClient.getInstance().callManager().getCurrentCallSession());

        // The call log lists the anchor's userId, the duration in minute-and-second form, callType
        // "1" for voice, a remark with both minutes' price, and callIn false for an outgoing call.
        idleUntil("the call in the call log", () -> get("business/callLog/list?pageNum=1&pageSize=10")
                .getAsJsonObject("data").get("total").getAsInt() == 1);
        JsonObject row = get("business/callLog/list?pageNum=1&pageSize=10").getAsJsonObject("data")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals(anchor.userId, row.get("userId").getAsLong());
        assertEquals("01分01秒", row.get("callDuration").getAsString());
        assertEquals("1", row.get("callType").getAsString());
        assertEquals("消费" + 2 * PRICE + "聊币", row.get("remark").getAsString());
        assertFalse(row.get("callIn").getAsBoolean());

        // The rating screen: cost and time of the call, stars, a tag of the grade and a remark.
        ChatResultEvaluationActivity rate = Robolectric.buildActivity(ChatResultEvaluationActivity.class, rating).setup().get();
        // The rating screen fills its cost asynchronously; 2 * PRICE is the sum of the two charged
        // minutes.
        idleUntil("cost shown", () -> (2 * PRICE + "聊币").equals(text(rate, R.id.tv_coin)));
        assertEquals("01:01", text(rate, R.id.tv_time));
        assertEquals("小雪", text(rate, R.id.tv_nickname));
        RecyclerView tags = rate.findViewById(R.id.recycler_tag);
        // Tags load asynchronously; three stars then selects grade "3".
        idleUntil("tags", () -> tags.getAdapter() != null && tags.getAdapter().getItemCount() > 0);
        tap(rate, R.id.iv_star3);
        // Measures and lays out the RecyclerView at 1080 wide so it creates its rows as child
        // views for findCheckBox to search.
        tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, 1080, 1920);
        CheckBox firstLowTag = findCheckBox(tags);
        assertNotNull("a tag of a poor rating", firstLowTag);
        String tagLabel = firstLowTag.getText().toString();
        // Checks the first tag and adds a remark, so the saved rating has a grade, a tag and a
        // remark.
        firstLowTag.performClick();
        ((EditText) rate.findViewById(R.id.et_remark)).setText("声音好听但是有点冷淡");
        // Confirming sends the rating; the wait holds the store's lock while it counts the saved
        // evaluations.
        tap(rate, R.id.btn_confirm);
        idleUntil("rating kept", () -> {
            synchronized (BackendServer.store()) {
                return BackendServer.store().evaluations.size() == 1;
            }
        });
        JsonObject kept = BackendServer.store().evaluations.get(0);
        // The saved rating names the anchor, grade "3" and the remark; a non-empty evaluationType
        // shows the chosen tag was sent, and the tag's label is the failure message.
        assertEquals(anchor.userId, kept.get("anchorUserId").getAsLong());
        assertEquals("3", kept.get("grade").getAsString());
        assertEquals("声音好听但是有点冷淡", kept.get("remark").getAsString());
        assertFalse(tagLabel, kept.get("evaluationType").getAsString().isEmpty());
        idleUntil("rating screen closed", rate::isFinishing);
    }

    /**
     * Depth-first in child order; returns the first CheckBox found, or null when the tree has
     * none.
     */
    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) {
            return (CheckBox) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                CheckBox c = findCheckBox(g.getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    @Test
    public void incomingCallOpensThroughTheReceiverAndIsAnswered() throws Exception {
        // 100 coins and VIP, so answering passes both checks of the paying side.
        users(100, true);
        VoiceCallActivity call = incomingFromAnchor();
        // The ringing countdown starts at 60 s and counts down each second: 3000 ms later it shows
        // 57s.
        assertEquals("60s", call.tvCountdown.getText().toString());
        advance(3000);
        assertEquals("57s", call.tvCountdown.getText().toString());

        tap(call, R.id.btn_answer_call);
        idleUntil("answered", () -> EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.ACCEPTED);
        assertTrue(call.isAnswered);
        idleUntil("first minute paid by the called man", () -> coins(me) == 100 - PRICE);
        assertEquals(call.getString(R.string.In_the_call), call.callStateTextView.getText().toString());
        // Once answered, the answer button goes and the mute control shows.
        assertEquals(View.GONE, call.answerBtn.getVisibility());
        assertEquals(View.VISIBLE, call.muteImage.getVisibility());
    }

    @Test
    public void incomingCallIsRefused() throws Exception {
        users(100, true);
        VoiceCallActivity call = incomingFromAnchor();
        // Refusing a ringing call sets REFUSED, clears the session, finishes the screen after the
        // delay, and charges nothing.
        tap(call, R.id.btn_refuse_call);
        advance(1200);
        assertEquals(CallActivity.CallingState.REFUSED, call.callingState);
        assertEquals(call.getString(R.string.Refused), call.callStateTextView.getText().toString());
        assertNull(EMClient.getInstance().callManager().getCurrentCallSession());
        assertTrue(call.isFinishing());
        assertEquals(100, coins(me));
        // Recorded as a call that did not connect (the call list leaves out "00秒" calls).
        idleUntil("call recorded", () -> get("business/callLog/list?pageNum=1&pageSize=10")
                .getAsJsonObject("data").get("total").getAsInt() == 1);
        JsonObject row = get("business/callLog/list?pageNum=1&pageSize=10").getAsJsonObject("data")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
        // A refused call is still logged, with a "00秒" duration and callIn true for incoming.
        assertEquals("00秒", row.get("callDuration").getAsString());
        assertTrue(row.get("callIn").getAsBoolean());
    }

    @Test
    public void theCalledManMustBeVipAndHoldAMinutesPriceToAnswer() throws Exception {
        // Not VIP, so the first answer is refused with the VIP tip.
        users(100, false);
        VoiceCallActivity call = incomingFromAnchor();
        // The tip opens and payOpenedFromCall is set, while the call keeps ringing (CONNECTED) and
        // stays unanswered.
        tap(call, R.id.btn_answer_call);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull("the VIP tip", tip);
        assertTrue(UserManager.payOpenedFromCall);
        assertEquals(EMCallStateChangeListener.CallState.CONNECTED, EMClient.getInstance().callManager().getCallState());
        assertFalse(call.isAnswered);
        tip.dismiss();

        // Now VIP (bought meanwhile) but with less than a minute's price: the recharge offer.
        UserManager.getInstance().getUserInfo().setLevel("2");
        // PRICE - 1 is set only on the app's cached user info; the store still holds 100, as
        // checked below, so the refusal comes from the app's own check.
        UserManager.getInstance().getUserInfo().setCurrencyNumber(PRICE - 1);
        // With VIP but less than a minute's price, answering opens a new dialog, the recharge
        // offer, and leaves the call ringing.
        tap(call, R.id.btn_answer_call);
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertNotNull(recharge);
        assertTrue(recharge != tip && recharge.isShowing());
        assertEquals(EMCallStateChangeListener.CallState.CONNECTED, EMClient.getInstance().callManager().getCallState());
        assertEquals(100, coins(me));
        recharge.dismiss();
        // The ringing call is refused, so no call session is left when the test ends.
        tap(call, R.id.btn_refuse_call);
        advance(1200);
    }

    @Test
    public void aMinuteTheBalanceCannotPayEndsTheCall() throws Exception {
        // PRICE + 10 pays the first minute and leaves 10, less than the next minute's price.
        users(PRICE + 10, true);
        VoiceCallActivity call = callAnchor(host().get()).get();
        assertTrue(EMClient.getInstance().callManager().peerAnswers());
        idleUntil("first minute paid", () -> coins(me) == 10);
        // With 10 coins left, the screen shows the low-balance countdown text and a recharge link.
        idleUntil("low balance shown", () -> call.tvBalanceCountDown.getVisibility() == View.VISIBLE);
        assertTrue(call.tvBalanceCountDown.getText().toString(), call.tvBalanceCountDown.getText().toString().startsWith("余额不足，"));
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_balance_recharge).getVisibility());

        // At the next minute the charge is refused, and the call ends with a toast; balances stay
        // at 10 and PRICE.
        advance(60 * 1000);
        idleUntil("call ended by the refused charge", () -> EMClient.getInstance().callManager().getCurrentCallSession() == null);
        assertEquals("聊币余额不足，通话已结束", ShadowToast.getTextOfLatestToast());
        assertEquals(10, coins(me));
        assertEquals(PRICE, coins(anchor));
        // The screen finishes after the delay that follows the ended call.
        advance(1200);
        assertTrue(call.isFinishing());
    }

    @Test
    public void inCallMuteSpeakerAndTheFloatWindow() throws Exception {
        // 200 coins, enough for the first minute; the host controller is kept so it can be brought
        // back to the front.
        users(200, true);
        ActivityController<CallRecordActivity> other = host();
        ActivityController<VoiceCallActivity> controller = callAnchor(other.get());
        VoiceCallActivity call = controller.get();
        assertTrue(EMClient.getInstance().callManager().peerAnswers());
        // Waits until the call is accepted on the screen and the first minute is paid.
        idleUntil("in call", () -> call.isAccept && coins(me) == 200 - PRICE);

        // Mute pauses the SDK's voice transfer and sets isMuteState; a second tap resumes it.
        tap(call, R.id.iv_mute);
        assertTrue(EMClient.getInstance().callManager().isVoiceTransferPaused());
        assertTrue(call.isMuteState);
        tap(call, R.id.iv_mute);
        assertFalse(EMClient.getInstance().callManager().isVoiceTransferPaused());
        // A phone call meanwhile pauses the voice; hanging it up brings the voice back.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) call.getSystemService(Context.TELEPHONY_SERVICE));
        // The phone going off-hook pauses the voice, and returning to idle resumes it, both
        // through the call screen's phone-state handling.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(EMClient.getInstance().callManager().isVoiceTransferPaused());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(EMClient.getInstance().callManager().isVoiceTransferPaused());

        // The speaker is on at the start of the call, and each handsfree tap flips it.
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        tap(call, R.id.iv_handsfree);
        assertFalse(audio.isSpeakerphoneOn());
        tap(call, R.id.iv_handsfree);
        assertTrue(audio.isSpeakerphoneOn());

        // The float window: the system binds the call screen to FloatWindowService.
        ShadowSettings.setCanDrawOverlays(true);
        // Binding is wired by hand: the service is created for the voice tag, and the shadow
        // application is told to hand its binder to a bindService call for this intent.
        Intent bind = new Intent(call, FloatWindowService.class);
        bind.putExtra(FloatWindowService.EXTRA_CALL_TAG, FloatWindowService.TAG_VOICE);
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, bind).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(call, FloatWindowService.class), service.get().onBind(bind));
        // This control moves the call task to the back; the window then exists under TAG_VOICE but
        // stays hidden while the call screen is the app's screen.
        tap(call, R.id.iv_dialog_model);
        assertTrue("the call screen goes to the back", shadowOf(call).isTaskMovedToBack());
        IFloatWindow window = FloatWindow.get(FloatWindowService.TAG_VOICE);
        assertNotNull(window);
        assertFalse("not over the call screen", window.isShowing());

        // The app's other screen comes to the front: the window shows the running call time.
        controller.pause().stop();
        // With the call screen stopped and the host resumed, the window shows. After 5 s its
        // chronometer base is within 1 s of the call's, so both count the same call time.
        other.pause().resume();
        assertTrue(window.isShowing());
        advance(5000);
        Chronometer time = window.getView().findViewById(R.id.tv_voice_duration);
        long callBase = ((Chronometer) call.findViewById(R.id.chronometer)).getBase();
        assertTrue("the window counts the call's time", Math.abs(callBase - time.getBase()) < 1000);

        // A tap on the window brings the call screen back; the window hides over it.
        window.getView().performClick();
        // The window's tap asks for the existing call screen with FLAG_ACTIVITY_REORDER_TO_FRONT
        // rather than a new one.
        Intent back = nextStarted(VoiceCallActivity.class.getName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // Restarting and resuming the call screen hides the window, and the call is still
        // ACCEPTED.
        controller.restart().resume();
        assertFalse(window.isShowing());
        assertEquals(EMCallStateChangeListener.CallState.ACCEPTED, EMClient.getInstance().callManager().getCallState());

        // Hanging up removes the window; the service is destroyed at the end, since it was created
        // by hand.
        tap(call, R.id.btn_refuse_call);
        advance(1200);
        assertNull(FloatWindow.get(FloatWindowService.TAG_VOICE));
        assertTrue(call.isFinishing());
        service.destroy();
    }

    /** The system tearing the float window's service down takes the window with it. */
    @Test
    public void theFloatWindowGoesWithItsService() {
        // Overlay drawing is allowed here so the service is able to create the window.
        ShadowSettings.setCanDrawOverlays(true);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FloatWindowService.class);
        bind.putExtra(FloatWindowService.EXTRA_CALL_TAG, FloatWindowService.TAG_VOICE);
        // The service is created for the voice tag, and the window is then shown through its
        // binder.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, bind).create();
        ((FloatWindowService.FloatWindowBinder) service.get().onBind(bind)).showVoiceFloatWindow(true, 0);
        assertNotNull(FloatWindow.get(FloatWindowService.TAG_VOICE));
        // Destroying the service removes the window registered under TAG_VOICE.
        service.destroy();
        assertNull(FloatWindow.get(FloatWindowService.TAG_VOICE));
    }
}
