package com.qw.commonutilslib.bean;

import java.util.List;

/** One page of a list: its rows and the total count. */
public class BaseInnerBean<T> extends BaseModel {
    private long total;
    private List<T> rows;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
