/*
 * Stand-in for the app's backend server: posts (dynamics), their likes, the uploads and the user's
 * own short video (see BackendServer).
 * GET user/dynamic/list, POST user/dynamic/add, POST user/dynamic/remove, POST user/dynamic/addLike,
 * POST user/dynamic/removeLike; POST common/upload, common/uploadVideo, common/alyImageCheckUpload,
 * common/alyVideoCheckUpload, common/uploadAmrToMp3; POST system/user/myVideoUpload, GET
 * system/user/myVideoQuery.
 *
 * A new post or short video waits for review (status "0"); the stand-in has no reviewer of its
 * own, so a run or a test decides with review(...) ("1" passed, "2" refused). Until then only the
 * author sees the post. The content checks of the "aly...CheckUpload" paths refuse a file whose
 * bytes are not an image (or a video) the server can recognise.
 */
package backend;

import static backend.Call.now;
import static backend.Call.trim;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public final class DynamicApi {

    /** Post types of the list's "type" parameter (the feed tabs 推荐/视频/最新/关注, then one user's posts). */
    static final int TYPE_RECOMMEND = 1;
    static final int TYPE_VIDEO = 2;
    static final int TYPE_NEWEST = 3;
    static final int TYPE_FOLLOWED = 4;
    static final int TYPE_USER = 5;

    /** "status" 3 asks for every post the viewer may see, whatever its review state. */
    static final int STATUS_ALL = 3;

    private DynamicApi() {
    }

    static void register(Routes routes) {
        routes.authGet("user/dynamic/list", DynamicApi::list);
        routes.authPost("user/dynamic/add", DynamicApi::add);
        routes.authPost("user/dynamic/remove", DynamicApi::remove);
        routes.authPost("user/dynamic/addLike", DynamicApi::addLike);
        routes.authPost("user/dynamic/removeLike", DynamicApi::removeLike);
        routes.post("common/upload", call -> upload(call, null));
        routes.post("common/uploadAmrToMp3", call -> upload(call, null));
        routes.post("common/uploadVideo", call -> upload(call, "video"));
        routes.post("common/alyImageCheckUpload", call -> upload(call, "image"));
        routes.post("common/alyVideoCheckUpload", call -> upload(call, "video"));
        routes.authPost("system/user/myVideoUpload", DynamicApi::myVideoUpload);
        routes.authGet("system/user/myVideoQuery", DynamicApi::myVideoQuery);
    }

    /**
     * Ends the review of a post or short video (status "1" passed, "2" refused), as the server's
     * reviewers would. Returns false when no record has that id.
     */
    public static boolean review(long id, boolean passed) {
        Store store = BackendServer.store();
        synchronized (store) {
            JsonObject record = find(store.posts, id);
            if (record == null) {
                record = find(store.shortVideos, id);
            }
            if (record == null) {
                return false;
            }
            record.addProperty("status", passed ? "1" : "2");
            return true;
        }
    }

    // ---- posts -------------------------------------------------------------------------------

    /**
     * Query pageNum, pageSize, status, userId (whose posts; absent for the feed), thisUserId (the
     * viewer, as the token says), type. Answers BaseInnerBean {total, rows: UserMediaInfo}.
     */
    static Object list(Call call) {
        Store store = call.store();
        User viewer = call.user();
        int pageNum = Math.max(1, call.queryInt("pageNum", 1));
        int pageSize = Math.max(1, call.queryInt("pageSize", 10));
        int status = call.queryInt("status", STATUS_ALL);
        int type = call.queryInt("type", TYPE_NEWEST);
        long authorId = call.queryLong("userId", 0);
        if (type == TYPE_USER && authorId == 0) {
            authorId = viewer.userId;
        }

        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject post : store.posts) {
            long author = post.get("userId").getAsLong();
            if (authorId != 0 && author != authorId) {
                continue;
            }
            if (!visibleTo(store, post, viewer.userId)) {
                continue;
            }
            String state = post.get("status").getAsString();
            if (status != STATUS_ALL && !state.equals(String.valueOf(status))) {
                continue;
            }
            if (type == TYPE_VIDEO && !"3".equals(post.get("dynamicType").getAsString())) {
                continue;
            }
            if (type == TYPE_FOLLOWED && !store.isFollowing(viewer.userId, author)) {
                continue;
            }
            found.add(post);
        }
        // Newest first; the recommended tab puts the most liked first.
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        if (type == TYPE_RECOMMEND) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(likers(b).size(), likers(a).size());
                }
            });
        }

        JsonArray rows = new JsonArray();
        int from = (pageNum - 1) * pageSize;
        for (int i = from; i < found.size() && i < from + pageSize; i++) {
            rows.add(row(store, found.get(i), viewer.userId));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("rows", rows);
        return data;
    }

    /**
     * Body: dynamicType "1" text / "2" images (albumUrls) / "3" video (videoUrl, frameImg), visible
     * 1 everyone / 2 the people the author follows / 3 the author's fans, text, address, width,
     * height. The post waits for review; answers {id}.
     */
    static Object add(Call call) {
        Store store = call.store();
        User user = call.user();
        JsonObject body = call.jsonObject();
        String type = call.str("dynamicType");
        String text = trim(call.str("text"));
        String videoUrl = trim(call.str("videoUrl"));
        JsonArray albums = new JsonArray();
        JsonElement urls = body.get("albumUrls");
        if (urls != null && urls.isJsonArray()) {
            for (JsonElement e : urls.getAsJsonArray()) {
                if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                    JsonObject album = new JsonObject();
                    album.addProperty("albumUrl", e.getAsString().trim());
                    albums.add(album);
                }
            }
        }
        if ("1".equals(type)) {
            if (text == null) {
                throw ApiError.fail("发布内容不能为空");
            }
        } else if ("2".equals(type)) {
            if (albums.size() == 0) {
                throw ApiError.fail("请选择图片");
            }
            if (albums.size() > 9) {
                throw ApiError.fail("最多发布9张图片");
            }
        } else if ("3".equals(type)) {
            if (videoUrl == null) {
                throw ApiError.fail("请选择视频");
            }
        } else {
            throw ApiError.fail("动态类型错误");
        }
        int visible = intOf(call.str("visible"), 1);
        if (visible < 1 || visible > 3) {
            throw ApiError.fail("可见范围错误");
        }

        JsonObject post = new JsonObject();
        post.addProperty("id", store.nextId());
        post.addProperty("userId", user.userId);
        post.addProperty("dynamicType", type);
        post.addProperty("visible", visible);
        post.addProperty("text", text);
        post.addProperty("address", trim(call.str("address")));
        post.addProperty("videoUrl", "3".equals(type) ? videoUrl : null);
        post.addProperty("frameImg", "3".equals(type) ? trim(call.str("frameImg")) : null);
        post.addProperty("width", intOf(call.str("width"), 0));
        post.addProperty("height", intOf(call.str("height"), 0));
        post.add("dynamicAlbumList", "2".equals(type) ? albums : new JsonArray());
        post.addProperty("status", "0");
        post.addProperty("createTime", now());
        post.add("likedBy", new JsonArray());
        store.posts.add(post);
        JsonObject data = new JsonObject();
        data.addProperty("id", post.get("id").getAsLong());
        return Reply.ok(data, "发布成功");
    }

    /** Body: the ids of the posts to delete (JSON array). Only the author may delete a post. */
    static Object remove(Call call) {
        Store store = call.store();
        User user = call.user();
        JsonElement body = call.json();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            throw ApiError.fail("请选择要删除的动态");
        }
        List<JsonObject> doomed = new ArrayList<JsonObject>();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject post = find(store.posts, longOf(e.isJsonPrimitive() ? e.getAsString() : null));
            if (post == null) {
                throw ApiError.fail("动态不存在");
            }
            if (post.get("userId").getAsLong() != user.userId) {
                throw ApiError.fail("只能删除自己的动态");
            }
            doomed.add(post);
        }
        store.posts.removeAll(doomed);
        return Reply.ok(null, "删除成功");
    }

    /** Body {dynamicId}. */
    static Object addLike(Call call) {
        JsonObject post = visiblePost(call);
        JsonArray likers = likers(post);
        if (indexOf(likers, call.user().userId) >= 0) {
            throw ApiError.fail("已经赞过了");
        }
        likers.add(call.user().userId);
        return Reply.ok(null, "点赞成功");
    }

    /** Body {dynamicId}. */
    static Object removeLike(Call call) {
        JsonObject post = visiblePost(call);
        JsonArray likers = likers(post);
        int index = indexOf(likers, call.user().userId);
        if (index < 0) {
            throw ApiError.fail("还没有点赞");
        }
        likers.remove(index);
        return Reply.ok(null, "取消点赞成功");
    }

    private static JsonObject visiblePost(Call call) {
        JsonObject post = find(call.store().posts, longOf(call.str("dynamicId")));
        if (post == null || !visibleTo(call.store(), post, call.user().userId)) {
            throw ApiError.fail("动态不存在");
        }
        return post;
    }

    /**
     * The author sees every post of their own; others see a post once it passed review and its
     * "visible" scope takes them in, unless they put the author on their blacklist.
     */
    private static boolean visibleTo(Store store, JsonObject post, long viewerId) {
        long author = post.get("userId").getAsLong();
        if (author == viewerId) {
            return true;
        }
        if (MineApi.isBlacklisted(store, viewerId, author)) {
            return false;
        }
        if (!"1".equals(post.get("status").getAsString())) {
            return false;
        }
        int visible = post.get("visible").getAsInt();
        if (visible == 2) {
            return store.isFollowing(author, viewerId);
        }
        if (visible == 3) {
            return store.isFollowing(viewerId, author);
        }
        return true;
    }

    /** One post as UserMediaInfo, seen by the viewer (author's current name and avatar, follow and like state). */
    private static JsonObject row(Store store, JsonObject post, long viewerId) {
        JsonObject row = post.deepCopy();
        row.remove("likedBy");
        long author = post.get("userId").getAsLong();
        User user = store.user(author);
        row.addProperty("id", String.valueOf(post.get("id").getAsLong()));
        row.addProperty("userId", String.valueOf(author));
        row.addProperty("nickName", user == null ? null : user.nickName);
        row.addProperty("avatar", user == null ? null : user.avatar);
        row.addProperty("isAttention", store.isFollowing(viewerId, author) ? 1 : 0);
        row.addProperty("isLike", indexOf(likers(post), viewerId) >= 0 ? 1 : 0);
        row.addProperty("likeCount", likers(post).size());
        return row;
    }

    private static JsonArray likers(JsonObject post) {
        return post.getAsJsonArray("likedBy");
    }

    // ---- uploads -----------------------------------------------------------------------------

    /**
     * Multipart part "file". Keeps the file and answers UploadResultBean {url, fileName, videoImg}.
     * check "image" or "video" refuses a file that is not one (the content check); videoImg stays
     * empty, since the stand-in cannot decode video frames.
     */
    private static Object upload(Call call, String check) {
        Call.Part file = call.part("file");
        if (file == null || file.data.length == 0) {
            throw ApiError.fail("请选择文件");
        }
        if ("image".equals(check) && !isImage(file.data)) {
            throw ApiError.fail("图片违规：无法识别的图片内容");
        }
        if ("video".equals(check) && !isVideo(file.data)) {
            throw ApiError.fail("视频违规：无法识别的视频内容");
        }
        String url = call.store().saveUpload(file.fileName, file.data);
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("fileName", file.fileName);
        if ("video".equals(check)) {
            data.addProperty("videoImg", ProfileApi.videoCover(call.store(), file.fileName, file.data));
        }
        return data;
    }

    /** Parts width, height and file. The upload replaces nothing: the newest one is the user's video, waiting for review. */
    static Object myVideoUpload(Call call) {
        Call.Part file = call.part("file");
        if (file == null || file.data.length == 0) {
            throw ApiError.fail("请选择视频");
        }
        if (!isVideo(file.data)) {
            throw ApiError.fail("视频违规：无法识别的视频内容");
        }
        Store store = call.store();
        JsonObject video = new JsonObject();
        video.addProperty("id", store.nextId());
        video.addProperty("userId", call.user().userId);
        video.addProperty("video_url", store.saveUpload(file.fileName, file.data));
        video.addProperty("img_url", (String) null);
        video.addProperty("width", intOf(partText(call, "width"), 0));
        video.addProperty("height", intOf(partText(call, "height"), 0));
        video.addProperty("status", "0");
        video.addProperty("createTime", now());
        video.addProperty("time", now());
        store.shortVideos.add(video);
        return Reply.ok(null, "上传成功");
    }

    /** The user's short videos, newest first (UploadShortVideoBean). */
    static Object myVideoQuery(Call call) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject video : call.store().shortVideos) {
            if (video.get("userId").getAsLong() == call.user().userId) {
                mine.add(0, video);
            }
        }
        return mine;
    }

    private static boolean isImage(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data)) != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** An ISO media file (mp4, 3gp, mov: an "ftyp" box first) or a Matroska/WebM file. */
    private static boolean isVideo(byte[] data) {
        if (data.length >= 12 && "ftyp".equals(new String(data, 4, 4, StandardCharsets.ISO_8859_1))) {
            return true;
        }
        return data.length >= 4 && (data[0] & 0xff) == 0x1a && (data[1] & 0xff) == 0x45
                && (data[2] & 0xff) == 0xdf && (data[3] & 0xff) == 0xa3;
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static String partText(Call call, String name) {
        Call.Part part = call.part(name);
        return part == null ? null : part.text().trim();
    }

    private static JsonObject find(List<JsonObject> records, long id) {
        for (JsonObject r : records) {
            if (r.get("id").getAsLong() == id) {
                return r;
            }
        }
        return null;
    }

    private static int indexOf(JsonArray array, long value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsLong() == value) {
                return i;
            }
        }
        return -1;
    }

    private static long longOf(String s) {
        try {
            return s == null ? -1 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int intOf(String s, int fallback) {
        if (s == null || s.trim().isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw ApiError.fail("参数格式错误");
        }
    }
}
