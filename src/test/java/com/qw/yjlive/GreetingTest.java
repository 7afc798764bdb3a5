/*
 * Each test signs a user into the app against the local backend, opens a screen, and checks both
 * what the app showed and what the backend store recorded, such as coins, greetings and the call
 * log. setUp creates a fresh man and woman before every test. The helpers build on each other:
 * greetablePage waits until the page's chat data has arrived, and homeWithPrices runs the global
 * service that fetches the user's own prices. starDialog must then be called to show the one-click
 * dialog and wait for its grid. lastText reads the sent message back from the chat SDK's local
 * conversation.
 */
package com.qw.yjlive;

import static com.qw.yjlive.AnchorTestSupport.anchorPage;
import static com.qw.yjlive.AnchorTestSupport.records;
import static com.qw.yjlive.AnchorTestSupport.shownDialog;
import static com.qw.yjlive.AnchorTestSupport.tapInDialog;
import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.coins;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.post;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.mine_setting.MineTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ChatCallManager;
import app.api.DialogUtils;
import app.api.PrefsStore;
import app.api.UserManager;
import backend.AnchorApi;
import backend.BackendServer;
import backend.User;

/** 打招呼: the quick greeting on an anchor's page and the one-click greeting dialog (StarDialog). */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest {

    User man;
    User woman;

    @Before
    public void setUp() {
        startBackend();
        man = newUser("0", "阿明", 26);
        woman = newUser("1", "小雪", 22);
    }

    /** The text of the last message of the conversation with the user, or null. */
    private static String lastText(User peer) {
        // Conversations are keyed by the peer's user id as a string. The cast assumes the last
        // message has a text body.
        EMConversation c = EMClient.getInstance().chatManager().getConversation(String.valueOf(peer.userId));
        return c == null || c.getLastMessage() == null ? null : ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage();
    }

    /** The anchor page, ready to greet: the peer's chat info and the chat price have arrived. */
    private static AnchorDetailActivity greetablePage(User anchor) throws Exception {
        AnchorDetailActivity page = anchorPage(anchor).get();
        // The user info is held by a shared singleton and may still describe a peer from an
        // earlier page, so the id has to match this anchor as well as being non-null.
        idleUntil("chat info", () -> ChatCallManager.getInstance().getUserInfo() != null
                && ChatCallManager.getInstance().getUserInfo().getUserId() == anchor.userId
                && UserManager.getInstance().getChatPrice() != null);
        return page;
    }

    @Test
    public void theQuickGreetingOnAnAnchorPageGoesOutAndCostsTheTextPrice() throws Exception {
        // The balance is changed under the store's lock because the server threads read the same
        // User objects.
        synchronized (BackendServer.store()) {
            man.currencyNumber = 10;
        }
        signInApp(man);
        AnchorDetailActivity page = greetablePage(woman);
        page.findViewById(R.id.iv_greets).performClick();
        // Tapping one of the offered texts in the greeting dialog sends it.
        tapInDialog("随机话术1");

        idleUntil("greeting sent", () -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The man's greeting arrives with a full-width exclamation mark after the chosen text,
        // while the anchor's greeting further down arrives exactly as chosen.
        assertEquals("随机话术1！", lastText(woman));
        // The man pays the text price once and the anchor is credited the same amount. For
        // example, with a price of 2, the balances are 8 and 2.
        assertEquals(10 - AnchorApi.TEXT_PRICE, coins(man));
        assertEquals(AnchorApi.TEXT_PRICE, coins(woman));
        // records copies the call log under the store lock, so reading it does not race the server
        // threads.
        assertEquals("3", records(BackendServer.store().callLog).get(0).get("callType").getAsString());
        assertNull("dialog closed", shownDialog());
    }

    @Test
    public void anAnchorGreetsEachUserOnceADayAndOthersMustBeAnchors() throws Exception {
        synchronized (BackendServer.store()) {
            woman.isAnchor = true;
        }
        signInApp(woman);
        AnchorDetailActivity page = greetablePage(man);
        page.findViewById(R.id.iv_greets).performClick();
        tapInDialog("随机话术2");
        idleUntil("greeting sent", () -> "消息发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("随机话术2", lastText(man));
        // Her greeting to a user cost her nothing.
        assertEquals(0, coins(woman));

        // Within a day the greet button opens nothing.
        Dialog greeted = shownDialog();
        page.findViewById(R.id.iv_greets).performClick();
        // The latest dialog is still the same object, which shows that the tap put up no new
        // dialog.
        assertEquals(greeted, shownDialog());
        // A day later it does again (the app keeps the wall-clock time of the greeting: it is
        // moved a day back, as if the day had passed).
        String key = woman.userId + "_" + man.userId;
        long greetedAt = PrefsStore.getDefault().getLong(key, 0);
        assertTrue(greetedAt > 0);
        // 24 × 60 × 60 × 1000 is 86,400,000 ms, so the stored time now lies exactly one day
        // earlier.
        PrefsStore.getDefault().putLong(key, greetedAt - 24L * 60 * 60 * 1000);
        page.findViewById(R.id.iv_greets).performClick();
        // The greeting options being present (btn_1) shows that the dialog was offered again.
        idleUntil("greetings offered", () -> shownDialog() != null && find(shownDialog().getWindow().getDecorView(), R.id.btn_1) != null);

        // A woman who is no anchor is sent to anchor verification instead.
        synchronized (BackendServer.store()) {
            woman.isAnchor = false;
        }
        // Signing in again makes the app load her account with isAnchor now false.
        signInApp(woman);
        AnchorDetailActivity other = greetablePage(man);
        other.findViewById(R.id.iv_greets).performClick();
        tapInDialog("随机话术3");
        tapInDialog("去认证");
        // The last message to him is still the earlier greeting, so nothing went out from the
        // non-anchor.
        assertEquals("随机话术2", lastText(man));
    }

    /** The home screen with the started global service run (it fetches the user's own prices). */
    private static HomeActivity homeWithPrices() throws Exception {
        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        // Robolectric only records the service start that the home screen made, so the test builds
        // and starts the service itself from that intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AppGlobalService.class, service).create().startCommand(0, 1);
        idleUntil("own prices", () -> !TextUtils.isEmpty(PrefsStore.getDefault().getString("key_user_price")));
        return home;
    }

    /** The one-click greeting dialog as the app puts it up, with its grid of users loaded. */
    private static View starDialog(int users) throws Exception {
        DialogUtils.showStarDialog(new StarGreetingSender());
        idleUntil("star dialog", () -> shownDialog() != null
                && find(shownDialog().getWindow().getDecorView(), R.id.rv_recommend_anchor) != null);
        View root = shownDialog().getWindow().getDecorView();
        idleUntil("users", () -> {
            RecyclerView grid = (RecyclerView) find(shownDialog().getWindow().getDecorView(), R.id.rv_recommend_anchor);
            // The wait is for the exact count, so a grid that is still partly loaded does not
            // pass.
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == users;
        });
        return root;
    }

    @Test
    public void aManGreetsTheOnlineWomenAtOnceWithTheChosenText() throws Exception {
        User[] women = {woman, newUser("1", "小雨", 23), newUser("1", "小云", 24)};
        for (User w : women) {
            // Signing the women in on the backend is what makes them count as online and so appear
            // in the grid.
            signIn(w); // online
        }
        synchronized (BackendServer.store()) {
            man.currencyNumber = 10;
        }
        signInApp(man);
        homeWithPrices();
        View dialog = starDialog(3);
        // The tap waits until the default greeting text is selected, since that is the text
        // expected in every message.
        idleUntil("greeting texts", () -> "你好呀，可以认识一下吗？".equals(
                ((android.widget.TextView) find(shownDialog().getWindow().getDecorView(), R.id.tv_select_tips)).getText().toString()));
        find(dialog, R.id.btn_one_shoot).performClick();

        // One greeting record per woman, and the man pays the text price for each of the three.
        idleUntil("greeted", () -> records(BackendServer.store().greetings).size() == 3);
        assertEquals(10 - 3 * AnchorApi.TEXT_PRICE, coins(man));
        for (User w : women) {
            User target = w;
            idleUntil("message to " + w.nickName, () -> "你好呀，可以认识一下吗？".equals(lastText(target)));
        }
        assertEquals("一键打招呼成功", ShadowToast.getTextOfLatestToast());
        assertNull("dialog closed", shownDialog());
    }

    @Test
    public void anAnchorGreetsWithHerTemplateFree() throws Exception {
        synchronized (BackendServer.store()) {
            woman.isAnchor = true;
        }
        // The template is created directly over HTTP with her token. templateCont carries the item
        // array serialised as a JSON string.
        String womanToken = signIn(woman);
        JsonArray items = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("templateId", 1);
        item.addProperty("templateName", "问候");
        item.addProperty("templateType", 1);
        item.addProperty("templateCont", "哥哥好呀");
        items.add(item);
        JsonObject body = new JsonObject();
        body.addProperty("templateCont", items.toString());
        String answer = post(womanToken, "user/template/edit", body);
        assertTrue(answer, answer.contains("\"200\""));
        // The man is signed in on the backend only so that he counts as online and fills the one
        // grid slot.
        signIn(man); // online

        signInApp(woman);
        homeWithPrices();
        View dialog = starDialog(1);
        idleUntil("template chosen", () -> "问候".equals(
                ((android.widget.TextView) find(shownDialog().getWindow().getDecorView(), R.id.tv_select_tips)).getText().toString()));
        find(dialog, R.id.btn_one_shoot).performClick();

        idleUntil("greeted", () -> records(BackendServer.store().greetings).size() == 1);
        JsonObject greeting = records(BackendServer.store().greetings).get(0);
        assertEquals(man.userId, greeting.get("toUserId").getAsLong());
        assertEquals(1, greeting.get("sendType").getAsInt());
        assertEquals("哥哥好呀", greeting.getAsJsonArray("content").get(0).getAsJsonObject().get("templateCont").getAsString());
        // A template greeting from an anchor costs her nothing.
        assertEquals(0, coins(woman));
    }

    @Test
    public void aBalanceTooLowSendsNoGreeting() throws Exception {
        signIn(woman);
        synchronized (BackendServer.store()) {
            // A balance of 1 is expected to fall short of a text greeting.
            man.currencyNumber = 1;
        }
        signInApp(man);
        homeWithPrices();
        View dialog = starDialog(1);
        find(dialog, R.id.btn_one_shoot).performClick();
        // The toast is checked right after the tap, without idling, so the refusal happens on the
        // spot.
        assertEquals("当前余额不足~", ShadowToast.getTextOfLatestToast());
        // Advancing 500 ms gives any request that did go out time to reach the store before the
        // check that nothing was recorded.
        advance(500);
        List<JsonObject> greetings = records(BackendServer.store().greetings);
        assertTrue(greetings.isEmpty());
        assertEquals(1, coins(man));
    }
}
