/*
 * Stand-in for the app's backend server: sign-in and the user's own profile (see BackendServer).
 * POST common/getSendSMSCode, POST login (type "2" phone + SMS code, "3" one-tap token, "0" WeChat
 * openId), GET system/user/getInfo, POST system/user/edit, GET business/app/version.
 */
package backend;

import static backend.Call.trim;

import com.google.gson.JsonObject;

final class AccountApi {

    private AccountApi() {
    }

    static void register(Routes routes) {
        routes.post("common/getSendSMSCode", AccountApi::sendSmsCode);
        routes.post("login", AccountApi::login);
        routes.authGet("system/user/getInfo", AccountApi::getInfo);
        routes.authPost("system/user/edit", AccountApi::edit);
        routes.get("business/app/version", AccountApi::appVersion);
    }

    /**
     * Body GetSMSRequestBean {phone}. Answers SMSResultBean {uuid}: the code goes to the phone by
     * SMS only, and the login checks the typed code and uuid here. Only the review number
     * 13900000000, whose code the app shows on screen (PhoneLoginActivity.requestSmsCode), also
     * gets verifyCode.
     */
    static Object sendSmsCode(Call call) {
        String phone = trim(call.str("phone"));
        if (phone == null) {
            phone = trim(call.str("phonenumber"));
        }
        if (!Store.isPhoneNumber(phone)) {
            throw ApiError.fail("手机号格式不正确");
        }
        Store.SmsCode sms = call.store().sendSmsCode(phone);
        JsonObject data = new JsonObject();
        if ("13900000000".equals(phone)) {
            data.addProperty("verifyCode", sms.code);
        }
        data.addProperty("uuid", sms.uuid);
        return Reply.ok(data, "发送成功");
    }

    /** Body LoginRequestBean; answers LoginResultBean {token, sex, userVo, secretaryId, hasSuperiorId, isNew, isSecretary}. */
    static Object login(Call call) {
        Store store = call.store();
        String type = trim(call.str("type"));
        User user;
        boolean created = false;
        if ("2".equals(type)) {
            String phone = trim(call.str("username"));
            if (!Store.isPhoneNumber(phone)) {
                throw ApiError.fail("手机号格式不正确");
            }
            store.useSmsCode(phone, call.str("code"), trim(call.str("uuid")));
            user = store.userByPhone(phone);
            if (user == null) {
                user = newUser(call);
                store.bindPhone(user, phone);
                created = true;
            }
        } else if ("3".equals(type)) {
            String phone = BackendServer.phoneOfOneTapToken(trim(call.str("token")));
            if (phone == null) {
                throw ApiError.fail("一键登录校验失败，请使用其他方式登录");
            }
            user = store.userByPhone(phone);
            if (user == null) {
                user = newUser(call);
                store.bindPhone(user, phone);
                created = true;
            }
        } else if ("0".equals(type)) {
            String openId = trim(call.str("openId"));
            if (openId == null) {
                throw ApiError.fail("微信授权失败");
            }
            user = store.userByOpenId(openId);
            if (user == null) {
                user = newUser(call);
                String nickname = trim(call.str("nickname"));
                if (nickname != null) {
                    user.nickName = nickname;
                }
                user.avatar = trim(call.str("avatar"));
                store.bindOpenId(user, openId);
                created = true;
            }
        } else {
            throw ApiError.fail("不支持的登录方式");
        }

        JsonObject data = new JsonObject();
        data.addProperty("token", store.issueToken(user));
        data.addProperty("sex", user.sex);
        data.add("userVo", BackendServer.GSON.toJsonTree(store.withCounts(user)));
        data.addProperty("secretaryId", user.secretaryId);
        data.addProperty("hasSuperiorId", user.superiorId != null);
        data.addProperty("isNew", created);
        data.addProperty("isSecretary", false);
        return Reply.ok(data, "登录成功");
    }

    /** A new user; the inviter (superiorId) and group sent with the first login are kept. */
    private static User newUser(Call call) {
        User user = call.store().newUser();
        user.superiorId = trim(call.str("superiorId"));
        user.groupId = trim(call.str("groupId"));
        return user;
    }

    /** UserDetailInfoBean of the token's user. */
    static Object getInfo(Call call) {
        JsonObject info = BackendServer.GSON.toJsonTree(call.store().withCounts(call.user())).getAsJsonObject();
        info.add("homeBanner", MineApi.banners(call.store(), MineApi.BANNER_HOME));
        info.add("mineBanner", MineApi.banners(call.store(), MineApi.BANNER_MINE));
        return info;
    }

    /**
     * Body UserInfoRequestBean: every field sent (not null) replaces the user's. Answers
     * EditUserInfoResultBean {currencyNumber, vipTime} (the balance and VIP term after the edit).
     */
    static Object edit(Call call) {
        User user = call.user();
        JsonObject body = call.jsonObject();
        String sex = call.str("sex");
        if (sex != null && !"0".equals(sex) && !"1".equals(sex)) {
            throw ApiError.fail("性别参数错误");
        }
        String age = trim(call.str("age"));
        int ageValue = user.age;
        if (age != null) {
            try {
                ageValue = Integer.parseInt(age);
            } catch (NumberFormatException e) {
                throw ApiError.fail("年龄格式错误");
            }
            if (ageValue < 0) {
                throw ApiError.fail("年龄格式错误");
            }
        }
        String nickName = call.str("nickName");
        if (nickName != null && nickName.trim().isEmpty()) {
            throw ApiError.fail("昵称不能为空");
        }
        if (sex != null) {
            user.sex = sex;
        }
        user.age = ageValue;
        if (nickName != null) {
            user.nickName = nickName.trim();
        }
        user.avatar = pick(call, "avatar", user.avatar);
        user.signature = pick(call, "signature", user.signature);
        user.tag = pick(call, "tag", user.tag);
        user.voiceTag = pick(call, "voiceTag", user.voiceTag);
        user.province = pick(call, "province", user.province);
        user.city = pick(call, "city", user.city);
        user.height = pick(call, "height", user.height);
        user.emotion = pick(call, "emotion", user.emotion);
        user.career = pick(call, "career", user.career);
        user.wechat = pick(call, "wechat", user.wechat);
        // voiceLength is a primitive int in the request, so 0 means "not sent" unless a voice tag comes with it.
        if (body.has("voiceLength") && (call.str("voiceTag") != null || body.get("voiceLength").getAsInt() > 0)) {
            user.voiceLength = body.get("voiceLength").getAsInt();
        }
        ProfileApi.describe(user);
        JsonObject data = new JsonObject();
        data.addProperty("currencyNumber", user.currencyNumber);
        if (user.theTerm != null) {
            data.addProperty("vipTime", user.theTerm);
        }
        return Reply.ok(data, "修改成功");
    }

    /** AppVersionResultBean: the version the server holds (query appType, 1 = Android). */
    static Object appVersion(Call call) {
        AppVersion v = call.store().appVersion;
        if (v.appUrl == null && BackendServer.baseUrl() != null) {
            v.appUrl = BackendServer.baseUrl() + "share";
        }
        return v;
    }

    private static String pick(Call call, String field, String current) {
        String v = call.str(field);
        return v == null ? current : v;
    }
}
