/*
 * Carries one call-record log entry as plain fields with matching accessors. None of the values
 * are checked or computed from one another.
 */
package com.qw.commonutilslib.bean;

public class CallRecordLogRequestBean extends BaseModel {

    public long beUserId;
    public String callDate;
    /**
     * The duration is kept twice, as text here and as seconds below. Setting one never updates the
     * other, so callers must keep both in step.
     */
    public String callDuration;
    public long callDurationSecond;
    public String callType;
    public String isCall;
    /**
     * A boxed Long, so it stays null if never set, unlike the primitive long in
     * CallRecordRequestBean, which starts at 0.
     */
    public Long number;

    public long getBeUserId() {
        return beUserId;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public long getCallDurationSecond() {
        return callDurationSecond;
    }

    public String getCallType() {
        return callType;
    }

    public String getIsCall() {
        return isCall;
    }

    public Long getNumber() {
        return number;
    }

    public void setBeUserId(long beUserId) {
        this.beUserId = beUserId;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallDurationSecond(long callDurationSecond) {
        this.callDurationSecond = callDurationSecond;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setIsCall(String isCall) {
        this.isCall = isCall;
    }

    public void setNumber(Long number) {
        this.number = number;
    }
}
