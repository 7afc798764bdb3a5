package com.qw.commonutilslib.bean;

/**
 * The anchor's withdrawal identity: the real name and ID card number on record.
 */
public class AnchorDrawmoneyInfoBean extends BaseModel {

    /**
     * 身份证号
     */
    public String idCard;
    /**
     * 真实姓名
     */
    public String userName;

    public String getIdCard() {
        return idCard;
    }

    public String getUserName() {
        return userName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
