/*
 * Holds one call-history row as plain fields with getters and setters. Every field except callIn
 * describes the other party or the call itself, so the same fields fit both incoming and outgoing
 * calls.
 */
package com.qw.commonutilslib.bean;

/**
 * One call in the current user's call history, described from the other party's side.
 */
public class CallRecordResultBean extends BaseModel {

    /**
     * 对方用户Id
     */
    public long userId;
    /**
     * Name, avatar, age and sex all belong to the other party, whichever side dialed.
     */
    public String nickName;
    public String avatar;
    /**
     * Stored as a String here, unlike the int age in the other user beans.
     */
    public String age;
    public String sex;
    /**
     * 通话日期
     */
    public String callDate;
    /**
     * 通话时长, 例如 "01分05秒"
     */
    public String callDuration;
    /**
     * "1" 语音, 其他 视频
     */
    public String callType;
    /**
     * 花费或收益说明
     */
    public String remark;
    /**
     * true 对方打来, false 我拨出
     */
    public boolean callIn;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returned as the server formatted it; no parsing happens here.
     */
    public String getCallDate() {
        return callDate;
    }

    /**
     * Already formatted for display, so it cannot be added or compared as a number without
     * parsing.
     */
    public String getCallDuration() {
        return callDuration;
    }

    /**
     * Any value other than "1", including null, counts as video under the rule above.
     */
    public String getCallType() {
        return callType;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Picks the direction shown for the row.
     */
    public boolean isCallIn() {
        return callIn;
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

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCallIn(boolean callIn) {
        this.callIn = callIn;
    }
}
