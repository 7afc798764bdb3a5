/*
 * Holds three string values for one combo gift log entry, a currency name, a currency URL and a
 * gift number, each with a plain getter and setter.
 */
package com.qw.commonutilslib.bean;

public class ComboGiftLogListBean extends BaseModel {
    public String currencyName;
    public String currencyUrl;
    /**
     * Kept as a string, so any arithmetic on it needs parsing by the caller.
     */
    public String giftNumber;

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencyUrl() {
        return currencyUrl;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencyUrl(String currencyUrl) {
        this.currencyUrl = currencyUrl;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }
}
