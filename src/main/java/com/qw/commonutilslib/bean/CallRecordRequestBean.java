/*
 * Carries the fields of one call-record request as public fields with plain getters and setters.
 * It repeats the call fields of CallRecordLogRequestBean and adds six more String fields. No value
 * is checked or derived.
 */
package com.qw.commonutilslib.bean;

public class CallRecordRequestBean extends BaseModel {

    public long beUserId;
    public String callDate;
    public String callDuration;
    /**
     * Kept apart from the text duration above, and neither setter updates the other, so both must
     * be set for them to agree.
     */
    public long callDurationSecond;
    public String callType;
    public String isCall;
    /**
     * A primitive long here, so an unset number reads as 0, whereas the boxed Long in the log
     * request bean reads as null.
     */
    public long number;
    public String guaType;
    public String remark;
    public String randomOrder;
    public String fromBack;

    public String getShoutType() {
        return shoutType;
    }

    public void setShoutType(String shoutType) {
        this.shoutType = shoutType;
    }

    /**
     * Declared after its accessors; Java fields are visible throughout the class whatever their
     * position, so this order has no effect.
     */
    public String shoutType;

    public String getFromBack() {
        return fromBack;
    }

    public void setFromBack(String fromBack) {
        this.fromBack = fromBack;
    }

    public String getRandomOrder() {
        return randomOrder;
    }

    public void setRandomOrder(String randomOrder) {
        this.randomOrder = randomOrder;
    }

    public String getGuaType() {
        return guaType;
    }

    public void setGuaType(String guaType) {
        this.guaType = guaType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServerVideoId() {
        return serverVideoId;
    }

    public void setServerVideoId(String serverVideoId) {
        this.serverVideoId = serverVideoId;
    }

    /**
     * As with shoutType, its position below its getter and setter changes nothing.
     */
    public String serverVideoId;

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

    public long getNumber() {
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

    public void setNumber(long number) {
        this.number = number;
    }
}
