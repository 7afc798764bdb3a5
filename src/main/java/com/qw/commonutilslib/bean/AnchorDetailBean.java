/*
 * Anchor summary model that can be passed between Android components as a Parcelable; its CREATOR
 * rebuilds it through the Parcel constructor. writeToParcel and that constructor must handle the
 * same fields in the same order and with the same types, because a Parcel is read back purely by
 * position. imAccount, voiceTag, voiceUrl, voiceLength and fDistance are not parceled, so after a
 * round trip they come back as null or 0.
 */
package com.qw.commonutilslib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述: 主播详情 item bean
 */
public class AnchorDetailBean extends BaseModel implements Parcelable, BaseBean {
    public long userId;//用户ID
    public String userOnlineStatus; //在线状态 Hide：隐身 Online：在线 Busy：忙碌 Offline：离线 LiveBlack：直播拉黑
    public String nickName; //昵称
    public String avatar; //头像
    public long userExpansionId; //地图ID
    public long wealthValue; //财富值
    public long wealthValueGrade; //财富等级
    public String signature; //个性签名
    public String userOnlineStatusDesc;//在线状态描述
    public int status;//状态：0 正常 1 禁用 2 已拉黑

    public String age;//年龄
    public String sex;//性别
    public String distance;//距离
    public String distanceKM;//距离KM
    public String videoUrl;//视频流地址
    public String imgUrl;//封面流地址

    /**
     * This second pair of URL fields is parceled separately from videoUrl and imgUrl, and has its
     * own getters named getVideo_url and getImg_url.
     */
    public String video_url;//视频流地址
    public String img_url;//封面流地址

    public String imAccount;//IM账号
    public String width;//宽
    public String height;//高
    public String tag;//标签
    public String tagDesc;//标签描述
    public String videoUnitPriceNumber;//视频单价

    public String voiceTag;//语音标签
    public String voiceUrl;//语音试听地址
    public int voiceLength;//试听语音时长

    /**
     * Numeric distance, separate from the text distance fields; it is not written to the Parcel.
     */
    public float fDistance;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new parceled field has to
     * be added at the same position in both methods, or every later value shifts into the wrong
     * field.
     */
    public AnchorDetailBean(Parcel in) {
        userId = in.readLong();
        userOnlineStatus = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        userExpansionId = in.readLong();
        wealthValue = in.readLong();
        wealthValueGrade = in.readLong();
        signature = in.readString();
        userOnlineStatusDesc = in.readString();
        status = in.readInt();
        age = in.readString();
        sex = in.readString();
        distance = in.readString();
        distanceKM = in.readString();
        videoUrl = in.readString();
        imgUrl = in.readString();
        video_url = in.readString();
        img_url = in.readString();
        // From here on the read order follows writeToParcel (price, tag, tagDesc, width, height),
        // not the order of the field declarations.
        videoUnitPriceNumber = in.readString();
        tag = in.readString();
        tagDesc = in.readString();
        width = in.readString();
        height = in.readString();
    }

    /**
     * Android's Parcelable mechanism finds this public static final field by the name CREATOR.
     */
    public static final Creator<AnchorDetailBean> CREATOR = new Creator<AnchorDetailBean>() {
        @Override
        public AnchorDetailBean createFromParcel(Parcel in) {
            return new AnchorDetailBean(in);
        }

        @Override
        public AnchorDetailBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new AnchorDetailBean[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getUserExpansionId() {
        return userExpansionId;
    }

    public void setUserExpansionId(long userExpansionId) {
        this.userExpansionId = userExpansionId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(userId);
        parcel.writeString(userOnlineStatus);
        parcel.writeString(nickName);
        parcel.writeString(avatar);
        parcel.writeLong(userExpansionId);
        parcel.writeLong(wealthValue);
        parcel.writeLong(wealthValueGrade);
        parcel.writeString(signature);
        parcel.writeString(userOnlineStatusDesc);
        parcel.writeInt(status);
        // writeString accepts null, and the matching readString returns null, so null text fields
        // survive the round trip.
        parcel.writeString(age);
        parcel.writeString(sex);
        parcel.writeString(distance);
        parcel.writeString(distanceKM);
        parcel.writeString(videoUrl);
        parcel.writeString(imgUrl);
        parcel.writeString(video_url);
        parcel.writeString(img_url);
        parcel.writeString(videoUnitPriceNumber);
        parcel.writeString(tag);
        parcel.writeString(tagDesc);
        parcel.writeString(width);
        parcel.writeString(height);
    }

    public long getWealthValue() {
        return wealthValue;
    }

    public void setWealthValue(long wealthValue) {
        this.wealthValue = wealthValue;
    }

    public long getWealthValueGrade() {
        return wealthValueGrade;
    }

    public void setWealthValueGrade(long wealthValueGrade) {
        this.wealthValueGrade = wealthValueGrade;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserOnlineStatusDesc() {
        return userOnlineStatusDesc;
    }

    public void setUserOnlineStatusDesc(String userOnlineStatusDesc) {
        this.userOnlineStatusDesc = userOnlineStatusDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistanceKM() {
        return distanceKM;
    }

    public void setDistanceKM(String distanceKM) {
        this.distanceKM = distanceKM;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public String getVideoUnitPriceNumber() {
        return videoUnitPriceNumber;
    }

    public void setVideoUnitPriceNumber(String videoUnitPriceNumber) {
        this.videoUnitPriceNumber = videoUnitPriceNumber;
    }

    public String getVoiceTag() {
        return voiceTag;
    }

    public void setVoiceTag(String voiceTag) {
        this.voiceTag = voiceTag;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public float getfDistance() {
        return fDistance;
    }

    public void setfDistance(float fDistance) {
        this.fDistance = fDistance;
    }
}
