/*
 * Stand-in for the app's backend server: all of its state, in memory (see BackendServer). Handlers
 * run one at a time under this object's lock, so the methods here need no locking of their own.
 * Uploaded files are kept in a temp folder and served under "files/".
 */
package backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    /** An SMS code sent to a phone number. */
    public static final class SmsCode {
        public final String phone;
        public final String code;
        public final String uuid;
        public final long sentAt;

        SmsCode(String phone, String code, String uuid, long sentAt) {
            this.phone = phone;
            this.code = code;
            this.uuid = uuid;
            this.sentAt = sentAt;
        }
    }

    /** How long an SMS code stays valid. */
    public static final long SMS_CODE_TTL_MS = 5 * 60 * 1000L;

    private static final long FIRST_USER_ID = 100001L;

    private final SecureRandom random = new SecureRandom();

    public final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private final Map<String, Long> usersByPhone = new HashMap<String, Long>();
    private final Map<String, Long> usersByOpenId = new HashMap<String, Long>();
    private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    /** follower id -> ids of the users it follows, in the order followed. */
    public final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();
    /** Posts (dynamics), gift log entries: free-form JSON records with an "id". */
    public final List<JsonObject> posts = new ArrayList<JsonObject>();
    public final List<JsonObject> giftLog = new ArrayList<JsonObject>();
    /** Visits to users' pages (MineApi.recordVisit): {id, userId: visited, visitorsUserId, createTime}. */
    public final List<JsonObject> visits = new ArrayList<JsonObject>();
    /** Blacklists (business/blacklist/add): {id, userId: owner, blacklistUserId, createTime}. */
    public final List<JsonObject> blacklist = new ArrayList<JsonObject>();
    /** Feedback and reports (business/report/add): the ReportAddRequestBean fields with id, userId, createTime. */
    public final List<JsonObject> reports = new ArrayList<JsonObject>();
    /** Withdraw requests (system/anchorAuth/anchorDrawMoney): AnchorDrawMoneyRequestBean fields with id, userId, createTime, status. */
    public final List<JsonObject> withdrawals = new ArrayList<JsonObject>();
    /** The ingot exchange options the server offers (combo/exchange/list, IngotExchangeResultBean.ListBean fields). */
    public List<JsonObject> exchangeItems = MineApi.defaultExchangeItems();
    /** Short videos uploaded through system/user/myVideoUpload (UploadShortVideoBean fields), oldest first. */
    public final List<JsonObject> shortVideos = new ArrayList<JsonObject>();
    /** Album photos, real-name, video and anchor verification requests (ProfileApi): {id, userId, ..., status}. */
    public final List<JsonObject> albums = new ArrayList<JsonObject>();
    public final List<JsonObject> realNames = new ArrayList<JsonObject>();
    public final List<JsonObject> videoAuths = new ArrayList<JsonObject>();
    public final List<JsonObject> anchorAuths = new ArrayList<JsonObject>();
    public AppVersion appVersion = new AppVersion();
    /** Greeting templates (user/template/*, AnchorApi): one row per item, GreetingsTemplateEditBean fields with userId and auto. */
    public final List<JsonObject> greetingTemplates = new ArrayList<JsonObject>();
    /** One-click greetings (user/template/sayHello) and sent-message notices (user/template/sendMsgToUser). */
    public final List<JsonObject> greetings = new ArrayList<JsonObject>();
    /** Remarks and WeChat visibility a user set for another (user/remark/*): {userId, anchorUserId, anchorRemark | wechatVisible}. */
    public final List<JsonObject> remarks = new ArrayList<JsonObject>();
    /** Chat charges and call records (business/callLog/add): CallRecordRequestBean fields with id, userId, cost, createTime. */
    public final List<JsonObject> callLog = new ArrayList<JsonObject>();
    /** Ratings after a chat: {userId, anchorUserId, grade, evaluationType "a,b" (business_evaluation values), remark}. */
    public final List<JsonObject> evaluations = new ArrayList<JsonObject>();
    /** Notices of the little helper added by the server (ChatApi.addNews), LittleHelperBean fields with userId. */
    public final List<JsonObject> news = new ArrayList<JsonObject>();
    /** user id -> the id of the newest notice that user has listed (business/news/list). */
    public final Map<Long, Long> newsReadUpTo = new HashMap<Long, Long>();
    /** Banners the operator set (MineApi.setBanner), BannerItemBean fields; bannerType says where each shows. */
    public final List<JsonObject> banners = new ArrayList<JsonObject>();

    /** The service account (在线客服), made with the first user: every user's secretaryId. */
    private User service;
    private long nextUserId = FIRST_USER_ID;
    private long nextId = 1;
    private File uploadDir;

    void clear() {
        users.clear();
        tokens.clear();
        usersByPhone.clear();
        usersByOpenId.clear();
        smsCodes.clear();
        follows.clear();
        posts.clear();
        giftLog.clear();
        visits.clear();
        blacklist.clear();
        reports.clear();
        withdrawals.clear();
        exchangeItems = MineApi.defaultExchangeItems();
        shortVideos.clear();
        albums.clear();
        realNames.clear();
        videoAuths.clear();
        anchorAuths.clear();
        appVersion = new AppVersion();
        greetingTemplates.clear();
        greetings.clear();
        remarks.clear();
        callLog.clear();
        evaluations.clear();
        news.clear();
        newsReadUpTo.clear();
        banners.clear();
        service = null;
        nextUserId = FIRST_USER_ID;
        nextId = 1;
        if (uploadDir != null) {
            File[] files = uploadDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }
    }

    /** A fresh id for a record (post, gift log entry, upload ...). */
    public long nextId() {
        return nextId++;
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    // ---- users -------------------------------------------------------------------------------

    /**
     * Makes a new user: sex "2" (not chosen), no coins, an IM account of its own, the service
     * account as its secretaryId.
     */
    public User newUser() {
        if (service == null) {
            service = account();
            service.nickName = "在线客服";
            service.secretaryId = service.userId;
        }
        User u = account();
        u.secretaryId = service.userId;
        return u;
    }

    private User account() {
        User u = new User();
        u.userId = nextUserId++;
        u.userNumber = String.valueOf(u.userId);
        u.loginName = "u" + u.userId;
        u.userName = u.loginName;
        u.nickName = "用户" + u.userId;
        u.imAccount = String.valueOf(u.userId);
        u.imPassword = randomHex(8);
        users.put(u.userId, u);
        return u;
    }

    public User user(long userId) {
        return users.get(userId);
    }

    public User userByPhone(String phone) {
        Long id = phone == null ? null : usersByPhone.get(phone);
        return id == null ? null : users.get(id);
    }

    public User userByOpenId(String openId) {
        Long id = openId == null ? null : usersByOpenId.get(openId);
        return id == null ? null : users.get(id);
    }

    public void bindPhone(User u, String phone) {
        if (u.phonenumber != null) {
            usersByPhone.remove(u.phonenumber);
        }
        u.phonenumber = phone;
        u.isPhone = true;
        usersByPhone.put(phone, u.userId);
    }

    public void bindOpenId(User u, String openId) {
        if (u.openId != null) {
            usersByOpenId.remove(u.openId);
        }
        u.openId = openId;
        u.isWx = true;
        usersByOpenId.put(openId, u.userId);
    }

    /** Fills the counts that follow from other records (follows, fans) before the user is sent. */
    public User withCounts(User u) {
        Set<Long> mine = follows.get(u.userId);
        u.attentionNumber = mine == null ? 0 : mine.size();
        int fans = 0;
        for (Set<Long> set : follows.values()) {
            if (set.contains(u.userId)) {
                fans++;
            }
        }
        u.fanNumber = fans;
        u.visitorsNumber = MineApi.visitorIds(this, u.userId).size();
        return u;
    }

    /** Deletes the user (account cancelled): its tokens, bindings, follows both ways and the user. */
    public void removeUser(User u) {
        tokens.values().removeIf(id -> id == u.userId);
        usersByPhone.values().removeIf(id -> id == u.userId);
        usersByOpenId.values().removeIf(id -> id == u.userId);
        follows.remove(u.userId);
        for (Set<Long> set : follows.values()) {
            set.remove(u.userId);
        }
        users.remove(u.userId);
    }

    // ---- tokens ------------------------------------------------------------------------------

    /**
     * Signs the user in with a new token. The user's earlier tokens stop working (one session per
     * user: the other device then gets "401").
     */
    public String issueToken(User u) {
        tokens.values().removeIf(id -> id == u.userId);
        String token = randomHex(16);
        tokens.put(token, u.userId);
        return token;
    }

    public User userByToken(String token) {
        Long id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public void revokeToken(String token) {
        tokens.remove(token);
    }

    /** Whether the user holds a token now (signed in on some device). */
    public boolean hasToken(long userId) {
        return tokens.containsValue(userId);
    }

    // ---- SMS codes ---------------------------------------------------------------------------

    /** Makes a 6-digit code for the number and keeps it (replacing an earlier one). */
    public SmsCode sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode sms = new SmsCode(phone, code, UUID.randomUUID().toString(), System.currentTimeMillis());
        smsCodes.put(phone, sms);
        return sms;
    }

    public String lastSmsCode(String phone) {
        SmsCode sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** Checks the code sent to the number and uses it up; a wrong, old or missing code throws. */
    public void useSmsCode(String phone, String code, String uuid) {
        SmsCode sms = smsCodes.get(phone);
        if (sms == null) {
            throw ApiError.fail("请先获取验证码");
        }
        if (System.currentTimeMillis() - sms.sentAt > SMS_CODE_TTL_MS) {
            smsCodes.remove(phone);
            throw ApiError.fail("验证码已过期，请重新获取");
        }
        if (code == null || !sms.code.equals(code.trim()) || (uuid != null && !uuid.isEmpty() && !sms.uuid.equals(uuid))) {
            throw ApiError.fail("验证码错误");
        }
        smsCodes.remove(phone);
    }

    // ---- follows and coins -------------------------------------------------------------------

    public boolean follow(long followerId, long userId) {
        Set<Long> set = follows.get(followerId);
        if (set == null) {
            set = new LinkedHashSet<Long>();
            follows.put(followerId, set);
        }
        return set.add(userId);
    }

    public boolean unfollow(long followerId, long userId) {
        Set<Long> set = follows.get(followerId);
        return set != null && set.remove(userId);
    }

    public boolean isFollowing(long followerId, long userId) {
        Set<Long> set = follows.get(followerId);
        return set != null && set.contains(userId);
    }

    /** Adds (or with a negative amount takes) coins; the balance never goes below 0. */
    public long addCoins(User u, long amount) {
        if (u.currencyNumber + amount < 0) {
            throw ApiError.fail("聊币余额不足");
        }
        u.currencyNumber += amount;
        return u.currencyNumber;
    }

    // ---- uploads -----------------------------------------------------------------------------

    /** Keeps an uploaded file in the temp folder; returns its URL on this server. */
    public String saveUpload(String fileName, byte[] data) {
        String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String stored = nextId() + "_" + safe;
        try {
            FileOutputStream out = new FileOutputStream(new File(uploadDir(), stored));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw ApiError.fail("上传失败");
        }
        String base = BackendServer.baseUrl();
        return (base == null ? "/" : base) + FilesApi.PREFIX + stored;
    }

    /** The stored upload of this name, or null. */
    public File uploadedFile(String storedName) {
        if (storedName == null || storedName.isEmpty() || storedName.contains("/") || storedName.contains("..")) {
            return null;
        }
        File f = new File(uploadDir(), storedName);
        return f.isFile() ? f : null;
    }

    File uploadDir() {
        if (uploadDir == null) {
            try {
                File dir = File.createTempFile("backend-uploads", "");
                dir.delete();
                dir.mkdirs();
                dir.deleteOnExit();
                uploadDir = dir;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return uploadDir;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
