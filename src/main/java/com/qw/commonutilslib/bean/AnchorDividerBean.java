/*
 * Spacer row for the anchor detail list. It is identified by item type 7 and carries its own
 * height, which is 18 unless set through the constructor or the setter.
 */
package com.qw.commonutilslib.bean;

public class AnchorDividerBean extends BaseModel implements IAnchorDetailItemBaseBean{
    public int dividerItemHeight = 18;

    @Override
    public int getItemType() {
        return 7;
    }

    /**
     * The no-argument form keeps the default height of 18.
     */
    public AnchorDividerBean() {
    }

    public AnchorDividerBean(int dividerItemHeight) {
        this.dividerItemHeight = dividerItemHeight;
    }

    public int getDividerItemHeight() {
        return dividerItemHeight;
    }

    public void setDividerItemHeight(int dividerItemHeight) {
        this.dividerItemHeight = dividerItemHeight;
    }
}
