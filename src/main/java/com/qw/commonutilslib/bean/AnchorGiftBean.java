/*
 * Wraps a list of gift entries as one detail item.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

public class AnchorGiftBean extends BaseModel implements IAnchorDetailItemBaseBean {
    public List<GiftBean> comboGiftLogList;

    public List<GiftBean> getComboGiftLogList() {
        return comboGiftLogList;
    }

    public void setComboGiftLogList(List<GiftBean> comboGiftLogList) {
        this.comboGiftLogList = comboGiftLogList;
    }

    /**
     * Returns the fixed tag 6, distinct from the 1 and 3 returned by the title and label beans.
     */
    @Override
    public int getItemType() {
        return 6;
    }

}
