/*
 * Carries the fields of one withdrawal request as public fields with plain accessors. Nothing is
 * validated or derived, so every value goes out exactly as set.
 */
package com.qw.commonutilslib.bean;

public class AnchorDrawMoneyRequestBean extends BaseModel {

    /**
     * Holds whole units only: a float amount such as 12.5 becomes 12 when cast to int before it is
     * stored here.
     */
    public int drawMoney;
    public long exchangeId;
    public String rechargeAccount;
    public String rechargeType;
    public String type;

    public int getDrawMoney() {
        return drawMoney;
    }

    public long getExchangeId() {
        return exchangeId;
    }

    public String getRechargeAccount() {
        return rechargeAccount;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public String getType() {
        return type;
    }

    public void setDrawMoney(int drawMoney) {
        this.drawMoney = drawMoney;
    }

    public void setExchangeId(long exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setRechargeAccount(String rechargeAccount) {
        this.rechargeAccount = rechargeAccount;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
