/*
 * Holds the same two strings as VideoAuthRequestBean plus an int id and a status string. It
 * declares them again rather than inheriting them, so a change in one class does not reach the
 * other.
 */
package com.qw.commonutilslib.bean;

public class VideoAuthResultBean extends BaseModel {
    public String authUrl;
    public String frameImg;
    /**
     * An int, whereas UserRealNameResultBean keeps its id as a long, so this field cannot hold
     * values above 2147483647.
     */
    public int id;
    public String status;

    public String getAuthUrl() {
        return authUrl;
    }

    public String getFrameImg() {
        return frameImg;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setFrameImg(String frameImg) {
        this.frameImg = frameImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
