/*
 * Carries a user summary (age and sex as text, avatar, nickname, getGrade, user number, money and
 * wealth amounts) together with one VChatGiftBean, all through plain accessors. Only platType has
 * a starting value; the other reference fields start null and the longs start 0.
 */
package com.qw.commonutilslib.bean;

public class VChatBean extends BaseModel {

    public String age;
    public String avatar;
    /**
     * The field itself is named getGrade, so its accessors come out as getGetGrade and
     * setGetGrade.
     */
    public String getGrade;
    public String nickName;
    /**
     * A fresh instance reports "1" here until setPlatType replaces it, and setting null is
     * accepted.
     */
    public String platType="1";
    public String sex;
    public long userMoney;
    public String userNumber;
    public long wealthValue;
    /**
     * Held by reference and may be null; its accessors use the lowercase-v spelling
     * getvChatGiftBean and setvChatGiftBean.
     */
    public VChatGiftBean vChatGiftBean;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGetGrade() {
        return getGrade;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPlatType() {
        return platType;
    }

    public String getSex() {
        return sex;
    }

    public long getUserMoney() {
        return userMoney;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public long getWealthValue() {
        return wealthValue;
    }

    public VChatGiftBean getvChatGiftBean() {
        return vChatGiftBean;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGetGrade(String getGrade) {
        this.getGrade = getGrade;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlatType(String platType) {
        this.platType = platType;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserMoney(long userMoney) {
        this.userMoney = userMoney;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setWealthValue(long wealthValue) {
        this.wealthValue = wealthValue;
    }

    public void setvChatGiftBean(VChatGiftBean vChatGiftBean) {
        this.vChatGiftBean = vChatGiftBean;
    }
}
