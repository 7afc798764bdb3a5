/*
 * Holds a helper news item with content, type, date, remark, operating user id and id.
 * showBottomView decides from the news type whether a bottom view applies.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

public class LittleHelperBean extends BaseModel {

    public String newsContent;
    public String newsType;
    public long operateUserId;
    public String remark;
    /**
     * The date is kept as an unparsed string.
     */
    public String newsDate;
    public int id;

    public int getId() {
        return id;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getNewsType() {
        return newsType;
    }

    public long getOperateUserId() {
        return operateUserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public void setOperateUserId(long operateUserId) {
        this.operateUserId = operateUserId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Compares newsType by exact string match through TextUtils.equals against 4, 5, 7, 8 and 10.
     * A newsType of 10 returns true, while 1, 04 or null return false, since a null type never
     * equals a non-null literal.
     */
    public boolean showBottomView() {
        return TextUtils.equals("4", newsType) || TextUtils.equals("5", newsType) || TextUtils.equals("7", newsType) || TextUtils.equals("8", newsType)
                || TextUtils.equals("10", newsType);
    }
}
