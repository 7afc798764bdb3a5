/*
 * Stand-in for the pay server that UserManager.requestPayUrl asks (its host comes from the system
 * property "yjlive.payBase", which BackendServer.start() points at the backend stand-in), its pay
 * pages, and the payment app those pages hand over to. Nothing is ever paid: no coin and no VIP
 * level is credited.
 *
 * GET yujian-web/api/getPayUrl        userId: {"payListAz":[{url_vip, url_chat, zfway, key_zfb, type,
 *                                     key_wx}]} (not the app's envelope; GetPayUrlBean), the page URLs
 *                                     on the host that was asked; an unknown user gets an empty list
 * GET yujian-web/payDynamic/chatcoin  userId, key_zfb: the coin page (the user's balance and the coin
 *                                     options, each a link to the payment app)
 * GET yujian-web/payDynamic/vipbuy    userId, key_zfb: the VIP page (the user's VIP term and the VIP
 *                                     options, each a link to the payment app)
 *
 * The payment app: payApp(context, intent) takes the link a page handed over (the app's ACTION_VIEW
 * intent, scheme "alipays") and returns to the app's AliPayEntryActivity unpaid
 * ("a_li_play_result" false).
 */
package backend;

import static backend.Call.longOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class PayApi {

    /** The system property that points UserManager.requestPayUrl at this server. */
    public static final String PAY_BASE_PROPERTY = "yjlive.payBase";

    static final String PAGES = "yujian-web/payDynamic/";

    /** The options of each page: what is bought and its price (yuan). */
    private static final String[][] COIN_OPTIONS = {{"60聊币", "6"}, {"300聊币", "30"}, {"980聊币", "98"}};
    private static final String[][] VIP_OPTIONS = {{"VIP1个月", "30"}, {"VIP3个月", "78"}, {"VIP12个月", "228"}};

    private PayApi() {
    }

    static void register(Routes routes) {
        routes.get("yujian-web/api/getPayUrl", new Routes.Handler() {
            @Override
            public Object handle(Call call) {
                JsonArray list = new JsonArray();
                if (userOf(call) != null) {
                    String base = "http://" + call.header("Host") + "/" + PAGES;
                    JsonObject az = new JsonObject();
                    az.addProperty("url_vip", base + "vipbuy");
                    az.addProperty("url_chat", base + "chatcoin");
                    az.addProperty("zfway", "0");
                    az.addProperty("key_zfb", "pay_type_zfb_1");
                    az.addProperty("type", "app");
                    az.addProperty("key_wx", "pay_type_wx_2");
                    list.add(az);
                }
                JsonObject answer = new JsonObject();
                answer.add("payListAz", list);
                return Reply.file(answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
            }
        });
        routes.get(PAGES + "chatcoin", new Routes.Handler() {
            @Override
            public Object handle(Call call) {
                User u = requiredUser(call);
                return page(call, u, "聊币充值", "聊币余额：" + u.currencyNumber, COIN_OPTIONS);
            }
        });
        routes.get(PAGES + "vipbuy", new Routes.Handler() {
            @Override
            public Object handle(Call call) {
                User u = requiredUser(call);
                String term = AnchorApi.isVip(u) ? u.theTermDesc : "未开通VIP";
                return page(call, u, "购买VIP", term, VIP_OPTIONS);
            }
        });
    }

    private static User userOf(Call call) {
        Long id = longOf(call.query("userId"));
        return id == null ? null : call.store().user(id);
    }

    private static User requiredUser(Call call) {
        User u = userOf(call);
        if (u == null) {
            throw ApiError.fail("用户不存在");
        }
        return u;
    }

    /** A pay page: the user, a status line and one payment-app link per option. */
    private static Reply page(Call call, User u, String title, String status, String[][] options) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><p>").append(escape(u.nickName)).append(" ID:")
                .append(u.userNumber).append("</p><p>").append(escape(status)).append("</p><ul>");
        for (int i = 0; i < options.length; i++) {
            html.append("<li><a href=\"alipays://pay?payType=").append(Uri.encode(call.query("key_zfb")))
                    .append("&amp;userId=").append(u.userId).append("&amp;item=").append(i)
                    .append("&amp;price=").append(options[i][1]).append("\">").append(options[i][0])
                    .append(" ¥").append(options[i][1]).append(" 支付宝支付</a></li>");
        }
        html.append("</ul></body></html>");
        return Reply.file(html.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * The payment app opening a link that a pay page handed over (intent: the app's ACTION_VIEW
     * intent). Nothing is paid: on the main looper it opens the context's app at
     * AliPayEntryActivity with "a_li_play_result" false. Returns false for a link it does not take.
     */
    public static boolean payApp(final Context context, Intent intent) {
        Uri link = intent.getData();
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || link == null || !"alipays".equals(link.getScheme())) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent back = new Intent();
                back.setClassName(context.getPackageName(), context.getPackageName() + ".AliPayEntryActivity");
                back.putExtra("a_li_play_result", false);
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(back);
            }
        });
        return true;
    }
}
