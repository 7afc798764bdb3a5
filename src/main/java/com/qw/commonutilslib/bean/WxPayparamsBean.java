/*
 * Holds a flat set of string and numeric values as a data object extending BaseModel, with public
 * fields and one getter and one setter for each field. No method validates or transforms a value,
 * so a getter and a direct field read always return the same stored value.
 */
package com.qw.commonutilslib.bean;

/**
 * The fields are public, so callers can write them directly without going through the setters;
 * both ways change the same storage.
 */
public class WxPayparamsBean extends BaseModel{
    public String nonceStr;
    public String prepayId;
    public String sign;
    /**
     * Both int fields take any int with no range check, and their getters return it unchanged.
     */
    public int rechargeType;
    public String timeStamp;
    public String partnerId;
    public String appId;
    /**
     * Stored as a float, so a fractional amount is kept only to float precision, not as an exact
     * decimal.
     */
    public float price;
    public String packageValue;
    public int firstCharge;

    public String getAppId() {
        return appId;
    }

    public int getFirstCharge() {
        return firstCharge;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public float getPrice() {
        return price;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFirstCharge(int firstCharge) {
        this.firstCharge = firstCharge;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
