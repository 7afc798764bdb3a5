/*
 * Holds one ranking list entry: avatar, nickname, user ID and the meili value, which is kept as a
 * String exactly as received. It has plain getters and setters and is also typed as BaseBean.
 */
package com.qw.commonutilslib.bean;

public class RankListItemBean extends BaseModel implements BaseBean {

    public String avatar;
    public String meili;
    public String nickName;
    public long userId;

    public String getAvatar() {
        return avatar;
    }

    public String getMeili() {
        return meili;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMeili(String meili) {
        this.meili = meili;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
