/*
 * Stand-in for the app's backend server: the profile dictionaries, the album and the verifications
 * (real name, video, anchor), all computed from what was sent before (see BackendServer).
 *
 * GET  system/dict/data/dictType       dictType: the entries of a dictionary (DictionaryDataBean):
 *                                      sys_user_career, sys_user_emotion, sys_user_tag (its first five
 *                                      entries are the first-level tags anchors choose one of)
 * GET  user/album/list                 userId: that user's photos (BaseInnerBean of RowsBean); the owner
 *                                      sees every photo, others only the passed ones
 * POST user/album/add                  [url, ...]: photos uploaded to this server join the caller's album,
 *                                      waiting for review; at most MAX_ALBUM photos
 * POST user/album/remove               [id, ...]: the caller's photos go; an anchor keeps at least
 *                                      MIN_ANCHOR_ALBUM
 * GET  system/verified/getUserVerified the caller's real-name request (UserRealNameResultBean), or no data
 * POST system/verified/addSave         AddUserRealInfoRequestBean {positiveUrl, antiUrl}: both sides of the
 *                                      ID card, uploaded here; waits for review (status "0")
 * GET  system/videoAuth/getList        the caller's video verification (VideoAuthResultBean), or no data
 * POST system/videoAuth/batchAdd       VideoAuthRequestBean {authUrl, frameImg}: waits for review
 * GET  system/anchorAuth/getInfo       AnchorAuthenticationResultBean: what the caller has done towards
 *                                      anchor verification, and its anchor request (userAnchorAuthVo)
 * POST system/anchorAuth/add           {unionNumber}: the anchor request, with the invite code of a union
 *                                      (the userNumber of a user whose isUnion is set); every requirement
 *                                      must be met
 *
 * Review states: "0" waiting, "1" passed, "2" refused. The stand-in has no reviewer of its own: a run
 * or a test decides with reviewAlbum / reviewRealName / reviewVideoAuth / reviewAnchorAuth, as the
 * server's reviewers would. A passed real name sets the user's isRealname "1" (a refused one "2"); a
 * passed anchor request makes the user an anchor.
 */
package backend;

import static backend.Call.now;
import static backend.Call.trim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ProfileApi {

    /** Photos an album holds at most (the album screen offers six tiles). */
    public static final int MAX_ALBUM = 6;
    /** Photos an anchor must keep; also what anchor verification asks for. */
    public static final int MIN_ANCHOR_ALBUM = 4;

    public static final String WAITING = "0";
    public static final String PASSED = "1";
    public static final String REFUSED = "2";

    /** dictType -> {dictValue, dictLabel[, remark]}, in the order the server lists them (AnchorApi adds more). */
    static final Map<String, String[][]> DICTIONARIES = new LinkedHashMap<String, String[][]>();

    static {
        DICTIONARIES.put("sys_user_career", new String[][]{
                {"1", "学生"}, {"2", "IT/互联网"}, {"3", "金融"}, {"4", "教师"}, {"5", "医生"},
                {"6", "销售"}, {"7", "设计师"}, {"8", "公务员"}, {"9", "自由职业"}, {"10", "企业主"},
                {"11", "模特"}, {"12", "主播"}, {"0", "保密"}});
        DICTIONARIES.put("sys_user_emotion", new String[][]{
                {"1", "单身"}, {"2", "恋爱中"}, {"3", "已婚"}, {"4", "离异"}, {"0", "保密"}});
        DICTIONARIES.put("sys_user_tag", new String[][]{
                {"1", "颜值"}, {"2", "才艺"}, {"3", "声优"}, {"4", "情感"}, {"5", "游戏"},
                {"6", "阳光"}, {"7", "幽默"}, {"8", "温柔"}, {"9", "体贴"}, {"10", "成熟"},
                {"11", "稳重"}, {"12", "可爱"}, {"13", "御姐"}, {"14", "运动"}, {"15", "旅行"},
                {"16", "美食"}, {"17", "音乐"}, {"18", "电影"}, {"19", "读书"}, {"20", "摄影"},
                {"21", "健身"}, {"22", "宠物"}, {"23", "二次元"}, {"24", "文艺"}, {"25", "吃货"}});
    }

    private ProfileApi() {
    }

    static void register(Routes routes) {
        routes.authGet("system/dict/data/dictType", ProfileApi::dictionary);
        routes.authGet("user/album/list", ProfileApi::albumList);
        routes.authPost("user/album/add", ProfileApi::albumAdd);
        routes.authPost("user/album/remove", ProfileApi::albumRemove);
        routes.authGet("system/verified/getUserVerified", ProfileApi::realName);
        routes.authPost("system/verified/addSave", ProfileApi::realNameSave);
        routes.authGet("system/videoAuth/getList", ProfileApi::videoAuth);
        routes.authPost("system/videoAuth/batchAdd", ProfileApi::videoAuthAdd);
        routes.authGet("system/anchorAuth/getInfo", ProfileApi::anchorAuth);
        routes.authPost("system/anchorAuth/add", ProfileApi::anchorAuthAdd);
    }

    // ---- dictionaries ------------------------------------------------------------------------

    static Object dictionary(Call call) {
        String type = call.query("dictType");
        String[][] entries = type == null ? null : DICTIONARIES.get(type);
        if (entries == null) {
            throw ApiError.fail("字典类型不存在");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < entries.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("dictCode", i + 1);
            o.addProperty("dictType", type);
            o.addProperty("dictValue", entries[i][0]);
            o.addProperty("dictLabel", entries[i][1]);
            if (entries[i].length > 2) {
                o.addProperty("remark", entries[i][2]);
            }
            list.add(o);
        }
        return list;
    }

    /** The label of a value in a dictionary, or null. */
    static String label(String type, String value) {
        String[][] entries = DICTIONARIES.get(type);
        if (entries == null || value == null) {
            return null;
        }
        for (String[] e : entries) {
            if (e[0].equals(value.trim())) {
                return e[1];
            }
        }
        return null;
    }

    /**
     * Fills the labels of the user's dictionary values (careerDesc, emotionDesc, tagDesc: the labels
     * of the comma-separated tag values, in the same order), as the profile answers carry them.
     */
    public static void describe(User u) {
        u.careerDesc = label("sys_user_career", u.career);
        u.emotionDesc = label("sys_user_emotion", u.emotion);
        StringBuilder tags = new StringBuilder();
        if (u.tag != null) {
            for (String value : u.tag.split(",")) {
                String l = label("sys_user_tag", value);
                if (l != null) {
                    if (tags.length() > 0) {
                        tags.append(',');
                    }
                    tags.append(l);
                }
            }
        }
        u.tagDesc = tags.length() == 0 ? null : tags.toString();
    }

    // ---- album -------------------------------------------------------------------------------

    static Object albumList(Call call) {
        Store store = call.store();
        long owner = call.queryLong("userId", call.user().userId);
        boolean own = owner == call.user().userId;
        JsonArray rows = new JsonArray();
        for (JsonObject photo : store.albums) {
            if (photo.get("userId").getAsLong() != owner) {
                continue;
            }
            if (!own && !PASSED.equals(photo.get("status").getAsString())) {
                continue;
            }
            rows.add(photo.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", rows);
        return data;
    }

    static Object albumAdd(Call call) {
        Store store = call.store();
        User u = call.user();
        List<String> urls = new ArrayList<String>();
        JsonElement body = call.json();
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                if (!e.isJsonNull()) {
                    urls.add(e.getAsString());
                }
            }
        }
        if (urls.isEmpty()) {
            throw ApiError.fail("请选择照片");
        }
        for (String url : urls) {
            requireUpload(store, url, "照片");
        }
        if (albumCount(store, u.userId, false) + urls.size() > MAX_ALBUM) {
            throw ApiError.fail("相册最多" + MAX_ALBUM + "张照片");
        }
        for (String url : urls) {
            JsonObject photo = new JsonObject();
            photo.addProperty("id", store.nextId());
            photo.addProperty("userId", u.userId);
            photo.addProperty("albumUrl", url);
            photo.addProperty("status", WAITING);
            photo.addProperty("createTime", now());
            store.albums.add(photo);
        }
        return Reply.ok(null, "相册保存成功");
    }

    static Object albumRemove(Call call) {
        Store store = call.store();
        User u = call.user();
        List<Long> ids = new ArrayList<Long>();
        JsonElement body = call.json();
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                try {
                    ids.add(e.getAsLong());
                } catch (RuntimeException ex) {
                    throw ApiError.fail("参数格式错误: id");
                }
            }
        }
        if (ids.isEmpty()) {
            throw ApiError.fail("请选择要删除的照片");
        }
        int mine = 0;
        for (JsonObject photo : store.albums) {
            if (photo.get("userId").getAsLong() == u.userId && ids.contains(photo.get("id").getAsLong())) {
                mine++;
            }
        }
        if (mine == 0) {
            throw ApiError.fail("照片不存在");
        }
        if (u.isAnchor && albumCount(store, u.userId, false) - mine < MIN_ANCHOR_ALBUM) {
            throw ApiError.fail("主播相册不能少于" + MIN_ANCHOR_ALBUM + "张");
        }
        Iterator<JsonObject> it = store.albums.iterator();
        while (it.hasNext()) {
            JsonObject photo = it.next();
            if (photo.get("userId").getAsLong() == u.userId && ids.contains(photo.get("id").getAsLong())) {
                it.remove();
            }
        }
        return Reply.ok(null, "删除成功");
    }

    /** The user's photos that are not refused (or, with passedOnly, the passed ones). */
    static int albumCount(Store store, long userId, boolean passedOnly) {
        int n = 0;
        for (JsonObject photo : store.albums) {
            if (photo.get("userId").getAsLong() != userId) {
                continue;
            }
            String status = photo.get("status").getAsString();
            if (passedOnly ? PASSED.equals(status) : !REFUSED.equals(status)) {
                n++;
            }
        }
        return n;
    }

    // ---- real name ---------------------------------------------------------------------------

    static Object realName(Call call) {
        JsonObject r = byUser(call.store().realNames, call.user().userId);
        return r == null ? null : r.deepCopy();
    }

    static Object realNameSave(Call call) {
        Store store = call.store();
        User u = call.user();
        String positive = trim(call.str("positiveUrl"));
        String anti = trim(call.str("antiUrl"));
        if (positive == null || anti == null) {
            throw ApiError.fail("请上传身份证正反面照片");
        }
        requireUpload(store, positive, "身份证正面照片");
        requireUpload(store, anti, "身份证反面照片");
        JsonObject r = byUser(store.realNames, u.userId);
        if (r != null && PASSED.equals(r.get("status").getAsString())) {
            throw ApiError.fail("您已通过实名认证");
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", store.nextId());
            r.addProperty("userId", u.userId);
            store.realNames.add(r);
        }
        r.addProperty("positiveUrl", positive);
        r.addProperty("antiUrl", anti);
        r.addProperty("status", WAITING);
        r.addProperty("createTime", now());
        u.isRealname = WAITING;
        return Reply.ok(null, "提交成功");
    }

    // ---- video verification ------------------------------------------------------------------

    static Object videoAuth(Call call) {
        JsonObject r = byUser(call.store().videoAuths, call.user().userId);
        return r == null ? null : r.deepCopy();
    }

    static Object videoAuthAdd(Call call) {
        Store store = call.store();
        User u = call.user();
        String authUrl = trim(call.str("authUrl"));
        String frameImg = trim(call.str("frameImg"));
        if (authUrl == null) {
            throw ApiError.fail("请先录制认证视频");
        }
        requireUpload(store, authUrl, "认证视频");
        if (frameImg != null) {
            requireUpload(store, frameImg, "视频封面");
        }
        JsonObject r = byUser(store.videoAuths, u.userId);
        if (r != null && !REFUSED.equals(r.get("status").getAsString())) {
            throw ApiError.fail(PASSED.equals(r.get("status").getAsString()) ? "您已通过视频认证" : "视频认证审核中");
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("id", store.nextId());
            r.addProperty("userId", u.userId);
            store.videoAuths.add(r);
        }
        r.addProperty("authUrl", authUrl);
        r.addProperty("frameImg", frameImg);
        r.addProperty("status", WAITING);
        r.addProperty("createTime", now());
        return Reply.ok(null, "提交成功");
    }

    /**
     * The cover the checked video upload hands out with a video (UploadResultBean.videoImg). The
     * stand-in decodes no video, so the cover is a poster image drawn for the clip: a play mark and a
     * bar for the clip's length read from the file's movie header ("mvhd"), kept as an upload of its
     * own.
     */
    public static String videoCover(Store store, String fileName, byte[] video) {
        long millis = mp4DurationMillis(video);
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(0x2b, 0x2b, 0x33));
            g.fillRect(0, 0, 360, 640);
            g.setColor(Color.WHITE);
            g.setStroke(new BasicStroke(6));
            g.drawOval(130, 270, 100, 100);
            g.fillPolygon(new Polygon(new int[]{165, 165, 205}, new int[]{295, 345, 320}, 3));
            if (millis >= 0) {
                // The clip's length as a bar under the play mark: the full width is 15 seconds,
                // the longest clip the verification screen records.
                g.setColor(new Color(0x55, 0x55, 0x60));
                g.fillRect(40, 420, 280, 8);
                g.setColor(new Color(0xff, 0x4d, 0x88));
                g.fillRect(40, 420, (int) Math.min(280, 280 * millis / 15000), 8);
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            return null;
        }
        String base = fileName == null ? "video" : fileName.replaceAll("\\.[^.]*$", "");
        return store.saveUpload(base + "_cover.png", out.toByteArray());
    }

    /** The duration in the "mvhd" box of an ISO media file, or -1 when there is none. */
    static long mp4DurationMillis(byte[] data) {
        byte[] tag = "mvhd".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 4; i + 4 + 24 <= data.length; i++) {
            if (data[i] != tag[0] || data[i + 1] != tag[1] || data[i + 2] != tag[2] || data[i + 3] != tag[3]) {
                continue;
            }
            int version = data[i + 4] & 0xff;
            int p = i + 8; // after the version byte and the three flag bytes
            long timescale;
            long duration;
            if (version == 1) {
                if (p + 28 > data.length) {
                    return -1;
                }
                timescale = u32(data, p + 16);
                duration = (u32(data, p + 20) << 32) | u32(data, p + 24);
            } else {
                timescale = u32(data, p + 8);
                duration = u32(data, p + 12);
            }
            return timescale <= 0 ? -1 : duration * 1000 / timescale;
        }
        return -1;
    }

    private static long u32(byte[] d, int p) {
        return ((long) (d[p] & 0xff) << 24) | ((d[p + 1] & 0xff) << 16) | ((d[p + 2] & 0xff) << 8) | (d[p + 3] & 0xff);
    }

    // ---- anchor verification -----------------------------------------------------------------

    /** Whether the profile holds what an anchor must show: avatar, nickname, age, city, career, height, emotion and tags. */
    static boolean profileComplete(User u) {
        return notEmpty(u.avatar) && notEmpty(u.nickName) && u.age > 0 && notEmpty(u.city)
                && notEmpty(u.career) && notEmpty(u.height) && !"0".equals(u.height)
                && notEmpty(u.emotion) && notEmpty(u.tag);
    }

    static Object anchorAuth(Call call) {
        Store store = call.store();
        User u = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("isUserInfo", profileComplete(u));
        data.addProperty("isPhone", u.phonenumber != null);
        data.addProperty("userAlbumAuthCount", albumCount(store, u.userId, false));
        JsonObject realName = byUser(store.realNames, u.userId);
        data.addProperty("isRealname", realName == null ? WAITING : realName.get("status").getAsString());
        JsonObject video = byUser(store.videoAuths, u.userId);
        data.addProperty("isUserVideoAuth", video == null ? "" : video.get("status").getAsString());
        JsonObject request = byUser(store.anchorAuths, u.userId);
        if (request != null) {
            data.add("userAnchorAuthVo", request.deepCopy());
        }
        return data;
    }

    static Object anchorAuthAdd(Call call) {
        Store store = call.store();
        User u = call.user();
        String code = trim(call.str("unionNumber"));
        if (code == null) {
            throw ApiError.fail("请输入邀请码");
        }
        JsonObject request = byUser(store.anchorAuths, u.userId);
        if (request != null && !REFUSED.equals(request.get("status").getAsString())) {
            throw ApiError.fail(PASSED.equals(request.get("status").getAsString()) ? "您已是认证主播" : "主播认证审核中");
        }
        if (!profileComplete(u)) {
            throw ApiError.fail("请先完善个人资料");
        }
        if (u.phonenumber == null) {
            throw ApiError.fail("请先绑定手机号");
        }
        if (albumCount(store, u.userId, false) < MIN_ANCHOR_ALBUM) {
            throw ApiError.fail("相册至少需要" + MIN_ANCHOR_ALBUM + "张照片");
        }
        JsonObject realName = byUser(store.realNames, u.userId);
        if (realName == null || !PASSED.equals(realName.get("status").getAsString())) {
            throw ApiError.fail("请先通过实名认证");
        }
        JsonObject video = byUser(store.videoAuths, u.userId);
        if (video == null || REFUSED.equals(video.get("status").getAsString())) {
            throw ApiError.fail("请先提交视频认证");
        }
        User union = null;
        for (User other : store.users.values()) {
            if (other.isUnion && code.equals(other.userNumber)) {
                union = other;
                break;
            }
        }
        if (union == null) {
            throw ApiError.fail("邀请码不存在");
        }
        if (request == null) {
            request = new JsonObject();
            request.addProperty("id", store.nextId());
            request.addProperty("userId", u.userId);
            store.anchorAuths.add(request);
        }
        request.addProperty("remark", code);
        request.addProperty("unionId", union.userId);
        request.addProperty("status", WAITING);
        request.addProperty("createTime", now());
        return Reply.ok(null, "提交成功");
    }

    // ---- reviews (what the server's reviewers decide) ----------------------------------------

    /** Ends the review of an album photo; false when no photo has that id. */
    public static boolean reviewAlbum(long photoId, boolean passed) {
        Store store = BackendServer.store();
        synchronized (store) {
            for (JsonObject photo : store.albums) {
                if (photo.get("id").getAsLong() == photoId) {
                    photo.addProperty("status", passed ? PASSED : REFUSED);
                    return true;
                }
            }
            return false;
        }
    }

    /** Ends the review of the user's real-name request; false when there is none. */
    public static boolean reviewRealName(long userId, boolean passed) {
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject r = byUser(store.realNames, userId);
            if (r == null) {
                return false;
            }
            r.addProperty("status", passed ? PASSED : REFUSED);
            User u = store.user(userId);
            if (u != null) {
                u.isRealname = passed ? PASSED : REFUSED;
            }
            return true;
        }
    }

    /** Ends the review of the user's video verification; false when there is none. */
    public static boolean reviewVideoAuth(long userId, boolean passed) {
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject r = byUser(store.videoAuths, userId);
            if (r == null) {
                return false;
            }
            r.addProperty("status", passed ? PASSED : REFUSED);
            return true;
        }
    }

    /** Ends the review of the user's anchor request (a passed one makes the user an anchor); false when there is none. */
    public static boolean reviewAnchorAuth(long userId, boolean passed) {
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject r = byUser(store.anchorAuths, userId);
            if (r == null) {
                return false;
            }
            r.addProperty("status", passed ? PASSED : REFUSED);
            User u = store.user(userId);
            if (u != null && passed) {
                u.isAnchor = true;
            }
            return true;
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The URL must name a file uploaded to this server. */
    private static void requireUpload(Store store, String url, String what) {
        String base = BackendServer.baseUrl();
        String prefix = (base == null ? "/" : base) + FilesApi.PREFIX;
        if (url == null || !url.startsWith(prefix) || store.uploadedFile(url.substring(prefix.length())) == null) {
            throw ApiError.fail(what + "未上传");
        }
    }

    private static JsonObject byUser(List<JsonObject> records, long userId) {
        for (JsonObject r : records) {
            if (r.get("userId").getAsLong() == userId) {
                return r;
            }
        }
        return null;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
