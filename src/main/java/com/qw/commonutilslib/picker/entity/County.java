/*
 * A county-level area linked to its city only by cityId, which stays null until setCityId is
 * called.
 */
package com.qw.commonutilslib.picker.entity;

/**
 * 县级行政区。
 */
public class County extends Area {
    private String cityId;

    public County() {
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
