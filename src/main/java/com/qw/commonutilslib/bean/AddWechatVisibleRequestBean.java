package com.qw.commonutilslib.bean;

/**
 * Request body that sets whether the anchor identified by anchorUserId may see the WeChat id.
 */
public class AddWechatVisibleRequestBean extends BaseModel {

    /**
     * 主播Id
     */
    public long anchorUserId;
    /**
     * 微信号是否可见
     */
    public String wechatVisible;

    public long getAnchorUserId() {
        return anchorUserId;
    }

    public String getWechatVisible() {
        return wechatVisible;
    }

    public void setAnchorUserId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public void setWechatVisible(String wechatVisible) {
        this.wechatVisible = wechatVisible;
    }
}
