/*
 * Holds one title string as a detail item whose fixed type tag is 1.
 */
package com.qw.commonutilslib.bean;

public class AnchorTitleBean extends BaseModel implements IAnchorDetailItemBaseBean {
    public String anchorItemTitle;

    public String getAnchorItemTitle() {
        return anchorItemTitle;
    }

    public void setAnchorItemTitle(String anchorItemTitle) {
        this.anchorItemTitle = anchorItemTitle;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
