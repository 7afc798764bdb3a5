package com.qw.commonutilslib.bean;

/**
 * Request body asking the server to send an SMS code to the given phone number.
 */
public class GetSMSRequestBean extends BaseModel implements BaseRequestBean {

    /**
     * 手机号
     */
    public String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
