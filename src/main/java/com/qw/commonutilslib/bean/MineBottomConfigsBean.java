/*
 * Wraps a status code, a text message and a list of MineBottomItemBean entries; the list is stored
 * by reference and may be null until set.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class MineBottomConfigsBean extends BaseModel {
    public int code;
    public List<MineBottomItemBean> items;
    public String msg;

    public int getCode() {
        return code;
    }

    public List<MineBottomItemBean> getItems() {
        return items;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setItems(List<MineBottomItemBean> items) {
        this.items = items;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
