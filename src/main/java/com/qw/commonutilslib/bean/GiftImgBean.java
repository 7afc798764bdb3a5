/*
 * Pairs an image URL with an int order number; the class stores the number but does no ordering
 * itself.
 */
package com.qw.commonutilslib.bean;

public class GiftImgBean extends BaseModel {

    public int orderNum;
    public String url;

    public int getOrderNum() {
        return orderNum;
    }

    public String getUrl() {
        return url;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
