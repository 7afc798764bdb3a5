/*
 * A city with its parent province id and its child counties; the counties list starts empty and is
 * never null.
 */
package com.qw.commonutilslib.picker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地级行政区（市、州、盟、地区）及其下辖的县区。
 */
public class City extends Area {
    private String provinceId;
    private List<County> counties = new ArrayList<>();

    public City() {
    }

    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public List<County> getCounties() {
        return counties;
    }

    /**
     * Null becomes a new empty list; a non-null list is kept as given, not copied, so later
     * changes to it show here.
     */
    public void setCounties(List<County> counties) {
        this.counties = counties == null ? new ArrayList<County>() : counties;
    }
}
