/*
 * Holds five per-unit amounts as Strings with plain accessors: for image messages, text messages,
 * video calls, voice, and voice messages, going by the field docs. Because the amounts are text,
 * any arithmetic needs parsing first, for example Double.parseDouble("1.5") gives 1.5, and a null
 * or non-numeric value would throw at that point. Nothing in this class parses or checks them.
 */
package com.qw.commonutilslib.bean;

public class VideoPriceBean extends BaseModel {

    /**
     * 图片消息单价金额
     */
    public String imgNumber;
    /**
     * 文字消息单价金额
     */
    public String textNumber;
    /**
     * 视频通话单价金额
     */
    public String videoUnitPriceNumber;
    /**
     * 语音单价金额
     */
    public String voicePriceNumber;
    /**
     * 语音消息单价金额
     */
    public String voicemessageNumber;

    /**
     * Returns the stored text as is, null if the amount was never set.
     */
    public String getImgNumber() {
        return imgNumber;
    }

    public String getTextNumber() {
        return textNumber;
    }

    public String getVideoUnitPriceNumber() {
        return videoUnitPriceNumber;
    }

    public String getVoicePriceNumber() {
        return voicePriceNumber;
    }

    public String getVoicemessageNumber() {
        return voicemessageNumber;
    }

    public void setImgNumber(String imgNumber) {
        this.imgNumber = imgNumber;
    }

    public void setTextNumber(String textNumber) {
        this.textNumber = textNumber;
    }

    public void setVideoUnitPriceNumber(String videoUnitPriceNumber) {
        this.videoUnitPriceNumber = videoUnitPriceNumber;
    }

    public void setVoicePriceNumber(String voicePriceNumber) {
        this.voicePriceNumber = voicePriceNumber;
    }

    public void setVoicemessageNumber(String voicemessageNumber) {
        this.voicemessageNumber = voicemessageNumber;
    }
}
