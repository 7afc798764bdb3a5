/*
 * Holds a set of profile fields (nickname, sex, avatar, signature, tags, age, location, height,
 * emotion, career, voice length and WeChat id) as public fields with plain getters and setters and
 * no logic of its own. It overlaps the editable part of UserDetailInfoBean, but its age field is a
 * String where that class uses an int, so copying between them needs a conversion such as
 * String.valueOf. Every String field starts null until a setter or direct field write fills it.
 */
package com.qw.commonutilslib.bean;

public class UserInfoRequestBean extends BaseModel implements BaseRequestBean {
    public String nickName; // 昵称
    public String sex; // 性别
    public String avatar;
    public String signature;// 签名
    public String tag; //个性标签
    public String voiceTag;    //声音标签
    /**
     * Text, not a number: a value like "25" is stored as given and no range or format check
     * happens here.
     */
    public String age; // 年龄
    public String province; // 省
    public String city; // 市
    public String height;
    public String emotion; // 情感状态
    public String career;
    /**
     * The only numeric field; unlike the rest it can't be null and reads 0 when never set.
     */
    public int voiceLength;
    public String wechat;//微信号

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCareer() {
        return career;
    }

    public String getCity() {
        return city;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getHeight() {
        return height;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvince() {
        return province;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getTag() {
        return tag;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public String getVoiceTag() {
        return voiceTag;
    }

    public String getWechat() {
        return wechat;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setVoiceTag(String voiceTag) {
        this.voiceTag = voiceTag;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
