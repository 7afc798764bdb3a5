/*
 * Describes one gift entry: a currency name, amount and URL, a gift count and type held as text,
 * and an id. It has plain accessors and a toString that renders JSON, and VChatBean holds one of
 * these in its vChatGiftBean field.
 */
package com.qw.commonutilslib.bean;

import com.google.gson.Gson;

public class VChatGiftBean extends BaseModel {
    public String currencyName;
    public int currencyNumber;
    public String currencyUrl;
    public String giftCount;
    public String giftType;
    public long id;

    public String getCurrencyName() {
        return currencyName;
    }

    public int getCurrencyNumber() {
        return currencyNumber;
    }

    public String getCurrencyUrl() {
        return currencyUrl;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftType() {
        return giftType;
    }

    public long getId() {
        return id;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencyNumber(int currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public void setCurrencyUrl(String currencyUrl) {
        this.currencyUrl = currencyUrl;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();

        return gson.toJson(this);
    }
}
