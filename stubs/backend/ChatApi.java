/*
 * Stand-in for the app's backend server: the notices of the little helper (小助手, see
 * BackendServer), computed from what was sent before.
 *
 * GET  business/news/list         pageNum, pageSize: the caller's notices, newest first
 *                                 (LittleHelperBean: id, newsType, newsContent, remark, operateUserId,
 *                                 newsDate); listing them marks them all read
 * GET  business/news/unreadCount  the number of the caller's notices that came after the last listing
 *
 * A user's notices are: a visit of another user to the user's page (MineApi.recordVisit), newsType
 * "5" "<nickname>看了你的主页" with that user to chat with (operateUserId); and the notices the server
 * adds (addNews, e.g. a run or test as the server's staff would: type "7" a refused certification,
 * "8"/"10" a user to start a chat with, "2" an approved request).
 *
 * The chat charges (business/callLog/add), sendMsgToUser, lexiconCheckContent and the gift log are
 * served by AnchorApi / CallApi.
 */
package backend;

import static backend.Call.now;
import static backend.Call.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ChatApi {

    /** newsType of a visit notice ("赶紧去撩他吧"). */
    public static final String NEWS_VISIT = "5";

    private ChatApi() {
    }

    static void register(Routes routes) {
        routes.authGet("business/news/list", ChatApi::newsList);
        routes.authGet("business/news/unreadCount", ChatApi::unreadCount);
    }

    /**
     * Adds a notice for a user as the server's staff would; returns it (LittleHelperBean fields).
     * operateUserId is the user the notice is about (0 for none), remark the part of the content
     * shown highlighted (may be null).
     */
    public static JsonObject addNews(long userId, String newsType, String content, String remark, long operateUserId) {
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject n = new JsonObject();
            n.addProperty("id", store.nextId());
            n.addProperty("userId", userId);
            n.addProperty("newsType", newsType);
            n.addProperty("newsContent", content);
            if (remark != null) {
                n.addProperty("remark", remark);
            }
            n.addProperty("operateUserId", operateUserId);
            n.addProperty("newsDate", now());
            store.news.add(n);
            return n.deepCopy();
        }
    }

    static Object newsList(Call call) {
        Store store = call.store();
        long me = call.user().userId;
        int pageNum = Math.max(1, call.queryInt("pageNum", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 10));
        List<JsonObject> all = notices(store, me);
        JsonArray rows = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && rows.size() < pageSize; i++) {
            JsonObject row = all.get(i).deepCopy();
            row.remove("userId");
            rows.add(row);
        }
        if (!all.isEmpty()) {
            long newest = all.get(0).get("id").getAsLong();
            Long read = store.newsReadUpTo.get(me);
            if (read == null || read < newest) {
                store.newsReadUpTo.put(me, newest);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("rows", rows);
        return data;
    }

    static Object unreadCount(Call call) {
        Store store = call.store();
        long me = call.user().userId;
        Long read = store.newsReadUpTo.get(me);
        long count = 0;
        for (JsonObject n : notices(store, me)) {
            if (read == null || n.get("id").getAsLong() > read) {
                count++;
            }
        }
        return count;
    }

    /** The user's notices, newest (highest id) first. */
    static List<JsonObject> notices(Store store, long userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject n : store.news) {
            if (n.get("userId").getAsLong() == userId) {
                list.add(n);
            }
        }
        for (JsonObject v : store.visits) {
            if (v.get("userId").getAsLong() != userId) {
                continue;
            }
            User visitor = store.user(v.get("visitorsUserId").getAsLong());
            if (visitor == null) {
                continue;
            }
            String nick = visitor.nickName == null ? String.valueOf(visitor.userId) : visitor.nickName;
            JsonObject n = new JsonObject();
            n.addProperty("id", v.get("id").getAsLong());
            n.addProperty("userId", userId);
            n.addProperty("newsType", NEWS_VISIT);
            n.addProperty("newsContent", nick + "看了你的主页");
            n.addProperty("remark", nick);
            n.addProperty("operateUserId", visitor.userId);
            n.addProperty("newsDate", text(v.get("createTime")));
            list.add(n);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        return list;
    }
}
