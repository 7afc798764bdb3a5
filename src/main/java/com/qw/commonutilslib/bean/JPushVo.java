/*
 * Holds a pushed message: the sender's user id, login name, nickname, IM account, avatar, level
 * and age, together with a gift id, a push type string and content. Every accessor is a plain
 * getter or setter. All fields are also public, so values can be read or written either way.
 */
package com.qw.commonutilslib.bean;

public class JPushVo extends BaseModel {
    public long userId;
    public String loginName;
    public String nickName;
    public String imAccount;
    public String avatar;
    //礼物id
    public long giftId;
    /**
     * Kept as a free string; the class does not restrict which push types are valid.
     */
    public String pushType;
    public String level;
    /**
     * Stored as a long, and defaults to 0 when never set.
     */
    public long age;
    public String content;

    public long getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getGiftId() {
        return giftId;
    }

    public String getImAccount() {
        return imAccount;
    }

    public String getLevel() {
        return level;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPushType() {
        return pushType;
    }

    public long getUserId() {
        return userId;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
