/*
 * Holds one row of the following list as plain fields with getters and setters. The followed user
 * is named by attentionUserId rather than userId.
 */
package com.qw.commonutilslib.bean;

/**
 * A user the current user follows.
 */
public class MyAttentionItemBean extends BaseModel {

    /**
     * 被关注用户Id
     */
    public long attentionUserId;
    /**
     * Name, avatar, age and signature belong to the followed user.
     */
    public String nickName;
    public String avatar;
    public int age;
    /**
     * "0" 男, "1" 女
     */
    public String sex;
    public String signature;

    /**
     * Id of the user being followed, not of the current user.
     */
    public long getAttentionUserId() {
        return attentionUserId;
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

    public String getSex() {
        return sex;
    }

    /**
     * May be null when the user set none.
     */
    public String getSignature() {
        return signature;
    }

    public void setAttentionUserId(long attentionUserId) {
        this.attentionUserId = attentionUserId;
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

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
