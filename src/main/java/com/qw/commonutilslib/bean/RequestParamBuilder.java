/*
 * Collects request parameters in a TreeMap, so build() returns the same live map with its keys in
 * ascending order.
 */
package com.qw.commonutilslib.bean;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestParamBuilder {
    public SortedMap<String, Object> mParam = new TreeMap<String, Object>();

    public RequestParamBuilder() {

    }

    public RequestParamBuilder add(String key, Object value) {
        if (key != null && value != null) {
            mParam.put(key, value);
        }
        return this;
    }

    public RequestParamBuilder addAll(Map<String, Object> param){
        if (param != null) {
            // Entries are copied unfiltered, so, unlike add, this stores a null value.
            mParam.putAll(param);
        }
        return this;
    }

    public Map<String, Object> build(){
        return mParam;
    }
}
