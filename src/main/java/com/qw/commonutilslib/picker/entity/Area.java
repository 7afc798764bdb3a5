/*
 * Carries the id and name common to Province, City and County; toString yields the name, so an
 * instance can be shown directly wherever its text is used.
 */
package com.qw.commonutilslib.picker.entity;

/**
 * 地区：省、市、县共用的名称和编号。
 */
public abstract class Area {
    private String areaId;
    private String areaName;

    public Area() {
    }

    public Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Null until a name is set.
     */
    @Override
    public String toString() {
        return areaName;
    }
}
