/*
 * Holds one user's profile as public fields with plain accessors, plus four helpers that turn raw
 * fields into values for display: a visibility flag, an attention check, a display name and a sex
 * check. The helpers only read fields and never change them, so their results follow the latest
 * setter calls. Most flags are booleans, but wechatVisible, sex and isAttention are a String, a
 * String and an int, which the helpers compare with fixed values.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

public class ChatUserInfoBean extends BaseModel {

    public long userId;
    public String userNumber;
    public String nickName;
    public String sex;
    /**
     * A primitive int, so an unset age reads 0 rather than null.
     */
    public int age;
    public String height;
    public String signature;
    public String avatar;
    public int vipType;
    public String career;
    /**
     * Declared as Object, like theTerm below, so the held type is whatever the setter was given;
     * cast it only after checking that type.
     */
    public Object careerDesc;
    public String emotion;
    public String emotionDesc;
    public Object theTerm;
    public String theTermDesc;
    public String city;
    public String province;
    public String currentCity;
    public String wechat;
    public String level;
    public String isRealname;
    public String systemNotice;
    /**
     * The boolean fields named is... get getters named isIs..., for example isIsAnchor(), with
     * setters such as setIsAnchor.
     */
    public boolean isAnchor;
    public boolean isPhone;
    public boolean isWx;
    public boolean isQq;
    /**
     * A float, so it can hold fractions like 2.5, while currencyNumber below is an int and holds
     * whole counts only.
     */
    public float ingotNumber;
    public int currencyNumber;
    /**
     * The raw status and its description are stored separately, and nothing here keeps them in
     * step.
     */
    public String userOnlineStatus;
    public String userOnlineStatusDesc;
    /**
     * Kept as a String, unlike the numeric counts around it.
     */
    public String wealthValue;
    public boolean isUnion;
    public String wechatPriceNumber;
    /**
     * Read by isWxVisible, which treats only the exact text "1" as visible.
     */
    public String wechatVisible;
    /**
     * An int field named like an accessor, so its getter is getGetGrade and its setter is
     * setGetGrade.
     */
    public int getGrade;
    /**
     * An int read by IsAttention(), which returns true only for the value 1; 0, 2 or any other
     * value gives false.
     */
    public int isAttention;
    public float charismaValue;
    /**
     * Its getter is isBlack() and its setter is setBlack(boolean), without the Is prefix the other
     * boolean flags use.
     */
    public boolean isBlack;
    public String anchorRemark;
    /**
     * Uses the getter isAdmin and the setter setAdmin.
     */
    public boolean admin;
    public String imAccount;

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getAnchorRemark() {
        return anchorRemark;
    }

    public void setAnchorRemark(String anchorRemark) {
        this.anchorRemark = anchorRemark;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getSignature() {
        return signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVipType() {
        return vipType;
    }

    public String getCareer() {
        return career;
    }

    public Object getCareerDesc() {
        return careerDesc;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getEmotionDesc() {
        return emotionDesc;
    }

    public Object getTheTerm() {
        return theTerm;
    }

    public String getTheTermDesc() {
        return theTermDesc;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getWechat() {
        return wechat;
    }

    public String getLevel() {
        return level;
    }

    public String getIsRealname() {
        return isRealname;
    }

    public String getSystemNotice() {
        return systemNotice;
    }

    public boolean isIsAnchor() {
        return isAnchor;
    }

    public boolean isIsPhone() {
        return isPhone;
    }

    public boolean isIsWx() {
        return isWx;
    }

    public boolean isIsQq() {
        return isQq;
    }

    public float getIngotNumber() {
        return ingotNumber;
    }

    public int getCurrencyNumber() {
        return currencyNumber;
    }

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public String getUserOnlineStatusDesc() {
        return userOnlineStatusDesc;
    }

    public String getWealthValue() {
        return wealthValue;
    }

    public boolean isIsUnion() {
        return isUnion;
    }

    public String getWechatPriceNumber() {
        return wechatPriceNumber;
    }

    public String getWechatVisible() {
        return wechatVisible;
    }

    public int getGetGrade() {
        return getGrade;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public float getCharismaValue() {
        return charismaValue;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setCareerDesc(Object careerDesc) {
        this.careerDesc = careerDesc;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setEmotionDesc(String emotionDesc) {
        this.emotionDesc = emotionDesc;
    }

    public void setTheTerm(Object theTerm) {
        this.theTerm = theTerm;
    }

    public void setTheTermDesc(String theTermDesc) {
        this.theTermDesc = theTermDesc;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setIsRealname(String isRealname) {
        this.isRealname = isRealname;
    }

    public void setSystemNotice(String systemNotice) {
        this.systemNotice = systemNotice;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public void setIsWx(boolean isWx) {
        this.isWx = isWx;
    }

    public void setIsQq(boolean isQq) {
        this.isQq = isQq;
    }

    public void setIngotNumber(float ingotNumber) {
        this.ingotNumber = ingotNumber;
    }

    public void setCurrencyNumber(int currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

    public void setUserOnlineStatusDesc(String userOnlineStatusDesc) {
        this.userOnlineStatusDesc = userOnlineStatusDesc;
    }

    public void setWealthValue(String wealthValue) {
        this.wealthValue = wealthValue;
    }

    public void setIsUnion(boolean isUnion) {
        this.isUnion = isUnion;
    }

    public void setWechatPriceNumber(String wechatPriceNumber) {
        this.wechatPriceNumber = wechatPriceNumber;
    }

    public void setWechatVisible(String wechatVisible) {
        this.wechatVisible = wechatVisible;
    }

    public void setGetGrade(int getGrade) {
        this.getGrade = getGrade;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setCharismaValue(float charismaValue) {
        this.charismaValue = charismaValue;
    }

    /**
     * Assigns the field directly; the parameter name black differs from the field name, so no
     * this. qualifier is needed.
     */
    public void setBlack(boolean black) {
        isBlack = black;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * TextUtils.equals is null-safe, so a null wechatVisible returns false instead of throwing.
     * "1" returns true, while "0" or "true" return false.
     */
    public boolean isWxVisible() {
        return TextUtils.equals("1", wechatVisible);
    }

    /**
     * Capitalised to differ from getIsAttention, which returns the raw int; this method returns
     * only whether that int equals 1.
     */
    public boolean IsAttention() {
        return isAttention == 1;
    }

    // the remark set for the user wins over the nickname
    public String getDisplayName() {
        // isEmpty covers both null and "", so an anchorRemark of "" with a nickName of "x" returns
        // "x". nickName itself is not checked and may be returned as null.
        if (TextUtils.isEmpty(anchorRemark)) {
            return nickName;
        } else {
            return anchorRemark;
        }

    }

    /**
     * True only when sex is exactly "0"; null, "", "1" or any other text gives false.
     */
    public boolean isMale() {
        return TextUtils.equals("0", sex);
    }
}
