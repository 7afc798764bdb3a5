package com.qw.commonutilslib.bean;

import java.util.Map;

/** Carries a map of page parameters through an Intent's extras (key "map"). */
public class SerializableMap extends BaseModel {
    public Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
