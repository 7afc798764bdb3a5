/*
 * Wraps one long value with a plain getter and setter, and the value starts at 0 until set.
 */
package com.qw.commonutilslib.bean;

public class CallRecordLogResultBean  extends BaseModel {

    public long currencyNumber;

    public long getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(long currencyNumber) {
        this.currencyNumber = currencyNumber;
    }
}
