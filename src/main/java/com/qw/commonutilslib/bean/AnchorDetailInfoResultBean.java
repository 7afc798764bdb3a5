/*
 * Holds the full profile of one anchor, with the fields documented in the block comment below,
 * plus a few accessors that interpret raw values. isWxVisible and getDisplayName turn stored
 * strings into a visibility flag and a display name. Several numeric-looking values are kept as
 * text, such as prices, height and wealthValue, while age, userId and the counts are ints. The
 * same ideas therefore have different types here than in AnchorDetailBean. attentionNumber and
 * videoUnitPriceDesc have getters but no setters.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

import java.util.List;

public class AnchorDetailInfoResultBean extends BaseModel {


    /**
     * signature : string 个性签名
     * videoUnitPriceNumber : string 视频单价
     * careerDesc : string 职业描述 学生:student 白领:fossil 保险:insure 空姐:stewardess IT:it 秘书:secretarial 模特:model 无业:unemployment
     * nickName : string 昵称
     * age : string 年龄
     * sex : string 性别
     * voiceUnitPriceDesc : string 语音邀请单价描述
     * emotionDesc : string 情感描述  单身:byOneself 已婚:married 已婚有宝宝:marriedWithBaby
     * wechatVisible : string  微信可见性
     * tagDesc : string  标签描述
     * voiceUnitPriceNumber : string 语音邀请单价
     * currencyNumber : 0     币数量
     * evaluationList : ["string"]
     * wealthValueGrade : 0 财富等级
     * isAttention : 0   关注 0: 已关注   1: 没关注
     * city : string 城市
     * comboGiftLogList : [{"commodityDesc":"string","commodityId":0,"commodityName":"string","commodityPicture":"string","comobGiftCount":0,"giftSendLevel":0,"zodicteValue":"string"}]
     * level : string  等级
     * height : string  身高（cm）
     * wealthValue : string 财富值
     * avatar : string 头像
     * wechat : string  微信号
     * userOnlineStatus : string 在线状态：Busy 忙碌 Hide 隐身 Offline 下线 Online 在线 LiveBlack 直播黑名单
     * anchorRemark : string 主播备注
     * userNumber : string 用户号码(靓号)
     * wechatPriceNumber : string 微信单价
     * vipType : 0
     * imAccount : 0 im账户
     * comboGiftLogNumber : string 礼物的数量
     * isBlack : 是否拉黑 true是 false否
     * albumList : ["string"]
     * phonenumber : 电话号码
     * userId : string 主播Id
     */

    public String signature;
    public String videoUnitPriceNumber;
    public String careerDesc;
    public String nickName;
    /**
     * An int here, while AnchorDetailBean and AnchorDataBean keep age as a string; a missing value
     * reads as 0.
     */
    public int age;
    public String sex;
    public String voiceUnitPriceDesc;
    public String emotionDesc;
    public String wechatVisible;
    public String tagDesc;
    public String voiceUnitPriceNumber;
    public int currencyNumber;
    public int wealthValueGrade;
    /**
     * Because of the inverted meaning documented above, the int default of 0 reads as already
     * following.
     */
    public int isAttention;
    public String city;
    public String level;
    public String height;
    public String wealthValue;
    public String avatar;
    public String wechat;
    public String userOnlineStatus;
    public String anchorRemark;
    public String userNumber;
    public String wechatPriceNumber;
    public int vipType;
    /**
     * Kept as a string even though the documented sample shows a number.
     */
    public String imAccount;
    public int comboGiftLogNumber;
    public String phonenumber;
    /**
     * Its accessors are isBlack() and setBlack(), following the JavaBean naming for booleans.
     */
    public boolean isBlack;
    /**
     * Has no initializer, so it stays null until it is set; the same holds for evaluationList and
     * albumList.
     */
    public List<GiftBean> comboGiftLogList;//礼物列表
    public List<String> evaluationList;
    public List<String> albumList;//相册列表
    /**
     * An int here, while AnchorDetailBean holds userId as a long.
     */
    public int userId;
    /**
     * 粉丝数, and the video price as text, e.g. "60聊币/分钟" (the detail page shows both).
     */
    public int attentionNumber;
    /**
     * Text form of the video price, while videoUnitPriceNumber holds the number as a string.
     */
    public String videoUnitPriceDesc;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVideoUnitPriceNumber() {
        return videoUnitPriceNumber;
    }

    public void setVideoUnitPriceNumber(String videoUnitPriceNumber) {
        this.videoUnitPriceNumber = videoUnitPriceNumber;
    }

    public String getCareerDesc() {
        return careerDesc;
    }

    public void setCareerDesc(String careerDesc) {
        this.careerDesc = careerDesc;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getVoiceUnitPriceDesc() {
        return voiceUnitPriceDesc;
    }

    public void setVoiceUnitPriceDesc(String voiceUnitPriceDesc) {
        this.voiceUnitPriceDesc = voiceUnitPriceDesc;
    }

    public String getEmotionDesc() {
        return emotionDesc;
    }

    public void setEmotionDesc(String emotionDesc) {
        this.emotionDesc = emotionDesc;
    }

    public String getWechatVisible() {
        return wechatVisible;
    }

    public void setWechatVisible(String wechatVisible) {
        this.wechatVisible = wechatVisible;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public String getVoiceUnitPriceNumber() {
        return voiceUnitPriceNumber;
    }

    public void setVoiceUnitPriceNumber(String voiceUnitPriceNumber) {
        this.voiceUnitPriceNumber = voiceUnitPriceNumber;
    }

    public int getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(int currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public int getWealthValueGrade() {
        return wealthValueGrade;
    }

    public void setWealthValueGrade(int wealthValueGrade) {
        this.wealthValueGrade = wealthValueGrade;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWealthValue() {
        return wealthValue;
    }

    public void setWealthValue(String wealthValue) {
        this.wealthValue = wealthValue;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

    public String getAnchorRemark() {
        return anchorRemark;
    }

    public void setAnchorRemark(String anchorRemark) {
        this.anchorRemark = anchorRemark;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getWechatPriceNumber() {
        return wechatPriceNumber;
    }

    public void setWechatPriceNumber(String wechatPriceNumber) {
        this.wechatPriceNumber = wechatPriceNumber;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public int getComboGiftLogNumber() {
        return comboGiftLogNumber;
    }

    public void setComboGiftLogNumber(int comboGiftLogNumber) {
        this.comboGiftLogNumber = comboGiftLogNumber;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public boolean isBlack() {
        return isBlack;
    }

    public void setBlack(boolean black) {
        isBlack = black;
    }

    public List<GiftBean> getComboGiftLogList() {
        return comboGiftLogList;
    }

    public void setComboGiftLogList(List<GiftBean> comboGiftLogList) {
        this.comboGiftLogList = comboGiftLogList;
    }

    public List<String> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<String> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public List<String> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<String> albumList) {
        this.albumList = albumList;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * True only when wechatVisible is exactly "1". For example, "1" gives true, while "0", an
     * empty string or null gives false.
     */
    public boolean isWxVisible(){
        return TextUtils.equals("1",wechatVisible);
    }

    /**
     * There is no setter, so this value is written only through the public field.
     */
    public int getAttentionNumber() {
        return attentionNumber;
    }

    public String getVideoUnitPriceDesc() {
        return videoUnitPriceDesc;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. For example, remark "xyz" returns "xyz",
     * while a null or empty remark returns nickName "abc". If both are unset, the result is
     * nickName, which may itself be null.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(anchorRemark)?nickName:anchorRemark;
    }
}
