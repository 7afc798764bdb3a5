/*
 * Tests both sides of a gift demand in the chat against the in-process backend. On the anchor
 * side, the signed-in anchor picks a gift in the chat's gift panel and sends it as a demand. On
 * the paying side, the user receives a demand built here in two parts: a text message that carries
 * the gift as a JSON attribute, and a command message carrying the same gift. The user then pays
 * through GiftDemandShowDialog, or is offered recharge. firstGift reads the catalogue from the
 * backend with the signed-in token, demanded turns one entry into the attribute payload, and
 * ChatActivityTest's static helpers open the chat and read balances and messages.
 */
package com.hyphenate.easeui.hx;

import static com.hyphenate.easeui.hx.ChatActivityTest.balance;
import static com.hyphenate.easeui.hx.ChatActivityTest.chatTexts;
import static com.hyphenate.easeui.hx.ChatActivityTest.messagesWith;
import static com.hyphenate.easeui.hx.ChatActivityTest.openChatFromMessageTab;
import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.deliver;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.layout;
import static com.qw.yjlive.home.fragment.msg.MsgTestSupport.withProfile;
import static com.qw.yjlive.mine_setting.MineTestSupport.get;
import static com.qw.yjlive.mine_setting.MineTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.GiftDemandShowDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ChatCallManager;
import app.api.UserManager;
import backend.BackendServer;
import backend.User;

/** Gifts in the chat: the anchor demands one from the gift panel, the paying user pays a demand. */
@RunWith(RobolectricTestRunner.class)
public class GiftDemandTest {

    /**
     * Same setup as ChatActivityTest: the backend is started before any sign-in.
     */
    @Before
    public void setUp() {
        // startBackend runs before the peer is cleared and before anything signs in.
        startBackend();
        // The peer kept from an earlier test would stand for a user of the same id here.
        ChatCallManager.getInstance().setUserInfo(null);
    }

    /** The first gift of the server's normal catalogue (GiftComboItemBean fields). */
    static JsonObject firstGift(String token) throws Exception {
        // Asks for giftType 1, first page of up to 100 rows. The first row is the gift used
        // throughout; an empty catalogue makes get(0) throw and the test fail there.
        JsonObject list = JsonParser.parseString(get(token, "combo/gift/list?giftType=1&pageNum=1&pageSize=100")).getAsJsonObject();
        return list.getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
    }

    /** The gift as a demand carries it (VChatGiftBean fields). */
    static JSONObject demanded(JsonObject gift, int count) throws Exception {
        // An org.json JSONObject is built because the message's setAttribute takes one. giftCount
        // is a string, currencyNumber an int and id a long, and giftType "1" matches the catalogue
        // queried in firstGift.
        JSONObject o = new JSONObject();
        o.put("currencyName", gift.get("currencyName").getAsString());
        o.put("currencyUrl", gift.get("currencyUrl").getAsString());
        o.put("giftCount", String.valueOf(count));
        o.put("currencyNumber", gift.get("currencyNumber").getAsInt());
        o.put("id", gift.get("id").getAsLong());
        o.put("giftType", "1");
        return o;
    }

    /** The two messages the anchor's app sends for a demand: the text that stays in the chat, and the command. */
    static EMMessage demandText(User anchor, JSONObject gift) {
        // A received text from the anchor; the em_gift_demand attribute makes it a demand, and the
        // payment test later checks em_gift_demand_is_send on this same message.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.addBody(new EMTextMessageBody("[索取礼物]"));
        m.setFrom(String.valueOf(anchor.userId));
        m.setAttribute("em_gift_demand", gift);
        return withProfile(m, anchor);
    }

    static EMMessage demandCommand(User anchor, JSONObject gift) {
        // The command carries the same gift under em_gift; in the tests its arrival after the chat
        // opens is what brings up the demand dialog.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        m.addBody(new EMCmdMessageBody("action_gift_demand"));
        m.setFrom(String.valueOf(anchor.userId));
        m.setAttribute("em_gift", gift);
        return withProfile(m, anchor);
    }

    /**
     * Depth-first, in child order: the first GridView that is VISIBLE is returned, hidden grids
     * are passed over, and null comes back when none is found.
     */
    static GridView firstGrid(View root) {
        if (root instanceof GridView && root.getVisibility() == View.VISIBLE) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                GridView found = firstGrid(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anchorDemandsAGiftFromTheChatsGiftPanel() throws Exception {
        // The signed-in user is the anchor this time. The peer holds 1000 coins, so an unchanged
        // balance afterwards shows that asking took nothing.
        User me = newUser("1", "小雪", 22);
        User ming = newUser("0", "阿明", 26);
        synchronized (BackendServer.store()) {
            me.isAnchor = true;
            ming.currencyNumber = 1000;
        }
        // The peer is only signed in through signIn; the app itself is signed in as the anchor by
        // signInApp.
        signIn(ming);
        signInApp(me);
        // The catalogue is read with the anchor's token, so the test knows the first gift's name
        // before the panel shows it.
        JsonObject gift = firstGift(UserManager.getInstance().getUserToken());
        String giftName = gift.get("currencyName").getAsString();
        // The anchor does not pay, so opening the chat does not wait for prices.
        ChatActivity chat = openChatFromMessageTab(ming, "在吗");

        chat.findViewById(R.id.btn_gift).performClick();
        // The panel shares a window with btn_giving, so that button's root view is searched for
        // the gift grid.
        View panel = chat.findViewById(R.id.btn_giving).getRootView();
        // Gifts load asynchronously, so each poll lays the panel out again; otherwise the grid
        // would have no children to click.
        idleUntil("gifts shown", () -> {
            layout(panel);
            GridView grid = firstGrid(panel);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        GridView grid = firstGrid(panel);
        // Selecting the first gift with a click, then pressing the giving button, sends the demand
        // for one of it.
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        chat.findViewById(R.id.btn_giving).performClick();

        // Polls until the newest message carries an em_gift_demand attribute, which only the
        // demand has.
        idleUntil("demand sent", () -> {
            List<EMMessage> all = messagesWith(ming);
            return all.get(all.size() - 1).getStringAttribute("em_gift_demand", null) != null;
        });
        List<EMMessage> all = messagesWith(ming);
        EMMessage demand = all.get(all.size() - 1);
        // The demand goes out as a sent text with a fixed body, and the gift's name and a count of
        // "1" are carried in the attribute.
        assertEquals(EMMessage.Direct.SEND, demand.direct());
        assertEquals("[索取礼物]", ((EMTextMessageBody) demand.getBody()).getMessage());
        JSONObject demandedGift = demand.getJSONObjectAttribute("em_gift_demand");
        assertEquals(giftName, demandedGift.getString("currencyName"));
        assertEquals("1", demandedGift.getString("giftCount"));
        // The toast names the peer and the gift with its count of 1.
        assertEquals("您已向[阿明]索要了" + giftName + " x1", ShadowToast.getTextOfLatestToast());
        // Shown as a demand row; asking costs nobody anything.
        idleUntil("demand row", () -> chatTexts(chat).contains(giftName + "|x1|"));
        // Neither side's coins move: the peer keeps its 1000 and the anchor stays at 0.
        assertEquals(1000, balance(ming));
        assertEquals(0, balance(me));
    }

    @Test
    public void payingADemandMovesTheCoinsAndSendsTheGift() throws Exception {
        User me = newUser("0", "阿明", 26);
        User xue = newUser("1", "小雪", 22);
        synchronized (BackendServer.store()) {
            me.currencyNumber = 1000;
            xue.isAnchor = true;
        }
        signInApp(me);
        JsonObject gift = firstGift(UserManager.getInstance().getUserToken());
        // Price of one gift; the demand is for two, so the payment expected below is 2 * price.
        long price = gift.get("currencyNumber").getAsLong();
        JSONObject demandedGift = demanded(gift, 2);

        // The demand text is the first message and is found in the list by its fixed body text.
        ChatActivity chat = openChatFromMessageTab(xue, demandText(xue, demandedGift), "[索取礼物]");
        // The command is delivered only after the chat is open; the dialog is awaited because it
        // shows asynchronously.
        deliver(demandCommand(xue, demandedGift));
        idleUntil("demand dialog", () -> ShadowDialog.getLatestDialog() instanceof GiftDemandShowDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's text must name the demanded gift after the fixed demand phrase.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String dialogTexts = texts(dialog.getWindow().getDecorView());
        assertTrue(dialogTexts, dialogTexts.contains("向你索要 " + gift.get("currencyName").getAsString()));

        // A tap anywhere on the dialog pays.
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Paying takes 2 * price from 1000 and closes the dialog; the test waits for both.
        idleUntil("paid", () -> balance(me) == 1000 - 2 * price && !dialog.isShowing());
        // The anchor receives exactly what was taken from me.
        assertEquals(2 * price, balance(xue));
        // The gift goes out as a separate message with em_is_gift_expression set, so the wait keys
        // on that flag.
        idleUntil("gift message sent", () -> {
            List<EMMessage> all = messagesWith(xue);
            return all.get(all.size() - 1).getBooleanAttribute("em_is_gift_expression", false);
        });
        List<EMMessage> all = messagesWith(xue);
        EMMessage sent = all.get(all.size() - 1);
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        assertEquals(String.valueOf(xue.userId), sent.getTo());
        // The sent gift keeps the demanded count of 2.
        assertEquals("2", sent.getJSONObjectAttribute("em_gift").getString("giftCount"));
        // The demand in the chat is marked paid, so it is not offered again.
        assertTrue(all.get(0).getBooleanAttribute("em_gift_demand_is_send", false));
        // The gift itself is not charged again as a text message.
        assertEquals(1000 - 2 * price, balance(me));
    }

    @Test
    public void aDemandTheBalanceCannotPayOffersRechargeAndMovesNothing() throws Exception {
        User me = newUser("0", "阿明", 26);
        User xue = newUser("1", "小雪", 22);
        synchronized (BackendServer.store()) {
            xue.isAnchor = true;
        }
        signInApp(me);
        JsonObject gift = firstGift(UserManager.getInstance().getUserToken());
        synchronized (BackendServer.store()) {
            // Set after firstGift has read the price: one coin below the price of one gift, and
            // the demand below is for a count of 1.
            me.currencyNumber = gift.get("currencyNumber").getAsLong() - 1;
        }
        JSONObject demandedGift = demanded(gift, 1);
        ChatActivity chat = openChatFromMessageTab(xue, demandText(xue, demandedGift), "[索取礼物]");
        deliver(demandCommand(xue, demandedGift));
        // Waits for the demand dialog without requiring it to be showing yet.
        idleUntil("demand dialog", () -> ShadowDialog.getLatestDialog() instanceof GiftDemandShowDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The tap on the demand replaces it with another dialog as the latest one.
        idleUntil("recharge offered", () -> !(ShadowDialog.getLatestDialog() instanceof GiftDemandShowDialog));
        // Gives the offer time to fill its views before its texts are read.
        advance(300);
        String offer = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(offer, offer.contains("您的聊币余额不足，请充值|"));
        // Nothing moved: my balance is as set, the anchor stays at 0, the conversation holds only
        // the demand, and that demand is not marked paid.
        assertEquals(gift.get("currencyNumber").getAsLong() - 1, balance(me));
        assertEquals(0, balance(xue));
        assertEquals(1, messagesWith(xue).size());
        assertFalse(messagesWith(xue).get(0).getBooleanAttribute("em_gift_demand_is_send", false));
        assertNotNull(chat);
    }
}
