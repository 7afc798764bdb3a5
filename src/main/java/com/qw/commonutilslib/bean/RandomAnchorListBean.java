/*
 * Holds one anchor entry with display data, IM account and wealth value, plus a client-side
 * selection flag. getDisplayName decides which name to show.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

public class RandomAnchorListBean extends BaseModel{

    public String anchorRemark;
    public String avatar;
    public long imAccount;
    public String nickName;
    public long userExpansionId;
    public long userId;
    public long wealthValue;
    /**
     * Starts true, so a new entry counts as selected until setSelected(false) is called or a
     * parsed value replaces it.
     */
    public boolean isSelected = true;

    public String getAnchorRemark() {
        return anchorRemark;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getImAccount() {
        return imAccount;
    }

    public String getNickName() {
        return nickName;
    }

    // 有备注时优先返回备注，否则返回昵称
    public String getDisplayName() {
        // Example: a remark of "" with nickname "anchor01" returns "anchor01", while a remark of
        // "vip" returns "vip" whatever the nickname is. A null remark also falls back to the
        // nickname, so the result is null only when the remark is empty and nickName is null.
        if (TextUtils.isEmpty(anchorRemark)) {
            return nickName;
        }
        return anchorRemark;
    }

    public long getUserExpansionId() {
        return userExpansionId;
    }

    public long getUserId() {
        return userId;
    }

    public long getWealthValue() {
        return wealthValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAnchorRemark(String anchorRemark) {
        this.anchorRemark = anchorRemark;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImAccount(long imAccount) {
        this.imAccount = imAccount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setUserExpansionId(long userExpansionId) {
        this.userExpansionId = userExpansionId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWealthValue(long wealthValue) {
        this.wealthValue = wealthValue;
    }
}
