package com.qw.commonutilslib.bean;

/**
 * Data of the SMS code response. The uuid names the code on the server and goes back with it in
 * the login request.
 */
public class SMSResultBean extends BaseModel {

    /**
     * 验证码
     */
    public String verifyCode;
    /**
     * 验证码标识
     */
    public String uuid;

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
