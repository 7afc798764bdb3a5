/*
 * Stand-in for the app's backend server: an anchor's page, gifts, remarks, greetings and greeting
 * templates (see BackendServer), all computed from what was sent before.
 *
 * GET  system/anchorAuth/detail        anchorUserId: AnchorDetailInfoResultBean of that user as the
 *                                      caller sees it (follow, remark, blacklist, gifts, album); the
 *                                      visit is recorded (MineApi.recordVisit)
 * GET  system/user/getOtherInfo        userId: ChatUserInfoBean of that user as the caller sees it
 * GET  system/anchorAuth/videoPrice    anchorUserId: VideoPriceBean, the prices of that user (PRICES;
 *                                      messages to the service account are free)
 * GET  combo/gift/list                 giftType 1 normal, 2 VIP; pageNum, pageSize: the gift catalogue
 *                                      (GiftComboItemBean); icons and animation frames are served
 *                                      under "gifts/" as plain placeholder pictures
 * POST combo/giftLog/add               SendGiftRequestBean {anchorUserId, giftId, giftNumber}: price x
 *                                      number coins go from the caller to the receiver and the gift
 *                                      joins the gift log; a balance too low answers code 500
 *                                      "聊币余额不足" (the app then offers recharge); VIP gifts need VIP
 * POST business/callLog/add            CallRecordRequestBean: callType 3 text, 4 image, 5 voice message:
 *                                      number x the receiver's price go from the caller to the receiver
 *                                      (anchors and VIP type 3 send free); answers CallRecordLogResultBean
 *                                      {currencyNumber: the caller's balance}; other types are only recorded
 * POST user/remark/addAnchorRemark     {anchorUserId, anchorRemark}: the name the caller sees for that user
 * POST user/remark/addWechatVisible    {anchorUserId, wechatVisible}: whether that user sees the caller's WeChat
 * POST common/lexiconCheckContent      {content}: code 410 (the app's "refused content" answer) when the
 *                                      text holds a word of FORBIDDEN_WORDS, else 200
 * GET  system/dict/data/dictType       (ProfileApi's) also the dictionaries business_report,
 *                                      business_shout_boy, business_shout_girl, business_evaluation
 * POST business/report/add             wraps the route registered before (MineApi): a report of a user
 *                                      needs a business_report type and at least one picture uploaded
 *                                      here, and blacklistUserId also blacklists that user
 * GET  user/template/list              the caller's greeting templates (GreetingTemplateBean), by id
 * GET  user/template/details           templateId: its items (GreetingsTemplateEditBean)
 * POST user/template/edit              {templateCont: JSON of the items}: adds or replaces a template
 *                                      (1-2 items of one templateId, text checked like
 *                                      lexiconCheckContent, files uploaded here; at most MAX_TEMPLATES)
 * POST user/template/remove            {templateId}
 * POST user/template/auto              {templateId, auto 1/0}
 * GET  user/template/sayHello          userIds "1,2", templateId, sendType (0 quick text, 1 template):
 *                                      one greeting per user is recorded (Store.greetings) and costs the
 *                                      text price each (anchors and VIP free); the quick text itself goes
 *                                      out through IM from the app
 * GET  user/template/sendMsgToUser     toUserId, chatType: records that the caller sent a message
 * GET  gifts/*                         the placeholder pictures of the gift catalogue ("<id>.png",
 *                                      "<id>_<frame>.png")
 */
package backend;

import static backend.Call.longOf;
import static backend.Call.now;
import static backend.Call.text;
import static backend.Call.trim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class AnchorApi {

    /** Gift types of combo/gift/list. */
    public static final int GIFT_NORMAL = 1;
    public static final int GIFT_VIP = 2;

    /** Frames of each gift's animation (giftImgList). */
    public static final int GIFT_FRAMES = 4;

    /** Templates a user may keep, and items a template holds. */
    public static final int MAX_TEMPLATES = 5;
    public static final int MAX_TEMPLATE_ITEMS = 2;

    /** Template item types: text, image, voice. */
    public static final int TEMPLATE_TEXT = 1;
    public static final int TEMPLATE_IMAGE = 2;
    public static final int TEMPLATE_VOICE = 3;

    /** Chat charge types of business/callLog/add. */
    public static final String CALL_TEXT = "3";
    public static final String CALL_IMAGE = "4";
    public static final String CALL_VOICE_MESSAGE = "5";

    /** The code the app reads as "content refused" (ResponseObserver passes it to onNext). */
    public static final String CONTENT_REFUSED = "410";

    /** Words the content check refuses. */
    public static final List<String> FORBIDDEN_WORDS = Arrays.asList(
            "赌博", "色情", "约炮", "毒品", "枪支", "裸聊", "代孕", "诈骗");

    /**
     * The prices the server asks (coins): text, image and voice messages, the video and voice call
     * per minute, the WeChat of a user. The same for every user.
     */
    public static final long TEXT_PRICE = 2;
    public static final long IMAGE_PRICE = 2;
    public static final long VOICE_MESSAGE_PRICE = 2;
    public static final long VIDEO_PRICE = 60;
    public static final long VOICE_PRICE = 30;
    public static final long WECHAT_PRICE = 100;

    /** One gift of the catalogue. */
    static final class Gift {
        final long id;
        final String name;
        final long price;
        final int type;
        /** "1" new, "2" hot, "" none (GiftView's tag). */
        final String tag;

        Gift(long id, String name, long price, int type, String tag) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.type = type;
            this.tag = tag;
        }
    }

    /**
     * The catalogue. The ids are those ShowGiftAnimationActivity has an animation for (27-77, 78).
     */
    static final List<Gift> GIFTS = Arrays.asList(
            new Gift(27, "玫瑰", 1, GIFT_NORMAL, "2"),
            new Gift(28, "棒棒糖", 2, GIFT_NORMAL, ""),
            new Gift(29, "爱心", 5, GIFT_NORMAL, "2"),
            new Gift(30, "么么哒", 10, GIFT_NORMAL, ""),
            new Gift(31, "啤酒", 10, GIFT_NORMAL, ""),
            new Gift(32, "巧克力", 20, GIFT_NORMAL, "1"),
            new Gift(33, "香水", 52, GIFT_NORMAL, ""),
            new Gift(34, "口红", 66, GIFT_NORMAL, ""),
            new Gift(35, "抱抱熊", 88, GIFT_NORMAL, "1"),
            new Gift(36, "钻戒", 188, GIFT_NORMAL, ""),
            new Gift(37, "跑车", 520, GIFT_NORMAL, "2"),
            new Gift(38, "游艇", 1314, GIFT_NORMAL, ""),
            new Gift(39, "皇冠", 99, GIFT_VIP, "1"),
            new Gift(40, "城堡", 299, GIFT_VIP, ""),
            new Gift(41, "火箭", 666, GIFT_VIP, "2"),
            new Gift(42, "私人飞机", 999, GIFT_VIP, ""));

    /** More dictionaries of ProfileApi's dictionary endpoint: {dictValue, dictLabel, remark}. */
    static {
        ProfileApi.DICTIONARIES.put("business_report", new String[][]{
                {"1", "色情低俗", ""}, {"2", "广告骚扰", ""}, {"3", "诈骗", ""}, {"4", "辱骂攻击", ""},
                {"5", "政治敏感", ""}, {"6", "其他", ""}});
        // Greeting texts: the boys' list is what a man sends, the girls' what a woman sends.
        ProfileApi.DICTIONARIES.put("business_shout_boy", new String[][]{
                {"1", "你好呀，可以认识一下吗？", ""}, {"2", "看了你的照片，很想和你聊聊", ""},
                {"3", "今天过得怎么样？", ""}, {"4", "有空一起视频聊聊天吗？", ""}});
        ProfileApi.DICTIONARIES.put("business_shout_girl", new String[][]{
                {"1", "嗨，在忙什么呢？", ""}, {"2", "无聊中，陪我聊聊天吧~", ""},
                {"3", "你好，交个朋友吧", ""}, {"4", "在吗？想和你视频聊聊", ""}});
        // Ratings after a chat: remark "1" the tags of a good rating (4-5 stars), "0" of a poor one.
        ProfileApi.DICTIONARIES.put("business_evaluation", new String[][]{
                {"1", "热情", "1"}, {"2", "温柔", "1"}, {"3", "有趣", "1"}, {"4", "颜值高", "1"},
                {"5", "声音好听", "1"}, {"6", "冷淡", "0"}, {"7", "敷衍", "0"}, {"8", "不耐烦", "0"}});
    }

    private static final String REPORT_PATH = "business/report/add";
    static final String GIFT_ART_PREFIX = "gifts/";

    private AnchorApi() {
    }

    static void register(Routes routes) {
        routes.authGet("system/anchorAuth/detail", AnchorApi::detail);
        routes.authGet("system/user/getOtherInfo", AnchorApi::otherInfo);
        routes.authGet("system/anchorAuth/videoPrice", AnchorApi::videoPrice);
        routes.authGet("combo/gift/list", AnchorApi::giftList);
        routes.authPost("combo/giftLog/add", AnchorApi::giftLogAdd);
        routes.authPost("business/callLog/add", AnchorApi::callLogAdd);
        routes.authPost("user/remark/addAnchorRemark", AnchorApi::addRemark);
        routes.authPost("user/remark/addWechatVisible", AnchorApi::addWechatVisible);
        routes.post("common/lexiconCheckContent", AnchorApi::checkContent);
        final Routes.Route reports = routes.find("POST", REPORT_PATH);
        routes.authPost(REPORT_PATH, call -> report(call, reports));
        routes.authGet("user/template/list", AnchorApi::templateList);
        routes.authGet("user/template/details", AnchorApi::templateDetails);
        routes.authPost("user/template/edit", AnchorApi::templateEdit);
        routes.authPost("user/template/remove", AnchorApi::templateRemove);
        routes.authPost("user/template/auto", AnchorApi::templateAuto);
        routes.authGet("user/template/sayHello", AnchorApi::sayHello);
        routes.authGet("user/template/sendMsgToUser", AnchorApi::sendMsgToUser);
        routes.get(GIFT_ART_PREFIX + "*", AnchorApi::giftArt);
    }

    // ---- anchor page ---------------------------------------------------------------------------

    static Object detail(Call call) {
        Store store = call.store();
        User me = call.user();
        User u = requiredUser(store, call.query("anchorUserId"));
        MineApi.recordVisit(store, me.userId, u.userId);
        store.withCounts(u);
        ProfileApi.describe(u);
        boolean male = "0".equals(u.sex);

        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userNumber", u.userNumber);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatar", u.avatar);
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age);
        o.addProperty("signature", u.signature);
        o.addProperty("careerDesc", u.careerDesc);
        o.addProperty("emotionDesc", u.emotionDesc);
        o.addProperty("tagDesc", u.tagDesc);
        o.addProperty("height", u.height);
        o.addProperty("city", u.city != null && !u.city.isEmpty() ? u.city : u.currentCity);
        o.addProperty("level", u.level);
        o.addProperty("vipType", u.vipType);
        o.addProperty("imAccount", u.imAccount);
        long wealth = HomeApi.wealth(store, u);
        o.addProperty("wealthValue", String.valueOf(wealth));
        o.addProperty("wealthValueGrade", (int) Math.floor(Math.sqrt(wealth / 100.0)));
        o.addProperty("userOnlineStatus", HomeApi.onlineStatus(store, u));
        o.addProperty("isAttention", store.isFollowing(me.userId, u.userId) ? 1 : 0);
        o.addProperty("attentionNumber", u.fanNumber);
        o.addProperty("isBlack", MineApi.isBlacklisted(store, me.userId, u.userId));
        o.addProperty("anchorRemark", remarkOf(store, me.userId, u.userId, "anchorRemark"));
        boolean wechatShown = wechatVisibleTo(store, u, me.userId);
        o.addProperty("wechatVisible", wechatShown ? "1" : "0");
        o.addProperty("wechat", wechatShown ? u.wechat : null);
        o.addProperty("wechatPriceNumber", String.valueOf(WECHAT_PRICE));
        o.addProperty("videoUnitPriceNumber", String.valueOf(VIDEO_PRICE));
        o.addProperty("videoUnitPriceDesc", VIDEO_PRICE + "聊币/分钟");
        o.addProperty("voiceUnitPriceNumber", String.valueOf(VOICE_PRICE));
        o.addProperty("voiceUnitPriceDesc", VOICE_PRICE + "聊币/分钟");

        // A man's page lists the gifts he sent, anyone else's the gifts received.
        List<JsonObject> gifts = giftsOf(store, u.userId, male);
        long giftCount = 0;
        JsonArray giftRows = new JsonArray();
        for (JsonObject g : gifts) {
            giftCount += Long.parseLong(g.get("giftNumber").getAsString());
            giftRows.add(g);
        }
        o.addProperty("comboGiftLogNumber", giftCount);
        o.add("comboGiftLogList", giftRows);

        JsonArray evaluations = new JsonArray();
        for (String label : evaluationLabels(store, u.userId)) {
            evaluations.add(label);
        }
        o.add("evaluationList", evaluations);

        // The album shows the photos that passed review.
        JsonArray album = new JsonArray();
        for (JsonObject photo : store.albums) {
            if (photo.get("userId").getAsLong() == u.userId
                    && ProfileApi.PASSED.equals(text(photo.get("status")))) {
                album.add(text(photo.get("albumUrl")));
            }
        }
        o.add("albumList", album);
        return o;
    }

    static Object otherInfo(Call call) {
        Store store = call.store();
        User me = call.user();
        User u = requiredUser(store, call.query("userId"));
        store.withCounts(u);
        ProfileApi.describe(u);
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userNumber", u.userNumber);
        o.addProperty("nickName", u.nickName);
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age);
        o.addProperty("height", u.height);
        o.addProperty("signature", u.signature);
        o.addProperty("avatar", u.avatar);
        o.addProperty("vipType", u.vipType);
        o.addProperty("career", u.career);
        o.addProperty("careerDesc", u.careerDesc);
        o.addProperty("emotion", u.emotion);
        o.addProperty("emotionDesc", u.emotionDesc);
        o.addProperty("city", u.city);
        o.addProperty("province", u.province);
        o.addProperty("currentCity", u.currentCity);
        o.addProperty("level", u.level);
        o.addProperty("isRealname", u.isRealname);
        o.addProperty("isAnchor", u.isAnchor);
        o.addProperty("isPhone", u.isPhone);
        o.addProperty("isWx", u.isWx);
        o.addProperty("admin", u.admin);
        String status = HomeApi.onlineStatus(store, u);
        o.addProperty("userOnlineStatus", status);
        o.addProperty("userOnlineStatusDesc", HomeApi.statusDesc(status));
        long wealth = HomeApi.wealth(store, u);
        o.addProperty("wealthValue", String.valueOf(wealth));
        o.addProperty("getGrade", (int) Math.floor(Math.sqrt(wealth / 100.0)));
        o.addProperty("charismaValue", received(store, u.userId));
        o.addProperty("isAttention", store.isFollowing(me.userId, u.userId) ? 1 : 0);
        o.addProperty("isBlack", MineApi.isBlacklisted(store, me.userId, u.userId));
        o.addProperty("anchorRemark", remarkOf(store, me.userId, u.userId, "anchorRemark"));
        boolean wechatShown = wechatVisibleTo(store, u, me.userId);
        o.addProperty("wechatVisible", wechatShown ? "1" : "0");
        o.addProperty("wechat", wechatShown ? u.wechat : null);
        o.addProperty("wechatPriceNumber", String.valueOf(WECHAT_PRICE));
        o.addProperty("imAccount", u.imAccount);
        return o;
    }

    static Object videoPrice(Call call) {
        User u = requiredUser(call.store(), call.query("anchorUserId"));
        // Messages to the service account (在线客服, its own secretaryId) cost nothing: the app
        // charges none that it sends there (ChatCostManager skips them).
        boolean service = u.userId == u.secretaryId;
        JsonObject o = new JsonObject();
        o.addProperty("textNumber", String.valueOf(service ? 0 : TEXT_PRICE));
        o.addProperty("imgNumber", String.valueOf(service ? 0 : IMAGE_PRICE));
        o.addProperty("voicemessageNumber", String.valueOf(service ? 0 : VOICE_MESSAGE_PRICE));
        o.addProperty("videoUnitPriceNumber", String.valueOf(VIDEO_PRICE));
        o.addProperty("voicePriceNumber", String.valueOf(VOICE_PRICE));
        return o;
    }

    // ---- gifts ---------------------------------------------------------------------------------

    static Object giftList(Call call) {
        int type = call.queryInt("giftType", GIFT_NORMAL);
        int pageNum = Math.max(1, call.queryInt("pageNum", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 100));
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Gift g : GIFTS) {
            if (g.type == type) {
                all.add(giftJson(g));
            }
        }
        return page(all, pageNum, pageSize);
    }

    static JsonObject giftJson(Gift g) {
        String base = baseUrl() + GIFT_ART_PREFIX;
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("currencyName", g.name);
        o.addProperty("currencyNumber", g.price);
        o.addProperty("currencyUrl", base + g.id + ".png");
        o.addProperty("giftType", String.valueOf(g.type));
        o.addProperty("giftTag", g.tag);
        JsonArray frames = new JsonArray();
        for (int i = 1; i <= GIFT_FRAMES; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("orderNum", i);
            f.addProperty("url", base + g.id + "_" + i + ".png");
            frames.add(f);
        }
        o.add("giftImgList", frames);
        return o;
    }

    static Gift gift(long id) {
        for (Gift g : GIFTS) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    static Object giftLogAdd(Call call) {
        Store store = call.store();
        User me = call.user();
        JsonObject body = call.jsonObject();
        User anchor = requiredUser(store, text(body.get("anchorUserId")));
        if (anchor.userId == me.userId) {
            throw ApiError.fail("不能给自己送礼物");
        }
        Long giftId = longOf(text(body.get("giftId")));
        Gift g = giftId == null ? null : gift(giftId);
        if (g == null) {
            throw ApiError.fail("礼物不存在");
        }
        Long number = longOf(text(body.get("giftNumber")));
        if (number == null || number < 1) {
            throw ApiError.fail("礼物数量错误");
        }
        if (g.type == GIFT_VIP && !isVip(me)) {
            throw ApiError.fail("VIP专属礼物，开通VIP后才能赠送");
        }
        long cost = g.price * number;
        // Store.addCoins refuses a balance that would go below 0 ("聊币余额不足") and changes nothing.
        store.addCoins(me, -cost);
        store.addCoins(anchor, cost);
        JsonObject e = new JsonObject();
        e.addProperty("id", store.nextId());
        e.addProperty("userId", me.userId);
        e.addProperty("anchorUserId", anchor.userId);
        e.addProperty("giftId", g.id);
        e.addProperty("currencyName", g.name);
        e.addProperty("currencyUrl", baseUrl() + GIFT_ART_PREFIX + g.id + ".png");
        e.addProperty("giftNumber", number);
        e.addProperty("price", g.price);
        e.addProperty("totalPrice", cost);
        e.addProperty("createTime", now());
        store.giftLog.add(e);
        JsonObject data = new JsonObject();
        data.addProperty("currencyNumber", me.currencyNumber);
        return Reply.ok(data, "赠送成功");
    }

    /** GiftBean rows {currencyName, currencyUrl, giftNumber} of the gifts a user sent or received, most first. */
    static List<JsonObject> giftsOf(Store store, long userId, boolean sent) {
        Map<String, JsonObject> byGift = new LinkedHashMap<String, JsonObject>();
        for (int i = store.giftLog.size() - 1; i >= 0; i--) {
            JsonObject e = store.giftLog.get(i);
            Long who = longOf(text(e.get(sent ? "userId" : "anchorUserId")));
            if (who == null || who != userId) {
                continue;
            }
            String name = text(e.get("currencyName"));
            String key = e.has("giftId") ? "id:" + text(e.get("giftId")) : "name:" + name;
            Long n = longOf(text(e.get("giftNumber")));
            long count = n == null ? 1 : Math.max(1, n);
            JsonObject row = byGift.get(key);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("currencyName", name);
                row.addProperty("currencyUrl", text(e.get("currencyUrl")));
                row.addProperty("giftNumber", "0");
                byGift.put(key, row);
            }
            row.addProperty("giftNumber", String.valueOf(Long.parseLong(row.get("giftNumber").getAsString()) + count));
        }
        List<JsonObject> rows = new ArrayList<JsonObject>(byGift.values());
        Collections.sort(rows, (a, b) -> Long.compare(Long.parseLong(b.get("giftNumber").getAsString()),
                Long.parseLong(a.get("giftNumber").getAsString())));
        return rows;
    }

    /** Coins of the gifts a user received. */
    static long received(Store store, long userId) {
        long total = 0;
        for (JsonObject e : store.giftLog) {
            Long who = longOf(text(e.get("anchorUserId")));
            Long coins = longOf(text(e.get("totalPrice")));
            if (who != null && who == userId && coins != null) {
                total += coins;
            }
        }
        return total;
    }

    // ---- chat charges ----------------------------------------------------------------------------

    static Object callLogAdd(Call call) {
        Store store = call.store();
        User me = call.user();
        JsonObject body = call.jsonObject();
        User to = requiredUser(store, text(body.get("beUserId")));
        String type = text(body.get("callType"));
        Long n = longOf(text(body.get("number")));
        long number = n == null ? 1 : n;
        if (number < 1) {
            throw ApiError.fail("数量错误");
        }
        long price = CALL_TEXT.equals(type) ? TEXT_PRICE : CALL_IMAGE.equals(type) ? IMAGE_PRICE
                : CALL_VOICE_MESSAGE.equals(type) ? VOICE_MESSAGE_PRICE : 0;
        long cost = me.isAnchor || me.vipType == 3 ? 0 : price * number;
        if (cost > 0) {
            store.addCoins(me, -cost);
            store.addCoins(to, cost);
        }
        JsonObject r = body.deepCopy();
        r.addProperty("id", store.nextId());
        r.addProperty("userId", me.userId);
        r.addProperty("cost", cost);
        r.addProperty("createTime", now());
        store.callLog.add(r);
        JsonObject data = new JsonObject();
        data.addProperty("currencyNumber", me.currencyNumber);
        return data;
    }

    // ---- remarks -------------------------------------------------------------------------------

    static Object addRemark(Call call) {
        Store store = call.store();
        User me = call.user();
        User u = requiredUser(store, call.str("anchorUserId"));
        String remark = trim(call.str("anchorRemark"));
        if (remark != null && remark.length() > 20) {
            throw ApiError.fail("备注名不能超过20个字");
        }
        setRemark(store, me.userId, u.userId, "anchorRemark", remark);
        return Reply.ok(null, remark == null ? "备注已清除" : "备注修改成功");
    }

    static Object addWechatVisible(Call call) {
        Store store = call.store();
        User me = call.user();
        User u = requiredUser(store, call.str("anchorUserId"));
        String visible = trim(call.str("wechatVisible"));
        if (!"0".equals(visible) && !"1".equals(visible)) {
            throw ApiError.fail("参数格式错误: wechatVisible");
        }
        setRemark(store, me.userId, u.userId, "wechatVisible", visible);
        return Reply.ok(null, "设置成功");
    }

    /** The value of field (anchorRemark, wechatVisible) that owner set for userId, or null. */
    static String remarkOf(Store store, long owner, long userId, String field) {
        for (JsonObject r : store.remarks) {
            if (r.get("userId").getAsLong() == owner && r.get("anchorUserId").getAsLong() == userId && r.has(field)) {
                return text(r.get(field));
            }
        }
        return null;
    }

    static void setRemark(Store store, long owner, long userId, String field, String value) {
        for (JsonObject r : store.remarks) {
            if (r.get("userId").getAsLong() == owner && r.get("anchorUserId").getAsLong() == userId) {
                r.addProperty(field, value);
                return;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", owner);
        r.addProperty("anchorUserId", userId);
        r.addProperty(field, value);
        store.remarks.add(r);
    }

    /** Whether viewer sees u's WeChat: what u set for viewer, else u's own setting. */
    static boolean wechatVisibleTo(Store store, User u, long viewerId) {
        if (u.wechat == null || u.wechat.trim().isEmpty()) {
            return false;
        }
        String set = remarkOf(store, u.userId, viewerId, "wechatVisible");
        return "1".equals(set != null ? set : u.wechatVisible);
    }

    // ---- content check and dictionaries -------------------------------------------------------

    static Object checkContent(Call call) {
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw ApiError.fail("内容不能为空");
        }
        String word = forbiddenWord(content);
        if (word != null) {
            return Reply.error(CONTENT_REFUSED, "内容包含违规词语");
        }
        return Reply.ok(null, "检测通过");
    }

    /** The first forbidden word the text holds, or null. */
    static String forbiddenWord(String text) {
        for (String w : FORBIDDEN_WORDS) {
            if (text.contains(w)) {
                return w;
            }
        }
        return null;
    }

    /** The rating tags a user got, most given first, at most 4. */
    static List<String> evaluationLabels(Store store, long userId) {
        final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonObject e : store.evaluations) {
            Long who = longOf(text(e.get("anchorUserId")));
            String types = text(e.get("evaluationType"));
            if (who == null || who != userId || types == null) {
                continue;
            }
            for (String v : types.split(",")) {
                String l = ProfileApi.label("business_evaluation", v);
                if (l != null) {
                    Integer c = counts.get(l);
                    counts.put(l, c == null ? 1 : c + 1);
                }
            }
        }
        List<String> labels = new ArrayList<String>(counts.keySet());
        Collections.sort(labels, (a, b) -> Integer.compare(counts.get(b), counts.get(a)));
        return labels.size() > 4 ? new ArrayList<String>(labels.subList(0, 4)) : labels;
    }

    // ---- reports -------------------------------------------------------------------------------

    static Object report(Call call, Routes.Route before) {
        Store store = call.store();
        User me = call.user();
        JsonObject body = call.jsonObject();
        Long reported = longOf(text(body.get("reportUserId")));
        if (reported != null && reported != 0) {
            if (ProfileApi.label("business_report", text(body.get("reportType"))) == null) {
                throw ApiError.fail("请选择举报类型");
            }
            JsonElement imgs = body.get("reportImgs");
            int pictures = 0;
            if (imgs != null && imgs.isJsonArray()) {
                for (JsonElement img : imgs.getAsJsonArray()) {
                    requireUpload(store, text(img));
                    pictures++;
                }
            }
            if (pictures == 0) {
                throw ApiError.fail("举报图片不能小于一张");
            }
        }
        if (before == null) {
            throw ApiError.fail("举报暂不可用");
        }
        Object answer = before.handler.handle(call);
        Long black = longOf(text(body.get("blacklistUserId")));
        if (black != null && black != 0 && black != me.userId && store.user(black) != null
                && !MineApi.isBlacklisted(store, me.userId, black)) {
            JsonObject e = new JsonObject();
            e.addProperty("id", store.nextId());
            e.addProperty("userId", me.userId);
            e.addProperty("blacklistUserId", black);
            e.addProperty("createTime", now());
            store.blacklist.add(e);
        }
        return answer;
    }

    // ---- greeting templates --------------------------------------------------------------------

    /** The caller's templates: {templateId, templateName, auto}, by id. */
    static Object templateList(Call call) {
        Store store = call.store();
        long me = call.user().userId;
        Map<Integer, JsonObject> byId = new LinkedHashMap<Integer, JsonObject>();
        for (JsonObject row : templateRows(store, me, null)) {
            int id = row.get("templateId").getAsInt();
            if (!byId.containsKey(id)) {
                JsonObject t = new JsonObject();
                t.addProperty("templateId", id);
                t.addProperty("templateName", text(row.get("templateName")));
                t.addProperty("auto", row.get("auto").getAsInt());
                byId.put(id, t);
            }
        }
        List<JsonObject> all = new ArrayList<JsonObject>(byId.values());
        Collections.sort(all, (a, b) -> Integer.compare(a.get("templateId").getAsInt(), b.get("templateId").getAsInt()));
        return page(all, 1, Math.max(1, all.size()));
    }

    static Object templateDetails(Call call) {
        Store store = call.store();
        int templateId = call.queryInt("templateId", 0);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : templateRows(store, call.user().userId, templateId)) {
            rows.add(row.deepCopy());
        }
        return page(rows, 1, Math.max(1, rows.size()));
    }

    static Object templateEdit(Call call) {
        Store store = call.store();
        User me = call.user();
        String cont = call.str("templateCont");
        JsonElement parsed;
        try {
            parsed = cont == null ? null : JsonParser.parseString(cont);
        } catch (RuntimeException e) {
            throw ApiError.fail("模板内容格式错误");
        }
        if (parsed == null || !parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0) {
            throw ApiError.fail("保存的内容不能为空");
        }
        JsonArray items = parsed.getAsJsonArray();
        if (items.size() > MAX_TEMPLATE_ITEMS) {
            throw ApiError.fail("每个模板最多" + MAX_TEMPLATE_ITEMS + "条内容");
        }
        Integer templateId = null;
        String name = null;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement el : items) {
            if (!el.isJsonObject()) {
                throw ApiError.fail("模板内容格式错误");
            }
            JsonObject item = el.getAsJsonObject();
            Long id = longOf(text(item.get("templateId")));
            if (id == null || id <= 0 || (templateId != null && templateId != id.intValue())) {
                throw ApiError.fail("模板编号错误");
            }
            templateId = id.intValue();
            String itemName = trim(text(item.get("templateName")));
            if (itemName != null) {
                name = itemName;
            }
            Long type = longOf(text(item.get("templateType")));
            String content = trim(text(item.get("templateCont")));
            if (type == null || type < TEMPLATE_TEXT || type > TEMPLATE_VOICE || content == null) {
                throw ApiError.fail("模板内容格式错误");
            }
            if (type == TEMPLATE_TEXT) {
                if (forbiddenWord(content) != null) {
                    throw ApiError.fail("禁止编辑涉黄、不良言论、广告、赌博、恐吓等内容，请重新编辑");
                }
            } else {
                requireUpload(store, content);
            }
            JsonObject row = new JsonObject();
            row.addProperty("templateType", type.intValue());
            row.addProperty("templateCont", content);
            row.addProperty("width", intOf(item.get("width")));
            row.addProperty("height", intOf(item.get("height")));
            row.addProperty("voiceLengh", intOf(item.get("voiceLengh")));
            rows.add(row);
        }
        List<JsonObject> old = templateRows(store, me.userId, templateId);
        if (name == null && !old.isEmpty()) {
            name = text(old.get(0).get("templateName"));
        }
        if (name == null) {
            throw ApiError.fail("请输入模板名称");
        }
        if (name.length() > 10) {
            throw ApiError.fail("模板名称不能超过10个字");
        }
        int auto = old.isEmpty() ? 0 : old.get(0).get("auto").getAsInt();
        if (old.isEmpty() && templateCount(store, me.userId) >= MAX_TEMPLATES) {
            throw ApiError.fail("最多只能创建" + MAX_TEMPLATES + "个模板");
        }
        store.greetingTemplates.removeAll(old);
        for (JsonObject row : rows) {
            row.addProperty("id", store.nextId());
            row.addProperty("userId", me.userId);
            row.addProperty("templateId", templateId);
            row.addProperty("templateName", name);
            row.addProperty("auto", auto);
            row.addProperty("delFlag", "0");
            store.greetingTemplates.add(row);
        }
        return Reply.ok(null, old.isEmpty() ? "模板保存成功" : "模板修改成功");
    }

    static Object templateRemove(Call call) {
        Store store = call.store();
        Long id = longOf(call.str("templateId"));
        List<JsonObject> rows = id == null ? new ArrayList<JsonObject>() : templateRows(store, call.user().userId, id.intValue());
        if (rows.isEmpty()) {
            throw ApiError.fail("模板不存在");
        }
        store.greetingTemplates.removeAll(rows);
        return Reply.ok(null, "删除成功");
    }

    static Object templateAuto(Call call) {
        Store store = call.store();
        Long id = longOf(call.str("templateId"));
        Long auto = longOf(call.str("auto"));
        if (auto == null || (auto != 0 && auto != 1)) {
            throw ApiError.fail("参数格式错误: auto");
        }
        List<JsonObject> rows = id == null ? new ArrayList<JsonObject>() : templateRows(store, call.user().userId, id.intValue());
        if (rows.isEmpty()) {
            throw ApiError.fail("模板不存在");
        }
        for (JsonObject row : rows) {
            row.addProperty("auto", auto.intValue());
        }
        return Reply.ok(null, auto == 1 ? "已设为自动打招呼" : "已取消自动打招呼");
    }

    /** The template rows of a user, of one template when templateId is not null, in the order saved. */
    static List<JsonObject> templateRows(Store store, long userId, Integer templateId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : store.greetingTemplates) {
            if (row.get("userId").getAsLong() == userId
                    && (templateId == null || row.get("templateId").getAsInt() == templateId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    static int templateCount(Store store, long userId) {
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (JsonObject row : templateRows(store, userId, null)) {
            ids.add(row.get("templateId").getAsInt());
        }
        return ids.size();
    }

    // ---- greetings -----------------------------------------------------------------------------

    static Object sayHello(Call call) {
        Store store = call.store();
        User me = call.user();
        if (!"0".equals(me.sex) && !me.isAnchor) {
            throw ApiError.fail("认证为主播后才可以一键打招呼～");
        }
        String ids = call.query("userIds");
        List<User> targets = new ArrayList<User>();
        if (ids != null) {
            for (String s : ids.split(",")) {
                if (s.trim().isEmpty()) {
                    continue;
                }
                User u = requiredUser(store, s);
                if (u.userId != me.userId && !targets.contains(u)) {
                    targets.add(u);
                }
            }
        }
        if (targets.isEmpty()) {
            throw ApiError.fail("请选择用户");
        }
        int sendType = call.queryInt("sendType", 0);
        String templateId = trim(call.query("templateId"));
        JsonArray content = new JsonArray();
        if (sendType == 1) {
            Long id = longOf(templateId);
            List<JsonObject> rows = id == null ? new ArrayList<JsonObject>() : templateRows(store, me.userId, id.intValue());
            if (rows.isEmpty()) {
                throw ApiError.fail("请创建或选择模板");
            }
            for (JsonObject row : rows) {
                content.add(row.deepCopy());
            }
        }
        long each = me.isAnchor || isVip(me) ? 0 : TEXT_PRICE;
        long cost = each * targets.size();
        if (cost > 0) {
            store.addCoins(me, -cost);
        }
        String time = now();
        for (User u : targets) {
            JsonObject g = new JsonObject();
            g.addProperty("id", store.nextId());
            g.addProperty("userId", me.userId);
            g.addProperty("toUserId", u.userId);
            g.addProperty("sendType", sendType);
            g.addProperty("templateId", templateId);
            g.add("content", content.deepCopy());
            g.addProperty("cost", each);
            g.addProperty("createTime", time);
            store.greetings.add(g);
        }
        return Reply.ok(null, "打招呼成功");
    }

    static Object sendMsgToUser(Call call) {
        Store store = call.store();
        User to = requiredUser(store, call.query("toUserId"));
        JsonObject g = new JsonObject();
        g.addProperty("id", store.nextId());
        g.addProperty("userId", call.user().userId);
        g.addProperty("toUserId", to.userId);
        g.addProperty("chatType", call.query("chatType"));
        g.addProperty("createTime", now());
        store.greetings.add(g);
        return Reply.ok(null, Reply.OK_MSG);
    }

    /** The greetings a user sent (sayHello), oldest first. */
    public static List<JsonObject> greetingsFrom(long userId) {
        Store store = BackendServer.store();
        synchronized (store) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject g : store.greetings) {
                if (g.get("userId").getAsLong() == userId && g.has("sendType")) {
                    list.add(g.deepCopy());
                }
            }
            return list;
        }
    }

    // ---- gift pictures -------------------------------------------------------------------------

    /** "gifts/<id>.png" the icon, "gifts/<id>_<frame>.png" a frame: one plain colour per gift, lighter per frame. */
    static Object giftArt(Call call) {
        String name = call.pathRest(GIFT_ART_PREFIX);
        if (!name.endsWith(".png")) {
            return Reply.error("404", "文件不存在").withStatus(404);
        }
        String[] parts = name.substring(0, name.length() - 4).split("_");
        Long id = longOf(parts[0]);
        Long frame = parts.length > 1 ? longOf(parts[1]) : Long.valueOf(0);
        Gift g = id == null ? null : gift(id);
        if (g == null || frame == null || frame < 0 || frame > GIFT_FRAMES || parts.length > 2) {
            return Reply.error("404", "文件不存在").withStatus(404);
        }
        int base = GIFT_COLOURS[(int) (g.id % GIFT_COLOURS.length)];
        int rgb = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int c = (base >> shift) & 0xff;
            rgb |= (c - c * (int) (long) frame / 8) << shift;
        }
        return Reply.file(solidPng(64, 64, rgb), "image/png");
    }

    /** The colours of the gift pictures (0xRRGGBB); the frames of the animation get darker. */
    static final int[] GIFT_COLOURS = {0xFF5C8D, 0xFFC107, 0x4A90E2, 0x4CAF50, 0x9C27B0, 0xFF9800, 0x00BCD4, 0xE91E63};

    /** A PNG of one colour (0xRRGGBB), w x h. */
    static byte[] solidPng(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** VIP as the app reads it (UserManager.isVip): level "2". */
    static boolean isVip(User u) {
        return "2".equals(u.level);
    }

    static User requiredUser(Store store, String id) {
        Long v = longOf(id);
        User u = v == null ? null : store.user(v);
        if (u == null) {
            throw ApiError.fail("用户不存在");
        }
        return u;
    }

    /** A file this server handed out on upload (an URL under files/); anything else is refused. */
    static void requireUpload(Store store, String url) {
        String marker = FilesApi.PREFIX;
        int at = url == null ? -1 : url.indexOf(marker);
        if (at < 0 || store.uploadedFile(url.substring(at + marker.length())) == null) {
            throw ApiError.fail("文件未上传");
        }
    }

    static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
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

    static String baseUrl() {
        String base = BackendServer.baseUrl();
        return base == null ? "/" : base;
    }

    private static int intOf(JsonElement e) {
        Long v = longOf(text(e));
        return v == null ? 0 : v.intValue();
    }
}
