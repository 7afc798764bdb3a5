/*
 * Request body holding an id and two URL strings, antiUrl and positiveUrl. These are plain public
 * fields with matching getters and setters, and there is no validation.
 */
package com.qw.commonutilslib.bean;

public class AddUserRealInfoRequestBean extends BaseModel {
    public String antiUrl;
    public long id;
    public String positiveUrl;

    public String getAntiUrl() {
        return antiUrl;
    }

    public void setAntiUrl(String antiUrl) {
        this.antiUrl = antiUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPositiveUrl() {
        return positiveUrl;
    }

    public void setPositiveUrl(String positiveUrl) {
        this.positiveUrl = positiveUrl;
    }
}
