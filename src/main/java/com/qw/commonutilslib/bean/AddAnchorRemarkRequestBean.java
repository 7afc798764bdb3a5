/*
 * Request body that carries remark text and the numeric anchor user id it applies to. Its public
 * fields are also exposed through plain getters and setters that do no checking.
 */
package com.qw.commonutilslib.bean;

public class AddAnchorRemarkRequestBean extends BaseModel {

    /**
     * anchorRemark : string  主播备注
     * anchorUserId : 0   主播Id
     */

    public String anchorRemark;
    public long anchorUserId;

    public String getAnchorRemark() {
        return anchorRemark;
    }

    public void setAnchorRemark(String anchorRemark) {
        this.anchorRemark = anchorRemark;
    }

    public long getAnchorUserId() {
        return anchorUserId;
    }

    public void setAnchorUserId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }
}
