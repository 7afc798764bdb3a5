/*
 * Carries a gift-send request: the receiving anchor's user ID, the gift ID, and how many of that
 * gift to send, each set and read through plain accessors.
 */
package com.qw.commonutilslib.bean;

public class SendGiftRequestBean extends BaseModel{
    public long anchorUserId;
    public long  giftId;
    public int giftNumber;

    public long getAnchorUserId() {
        return anchorUserId;
    }

    public long getGiftId() {
        return giftId;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public void setAnchorUserId(long anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }
}
