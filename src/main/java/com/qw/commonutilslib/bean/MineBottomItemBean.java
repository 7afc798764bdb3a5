package com.qw.commonutilslib.bean;

/** One row of the bottom menu on the mine page: tag picks the action and icon, title is shown. */
public class MineBottomItemBean extends BaseModel {
    public String tag;
    public String title;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
