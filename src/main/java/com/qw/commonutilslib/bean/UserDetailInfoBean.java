/*
 * Holds one user's profile and account data as public fields, each with a plain getter and setter,
 * plus a few helpers that turn coded values into booleans. Five of those helpers (canCheckCombo,
 * isIsRealname, isWxVisible, isMan, isVip) each compare one String field with one fixed literal
 * through TextUtils.equals, so a null field gives false rather than an exception. The object can
 * be passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * walk the same field sequence in the same order, and CREATOR connects the two. Not every field is
 * in that sequence, so some values fall back to defaults after a parcel round trip.
 */
package com.qw.commonutilslib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class UserDetailInfoBean extends BaseModel implements BaseBean, Parcelable {

    public long userId;
    public String loginName;
    public String userName;
    public String nickName;
    public String email;
    public String phonenumber;
    /**
     * isMan() returns true only for the exact text "0"; null or any other value makes it false.
     */
    public String sex;
    public String avatar;
    public String userNumber;
    /**
     * Kept as text; isVip() matches it against "2" character for character, so "02" or " 2" give
     * false.
     */
    public String level;
    /**
     * Unlike theTermDesc, this is not written to a parcel, so a copy rebuilt from a Parcel has
     * theTerm null.
     */
    public String theTerm;
    public String theTermDesc;
    public long currencyNumber;
    /**
     * Not parceled, so it reads null after a round trip through a Parcel.
     */
    public String currentCity;//当前城市
    public long wealthValue;
    public int age;
    public String province;
    public String city;
    public String signature;// 签名
    public String tag; //个性标签
    /**
     * Not parceled; a Parcel copy has it null, while tag and tagDesc do survive.
     */
    public String voiceTag;    //声音标签
    public String height;
    public String emotion; // 情感状态
    public String career;
    /**
     * Stored as text despite the is prefix; isIsRealname() reports true only for "1", while
     * setIsRealname still takes the raw String.
     */
    public String isRealname; //是否实名
    public boolean isAnchor;//是否是主播

    public String auditAvatar;
    public String auditNickName;
    public String auditSignature;
    public String tagDesc;
    public String emotionDesc;
    /**
     * Not written to a parcel, so it reads 0 in a copy rebuilt from one.
     */
    public int voiceLength;
    public String careerDesc;
    public boolean admin;
    public int visitorsNumber;//访客数量
    public int fanNumber;//粉丝数量
    public int attentionNumber;//关注数量
    public String userOnlineStatus;// 在线状态
    public String userOnlineStatusDesc;//状态描述
    public String paymentType;//付费类型
    /**
     * Any value other than "1", including "0", "" or null, makes canCheckCombo() false;
     * getCanCheckCombo() hands back the raw text.
     */
    public String canCheckCombo;//套餐是否可看0否1是
    public String imAccount; //IM 账号
    public String imPassword; // IM 密码
    public String wechat;//微信号
    /**
     * isWxVisible() is true only for "1"; getWechatVisible() returns the raw text.
     */
    public String wechatVisible;//微信是否可见0否1是
    public String superiorId;//直属上级ID
    public String groupId;//群ID
    public long secretaryId;//经纪人ID
    public int refreshTime;//刷新时间
    public boolean isPhone;    //是否绑定手机号
    public boolean isWx;       //是否绑定微信
    public boolean isQq;       //是否绑定QQ
    public boolean isUnion;    //是否绑定银联
    /**
     * Both banner lists are held by reference and neither is parceled, so both arrive null in a
     * copy built from a Parcel.
     */
    public List<BannerItemBean> homeBanner; //首页Banner
    public List<BannerItemBean> mineBanner; //我的Banner
    /**
     * Its setter is setPopup and its getter is isPopup, with no Is doubling as in the other flags;
     * not parceled, so false after a round trip.
     */
    public boolean isPopup;//是否弹窗
    public int vipType;//升级VIP状态
    /**
     * Float value that is not parceled; it reads 0.0f in a copy rebuilt from a Parcel.
     */
    public float ingotNumber;//聊币

    /**
     * Example: "1" gives true; "0", "", null or "true" all give false.
     */
    public boolean canCheckCombo() {
        return TextUtils.equals("1", canCheckCombo);
    }

    public int getAge() {
        return age;
    }

    public int getAttentionNumber() {
        return attentionNumber;
    }

    public String getAuditAvatar() {
        return auditAvatar;
    }

    public String getAuditNickName() {
        return auditNickName;
    }

    public String getAuditSignature() {
        return auditSignature;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCanCheckCombo() {
        return canCheckCombo;
    }

    public String getCareer() {
        return career;
    }

    public String getCareerDesc() {
        return careerDesc;
    }

    public String getCity() {
        return city;
    }

    public long getCurrencyNumber() {
        return currencyNumber;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getEmail() {
        return email;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getEmotionDesc() {
        return emotionDesc;
    }

    public int getFanNumber() {
        return fanNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHeight() {
        return height;
    }

    public List<BannerItemBean> getHomeBanner() {
        return homeBanner;
    }

    public String getImAccount() {
        return imAccount;
    }

    public String getImPassword() {
        return imPassword;
    }

    public float getIngotNumber() {
        return ingotNumber;
    }

    public String getLevel() {
        return level;
    }

    public String getLoginName() {
        return loginName;
    }

    public List<BannerItemBean> getMineBanner() {
        return mineBanner;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getProvince() {
        return province;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public long getSecretaryId() {
        return secretaryId;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getSuperiorId() {
        return superiorId;
    }

    public String getTag() {
        return tag;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public String getTheTerm() {
        return theTerm;
    }

    public String getTheTermDesc() {
        return theTermDesc;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public String getUserOnlineStatusDesc() {
        return userOnlineStatusDesc;
    }

    public int getVipType() {
        return vipType;
    }

    public int getVisitorsNumber() {
        return visitorsNumber;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public String getVoiceTag() {
        return voiceTag;
    }

    public long getWealthValue() {
        return wealthValue;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWechatVisible() {
        return wechatVisible;
    }

    /**
     * Goes through getCurrencyNumber() rather than the field, so an override of that getter also
     * changes this result; currencyNumber 0 gives false, while 5 or even -5 give true.
     */
    public boolean hasMoney() {
        return getCurrencyNumber() != 0;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isIsAnchor() {
        return isAnchor;
    }

    public boolean isIsPhone() {
        return isPhone;
    }

    public boolean isIsQq() {
        return isQq;
    }

    /**
     * Example: isRealname "1" gives true; "0", null or "yes" give false.
     */
    public boolean isIsRealname() {
        return TextUtils.equals("1", isRealname);
    }

    public boolean isIsUnion() {
        return isUnion;
    }

    public boolean isIsWx() {
        return isWx;
    }

    /**
     * Example: sex "0" gives true; "1", "" or null give false.
     */
    public boolean isMan() {
        return TextUtils.equals("0", sex);
    }

    public boolean isPopup() {
        return isPopup;
    }

    /**
     * Example: level "2" gives true; "1", "2.0" or null give false.
     */
    public boolean isVip() {
        return TextUtils.equals("2", level);
    }

    /**
     * Example: wechatVisible "1" gives true; "0" or null give false.
     */
    public boolean isWxVisible() {
        return TextUtils.equals("1", wechatVisible);
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAttentionNumber(int attentionNumber) {
        this.attentionNumber = attentionNumber;
    }

    public void setAuditAvatar(String auditAvatar) {
        this.auditAvatar = auditAvatar;
    }

    public void setAuditNickName(String auditNickName) {
        this.auditNickName = auditNickName;
    }

    public void setAuditSignature(String auditSignature) {
        this.auditSignature = auditSignature;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCanCheckCombo(String canCheckCombo) {
        this.canCheckCombo = canCheckCombo;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setCareerDesc(String careerDesc) {
        this.careerDesc = careerDesc;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCurrencyNumber(long currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setEmotionDesc(String emotionDesc) {
        this.emotionDesc = emotionDesc;
    }

    public void setFanNumber(int fanNumber) {
        this.fanNumber = fanNumber;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHomeBanner(List<BannerItemBean> homeBanner) {
        this.homeBanner = homeBanner;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }

    public void setIngotNumber(float ingotNumber) {
        this.ingotNumber = ingotNumber;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public void setIsQq(boolean isQq) {
        this.isQq = isQq;
    }

    /**
     * Stores the raw text unchecked; only the value "1" later makes isIsRealname() true.
     */
    public void setIsRealname(String isRealname) {
        this.isRealname = isRealname;
    }

    public void setIsUnion(boolean isUnion) {
        this.isUnion = isUnion;
    }

    public void setIsWx(boolean isWx) {
        this.isWx = isWx;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMineBanner(List<BannerItemBean> mineBanner) {
        this.mineBanner = mineBanner;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    /**
     * The parameter is named popup, so no this. prefix is needed; it still writes the isPopup
     * field.
     */
    public void setPopup(boolean popup) {
        isPopup = popup;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setSecretaryId(long secretaryId) {
        this.secretaryId = secretaryId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSuperiorId(String superiorId) {
        this.superiorId = superiorId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public void setTheTerm(String theTerm) {
        this.theTerm = theTerm;
    }

    public void setTheTermDesc(String theTermDesc) {
        this.theTermDesc = theTermDesc;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

    public void setUserOnlineStatusDesc(String userOnlineStatusDesc) {
        this.userOnlineStatusDesc = userOnlineStatusDesc;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setVisitorsNumber(int visitorsNumber) {
        this.visitorsNumber = visitorsNumber;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setVoiceTag(String voiceTag) {
        this.voiceTag = voiceTag;
    }

    public void setWealthValue(long wealthValue) {
        this.wealthValue = wealthValue;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public void setWechatVisible(String wechatVisible) {
        this.wechatVisible = wechatVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.loginName);
        dest.writeString(this.userName);
        dest.writeString(this.nickName);
        dest.writeString(this.email);
        dest.writeString(this.phonenumber);
        dest.writeString(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.userNumber);
        dest.writeString(this.level);
        dest.writeLong(this.currencyNumber);
        dest.writeLong(this.wealthValue);
        dest.writeInt(this.age);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.height);
        dest.writeString(this.emotion);
        dest.writeString(this.career);
        dest.writeString(this.tag);
        dest.writeString(this.signature);
        // Each boolean goes out as one byte, 1 for true and 0 for false; the constructor turns any
        // non-zero byte back into true.
        dest.writeByte(this.isPhone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWx ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isQq ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUnion ? (byte) 1 : (byte) 0);
        // isRealname is a String, so it is written with writeString even though it sits among the
        // boolean flag bytes; the read side keeps the same position.
        dest.writeString(this.isRealname);
        dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
        dest.writeString(this.imAccount);
        dest.writeString(this.imPassword);
        dest.writeString(this.emotionDesc);
        dest.writeString(this.careerDesc);
        dest.writeString(this.tagDesc);
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeString(this.theTermDesc);
        dest.writeInt(this.visitorsNumber);
        dest.writeInt(this.fanNumber);
        dest.writeInt(this.attentionNumber);
        dest.writeString(this.userOnlineStatus);
        dest.writeString(this.userOnlineStatusDesc);
        dest.writeString(this.paymentType);
        dest.writeString(this.canCheckCombo);
        dest.writeString(this.wechat);
        dest.writeString(this.wechatVisible);
        dest.writeString(this.superiorId);
        dest.writeString(this.groupId);
        dest.writeLong(this.secretaryId);
        dest.writeString(this.auditAvatar);
        dest.writeString(this.auditNickName);
        dest.writeString(this.auditSignature);
        dest.writeInt(this.refreshTime);
        // vipType is the last value written; a new field appended after it must also be read after
        // vipType in the constructor.
        dest.writeInt(this.vipType);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one restores plain new calls; all fields then start as null, 0 or false.
     */
    public UserDetailInfoBean() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Fields outside that
     * sequence keep their Java defaults: for example homeBanner stays null, ingotNumber 0.0f and
     * isPopup false.
     */
    public UserDetailInfoBean(Parcel in) {
        this.userId = in.readLong();
        this.loginName = in.readString();
        this.userName = in.readString();
        this.nickName = in.readString();
        this.email = in.readString();
        this.phonenumber = in.readString();
        this.sex = in.readString();
        this.avatar = in.readString();
        this.userNumber = in.readString();
        this.level = in.readString();
        this.currencyNumber = in.readLong();
        this.wealthValue = in.readLong();
        this.age = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.height = in.readString();
        this.emotion = in.readString();
        this.career = in.readString();
        this.tag = in.readString();
        this.signature = in.readString();
        // Any non-zero byte becomes true, mirroring the 1 or 0 written for each flag.
        this.isPhone = in.readByte() != 0;
        this.isWx = in.readByte() != 0;
        this.isQq = in.readByte() != 0;
        this.isUnion = in.readByte() != 0;
        this.isRealname = in.readString();
        this.isAnchor = in.readByte() != 0;
        this.imAccount = in.readString();
        this.imPassword = in.readString();
        this.emotionDesc = in.readString();
        this.careerDesc = in.readString();
        this.tagDesc = in.readString();
        this.admin = in.readByte() != 0;
        this.theTermDesc = in.readString();
        this.visitorsNumber = in.readInt();
        this.fanNumber = in.readInt();
        this.attentionNumber = in.readInt();
        this.userOnlineStatus = in.readString();
        this.userOnlineStatusDesc = in.readString();
        this.paymentType = in.readString();
        this.canCheckCombo = in.readString();
        this.wechat = in.readString();
        this.wechatVisible = in.readString();
        this.superiorId = in.readString();
        this.groupId = in.readString();
        this.secretaryId = in.readLong();
        this.auditAvatar = in.readString();
        this.auditNickName = in.readString();
        this.auditSignature = in.readString();
        this.refreshTime = in.readInt();
        this.vipType = in.readInt();
    }

    /**
     * Android's Parcelable mechanism finds this public static field by the exact name CREATOR to
     * rebuild instances; renaming it or dropping static stops unparceling.
     */
    public static final Creator<UserDetailInfoBean> CREATOR = new Creator<UserDetailInfoBean>() {
        @Override
        public UserDetailInfoBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes values in writeToParcel's order.
            return new UserDetailInfoBean(source);
        }

        @Override
        public UserDetailInfoBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which the framework uses
            // when a Parcel holds an array of these objects.
            return new UserDetailInfoBean[size];
        }
    };
}
