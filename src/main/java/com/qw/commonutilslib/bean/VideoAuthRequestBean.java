/*
 * Holds the two strings of a video verification submission, authUrl and frameImg, with plain
 * getters and setters.
 */
package com.qw.commonutilslib.bean;

public class VideoAuthRequestBean extends BaseModel {
    public String authUrl;
    public String frameImg;

    public String getAuthUrl() {
        return authUrl;
    }

    public String getFrameImg() {
        return frameImg;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setFrameImg(String frameImg) {
        this.frameImg = frameImg;
    }
}
