/*
 * Holds two values returned after a user info edit: a currency count as a long and a VIP time kept
 * as an unparsed string.
 */
package com.qw.commonutilslib.bean;

public class EditUserInfoResultBean extends BaseModel {

    public long currencyNumber;
    public String vipTime;

    public long getCurrencyNumber() {
        return currencyNumber;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setCurrencyNumber(long currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }
}
