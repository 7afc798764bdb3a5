/*
 * Stand-in for the app's backend server: the Mine tab, settings and wallet (see BackendServer), all
 * computed from what was sent before: visits, follows, blacklists, feedback, the gift log, sessions.
 *
 * GET  business/visitors/list                who visited the caller's page (recordVisit), newest first
 * GET  user/attention/attentionUserList      attentionUserId: that user's fans ("attention": the caller follows back)
 * GET  user/attention/userList               userId: the users that user follows, last followed first
 * POST user/attention/add, user/attention/remove   {attentionUserId}
 * GET  business/blacklist/list               the caller's blacklist
 * POST business/blacklist/add                {blacklistUserId}
 * POST business/blacklist/remove             {id}: an entry of the caller's blacklist
 * POST business/report/add                   ReportAddRequestBean; reportUserId 0 is feedback to the platform
 * GET  combo/giftLog/list                    userId: the gifts that user received; anchorUserId: the gifts that
 *                                            user sent (MyGiftActivity asks "送出礼物" with anchorUserId); one
 *                                            row per gift (GiftBean) with the number summed
 * POST logout                                ends the token's session
 * POST system/user/writtenOff                cancels the account (the user and its sessions are gone)
 * POST system/user/authPhone                 {username, code, uuid}: binds a phone; the SMS code is checked
 * POST system/user/authWx                    {openId, nickname, avatar}: binds a WeChat account
 * POST system/user/setPopupStatus            {popup} 1/0: the push switch
 * POST system/expansion/editOnlineStatus     {userOnlineStatus}: "4" online, "5" do not disturb, "1" offline
 * GET  combo/exchange/list                   the exchange options (Store.exchangeItems) and the ingot balance
 * GET  system/anchorAuth/anchorDrawMoneyInfo the name withdrawals are paid to
 * POST system/anchorAuth/anchorDrawMoney     AnchorDrawMoneyRequestBean: a withdraw request for an exchange
 *                                            option; its ingots are taken from the balance and the request
 *                                            stays pending (nothing is paid out here)
 * GET  combo/order/anchorList                the caller's withdraw requests (AnchorDrawListBean)
 * GET  up/*                                  the app package of the version the server holds (the
 *                                            upgrade download, see app.device.DownloadHelper)
 *
 * The banners of system/user/getInfo (homeBanner, mineBanner) are the ones the server's operator
 * set with setBanner(...); there are none until then.
 *
 * Gift log entries are read as {userId: sender, anchorUserId: receiver, giftId, currencyName,
 * currencyUrl, giftNumber}, the fields of SendGiftRequestBean / GiftComboItemBean.
 */
package backend;

import static backend.Call.longOf;
import static backend.Call.now;
import static backend.Call.text;
import static backend.Call.trim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MineApi {

    /** Online status values (BitmapUtils.getAnchorStatusIcon): 1 offline, 4 online, 5 do not disturb. */
    static final Set<String> ONLINE_STATUSES = new LinkedHashSet<String>(java.util.Arrays.asList("1", "2", "3", "4", "5"));

    /** bannerType of a banner on the home tabs (homeBanner) and on the Mine tab (mineBanner). */
    public static final String BANNER_HOME = "home";
    public static final String BANNER_MINE = "mine";

    private MineApi() {
    }

    static void register(Routes routes) {
        routes.authGet("business/visitors/list", MineApi::visitors);
        routes.authGet("user/attention/attentionUserList", MineApi::fans);
        routes.authGet("user/attention/userList", MineApi::follows);
        routes.authPost("user/attention/add", call -> attention(call, true));
        routes.authPost("user/attention/remove", call -> attention(call, false));
        routes.authGet("business/blacklist/list", MineApi::blacklist);
        routes.authPost("business/blacklist/add", MineApi::blacklistAdd);
        routes.authPost("business/blacklist/remove", MineApi::blacklistRemove);
        routes.authPost("business/report/add", MineApi::report);
        routes.authGet("combo/giftLog/list", MineApi::giftLog);
        routes.authPost("logout", MineApi::logout);
        routes.authPost("system/user/writtenOff", MineApi::writtenOff);
        routes.authPost("system/user/authPhone", MineApi::authPhone);
        routes.authPost("system/user/authWx", MineApi::authWx);
        routes.authPost("system/user/setPopupStatus", MineApi::setPopupStatus);
        routes.authPost("system/expansion/editOnlineStatus", MineApi::editOnlineStatus);
        routes.authGet("combo/exchange/list", MineApi::exchangeList);
        routes.authGet("system/anchorAuth/anchorDrawMoneyInfo", MineApi::drawMoneyInfo);
        routes.authPost("system/anchorAuth/anchorDrawMoney", MineApi::drawMoney);
        routes.authGet("combo/order/anchorList", MineApi::drawList);
        routes.get("up/*", MineApi::appPackage);
    }

    // ---- banners ------------------------------------------------------------------------------

    /**
     * Sets a banner as the server's operator would: a plain picture kept as an upload, linking to
     * bannerHref, shown where bannerType (BANNER_HOME, BANNER_MINE) says. Returns its id.
     */
    public static long setBanner(String bannerType, String bannerHref) {
        byte[] picture = AnchorApi.solidPng(750, 250, BANNER_HOME.equals(bannerType) ? 0xFF8A3D : 0x7A5CFF);
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject banner = new JsonObject();
            long id = store.nextId();
            banner.addProperty("id", id);
            banner.addProperty("bannerUrl", store.saveUpload("banner.png", picture));
            banner.addProperty("bannerHref", bannerHref);
            banner.addProperty("bannerType", bannerType);
            banner.addProperty("delFlag", "0");
            store.banners.add(banner);
            return id;
        }
    }

    /** The banners of one bannerType, in the order they were set. */
    static JsonArray banners(Store store, String bannerType) {
        JsonArray list = new JsonArray();
        for (JsonObject banner : store.banners) {
            if (bannerType.equals(banner.get("bannerType").getAsString())) {
                list.add(banner);
            }
        }
        return list;
    }

    // ---- visits ------------------------------------------------------------------------------

    /**
     * Records that visitorId opened userId's page (to be called by the endpoints that serve another
     * user's page); one's own page is no visit.
     */
    public static void recordVisit(Store store, long visitorId, long userId) {
        if (visitorId == userId || store.user(visitorId) == null || store.user(userId) == null) {
            return;
        }
        JsonObject v = new JsonObject();
        v.addProperty("id", store.nextId());
        v.addProperty("userId", userId);
        v.addProperty("visitorsUserId", visitorId);
        v.addProperty("createTime", now());
        store.visits.add(v);
    }

    /** The users who visited userId's page, last visit first, each once. */
    static List<Long> visitorIds(Store store, long userId) {
        Set<Long> ids = new LinkedHashSet<Long>();
        for (int i = store.visits.size() - 1; i >= 0; i--) {
            JsonObject v = store.visits.get(i);
            if (v.get("userId").getAsLong() == userId) {
                long visitor = v.get("visitorsUserId").getAsLong();
                if (store.user(visitor) != null) {
                    ids.add(visitor);
                }
            }
        }
        return new ArrayList<Long>(ids);
    }

    static Object visitors(Call call) {
        Store store = call.store();
        long me = call.user().userId;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Long id : visitorIds(store, me)) {
            JsonObject row = person(store.user(id));
            row.remove("userId");
            row.addProperty("visitorsUserId", id);
            row.addProperty("createTime", lastVisit(store, id, me));
            rows.add(row);
        }
        return page(call, rows);
    }

    private static String lastVisit(Store store, long visitor, long userId) {
        for (int i = store.visits.size() - 1; i >= 0; i--) {
            JsonObject v = store.visits.get(i);
            if (v.get("userId").getAsLong() == userId && v.get("visitorsUserId").getAsLong() == visitor) {
                return v.get("createTime").getAsString();
            }
        }
        return null;
    }

    // ---- follows -----------------------------------------------------------------------------

    static Object fans(Call call) {
        Store store = call.store();
        long me = call.user().userId;
        long of = call.queryLong("attentionUserId", me);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (User u : store.users.values()) {
            if (store.isFollowing(u.userId, of)) {
                JsonObject row = person(u);
                row.addProperty("attention", store.isFollowing(me, u.userId));
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return page(call, rows);
    }

    static Object follows(Call call) {
        Store store = call.store();
        long of = call.queryLong("userId", call.user().userId);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        Set<Long> set = store.follows.get(of);
        if (set != null) {
            for (Long id : set) {
                User u = store.user(id);
                if (u != null) {
                    JsonObject row = person(u);
                    row.remove("userId");
                    row.addProperty("attentionUserId", u.userId);
                    rows.add(row);
                }
            }
        }
        Collections.reverse(rows);
        return page(call, rows);
    }

    static Object attention(Call call, boolean add) {
        Store store = call.store();
        long me = call.user().userId;
        long target = requiredId(call, "attentionUserId");
        if (store.user(target) == null) {
            throw ApiError.fail("用户不存在");
        }
        if (add) {
            if (target == me) {
                throw ApiError.fail("不能关注自己");
            }
            store.follow(me, target);
            return Reply.ok(null, "关注成功");
        }
        if (!store.unfollow(me, target)) {
            throw ApiError.fail("您还没有关注该用户");
        }
        return Reply.ok(null, "取消关注成功");
    }

    // ---- blacklist ---------------------------------------------------------------------------

    /** Whether owner has put userId on its blacklist. */
    public static boolean isBlacklisted(Store store, long owner, long userId) {
        for (JsonObject e : store.blacklist) {
            if (e.get("userId").getAsLong() == owner && e.get("blacklistUserId").getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    static Object blacklist(Call call) {
        Store store = call.store();
        long me = call.user().userId;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject e : store.blacklist) {
            if (e.get("userId").getAsLong() != me) {
                continue;
            }
            User u = store.user(e.get("blacklistUserId").getAsLong());
            if (u == null) {
                continue;
            }
            JsonObject row = person(u);
            row.remove("userId");
            row.addProperty("id", e.get("id").getAsLong());
            row.addProperty("blacklistUserId", u.userId);
            row.addProperty("createTime", e.get("createTime").getAsString());
            rows.add(row);
        }
        Collections.reverse(rows);
        return page(call, rows);
    }

    static Object blacklistAdd(Call call) {
        Store store = call.store();
        long me = call.user().userId;
        long target = requiredId(call, "blacklistUserId");
        if (store.user(target) == null) {
            throw ApiError.fail("用户不存在");
        }
        if (target == me) {
            throw ApiError.fail("不能拉黑自己");
        }
        if (isBlacklisted(store, me, target)) {
            throw ApiError.fail("该用户已在黑名单中");
        }
        JsonObject e = new JsonObject();
        e.addProperty("id", store.nextId());
        e.addProperty("userId", me);
        e.addProperty("blacklistUserId", target);
        e.addProperty("createTime", now());
        store.blacklist.add(e);
        return Reply.ok(null, "拉黑成功");
    }

    static Object blacklistRemove(Call call) {
        Store store = call.store();
        long me = call.user().userId;
        long id = requiredId(call, "id");
        Iterator<JsonObject> it = store.blacklist.iterator();
        while (it.hasNext()) {
            JsonObject e = it.next();
            if (e.get("id").getAsLong() == id && e.get("userId").getAsLong() == me) {
                it.remove();
                return Reply.ok(null, "解除拉黑成功");
            }
        }
        throw ApiError.fail("该用户不在您的黑名单中");
    }

    // ---- feedback and reports ----------------------------------------------------------------

    static Object report(Call call) {
        Store store = call.store();
        JsonObject body = call.jsonObject();
        String type = trim(call.str("reportType"));
        String description = trim(call.str("description"));
        long reported = body.has("reportUserId") && !body.get("reportUserId").isJsonNull() ? body.get("reportUserId").getAsLong() : 0;
        if (reported != 0 && store.user(reported) == null) {
            throw ApiError.fail("被举报的用户不存在");
        }
        if (reported == 0 && description == null) {
            throw ApiError.fail("请输入问题描述");
        }
        if (reported != 0 && type == null) {
            throw ApiError.fail("请选择举报类型");
        }
        JsonObject r = body.deepCopy();
        r.addProperty("id", store.nextId());
        r.addProperty("userId", call.user().userId);
        r.addProperty("reportUserId", reported);
        r.addProperty("createTime", now());
        store.reports.add(r);
        return Reply.ok(null, reported == 0 ? "反馈成功" : "举报成功");
    }

    // ---- gifts -------------------------------------------------------------------------------

    static Object giftLog(Call call) {
        Store store = call.store();
        String sender = call.query("anchorUserId");
        // With anchorUserId: the gifts that user sent; else the gifts userId (the caller) received.
        if (sender != null && !sender.trim().isEmpty()) {
            return page(call, AnchorApi.giftsOf(store, call.queryLong("anchorUserId", 0), true));
        }
        return page(call, AnchorApi.giftsOf(store, call.queryLong("userId", call.user().userId), false));
    }

    // ---- account -----------------------------------------------------------------------------

    static Object logout(Call call) {
        call.store().revokeToken(call.token());
        return Reply.ok(null, "退出成功");
    }

    static Object writtenOff(Call call) {
        Store store = call.store();
        User u = call.user();
        store.removeUser(u);
        store.blacklist.removeIf(e -> e.get("userId").getAsLong() == u.userId || e.get("blacklistUserId").getAsLong() == u.userId);
        store.visits.removeIf(v -> v.get("userId").getAsLong() == u.userId || v.get("visitorsUserId").getAsLong() == u.userId);
        return Reply.ok(null, "注销成功");
    }

    static Object authPhone(Call call) {
        Store store = call.store();
        User u = call.user();
        String phone = trim(call.str("username"));
        if (!Store.isPhoneNumber(phone)) {
            throw ApiError.fail("手机号格式不正确");
        }
        User owner = store.userByPhone(phone);
        if (owner != null && owner.userId != u.userId) {
            throw ApiError.fail("该手机号已绑定其他账号");
        }
        store.useSmsCode(phone, call.str("code"), trim(call.str("uuid")));
        store.bindPhone(u, phone);
        return Reply.ok(null, "绑定成功");
    }

    static Object authWx(Call call) {
        Store store = call.store();
        User u = call.user();
        String openId = trim(call.str("openId"));
        if (openId == null) {
            throw ApiError.fail("微信授权失败");
        }
        User owner = store.userByOpenId(openId);
        if (owner != null && owner.userId != u.userId) {
            throw ApiError.fail("该微信已绑定其他账号");
        }
        store.bindOpenId(u, openId);
        return Reply.ok(null, "绑定成功");
    }

    static Object setPopupStatus(Call call) {
        String popup = trim(call.str("popup"));
        if (!"0".equals(popup) && !"1".equals(popup)) {
            throw ApiError.fail("参数错误");
        }
        call.user().isPopup = "1".equals(popup);
        return Reply.ok(null, "设置成功");
    }

    static Object editOnlineStatus(Call call) {
        String status = trim(call.str("userOnlineStatus"));
        if (status == null || !ONLINE_STATUSES.contains(status)) {
            throw ApiError.fail("状态参数错误");
        }
        User u = call.user();
        u.userOnlineStatus = status;
        u.userOnlineStatusDesc = "5".equals(status) ? "勿扰" : "4".equals(status) ? "在线" : "1".equals(status) ? "离线" : "忙碌";
        return Reply.ok(null, "设置成功");
    }

    // ---- withdraw ----------------------------------------------------------------------------

    /** The options a new server offers: 10 ingots to 1 yuan. */
    static List<JsonObject> defaultExchangeItems() {
        List<JsonObject> items = new ArrayList<JsonObject>();
        int[] ingots = {100, 500, 1000};
        for (int i = 0; i < ingots.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("exchangeName", (ingots[i] / 10) + "元");
            o.addProperty("exchangeIngotNumber", ingots[i]);
            o.addProperty("exchangeMoney", ingots[i] / 10);
            o.addProperty("orderNum", i + 1);
            items.add(o);
        }
        return items;
    }

    static JsonObject exchangeItem(Store store, long id) {
        for (JsonObject o : store.exchangeItems) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    static Object exchangeList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject o : call.store().exchangeItems) {
            list.add(o.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("userIngotNumber", call.user().ingotNumber);
        data.addProperty("userDrawMoney", 0);
        data.add("list", list);
        return data;
    }

    static Object drawMoneyInfo(Call call) {
        User u = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("userName", u.userName);
        data.add("idCard", null);
        return data;
    }

    static Object drawMoney(Call call) {
        Store store = call.store();
        User u = call.user();
        String account = trim(call.str("rechargeAccount"));
        if (account == null) {
            throw ApiError.fail("请输入收款账号");
        }
        JsonObject item = exchangeItem(store, call.jsonObject().has("exchangeId") ? requiredId(call, "exchangeId") : 0);
        if (item == null) {
            throw ApiError.fail("兑换项不存在");
        }
        int ingots = item.get("exchangeIngotNumber").getAsInt();
        if (u.ingotNumber < ingots) {
            throw ApiError.fail("元宝余额不足");
        }
        u.ingotNumber -= ingots;
        JsonObject r = call.jsonObject().deepCopy();
        r.addProperty("ingotNumber", ingots);
        r.addProperty("drawMoney", item.get("exchangeMoney").getAsInt());
        r.addProperty("id", store.nextId());
        r.addProperty("userId", call.user().userId);
        r.addProperty("createTime", now());
        // Nothing pays out here: a request stays pending ("0" 审核中) unless a test decides it.
        r.addProperty("status", "0");
        r.addProperty("statusDesc", "审核中");
        store.withdrawals.add(r);
        return Reply.ok(null, "提交成功");
    }

    static Object drawList(Call call) {
        Store store = call.store();
        User u = call.user();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int i = store.withdrawals.size() - 1; i >= 0; i--) {
            JsonObject w = store.withdrawals.get(i);
            if (w.get("userId").getAsLong() != u.userId) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", w.get("id").getAsLong());
            row.addProperty("createTime", w.get("createTime").getAsString());
            row.addProperty("price", String.valueOf(longOrZero(w.get("drawMoney"))));
            row.addProperty("ingotNumber", longOrZero(w.get("ingotNumber")));

            row.addProperty("status", w.get("status").getAsString());
            row.addProperty("statusDesc", w.get("statusDesc").getAsString());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("userIngotNumber", u.ingotNumber);
        data.addProperty("userDrawMoney", 0);
        data.add("list", BackendServer.GSON.toJsonTree(page(call, rows)));
        return data;
    }

    // ---- app package -------------------------------------------------------------------------

    /** A package (zip) for the version the server holds; its "version.txt" names that version. */
    static Object appPackage(Call call) {
        AppVersion v = call.store().appVersion;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("versionName=" + v.appVersion + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw ApiError.fail("安装包生成失败");
        }
        return Reply.file(bytes.toByteArray(), "application/vnd.android.package-archive");
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The public fields of a user shown in the lists (UserDetailInfoBean names). */
    static JsonObject person(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("age", u.age);
        o.addProperty("sex", u.sex);
        o.addProperty("signature", u.signature);
        return o;
    }

    /** BaseInnerBean {total, rows} of the page pageNum (from 1) of pageSize rows. */
    static JsonObject page(Call call, List<JsonObject> all) {
        int pageNum = Math.max(1, call.queryInt("pageNum", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 10));
        JsonArray rows = new JsonArray();
        long from = (long) (pageNum - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            rows.add(all.get((int) i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", rows);
        return data;
    }

    private static long requiredId(Call call, String field) {
        String v = trim(call.str(field));
        if (v == null) {
            throw ApiError.fail("缺少参数: " + field);
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw ApiError.fail("参数格式错误: " + field);
        }
    }

    private static long longOrZero(JsonElement e) {
        Long v = longOf(text(e));
        return v == null ? 0 : v;
    }
}
