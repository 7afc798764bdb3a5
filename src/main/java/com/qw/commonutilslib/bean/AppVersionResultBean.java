/*
 * Holds an app version record as plain fields with matching getters and setters, and no version
 * comparison or parsing happens here. The versions, the URLs and the replace flag are all kept as
 * Strings, so callers must compare or parse them themselves. A new instance has id 0 and every
 * String null.
 */
package com.qw.commonutilslib.bean;

public class AppVersionResultBean extends BaseModel {

    public int id;
    public String appName;
    public String appInfo;
    public String appDescription;
    /**
     * Kept as text, so String order ranks "1.10" below "1.9"; a numeric comparison needs parsing
     * first.
     */
    public String appVersion;
    public String minVersion;
    public String appUrl;
    public String startPic;
    public String copyright;
    /**
     * A String, not a boolean, so any check must match its exact text.
     */
    public String isReplace;

    public int getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getStartPic() {
        return startPic;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getIsReplace() {
        return isReplace;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setStartPic(String startPic) {
        this.startPic = startPic;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setIsReplace(String isReplace) {
        this.isReplace = isReplace;
    }
}
