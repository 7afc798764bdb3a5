/*
 * Holds one banner record, a boxed id plus four String fields, with plain accessors.
 */
package com.qw.commonutilslib.bean;

import androidx.annotation.NonNull;

public class BannerItemBean extends BaseModel {
    /**
     * A public constant shared by all instances, not part of each record.
     */
    public static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so it may be null, and unboxing it into a long then throws
     * NullPointerException.
     */
    public Long id;
    public String delFlag;
    public String bannerType;
    public String bannerUrl;
    public String bannerHref;

    public String getBannerHref() {
        return bannerHref;
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public Long getId() {
        return id;
    }

    public void setBannerHref(String bannerHref) {
        this.bannerHref = bannerHref;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the empty string for every instance and never null, so logging a banner shows none
     * of its fields.
     */
    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
