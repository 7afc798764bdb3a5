package com.qw.commonutilslib.bean;

/**
 * Request body carrying the user's online status code.
 */
public class AnchorOnlineStatusBean extends BaseModel {

    /**
     * 在线状态
     */
    public String userOnlineStatus;

    public String getUserOnlineStatus() {
        return userOnlineStatus;
    }

    public void setUserOnlineStatus(String userOnlineStatus) {
        this.userOnlineStatus = userOnlineStatus;
    }
}
