package com.qw.commonutilslib.bean;

/**
 * Request body naming the blacklist record to remove.
 */
public class RemoveBlackListItemRequestBean extends BaseModel {

    /**
     * 黑名单记录Id
     */
    public long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
