package com.qw.commonutilslib.bean;

/**
 * Request body for the text content check.
 */
public class TextMsgRequestBean extends BaseModel {

    /**
     * 待检测的文本
     */
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
