/*
 * Holds a channel, two URLs and a status, and getHostIP picks the host base URL from them.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

public class AppInfoBean extends BaseModel {
    public String channel;
    public String url_down;
    public String url_true;
    public String status;

    public String getChannel() {
        return channel;
    }

    public String getUrl_down() {
        return url_down;
    }

    public String getUrl_true() {
        return url_true;
    }

    public String getStatus() {
        return status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUrl_down(String url_down) {
        this.url_down = url_down;
    }

    public void setUrl_true(String url_true) {
        this.url_true = url_true;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHostIP() {

        // status "0" selects the served host, anything else falls back to the default one
        if (TextUtils.equals("0", status)) {
            // Returned even if it is null or empty, because only the status is checked; status "0"
            // with no url_true yields null.
            return url_true;
        }

        // Also reached when status is null, since TextUtils.equals treats null as unequal to "0".
        return "http://api.example:8011/";
    }

}
