/*
 * A province and the cities under it; cities starts as an empty list and setCities swaps null for
 * a new empty one, so getCities never returns null.
 */
package com.qw.commonutilslib.picker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省级行政区及其下辖的市。
 */
public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    public Province() {
    }

    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities == null ? new ArrayList<City>() : cities;
    }
}
