/*
 * Holds a single long amount, manUserResidueMoney, exposed through a plain getter and setter; it
 * defaults to 0 when never set.
 */
package com.qw.commonutilslib.bean;

public class ManUserResidueMoneyBean extends BaseModel {
    public long manUserResidueMoney;

    public long getManUserResidueMoney() {
        return manUserResidueMoney;
    }

    public void setManUserResidueMoney(long manUserResidueMoney) {
        this.manUserResidueMoney = manUserResidueMoney;
    }
}
