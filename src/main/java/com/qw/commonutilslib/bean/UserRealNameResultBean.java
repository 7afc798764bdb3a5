/*
 * Holds a real-name check record: two URL strings, a record id, a status string and the user id it
 * belongs to, all with plain getters and setters. The status is kept as raw text and nothing here
 * interprets it.
 */
package com.qw.commonutilslib.bean;

public class UserRealNameResultBean extends BaseModel {
    public String antiUrl;
    public long id;
    public String positiveUrl;
    public String status;
    public long userId;

    public String getAntiUrl() {
        return antiUrl;
    }

    public long getId() {
        return id;
    }

    public String getPositiveUrl() {
        return positiveUrl;
    }

    public String getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public void setAntiUrl(String antiUrl) {
        this.antiUrl = antiUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPositiveUrl(String positiveUrl) {
        this.positiveUrl = positiveUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
