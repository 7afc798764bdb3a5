/*
 * Stand-in for the app's backend server: voice and video calls and what they cost (see
 * BackendServer), computed from what was sent before: the coins moved by the per-minute charges,
 * the call log and the ratings. The call prices are the ones AnchorApi's videoPrice tells the app
 * (AnchorApi.VIDEO_PRICE, AnchorApi.VOICE_PRICE per minute).
 *
 * POST system/expansion/editDeduction     CallRecordRequestBean {beUserId: the peer, callType "1" voice /
 *                                         "2" video, number: the minute (1, 2 ...), randomOrder: the call}:
 *                                         the caller pays that minute; the coins go to the peer. A minute
 *                                         already paid is not paid again. A balance too low answers code
 *                                         500 "聊币余额不足" and moves nothing. Answers
 *                                         CallRecordLogResultBean {currencyNumber: the caller's balance}
 * POST business/callLog/add               callType "1"/"2": the caller's record of a call (callDurationSecond,
 *                                         isCall "1" called out / "0" called in, remark "1" connected,
 *                                         randomOrder); answers the caller's balance. Other call types go
 *                                         on to the route registered before (AnchorApi: the message charges)
 * GET  business/callLog/list              pageNum, pageSize: the caller's calls, newest first
 *                                         (CallRecordResultBean, described from the other side)
 * POST business/evaluation/add            ChatEvaluationRequestBean {anchorUserId, grade 1-5, evaluationType,
 *                                         remark}: a rating of a connected call with that user, one per
 *                                         call; answers ChatEvaluationResultBean: up to three other online
 *                                         users of the rated one's sex to call next, or nobodyMsg
 * GET  system/expansion/queryOnlineStatus userId: {onlineStatus, onlineStatusDesc}
 *
 * Kept in Store.callLog (with the message charges of AnchorApi): call records {CallRecordRequestBean
 * fields, id, userId, cost: coins the caller paid for the call, createTime, evaluated} and minute
 * charges {the same with "deduction": true}; ratings in Store.evaluations.
 */
package backend;

import static backend.Call.longOf;
import static backend.Call.now;
import static backend.Call.text;
import static backend.Call.trim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class CallApi {

    /** Call types of the call log: voice and video calls. */
    public static final String VOICE = "1";
    public static final String VIDEO = "2";

    /** How many users a rating answers to call next. */
    static final int SUGGESTIONS = 3;

    private static final String CALL_LOG_PATH = "business/callLog/add";

    private CallApi() {
    }

    static void register(Routes routes) {
        routes.authPost("system/expansion/editDeduction", CallApi::deduct);
        final Routes.Route before = routes.find("POST", CALL_LOG_PATH);
        routes.authPost(CALL_LOG_PATH, call -> addLog(call, before));
        routes.authGet("business/callLog/list", CallApi::logList);
        routes.authPost("business/evaluation/add", CallApi::evaluate);
        routes.authGet("system/expansion/queryOnlineStatus", CallApi::onlineStatus);
    }

    // ---- charges -----------------------------------------------------------------------------

    /** The price (coins) of one minute of this kind of call. */
    public static long minutePrice(String callType) {
        return VIDEO.equals(callType) ? AnchorApi.VIDEO_PRICE : AnchorApi.VOICE_PRICE;
    }

    /** The peer of a request (beUserId): another user that exists. */
    private static User peer(Call call) {
        Long id = longOf(call.str("beUserId"));
        User peer = id == null ? null : call.store().user(id);
        if (peer == null) {
            throw ApiError.fail("对方用户不存在");
        }
        if (peer.userId == call.user().userId) {
            throw ApiError.fail("不能和自己通话");
        }
        return peer;
    }

    private static boolean isCallType(String type) {
        return VOICE.equals(type) || VIDEO.equals(type);
    }

    private static JsonObject balance(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("currencyNumber", u.currencyNumber);
        return o;
    }

    /** The per-minute charge of a call: minute n of call randomOrder, once. */
    static Object deduct(Call call) {
        Store store = call.store();
        User payer = call.user();
        User peer = peer(call);
        String type = call.str("callType");
        if (!isCallType(type)) {
            throw ApiError.fail("通话类型错误");
        }
        Long minute = longOf(call.str("number"));
        String order = trim(call.str("randomOrder"));
        if (minute == null || minute < 1 || order == null) {
            throw ApiError.fail("扣费参数错误");
        }
        for (JsonObject c : store.callLog) {
            if (isDeduction(c) && c.get("userId").getAsLong() == payer.userId && order.equals(text(c.get("randomOrder")))
                    && minute.equals(longOf(text(c.get("number"))))) {
                return balance(payer);
            }
        }
        long cost = minutePrice(type);
        store.addCoins(payer, -cost);
        store.addCoins(peer, cost);
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId());
        c.addProperty("userId", payer.userId);
        c.addProperty("beUserId", peer.userId);
        c.addProperty("callType", type);
        c.addProperty("number", minute);
        c.addProperty("randomOrder", order);
        c.addProperty("cost", cost);
        c.addProperty("deduction", true);
        c.addProperty("createTime", now());
        store.callLog.add(c);
        return balance(payer);
    }

    private static boolean isDeduction(JsonObject o) {
        JsonElement e = o.get("deduction");
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** A call's record; the other types (message charges) go to the route registered before. */
    static Object addLog(Call call, Routes.Route before) {
        String type = call.str("callType");
        if (!isCallType(type)) {
            if (before == null) {
                throw ApiError.fail("通话类型错误");
            }
            return before.handler.handle(call);
        }
        Store store = call.store();
        User me = call.user();
        User peer = peer(call);
        Long seconds = longOf(call.str("callDurationSecond"));
        String order = trim(call.str("randomOrder"));
        JsonObject r = new JsonObject();
        r.addProperty("id", store.nextId());
        r.addProperty("userId", me.userId);
        r.addProperty("beUserId", peer.userId);
        r.addProperty("callType", type);
        r.addProperty("callDurationSecond", seconds == null || seconds < 0 ? 0 : seconds);
        r.addProperty("isCall", "0".equals(call.str("isCall")) ? "0" : "1");
        r.addProperty("remark", "1".equals(call.str("remark")) ? "1" : "0");
        r.addProperty("randomOrder", order);
        String date = trim(call.str("callDate"));
        r.addProperty("callDate", date == null ? now() : date);
        r.addProperty("cost", paid(store, me.userId, order));
        r.addProperty("evaluated", false);
        r.addProperty("createTime", now());
        store.callLog.add(r);
        return balance(me);
    }

    /** "05秒" under a minute, "01分05秒" from a minute on (CallRecordActivity leaves out "00秒"). */
    static String duration(long seconds) {
        if (seconds < 60) {
            return String.format(Locale.US, "%02d秒", seconds);
        }
        return String.format(Locale.US, "%02d分%02d秒", seconds / 60, seconds % 60);
    }

    /** Coins the payer paid for the minutes of this call. */
    private static long paid(Store store, long payer, String order) {
        long sum = 0;
        if (order == null) {
            return 0;
        }
        for (JsonObject c : store.callLog) {
            if (isDeduction(c) && c.get("userId").getAsLong() == payer && order.equals(text(c.get("randomOrder")))) {
                sum += c.get("cost").getAsLong();
            }
        }
        return sum;
    }

    /** The caller's call records, newest first. */
    private static List<JsonObject> calls(Store store, long userId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (int i = store.callLog.size() - 1; i >= 0; i--) {
            JsonObject r = store.callLog.get(i);
            if (!isDeduction(r) && r.has("evaluated") && isCallType(text(r.get("callType")))
                    && r.get("userId").getAsLong() == userId) {
                rows.add(r);
            }
        }
        return rows;
    }

    static Object logList(Call call) {
        Store store = call.store();
        User me = call.user();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : calls(store, me.userId)) {
            User peer = store.user(r.get("beUserId").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.get("beUserId").getAsLong());
            if (peer != null) {
                o.addProperty("nickName", peer.nickName);
                o.addProperty("avatar", peer.avatar);
                o.addProperty("age", String.valueOf(peer.age));
                o.addProperty("sex", peer.sex);
            }
            o.addProperty("callDate", text(r.get("callDate")));
            o.addProperty("callDuration", duration(r.get("callDurationSecond").getAsLong()));
            o.addProperty("callType", text(r.get("callType")));
            long cost = r.get("cost").getAsLong();
            o.addProperty("remark", cost > 0 ? "消费" + cost + "聊币" : "");
            o.addProperty("callIn", "0".equals(text(r.get("isCall"))));
            rows.add(o);
        }
        return MineApi.page(call, rows);
    }

    // ---- ratings -----------------------------------------------------------------------------

    static Object evaluate(Call call) {
        Store store = call.store();
        User me = call.user();
        Long anchorId = longOf(call.str("anchorUserId"));
        User anchor = anchorId == null ? null : store.user(anchorId);
        if (anchor == null || anchor.userId == me.userId) {
            throw ApiError.fail("评价对象不存在");
        }
        Long grade = longOf(call.str("grade"));
        if (grade == null || grade < 1 || grade > 5) {
            throw ApiError.fail("请选择1-5星评分");
        }
        String remark = call.str("remark");
        if (remark != null && remark.trim().length() > 50) {
            throw ApiError.fail("评价内容不能超过50字");
        }
        // One rating for each connected call with that user that is not rated yet.
        JsonObject toRate = null;
        for (JsonObject r : calls(store, me.userId)) {
            if (r.get("beUserId").getAsLong() == anchor.userId && "1".equals(text(r.get("remark")))
                    && !r.get("evaluated").getAsBoolean()) {
                toRate = r;
                break;
            }
        }
        if (toRate == null) {
            throw ApiError.fail("没有可以评价的通话");
        }
        toRate.addProperty("evaluated", true);
        JsonObject e = new JsonObject();
        e.addProperty("id", store.nextId());
        e.addProperty("userId", me.userId);
        e.addProperty("anchorUserId", anchor.userId);
        e.addProperty("grade", String.valueOf(grade));
        String types = trim(call.str("evaluationType"));
        e.addProperty("evaluationType", types == null ? "" : types);
        e.addProperty("remark", remark == null ? "" : remark.trim());
        e.addProperty("callLogId", toRate.get("id").getAsLong());
        e.addProperty("createTime", now());
        store.evaluations.add(e);

        JsonArray online = new JsonArray();
        for (User u : store.users.values()) {
            if (online.size() >= SUGGESTIONS) {
                break;
            }
            if (u.userId == me.userId || u.userId == anchor.userId || u.sex == null || !u.sex.equals(anchor.sex)
                    || !HomeApi.isOnline(store, u)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.addProperty("userIdStr", String.valueOf(u.userId));
            o.addProperty("userExpansionId", u.userId);
            o.addProperty("nickName", u.nickName);
            o.addProperty("avatar", u.avatar);
            o.addProperty("signature", u.signature);
            o.addProperty("imAccount", u.imAccount);
            o.addProperty("wealthValue", HomeApi.wealth(store, u));
            o.addProperty("userOnlineStatus", HomeApi.STATUS_ONLINE);
            o.addProperty("userOnlineStatusDesc", HomeApi.statusDesc(HomeApi.STATUS_ONLINE));
            online.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("onlineAnchor", online);
        if (online.size() == 0) {
            data.addProperty("nobodyMsg", "暂时没有在线的主播");
        }
        return data;
    }

    // ---- online status -----------------------------------------------------------------------

    static Object onlineStatus(Call call) {
        User u = call.store().user(call.queryLong("userId", 0));
        if (u == null) {
            throw ApiError.fail("用户不存在");
        }
        String status = HomeApi.onlineStatus(call.store(), u);
        JsonObject o = new JsonObject();
        o.addProperty("onlineStatus", status);
        o.addProperty("onlineStatusDesc", HomeApi.statusDesc(status));
        return o;
    }

    // ---- helpers -----------------------------------------------------------------------------
}
