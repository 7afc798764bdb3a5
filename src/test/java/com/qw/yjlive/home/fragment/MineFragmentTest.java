/*
 * Robolectric tests of the 我的 tab in HomeActivity. Each test seeds users and records in the
 * in-process backend, changing user fields under the store's lock and recording visits and follows
 * through tokens from signIn. It then calls signInApp, so the app's session belongs to the user
 * under test, and starts the home screen on TAB_MINE. Screens the tab launches are taken from the
 * shadow's next started intent and built with Robolectric.buildActivity, so a flow across several
 * activities is driven one step at a time. Loading is asynchronous, so idleUntil polls a condition
 * before any assertion reads a view.
 */
package com.qw.yjlive.home.fragment;

import static com.qw.yjlive.home.HomeTestSupport.advance;
import static com.qw.yjlive.home.HomeTestSupport.coins;
import static com.qw.yjlive.home.HomeTestSupport.findAll;
import static com.qw.yjlive.home.HomeTestSupport.idleUntil;
import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.rowTexts;
import static com.qw.yjlive.home.HomeTestSupport.signIn;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.home.HomeTestSupport.startHome;
import static com.qw.yjlive.mine_setting.MineTestSupport.follow;
import static com.qw.yjlive.mine_setting.MineTestSupport.get;
import static com.qw.yjlive.mine_setting.MineTestSupport.row;
import static com.qw.yjlive.mine_setting.MineTestSupport.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hyphenate.easeui.R;
import com.qw.yjlive.AliPayEntryActivity;
import com.qw.yjlive.AliPayResultActivity;
import com.qw.yjlive.IngotExchangeActivity;
import com.qw.yjlive.home.HomeActivity;
import com.qw.yjlive.mine_setting.MineSettingActivity;
import com.qw.yjlive.mine_setting.MyInviteActivity;
import com.qw.yjlive.mine_setting.WithdrawActivity;
import com.qw.yjlive.mine_setting.WithdrawLogActivity;
import com.qw.yjlive.web.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.UserManager;
import backend.BackendServer;
import backend.MineApi;
import backend.PayApi;
import backend.User;

/** 我的: the profile header, the balance and the menu, as the server's records make them. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        // Every test below seeds users and reads records through the backend, so it is started
        // before each test.
        startBackend();
    }

    /**
     * Casts the found view to TextView, so an id whose view is not a TextView throws
     * ClassCastException instead of returning text.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** A VIP man: his header with the visits and follows the server recorded, his coins, his menu. */
    @Test
    public void manSeesHeaderCountsCoinsAndHisMenu() throws Exception {
        User me = newUser("0", "阿明", 26);
        User a = newUser("1", "小雪", 22);
        User b = newUser("1", "小雨", 23);
        User c = newUser("1", "小云", 24);
        // User fields are changed while holding the store's monitor, the lock the tests also hold
        // when they read the store.
        synchronized (BackendServer.store()) {
            me.level = "2";
            me.theTermDesc = "VIP会员 2030-01-01到期";
            me.currencyNumber = 520;
        }
        // a's token is kept so that a visits twice and b once; the visitor count expected below is
        // 2, not 3, so repeat visits by one user count once.
        String aToken = signIn(a);
        visit(aToken, me);
        visit(signIn(b), me);
        visit(aToken, me);

        // c's follow makes the fan count 1. The two follows by me come after signInApp because
        // they use the token of the signed-in app user, which gives the attention count 2.
        follow(signIn(c), me);
        signInApp(me);
        follow(UserManager.getInstance().getUserToken(), a);
        follow(UserManager.getInstance().getUserToken(), b);

        // The header is filled by an asynchronous load, so the nickname is awaited before the
        // other fields are read.
        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        idleUntil("header filled", () -> "阿明".equals(text(home, R.id.tv_nickname)));
        assertEquals("ID:" + me.userNumber, text(home, R.id.tv_id));
        // level "2" is shown with the LV prefix.
        assertEquals("LV2", text(home, R.id.tv_level));
        assertEquals("2", text(home, R.id.header_mine_tv_visitor));
        assertEquals("1", text(home, R.id.header_mine_tv_fan));
        assertEquals("2", text(home, R.id.header_mine_tv_attention));
        assertEquals("VIP会员 2030-01-01到期", text(home, R.id.tv_term));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_term).getVisibility());
        // level 2 and a term text make this user VIP, and both the term line and the large badge
        // must be visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.left_top_fl_iv_anchor_badge_large).getVisibility());
        // A man's balance is coins (聊币), shown as the whole number 520 beside a 充值 button.
        assertEquals("聊币余额", text(home, R.id.tv_value_label));
        assertEquals("520", text(home, R.id.tv_value));
        assertEquals("充值", text(home, R.id.btn_recharge));

        RecyclerView menu = home.findViewById(R.id.rv);
        // The row texts are joined into one string, so each check is a substring match over the
        // whole menu.
        String rows = rowTexts(menu).toString();
        assertTrue(rows, rows.contains("会员中心") && rows.contains("我的礼物") && rows.contains("问题反馈") && rows.contains("设置"));
        // These rows belong to the anchor, woman or recharge menus and must be absent for a VIP
        // man.
        assertFalse(rows, rows.contains("勿扰模式") || rows.contains("充值中心") || rows.contains("私密视频") || rows.contains("我的邀请"));

        // getNextStartedActivity consumes the recorded intent, so each click is read exactly once.
        row(menu, "设置").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();

        assertEquals(MineSettingActivity.class.getName(), next.getComponent().getClassName());

    }

    /** 充值 opens the pay server's coin page; its payment app comes back unpaid, the balance stays. */
    @Test
    public void rechargeOpensTheCoinPageAndComesBackUnpaid() throws Exception {
        // 30 coins, a balance that must survive an unpaid payment.
        User me = newUser("0", "阿明", 26);
        synchronized (BackendServer.store()) {
            me.currencyNumber = 30;
        }
        signInApp(me);
        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        idleUntil("balance shown", () -> "30".equals(text(home, R.id.tv_value)));

        // The pay page may start after an asynchronous step, so peekNextStartedActivity, which
        // does not consume the intent, is polled first.
        home.findViewById(R.id.btn_recharge).performClick();
        idleUntil("pay page opened", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The web activity is built from the captured intent so that the URL its WebView loaded
        // can be read.
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendServer.baseUrl() + "yujian-web/payDynamic/chatcoin?"));
        // Fetches the same page from the backend by its path relative to baseUrl, so its HTML can
        // be checked; it shows the balance as 聊币余额：30.
        String page = get("", url.substring(BackendServer.baseUrl().length()));
        assertTrue(page, page.contains("聊币余额：30"));

        // The user taps the first option: the page hands over to the payment app, which returns unpaid.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        // The first href in the page stands for the first payment option the user would tap.
        assertTrue(page, link.find());
        // The href is HTML-escaped, so &amp; is turned back into &. A true return means the page's
        // WebViewClient handles the link itself and does not load it in the WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1).replace("&amp;", "&")));
        // payApp answers the intent the web activity started, which here ends in an unpaid result.
        assertTrue(PayApi.payApp(web, shadowOf(web).getNextStartedActivity()));
        // The return is started from the application context, so the application's shadow is
        // polled rather than the activity's.
        idleUntil("back from the payment app", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AliPayEntryActivity result = Robolectric.buildActivity(AliPayEntryActivity.class, back).setup().get();
        // The result screen reports 购买失败, and the server balance is still 30.
        assertEquals("购买失败", ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals(30, coins(me));
    }

    /** A woman anchor: her ingots, and the do-not-disturb row switching her status on the server. */
    @Test
    public void anchorSeesIngotsAndSwitchesDoNotDisturb() throws Exception {
        // A woman (gender "1") marked as anchor, holding 12.5 ingots.
        User me = newUser("1", "小雪", 22);
        synchronized (BackendServer.store()) {
            me.isAnchor = true;
            me.ingotNumber = 12.5f;
        }
        signInApp(me);

        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        // An anchor's balance is ingots under 我的元宝, printed with two decimals: 12.5 becomes
        // "12.50".
        idleUntil("balance shown", () -> "我的元宝".equals(text(home, R.id.tv_value_label)));
        assertEquals("12.50", text(home, R.id.tv_value));
        RecyclerView menu = home.findViewById(R.id.rv);
        List<String> rows = rowTexts(menu);
        assertTrue(rows.toString(), rows.toString().contains("勿扰模式") && rows.toString().contains("主播认证"));
        // The VIP row is a man's row and does not appear in her menu.
        assertFalse(rows.toString(), rows.toString().contains("会员中心"));

        // The same row is tapped twice. The first tap sets her server status to "5" and shows the
        // do-not-disturb toast; the second sets it back to "4", online.
        View row = row(menu, "勿扰模式");
        row.performClick();
        // The User object is the server's record, so its status field shows the change the app
        // asked for.
        idleUntil("do not disturb on the server", () -> "5".equals(me.userOnlineStatus));
        idleUntil("toast", () -> "您已切换为勿扰状态".equals(ShadowToast.getTextOfLatestToast()));
        ImageView switchView = row.findViewById(R.id.iv_right);
        // getCreatedFromResId identifies the drawable resource behind the switch icon.
        assertEquals(R.drawable.icon_switch_on, shadowOf(switchView.getDrawable()).getCreatedFromResId());
        // While do-not-disturb is on, UserManager reports the user as in a call.
        assertTrue(UserManager.getInstance().isInCall());

        row.performClick();
        idleUntil("online again", () -> "4".equals(me.userOnlineStatus));
        idleUntil("toast", () -> "您已切换为在线状态".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_switch_off, shadowOf(switchView.getDrawable()).getCreatedFromResId());
    }

    /** A woman: 兑换 → an exchange option → 我的邀请 → 我的钱包 → 提现记录 lists that request, pending. */
    @Test
    public void womanExchangesIngotsAndFindsTheRequestInHerWithdrawLog() throws Exception {
        // 600 ingots, enough for the 500元宝 option, which the log lists as 50元.
        User me = newUser("1", "小雪", 22);
        synchronized (BackendServer.store()) {
            me.ingotNumber = 600;
        }
        signInApp(me);

        HomeActivity home = startHome(HomeActivity.TAB_MINE).get();
        // For a woman the button under the balance reads 兑换 instead of 充值.
        idleUntil("balance shown", () -> "兑换".equals(text(home, R.id.btn_recharge)));
        View exchangeButton = home.findViewById(R.id.btn_recharge);
        assertTrue(exchangeButton.isShown());
        exchangeButton.performClick();
        IngotExchangeActivity exchange = Robolectric.buildActivity(IngotExchangeActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView options = exchange.findViewById(R.id.rv_exchange);
        // The exchange list is filled asynchronously and is expected to hold three options.
        idleUntil("options listed", () -> options.getAdapter().getItemCount() == 3);
        View option = row(options, "500元宝");
        // The option fills the list's width beside its 兑换 pill.
        assertEquals(options.getWidth(), option.getWidth());
        option.findViewById(R.id.btn_exchange).performClick();
        AliPayResultActivity form = Robolectric.buildActivity(AliPayResultActivity.class,
                shadowOf(exchange).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.et_recharge_account)).setText("xiaoxue@example.com");
        form.findViewById(R.id.btn_exchange).performClick();
        // Waits until the server has kept exactly one withdrawal, then reads its createTime so the
        // log row can be matched exactly.
        idleUntil("request kept", () -> BackendServer.store().withdrawals.size() == 1);
        String time = BackendServer.store().withdrawals.get(0).get("createTime").getAsString();

        // The home activity is still alive, so its menu row starts the next screen in the chain.
        row(home.findViewById(R.id.rv), "我的邀请").performClick();
        MyInviteActivity invite = Robolectric.buildActivity(MyInviteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        invite.findViewById(R.id.bt_pocket).performClick();
        WithdrawActivity wallet = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        wallet.findViewById(R.id.tv_title_right).performClick();
        WithdrawLogActivity log = Robolectric.buildActivity(WithdrawLogActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView list = log.findViewById(R.id.rv_withdraw_log);
        idleUntil("request listed", () -> list.getAdapter().getItemCount() == 1);
        // rowTexts joins a row's visible texts as "a|b|…|": amount and channel, time, then the
        // pending state 审核中.
        assertEquals("[50元 - 提现到支付宝|" + time + "|审核中|]", rowTexts(list).toString());
    }

    /** The banners the operator set: the home tabs turn white, 我的 shows its banner and a tap opens its link. */
    @Test
    public void operatorBannersColourTheHomeTabsAndOpenFromMine() throws Exception {
        // Both banners are set before sign-in and start, so the first load already sees them.
        MineApi.setBanner(MineApi.BANNER_HOME, "http://example.com/home-event");
        MineApi.setBanner(MineApi.BANNER_MINE, "http://example.com/mine-event");
        signInApp(newUser("0", "阿明", 26));
        HomeActivity home = startHome(HomeActivity.TAB_RECOMMEND).get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // With a home banner set, the text of the tab at index 1 is white.
        TextView tab = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_text);
        assertEquals(Color.WHITE, tab.getCurrentTextColor());

        home.findViewById(R.id.tv_home_tab_mine).performClick();
        View banner = home.findViewById(R.id.bannerView);
        idleUntil("banner shown", () -> banner.getVisibility() == View.VISIBLE);
        advance(2000); // UserManager.isClickAllowed ignores a tap within two seconds of the clock's start
        // The first ImageView inside the banner is the banner image; tapping it opens the mine
        // banner's link in CommonWebViewActivity.
        findAll(banner, ImageView.class).get(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
        assertEquals("http://example.com/mine-event", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
