/*
 * Wraps one primitive long user id, which defaults to 0 rather than null when unset.
 */
package com.qw.commonutilslib.bean;

public class BlackListAddRequestBean extends BaseModel {

    public long blacklistUserId;

    public long getBlacklistUserId() {
        return blacklistUserId;
    }

    public void setBlacklistUserId(long blacklistUserId) {
        this.blacklistUserId = blacklistUserId;
    }
}
