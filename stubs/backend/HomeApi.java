/*
 * Stand-in for the app's backend server: the home page's lists (see BackendServer), all computed
 * from what was sent before: who signed up and is signed in (a live token means online), their
 * sex, the positions their devices sent, the gift log and the short videos.
 *
 * POST system/position/add               {longitude, latitude, city}: the device's position
 * GET  system/user/list                  pageNum, pageSize, type (0 recommended, 1 newest)
 * GET  system/user/nearbylist            pageNum, pageSize, longitude, latitude, city: by distance
 * GET  system/anchorAuth/flashChatlist   longitude, latitude: online users nearest first (radar)
 * GET  system/anchorAuth/flashChatMatch  online users, in random order (闪聊 matches)
 * GET  system/user/randomTodayStarList   pageSize: online users in random order
 * GET  combo/charismaLog/PhbList         dateCondition day|week: 魅力榜, gift value received
 * GET  combo/currencyLog/PhbList         dateCondition day|week: 财富榜, gift value sent
 * GET  system/user/searchOtherInfo       searchStr: a user by id (userId "0" when none)
 *
 * The lists show the users of the other sex than the caller's (both, while the caller has not
 * chosen), never the caller, never users who have not chosen a sex. Gift log entries are read as
 * {userId: sender, anchorUserId: receiver, coins: totalPrice, else (price | currencyNumber: the
 * gift's price) x giftNumber, createTime: epoch ms or "yyyy-MM-dd HH:mm:ss"}.
 */
package backend;

import static backend.Call.longOf;
import static backend.Call.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class HomeApi {

    /** Online status values of the app (BitmapUtils.getAnchorStatusIcon): 2 busy, 4 online, 5 do not disturb, else offline. */
    static final String STATUS_OFFLINE = "1";
    static final String STATUS_ONLINE = "4";

    /** How many anchors the radar shows at most (RadarView scans up to 15 items). */
    static final int RADAR_SIZE = 15;
    /** How many matches 闪聊 offers at once. */
    static final int MATCH_SIZE = 10;
    /** How many entries a rank list has at most. */
    static final int RANK_SIZE = 30;

    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final Random RANDOM = new Random();

    private HomeApi() {
    }

    static void register(Routes routes) {
        routes.authPost("system/position/add", HomeApi::addPosition);
        routes.authGet("system/user/list", HomeApi::userList);
        routes.authGet("system/user/nearbylist", HomeApi::nearbyList);
        routes.authGet("system/anchorAuth/flashChatlist", HomeApi::flashChatList);
        routes.authGet("system/anchorAuth/flashChatMatch", HomeApi::flashChatMatch);
        routes.authGet("system/user/randomTodayStarList", HomeApi::randomTodayStarList);
        routes.authGet("combo/charismaLog/PhbList", call -> rankList(call, true));
        routes.authGet("combo/currencyLog/PhbList", call -> rankList(call, false));
        routes.authGet("system/user/searchOtherInfo", HomeApi::searchOtherInfo);
    }

    // ---- position ----------------------------------------------------------------------------

    /** Body {longitude, latitude, city}: keeps the position (and the city, when sent). */
    static Object addPosition(Call call) {
        Double longitude = number(call.str("longitude"));
        Double latitude = number(call.str("latitude"));
        if (longitude == null || latitude == null || Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
            throw ApiError.fail("位置参数错误");
        }
        User user = call.user();
        user.longitude = longitude;
        user.latitude = latitude;
        String city = call.str("city");
        if (city != null && !city.trim().isEmpty()) {
            user.currentCity = city.trim();
        }
        return Reply.ok(null, "上报成功");
    }

    // ---- lists -------------------------------------------------------------------------------

    /** BaseInnerBean<AnchorDetailBean>: type 0 online first, then by charm; type 1 newest sign-ups first. */
    static Object userList(Call call) {
        final Store store = call.store();
        final User me = call.user();
        int pageNum = Math.max(1, call.queryInt("pageNum", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 20));
        int type = call.queryInt("type", 0);
        List<User> users = candidates(store, me);
        if (type == 1) {
            Collections.sort(users, new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    return Long.compare(b.userId, a.userId);
                }
            });
        } else {
            final Map<Long, Long> charm = giftTotals(store, true, 0);
            Collections.sort(users, new Comparator<User>() {
                @Override
                public int compare(User a, User b) {
                    int c = Boolean.compare(isOnline(store, b), isOnline(store, a));
                    if (c == 0) c = Boolean.compare(b.isAnchor, a.isAnchor);
                    if (c == 0) c = Long.compare(value(charm, b.userId), value(charm, a.userId));
                    if (c == 0) c = Long.compare(a.userId, b.userId);
                    return c;
                }
            });
        }
        return page(store, users, pageNum, pageSize, null);
    }

    /** BaseInnerBean<AnchorDetailBean>: the users with a known position, nearest to (longitude, latitude) first. */
    static Object nearbyList(Call call) {
        Store store = call.store();
        int pageNum = Math.max(1, call.queryInt("pageNum", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 20));
        double[] from = queryPosition(call);
        List<User> users = new ArrayList<User>();
        for (User u : candidates(store, call.user())) {
            if (u.longitude != null && u.latitude != null) {
                users.add(u);
            }
        }
        sortByDistance(users, from);
        return page(store, users, pageNum, pageSize, from);
    }

    /** BaseInnerBean<AnchorDetailBean>: online users, those with a known position nearest first, at most RADAR_SIZE. */
    static Object flashChatList(Call call) {
        Store store = call.store();
        double[] from = queryPosition(call);
        List<User> users = online(store, candidates(store, call.user()));
        sortByDistance(users, from);
        return page(store, users, 1, RADAR_SIZE, from);
    }

    /** BaseInnerBean<AnchorDetailBean>: online users in random order, at most MATCH_SIZE. */
    static Object flashChatMatch(Call call) {
        Store store = call.store();
        List<User> users = online(store, candidates(store, call.user()));
        Collections.shuffle(users, RANDOM);
        return page(store, users, 1, MATCH_SIZE, null);
    }

    /** List<RandomAnchorListBean>: online users in random order, at most pageSize. */
    static Object randomTodayStarList(Call call) {
        Store store = call.store();
        int pageSize = Math.max(1, call.queryInt("pageSize", 9));
        List<User> users = online(store, candidates(store, call.user()));
        Collections.shuffle(users, RANDOM);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (User u : users.subList(0, Math.min(pageSize, users.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.addProperty("nickName", u.nickName);
            o.addProperty("avatar", u.avatar);
            o.addProperty("wealthValue", wealth(store, u));
            // RandomAnchorListBean.imAccount is a number; an IM account that is not one is left out.
            Long im = longOf(u.imAccount);
            if (im != null) {
                o.addProperty("imAccount", im);
            }
            rows.add(o);
        }
        return rows;
    }

    // ---- rank lists --------------------------------------------------------------------------

    /**
     * List<RankListItemBean {userId, nickName, avatar, meili}>, highest first: charm ranks the
     * receivers by the coins of the gifts they got, wealth the senders by the coins they spent on
     * gifts, both since the start of today ("day") or of this week, Monday ("week").
     */
    static Object rankList(Call call, boolean charm) {
        String condition = call.query("dateCondition");
        long since;
        if ("day".equals(condition)) {
            since = startOfDay(0);
        } else if ("week".equals(condition)) {
            since = startOfWeek();
        } else {
            throw ApiError.fail("参数错误: dateCondition");
        }
        Store store = call.store();
        final Map<Long, Long> totals = giftTotals(store, charm, since);
        List<Long> ids = new ArrayList<Long>();
        for (Map.Entry<Long, Long> e : totals.entrySet()) {
            if (e.getValue() > 0 && store.user(e.getKey()) != null) {
                ids.add(e.getKey());
            }
        }
        Collections.sort(ids, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                int c = Long.compare(totals.get(b), totals.get(a));
                return c != 0 ? c : Long.compare(a, b);
            }
        });
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Long id : ids.subList(0, Math.min(RANK_SIZE, ids.size()))) {
            User u = store.user(id);
            JsonObject o = new JsonObject();
            o.addProperty("userId", u.userId);
            o.addProperty("nickName", u.nickName);
            o.addProperty("avatar", u.avatar);
            o.addProperty("meili", String.valueOf(totals.get(id)));
            rows.add(o);
        }
        return rows;
    }

    // ---- search ------------------------------------------------------------------------------

    /**
     * The user whose id (or user number) is searchStr: {userId, nickName, avatar, sex, age} with
     * the id as text; {"userId":"0"} when there is none.
     */
    static Object searchOtherInfo(Call call) {
        String text = call.query("searchStr");
        text = text == null ? "" : text.trim();
        User found = null;
        Long id = longOf(text);
        if (id != null) {
            found = call.store().user(id);
        }
        if (found == null && !text.isEmpty()) {
            for (User u : call.store().users.values()) {
                if (text.equals(u.userNumber)) {
                    found = u;
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        if (found == null) {
            data.addProperty("userId", "0");
            return Reply.ok(data, "用户不存在");
        }
        data.addProperty("userId", String.valueOf(found.userId));
        data.addProperty("nickName", found.nickName);
        data.addProperty("avatar", found.avatar);
        data.addProperty("sex", found.sex);
        data.addProperty("age", String.valueOf(found.age));
        return data;
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The users a caller's lists show: another sex than the caller's, the sex chosen, not the caller. */
    static List<User> candidates(Store store, User me) {
        List<User> list = new ArrayList<User>();
        for (User u : store.users.values()) {
            if (u.userId == me.userId || !("0".equals(u.sex) || "1".equals(u.sex))) {
                continue;
            }
            if (("0".equals(me.sex) || "1".equals(me.sex)) && me.sex.equals(u.sex)) {
                continue;
            }
            list.add(u);
        }
        return list;
    }

    /** Signed in, and not busy or set to do-not-disturb. */
    static List<User> online(Store store, List<User> users) {
        List<User> list = new ArrayList<User>();
        for (User u : users) {
            if (STATUS_ONLINE.equals(onlineStatus(store, u))) {
                list.add(u);
            }
        }
        return list;
    }

    static boolean isOnline(Store store, User u) {
        return STATUS_ONLINE.equals(onlineStatus(store, u));
    }

    /** The status the user set (busy, do not disturb ...) while signed in; offline without a token. */
    static String onlineStatus(Store store, User u) {
        if (!store.hasToken(u.userId)) {
            return STATUS_OFFLINE;
        }
        if (u.userOnlineStatus != null && !u.userOnlineStatus.trim().isEmpty()
                && !STATUS_OFFLINE.equals(u.userOnlineStatus)) {
            return u.userOnlineStatus;
        }
        return STATUS_ONLINE;
    }

    /** BaseInnerBean {total, rows} of one page of the users, as AnchorDetailBean. */
    static JsonObject page(Store store, List<User> users, int pageNum, int pageSize, double[] from) {
        JsonObject data = new JsonObject();
        data.addProperty("total", users.size());
        JsonArray rows = new JsonArray();
        long start = (long) (pageNum - 1) * pageSize;
        for (long i = start; i < users.size() && i < start + pageSize; i++) {
            rows.add(anchor(store, users.get((int) i), from));
        }
        data.add("rows", rows);
        return data;
    }

    /** AnchorDetailBean of a user; with a position to measure from, also the distance. */
    static JsonObject anchor(Store store, User u, double[] from) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("sex", u.sex);
        o.addProperty("age", String.valueOf(u.age));
        o.addProperty("signature", u.signature);
        String status = onlineStatus(store, u);
        o.addProperty("userOnlineStatus", status);
        o.addProperty("userOnlineStatusDesc", statusDesc(status));
        o.addProperty("status", 0);
        long wealth = wealth(store, u);
        o.addProperty("wealthValue", wealth);
        o.addProperty("wealthValueGrade", (long) Math.floor(Math.sqrt(wealth / 100.0)));
        o.addProperty("imAccount", u.imAccount);
        o.addProperty("tag", u.tag);
        o.addProperty("tagDesc", u.tagDesc);
        o.addProperty("voiceTag", u.voiceTag);
        o.addProperty("voiceLength", u.voiceLength);
        // The video call price per minute, as the anchor's page gives it (AnchorApi).
        o.addProperty("videoUnitPriceNumber", String.valueOf(AnchorApi.VIDEO_PRICE));
        JsonObject video = newestVideo(store, u.userId);
        if (video != null) {
            o.addProperty("video_url", text(video.get("video_url")));
            o.addProperty("img_url", text(video.get("img_url")));
            o.addProperty("videoUrl", text(video.get("video_url")));
            o.addProperty("imgUrl", text(video.get("img_url")));
        }
        if (from != null && u.longitude != null && u.latitude != null) {
            double meters = distance(from[0], from[1], u.longitude, u.latitude);
            o.addProperty("distance", String.valueOf(Math.round(meters)));
            o.addProperty("distanceKM", String.format(Locale.US, "%.2fkm", meters / 1000.0));
        }
        return o;
    }

    static String statusDesc(String status) {
        if ("2".equals(status)) return "忙碌";
        if ("4".equals(status)) return "在线";
        if ("5".equals(status)) return "勿扰";
        return "离线";
    }

    /** The newest short video the user uploaded, or null. */
    static JsonObject newestVideo(Store store, long userId) {
        JsonObject newest = null;
        for (JsonObject v : store.shortVideos) {
            JsonElement owner = v.get("userId");
            if (owner != null && !owner.isJsonNull() && owner.getAsLong() == userId) {
                newest = v;
            }
        }
        return newest;
    }

    /** The coins the user spent on gifts in all (with the wealth the account started with). */
    static long wealth(Store store, User u) {
        return u.wealthValue + value(giftTotals(store, false, 0), u.userId);
    }

    /** Coins of the gift log since a time, per receiver (charm) or per sender. */
    static Map<Long, Long> giftTotals(Store store, boolean byReceiver, long since) {
        Map<Long, Long> totals = new LinkedHashMap<Long, Long>();
        for (JsonObject entry : store.giftLog) {
            Long who = longOf(text(entry.get(byReceiver ? "anchorUserId" : "userId")));
            if (who == null || time(entry) < since) {
                continue;
            }
            totals.put(who, value(totals, who) + coins(entry));
        }
        return totals;
    }

    static long coins(JsonObject entry) {
        Double total = number(text(entry.get("totalPrice")));
        if (total != null) {
            return Math.round(total);
        }
        Double price = number(text(entry.get("price")));
        if (price == null) {
            price = number(text(entry.get("currencyNumber")));
        }
        Double count = number(text(entry.get("giftNumber")));
        return price == null ? 0 : Math.round(price * (count == null ? 1 : count));
    }

    /** createTime as epoch ms, or as "yyyy-MM-dd HH:mm:ss"; 0 when absent or unreadable. */
    static long time(JsonObject entry) {
        String t = text(entry.get("createTime"));
        if (t == null) {
            return 0;
        }
        Long ms = longOf(t);
        if (ms != null) {
            return ms;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static long startOfDay(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return c.getTimeInMillis();
    }

    static long startOfWeek() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int sinceMonday = (dayOfWeek + 5) % 7; // Monday 0 ... Sunday 6
        return startOfDay(sinceMonday);
    }

    /** (longitude, latitude) of the query; both must be sent. */
    static double[] queryPosition(Call call) {
        Double longitude = number(call.query("longitude"));
        Double latitude = number(call.query("latitude"));
        if (longitude == null || latitude == null) {
            throw ApiError.fail("位置参数错误");
        }
        return new double[]{longitude, latitude};
    }

    /** Nearest first; users without a position last. */
    static void sortByDistance(List<User> users, final double[] from) {
        final Map<Long, Double> d = new HashMap<Long, Double>();
        for (User u : users) {
            d.put(u.userId, u.longitude == null || u.latitude == null ? Double.MAX_VALUE
                    : distance(from[0], from[1], u.longitude, u.latitude));
        }
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                int c = Double.compare(d.get(a.userId), d.get(b.userId));
                return c != 0 ? c : Long.compare(a.userId, b.userId);
            }
        });
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static long value(Map<Long, Long> map, long key) {
        Long v = map.get(key);
        return v == null ? 0 : v;
    }

    private static Double number(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
