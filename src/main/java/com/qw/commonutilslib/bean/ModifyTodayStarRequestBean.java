package com.qw.commonutilslib.bean;

/**
 * Request body that switches the today-star popup on (1) or off (0).
 */
public class ModifyTodayStarRequestBean extends BaseModel {

    /**
     * 弹窗状态 1 开启 0 关闭
     */
    public int popup;

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }
}
