/*
 * Wraps a single String user id with a plain getter and setter, and nothing is validated.
 */
package com.qw.commonutilslib.bean;

public class AttentionRequestIdBean extends BaseModel {
    public String attentionUserId;

    public String getAttentionUserId() {
        return attentionUserId;
    }

    public void setAttentionUserId(String attentionUserId) {
        this.attentionUserId = attentionUserId;
    }
}
