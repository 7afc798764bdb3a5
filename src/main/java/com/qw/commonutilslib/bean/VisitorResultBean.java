/*
 * Holds one visitor row as plain fields with getters and setters. Extending MinePageBaseBean lets
 * these rows share a list type with the fans rows.
 */
package com.qw.commonutilslib.bean;

/**
 * One visit to the current user's page: who visited and when.
 */
public class VisitorResultBean extends MinePageBaseBean {

    /**
     * 访客用户Id
     */
    public long visitorsUserId;
    /**
     * Name, avatar, age and sex belong to the visitor.
     */
    public String nickName;
    public String avatar;
    public int age;
    /**
     * Kept as the raw string sent by the server.
     */
    public String sex;
    /**
     * 访问时间
     */
    public String createTime;

    public long getVisitorsUserId() {
        return visitorsUserId;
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
     * Returned as the server formatted it; no parsing happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setVisitorsUserId(long visitorsUserId) {
        this.visitorsUserId = visitorsUserId;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
