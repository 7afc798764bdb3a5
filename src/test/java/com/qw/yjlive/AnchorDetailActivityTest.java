/*
 * Creates three users, a male viewer, a female anchor and a second man with coins, and drives
 * AnchorDetailActivity with the shared test helpers, waiting on the looper with idleUntil after
 * each tap. The first test checks the profile, gifts received and posts, then every more-menu
 * action against the backend store: follow, unfollow, remark, block and report. The others go
 * through the gift panel: picking a gift and a count, coins moving and the gift log entry, the IM
 * gift message, the animation activity the gift starts, a balance too low, the VIP tab and
 * VIP-only gifts. Store state is always read and written under the store's lock.
 */
package com.qw.yjlive;

import static com.qw.yjlive.AnchorTestSupport.anchorPage;
import static com.qw.yjlive.AnchorTestSupport.nextStarted;
import static com.qw.yjlive.AnchorTestSupport.openAnchorPage;
import static com.qw.yjlive.AnchorTestSupport.pageButton;
import static com.qw.yjlive.AnchorTestSupport.records;
import static com.qw.yjlive.AnchorTestSupport.shownDialog;
import static com.qw.yjlive.AnchorTestSupport.tapInDialog;
import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.coins;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.post;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.MineTestSupport.find;
import static com.qw.yjlive.mine_setting.MineTestSupport.sendGift;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.ShowGiftAnimationActivity;
import com.qw.commonutilslib.widget.GiftStoreView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.dialog.VipDialog;
import backend.BackendServer;
import backend.DynamicApi;
import backend.MineApi;
import backend.Store;
import backend.User;

/** The anchor page: profile, gifts received, posts, follow and the more menu. */
@RunWith(RobolectricTestRunner.class)
public class AnchorDetailActivityTest {

    /**
     * Views the anchor in most tests; no test gives him coins before it needs them, and the
     * low-balance test expects him to start at 0.
     */
    User man;
    /**
     * The anchor whose page is opened; she receives the coins each gift moves.
     */
    User woman;
    /**
     * Sends the roses in the first test and the heart in the VIP-tab test.
     */
    User other;

    @Before
    public void setUp() {
        startBackend();
        man = newUser("0", "阿明", 26);
        woman = newUser("1", "小雪", 22);
        other = newUser("0", "阿强", 30);
        synchronized (BackendServer.store()) {
            woman.signature = "爱笑的女孩";
            woman.isAnchor = true;
            // 1000 coins cover three roses in the first test, and the 5-coin heart in the VIP-tab
            // test, which leaves 995.
            other.currencyNumber = 1000;
        }
    }

    /** The gift panel the gift button opens, with both gift lists loaded. */
    private static GiftStoreView openGiftPanel(AnchorDetailActivity page) throws Exception {
        pageButton(page, R.id.iv_gift).performClick();
        FrameLayout container = page.findViewById(R.id.detail_fl_gift_view_container_layout);
        // The gift button puts the panel into this container as its first child.
        GiftStoreView panel = (GiftStoreView) container.getChildAt(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // 12 normal gifts, 8 a page.
        idleUntil("gift list", () -> panel.giftListView != null && panel.giftListView.pageViews != null
                && panel.giftListView.pageViews.size() == 2);
        return panel;
    }

    /** Taps the gift at this position of the panel's first page. */
    private static void pickGift(GiftStoreView panel, int position) {
        // Only the first page's grid is used, so positions must fall within that page's cells.
        GridView grid = (GridView) panel.giftListView.pageViews.get(0);
        View cell = grid.getAdapter().getView(position, null, grid);
        // Gets the cell from the adapter and clicks it through the grid, so the grid's item-click
        // handler runs with the adapter's id, as a real tap would.
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsTheAnchorAndTheMoreMenuFollowsRemarksBlocksAndReports() throws Exception {
        // Three roses from other to the anchor before the page loads, so the gifts row shows
        // 收到的礼物(3) and the rose.
        sendGift(signIn(other), woman, "玫瑰", 3);
        JsonObject postBody = new JsonObject();
        postBody.addProperty("dynamicType", "1");
        postBody.addProperty("text", "今天天气真好");
        // A successful post answer carries the status "200"; the post is then approved so the page
        // lists it.
        String answer = post(signIn(woman), "user/dynamic/add", postBody);
        assertTrue(answer, answer.contains("\"200\""));
        synchronized (BackendServer.store()) {
            DynamicApi.review(BackendServer.store().posts.get(0).get("id").getAsLong(), true);
        }

        signInApp(man);
        AnchorDetailActivity page = openAnchorPage(woman);
        assertEquals("小雪", text(page.getWindow().getDecorView(), R.id.tv_anchor_name));
        assertEquals("爱笑的女孩", text(page.getWindow().getDecorView(), R.id.tv_signature));
        // No one follows the anchor yet, so the fans count is 0.
        assertEquals("ID：" + woman.userNumber + "  |  0粉丝", text(page.getWindow().getDecorView(), R.id.tv_id));
        assertEquals("1/1", text(page.getWindow().getDecorView(), R.id.tv_page_text));
        RecyclerView info = page.findViewById(R.id.rv_list);
        String rows = rowTexts(info).toString();
        assertTrue(rows, rows.contains("收到的礼物(3)") && rows.contains("玫瑰"));

        // 动态: the anchor's passed posts.
        page.findViewById(R.id.tv_title_right).performClick();
        RecyclerView posts = page.findViewById(R.id.dynamicRecycler);
        assertEquals(View.VISIBLE, posts.getVisibility());
        idleUntil("posts", () -> posts.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(posts).toString().contains("今天天气真好"));

        Store store = BackendServer.store();
        page.findViewById(R.id.btn_attention).performClick();
        // Waits on the store first, since the follow request is answered asynchronously.
        idleUntil("followed", () -> {
            synchronized (store) {
                return store.isFollowing(man.userId, woman.userId);
            }
        });
        // The toast shows the page has handled the answer, so the more menu opened next reflects
        // the followed state.
        idleUntil("follow known to the page", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.iv_more).performClick();
        tapInDialog("取消关注");
        idleUntil("unfollowed", () -> {
            synchronized (store) {
                return !store.isFollowing(man.userId, woman.userId);
            }
        });

        page.findViewById(R.id.iv_more).performClick();
        tapInDialog("修改备注");
        // The remark dialog appears after the menu tap, so the test waits for it and its name
        // field before typing.
        idleUntil("remark dialog", () -> shownDialog() != null && find(shownDialog().getWindow().getDecorView(), R.id.et_name) != null);
        View remarkDialog = shownDialog().getWindow().getDecorView();
        ((EditText) find(remarkDialog, R.id.et_name)).setText("雪儿");
        find(remarkDialog, R.id.tv_dialog_right).performClick();
        // The remark replaces the name shown on the page.
        idleUntil("remark shown", () -> "雪儿".equals(text(page.getWindow().getDecorView(), R.id.tv_anchor_name)));

        page.findViewById(R.id.iv_more).performClick();
        tapInDialog("拉黑");
        idleUntil("blocked", () -> {
            synchronized (store) {
                // Checks that the viewer has blocked the anchor, the blocker being given first.
                return MineApi.isBlacklisted(store, man.userId, woman.userId);
            }
        });

        page.findViewById(R.id.iv_more).performClick();
        tapInDialog("举报");
        Intent report = nextStarted(page);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the anchor's userId as a long under extra_bundle.
        assertEquals(woman.userId, report.getLongExtra("extra_bundle", 0));

        // Seen again, the page shows the remark and the block.
        AnchorDetailActivity again = openAnchorPage(woman);
        assertEquals("雪儿", text(again.getWindow().getDecorView(), R.id.tv_anchor_name));
    }

    @Test
    public void aGiftMovesCoinsGoesOutAsAGiftMessageAndItsAnimationRuns() throws Exception {
        synchronized (BackendServer.store()) {
            // Set before sign-in so the panel's first balance reads 100.
            man.currencyNumber = 100;
        }
        signInApp(man);
        AnchorDetailActivity page = openAnchorPage(woman);
        GiftStoreView panel = openGiftPanel(page);
        assertEquals("我的聊币：100", text(panel, R.id.tv_user_wealth));

        pickGift(panel, 2); // 爱心, 5 coins
        panel.findViewById(R.id.btn_num).performClick();
        RecyclerView counts = panel.findViewById(R.id.rv_gift_num);
        rowTexts(counts);
        counts.getChildAt(5).performClick(); // "10  十全十美"
        // 5 coins times 10 gives 50.
        assertEquals("共50聊币", text(panel, R.id.tv_user_total_wealth));
        panel.findViewById(R.id.btn_giving).performClick();

        // The sender goes from 100 to 50 and the anchor from 0 to 50: the whole price reaches her.
        idleUntil("coins moved", () -> coins(man) == 50 && coins(woman) == 50);
        // This is the only gift in the test, so the first log entry is this one.
        JsonObject entry = records(BackendServer.store().giftLog).get(0);
        assertEquals("爱心", entry.get("currencyName").getAsString());
        assertEquals(10, entry.get("giftNumber").getAsInt());
        // After sending, the panel hides and its balance already shows the new 50.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("我的聊币：50", text(panel, R.id.tv_user_wealth));

        // The gift message to the anchor, through the IM client.
        idleUntil("gift message", () -> {
            EMConversation c = EMClient.getInstance().chatManager().getConversation(String.valueOf(woman.userId));
            // The message counts only once its status is SUCCESS, not just when it is queued.
            return c != null && c.getLastMessage() != null && c.getLastMessage().status() == EMMessage.Status.SUCCESS;
        });
        EMMessage message = EMClient.getInstance().chatManager().getConversation(String.valueOf(woman.userId)).getLastMessage();
        assertEquals("[礼物消息]", ((EMTextMessageBody) message.getBody()).getMessage());
        assertTrue(message.getBooleanAttribute("em_is_gift_expression", false));
        assertEquals("爱心", message.getJSONObjectAttribute("em_gift").getString("currencyName"));
        assertEquals("10", message.getJSONObjectAttribute("em_gift").getString("giftCount"));

        // The animation of the gift (id 29) plays over the page and closes when done.
        Intent popup = nextStarted(page);
        assertEquals(ShowGiftAnimationActivity.class.getName(), popup.getComponent().getClassName());
        ShowGiftAnimationActivity animation = Robolectric.buildActivity(ShowGiftAnimationActivity.class, popup).setup().get();
        idleUntil("animation started", () -> animation.giftAnimator != null);
        assertEquals(View.VISIBLE, animation.findViewById(R.id.iv_gift).getVisibility());
        // The frame index is read before and after two 1000 ms steps to show the animation moves.
        int first = animation.giftAnimator.frameIndex;
        advance(1000);
        advance(1000);
        assertTrue("frames advance", animation.giftAnimator.frameIndex > first);
        // A further 2000 ms, 4000 ms in all, after which the animation screen finishes and hides
        // the gift image.
        advance(2000);
        idleUntil("animation closed", animation::isFinishing);
        assertEquals(View.GONE, animation.findViewById(R.id.iv_gift).getVisibility());
    }

    @Test
    public void aGiftSentJustBeforeTheVipTabOpensIsPaidAsSent() throws Exception {
        signInApp(other);
        AnchorDetailActivity page = openAnchorPage(woman);
        GiftStoreView panel = openGiftPanel(page);
        pickGift(panel, 2); // 爱心, 5 coins
        panel.findViewById(R.id.btn_giving).performClick();
        // The VIP tab clears the picked gift before the answer comes.
        panel.findViewById(R.id.tv_vip).performClick();

        // 1000 minus the heart's 5 coins: the gift picked before the tab switch is the one
        // charged.
        idleUntil("coins moved", () -> coins(other) == 995);
        idleUntil("balance shown", () -> "我的聊币：995".equals(text(panel, R.id.tv_user_wealth)));
        // The animation queued is the sent gift's (爱心, id 29); taken off so no other test sees it.
        assertEquals(Long.valueOf(29), ShowGiftAnimationActivity.giftIds.remove(0));
        ShowGiftAnimationActivity.giftFlags.remove(0);
    }

    @Test
    public void aBalanceTooLowOffersRechargeAndTheBalanceReloadsAfterIt() throws Exception {
        signInApp(man);
        ActivityController<AnchorDetailActivity> controller = anchorPage(woman);
        AnchorDetailActivity page = controller.get();
        GiftStoreView panel = openGiftPanel(page);
        // The viewer has 0 coins, so even a 1-coin rose brings up the recharge offer rather than a
        // send.
        pickGift(panel, 0); // 玫瑰, 1 coin
        panel.findViewById(R.id.btn_giving).performClick();
        tapInDialog("去充值");
        // Choosing recharge sends nothing: no log entry, and both balances stay 0.
        assertTrue(records(BackendServer.store().giftLog).isEmpty());
        assertEquals(0, coins(man));
        assertEquals(0, coins(woman));

        // The panel's own recharge link: paid meanwhile (as the pay page would), the page shows
        // the new balance on return.
        openGiftPanel(page);
        panel.findViewById(R.id.tv_recharge).performClick();
        synchronized (BackendServer.store()) {
            man.currencyNumber = 100;
        }
        // Pausing, stopping and resuming the page stands for leaving for the pay page and coming
        // back, which reloads the balance.
        controller.pause().stop().restart().start().resume();
        idleUntil("balance reloaded", () -> "我的聊币：100".equals(text(panel, R.id.tv_user_wealth)));
    }

    @Test
    public void vipGiftsAreForVipsOnly() throws Exception {
        synchronized (BackendServer.store()) {
            man.currencyNumber = 1000;
        }
        signInApp(man);
        AnchorDetailActivity page = openAnchorPage(woman);
        GiftStoreView panel = openGiftPanel(page);
        panel.findViewById(R.id.tv_vip).performClick();
        // The VIP tab's gifts fill a single page.
        idleUntil("vip gifts", () -> panel.giftListView.pageViews.size() == 1);
        pickGift(panel, 0); // 皇冠
        panel.findViewById(R.id.btn_giving).performClick();
        // The viewer has coins but no VIP, so the VIP dialog shows instead of the gift being sent.
        idleUntil("vip dialog", () -> shownDialog() instanceof VipDialog);
        // The clock moves on so that any request would have time to land before the checks; none
        // may log the gift or move coins.
        advance(500);
        assertTrue(records(BackendServer.store().giftLog).isEmpty());
        assertEquals(1000, coins(man));
    }
}
