/*
 * Holds an evaluation response: a message String and a list of online-anchor entries, each a
 * nested OnlineAnchorBean. The two top-level fields are set independently, so code must not assume
 * that an empty or null list comes with a message, or the reverse. Every member is a plain field
 * with a matching getter and setter.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class ChatEvaluationResultBean extends BaseModel {

    public String nobodyMsg;
    /**
     * Stored as given by setOnlineAnchor, so it may be null; check it before iterating.
     */
    public List<OnlineAnchorBean> onlineAnchor;

    public String getNobodyMsg() {
        return nobodyMsg;
    }

    public List<OnlineAnchorBean> getOnlineAnchor() {
        return onlineAnchor;
    }

    public void setNobodyMsg(String nobodyMsg) {
        this.nobodyMsg = nobodyMsg;
    }

    public void setOnlineAnchor(List<OnlineAnchorBean> onlineAnchor) {
        this.onlineAnchor = onlineAnchor;
    }

    /**
     * Static nested and extending nothing but Object, unlike the outer class, so it has no
     * BaseModel members.
     */
    public static class OnlineAnchorBean {

        public String avatar;
        public String imAccount;
        public String nickName;
        public String signature;
        public int userExpansionId;
        /**
         * The id is held both as an int here and as userIdStr below. The two are set separately
         * and never checked against each other.
         */
        public int userId;
        public String userIdStr;
        /**
         * The raw status text and its description are separate fields, and neither is derived from
         * the other.
         */
        public String userOnlineStatus;
        public String userOnlineStatusDesc;
        /**
         * An int value, while its grade below is a plain Object that can hold any type, so callers
         * must check that type before casting.
         */
        public int wealthValue;
        public Object wealthValueGrade;

        public String getAvatar() {
            return avatar;
        }

        public String getImAccount() {
            return imAccount;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSignature() {
            return signature;
        }

        public int getUserExpansionId() {
            return userExpansionId;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserIdStr() {
            return userIdStr;
        }

        public String getUserOnlineStatus() {
            return userOnlineStatus;
        }

        public String getUserOnlineStatusDesc() {
            return userOnlineStatusDesc;
        }

        public int getWealthValue() {
            return wealthValue;
        }

        public Object getWealthValueGrade() {
            return wealthValueGrade;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setImAccount(String imAccount) {
            this.imAccount = imAccount;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUserExpansionId(int userExpansionId) {
            this.userExpansionId = userExpansionId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserIdStr(String userIdStr) {
            this.userIdStr = userIdStr;
        }

        public void setUserOnlineStatus(String userOnlineStatus) {
            this.userOnlineStatus = userOnlineStatus;
        }

        public void setUserOnlineStatusDesc(String userOnlineStatusDesc) {
            this.userOnlineStatusDesc = userOnlineStatusDesc;
        }

        public void setWealthValue(int wealthValue) {
            this.wealthValue = wealthValue;
        }

        public void setWealthValueGrade(Object wealthValueGrade) {
            this.wealthValueGrade = wealthValueGrade;
        }
    }
}
