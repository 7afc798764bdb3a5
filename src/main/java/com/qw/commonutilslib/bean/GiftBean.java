/*
 * Extends BaseGiftBean with three string fields, a currency name, a currency URL and a gift
 * number, each exposed through a plain getter and setter.
 */
package com.qw.commonutilslib.bean;

public class GiftBean extends BaseGiftBean {

    public String currencyName;
    public String currencyUrl;
    /**
     * A string, not a number, so callers must parse it before doing arithmetic.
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
