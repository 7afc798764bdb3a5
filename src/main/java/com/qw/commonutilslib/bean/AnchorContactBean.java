package com.qw.commonutilslib.bean;

/**
 * The contact row of an anchor's detail page: the anchor's phone number.
 */
public class AnchorContactBean extends BaseModel implements IAnchorDetailItemBaseBean {
    public String phonenumber;

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
