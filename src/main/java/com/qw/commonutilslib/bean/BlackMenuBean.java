/*
 * Holds one blacklist row as plain fields with getters and setters. Two ids are kept because the
 * record and the blocked user are different things.
 */
package com.qw.commonutilslib.bean;

/**
 * One blacklist record. id names the record itself (removal sends it back); blacklistUserId is the
 * blocked user.
 */
public class BlackMenuBean extends BaseModel {

    /**
     * 黑名单记录Id
     */
    public long id;
    /**
     * Id of the blocked user, as opposed to id, which names the record.
     */
    public long blacklistUserId;
    public String nickName;
    public String avatar;
    public int age;
    /**
     * "0" 男, "1" 女
     */
    public String sex;

    /**
     * Returns the record id, the value RemoveBlackListItemRequestBean carries, not the blocked
     * user's id.
     */
    public long getId() {
        return id;
    }

    public long getBlacklistUserId() {
        return blacklistUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns the raw code string; display text is chosen elsewhere.
     */
    public String getSex() {
        return sex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setBlacklistUserId(long blacklistUserId) {
        this.blacklistUserId = blacklistUserId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
