/*
 * Holds one fans-list row as plain fields with getters and setters. Extending MinePageBaseBean
 * lets these rows share a list type with the visitor rows.
 */
package com.qw.commonutilslib.bean;

/**
 * A user who follows the current user (a fan), and whether the current user follows back.
 */
public class AttentionUserListBean extends MinePageBaseBean {

    /**
     * Id of the fan, not of the current user.
     */
    public long userId;
    public String nickName;
    public String avatar;
    public int age;
    /**
     * Kept as the raw string sent by the server.
     */
    public String sex;
    public String signature;
    /**
     * 是否已回关
     */
    public boolean attention;

    public long getUserId() {
        return userId;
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

    public String getSignature() {
        return signature;
    }

    /**
     * Reports the boolean field as is; false is also the default when it is never set.
     */
    public boolean isAttention() {
        return attention;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
