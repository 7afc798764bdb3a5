/*
 * Extends BaseGiftBean with currency, tag, type, id and remark fields, plus a list of GiftImgBean
 * images, for one gift combo item. Accessors only store and return values. The image list is held
 * by reference and is not sorted or checked here.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class GiftComboItemBean extends BaseGiftBean {

    public String currencyName;
    /**
     * Held as a long, so counts beyond the int range still fit.
     */
    public long currencyNumber;
    public String currencyUrl;
    /**
     * May be null if never set. The order is whatever the list holds, since the orderNum in each
     * GiftImgBean is not applied here.
     */
    public List<GiftImgBean> giftImgList;
    //礼物标签
    public String giftTag;
    public String giftType;
    public long id;
    public String remark;

    public String getCurrencyName() {
        return currencyName;
    }

    public long getCurrencyNumber() {
        return currencyNumber;
    }

    public String getCurrencyUrl() {
        return currencyUrl;
    }

    public List<GiftImgBean> getGiftImgList() {
        return giftImgList;
    }

    public String getGiftTag() {
        return giftTag;
    }

    public String getGiftType() {
        return giftType;
    }

    public long getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencyNumber(long currencyNumber) {
        this.currencyNumber = currencyNumber;
    }

    public void setCurrencyUrl(String currencyUrl) {
        this.currencyUrl = currencyUrl;
    }

    public void setGiftImgList(List<GiftImgBean> giftImgList) {
        this.giftImgList = giftImgList;
    }

    public void setGiftTag(String giftTag) {
        this.giftTag = giftTag;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
